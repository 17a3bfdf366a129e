/*
 * Connects a device in stages and blocks the calling thread while it does. It first waits up to 15
 * seconds for the device to bond. It then makes sure A2DP and then HFP are connected, and finally
 * starts the data connection through the manager's g().f with the callback's config. Each stage
 * waits on one of the manager's monitors (t, u or v) until notified or timed out, then reads the
 * state again. Profile failures are only logged, while an unbonded device or a failed final
 * connect is rolled back through a(0) and b.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

import compat.HeadsetHelper;
import connection.GattRequest;
import logging.Logger;
import profile.ProfileManager;

public final class ConnectTask implements Runnable {

    public final GattRequest callback;
    public final BluetoothDevice device;
    public final BaseBeeProManager manager;

    public ConnectTask(BaseBeeProManager manager, BluetoothDevice bluetoothDevice,
            GattRequest callback) {
        this.manager = manager;
        this.device = bluetoothDevice;
        this.callback = callback;
    }

    // Bond state 12 is BOND_BONDED; profile state 2 is connected, 1 is connecting
    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Holding t's monitor across both the check and the wait means a notify sent by code
            // that also synchronizes on t cannot slip in between them. The wait ends on a notify
            // or after 15000 ms, so the bond state is read again below.
            synchronized (this.manager.t) {
                if (this.device.getBondState() != 12) {
                    this.manager.t.wait(15000L);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged, and the task goes on to the bond check as if the wait
            // had timed out.
            Logger.error(e.getMessage());
        }
        // Only a bonded device gets profile setup; otherwise control falls through to the reset at
        // the end.
        if (this.device.getBondState() == 12) {
            BaseBeeProManager manager = this.manager;
            // The first argument selects the profile, 2 for A2DP here and 1 for HFP below, as the
            // log messages show. The state is read for the manager's connectedDevice.
            int a2dp_status = ProfileManager.instance.getConnectionState(2, manager.connectedDevice);
            boolean connectA2dp;
            // Three cases set connectA2dp: already connected skips it, connecting waits for that
            // attempt and retries only if it did not finish, and any other state connects now.
            if (2 == a2dp_status) {
                Logger.info("A2DP already connected");
                connectA2dp = false;
            } else if (1 == a2dp_status) {
                Logger.verbose("A2DP already connecting..., wait create A2DP result", BaseBeeProManager.x);
                synchronized (manager.u) {
                    try {
                        // A notify and a timeout look the same here, so the state is read again
                        // rather than trusting the wakeup.
                        manager.u.wait(15000L);
                    } catch (InterruptedException e2) {
                        Logger.error(e2.getMessage());
                    }
                }
                int a2dp_status2 = ProfileManager.instance.getConnectionState(2, manager.connectedDevice);
                // %02X prints the state as two hex digits, so state 2 is logged as 0x02.
                Logger.debug(String.format("a2dpState = 0x%02X", Integer.valueOf(a2dp_status2)), BaseBeeProManager.y);
                if (2 == a2dp_status2) {
                    connectA2dp = false;
                } else {
                    Logger.warn("A2DP back connect failed");
                    connectA2dp = true;
                }
            } else {
                Logger.debug(String.format("a2dpState = 0x%02X", Integer.valueOf(a2dp_status)), BaseBeeProManager.y);
                connectA2dp = true;
            }
            if (connectA2dp) {
                // A false return means no attempt was started, so there is nothing to wait for.
                if (!ProfileManager.instance.connectA2dp(manager.connectedDevice)) {
                    Logger.error("connect A2DP failed");
                } else {
                    Logger.debug("wait create A2DP result", BaseBeeProManager.y);
                    synchronized (manager.u) {
                        try {
                            manager.u.wait(15000L);
                        } catch (InterruptedException e3) {
                            Logger.error(e3.getMessage());
                        }
                    }
                    int a2dp_status3 = ProfileManager.instance.getConnectionState(2, manager.connectedDevice);
                    Logger.debug(String.format("a2dpState = 0x%02X", Integer.valueOf(a2dp_status3)), BaseBeeProManager.y);
                    // A failed A2DP connect is only logged; HFP setup and the final connect still
                    // run.
                    if (2 != a2dp_status3) {
                        Logger.warn("A2DP connect failed");
                    }
                }
            }
            // HFP follows the same three cases as A2DP but waits on v instead of u.
            BaseBeeProManager manager3 = this.manager;
            int hfp_status = ProfileManager.instance.getConnectionState(1, manager3.connectedDevice);
            boolean connectHfp;
            if (2 == hfp_status) {
                Logger.info("HFP already connected");
                connectHfp = false;
            } else if (1 == hfp_status) {
                Logger.verbose("HFP already connecting..., wait create hfp result", BaseBeeProManager.x);
                synchronized (manager3.v) {
                    try {
                        manager3.v.wait(15000L);
                    } catch (InterruptedException e4) {
                        Logger.error(e4.getMessage());
                    }
                }
                // Overwriting hfp_status makes the later log report the rechecked state instead of
                // the first reading.
                hfp_status = ProfileManager.instance.getConnectionState(1, manager3.connectedDevice);
                Logger.debug(String.format("hfpState = 0x%02X", Integer.valueOf(hfp_status)), BaseBeeProManager.y);
                if (2 == hfp_status) {
                    connectHfp = false;
                } else {
                    Logger.warn("hfp back connect failed");
                    connectHfp = true;
                }
            } else {
                connectHfp = true;
            }
            if (connectHfp) {
                Logger.debug(String.format("hfpState = 0x%02X", Integer.valueOf(hfp_status)), BaseBeeProManager.y);
                ProfileManager profileManager = ProfileManager.instance;
                String address = manager3.connectedDevice.getAddress();
                // The device is looked up again by address through the adapter, and a null result
                // counts as a failed attempt.
                BluetoothDevice remoteDevice = profileManager.adapter.getRemoteDevice(address);
                boolean hfpConnecting;
                if (remoteDevice != null) {
                    BluetoothHeadset headset = profileManager.headset;
                    if (headset != null) {
                        // An already connected headset still counts as success, so the wait on v
                        // below still runs and can last the full 15 seconds.
                        if (headset.getConnectionState(remoteDevice) == 2) {
                            Logger.error("BluetoothHeadset profile is already connected");
                            hfpConnecting = true;
                        } else {
                            hfpConnecting = HeadsetHelper.connect(profileManager.headset, remoteDevice);
                        }
                    } else {
                        // Without a headset proxy, bindProfile(1) is called and this attempt
                        // counts as failed without any wait.
                        Logger.error("BluetoothHeadset service is not connected");
                        profileManager.bindProfile(1);
                        hfpConnecting = false;
                    }
                } else {
                    hfpConnecting = false;
                }
                if (!hfpConnecting) {
                    Logger.error("connect Hfp failed");
                } else {
                    Logger.debug("wait create hfp result", BaseBeeProManager.y);
                    synchronized (manager3.v) {
                        try {
                            manager3.v.wait(15000L);
                        } catch (InterruptedException e5) {
                            Logger.error(e5.getMessage());
                        }
                    }
                    int hfp_status2 = ProfileManager.instance.getConnectionState(1, manager3.connectedDevice);
                    Logger.debug(String.format("hfpState = 0x%02X", Integer.valueOf(hfp_status2)), BaseBeeProManager.y);
                    if (2 != hfp_status2) {
                        Logger.warn("hfp connect failed");
                    }
                }
            }
            // This step runs whether or not A2DP and HFP came up. By now the thread may have
            // waited up to 75 seconds: 15 for bonding, plus 30 for each profile when an
            // in-progress attempt times out and a new one is made.
            this.manager.a(1);
            // A false return from f is rolled back with a(0) and b, the same steps taken for an
            // unbonded device.
            if (!this.manager.g().f(this.device, null, this.callback.config, 0)) {
                Logger.error("connect failed");
                this.manager.a(0);
                BaseBeeProManager manager4 = this.manager;
                manager4.b(manager4.f, manager4.connectedDevice);
            }
            // Returning here keeps the success path away from the reset below.
            return;
        }
        // Reached only when the device is still not bonded after the wait.
        this.manager.a(0);
        BaseBeeProManager manager5 = this.manager;
        manager5.b(manager5.f, manager5.connectedDevice);
    }
}
