/*
 * Stand-in for the Realtek BeePro SDK's manager (com.realsil.sdk.bbpro.BeeProManager), which no
 * registry serves: one instance per process, holding the configuration the app gives it.
 */
package com.realsil.sdk.bbpro;

import android.content.Context;

import beepro.BeeProConfig;

import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

public class BeeProManager extends BaseBeeProManager {
    private static volatile BeeProManager instance;
    public BeeProConfig config = new BeeProConfig();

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
}
