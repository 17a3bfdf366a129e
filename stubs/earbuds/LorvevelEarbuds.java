// Stand-in for a pair of Lorvevel earbuds: the device end of the app's SPP link, which no hardware plays in the app's Robolectric host.
package earbuds;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.request.MmiRequest;
import bluetooth.packet.DefaultPacketParser;
import bluetooth.packet.PacketParser;
import role.Side;
import util.ByteUtils;

/**
 * A plain pair of earbuds on the other end of the app's SPP socket. attach takes the socket's two
 * streams as the earbuds see them (what the app writes, and what the app reads); the earbuds then
 * read the frames the app's host writes (start byte, type, length, command id, payload, as
 * MmiRequest builds them) and answer each from the state they keep, in the layout the app's stages
 * read: 0x5B replies to commands, 0x5D for the ids the stages expect as notifications, and a
 * request relayed to the partner (0x0D01) answered by the partner inside a 0x5D reply.
 *
 * Each earbud keeps its NV records by key (chip name, device type, audio channel, names, key map,
 * the multi-AI setting, the PEQ group tables, index and custom slots, and whatever else the app
 * writes, such as the ANC record: read with 0x0A00, written with 0x0A01, the key map also read from
 * RAM with 0x0A0B), its battery, firmware version and info, ANC band, mode and gain, system items
 * (0x0901 / 0x0900), in-ear detection, share mode, fit result, and the settings the AB1568 MMI and
 * ANC libraries read and write in their own frames. The partner answers only while present.
 * drop() ends the link from the earbuds' side.
 */
public final class LorvevelEarbuds {

    /** NV keys the app's stages read and write. */
    public static final int CHIP_NAME = 0x1002;
    public static final int DEVICE_TYPE = 0xF2B0;
    public static final int AUDIO_CHANNEL = 0xF2B5;
    public static final int NAME = 0xF202;
    public static final int DEVICE_NAME = 0xF203;
    public static final int KEY_MAP = 0xF2E7;
    public static final int MULTI_AI = 0xF2EA;

    /**
     * The PEQ records (command.QueuedCommand names them): the group table, the active group's
     * position, the factory group table, the coefficients heard now, and per custom slot n (0 to 3,
     * categories 101 to 104) its coefficients, UI data (its bands) and group info.
     */
    public static final int PEQ_GROUP_TABLE = 0xEF20;
    public static final int PEQ_GROUP_INDEX = 0xEF21;
    public static final int PEQ_DEFAULT_GROUP_TABLE = 0xEF22;
    public static final int PEQ_RUNNING_COEFFICIENTS = 0xEF23;
    public static final int PEQ_COEFFICIENTS = 0xF27C;
    public static final int PEQ_UI_DATA = 0xEF00;
    public static final int PEQ_GROUP_INFO = 0xEF10;
    /** The factory presets' coefficient keys (eight groups, categories 1 to 8 by position). */
    public static final int PEQ_PRESET = 0xF270;
    /** The bands of the custom slot 0 the earbuds come with: frequency (Hz), gain (dB), Q. */
    public static final float[][] CUSTOM_BANDS = {
            {31, 4, 1.41f}, {62, 3, 1.41f}, {125, 2, 1.41f}, {250, 1, 1.41f}, {500, 0, 1.41f},
            {1000, 0, 1.41f}, {2000, -1, 1.41f}, {4000, -2, 1.41f}, {8000, -3, 1.41f}, {16000, -4, 1.41f}};

    /** System items (0x0901 reads them, 0x0900 writes them). */
    public static final int ANC_STATE = 5;
    public static final int GAME_MODE = 6;
    public static final int PASS_THRU_GAIN = 7;

    /** The ids of the AB1568 MMI and ANC libraries' frames (their own encoding). */
    public static final int MMI_1568_LIBRARY = 0x1568;
    public static final int ANC_LIBRARY = 0x1569;

    /**
     * The actions the app writes under one code and the earbuds report under another: written by
     * app.mmi.MmiStageSetKeyMap (3 as 145, 5 as 144, 10 as 146, 160 as 32), read by
     * app.commands.KeyActionStage (148 as 3, 139 as 5, 189 as 10, 51 as 160).
     */
    public static final Map<Integer, Integer> REPORTED_ACTIONS = Map.of(145, 148, 144, 139, 146, 189, 32, 51);

    /** The destination type of the partner in the relay destination list (0x0D00). */
    public static final byte PARTNER_DESTINATION = 5;

    /** One earbud: the agent the phone links to, or its partner. */
    public static final class Bud {
        public final byte side;
        public final Map<Integer, byte[]> nv = new HashMap<>();
        public final Map<Integer, byte[]> items = new HashMap<>();
        /** The settings the AB1568 MMI and ANC libraries read and write, by library id and setting (id << 8 | setting). */
        public final Map<Integer, byte[]> librarySettings = new HashMap<>();
        public byte battery = 80;
        public String firmwareVersion = "1.0.0";
        public byte[] firmwareInfo = "LV-FW-INFO".getBytes(StandardCharsets.UTF_8);
        public byte ancBand;
        public byte ancMode;
        public short ancGain;
        public byte inEarDetection = 1;
        public byte shareMode;
        public byte fitResult;

        public Bud(Side side, byte channel) {
            this.side = side.code;
            nv.put(AUDIO_CHANNEL, new byte[]{0, channel, 0, 0, 0});
            nv.put(NAME, "Lorvevel Buds".getBytes(StandardCharsets.UTF_8));
            nv.put(DEVICE_NAME, "Lorvevel Buds".getBytes(StandardCharsets.UTF_8));
            items.put(GAME_MODE, new byte[]{0});
            nv.put(MULTI_AI, new byte[]{0});
            // Keys 0, 1 and 3 (single, double and triple tap): play/pause, next track, volume up.
            nv.put(KEY_MAP, keyMap(new int[][]{{0, 83}, {1, 90}, {3, 10}}));
            // PEQ: the factory presets 1 to 8; in use, presets 1 to 3 and custom slot 0 (category
            // 101) in the fourth place, preset 1 active.
            nv.put(PEQ_DEFAULT_GROUP_TABLE, groupTable(PEQ_PRESET, PEQ_PRESET + 1, PEQ_PRESET + 2, PEQ_PRESET + 3,
                    PEQ_PRESET + 4, PEQ_PRESET + 5, PEQ_PRESET + 6, PEQ_PRESET + 7));
            nv.put(PEQ_GROUP_TABLE, groupTable(PEQ_PRESET, PEQ_PRESET + 1, PEQ_PRESET + 2, PEQ_COEFFICIENTS));
            nv.put(PEQ_GROUP_INDEX, new byte[]{1});
            nv.put(PEQ_COEFFICIENTS, new byte[4]);
            nv.put(PEQ_UI_DATA, bands(CUSTOM_BANDS));
            nv.put(PEQ_GROUP_INFO, groupInfo(101, 4, 24, CUSTOM_BANDS.length, 0));
        }

        /** A group table: a group of one entry (0, 0, the key) per coefficient key. */
        public static byte[] groupTable(int... keys) {
            ByteBuffer table = ByteBuffer.allocate(2 + keys.length * 6).order(ByteOrder.LITTLE_ENDIAN);
            table.putShort((short) keys.length);
            for (int key : keys) {
                table.putShort((short) 1).putShort((short) 0).putShort((short) key);
            }
            return table.array();
        }

        /** A slot's UI data: type 1, four header bytes, then per band its type (1), version (2), frequency, gain, bandwidth and Q, each x 100. */
        public static byte[] bands(float[][] bands) {
            ByteBuffer data = ByteBuffer.allocate(5 + bands.length * 18).order(ByteOrder.LITTLE_ENDIAN);
            data.put((byte) 1).putInt(0);
            for (float[] band : bands) {
                data.put((byte) 1).put((byte) 2).putInt((int) (band[0] * 100)).putInt((int) (band[1] * 100))
                        .putInt((int) (band[0] / band[2] * 100)).putInt((int) (band[2] * 100));
            }
            return data.array();
        }

        /** A slot's group info: category, position, sample rates (a mask of SampleRate bits), band count and gain x 100. */
        public static byte[] groupInfo(int category, int position, int rates, int bandCount, int gain) {
            return ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(category).putInt(position).putInt(rates).putShort((short) bandCount).putInt(gain).array();
        }

        /** A key map record: per entry the key, a zero byte, the action and its parameter (0), low byte first. */
        public static byte[] keyMap(int[][] entries) {
            byte[] record = new byte[entries.length * 8];
            for (int i = 0; i < entries.length; i++) {
                record[i * 8] = (byte) entries[i][0];
                record[i * 8 + 2] = (byte) entries[i][1];
                record[i * 8 + 3] = (byte) (entries[i][1] >> 8);
            }
            return record;
        }
    }

    public final Bud agent = new Bud(Side.AGENT, (byte) 1);
    public final Bud partner = new Bud(Side.PARTNER, (byte) 2);
    public volatile boolean partnerPresent = true;
    /** The command ids the earbuds leave unanswered (as when a reply is lost). */
    public final Set<Integer> unanswered = ConcurrentHashMap.newKeySet();

    private InputStream fromApp;
    private OutputStream toApp;
    private Thread thread;

    /** Earbuds with this chip name (the name the app maps to a controller) and device type 1 (earbuds). */
    public LorvevelEarbuds(String chipName) {
        setChipName(chipName);
        setDeviceType((byte) 1);
    }

    public void setChipName(String chipName) {
        byte[] name = chipName.getBytes(StandardCharsets.UTF_8);
        // The record is packed: the name ends at its first zero byte.
        byte[] record = Arrays.copyOf(name, name.length + 1);
        agent.nv.put(CHIP_NAME, record);
        partner.nv.put(CHIP_NAME, record.clone());
    }

    /** 0 a headset, any other value earbuds. */
    public void setDeviceType(byte type) {
        agent.nv.put(DEVICE_TYPE, new byte[]{type});
        partner.nv.put(DEVICE_TYPE, new byte[]{type});
    }

    /** Links the earbuds to a socket: fromApp gets what the app writes, toApp feeds what it reads. */
    public synchronized void attach(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        thread = new Thread(this::serve, "LorvevelEarbuds");
        thread.setDaemon(true);
        thread.start();
    }

    /** True while the earbuds serve a link. */
    public synchronized boolean isLinked() {
        return thread != null && thread.isAlive();
    }

    /** The earbuds end the link: the app reads the end of its stream. */
    public synchronized void drop() {
        closeQuietly();
        if (thread != null) {
            thread.interrupt();
        }
    }

    private synchronized void closeQuietly() {
        try {
            toApp.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve() {
        PacketParser parser = new DefaultPacketParser();
        byte[] buffer = new byte[1024];
        try {
            int count;
            // The app closing its end of the socket ends the stream.
            while ((count = fromApp.read(buffer)) >= 0) {
                parser.parseRxData(Arrays.copyOf(buffer, count));
                while (parser.rxPackets.size() > 0) {
                    byte[] frame = parser.rxPackets.get(0);
                    parser.removeRxPacket();
                    byte[] reply = answer(agent, frame);
                    if (reply != null) {
                        toApp.write(reply);
                        toApp.flush();
                    }
                }
            }
        } catch (IOException e) {
            // dropped, or the app's end is gone
        }
        closeQuietly();
    }

    /** The reply of one earbud to one request frame; null when it sends none. */
    private byte[] answer(Bud bud, byte[] frame) {
        if (frame.length < 6) {
            return null;
        }
        int id = ByteUtils.bytesToInt(frame[5], frame[4]);
        byte[] in = Arrays.copyOfRange(frame, 6, frame.length);
        if (unanswered.contains(id)) {
            return null;
        }
        switch (id) {
            case 0x0A00: { // NV read: key, size wanted; the record's length, then the record
                byte[] record = bud.nv.getOrDefault(key(in), new byte[0]);
                return reply(0x5B, id, join(ByteUtils.shortToBytes((short) record.length), record));
            }
            case 0x0A01: // NV write: key, record
                bud.nv.put(key(in), Arrays.copyOfRange(in, 2, in.length));
                return reply(0x5B, id, new byte[]{0});
            case 0x0A03: // NV room for a record of the given length
            case 0x0A09: // NV key reload
                return reply(0x5B, id, new byte[]{0});
            case 0x0A0B: // key map in RAM: its entries, each action under the code the earbuds report
                return reply(0x5D, id, reported(bud.nv.getOrDefault(KEY_MAP, new byte[0])));
            case 0x0CD6: // battery
                return reply(0x5D, id, new byte[]{0, bud.side, bud.battery});
            case 0x0D00: // relay destinations: type and id pairs, the partner as type 5
                return reply(0x5B, id, partnerPresent ? new byte[]{0, 1, PARTNER_DESTINATION, partner.side} : new byte[]{0, 0});
            case 0x0D01: { // relay: destination type and id, then the request for the partner
                if (bud != agent || !partnerPresent || in.length < 8) {
                    return null;
                }
                byte[] inner = answer(partner, Arrays.copyOfRange(in, 2, in.length));
                return inner == null ? null : reply(0x5D, id, join(new byte[]{in[0], in[1]}, inner));
            }
            case 0x0901: { // system item read: item, status, value
                byte[] value = systemItem(bud, key(in));
                return reply(0x5B, id, value == null ? new byte[]{in[0], in[1], 1} : join(new byte[]{in[0], in[1], 0}, value));
            }
            case 0x0900: // system item write: item, value
                bud.items.put(key(in), Arrays.copyOfRange(in, 2, in.length));
                return reply(0x5B, id, new byte[]{in[0], in[1], 0});
            case 0x0E06: // ANC: 0x0A band and mode, 0x0B off, 0x0F pass-through gain
                return reply(0x5B, id, anc(bud, in));
            case 0x0E13: { // fit test: status at 7, the two results at 19 and 20
                byte[] result = new byte[15];
                result[13] = agent.fitResult;
                result[14] = partnerPresent ? partner.fitResult : 0;
                return reply(0x5D, id, result);
            }
            case 0x1C07: { // firmware version: status, count, type, length, text
                byte[] version = bud.firmwareVersion.getBytes(StandardCharsets.UTF_8);
                return reply(0x5D, id, join(new byte[]{0, 1, 0, (byte) version.length}, version));
            }
            case 0x1C09: // firmware info: status, type, reserved, length, info
                return reply(0x5D, id, join(new byte[]{0, 1, 0, (byte) bud.firmwareInfo.length}, bud.firmwareInfo));
            case 0x2C10: // in-ear detection on or off
                bud.inEarDetection = in[0];
                return reply(0x5B, id, new byte[]{0});
            case 0x2C11:
                return reply(0x5B, id, new byte[]{bud.inEarDetection});
            case 0x1101: // share mode: 0xB6 on (mode 2), 0xB5 off (mode 0)
                bud.shareMode = (byte) (in[0] == (byte) 0xB6 ? 2 : 0);
                return reply(0x5B, id, new byte[]{0});
            case 0x1401:
                return reply(0x5B, id, new byte[]{0, bud.shareMode});
            case 0x2C01: // find my buds / channel behaviour
                return reply(0x5B, id, new byte[]{0});
            case MMI_1568_LIBRARY:
            case ANC_LIBRARY: { // setting, operation (0 read, 1 write), value: status 0 and the value kept
                if (in.length < 2) {
                    return null;
                }
                int setting = id << 8 | in[0] & 0xFF;
                if (in[1] == 1) {
                    bud.librarySettings.put(setting, Arrays.copyOfRange(in, 2, in.length));
                }
                return reply(0x5B, id, join(new byte[]{in[0], in[1], 0}, bud.librarySettings.getOrDefault(setting, new byte[0])));
            }
            default:
                return null;
        }
    }

    private static byte[] systemItem(Bud bud, int item) {
        byte[] gain = ByteUtils.shortToBytes(bud.ancGain);
        switch (item) {
            case ANC_STATE:
                return new byte[]{bud.ancBand, gain[0], gain[1]};
            case PASS_THRU_GAIN:
                return gain;
            default:
                return bud.items.get(item);
        }
    }

    private static byte[] anc(Bud bud, byte[] in) {
        byte sub = in.length > 1 ? in[1] : 0;
        if (sub == 0x0A && in.length >= 4) {
            bud.ancBand = in[2];
            bud.ancMode = in[3];
        } else if (sub == 0x0B) {
            bud.ancBand = 0;
        } else if (sub == 0x0F && in.length >= 4) {
            bud.ancGain = (short) ByteUtils.bytesToInt(in[3], in[2]);
            return new byte[]{0, sub, in[2], in[3]};
        }
        return new byte[]{0, sub};
    }

    /** A key map record with each written action code turned into the code the earbuds report. */
    private static byte[] reported(byte[] keyMap) {
        byte[] entries = keyMap.clone();
        for (int i = 0; i + 4 <= entries.length; i += 8) {
            int action = ByteUtils.bytesToInt(entries[i + 3], entries[i + 2]);
            byte[] code = ByteUtils.shortToBytes(REPORTED_ACTIONS.getOrDefault(action, action).shortValue());
            entries[i + 2] = code[0];
            entries[i + 3] = code[1];
        }
        return entries;
    }

    private static int key(byte[] in) {
        return in.length < 2 ? -1 : ByteUtils.bytesToInt(in[1], in[0]);
    }

    private static byte[] reply(int type, int id, byte[] payload) {
        return new MmiRequest((byte) type, id, payload).toBytes();
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }
}
