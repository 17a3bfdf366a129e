/*
 * Sends each command the app can queue for a Lorvevel pair through LorvevelRig and checks the
 * answer's status and content, once for each chip name chips() supplies. The rig owns the earbuds
 * and the link. Tests set earbud state first, then call linkEarbuds() and connected(), or pick
 * from the scanned list and wait, before send(). send() returns an Answer with a status, a message
 * and whether the command was a read. Each parameter set pairs a chip with the commands that chip
 * is expected to refuse, while the other tests expect the same results on every chip.
 */
package com.velnono.marley

import app.message.EarCanalCompensation
import app.message.EmptyPayload
import app.message.EqCategory
import app.message.EqFilterParam
import app.message.GestureInfo
import app.message.Request
import command.QueuedCommand
import connection.ConnectionRequest
import device.ControlManager
import device.ControlManager.CommandType
import earbuds.LorvevelEarbuds
import model.ResponseStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/** The commands the app queues for a Lorvevel pair, each ending with its result, on each chip's controller. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class LorvevelCommandsTest(private val chipName: String, private val unsupported: List<Pair<CommandType, Map<String, Any>>>) {

    companion object {
        /**
         * A smart-switch status of 5, expected to be refused on every chip, so it joins each
         * chip's list.
         */
        private val smartSwitchUnknown = CommandType.SET_SMART_SWITCH_STATUS to mapOf<String, Any>("SMART_SWITCH_STATUS" to 5)

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun chips() = listOf(
            arrayOf("AB1568", listOf(CommandType.SYNC_CRC_WITH_DEVICE to mapOf<String, Any>(), smartSwitchUnknown)),
            arrayOf("AB1562", listOf(CommandType.GET_SDK_VERSION to mapOf(), CommandType.SET_TOUCH_STATUS to mapOf("TOUCH_STATUS" to 1), smartSwitchUnknown)),
            arrayOf("AB1558", listOf(CommandType.SET_SHARE_MODE to mapOf("SHARE_MODE_ONOFF" to 2.toByte()), CommandType.GET_TOUCH_STATUS to mapOf(), smartSwitchUnknown)),
        )
    }

    /**
     * A new rig for each test, since JUnit builds a new instance each time; release() tears it
     * down afterwards.
     */
    private val rig = LorvevelRig(chipName)
    private val earbuds = rig.earbuds

    @After
    fun release() = rig.release()

    /**
     * The !! fails the test if an answer came back without a message.
     */
    private fun LorvevelRig.Answer.content() = message!!.getMsgContent()

    /**
     * GET_DEVICE_INFO's content is a list with one ConnectionRequest per earbud.
     */
    @Suppress("UNCHECKED_CAST")
    private fun budsOf(answer: LorvevelRig.Answer) = answer.content() as List<ConnectionRequest>

    @Test
    fun readsCarryWhatTheEarbudsHold() {
        earbuds.agent.battery = 70
        earbuds.partner.battery = 55
        // The version read (0x1C07) is the pair's: the agent answers it for either side.
        earbuds.agent.firmwareVersion = "2.1.0"
        earbuds.agent.fitResult = 1
        earbuds.partner.fitResult = 2
        rig.linkEarbuds()
        rig.connected()

        val battery = rig.send(CommandType.GET_BATTERY_INFO)
        assertEquals(ResponseStatus.STATUS_SUCCESS, battery.status)
        // Both levels come in one Request, agent first.
        assertEquals(listOf(70, 55), (battery.content() as Request).let { listOf(it.agentLevel, it.partnerLevel) })

        val buds = budsOf(rig.send(CommandType.GET_DEVICE_INFO))
        assertEquals(listOf("2.1.0", "2.1.0"), buds.map { it.firmwareVersion })
        assertEquals(listOf("Lorvevel Buds", "Lorvevel Buds"), buds.map { it.deviceName })

        // The fit test: the agent (channel 1) is the right earbud.
        val fit = rig.send(CommandType.GET_SEALING_STATUS).content() as EmptyPayload
        // The agent's fit result 1 appears as right and the partner's 2 as left.
        assertEquals(listOf<Byte>(2, 1), listOf(fit.leftResult, fit.rightResult))

        // With the partner present, the pair reports itself linked.
        assertEquals(true, rig.send(CommandType.GET_TWS_CONNECT_STATUS).content())
    }

    @Test
    fun changesAreReadBackChanged() {
        rig.linkEarbuds()
        rig.connected()

        assertEquals(ResponseStatus.STATUS_SUCCESS, rig.send(CommandType.SET_DEVICE_NAME, mapOf("DEVICE_NAME" to "Ann's buds")).status)
        // The new name must read back from both earbuds.
        assertEquals(listOf("Ann's buds", "Ann's buds"), budsOf(rig.send(CommandType.GET_DEVICE_INFO)).map { it.deviceName })

        val anc = mapOf("ANC_PASSTHRU_FILTER" to 4, "ANC_PASSTHRU_GAIN" to 1.5, "ANC_SAVE_OR_NOT" to false, "ANC_FILTER_MODE" to 2)
        assertEquals(ResponseStatus.STATUS_SUCCESS, rig.send(CommandType.SET_ANC_SETTINGS, anc).status)
        @Suppress("UNCHECKED_CAST")
        val read = (rig.send(CommandType.GET_ANC_SETTINGS).content() as List<EqFilterParam>).single()
        assertEquals(4, read.filterType)
        assertEquals(1.5, read.gain, 0.0)

        // Gesture 3 (the agent's double tap) to volume up, action 1: key 1 action 10 on the agent;
        // the ambient toggle (5) and voice assistant (160) are reported under other codes than written.
        assertEquals(ResponseStatus.STATUS_SUCCESS, rig.send(CommandType.GET_GESTURE_STATUS, mapOf("GESTURE" to 255)).status)
        val set = listOf(GestureInfo(3, 1), GestureInfo(7, 5), GestureInfo(4, 160))
        assertEquals(ResponseStatus.STATUS_SUCCESS, rig.send(CommandType.SET_GESTURE_STATUS, mapOf("GESTURELIST" to set)).status)
        @Suppress("UNCHECKED_CAST")
        val gestures = rig.send(CommandType.GET_GESTURE_STATUS, mapOf("GESTURE" to 255)).content() as List<GestureInfo>
        // Each written gesture reads back with its own action id, whatever code is stored on the
        // earbuds.
        for (gesture in set) assertEquals(gesture.actionId, gestures.single { it.gestureId == gesture.gestureId }.actionId)
        // Gesture 1, not written, is expected at action 8.
        assertEquals(8, gestures.single { it.gestureId == 1 }.actionId)

        // MULTIAI 1 is answered with 1, stored as one byte in both earbuds' nv under MULTI_AI, and
        // read back as 1.
        assertEquals(1, rig.send(CommandType.SET_MULTI_AI_STATUS, mapOf("MULTIAI" to 1)).content())
        for (bud in listOf(earbuds.agent, earbuds.partner)) assertArrayEquals(byteArrayOf(1), bud.nv[LorvevelEarbuds.MULTI_AI])
        assertEquals(1, rig.send(CommandType.GET_MULTI_AI_STATUS).content())

        // The smart switch is system item 6, written with 0x0900: 2 (on) writes 1, read back as 2.
        assertEquals(2, rig.send(CommandType.SET_SMART_SWITCH_STATUS, mapOf("SMART_SWITCH_STATUS" to 2)).content())
        // The written 1 lands in the agent's items under the GAME_MODE key.
        assertArrayEquals(byteArrayOf(1), earbuds.agent.items[LorvevelEarbuds.GAME_MODE])
        assertEquals(2, rig.send(CommandType.GET_SMART_SWITCH_STATUS).content())
    }

    @Test
    fun aCommandTheChipDoesNotTakeEndsWithItsCancelResultAndTheNextRuns() {
        rig.linkEarbuds()
        rig.connected()

        // For each refused command, the test expects a cancel status, a read flag that is true
        // only for GET_ commands, and text starting "CANCEL: ". A battery read must then still
        // succeed, showing the queue did not stall.
        for ((type, params) in unsupported) {
            val refused = rig.send(type, params)
            assertEquals(ResponseStatus.STATUS_CANCEL, refused.status)
            assertEquals(type.name.startsWith("GET_"), refused.read)
            assertTrue(refused.content() as String, (refused.content() as String).startsWith("CANCEL: "))
            assertEquals(ResponseStatus.STATUS_SUCCESS, rig.send(CommandType.GET_BATTERY_INFO).status)
        }
    }

    @Test
    fun aReplyThatNeverComesEndsInTheTimeoutResultAndTheQueueGoesOn() {
        rig.linkEarbuds()
        rig.connected()
        // The earbuds ignore requests under 0x0CD6, so the battery read that follows is expected
        // to time out.
        earbuds.unanswered.add(0x0CD6)

        val lost = rig.send(CommandType.GET_BATTERY_INFO)
        assertEquals(ResponseStatus.STATUS_TIMEOUT, lost.status)
        assertEquals("TIMEOUT: GET_BATTERY_INFO", lost.content())

        // Once the earbuds answer again, the next read succeeds with 80, the agent's level when no
        // test sets one.
        earbuds.unanswered.clear()
        assertEquals(80, (rig.send(CommandType.GET_BATTERY_INFO).content() as Request).agentLevel)
    }

    @Test
    fun withNoPartnerTheAgentIsReadAloneAndARenameIsRefused() {
        earbuds.partnerPresent = false
        rig.linkEarbuds()
        // Instead of connected(), the pair is picked from the scanned list, and the test waits
        // until a control is active.
        rig.pickOnScannedList()
        rig.waitFor("controller") { ControlManager.instance.getActiveControl() != null }

        assertEquals(false, rig.send(CommandType.GET_TWS_CONNECT_STATUS).content())
        // The missing partner's level reads as -1.
        assertEquals(listOf(80, -1), (rig.send(CommandType.GET_BATTERY_INFO).content() as Request).let { listOf(it.agentLevel, it.partnerLevel) })
        val rename = rig.send(CommandType.SET_DEVICE_NAME, mapOf("DEVICE_NAME" to "Solo"))
        assertEquals(ResponseStatus.STATUS_CANCEL, rename.status)
        assertEquals("CANCEL: Partner is not found.", rename.content())
    }

    @Test
    fun aCustomSettingPutInAnotherCustomSettingsPlaceIsAnsweredWithTheNewOrder() {
        // Flat, preset 2 and custom slots 0 and 1 (categories 101 and 102) in places 3 and 4.
        for (bud in listOf(earbuds.agent, earbuds.partner)) {
            // Four places: the two presets, then custom slots 0 and 1.
            bud.nv[LorvevelEarbuds.PEQ_GROUP_TABLE] = LorvevelEarbuds.Bud.groupTable(
                LorvevelEarbuds.PEQ_PRESET, LorvevelEarbuds.PEQ_PRESET + 1, LorvevelEarbuds.PEQ_COEFFICIENTS, LorvevelEarbuds.PEQ_COEFFICIENTS + 1)
            // Custom slot 1 gets coefficients, band data and group info under category 102,
            // matching slot 0's shape.
            bud.nv[LorvevelEarbuds.PEQ_COEFFICIENTS + 1] = ByteArray(4)
            bud.nv[LorvevelEarbuds.PEQ_UI_DATA + 1] = LorvevelEarbuds.Bud.bands(LorvevelEarbuds.CUSTOM_BANDS)
            bud.nv[LorvevelEarbuds.PEQ_GROUP_INFO + 1] = LorvevelEarbuds.Bud.groupInfo(102, 4, 24, LorvevelEarbuds.CUSTOM_BANDS.size, 0)
        }
        rig.linkEarbuds()
        rig.connected()
        assertEquals(listOf(1, 2, 101, 102), categoriesOf(rig.send(CommandType.GET_ALL_EQ_SETTINGS)))

        // Moving category 101 into 102's place leaves three entries; the answer itself lists the
        // new order, and a fresh read agrees.
        val replaced = rig.send(CommandType.REPLACE_EQ_SETTINGS, mapOf("CategoryId" to 101, "CategoryIdTo" to 102))
        assertEquals(ResponseStatus.STATUS_SUCCESS, replaced.status)
        assertEquals(listOf(1, 2, 101), categoriesOf(replaced))
        assertEquals(listOf(1, 2, 101), categoriesOf(rig.send(CommandType.GET_ALL_EQ_SETTINGS)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun categoriesOf(answer: LorvevelRig.Answer) = (answer.content() as List<EqCategory>).map { it.categoryId }

    @Test
    fun aPeqStepThatRepliesOkHandsOverToTheNextQueuedStep() {
        rig.linkEarbuds()
        rig.connected()
        // The PEQ manager of the active EQ control, whose queue the steps below join.
        val peq = ControlManager.instance.getEqControl()!!.peqManager
        // A step that reports its reply as taken and successful (PeqExchangeStep: responded, OK, completed).
        class Step : QueuedCommand(peq) {
            var started = false
            override fun request() = ByteArray(0)
            /**
             * Setting waiting marks the step as expecting a reply, as a real step does once it has
             * sent.
             */
            override fun start() { started = true; waiting = true }
            override fun handleResp(packet: ByteArray, id: Int, type: Byte) { waiting = false; responded = true; ok = true; completed = true }
        }
        val first = Step()
        val second = Step()
        // first is the stage in progress and second waits in pendingWrites.
        peq.peqData.currentStage = first.also { it.start() }
        peq.peqData.pendingWrites.offer(second)

        // A reply fed straight to the packet handler; the step's handleResp must finish first and
        // hand over by starting second.
        peq.packetHandler.onData(byteArrayOf(0x05, 0x5B, 2, 0, 0, 0x0A))
        assertTrue(second.started)
    }

    @Test
    fun anEarCanalCompensationSetBeforeAnyReadIsAnsweredWithTheStateSet() {
        // Skipped, not failed, on the other chips.
        assumeTrue(chipName == "AB1568")
        rig.linkEarbuds()
        rig.connected()

        // Set with no earlier read; the answer must carry the state that was sent.
        val set = rig.send(CommandType.SET_EAR_CANAL_COMPENSATION_STATUS,
            mapOf("EAR_CANAL_COMPENSATION_STATUS" to EarCanalCompensation().apply { compensationState = 1 }))
        assertEquals(ResponseStatus.STATUS_SUCCESS, set.status)
        assertEquals(1, (set.content() as EarCanalCompensation).compensationState)
    }
}
