/*
 * Checks how the hearing-aid handler parses program settings and mute events coming from a
 * simulated AudioConnect pair. Well-formed payloads reach the registered listener in arrival order
 * and are acknowledged, while malformed ones are answered with status 5 and never reach it. The
 * BeePro manager is a process singleton, so each test attaches fresh earbuds, connects and
 * registers the listener, and afterwards undoes those steps.
 */
package app.common

import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.SparseArray
import com.realsil.sdk.audioconnect.hearingaid.algorithm.EffectBlock
import com.realsil.sdk.bbpro.BeeProManager
import connection.GattRequest
import earbuds.AudioConnectEarbuds
import earbuds.AudioConnectEarbuds.ACCESS_PROGRAM
import earbuds.AudioConnectEarbuds.APT_VOLUME_MUTE_SET
import earbuds.AudioConnectEarbuds.UI_GAIN
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hearing-aid handler that MyApplication registers with the BeePro manager, with a connected AudioConnect pair. */
@RunWith(RobolectricTestRunner::class)
class HearingAidTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = BeeProManager.getInstance(app)
    private val earbuds = AudioConnectEarbuds()
    private val heard = ArrayList<Any>()
    /**
     * Each callback appends its argument to heard, so a list index gives the order in which the
     * events arrived.
     */
    private val listener = object : BaseComponent() {
        override fun onConfigInfo(configInfo: ConfigInfo) { heard.add(configInfo) }
        override fun onProgramNames(programNames: SparseArray<String>) { heard.add(programNames) }
        override fun onGraphicEqParam(param: GraphicEqParam) { heard.add(param) }
        override fun onAptVolumeMuteSet(id: Byte, volume: Byte) { heard.add(id to volume) }
    }

    @Before
    fun connectThePair() {
        // Disconnecting first drops any connection that a previous test left open on the shared
        // manager, before the earbuds are swapped.
        manager.disconnect()
        manager.earbuds = earbuds
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        manager.connect(GattRequest(adapter.getRemoteDevice("66:77:88:99:AA:BB"), null, GattRequest.DEFAULT_UUID, 0))
        ContextSingleton.instance!!.listeners.add(listener)
    }

    @After
    fun disconnect() {
        // The listener is removed before disconnecting, so no later test's events land in this
        // test's list.
        ContextSingleton.instance!!.listeners.remove(listener)
        manager.disconnect()
    }

    /**
     * Compares the three fields of one effect, with parameters given as signed ints in their
     * order.
     */
    private fun assertEffect(effect: EffectBlock, enabled: Boolean, mode: Int, vararg parameters: Int) {
        assertEquals(enabled, effect.enabled)
        assertEquals(mode, effect.mode)
        assertArrayEquals(parameters, effect.parameters)
    }

    @Test
    fun programSettingsAreParsedIntoTheirEffectsHeardAndAcknowledged() {
        earbuds.gainMode = 1
        earbuds.volumeLeft = 40
        earbuds.volumeRight = 60
        earbuds.leftLevels = byteArrayOf(10, 20, 30, 40)
        earbuds.rightLevels = byteArrayOf(15, 25, 35, 45)
        // impulse, wind, beam-forming, own voice, noise reduction: on, mode, a little-endian parameter; then the sound effect's five
        earbuds.effects = byteArrayOf(1, 2, 0x34, 0x12, 0, 3, -1, -1, 1, 4, 5, 0, 1, 5, 6, 0, 0, 6, 0, 1,
            1, 7, 1, 0, 2, 0, 3, 0, 4, 0, -6, -1)
        assertTrue(earbuds.send(ACCESS_PROGRAM, earbuds.programSettings()))
        assertTrue(earbuds.send(APT_VOLUME_MUTE_SET, byteArrayOf(1, 30)))

        val config = heard[0] as ConfigInfo
        // bandNum 4 matches the four levels given per side, and the two volumes come back as they
        // were set.
        assertEquals(listOf(1, 4, 40, 60, 50), listOf(config.gainMode, config.bandNum, config.volL, config.volR, config.balance))
        assertArrayEquals(intArrayOf(10, 20, 30, 40), config.left)
        assertArrayEquals(intArrayOf(15, 25, 35, 45), config.right)
        // Each effect takes four bytes: enabled, mode and a 16-bit parameter, read low byte first
        // as a signed value. So 0x34, 0x12 gives 0x1234, -1, -1 gives -1, and 0, 1 gives 256. The
        // sound effect carries five parameters, and its -6, -1 gives -6.
        assertEffect(config.impulseNoiseReduction, true, 2, 0x1234)
        assertEffect(config.windNoiseReduction, false, 3, -1)
        assertEffect(config.beamformingEffect, true, 4, 5)
        assertEffect(config.ownVoiceReduction, true, 5, 6)
        assertEffect(config.nrEffect, false, 6, 256)
        assertEffect(config.soundEffect, true, 7, 1, 2, 3, 4, -6)
        // The mute event arrives second and is reported as its two payload bytes, id 1 and volume
        // 30.
        assertEquals(1.toByte() to 30.toByte(), heard[1])
        // There is one acknowledgement per send, in order: status 0 followed by the request type,
        // 0 for the program settings and 0x25 for the mute event.
        assertEquals(listOf(listOf(0, 0), listOf(0, 0x25)), earbuds.responses.map { it.toList() })
    }

    @Test
    fun malformedEventsAreAnsweredWithStatus5AndTheirRequestTypeAndNotHeard() {
        val settings = earbuds.programSettings()
        val malformed = listOf(
            Triple(APT_VOLUME_MUTE_SET, byteArrayOf(1), 0x25),
            // program settings shorter than the size they give
            Triple(ACCESS_PROGRAM, settings.copyOf(settings.size - 1), 0),
            // 14 bands need 33 bytes of a 32-byte program
            Triple(ACCESS_PROGRAM, ByteArray(35).also { it[0] = 3; it[1] = 32; it[4] = 14 }, 0),
            // a program name of 11 bytes in a 12-byte slot after its 2-byte length
            Triple(ACCESS_PROGRAM, byteArrayOf(5, 12, 0, 11, 0) + ByteArray(10), 0),
            // 8 bands whose gain tables end past the 24 bytes sent
            Triple(UI_GAIN, byteArrayOf(0, 0, 0, 8) + ByteArray(20), 0x23),
        )
        for ((opcode, payload, requestType) in malformed) {
            // Clearing before each payload makes each check see only the responses to that one
            // send.
            earbuds.responses.clear()
            assertTrue(earbuds.send(opcode, payload))
            // send still returns true, and each malformed payload is answered twice, first with
            // status 0 and then with status 5, both carrying the request type from the table.
            assertEquals(listOf(listOf(0, requestType), listOf(5, requestType)), earbuds.responses.map { it.toList() })
        }
        // heard stays empty only if none of the five payloads reached the listener, not even in
        // part.
        assertTrue(heard.isEmpty())
    }
}
