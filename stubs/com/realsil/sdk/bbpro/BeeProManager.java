/*
 * Stand-in for the Realtek BeePro SDK's manager (com.realsil.sdk.bbpro.BeeProManager), which no
 * registry serves: one instance per process, holding the configuration the app gives it.
 */
package com.realsil.sdk.bbpro;

import android.content.Context;

import beepro.BeeProConfig;
import headset.BeeProListener;
import vendor.CommandManager;

import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

public class BeeProManager extends BaseBeeProManager {
    private static volatile BeeProManager instance;
    public BeeProConfig config = new BeeProConfig();
    private final CommandManager commandManager = new CommandManager();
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

    private final CommandClient commandClient = new CommandClient();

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
}
