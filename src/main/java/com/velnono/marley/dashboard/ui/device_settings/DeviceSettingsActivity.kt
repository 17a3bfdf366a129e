package com.velnono.marley.dashboard.ui.device_settings

import android.app.Dialog
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceInfo
import app.coroutines.informuser.DialogDismissAllClickListener
import app.coroutines.informuser.DialogDismissSettingsClickListener
import app.datastore.AppPreferences
import app.devicesettings.listeners.ConnectingLoaderTask
import app.devicesettings.listeners.DeviceSettingsThemeHandler
import app.devicesettings.listeners.ConnectionStateUpdater
import app.devicesettings.listeners.AncToggleListener
import app.devicesettings.listeners.DeviceActionClickListener
import app.devicesettings.listeners.DeviceSettingsClickListener
import app.devicesettings.listeners.DeviceSettingsSetupLorvevelEqPresetRvCoroutine
import app.devicesettings.listeners.DeviceSettingsUpdateTask
import app.devicesettings.listeners.DialogConfirmClickListener
import app.devicesettings.listeners.EqPresetApplier
import app.devicesettings.listeners.EqPresetSelector
import app.devicesettings.listeners.HelpOrToggleClickListener
import app.devicesettings.listeners.PairingClickListener
import app.devicesettings.listeners.AmbientToggleListener
import app.devicesettings.listeners.ProductInfoHandler
import app.devicesettings.listeners.ProductStateHandler
import app.devicesettings.listeners.SettingsUpdateRunnable
import app.headset.HeadsetStateListener
import app.fragment.error.TaskRunnable
import app.message.EqCategoriesMessage
import app.message.EqParamsMessage
import app.message.EqCategory
import app.message.EqFilterParam
import app.message.EqPayload
import app.message.DeviceMessage
import app.preset.AcEqPresetData
import app.preset.AcEqPresets
import app.preset.LorvevelEqPresetData
import callback.ResultCallback
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.R
import com.velnono.marley.base.A2dpProxyListener
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.databinding.DeviceSettingsBinding
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity
import device.Command
import device.ControlManager
import device.Connector
import kotlinx.coroutines.launch
import model.ResponseStatus
import packet.CommandPacket
import product.ProductData
import viewmodel.prod.MarleyViewModel
import java.util.LinkedList
import java.util.Locale

/**
 * One pair of saved earbuds' settings, opened from the device list with the extras selProdUUID,
 * selProdAddress, selProdName and appliedLang. The AudioConnect earbuds (acServiceUuid) go through
 * the BeePro manager; the Lorvevel earbuds (lorvevelServiceUuid) through ControlManager's connector,
 * which reports to this activity as a Connector.StatusListener. The rows, toggles and dialogs are
 * handled by the listeners in app.devicesettings.listeners.
 */
class DeviceSettingsActivity : BaseActivity<DeviceSettingsBinding>(), Connector.StatusListener {

    @JvmField var selectedProdUuid: String? = null
    @JvmField var selectedAddress: String? = null
    @JvmField var appliedLanguage: String? = null
    @JvmField val acServiceUuid = AC_UUID
    @JvmField val lorvevelServiceUuid = LORVEVEL_UUID
    // The same two service UUIDs under the names the toggle and disconnect listeners read.
    @JvmField val beeProUuid = AC_UUID
    @JvmField val lorvevelUuid = LORVEVEL_UUID

    /** The texts in the applied language (appliedLang), not the phone's. */
    @JvmField var customResources: Resources? = null
    lateinit var appPreferences: AppPreferences

    /** Set from the stored theme: true for dark (passed on to the equalizer as isDarkMode). */
    @JvmField var isDarkMode = false

    // The AudioConnect product, as last observed, and its connection flag.
    @JvmField var acDevice: ProductData? = null
    @JvmField var acConnected: Boolean? = null
    @JvmField var acName: String? = null

    // The Lorvevel product, as last observed: its name (lorvevelName), address (lorvevelAddress)
    // and connection flag.
    @JvmField var productData: ProductData? = null
    @JvmField var lorvevelConnected: Boolean? = null
    @JvmField var lorvevelName: String? = null
    @JvmField var lorvevelAddress: String? = null

    // One view model for both products (the saved devices).
    lateinit var acViewModel: MarleyViewModel
    lateinit var lorvevelViewModel: MarleyViewModel

    @JvmField var bluetoothManager: BluetoothManager? = null
    @JvmField var a2dpProfile: BluetoothA2dp? = null
    @JvmField val a2dpListener: BluetoothProfile.ServiceListener = A2dpProxyListener { a2dpProfile = it }

    // AudioConnect status, as the earbuds last reported it (SettingsUpdateRunnable).
    @JvmField var ancMode = 0
    @JvmField var ambientLevel = 0
    @JvmField var eqType = 0
    @JvmField var volumeLevel = 0
    @JvmField var acAudioEq: DoubleArray? = null

    // AudioConnect EQ presets: the stored preset index, custom gains ("0" = no custom preset) and
    // the custom preset's name ("" = none given).
    @JvmField var acEqPresetIndex = 0
    @JvmField var customPresetGains: String = "0"
    @JvmField var customPresetName = ""
    @JvmField var acGains: DoubleArray = AcEqPresets.FLAT
    // The preset curves (AcEqPresets), under the names EqPresetApplier reads.
    @JvmField val rockGains = AcEqPresets.ROCK
    @JvmField val classicalGains = AcEqPresets.CLASSICAL
    @JvmField val jazzGains = AcEqPresets.JAZZ
    @JvmField val boosterGains = AcEqPresets.BOOSTER
    @JvmField val trebleGains = AcEqPresets.TREBLE
    @JvmField val reducerGains = AcEqPresets.REDUCER
    @JvmField val acousticGains = AcEqPresets.ACOUSTIC
    @JvmField val zeroGains = AcEqPresets.FLAT

    // Lorvevel EQ: the categories the earbuds hold, the selected one and the id for a new one.
    @JvmField var eqCategoryList: LinkedList<EqCategory>? = null
    @JvmField var selectedPresetIndex = 0
    @JvmField var defaultEqId = 0

    /** The commands sent and not yet answered; a success answer clears them. */
    @JvmField var pendingCommands: LinkedList<Command>? = LinkedList()

    /** The AudioConnect tap slots (1 to 4) that a reset sets back to default. */
    val tapSlots: List<Byte> = listOf(1, 2, 3, 4)

    val beeProManager: BeeProManager
        get() = BeeProManager.getInstance(this)

    /** The AudioConnect earbuds' reports: their status (copied by SettingsUpdateRunnable), then the link's state. */
    private val beeProListener = object : HeadsetStateListener() {
        override fun onStatus(messageType: Int, status: DeviceInfo?) {
            SettingsUpdateRunnable(0, status?.status, this@DeviceSettingsActivity).run()
        }

        override fun onStateChanged(state: Int) {
            if (beeProManager.isConnected()) {
                runOnUiThread(ConnectingLoaderTask(this@DeviceSettingsActivity, 0))
            } else {
                runOnUiThread(DeviceSettingsUpdateTask(this@DeviceSettingsActivity, 0))
            }
        }
    }

    override fun createBinding(): DeviceSettingsBinding = DeviceSettingsBinding.inflate(layoutInflater)

    override fun getViewById(id: Int): View = findViewById<View>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        selectedProdUuid = intent.getStringExtra("selProdUUID")
        selectedAddress = intent.getStringExtra("selProdAddress")
        appliedLanguage = intent.getStringExtra("appliedLang")
        customResources = localisedResources(appliedLanguage)
        appPreferences = AppPreferences(applicationContext)
        bluetoothManager = getSystemService(BluetoothManager::class.java)
        // The connect button asks the A2DP proxy whether the earbuds are connected.
        bluetoothManager?.adapter?.getProfileProxy(this, a2dpListener, BluetoothProfile.A2DP)
        val viewModel = ViewModelProvider(this)[MarleyViewModel::class.java]
        acViewModel = viewModel
        lorvevelViewModel = viewModel

        setScreenTitle(customResources!!.getString(R.string.device_settings_title))
        getViewById(R.id.headerBackIv).setOnClickListener(PairingClickListener(this, 1))
        binding.connectButton.setOnClickListener(PairingClickListener(this, 0))
        binding.rowOne.setOnClickListener(HelpOrToggleClickListener(this, 1))
        binding.modeToggle.setOnCheckedChangeListener(AncToggleListener(this))
        binding.rowTwo.setOnClickListener(DeviceSettingsClickListener(this, 1))
        binding.toggleButton.setOnCheckedChangeListener(AmbientToggleListener(this))
        binding.rowThree.setOnClickListener(DeviceActionClickListener(this, 0))
        binding.rowFour.setOnClickListener(DeviceSettingsClickListener(this, 0))
        binding.rowFive.setOnClickListener(DeviceActionClickListener(this, 1))
        binding.helpRow.setOnClickListener(HelpOrToggleClickListener(this, 0))
        binding.eqPresetList.layoutManager = LinearLayoutManager(this)

        appPreferences.uiModeFlow.asLiveData().observe(this, FunctionObserver { DeviceSettingsThemeHandler(this).invoke(it) })
        val product = viewModel.holder.first.observeByAddress(selectedAddress ?: "")
        if (selectedProdUuid == acServiceUuid) {
            // The earbuds' reports need the product (ConnectingLoaderTask saves it connected), so
            // the listener comes once the product is known; a connected pair is reported at once.
            product.observe(this, FunctionObserver {
                ProductInfoHandler(this).invoke(it)
                if (it != null) beeProManager.registerListener(beeProListener)
            })
        } else if (selectedProdUuid == lorvevelServiceUuid) {
            product.observe(this, FunctionObserver { ProductStateHandler(this).invoke(it) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        beeProManager.unregisterListener(beeProListener)
        a2dpProfile?.let { bluetoothManager?.adapter?.closeProfileProxy(BluetoothProfile.A2DP, it) }
    }

    private fun localisedResources(language: String?): Resources {
        if (language == null) return resources
        val config = android.content.res.Configuration(resources.configuration)
        config.setLocale(Locale(language))
        return createConfigurationContext(config).resources
    }

    /**
     * Connector status of the Lorvevel earbuds: 1012 is connected and ready; a timeout, the link's
     * end or an error (1001, 1021, 1031, 1032) leaves the product not connected.
     */
    override fun onStatusChanged(status: Int) {
        when (status) {
            1012 -> runOnUiThread(ConnectionStateUpdater(this, 0))
            1001, 1021, 1031, 1032 -> productData?.let {
                it.connected = false
                lorvevelViewModel.updateDevice(it)
            }
        }
    }

    /** Follows the stored AudioConnect preset index, custom gains and custom preset name. */
    fun observePreferences() {
        appPreferences.acPresetIndexFlow.asLiveData().observe(this) {
            acEqPresetIndex = it
            postUiRefresh()
        }
        appPreferences.acCustomPresetNameFlow.asLiveData().observe(this) {
            customPresetName = it
            postUiRefresh()
        }
        appPreferences.acPresetGainsFlow.asLiveData().observe(this) {
            customPresetGains = it
            postUiRefresh()
        }
    }

    /** The ambient toggle shows the reported ambient level, without sending it back. */
    fun updateAmbientToggle() {
        binding.toggleButton.setOnCheckedChangeListener(null)
        binding.toggleButton.isChecked = ambientLevel > 0
        binding.toggleButton.setOnCheckedChangeListener(AmbientToggleListener(this))
    }

    /** The noise-cancelling toggle shows the reported mode (1 or 3 on), without sending it back. */
    fun updateAncToggle() {
        binding.modeToggle.setOnCheckedChangeListener(null)
        binding.modeToggle.isChecked = ancMode == 1 || ancMode == 3
        binding.modeToggle.setOnCheckedChangeListener(AncToggleListener(this))
    }

    /** Asks the Lorvevel earbuds for all their EQ categories; EqStatusCallback gets them. */
    fun requestEqSettings() {
        runOnUiThread(ConnectingLoaderTask(this, 1))
        ControlManager.instance.enqueue(Command(ControlManager.CommandType.GET_ALL_EQ_SETTINGS, 27, EqStatusCallback()))
    }

    /** Noise cancelling off on the Lorvevel earbuds: filter type 0 (AncToggleListener sends 4 for on). */
    fun turnOffLorvevelAnc() {
        val param = EqFilterParam()
        param.filterType = 0
        param.ancMode = 0
        ControlManager.instance.getActiveControl()?.setAncSettings(param, ErrorToastListener())
    }

    /**
     * The Lorvevel earbuds' pass-through (the ambient toggle): filter type 1, the first of the
     * pass-through filters the controllers set the low gain with, instead of noise cancelling,
     * whose toggle goes off as the AudioConnect pair's does; off is filter type 0.
     */
    fun setLorvevelPassThrough(on: Boolean) {
        if (on) {
            binding.modeToggle.setOnCheckedChangeListener(null)
            binding.modeToggle.isChecked = false
            binding.modeToggle.setOnCheckedChangeListener(AncToggleListener(this))
        }
        val param = EqFilterParam()
        param.filterType = if (on) 1 else 0
        ControlManager.instance.getActiveControl()?.setAncSettings(param, ErrorToastListener())
    }

    /** Sends the AudioConnect gains to the earbuds and keeps them as the current ones. */
    fun applyCustomGains(gains: DoubleArray) {
        acGains = gains
        if (beeProManager.isConnected()) {
            beeProManager.getCommandClient().setAudioEq(gains)
        }
    }

    /**
     * Sets one AudioConnect tap slot (side 1 or 2, gesture 1 to 4) back to its default action
     * (-1), in the customize-controls screen's order [side, 0, gesture, action].
     */
    fun resetTapSlot(side: Byte, slot: Byte, text: String) {
        beeProManager.commandManager.sendPacket(CommandPacket.build(1796.toShort(), byteArrayOf(side, 0, slot, -1)))
    }

    /** The AudioConnect presets: custom first (under its saved name) when there are custom gains, then AcEqPresets. */
    fun buildAcEqList(): List<AcEqPresetData> {
        val res = customResources ?: resources
        val names = mutableListOf<String>()
        if (customPresetGains != "0") names.add(customPresetName.ifEmpty { res.getString(R.string.custom_eq) })
        AcEqPresets.PRESETS.forEach { names.add(res.getString(it.first)) }
        return names.mapIndexed { pos, name ->
            AcEqPresetData(0, pos, name).also { it.isCurrentPresetId = pos == acEqPresetIndex }
        }
    }

    fun loadAcEqPresetData(presets: List<AcEqPresetData>) {
        val applier = EqPresetApplier(this, customGains())
        binding.eqPresetList.adapter = PresetListAdapter(presets, { it.presetName }, { it.isCurrentPresetId }) { preset, pos ->
            applier.invoke(preset, pos)
        }
    }

    /** The stored custom gains ("g1,g2,…"), or flat when there are none. */
    private fun customGains(): DoubleArray =
        if (customPresetGains == "0") zeroGains
        else customPresetGains.split(",").mapNotNull { it.trim().toDoubleOrNull() }.toDoubleArray()

    /** The Lorvevel presets: one per EQ category the earbuds hold. */
    fun buildSpeakerEqList(): List<LorvevelEqPresetData> {
        val res = customResources ?: resources
        return (eqCategoryList ?: LinkedList()).map { category ->
            val name = when (category.categoryId) {
                1 -> res.getString(R.string.eq_preset_flat)
                EqualizerActivity.CUSTOM_MODE -> res.getString(R.string.custom_eq)
                else -> res.getString(R.string.eq_preset_n, category.categoryId)
            }
            LorvevelEqPresetData(0, category.categoryId, name).also { it.isCurrentPresetId = category.categoryId == selectedPresetIndex }
        }
    }

    fun loadSpeakerEqPresets(presets: List<LorvevelEqPresetData>) {
        val selector = EqPresetSelector(this)
        binding.eqPresetList.adapter = PresetListAdapter(presets, { it.presetName }, { it.isCurrentPresetId }) { preset, pos ->
            selector.invoke(preset, pos)
        }
    }

    /** Position of the category in eqCategoryList, or -1. */
    fun findEqIndex(categoryId: Int): Int = eqCategoryList?.indexOfFirst { it.categoryId == categoryId } ?: -1

    /** Fills a payload for a new category from the stored one with that id (none: left as built). */
    fun fillEqSetting(categoryId: Int, payload: EqPayload) {
        val stored = ControlManager.instance.getEqControl()?.items?.firstOrNull { it.categoryId == categoryId }?.eqPayload
            ?: return
        payload.index = defaultEqId
        payload.sampleRate = stored.sampleRate
        payload.leftGain = stored.leftGain
        payload.bandCount = stored.bandCount
        payload.allSampleRates = stored.allSampleRates
        payload.iirParams = stored.iirParams
    }

    /** Redraws the preset list of the selected product. */
    fun postUiRefresh() {
        if (selectedProdUuid == acServiceUuid) {
            runOnUiThread(ConnectionStateUpdater(this, 2))
        } else {
            runOnUiThread(DeviceSettingsUpdateTask(this, 1))
        }
    }

    /** A command was answered with success: the EQ loader goes. */
    fun handleSuccess() {
        runOnUiThread(ConnectionStateUpdater(this, 1))
    }

    /** Shows a short message when the earbuds answer a command with anything but success. */
    open inner class ErrorToastListener : ResultCallback {
        /** The Lorvevel earbuds' ANC read (the only read answered here) sets the noise-cancelling toggle. */
        override fun onResponse(status: ResponseStatus, response: DeviceMessage?) {
            if (status == ResponseStatus.STATUS_SUCCESS && response is EqParamsMessage) {
                runOnUiThread(TaskRunnable(4, response, this@DeviceSettingsActivity))
            }
        }

        override fun onChanged(status: ResponseStatus, response: DeviceMessage?) {
            if (status != ResponseStatus.STATUS_SUCCESS) {
                runOnUiThread {
                    Toast.makeText(this@DeviceSettingsActivity,
                        (customResources ?: resources).getString(R.string.device_command_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Gets the Lorvevel EQ categories (the read's answer, or a write's): keeps them and the one in
     * use, removes the loader and shows the list.
     */
    inner class EqStatusCallback : ErrorToastListener() {
        override fun onResponse(status: ResponseStatus, response: DeviceMessage?) = showCategories(status, response)

        override fun onChanged(status: ResponseStatus, response: DeviceMessage?) {
            super.onChanged(status, response)
            showCategories(status, response)
        }

        private fun showCategories(status: ResponseStatus, response: DeviceMessage?) {
            if (status == ResponseStatus.STATUS_SUCCESS && response is EqCategoriesMessage) {
                eqCategoryList = response.categories
                response.categories.firstOrNull { it.status == 1 }?.let { selectedPresetIndex = it.categoryId }
                runOnUiThread(ConnectionStateUpdater(this@DeviceSettingsActivity, 1))
                runOnUiThread(DeviceSettingsUpdateTask(this@DeviceSettingsActivity, 1))
            }
        }
    }

    /** The answer to a preset write: the list is redrawn a little later, when the earbuds have it. */
    inner class EqApplyCallback : ErrorToastListener() {
        override fun onChanged(status: ResponseStatus, response: DeviceMessage?) {
            super.onChanged(status, response)
            if (status == ResponseStatus.STATUS_SUCCESS) {
                lifecycleScope.launch { DeviceSettingsSetupLorvevelEqPresetRvCoroutine(this@DeviceSettingsActivity).run() }
            }
        }
    }

    /** A preset row list: the name of each item, the selected one marked; a tap goes to onPick. */
    private class PresetListAdapter<T>(
        private val items: List<T>,
        private val name: (T) -> String?,
        private val selected: (T) -> Boolean,
        private val onPick: (T, Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context)
            row.setPadding(48, 24, 48, 24)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView as TextView
            row.text = name(item)
            row.isSelected = selected(item)
            row.setTypeface(null, if (selected(item)) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            row.setOnClickListener { onPick(item, holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = items.size
    }

    /** The answers to the gesture resets; nothing is shown for them. */
    class GestureListener : ResultCallback {
        override fun onResponse(status: ResponseStatus, response: DeviceMessage?) {}

        override fun onChanged(status: ResponseStatus, response: DeviceMessage?) {}
    }

    companion object {
        /** Read by the listeners; carries no value. */
        const val NONE = 0
        const val REQUEST_CODE = 0
        const val initToken = 0

        private const val AC_UUID = "010002fd-3c17-d293-8e48-14fe2e4da212"
        private const val LORVEVEL_UUID = "00000000-0000-0000-0099-aabbccddeeff"

        /** Asks before the product is removed from the saved devices; Remove goes to the view model. */
        @JvmStatic
        fun showRemoveDeviceDialog(activity: DeviceSettingsActivity, product: ProductData) {
            val res = activity.customResources ?: activity.resources
            val dialog = Dialog(activity, R.style.DisconnectDialog)
            dialog.setContentView(R.layout.remove_device_popup)
            dialog.findViewById<TextView>(R.id.remove_device_message_tv)!!.text = res.getString(R.string.remove_device_message)
            val yes = dialog.findViewById<TextView>(R.id.remove_device_yes_btn)!!
            yes.text = res.getString(R.string.remove_device_show_all)
            yes.setOnClickListener(DialogConfirmClickListener(activity, product, dialog, 0))
            val cancel = dialog.findViewById<TextView>(R.id.remove_device_cancel_btn)!!
            cancel.text = res.getString(R.string.cancel_remove_device)
            cancel.setOnClickListener(DialogDismissAllClickListener(dialog, 3))
            dialog.findViewById<View>(R.id.remove_device_close_btn)!!.setOnClickListener(DialogDismissSettingsClickListener(dialog, 3))
            dialog.show()
        }
    }
}
