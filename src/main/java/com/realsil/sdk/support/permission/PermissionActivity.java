/*
 * Shows a permission screen with optional cards and switch-style buttons for battery optimization,
 * location and notifications. The cards shown depend on bit flags in the launching intent.
 * onCreate builds the views through a lookup cache and wires click listeners. It then creates a
 * main-looper handler and registers a receiver for location mode changes, and onDestroy undoes
 * both. onResume re-reads location and notification state and paints each button's text and color,
 * while the receiver relabels the location button between resumes by sending messages 1 or 2 to
 * the handler.
 */
package com.realsil.sdk.support.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.realsil.sdk.support.base.BaseActivity;

import java.util.LinkedHashMap;


import kotlin.jvm.internal.Intrinsics;

import ui.ClickHandler;
import ui.SharedClickListener;

import app.ui.handlers.ClickDispatcher;

import logging.Logger;

public final class PermissionActivity extends BaseActivity {
    /**
     * Used when the intent carries no "indicator" extra, so neither optional card is shown.
     */
    public static final int DEFAULT_INDICATOR = 0;
    /**
     * Bit 0 (value 1) shows the background-running card and its button; bit 1 (value 2) shows the
     * battery optimization card.
     */
    public int indicatorFlags;
    public Toolbar toolbar;

    /**
     * Volatile because the receiver reads it while onCreate and onDestroy write it; it is null
     * before onCreate and after onDestroy.
     */
    public volatile StateHandler stateHandler;


    public PermissionActivity() {
        super();
        // The cache must exist before the first findCachedView call, which dereferences it without
        // a null check.
        LinkedHashMap cache = new LinkedHashMap();
        this.viewCache = cache;
    }

    public LinkedHashMap viewCache;

    /**
     * Returns a cached view by id, or looks it up with findViewById and caches it; a missing view
     * is not cached, so later calls look it up again.
     */
    public final View findCachedView(int id) {
        LinkedHashMap<Integer, View> cache = this.viewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
                return view;
            }
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, or every findViewById below returns null.
        this.setContentView(com.velnono.marley.R.layout.rtk_support_activity_permission);
        Intent intent = this.getIntent();
        String title = null;
        // Without an intent the flags stay 0 and the toolbar title is set to null.
        if (intent != null) {
            this.indicatorFlags = intent.getIntExtra("indicator", DEFAULT_INDICATOR);
            title = intent.getStringExtra("title");
        }

        this.toolbar = (Toolbar) this.findViewById(com.velnono.marley.R.id.toolbar_actionbar);
        Toolbar actionBarToolbar = this.toolbar;
        if (actionBarToolbar != null) {
            actionBarToolbar.setTitle(title);
            this.setSupportActionBar(this.toolbar);
            if (this.getSupportActionBar() != null) {
                ActionBar actionBar = this.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Toolbar navigationToolbar = this.toolbar;
            Intrinsics.checkNotNull(navigationToolbar);
            // The navigation icon gets the same listener class as the notification button, told
            // apart by the second argument (0 here, 1 below).
            navigationToolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
        }

        // Example: flags 3 show both cards; flags 2 hide this card and show only the battery
        // optimization card.
        if ((1 & this.indicatorFlags) == 1) {
            ((MaterialCardView) this.findCachedView(com.velnono.marley.R.id.backgroundRunningCardView)).setVisibility(View.VISIBLE);
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetBackgroundRunning)).setOnClickListener(new ClickDispatcher(8, this));
        } else {
            ((MaterialCardView) this.findCachedView(com.velnono.marley.R.id.backgroundRunningCardView)).setVisibility(View.GONE);
        }

        // Masks bit 1, so the result is 2 exactly when that bit is set.
        if ((1 << 1 & this.indicatorFlags) == 2) {
            ((MaterialCardView) this.findCachedView(com.velnono.marley.R.id.batteryOptimizationCardView)).setVisibility(View.VISIBLE);
        } else {
            ((MaterialCardView) this.findCachedView(com.velnono.marley.R.id.batteryOptimizationCardView)).setVisibility(View.GONE);
        }

        // The button is shown unless the app is already exempt from battery optimizations
        boolean showBatteryButton;
        PowerManager powerManager = ((PowerManager) this.getSystemService(POWER_SERVICE));
        // The button also stays visible when PowerManager is unavailable, since the exemption
        // state cannot be checked.
        showBatteryButton = powerManager == null || !powerManager.isIgnoringBatteryOptimizations(this.getPackageName());

        if (showBatteryButton) {
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetBatteryOptimize)).setVisibility(View.VISIBLE);
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetBatteryOptimize)).setOnClickListener(new ClickHandler(5, this));
        } else {
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetBatteryOptimize)).setVisibility(View.GONE);
        }

        ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetLocation)).setOnClickListener(new SharedClickListener(6, this));
        ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetNotification)).setOnClickListener(new ActionClickListener(this, 1));
        // Bound to the main looper so handleMessage can touch views; it is created before the
        // receiver is registered because the receiver dereferences it.
        this.stateHandler = new StateHandler(this.getMainLooper());
        IntentFilter filter = new IntentFilter("android.location.MODE_CHANGED");
        // Registered here and unregistered in onDestroy.
        this.registerReceiver(this.locationModeReceiver, filter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because unregisterReceiver throws if the receiver was never registered, for
        // example when onCreate failed earlier.
        try {
            this.unregisterReceiver(this.locationModeReceiver);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        if (this.stateHandler != null) {
            StateHandler handler = this.stateHandler;
            Intrinsics.checkNotNull(handler);
            // Drops queued messages so none update views after the activity is destroyed, and
            // nulling the field marks the handler as gone.
            handler.removeCallbacksAndMessages(null);
            this.stateHandler = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Every item is reported as handled without any action, so no selection reaches the
        // superclass.
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // State is re-read on every resume, so changes made in system settings show up when the
        // user returns.
        LocationManager locationManager = (LocationManager) this.getSystemService("location");
        boolean locationEnabled = true;
        boolean networkEnabled = false;

        // From API 28 one system call reports the location switch; below it, location counts as on
        // if either the GPS or the network provider is on.
        if (Build.VERSION.SDK_INT >= 28) {
            if (locationManager == null || !locationManager.isLocationEnabled()) {
                locationEnabled = false;
            }
        } else {
            // Example: GPS off and network on gives gpsEnabled false and networkEnabled true, so
            // locationEnabled stays true.
            boolean gpsEnabled = locationManager != null && (locationManager.isProviderEnabled("gps"));
            if (locationManager != null && (locationManager.isProviderEnabled("network"))) {
                networkEnabled = true;
            }
            if (!gpsEnabled && !networkEnabled) {
                locationEnabled = false;
            }
        }

        // On shows the on text in green; off shows the off text in red.
        if (locationEnabled) {
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetLocation)).setText(com.velnono.marley.R.string.rtk_switchTextOn);
            MaterialButton locationButton = (MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetLocation);
            locationButton.setTextColor(ContextCompat.getColor(this, com.velnono.marley.R.color.material_green_500));
        } else {
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetLocation)).setText(com.velnono.marley.R.string.rtk_switchTextOff);
            MaterialButton locationButton = (MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetLocation);
            locationButton.setTextColor(ContextCompat.getColor(this, com.velnono.marley.R.color.material_red_500));
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
        if (notificationManager.areNotificationsEnabled()) {
            ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetNotification)).setText(com.velnono.marley.R.string.rtk_switchTextOn);
            MaterialButton notificationButton = (MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetNotification);
            notificationButton.setTextColor(ContextCompat.getColor(this, com.velnono.marley.R.color.material_green_500));
            // Returning early skips the off branch below.
            return;
        }

        ((MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetNotification)).setText(com.velnono.marley.R.string.rtk_switchTextOff);
        MaterialButton notificationButton = (MaterialButton) this.findCachedView(com.velnono.marley.R.id.btnSetNotification);
        notificationButton.setTextColor(ContextCompat.getColor(this, com.velnono.marley.R.color.material_red_500));
    }

    public final class StateHandler extends Handler {
        public StateHandler(Looper looper) {
            super(looper);
        }

        // Message 1 shows the location switch as on, message 2 as off
        @Override
        public final void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Any value other than 1 or 2 is logged as unknown and changes nothing.
            int what = msg.what;
            if (what != 1) {
                if (what != 2) {
                    String tag = "PermissionActivity";
                    StringBuilder message = new StringBuilder("received an unknown message : ");
                    Log.e(tag, message.append(msg.what).toString());
                    return;
                }
                MaterialButton locationButton = (MaterialButton) PermissionActivity.this.findCachedView(com.velnono.marley.R.id.btnSetLocation);
                // Only the label changes here; the text color stays as onResume last set it.
                locationButton.setText(com.velnono.marley.R.string.rtk_switchTextOff);
                return;
            }

            MaterialButton locationButton = (MaterialButton) PermissionActivity.this.findCachedView(com.velnono.marley.R.id.btnSetLocation);
            locationButton.setText(com.velnono.marley.R.string.rtk_switchTextOn);
        }
    }

    /**
     * Turns location mode broadcasts into handler messages instead of updating views directly.
     */
    public final BroadcastReceiver locationModeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // Only the mode-change action is acted on; the filter registered in onCreate already
            // limits it to that action.
            if (Intrinsics.areEqual("android.location.MODE_CHANGED", intent.getAction())) {
                boolean locationEnabled = PermissionActivity.this.isLocationEnabled();
                // A message is sent only when isExternalDisplayOn() returns true; otherwise the
                // button keeps its label until the next onResume.
                if (PermissionActivity.this.isExternalDisplayOn()) {
                    StateHandler handler;
                    int what;
                    if (!locationEnabled) {
                        handler = PermissionActivity.this.stateHandler;
                        Intrinsics.checkNotNull(handler);
                        what = 2;
                    } else {
                        handler = PermissionActivity.this.stateHandler;
                        Intrinsics.checkNotNull(handler);
                        what = 1;
                    }
                    // An empty message with what 1 (enabled) or 2 (disabled) is posted to the
                    // main-looper handler, which relabels the location button.
                    handler.sendEmptyMessage(what);
                }
            }
        }
    };
}
