/*
 * Shows an earbud equaliser as rows of number fields and sliders, and serves two kinds of earbuds
 * chosen by the product UUID in the intent. onCreate reads the extras and the resources for the
 * applied language, builds the band rows and the horizontal preset list, and wires the buttons. It
 * then either follows the stored AC preset values or starts reading the Lorvevel modes behind a
 * loading state. The band rows and currentGains are the shared state: a slider writes its row's
 * text, the text writes currentGains, and every send, write or save reads currentGains. Lorvevel
 * writes reuse the band frequencies and Q of a mode already read, so nothing reaches those earbuds
 * before a read has succeeded in ReadCallback.
 */
package com.velnono.marley.device.ui.devicesettings

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.datastore.AppPreferences
import app.devicesettings.listeners.EqualizerLoadRunnable
import app.devicesettings.listeners.EqualizerPresetClickListener
import app.devicesettings.listeners.EqualizerSaveClickListener
import app.devicesettings.listeners.EqualizerStateHandler
import app.devicesettings.listeners.EqualizerTextWatcher
import app.devicesettings.listeners.NameLengthWatcher
import app.devicesettings.listeners.PresetChangedLambda
import app.devicesettings.listeners.PresetSelectedLambda
import app.message.EqCategoriesMessage
import app.message.EqCategory
import app.message.EqPayload
import app.message.DeviceMessage
import app.preset.AcEqPresetData
import app.preset.AcEqPresets
import app.preset.LorvevelEqPresetData
import app.ui.handlers.DialogClickListener
import adapters.ModeAdapter
import callback.ResultCallback
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.data.marley_product_data.room_db.MarleyProdDB
import com.velnono.marley.databinding.ActivityEqualizerBinding
import com.velnono.marley.databinding.ItemEqBandBinding
import device.Command
import device.Connector
import device.ControlManager
import equalizer.PresetAdapter
import java.util.LinkedList
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger
import model.ResponseStatus

/**
 * The equaliser of one pair of earbuds, opened from the device settings (DeviceActionClickListener
 * with the extras selProdUUID, isDarkMode, selProdAddress and appliedLang).
 *
 * Two kinds of earbuds are served, told apart by [productUuid]:
 * - Lorvevel ([lorvevelUuid]): the EQ modes are read from the earbuds through the Lorvevel EQ
 *   controller (ControlManager.getEqControl(): GET_ALL_EQ_SETTINGS, answered in
 *   [ReadCallback]) and written back with sendSetEqSettings. Category 1 is flat and 104 the custom
 *   mode; PresetChangedLambda handles a pick.
 * - AC, Realtek AudioConnect ([serviceUuid]): the presets of AcEqPresets plus a custom one whose
 *   name, gains and selection are kept in AppPreferences, numbered as device settings numbers them
 *   (EqPresetApplier: the custom preset first once it has gains); PresetSelectedLambda handles a
 *   pick, and the gains picked, moved or saved go to the earbuds through the BeePro command client.
 */
class EqualizerActivity : BaseActivity<ActivityEqualizerBinding>(), Connector.StatusListener {

    /**
     * Set at the start of onCreate, before either observer is launched; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences

    /** The product's UUID, from the selProdUUID extra. */
    @JvmField var productUuid: String? = null
    /**
     * From the isDarkMode extra, false when the extra is absent.
     */
    @JvmField var isDarkMode = false
    /**
     * From the selProdAddress extra; when it is null no stored product is observed, so
     * EqualizerStateHandler never runs and the connection fields stay null.
     */
    @JvmField var selectedAddress: String? = null
    /**
     * From the appliedLang extra; null falls back to "en" when customResources is built.
     */
    @JvmField var appliedLanguage: String? = null
    /**
     * Compared with productUuid by isLorvevel; any other value, null included, takes the AC path.
     */
    @JvmField val lorvevelUuid = "00000000-0000-0000-0099-aabbccddeeff"
    @JvmField val serviceUuid = "010002fd-3c17-d293-8e48-14fe2e4da212"

    /** Strings in the applied language (appliedLang). */
    @JvmField var customResources: Resources? = null

    /**
     * dB per seek-bar step. AC: 0.01, so that EqualizerTextWatcher's fixed maximum of 1200 steps
     * spans its ±6 dB. Lorvevel (±12 dB): the tree gives no step; 0.5 is the one
     * EqualizerTextWatcher's own example uses.
     */
    @JvmField var gainStep = 0.5

    /** The gains on the bars, in dB; updated in place, so listeners given it read the current ones. */
    @JvmField var currentGains = DoubleArray(BAND_COUNT)

    /** The flat preset: every band at 0 dB. */
    @JvmField val flatGains = DoubleArray(BAND_COUNT)

    /**
     * One binding per band row, in band order, so bandViews[i] and currentGains[i] describe the
     * same band; buildBands clears and refills it.
     */
    private val bandViews = ArrayList<ItemEqBandBinding>()
    /**
     * Kept so that a new observeAcPresets call can cancel the previous collection instead of
     * running two.
     */
    private var acPresetsJob: Job? = null
    private var customPresetsJob: Job? = null

    // Connection details that EqualizerStateHandler records from the stored product.
    /** The product's name. */
    @JvmField var productName: String? = null
    /** The product's Bluetooth address. */
    @JvmField var productAddress: String? = null
    /** Whether the Lorvevel earbuds are connected. */
    @JvmField var lorvevelConnected: Boolean? = null
    /** Whether the AC earbuds are connected. */
    @JvmField var acConnected: Boolean? = null

    // --- Lorvevel ---
    /** The category of the current mode (1 flat, 104 custom). */
    @JvmField var presetMode = 0
    /** The categories (with their EQ payloads) last read from the earbuds. */
    @JvmField var eqSettings: LinkedList<EqCategory>? = null
    /**
     * The list ModeAdapter holds; showModes clears and refills this same object, so the adapter
     * sees the new rows without being handed a new list.
     */
    @JvmField var modeItems: ArrayList<LorvevelEqPresetData>? = null
    @JvmField var modeAdapter: ModeAdapter? = null
    /**
     * Position of mode 104 in modeItems, set by showModes; observeCustomPresets renames the row at
     * this position.
     */
    @JvmField var customModeIndex = 0
    /**
     * Null until observeCustomPresets first collects; showModes and the save dialog fall back to
     * the custom_eq string or an empty field meanwhile.
     */
    @JvmField var customPresetName: String? = null
    /** Where the current mode stands in [eqSettings] (indexOfSetting); a save sets it to 0. */
    @JvmField var currentSettingIndex = 0
    /** Commands waiting for an answer; a successful read clears them. */
    @JvmField var pendingCommands: LinkedList<Command>? = LinkedList()

    // --- AC ---
    @JvmField var presetIndex = 0
    /** Where the AC custom preset stands: first once it has gains, after the others before. */
    @JvmField var customPresetIndex = AcEqPresets.PRESETS.size
    /** The AC custom preset's stored gains ("0" while none are stored). */
    @JvmField var customPresetGains = "0"
    /**
     * Null until the first AC collection; buildAcPresets then uses the custom_eq string.
     */
    @JvmField var acPresetName: String? = null
    @JvmField var presetItems: ArrayList<AcEqPresetData>? = null
    @JvmField var presetAdapter: PresetAdapter? = null
    // The AC earbuds' EQ report (EqualizerDataRunnable).
    @JvmField var acType = 0
    @JvmField var acVolume = 0
    @JvmField var acFlags = 0
    @JvmField var acProfile = 0
    @JvmField var acAudioEq: ByteArray? = null

    /**
     * Computed on every read, so it always follows productUuid; maxProgress, minGain, formatGain
     * and the slider listener all branch on it.
     */
    private val isLorvevel get() = productUuid == lorvevelUuid

    override fun createBinding(): ActivityEqualizerBinding = ActivityEqualizerBinding.inflate(layoutInflater)

    /**
     * The !! throws NullPointerException when the id is not in the inflated layout.
     */
    override fun getViewById(id: Int): View = findViewById<View>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        // Must exist before observeCustomPresets or observeAcPresets run at the end of onCreate.
        appPreferences = AppPreferences(applicationContext)
        productUuid = intent.getStringExtra("selProdUUID")
        isDarkMode = intent.getBooleanExtra("isDarkMode", false)
        selectedAddress = intent.getStringExtra("selProdAddress")
        appliedLanguage = intent.getStringExtra("appliedLang")
        // The configuration is given the applied locale and a context built from it yields
        // customResources; every string on this screen comes from there, so this must happen
        // before buildBands and buildAcPresets. Example: appliedLang "de" gives German strings; no
        // extra gives English.
        val config = resources.configuration
        config.setLocale(Locale(appliedLanguage ?: "en"))
        customResources = createConfigurationContext(config).resources

        setBackClickListener()
        setScreenTitle(customResources!!.getString(R.string.eq_screen_title))
        binding.presetList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The stored product says whether the earbuds are connected; EqualizerStateHandler connects
        // them (or closes this screen). The screen is opened for a stored product only, so the
        // value is a ProductData (EqualizerStateHandler reads its name without a null check).
        selectedAddress?.let { address ->
            val product = MarleyProdDB.Companion.getDatabase(application).productDao.observeByAddress(address)
            // The product LiveData is widened to LiveData<Any> so that EqualizerStateHandler,
            // typed as (Any) -> Unit, can observe it; the observer is tied to this activity's
            // lifecycle.
            @Suppress("UNCHECKED_CAST")
            (product as LiveData<Any>).observe(this, LiveDataFunctionObserver(EqualizerStateHandler(this) as (Any) -> Unit))
        }

        if (isLorvevel) {
            // 24 / 0.5 gives 48 slider steps: progress 0 is -12 dB, 24 is 0 dB, 48 is +12 dB.
            gainStep = 0.5
            // Null frequencies label the rows "band n"; each successful read rebuilds the rows
            // with the earbuds' own count and frequencies.
            buildBands(BAND_COUNT, null)
            modeItems = ArrayList()
            modeAdapter = ModeAdapter(modeItems!!, PresetChangedLambda(this) as (LorvevelEqPresetData, Int) -> Any?)
            binding.presetList.adapter = modeAdapter
            binding.actionButton.setOnClickListener(app.ui.handlers.ClickDispatcher(4, this))
            // Save puts the bars into the custom mode, which becomes the current one, then asks
            // for its name.
            binding.saveButton.setOnClickListener {
                // presetMode is set first so that refreshUi marks mode 104 as current and
                // writeEqSettings targets 104; "set" stores the gains on the earbuds before the
                // name is asked for, and the null argument makes the dialog save only the name.
                presetMode = CUSTOM_MODE
                refreshUi()
                writeEqSettings("set")
                showSavePresetDialog(null)
            }
            observeCustomPresets()
            // Loading state until the earbuds have answered (or two seconds have passed).
            runOnUiThread(EqualizerLoadRunnable(this, 1))
            runOnUiThread(EqualizerLoadRunnable(this, 0))
            // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
            lifecycleScope.launch { readSettingsDelayedRefresh() }
        } else {
            // With the fixed 1200 steps, 1200 × 0.01 = 12 dB span from -6 to +6; progress 600 is 0
            // dB and 900 is +3 dB.
            gainStep = 0.01
            buildBands(BAND_COUNT, null)
            // Built before any stored value arrives: the custom preset sits last under the default
            // name until observeAcPresets rebuilds the list.
            presetItems = buildAcPresets()
            // flatGains is only the first listener's custom gains; observeAcPresets replaces the
            // listener with the stored ones on each emission.
            presetAdapter = PresetAdapter(presetItems!!, PresetSelectedLambda(this, flatGains) as (AcEqPresetData, Int) -> Any?)
            binding.presetList.adapter = presetAdapter
            // The listener is given the currentGains array itself, so a later click reads the
            // gains on the bars at that moment; on AC the band count is always BAND_COUNT, so
            // buildBands never swaps the array out.
            binding.saveButton.setOnClickListener(DialogClickListener(3, this, currentGains))
            observeAcPresets()
        }
    }

    /** Connector reports for the Lorvevel earbuds: once the controllers are ready (1012), read the EQ. */
    override fun onStatusChanged(status: Int) {
        // Every other status is ignored.
        if (status == 1012) {
            runOnUiThread(EqualizerLoadRunnable(this, 0))
        }
    }

    /**
     * Looked up on each call instead of being kept in a field.
     */
    fun getBeeProManager(): BeeProManager = BeeProManager.getInstance(this)

    // ----------------------------------------------------------------------------------------
    // Bands

    /** One row per band, each a number field and a slider kept in step (EqualizerTextWatcher). */
    private fun buildBands(count: Int, frequencies: List<Float>?) {
        // Rows are removed first so that repeated calls, one per Lorvevel read, do not stack rows
        // on top of the old ones.
        binding.bandsContainer.removeAllViews()
        bandViews.clear()
        // A new array is made only when the count changes; a rebuild with the same count keeps the
        // array that listeners already hold.
        if (currentGains.size != count) currentGains = DoubleArray(count)
        for (i in 0 until count) {
            // Passing true attaches the row to bandsContainer as it is inflated.
            val row = ItemEqBandBinding.inflate(layoutInflater, binding.bandsContainer, true)
            // The maximum is set before any listener runs, so the first text set positions the
            // slider against the right range.
            row.bandSeekBar.max = maxProgress()
            // Both watchers fire on each text change: EqualizerTextWatcher keeps the slider in
            // step with the text, and BandGainWatcher records the value in currentGains.
            row.bandGainEt.addTextChangedListener(EqualizerTextWatcher(row.bandSeekBar, this))
            row.bandGainEt.addTextChangedListener(BandGainWatcher(i))
            row.bandSeekBar.setOnSeekBarChangeListener(BandSeekListener(i))
            // A frequency of 1000.7f is shown as 1000 Hz; when the list is null or shorter than
            // the row count, the band number is used instead.
            row.bandFreqTv.text = frequencies?.getOrNull(i)?.let {
                customResources!!.getString(R.string.eq_band_hz, it.toInt())
            } ?: customResources!!.getString(R.string.eq_band_n, i + 1)
            bandViews.add(row)
        }
        // Setting each row's text also goes through the watchers, so the sliders move to match.
        showGains(currentGains)
    }

    /**
     * AC keeps 1200 steps whatever gainStep is; Lorvevel derives its step count from gainStep.
     */
    private fun maxProgress(): Int = if (isLorvevel) (24 / gainStep).toInt() else 1200

    private fun minGain(): Double = if (isLorvevel) -12.0 else -6.0

    private fun formatGain(gain: Double): String =
        String.format(Locale.US, if (isLorvevel) "%.1f" else "%.2f", gain)

    /** Puts [gains] on the bars and in [currentGains]. */
    private fun showGains(gains: DoubleArray) {
        for (i in bandViews.indices) {
            // Missing values are 0 dB: eight gains on ten rows leave the last two rows at 0.
            val gain = gains.getOrElse(i) { 0.0 }
            // Written directly as well as through the watcher, so currentGains holds the value
            // even if the text does not parse back.
            currentGains[i] = gain
            bandViews[i].bandGainEt.setText(formatGain(gain))
        }
    }

    /** A band's number, typed or set from its slider, becomes its gain in [currentGains]. */
    private inner class BandGainWatcher(private val band: Int) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Text that does not parse, such as "" or "-" while typing, leaves the band's previous
            // gain in place.
            editable.toString().toDoubleOrNull()?.let { currentGains[band] = it }
        }

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /** A slider moved by hand writes its gain into the band's number. */
    private inner class BandSeekListener(private val band: Int) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Slider moves made by code, for example when the number field changes, are skipped so
            // they do not rewrite the text and round a typed value to a step.
            if (!fromUser) return
            // Lorvevel progress 30 gives 30 × 0.5 - 12 = 3.0 dB; AC progress 900 gives 900 × 0.01
            // - 6 = 3.00 dB.
            val gain = progress.coerceIn(0, seekBar.max) * gainStep + minGain()
            bandViews[band].bandGainEt.setText(formatGain(gain))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        /** A Lorvevel custom mode hears the new gains at once (written, not stored); AC earbuds take them. */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // presetMode above 100 covers the custom mode 104; "try" lets the new gains be heard
            // without storing them.
            if (isLorvevel && presetMode > 100) writeEqSettings("try")
            // AC earbuds receive every band once, when the slider is released, not on each step of
            // a drag.
            if (!isLorvevel) sendAcGains(currentGains)
        }
    }

    /** Puts every band back to 0 dB. */
    fun resetBandGains() {
        // showGains copies the zeros into currentGains, so flatGains itself is never written.
        showGains(flatGains)
    }

    /** The flat mode: frequency labels hidden and the bars locked. */
    fun hideFreqLabels() {
        for (row in bandViews) {
            row.bandFreqTv.visibility = View.INVISIBLE
            row.bandSeekBar.isEnabled = false
            row.bandGainEt.isEnabled = false
        }
    }

    /** Any mode but flat: frequency labels shown and the bars free to move. */
    fun enableSeekBars() {
        for (row in bandViews) {
            row.bandFreqTv.visibility = View.VISIBLE
            row.bandSeekBar.isEnabled = true
            row.bandGainEt.isEnabled = true
        }
    }

    // ----------------------------------------------------------------------------------------
    // AC presets

    /** The custom preset ([customPresetIndex]) and flat and the named presets around it. */
    private fun buildAcPresets(): ArrayList<AcEqPresetData> {
        // Names follow AcEqPresets order, and the custom name is inserted at customPresetIndex:
        // with three named presets A, B, C and the index at 0 the list is Custom, A, B, C with
        // positions 0 to 3; at index 3 the custom preset is last.
        val res = customResources!!
        val names = AcEqPresets.PRESETS.mapTo(ArrayList()) { res.getString(it.first) }
        names.add(customPresetIndex, acPresetName ?: res.getString(R.string.custom_eq))
        return ArrayList(names.mapIndexed { pos, name -> AcEqPresetData(R.drawable.eq_preset_icon, pos, name) })
    }

    /**
     * The gains of the AC preset at [position]: the custom preset's stored gains (flat while none
     * are stored), or the curve of AcEqPresets at that place.
     */
    fun getPresetGains(position: Int): DoubleArray {
        // The string "0" stands for no stored gains, so the custom preset is then flat.
        if (position == customPresetIndex) {
            return if (customPresetGains != "0") parseGains(customPresetGains) else flatGains.copyOf()
        }
        // Positions past the custom preset shift back by one: custom at 0 and position 2 reads
        // PRESETS[1]; a position past the end gives flat.
        val named = if (position > customPresetIndex) position - 1 else position
        // A copy is returned, so callers that change the array never alter the stored curves or
        // flatGains.
        return (AcEqPresets.PRESETS.getOrNull(named)?.second ?: flatGains).copyOf()
    }

    /** Same as [getPresetGains]: the gains a preset returns to on reset. */
    fun getDefaultGains(position: Int): DoubleArray = getPresetGains(position)

    /** Shows [gains] on the bars and sends them to the AC earbuds. */
    fun setAcPreset(gains: DoubleArray) {
        // The bars change even when the earbuds are not connected; sendAcGains then drops the
        // gains.
        showGains(gains)
        sendAcGains(gains)
    }

    /** The AC earbuds take [gains] while connected, as device settings sends them (applyCustomGains). */
    private fun sendAcGains(gains: DoubleArray) {
        // While not connected the gains are dropped without retry.
        if (getBeeProManager().isConnected()) getBeeProManager().getCommandClient().setAudioEq(gains)
    }

    /** Same as [setAcPreset]. */
    fun applyGains(gains: DoubleArray) = setAcPreset(gains)

    /** Redraws the AC list with the preset at [presetIndex] as the current one. */
    fun bindPresetList(list: ArrayList<AcEqPresetData>) {
        // Exactly the item whose presetPos equals presetIndex is marked current; every other
        // item's mark is cleared.
        for (item in list) item.isCurrentPresetId = item.presetPos == presetIndex
        presetAdapter?.presets = list
        presetAdapter?.notifyDataSetChanged()
    }

    /** Stores [gains] as the AC custom preset's ("g1,g2,...") and sends them to the earbuds, which use it now. */
    fun saveGainsToPrefs(gains: DoubleArray) {
        // customPresetGains is updated at once, so getPresetGains gives the new curve before the
        // store completes.
        sendAcGains(gains)
        customPresetGains = gains.joinToString(",")
        // The string is copied to a local so the coroutine stores the value of this call, even if
        // customPresetGains changes before it runs.
        val value = customPresetGains
        lifecycleScope.launch { appPreferences.saveAcPresetGains(value) }
    }

    /**
     * Unparsable entries are dropped: "1.5, x,2" gives [1.5, 2.0], so the result may be shorter
     * than the bands, and showGains fills the rest with 0.
     */
    private fun parseGains(value: String): DoubleArray =
        value.split(",").mapNotNull { it.trim().toDoubleOrNull() }.toDoubleArray()

    /**
     * Follows the stored AC custom preset (name and gains) and the stored selection, and shows
     * them; a new call replaces the previous one.
     */
    fun observeAcPresets() {
        acPresetsJob?.cancel()
        acPresetsJob = lifecycleScope.launch {
            // combine emits once all three flows have a value, then again whenever any of them
            // changes, so every stored change rebuilds the list and listeners.
            combine(
                appPreferences.acCustomPresetNameFlow,
                appPreferences.acPresetGainsFlow,
                appPreferences.acPresetIndexFlow,
            ) { name, gains, index -> Triple(name, gains, index) }.collect { (name, gains, stored) ->
                customPresetGains = gains
                acPresetName = name.ifEmpty { customResources!!.getString(R.string.custom_eq) }
                // Stored gains "0" put the custom preset after all named presets; any other value,
                // such as "1.5,0,...", puts it first, matching getPresetGains' shift.
                customPresetIndex = if (gains != "0") 0 else AcEqPresets.PRESETS.size
                presetItems = buildAcPresets()
                // The listener is built with the index of this emission, so it is replaced each
                // time that index can change.
                binding.presetOptionsView.setOnClickListener(EqualizerPresetClickListener(customPresetIndex, 0, this@EqualizerActivity))
                // A negative stored selection, such as before any pick, selects position 0.
                presetIndex = if (stored < 0) 0 else stored
                // A pick of the custom preset gets its stored gains (PresetSelectedLambda's bands).
                presetAdapter?.listener = PresetSelectedLambda(this@EqualizerActivity, getPresetGains(customPresetIndex))
                    as (AcEqPresetData, Int) -> Any?
                binding.presetOptionsView.visibility = if (presetIndex == customPresetIndex) View.VISIBLE else View.GONE
                // Reset returns the selected preset to its gains (as after a pick).
                binding.actionButton.setOnClickListener(app.adapter.PresetClickListener(presetIndex, 2, this@EqualizerActivity))
                // The bars show the selected preset but nothing is sent here; gains go to the
                // earbuds on a pick, slider release or save.
                showGains(getPresetGains(presetIndex))
                presetItems?.let { bindPresetList(it) }
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Lorvevel modes

    /** Where [categoryId] stands in the categories read from the earbuds, or -1. */
    fun indexOfSetting(categoryId: Int): Int = eqSettings?.indexOfFirst { it.categoryId == categoryId } ?: -1

    /** The category read from the earbuds with this id, or null. */
    fun findSetting(categoryId: Int): EqCategory? = eqSettings?.firstOrNull { it.categoryId == categoryId }

    /** Shows a mode's bands: their gains on the bars and their frequencies under them. */
    fun displayPresetGains(payload: EqPayload) {
        // A mode without band parameters leaves the rows unchanged.
        val params = payload.iirParams ?: return
        // Capped at the parameters present: a bandCount of 10 with 8 parameters gives 8 rows.
        val count = payload.bandCount.toInt().coerceAtMost(params.size)
        // The rows are rebuilt with that count, which may replace currentGains with a new array of
        // the new size.
        buildBands(count, params.map { it.frequency })
        showGains(DoubleArray(count) { params[it].gainValue.toDouble() })
    }

    /**
     * Writes the bars' gains to the current mode ([presetMode]) through the Lorvevel EQ
     * controller. "set" also stores them on the earbuds (as a mode the earbuds do not hold yet
     * must be); any other action only lets them be heard. The bands' frequencies and Q come from
     * a mode read from the earbuds: the tree gives none of its own, so without one nothing is
     * written.
     */
    fun writeEqSettings(action: String) {
        // Without a controller nothing is written and no answer arrives.
        val control = ControlManager.instance.getEqControl() ?: return
        // The current mode's band layout is preferred; otherwise the first category read that has
        // bands lends its frequencies and Q, which is how the custom mode 104 is written before
        // the earbuds report it.
        val template = findSetting(presetMode)?.eqPayload
            ?: eqSettings?.firstOrNull { it.eqPayload?.iirParams != null }?.eqPayload
        if (template?.iirParams == null) {
            Logger.warn("EqualizerActivity: no band frequencies read from the earbuds; mode $presetMode not written")
            return
        }
        val payload = EqPayload()
        payload.sampleRate = template.sampleRate
        payload.allSampleRates = template.allSampleRates
        payload.leftGain = template.leftGain
        payload.bandCount = template.bandCount
        // Bands beyond currentGains keep the template's gain; every other band takes the gain on
        // the bars, as a Float.
        payload.iirParams = LinkedList(template.iirParams.mapIndexed { i, band ->
            EqPayload.BandParam().apply {
                frequency = band.frequency
                qValue = band.qValue
                gainValue = currentGains.getOrElse(i) { band.gainValue.toDouble() }.toFloat()
            }
        })
        // Only the action "set" sets the store flag; ReadCallback receives the answer.
        control.sendSetEqSettings(presetMode, payload, action == "set", ReadCallback())
    }

    /** Switches the earbuds to a mode they hold, by its id alone, and shows the loading state. */
    fun resetDevicePreset(categoryId: Int) {
        // Only the id is sent, with no payload, so the earbuds use the gains they already hold for
        // that mode.
        runOnUiThread(EqualizerLoadRunnable(this, 1))
        ControlManager.instance.getEqControl()?.sendSetEqSettings(categoryId, null, false, ReadCallback())
    }

    /** Redraws the mode list with [presetMode] as the current mode. */
    fun refreshUi() {
        // -1 when the mode is not among the categories read, such as a 104 added only locally.
        currentSettingIndex = indexOfSetting(presetMode)
        modeItems?.forEach { it.isCurrentPresetId = it.categoryId == presetMode }
        modeAdapter?.notifyDataSetChanged()
    }

    /** The action button on a Lorvevel mode: its bands back to 0 dB, written to a custom mode. */
    fun resetLorvevelEq() {
        resetBandGains()
        // On a mode the earbuds hold, the zeros on the bars are not written; only the mode's id is
        // resent.
        if (presetMode > 100) writeEqSettings("set") else resetDevicePreset(presetMode)
    }

    /**
     * Follows whether the Lorvevel custom mode was saved and its stored name, and renames it in
     * the list; a new call replaces the previous one.
     */
    fun observeCustomPresets() {
        customPresetsJob?.cancel()
        customPresetsJob = lifecycleScope.launch {
            // A row is renamed only after a save ("yes") with a non-empty stored name; otherwise
            // it shows the default custom name.
            combine(appPreferences.saveClickedFlow, appPreferences.customPresetNameFlow) { saved, name -> saved to name }
                .collect { (saved, name) ->
                    customPresetName = if (saved == "yes" && name.isNotEmpty()) name else customResources!!.getString(R.string.custom_eq)
                    // Before the first read modeItems is empty, so getOrNull skips the rename and
                    // showModes picks up customPresetName later; the !! follows the non-null
                    // assignment just above.
                    modeItems?.getOrNull(customModeIndex)?.presetName = customPresetName!!
                    modeAdapter?.notifyItemChanged(customModeIndex)
                }
        }
    }

    /** Builds the mode list from the categories read (plus the custom mode 104 if absent). */
    private fun showModes(categories: LinkedList<EqCategory>) {
        // Replaces the categories that findSetting, indexOfSetting and writeEqSettings look up.
        eqSettings = categories
        val res = customResources!!
        // The existing list is reused so ModeAdapter keeps the same reference.
        val items = modeItems ?: ArrayList<LorvevelEqPresetData>().also { modeItems = it }
        items.clear()
        for (category in categories) {
            val name = when (category.categoryId) {
                1 -> res.getString(R.string.eq_preset_flat)
                CUSTOM_MODE -> customPresetName ?: res.getString(R.string.custom_eq)
                // The tree names no other mode.
                else -> res.getString(R.string.eq_preset_n, category.categoryId)
            }
            items.add(LorvevelEqPresetData(R.drawable.eq_preset_icon, category.categoryId, name))
            // A status of 1 marks the mode in use; if several are marked the last wins, and if
            // none is, presetMode keeps its earlier value.
            if (category.status == 1) presetMode = category.categoryId
        }
        // The custom row is always offered; when the earbuds do not report 104 it has no category,
        // and writeEqSettings borrows another mode's band layout for it.
        if (items.none { it.categoryId == CUSTOM_MODE }) {
            items.add(LorvevelEqPresetData(R.drawable.eq_preset_icon, CUSTOM_MODE, customPresetName ?: res.getString(R.string.custom_eq)))
        }
        customModeIndex = items.indexOfFirst { it.categoryId == CUSTOM_MODE }
        binding.presetOptionsView.visibility = if (presetMode == CUSTOM_MODE) View.VISIBLE else View.GONE
        // Must come before hideFreqLabels or enableSeekBars, since it rebuilds the rows those walk
        // over.
        findSetting(presetMode)?.eqPayload?.let { displayPresetGains(it) }
        // The flat mode shows zeros on locked bars, whatever gains the earbuds reported for it.
        if (presetMode == 1) {
            resetBandGains()
            hideFreqLabels()
        } else {
            enableSeekBars()
        }
        // Runs last, once presetMode is final, so the right row is marked.
        refreshUi()
    }

    /** Ends the loading state: the overlay and logo go, the content and bottom bar come back. */
    fun postRefresh() {
        // Posted to the UI thread, so it may be called from controller callbacks.
        runOnUiThread {
            binding.loaderOverlay.foreground = null
            binding.logoView.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
            binding.bottomBar.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the "name your custom preset" dialog. [gains] are the gains the custom preset takes on
     * Save (AC; null saves only the name).
     */
    fun showSavePresetDialog(gains: DoubleArray?) {
        val res = customResources!!
        val dialog = Dialog(this, R.style.DisconnectDialog)
        dialog.setContentView(R.layout.eq_name_pop_up)
        val title = dialog.findViewById<TextView>(R.id.eq_name_title_tv)!!
        val nameInput = dialog.findViewById<EditText>(R.id.eq_name_et)!!
        val counter = dialog.findViewById<TextView>(R.id.eq_name_counter_tv)!!
        val save = dialog.findViewById<TextView>(R.id.eq_name_save_btn)!!
        val cancel = dialog.findViewById<TextView>(R.id.eq_name_cancel_btn)!!
        title.text = res.getString(R.string.eq_name_pop_up_title)
        nameInput.hint = res.getString(R.string.eq_name_pop_up_hint)
        save.text = res.getString(R.string.eq_save)
        cancel.text = res.getString(R.string.eq_name_pop_up_cancel)
        // Attached before the initial text is set, so the counter and Save button reflect the
        // prefilled name.
        nameInput.addTextChangedListener(NameLengthWatcher(counter, this, nameInput, save))
        // Prefilled with the stored name for the earbud kind; a null name leaves the field empty.
        nameInput.setText(if (isLorvevel) customPresetName else acPresetName)
        // The listener gets the dialog so it can dismiss it, and the gains, which are null for
        // Lorvevel.
        save.setOnClickListener(EqualizerSaveClickListener(nameInput, this, gains, dialog))
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Answers of the Lorvevel EQ controller. A read (onResponse) brings the modes the earbuds
     * hold; a write (onChanged) is followed by a fresh read.
     */
    inner class ReadCallback : ResultCallback {
        override fun onResponse(status: ResponseStatus, response: DeviceMessage?) {
            // Failures and answers that are not a categories message are dropped, leaving the
            // screen as it was.
            if (status != ResponseStatus.STATUS_SUCCESS || response !is EqCategoriesMessage) return
            // Cleared before the modes are shown.
            pendingCommands?.clear()
            // The answer may come off the main thread, while showModes touches views.
            runOnUiThread { showModes(response.categories) }
            lifecycleScope.launch { readSettingsDelayedRefresh() }
        }

        override fun onChanged(status: ResponseStatus, response: DeviceMessage?) {
            // Only a successful write leads on; a failed one leaves the loading state as it is.
            if (status == ResponseStatus.STATUS_SUCCESS) runOnUiThread(EqualizerLoadRunnable(this@EqualizerActivity, 0))
        }
    }

    /** The delayed refresh as a coroutine block, for Java callers. */
    object SettingsLoader {
        /**
         * Implements the suspend function type, so an instance can be passed wherever a
         * CoroutineScope block is expected; invoking it ignores the scope it is given.
         */
        class ReadSettingsDelayedRefresh(private val activity: EqualizerActivity) : suspend (CoroutineScope) -> Unit {
            /** Java callers also pass a continuation (null); it is not used. */
            constructor(activity: EqualizerActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(activity)

            override suspend fun invoke(scope: CoroutineScope) = activity.readSettingsDelayedRefresh()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val initToken = 0

        /** Bands on the bars until the earbuds give their own count (the tree gives none). */
        const val BAND_COUNT = 10

        /** The Lorvevel custom mode's category. */
        const val CUSTOM_MODE = 104
    }
}
