/*
 * Reads the device's key action table with command 0xa0b and turns it into GestureInfo entries for
 * four keys: 0, secondKey, thirdKey and fourthKey. A reply of at most 6 bytes gives every key
 * 0xD1. A longer reply is hex-encoded past its 6-byte header and cut into 16-character pages, each
 * parsed by GestureStore into key, action and parameter. keyActionMap is then filled from those
 * pages through hasKeyAction. The entries are appended to GestureStore.current and dispatched for
 * the partner side when isRelay is set, otherwise for the agent side, with toGestureId giving each
 * key its gesture id.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.gesture.GestureInfo;
import app.mmi.MmiManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.request.MmiRequest;
import role.Side;
import store.GestureStore;
import util.ByteUtils;

public class KeyActionStage extends AbstractMmiStage {

    /**
     * Replaced by a new list on each long reply.
     */
    public ArrayList<GestureStore> keyActions = new ArrayList<>();
    /**
     * Maps a key byte to a setting value. It is cleared and refilled on each long reply.
     */
    public HashMap<Byte, Integer> keyActionMap = new HashMap<>();

    public KeyActionStage(MmiManager mgr) {
        super(mgr);
        stageName = "MmiStageGetKeyActionFromRam";
        commandId = 0xa0b;
        expectedSub = 0x5d;
    }

    /**
     * Not final, so KeyActionRelayStage can replace it with a wrapped request.
     */
    @Override public void build() {
        MmiRequest job = new MmiRequest((byte) 90, 0xa0b, null);
        queue.offer(job);
        pending.put(stageName, job);
    }

    @Override public final void onPacket(int commandCode, byte[] response, byte status
            , int responseSub) {


        ByteUtils.toHexString(response);


        // The check uses the literal 0xa0b, not commandId, so the relay subclass, whose commandId
        // is 0x0d01, gets past it only when commandCode is 0xa0b.
        if (commandCode != 0xa0b) {
            return;
        }

        // No bytes past the header: all four keys are reported with 0xD1.
        if (response.length <= 6) {

            ArrayList<GestureInfo> gestureInfo = new ArrayList<>();

            byte[] keys = {0, GestureStore.secondKey, GestureStore.thirdKey, GestureStore.fourthKey};
            for(int it = 0; it < keys.length; ++it) {

                GestureInfo result =
                        new GestureInfo(toGestureId(keys[it]), 0xD1);
                gestureInfo.add(result);
            }

            for(var item : gestureInfo) {
                GestureStore.current.add(item);
            }


            this.dispatcher.dispatchKeyMap(isRelay ? Side.PARTNER.code : Side.AGENT.code, gestureInfo);


        } else {
            // Example: a 22-byte response leaves 16 data bytes, which give 32 hex characters and
            // so two pages.
            byte[] data = new byte[response.length - 6];
            System.arraycopy(response, 6, data, 0, response.length - 6);

            this.keyActions = null;
            String hexString = ByteUtils.toHexString(data);


            ArrayList<GestureInfo> gestureInfo;
            gestureInfo = new ArrayList<>();

            hexString = hexString.toUpperCase();



            List<GestureInfo> lst = GestureStore.current;
            ArrayList<GestureStore> store = new ArrayList<>();
            // each 16 hex characters describe one key action entry
            int pageCount = hexString.length() / 16;

            // Characters past the last full page are dropped: 40 hex characters give two pages,
            // and the final 8 are ignored.
            for (int idx = 0; idx < pageCount; ++idx) {
                String page = hexString.substring(16 * idx, 16 * (idx + 1));
                GestureStore entry = new GestureStore(page);
                store.add(entry);
            }

            this.keyActions = store;


            /////////////////
            // FILL KEY MAP
            if (this.keyActionMap == null)
                this.keyActionMap = new HashMap<>();

            // Clearing keeps entries from an earlier reply from surviving into this one.
            this.keyActionMap.clear();

            byte[] keys = {0, GestureStore.secondKey, GestureStore.thirdKey, GestureStore.fourthKey};
            for(int it = 0; it < keys.length; ++it) {
                byte key = keys[it];
                // A key with action 0 and this parameter maps to 0, though later checks can
                // overwrite it.
                int parameter = GestureStore.toParameter((short) 0);
                boolean present = false;
                if (this.keyActions != null && this.keyActions.size() != 0) {
                    for (int idx = 0; idx < this.keyActions.size(); ++idx) {
                        if (this.keyActions.get(idx).key == key
                                && this.keyActions.get(idx).action == 0
                                && this.keyActions.get(idx).parameter == parameter) {
                            present = true;
                            break;
                        }
                    }
                }
                if (present == true) {
                    keyActionMap.put(keys[it], 0);
                }
                // device action codes mapped to gesture setting values
                if (hasKeyAction(keys[it], (short) 10))
                    keyActionMap.put(keys[it], 1);
                // The checks run in this order and each match overwrites the previous one, so a
                // key with actions 10 and 148 ends with 3, and a match on 0x61 replaces all
                // others.
                if (hasKeyAction(keys[it], (short) 11))
                    keyActionMap.put(keys[it], 2);
                if (hasKeyAction(keys[it], (short) 148))
                    keyActionMap.put(keys[it], 3);
                if (hasKeyAction(keys[it], (short) 139))
                    keyActionMap.put(keys[it], 5);
                if (hasKeyAction(keys[it], (short) 90))
                    keyActionMap.put(keys[it], 6);
                if (hasKeyAction(keys[it], (short) 91))
                    keyActionMap.put(keys[it], 7);
                if (hasKeyAction(keys[it], (short) 189))
                    keyActionMap.put(keys[it], 10);
                if (hasKeyAction(keys[it], (short) 83))
                    keyActionMap.put(keys[it], 8);
                if (hasKeyAction(keys[it], (short) 51))
                    keyActionMap.put(keys[it], 160);
                if (hasKeyAction(keys[it], (short) 0x61))
                    keyActionMap.put(keys[it], 208);
            }

            // Keys with no match get 0xD1, as in the short-reply case. Comparing Byte with byte
            // unboxes, so values are compared.
            ArrayList<Byte> absentKeys = new ArrayList<>();
            for (int i = 0; i < keys.length; ++i) {
                boolean found = false;
                for (Map.Entry<Byte, Integer> keyEntry : this.keyActionMap.entrySet()) {
                    if(keyEntry.getKey() == keys[i]) {
                        found = true;
                        break;
                    }
                }
                if (found == false)
                    absentKeys.add(keys[i]);
            }
            for (int i = 0; i < absentKeys.size(); ++i)
                keyActionMap.put(absentKeys.get(i), 0xD1);

            if (this.keyActionMap != null && this.keyActionMap.size() != 0) {


                // Entries come out in HashMap iteration order, not in the order of keys.
                for (Map.Entry<Byte, Integer> entry : this.keyActionMap.entrySet()) {
                    GestureInfo gesture = new GestureInfo(toGestureId(entry.getKey()), entry.getValue());
                    gestureInfo.add(gesture);
                }
            }



            /////////////////
            for(var item : gestureInfo) {
                // This appends to the shared list, and nothing here clears it first.
                GestureStore.current.add(item);
            }


            this.dispatcher.dispatchKeyMap(this.isRelay ? Side.PARTNER.code : Side.AGENT.code, gestureInfo);
        }


        // Both branches end here, marking the stage succeeded with lastStatus 0.
        if (succeeded == false) succeeded = true;

        this.lastStatus = 0;
    }

    /**
     * Scans keyActions in order. It matches on key and action only, ignores parameter, and returns
     * false when the list is null or empty.
     */
    public final boolean hasKeyAction(byte key, short actionType) {

        boolean contains = false;
        if (keyActions != null && keyActions.size() != 0) {
            for (int it = 0; it < keyActions.size(); ++it) {
                if (keyActions.get(it).key == key
                        && keyActions.get(it).action == actionType
                ) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * Each key maps to an odd id, or the next even id when swapped. The relay stage inverts the
     * shared sideSwapped flag, so with sideSwapped false a relay stage maps key 0 to 2. Any other
     * key gives -1.
     */
    public final int toGestureId(byte key) {
        int result = 0;
        boolean swapped = this.isRelay ? !AbstractMmiStage.sideSwapped : AbstractMmiStage.sideSwapped;
        List<GestureInfo> gesture = GestureStore.current;
        if (key == 0)
            result = swapped ? 2 : 1;
        else if (key == GestureStore.secondKey)
            result = swapped ? 4 : 3;
        else if (key == GestureStore.thirdKey)
            result = swapped ? 6 : 5;
        else if (key == GestureStore.fourthKey)
            result = swapped ? 8 : 7;
        else
            result = -1;

        return result;
    }
}
