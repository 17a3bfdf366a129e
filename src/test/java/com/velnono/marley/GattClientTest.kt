/*
 * Exercises GattClient against Robolectric's shadow BluetoothGatt, calling the GATT callback by
 * hand to play the peer's answers. connecting() builds a new client, registers a reflection proxy
 * as its listener that records only onError codes, and starts a connect. connected() then reports
 * the link up and drains the main looper so the connect task completes. Tests enqueue GattTask
 * objects typed by number, then check which errors reach listeners, that a failed connect closes
 * its BluetoothGatt, that reads reach the shadow, and that sending before a write characteristic
 * is found is refused.
 */
package com.velnono.marley

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import bluetooth.config.GattConnectRequest
import gatt.GattUuids
import lorvevel.gatt.GattClient
import lorvevel.gatt.GattListener
import lorvevel.gatt.GattTask
import lorvevel.gatt.MtuParam
import lorvevel.gatt.NotifyParam
import lorvevel.gatt.ReadParam
import lorvevel.gatt.WriteParam
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** The GATT link's client over Robolectric's BluetoothGatt: its requests, their failures and retries. */
@RunWith(RobolectricTestRunner::class)
class GattClientTest {

    private val app = RuntimeEnvironment.getApplication()
    private val device = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        .getRemoteDevice("12:34:56:78:9A:BC")
    private lateinit var client: GattClient
    /**
     * The onError codes heard, in order; the retry test clears it between cases.
     */
    private val errors = CopyOnWriteArrayList<Int>()

    /**
     * A readable and writable characteristic added to a service, so it has a parent service like
     * one found by discovery.
     */
    private val characteristic = BluetoothGattCharacteristic(UUID.randomUUID(),
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
        BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).also {
        BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).addCharacteristic(it)
    }
    /**
     * The client-config descriptor on that characteristic; the notify task's failure is reported
     * through onDescriptorWrite on it.
     */
    private val descriptor = BluetoothGattDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG,
        BluetoothGattDescriptor.PERMISSION_WRITE).also { characteristic.addDescriptor(it) }

    /** A fresh client, connecting; its errors are collected as the host's state machine hears them. */
    private fun connecting(): BluetoothGatt {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        client = GattClient(app)
        // The proxy answers every GattListener call, records only onError's first argument, and
        // returns null for everything; the "test" key places it among the client's listeners.
        client.listeners.listenerMap["test"] = Proxy.newProxyInstance(GattListener::class.java.classLoader,
            arrayOf(GattListener::class.java)) { _, method, args -> if (method.name == "onError") errors.add(args[0] as Int); null } as GattListener
        client.connect(GattConnectRequest(device.address))
        // client.gatt is the BluetoothGatt this connect opened, whose shadow callback the tests
        // drive.
        return client.gatt
    }

    /** As connecting, the link then up and the connect task done. */
    private fun connected(): BluetoothGatt {
        val gatt = connecting()
        // Success plus STATE_CONNECTED on the client's own callback, as the stack would report a
        // link coming up.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        shadowOf(Looper.getMainLooper()).idle()
        return gatt
    }

    @After
    fun release() = client.closeGatt()

    @Test
    fun aRequestThatStillFailsOnItsLastRetryIsReportedToTheListeners() {
        // Each pair is a task of one type number and the callback that reports its failure with
        // status 133.
        val failures = listOf<Pair<(BluetoothGatt) -> GattTask, (BluetoothGatt) -> Unit>>(
            { g: BluetoothGatt -> GattTask(3, g, null) } to { g -> shadowOf(g).gattCallback.onServicesDiscovered(g, 133) },
            { g: BluetoothGatt -> GattTask(5, g, WriteParam(g, characteristic, byteArrayOf(1))) } to { g -> shadowOf(g).gattCallback.onCharacteristicWrite(g, characteristic, 133) },
            { g: BluetoothGatt -> GattTask(8, g, NotifyParam(g, characteristic)) } to { g -> shadowOf(g).gattCallback.onDescriptorWrite(g, descriptor, 133) },
            { g: BluetoothGatt -> GattTask(9, g, MtuParam(g, 185)) } to { g -> shadowOf(g).gattCallback.onMtuChanged(g, 23, 133) })
        for ((task, fail) in failures) {
            // A fresh client for each case, so one task's retry count and errors never carry into
            // the next.
            val gatt = connected()
            val request = task(gatt)
            client.enqueueTask(request)

            // Three failures are played and exactly one error is expected, so the earlier ones
            // must be retried without telling listeners and only the last reported.
            repeat(3) { fail(gatt) }

            assertEquals("task ${request.type}", listOf(133), errors)
            errors.clear()
        }
    }

    @Test
    fun aRetriedConnectClosesTheClientOfTheFailedAttempt() {
        val first = connecting()

        // The first attempt fails with status 133 while disconnected; the client must open a new
        // BluetoothGatt and close the failed one.
        shadowOf(first).gattCallback.onConnectionStateChange(first, 133, BluetoothProfile.STATE_DISCONNECTED)

        assertNotSame(first, client.gatt)
        assertTrue(shadowOf(first).isClosed)
    }

    @Test
    fun aReadTaskReadsItsCharacteristic() {
        val gatt = connected()
        characteristic.setValue(byteArrayOf(7))

        // Type 6 with a ReadParam; the shadow records the bytes of the latest read, which must be
        // the characteristic's value, with no error raised.
        client.enqueueTask(GattTask(6, gatt, ReadParam(characteristic)))

        assertArrayEquals(byteArrayOf(7), shadowOf(gatt).latestReadBytes)
        assertEquals(emptyList<Int>(), errors)
    }

    @Test
    fun sendingBeforeConfigurationFoundTheWriteCharacteristicFails() {
        // The link is up but no services were discovered, so no write characteristic is known, and
        // sendData must return 3010 instead of writing.
        connected()

        assertEquals(3010, client.sendData(byteArrayOf(1)))
    }
}
