/*
 * Stand-in for the Realtek BeePro SDK's manager (com.realsil.sdk.bbpro.BeeProManager), which no
 * registry serves: one instance per process, holding the configuration the app gives it, and the
 * way to the connected earbuds (the earbuds stand-in) for its command clients.
 */
package com.realsil.sdk.bbpro;

import android.content.Context;

import app.bluetooth.MessageListener;
import app.headset.HeadsetStateListener;

import beepro.BeeProConfig;
import headset.BeeProListener;
import vendor.CommandManager;

import gesture.GestureSlot;

import packet.CommandPacket;

import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BeeProManager extends BaseBeeProManager {
    private static volatile BeeProManager instance;
    public BeeProConfig config = new BeeProConfig();
    private final CommandManager commandManager = new CommandManager(this);
    private final java.util.List<BeeProListener> stateCallbacks =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    private BeeProManager(Context context) {
        super(context);
    }

    public static BeeProManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BeeProManager.class) {
                if (instance == null) {
                    instance = new BeeProManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void configure(BeeProConfig config) {
        this.config = config;
    }

    private final CommandClient commandClient = new CommandClient(this);

    /** The client that sends the earbuds' commands (modes, gestures). */
    public CommandClient getCommandClient() {
        return commandClient;
    }

    /** The same command client, under the name the reset steps use. */
    public CommandClient getController() {
        return commandClient;
    }

    /** The client that sends vendor commands to the connected earbuds. */
    public CommandManager getCommandManager() {
        return commandManager;
    }

    public void registerStateCallback(BeeProListener callback) {
        if (callback != null && !stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    public void unregisterStateCallback(BeeProListener callback) {
        stateCallbacks.remove(callback);
    }

    /** Sends the earbuds' status to the listeners. */
    void reportStatus() {
        for (MessageListener listener : listeners) {
            reportStatus(listener);
        }
    }

    /**
     * Sends a vendor command to the connected earbuds; their gesture table answers it, to the
     * listeners of the manager and of its command manager. False when nothing is connected or
     * the earbuds refuse it.
     */
    public boolean send(CommandPacket packet) {
        ArrayList<GestureSlot> table = isConnected() ? earbuds.command(packet.opcode, packet.parameters) : null;
        if (table == null) {
            return false;
        }
        Set<MessageListener> all = new LinkedHashSet<>(listeners);
        all.addAll(commandManager.listeners);
        for (MessageListener listener : all) {
            if (listener instanceof HeadsetStateListener) {
                ((HeadsetStateListener) listener).onList(table);
            }
        }
        return true;
    }
}
