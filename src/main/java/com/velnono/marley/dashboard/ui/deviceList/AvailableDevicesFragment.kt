package com.velnono.marley.dashboard.ui.deviceList

import app.adapter.MarleyProductAdapter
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.velnono.marley.R
import com.realsil.sdk.bbpro.BeeProManager
import databinding.FragmentAvailableDevicesBinding
import app.datastore.AppPreferences
import product.ProductData
import utils.ViewUtils
import viewmodel.prod.MarleyViewModel
import java.util.Locale

class AvailableDevicesFragment : BaseFragment() {

    /**
     * This throws whenever viewBinding is null, so it is usable only while the view exists.
     */
    private val binding get() = viewBinding!! as FragmentAvailableDevicesBinding
    private var deviceAdapter: MarleyProductAdapter? = null

    private var bluetoothManager: BluetoothManager? = null
    private var profileListener: BluetoothProfileListener? = null
    private var a2dpProfile: BluetoothA2dp? = null

    private var devices: List<ProductData>? = null

    private lateinit var marleyViewModel: MarleyViewModel

    private var selectedDevice: ProductData? = null

    private lateinit var appPreferences: AppPreferences

    private var beeProManager: BeeProManager? = null
    private val serviceUuid = "00000000-0000-0000-0099-aabbccddeeff"

    // Reacts to state changes of the BeeProManager: 260 and 264 are the handled states
    private val scanListener = object : o8.c_2() {
        override fun c(state: Int) {
            // Locking on the fragment serialises state callbacks. The branch reads the manager's i
            // field, not the state argument.
            synchronized(this@AvailableDevicesFragment) {
                try {
                    when (requireBeeProManager().i) {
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
    private val requestPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.all { it }) {
                checkLocationPermission()
            }
        }

    private val requestSettingsLauncher =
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
    override fun createBinding(): ViewBinding {
        val rootView = layoutInflater.inflate(R.layout.fragment_available_devices, null, false)
        // id always holds the view currently being looked up, so on failure the exception names
        // the first missing view.
        var id = R.id.addDeviceBtn
        val addDeviceBtn = ViewUtils.findChildViewById(rootView, R.id.addDeviceBtn) as ConstraintLayout?
        if (addDeviceBtn != null) {
            id = R.id.add_new_device_available_btn
            val addNewDeviceText = ViewUtils.findChildViewById(rootView, R.id.add_new_device_available_btn) as TextView?
            if (addNewDeviceText != null) {
                val root = rootView as ConstraintLayout
                id = R.id.available_devices_header
                val availableDevicesHeader = ViewUtils.findChildViewById(rootView, R.id.available_devices_header)
                if (availableDevicesHeader != null) {
                    id = R.id.available_layout
                    val availableLayout = ViewUtils.findChildViewById(rootView, R.id.available_layout) as ConstraintLayout?
                    if (availableLayout != null) {
                        id = R.id.availableText
                        val availableText = ViewUtils.findChildViewById(rootView, R.id.availableText) as TextView?
                        if (availableText != null) {
                            id = R.id.availablelistRecycler
                            val availableListRecycler =
                                ViewUtils.findChildViewById(rootView, R.id.availablelistRecycler) as RecyclerView?
                            if (availableListRecycler != null) {
                                id = R.id.deviceListBackground
                                val deviceListBackground =
                                    ViewUtils.findChildViewById(rootView, R.id.deviceListBackground) as ImageView?
                                if (deviceListBackground != null) {
                                    id = R.id.guide_line
                                    if (ViewUtils.findChildViewById(rootView, R.id.guide_line) as Guideline? != null) {
                                        id = R.id.marleyTextWhiteIV
                                        if (ViewUtils.findChildViewById(rootView, R.id.marleyTextWhiteIV) as ImageView? != null) {
                                            id = R.id.plusIV
                                            if (ViewUtils.findChildViewById(rootView, R.id.plusIV) as TextView? != null) {
                                                id = R.id.showAllText
                                                val showAllText =
                                                    ViewUtils.findChildViewById(rootView, R.id.showAllText) as TextView?
                                                if (showAllText != null) {
                                                    // The root is passed for two parameters. Guideline,
                                                    // marleyTextWhiteIV and plusIV are only checked for
                                                    // presence and are not stored.
                                                    return FragmentAvailableDevicesBinding(
                                                        root,
                                                        addDeviceBtn,
                                                        addNewDeviceText,
                                                        root,
                                                        availableDevicesHeader,
                                                        availableLayout,
                                                        availableText,
                                                        availableListRecycler,
                                                        deviceListBackground,
                                                        showAllText
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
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
        appPreferences.langCodeFlow.asLiveData().observe(this) {
            val context = requireContext()
            val locale = Locale(it)
            Locale.setDefault(locale)
            val config: Configuration = context.resources.configuration
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            val updatedContext = context.createConfigurationContext(config)
            val resources = updatedContext.resources

            binding.addNewDeviceText.text = resources.getString(R.string.add_new_device)
            binding.availableText.text = resources.getString(R.string.title_device)
            binding.showAllText.text = resources.getString(R.string.show)

            // Each list emission is handled with the resources and language from this emission.
            marleyViewModel.devicesLiveData.observe(this, DeviceListUpdateCallback(resources, it))
        }


        binding.addDeviceBtn.setOnClickListener {
            checkLocationPermission()
        }

        binding.showAllText.setOnClickListener(AvailableDevicesClickListener())

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = binding.availableDevicesHeader.findViewById<ImageView>(R.id.hamburger_settings_iv)
        header.setOnClickListener(AvailableDevicesClickListener())


        // Above 1.2x font scale, the labels are kept to one line and ellipsized so that they do
        // not wrap.
        if (resources.configuration.fontScale > 1.2) {
            binding.addNewDeviceText.isSingleLine = true
            binding.addNewDeviceText.ellipsize = TextUtils.TruncateAt.END
            binding.availableText.isSingleLine = true
            binding.availableText.ellipsize = TextUtils.TruncateAt.END
            binding.showAllText.isSingleLine = true
            binding.showAllText.ellipsize = TextUtils.TruncateAt.END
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
    fun requireBeeProManager(): BeeProManager {
        // The manager is created once, so scanListener is registered only once.
        if (beeProManager == null) {
            beeProManager = BeeProManager.w(requireContext())
            beeProManager!!.e(scanListener)
        }
        return beeProManager as BeeProManager
    }

    /**
     * Returns the index of the first connected device, or -1 if none. The !! throws until
     * DeviceListUpdateCallback has assigned devices.
     */
    fun findSelectedIndex(): Int {
        val indices = devices?.indices
        for (index in indices!!) {
            if (devices!![index].isConnected) return index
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

    inner class DeviceListUpdateCallback(private val resources: Resources, private val lang: String) :
        (List<ProductData>?) -> Unit {
        override fun invoke(deviceList: List<ProductData>?) {
            // A null list is ignored, and the previous UI state is left as it is.
            deviceList?.let { list ->
                val devicesList = mutableListOf<ProductData>()
                // sortedBy on a Boolean puts false first, so connected devices lead and the stable
                // sort keeps the original order within each group. For example, [A off, B on, C
                // off] becomes [B, A, C].
                devicesList.addAll(list.sortedBy { !it.isConnected })
                devices = devicesList
                // The add button stays visible in both branches. Only the list section depends on
                // whether the list is empty.
                if (devicesList.size == 0) {
                    binding.addDeviceBtn.visibility = View.VISIBLE
                    binding.availableText.visibility = View.GONE
                    binding.availableListRecycler.visibility = View.GONE
                    binding.showAllText.visibility = View.GONE
                } else {
                    binding.addDeviceBtn.visibility = View.VISIBLE
                    binding.availableText.visibility = View.VISIBLE
                    binding.availableListRecycler.visibility = View.VISIBLE
                    binding.showAllText.visibility = View.VISIBLE
                    // The layout manager and adapter are rebuilt on every non-empty emission.
                    binding.availableListRecycler.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                    deviceAdapter = MarleyProductAdapter(devicesList, lang)
                    binding.availableListRecycler.adapter = deviceAdapter
                }
            }
        }

    }

    /**
     * One listener type serves both the hamburger icon and showAllText, and it dispatches on the
     * view id.
     */
    inner class AvailableDevicesClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.hamburger_settings_iv -> {
                    findNavController().navigate(R.id.action_available_device_list_to_connected_menu, null, null)
                }
                R.id.showAllText -> {
                    findNavController().navigate(R.id.action_available_device_list_to_all_available_devices, null, null)
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showWarningDialog() {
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
        val lang = binding.addNewDeviceText.text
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
        val connectedDevice = devices!!.firstOrNull { it.isConnected }
        val connectedName = if (connectedDevice != null) connectedDevice.name else "n/a"
        dialog.findViewById<TextView>(R.id.av_device_warning_tv).apply {
            text = "${resources.getString(R.string.av_device_warning_message)} $connectedName."
            // At large font scale the warning may take two lines before it is truncated at the
            // end.
            if (resources.configuration.fontScale > 1.2) {
                isSingleLine = false
                ellipsize = TextUtils.TruncateAt.END
                setLines(2)
            }
        }
        dialog.findViewById<TextView>(R.id.av_device_warning_continue_btn).apply {
            text = resources.getString(R.string.scanned_continue)
            setOnClickListener {
                // The dialog is dismissed before navigating so that it does not outlive this
                // screen.
                dialog.dismiss()
                findNavController().navigate(R.id.action_available_device_list_to_inform_user, null, null)
            }
        }
        dialog.findViewById<TextView>(R.id.av_device_warning_cancel_btn).apply {
            text = resources.getString(R.string.cancel_remove_device)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.findViewById<View>(R.id.av_device_warning_close_btn).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun checkLocationPermission() {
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

}
