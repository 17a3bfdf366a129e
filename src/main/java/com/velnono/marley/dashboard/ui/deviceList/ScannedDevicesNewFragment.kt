package com.velnono.marley.dashboard.ui.deviceList

import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.DeviceSelectedCallback
import app.adapter.ScannedDeviceAdapter
import app.coroutines.informuser.AudioConnectDeviceClickListener
import app.coroutines.informuser.DeviceListUpdateHandler
import app.coroutines.informuser.LorvevelDeviceClickListener
import app.coroutines.informuser.ScannedDeviceClearHandler
import app.coroutines.informuser.ScannedDeviceMarkHandler
import app.preset.ScannedDevice
import app.snackbar.ActionClickListener
import app.ui.handlers.ClickListener
import base.BaseFragment
import com.velnono.marley.base.A2dpProxyListener
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.R
import com.velnono.marley.databinding.FragmentScannedDevicesBinding
import device.Connector
import product.ProductData
import viewmodel.prod.MarleyViewModel
import java.util.Locale
import java.util.UUID
import kotlin.properties.Delegates

/**
 * The add-device list: the phone's paired devices and the ones a Bluetooth search finds. Picking a
 * row sets Continue to connect and save that device, through AudioConnectDeviceClickListener (GATT,
 * BeeProManager) or LorvevelDeviceClickListener (ControlManager's connector).
 */
class ScannedDevicesNewFragment : BaseFragment(), Connector.StatusListener {

    /**
     * This throws whenever binding is null, so it is usable only while the view exists.
     */
    private val fragmentBinding get() = binding!! as FragmentScannedDevicesBinding

    /** Activity-scoped, so a save launched in its scope outlives this screen's navigation. */
    lateinit var viewModel: MarleyViewModel

    /** The saved devices, kept up to date by DeviceListUpdateHandler. */
    @JvmField var scannedDevices: List<ProductData>? = null

    /** AudioConnect path: the picked device's name and address. */
    @JvmField var selectedName: String? = null
    @JvmField var selectedAddress: String? = null

    /** Lorvevel path: the name and address of the device being connected. */
    lateinit var pendingName: String
    lateinit var pendingAddress: String

    /** Service uuids saved with the device: GATT for AudioConnect, SPP for Lorvevel. */
    @JvmField val audioConnectUuid = "010002fd-3c17-d293-8e48-14fe2e4da212"
    @JvmField val lorvevelSppUuid = "00000000-0000-0000-0099-aabbccddeeff"

    /** The language the screen is shown in, passed by InformUserFragment as "langCode". */
    @JvmField var langCode: String? = null

    /** The drawable saved with an AudioConnect device. */
    var audioConnectIcon: Int by Delegates.notNull()

    /** The drawable saved with a Lorvevel device. */
    var lorvevelIcon: Int by Delegates.notNull()

    // The rows of the list: the paired devices first, then each device the search finds.
    private val foundDevices = ArrayList<ScannedDevice>()
    private var deviceAdapter: ScannedDeviceAdapter? = null

    private var bluetoothAdapter: BluetoothAdapter? = null
    private var profileListener: A2dpProxyListener? = null
    private var a2dpProfile: BluetoothA2dp? = null

    private var beeProManager: BeeProManager? = null

    // Each device the search finds becomes a row.
    private val discoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (device != null) addFoundDevice(device)
        }
    }

    /*this method is used to inflate the layout*/
    override fun inflateBinding(): ViewBinding {
        return FragmentScannedDevicesBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        langCode = arguments?.getString("langCode")

        viewModel = ViewModelProvider(requireActivity()).get(MarleyViewModel::class.java)

        // Initialize Bluetooth. The A2DP proxy arrives asynchronously in BluetoothProfileListener;
        // until then no device counts as connected.
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        profileListener = A2dpProxyListener { a2dpProfile = it }
        bluetoothAdapter?.getProfileProxy(requireContext(), profileListener, BluetoothProfile.A2DP)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the A2DP profile
        if (bluetoothAdapter != null && a2dpProfile != null) {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resources = localizedResources(langCode!!)
        val header = fragmentBinding.scannedDevicesHeader
        val title = header.findViewById<TextView>(R.id.headerScreenTitleTv)!!
        title.text = resources.getString(R.string.title_add_device)
        header.findViewById<View>(R.id.headerBackIv)!!.setOnClickListener { findNavController().navigateUp() }
        fragmentBinding.scannedDevicesTv.text = resources.getString(R.string.scanned_devices_message)
        fragmentBinding.scannedNotListedTv.text = resources.getString(R.string.scanned_not_listed)
        fragmentBinding.scannedSearchAgainBtn.text = resources.getString(R.string.scanned_search_again)
        fragmentBinding.scannedContinueBtn.text = resources.getString(R.string.scanned_continue)

        deviceAdapter = ScannedDeviceAdapter(resources, foundDevices, DeviceSelectedCallback(this))
        fragmentBinding.scannedDevicesRecycler.layoutManager = LinearLayoutManager(requireContext())
        fragmentBinding.scannedDevicesRecycler.adapter = deviceAdapter

        fragmentBinding.scannedNotListedTv.setOnClickListener { showNotListedDialog(resources) }

        viewModel.devicesLiveData.observe(viewLifecycleOwner, DevicesObserver(DeviceListUpdateHandler(this)))

        // Above 1.2x font scale, the title and the buttons are kept to one ellipsized line.
        if (resources.configuration.fontScale > 1.2) {
            title.isSingleLine = true
            title.ellipsize = TextUtils.TruncateAt.END
            fragmentBinding.scannedSearchAgainBtn.isSingleLine = true
            fragmentBinding.scannedSearchAgainBtn.ellipsize = TextUtils.TruncateAt.END
            fragmentBinding.scannedContinueBtn.isSingleLine = true
            fragmentBinding.scannedContinueBtn.ellipsize = TextUtils.TruncateAt.END
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        requireContext().registerReceiver(discoveryReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        val bondedDevices = bluetoothAdapter!!.bondedDevices
        fragmentBinding.scannedSearchAgainBtn.setOnClickListener(ClickListener(this, bondedDevices, 1))
        addBondedDevicesAndScan(bondedDevices)
    }

    @SuppressLint("MissingPermission")
    override fun onPause() {
        super.onPause()
        bluetoothAdapter?.cancelDiscovery()
        requireContext().unregisterReceiver(discoveryReceiver)
    }

    /**
     * Starts the list again: the paired devices, then a new Bluetooth search whose finds are added
     * by discoveryReceiver. Any pick is dropped, so Continue asks for one again.
     */
    @SuppressLint("MissingPermission", "NotifyDataSetChanged")
    fun addBondedDevicesAndScan(bondedDevices: Set<BluetoothDevice>) {
        foundDevices.clear()
        deviceAdapter!!.selectedPosition = -1
        deviceAdapter!!.previousPosition = -1
        deviceAdapter!!.notifyDataSetChanged()
        // Until a row is picked, Continue only says to connect the earbuds first.
        fragmentBinding.scannedContinueBtn.setOnClickListener(
            ActionClickListener(4, this, localizedResources(langCode!!))
        )
        for (device in bondedDevices) {
            addFoundDevice(device)
        }
        // A search still running is stopped first, since startDiscovery does not restart one.
        bluetoothAdapter!!.cancelDiscovery()
        bluetoothAdapter!!.startDiscovery()
    }

    // A device without a name, or one already listed, is not added.
    @SuppressLint("MissingPermission")
    private fun addFoundDevice(device: BluetoothDevice) {
        val name = device.name ?: return
        if (foundDevices.any { it.device?.address == device.address }) return
        foundDevices.add(ScannedDevice(name, device))
        deviceAdapter?.notifyItemInserted(foundDevices.size - 1)
    }

    /**
     * The row at position was picked (DeviceSelectedCallback): Continue now connects that device,
     * through the Lorvevel connector when it offers the Lorvevel SPP service (lorvevelSppUuid), and
     * through BeeProManager's GATT connect otherwise.
     */
    @SuppressLint("MissingPermission")
    fun onDeviceSelected(position: Int) {
        val device = foundDevices[position].device
        val resources = localizedResources(langCode!!)
        val lorvevelUuid = UUID.fromString(lorvevelSppUuid)
        val isLorvevel = device.uuids?.any { it.uuid == lorvevelUuid } == true
        fragmentBinding.scannedContinueBtn.setOnClickListener(
            if (isLorvevel) LorvevelDeviceClickListener(this, device, resources)
            else AudioConnectDeviceClickListener(this, device, resources)
        )
    }

    // Earbuds that are not in the list have to be paired in the phone's Bluetooth settings first.
    private fun showNotListedDialog(resources: Resources) {
        val dialog = Dialog(requireContext(), R.style.DisconnectDialog)
        dialog.setContentView(R.layout.scanned_not_listed_popup)
        dialog.findViewById<TextView>(R.id.scanned_not_listed_message_tv)!!.text =
            resources.getString(R.string.scanned_not_listed_message)
        dialog.findViewById<TextView>(R.id.scanned_not_listed_settings_btn)!!.apply {
            text = resources.getString(R.string.scanned_bt_settings)
            setOnClickListener(ClickListener(dialog, this@ScannedDevicesNewFragment, 2))
        }
        dialog.findViewById<View>(R.id.scanned_not_listed_close_btn)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** True when the phone's A2DP link to the device at address is up. */
    @SuppressLint("MissingPermission")
    fun isA2dpConnected(address: String): Boolean {
        return a2dpProfile?.connectedDevices?.any { it.address == address } == true
    }

    // Lazily creates the manager that AudioConnectDeviceClickListener connects with
    fun getBeeProManager(): BeeProManager {
        if (beeProManager == null) {
            beeProManager = BeeProManager.getInstance(requireContext())
        }
        return beeProManager!!
    }

    /** This fragment's resources in the language lang (a code such as "en" or "de"). */
    fun localizedResources(lang: String): Resources {
        val context = requireContext()
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config).resources
    }

    /**
     * Connector status reports for the device LorvevelDeviceClickListener connects: once it is
     * ready (1012) its saved entry is marked connected and the screen moves on to the saved
     * devices; timeout (1001), disconnect (1021) and errors (1031, 1032) mark it not connected.
     * Reports come on the connector's thread.
     */
    override fun onStatusChanged(status: Int) {
        when (status) {
            1012 -> {
                val saved = scannedDevices?.firstOrNull { it.address == pendingAddress } ?: return
                ScannedDeviceMarkHandler(this).invoke(saved)
                // The connector keeps this fragment as a listener after it is left, so the move
                // happens only while it is still added and its destination is current.
                activity?.runOnUiThread {
                    if (isAdded && findNavController().currentDestination?.id == R.id.scanned_device_list) {
                        findNavController().navigate(R.id.action_scanned_device_list_to_available_device_list, null, null)
                    }
                }
            }
            1001, 1021, 1031, 1032 -> {
                val saved = scannedDevices?.firstOrNull { it.address == pendingAddress } ?: return
                ScannedDeviceClearHandler(this).invoke(saved)
            }
        }
    }

}
