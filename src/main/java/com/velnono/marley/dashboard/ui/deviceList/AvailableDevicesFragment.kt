package com.velnono.marley.dashboard.ui.deviceList

import app.adapter.ProductAdapter
import app.bluetooth.MessageListener
import app.coroutines.informuser.AvailableDevicesClickListener
import app.coroutines.informuser.DeviceListUpdateCallback
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import ui.ClickHandler
import com.velnono.marley.R
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.databinding.FragmentAvailableDevicesBinding
import device.Connector
import device.ControlManager
import app.datastore.AppPreferences
import product.ProductData
import viewmodel.prod.MarleyViewModel
import java.util.Locale

class AvailableDevicesFragment : BaseFragment(), Connector.StatusListener {

    /**
     * This throws whenever binding is null, so it is usable only while the view exists.
     */
    private val fragmentBinding get() = binding!! as FragmentAvailableDevicesBinding
    @JvmField var deviceAdapter: ProductAdapter? = null

    private var bluetoothManager: BluetoothManager? = null
    private var profileListener: BluetoothProfileListener? = null
    private var a2dpProfile: BluetoothA2dp? = null

    @JvmField var devices: List<ProductData>? = null

    lateinit var marleyViewModel: MarleyViewModel

    @JvmField var selectedDevice: ProductData? = null

    private lateinit var appPreferences: AppPreferences
    // One language LiveData for the fragment, so that each resume replaces its observer
    private val langCodeLiveData by lazy { appPreferences.langCodeFlow.asLiveData() }

    private var beeProManager: BeeProManager? = null
    @JvmField val serviceUuid = "00000000-0000-0000-0099-aabbccddeeff"

    // Reacts to state changes of the BeeProManager: 260 and 264 are the handled states
    private val scanListener = object : MessageListener() {
        override fun onStateChanged(state: Int) {
            // Locking on the fragment serialises state callbacks. The branch reads the manager's i
            // field, not the state argument.
            synchronized(this@AvailableDevicesFragment) {
                try {
                    when (getBeeProManager().state) {
                        // UI work is posted to the main thread, and it is dropped when the
                        // fragment is detached because activity is then null.
                        260 -> this@AvailableDevicesFragment.activity?.runOnUiThread(ScanDoneRunnable())
                        264 -> this@AvailableDevicesFragment.activity?.runOnUiThread(ScanResultRunnable())
                    }
                } catch (e: Exception) {
                    // Exceptions are printed and swallowed so that nothing propagates back into
                    // the manager's callback.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Launchers must be registered before the fragment is created, which is why they are property
     * initialisers.
     */
    @JvmField
    val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.all { it }) {
                checkLocationPermission()
            }
        }

    @JvmField
    val requestSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showWarningDialog()
            }
        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.all { it }) {
                showWarningDialog()
            }
        }

    /*this method is used to inflate the layout*/
    override fun inflateBinding(): ViewBinding {
        return FragmentAvailableDevicesBinding.inflate(layoutInflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize Bluetooth
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        this.bluetoothManager = bluetoothManager
        profileListener = BluetoothProfileListener()
        val adapter = bluetoothManager.adapter
        // The proxy arrives asynchronously in BluetoothProfileListener. If the device has no
        // Bluetooth adapter, a2dpProfile stays null.
        adapter?.getProfileProxy(requireContext(), profileListener, BluetoothProfile.A2DP)

        marleyViewModel = ViewModelProvider(this).get(MarleyViewModel::class.java)

        // Back finishes every activity in the task instead of popping the back stack. The callback
        // is tied to this fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finishAffinity()
            }
        })

        // onCreate runs while the fragment is attached, so the activity is present for the !!.
        appPreferences = AppPreferences(activity?.applicationContext!!)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Release the A2DP profile
        if (bluetoothManager?.adapter != null && a2dpProfile != null) {
            bluetoothManager?.adapter?.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile)
        }
    }


    override fun onResume() {
        super.onResume()


        // Set language
        langCodeLiveData.removeObservers(this)
        langCodeLiveData.observe(this) {
            val context = requireContext()
            val locale = Locale(it)
            Locale.setDefault(locale)
            val config: Configuration = context.resources.configuration
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            val updatedContext = context.createConfigurationContext(config)
            val resources = updatedContext.resources

            fragmentBinding.addNewDeviceAvailableBtn.text = resources.getString(R.string.add_new_device)
            fragmentBinding.availableText.text = resources.getString(R.string.title_device)
            fragmentBinding.showAllText.text = resources.getString(R.string.show)

            // Each list emission is handled with the resources and language from this emission.
            marleyViewModel.devicesLiveData.removeObservers(this)
            marleyViewModel.devicesLiveData.observe(this, DevicesObserver(DeviceListUpdateCallback(this, resources, it)))
        }


        fragmentBinding.addDeviceBtn.setOnClickListener(ClickHandler(2, this))

        fragmentBinding.showAllText.setOnClickListener(AvailableDevicesClickListener(this, 0))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = fragmentBinding.availableDevicesHeader.findViewById<ImageView>(R.id.hamburger_settings_iv)!!
        header.setOnClickListener(AvailableDevicesClickListener(this, 1))


        // Above 1.2x font scale, the labels are kept to one line and ellipsized so that they do
        // not wrap.
        if (resources.configuration.fontScale > 1.2) {
            fragmentBinding.addNewDeviceAvailableBtn.isSingleLine = true
            fragmentBinding.addNewDeviceAvailableBtn.ellipsize = TextUtils.TruncateAt.END
            fragmentBinding.availableText.isSingleLine = true
            fragmentBinding.availableText.ellipsize = TextUtils.TruncateAt.END
            fragmentBinding.showAllText.isSingleLine = true
            fragmentBinding.showAllText.ellipsize = TextUtils.TruncateAt.END
        }
    }


    private fun ScanResultRunnable() = Runnable {
        // This Fragment is no longer active, then return
        if (activity == null) return@Runnable
    }

    private fun ScanDoneRunnable() = Runnable {
        // This Fragment is no longer active, then return
        if (activity == null) return@Runnable
    }

    // Lazily creates the manager and registers the state callback once
    fun getBeeProManager(): BeeProManager {
        // The manager is created once, so scanListener is registered only once.
        if (beeProManager == null) {
            beeProManager = BeeProManager.getInstance(requireContext())
            beeProManager!!.registerListener(scanListener)
        }
        return beeProManager as BeeProManager
    }

    /**
     * Returns the index of the first connected device, or -1 if none, as before
     * DeviceListUpdateCallback has assigned devices.
     */
    fun findSelectedIndex(): Int {
        val indices = devices?.indices
        for (index in indices ?: return -1) {
            if (devices!![index].connected) return index
        }
        return -1
    }


    inner class BluetoothProfileListener : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, bluetoothProfile: BluetoothProfile) {
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = bluetoothProfile as BluetoothA2dp
            }
        }

        override fun onServiceDisconnected(profile: Int) {
            if (profile == BluetoothProfile.A2DP) {
                a2dpProfile = null
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showWarningDialog() {
        // With no connected device there is nothing to warn about, so it goes straight to
        // inform_user. The destination check keeps the action from being run from a destination
        // that does not own it.
        val selectedIndex = findSelectedIndex()
        if (selectedIndex == -1) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination?.id == R.id.available_device_list) {
                findNavController().navigate(R.id.action_available_device_list_to_inform_user, null, null)
            }
            return
        }
        val dialog = Dialog(requireContext(), R.style.DisconnectDialog)
        dialog.setContentView(R.layout.available_device_warning_popup)
        val context = requireContext()
        val lang = fragmentBinding.addNewDeviceAvailableBtn.text
        // The language is recovered from the button text that the language observer set, and any
        // text not listed falls back to "en". Changing the add_new_device translations changes
        // which locale the dialog uses.
        val selectedLanguage = when {
            lang == "NEUES GERÄT HINZUFÜGEN" -> "de"
            lang == "AGREGA UN NUEVO DISPOSITIVO" -> "es"
            lang == "AJOUTER UN NOUVEL APPAREIL" -> "fr"
            lang == "नया उपकरण जोड़ें" -> "hi"
            lang == "AGGIUNGI NUOVO DISPOSITIVO" -> "it"
            lang == "NIEUW APPARAAT TOEVOEGEN" -> "nl"
            lang == "添加新设备" -> "zh"
            else -> "en"
        }
        val locale = Locale(selectedLanguage)
        Locale.setDefault(locale)
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        val updatedContext = context.createConfigurationContext(config)
        val resources = updatedContext.resources
        val connectedDevice = devices!!.firstOrNull { it.connected }
        val connectedName = if (connectedDevice != null) connectedDevice.name else "n/a"
        dialog.findViewById<TextView>(R.id.av_device_warning_tv)!!.apply {
            text = "${resources.getString(R.string.av_device_warning_message)} $connectedName."
            // At large font scale the warning may take two lines before it is truncated at the
            // end.
            if (resources.configuration.fontScale > 1.2) {
                isSingleLine = false
                ellipsize = TextUtils.TruncateAt.END
                setLines(2)
            }
        }
        dialog.findViewById<TextView>(R.id.av_device_warning_continue_btn)!!.apply {
            text = resources.getString(R.string.scanned_continue)
            setOnClickListener {
                // The dialog is dismissed before navigating so that it does not outlive this
                // screen.
                dialog.dismiss()
                findNavController().navigate(R.id.action_available_device_list_to_inform_user, null, null)
            }
        }
        dialog.findViewById<TextView>(R.id.av_device_warning_cancel_btn)!!.apply {
            text = resources.getString(R.string.cancel_remove_device)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.findViewById<View>(R.id.av_device_warning_close_btn)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Connector status reports for the device that DeviceListUpdateCallback connects: ready (1012)
     * marks its saved entry connected; a timeout, the link's end or an error (1001, 1021, 1031,
     * 1032) marks it not connected.
     */
    override fun onStatusChanged(status: Int) {
        val connected = when (status) {
            1012 -> true
            1001, 1021, 1031, 1032 -> false
            else -> return
        }
        val address = ControlManager.instance.connector?.currentDevice?.address ?: return
        val device = devices?.firstOrNull { it.address == address } ?: return
        device.connected = connected
        marleyViewModel.updateDevice(device)
    }

    fun checkLocationPermission() {
        val fineLocationPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        val cordinateLocationPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. For example, granted plus denied gives -1, which triggers the request.
        if (fineLocationPermission + cordinateLocationPermission != PackageManager.PERMISSION_GRANTED)
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        else
            showWarningDialog()
    }


    companion object {
        const val DEFAULT_STATE = 0
    }
}
