package com.velnono.marley.base

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile

/** Hands on the phone's A2DP profile proxy when it connects, and null when it goes. */
class A2dpProxyListener(private val onChange: (BluetoothA2dp?) -> Unit) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (profile == BluetoothProfile.A2DP) onChange(proxy as BluetoothA2dp)
    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.A2DP) onChange(null)
    }
}
