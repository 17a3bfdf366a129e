/*
 * An adapter over a public, mutable preset list: each row inflates the preset item layout and
 * binds image, name and selected state from the preset at its position. Swapping presets or
 * listener takes effect only on the next bind, so the adapter must be notified to redraw.
 */
package equalizer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterClickListener
import app.preset.AcEqPresetData
import com.velnono.marley.databinding.ItemEqPresetBinding

/**
 * The AC (AudioConnect) earbuds' equaliser presets on EqualizerActivity. A tap goes through
 * AdapterClickListener (kind 1), which hands [listener] the tapped preset and its position; the
 * current preset (isCurrentPresetId) is drawn selected.
 */
class PresetAdapter(
    @JvmField var presets: ArrayList<AcEqPresetData>,
    @JvmField var listener: Function2<AcEqPresetData, Int, Any?>,
) : RecyclerView.Adapter<PresetAdapter.PresetViewHolder>() {

    class PresetViewHolder(val binding: ItemEqPresetBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder =
        PresetViewHolder(ItemEqPresetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val preset = presets[position]
        holder.binding.eqPresetIv.setImageResource(preset.presetImage)
        holder.binding.eqPresetNameTv.text = preset.presetName
        holder.binding.root.isSelected = preset.isCurrentPresetId
        /**
         * The click listener captures the position at bind time, so after items move it reports
         * the old position until the row is rebound.
         */
        holder.binding.root.setOnClickListener(AdapterClickListener(this, position, 1))
    }

    override fun getItemCount(): Int = presets.size
}
