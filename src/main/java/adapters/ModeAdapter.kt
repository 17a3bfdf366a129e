/*
 * Gives RecyclerView one row per entry of eqPresetList. Each row is inflated from
 * ItemEqPresetBinding and filled from its entry's image, name and current flag. It then gets a
 * click listener that carries the row's position, mode 1 and this adapter. eqPresetList is a
 * public var, so after replacing or editing it, RecyclerView must be notified before the rows show
 * the change.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.devicesettings.listeners.EqualizerPresetClickListener
import app.preset.LorvevelEqPresetData
import com.velnono.marley.databinding.ItemEqPresetBinding

/**
 * The Lorvevel earbuds' equaliser modes (the categories the earbuds hold) on EqualizerActivity. A
 * tap goes through EqualizerPresetClickListener (mode 1), which hands [listener] the tapped mode
 * and its position; the current mode (isCurrentPresetId) is drawn selected.
 */
class ModeAdapter(
    @JvmField var eqPresetList: ArrayList<LorvevelEqPresetData>,
    @JvmField val listener: Function2<LorvevelEqPresetData, Int, Any?>,
) : RecyclerView.Adapter<ModeAdapter.ModeViewHolder>() {

    /**
     * The holder keeps the binding, so binding a row reaches its views without looking them up
     * again.
     */
    class ModeViewHolder(val binding: ItemEqPresetBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row is inflated against parent for its layout params but not attached, because
     * RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder =
        ModeViewHolder(ItemEqPresetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val mode = eqPresetList[position]
        holder.binding.eqPresetIv.setImageResource(mode.presetImage)
        holder.binding.eqPresetNameTv.text = mode.presetName
        /**
         * Selection is written on every bind, false as well as true, because a recycled row would
         * otherwise keep the previous entry's state.
         */
        holder.binding.root.isSelected = mode.isCurrentPresetId
        /**
         * A new listener is set on each bind, so a recycled row reports the position it was last
         * bound to.
         */
        holder.binding.root.setOnClickListener(EqualizerPresetClickListener(position, 1, this))
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int = eqPresetList.size
}
