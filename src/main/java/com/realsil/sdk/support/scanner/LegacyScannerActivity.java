/*
 * Shows a list of Bluetooth devices found by a LegacyBluetoothScanner and lets the user start and
 * stop scanning from the toolbar menu. onCreate reads scanner params, the filter flag and a title
 * from the launching intent. It then builds the scanner with the shared callback and wires the
 * result list to a DeviceAdapter. The callback posts menu refreshes and found devices to the UI
 * thread, and the menu is rebuilt from scanner.isScanning(). onResume starts a scan and onPause
 * stops it, so scanning runs only while the activity is in the foreground; onDestroy sets
 * destroyed and releases the scanner.
 */
package com.realsil.sdk.support.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import bluetooth.ScannerCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.informuser.UnbondDevicesTask;

import bluetooth.LegacyBluetoothScanner;
import bluetooth.ScanResult;
import bluetooth.ScannerParams;

import com.velnono.marley.R;

import compat.IntentExtras;

import decoration.ListDividerDecoration;

import logging.scanner.Logger;

import manager.ClassicScanManager;
import manager.ScanManager;

import runnables.ScanResultTask;

import scannerui.DeviceAdapter;
import scannerui.LegacyDeviceListener;

/**
 * Its filter menu item opens settings with the BT_SCAN_FILTER action, which
 * ScannerSettingsActivity answers with the fragment from ScannerFilterFragmentFactory.
 */
public final class LegacyScannerActivity extends BaseBluetoothScannerActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned in onCreate; startScan, onPause, onCreateOptionsMenu and the menu handlers
     * dereference it without a null check, so they rely on onCreate having run first.
     */
    public LegacyBluetoothScanner scanner;
    public DeviceAdapter adapter;
    /**
     * Set in onDestroy and checked by every callback method, so scan events arriving after
     * destruction are dropped instead of touching a finished activity.
     */
    public boolean destroyed;

    // Scan events are handed to the UI thread as long as the activity is alive.
    public final ScannerCallback callback = new ScannerCallback() {
        @Override
        public final void onScanStateChanged() {
            // A state change only rebuilds the menu; onCreateOptionsMenu then reads isScanning()
            // to choose between the scan and stop items.
            if (!LegacyScannerActivity.this.destroyed) {
                LegacyScannerActivity.this.runOnUiThread(LegacyScannerActivity.this::invalidateOptionsMenu);
            }
        }

        @Override
        public final void onDeviceFound(ScanResult scanResult) {
            if (!LegacyScannerActivity.this.destroyed) {
                ScanManager scanManager = LegacyScannerActivity.this.scanner;
                // Results that arrive after the scan has stopped, or before the scanner field is
                // assigned, are discarded, so the list only grows during an active scan.
                if (scanManager != null && scanManager.isScanning()) {
                    LegacyScannerActivity activity = LegacyScannerActivity.this;
                    activity.runOnUiThread(new ScanResultTask(4, activity, scanResult));
                }
            }
        }

        @Override
        public final void onScanStopped() {
            if (!LegacyScannerActivity.this.destroyed) {
                LegacyScannerActivity.this.runOnUiThread(LegacyScannerActivity.this::invalidateOptionsMenu);
            }
        }
    };

    @Override
    public final void applyScannerParams() {
        // Pushes the params currently held by the base activity into the scanner; while the
        // scanner is still null this does nothing.
        ScanManager scanManager = this.scanner;
        if (scanManager != null) {
            scanManager.scannerParams = getScannerParams();
        }
    }

    /**
     * Synchronized on the activity, so calls from onResume and the scan menu item cannot overlap.
     * With Bluetooth off it only asks the user to enable it and returns, leaving the list and
     * scanner untouched. Otherwise the adapter is pointed at the scanner's device list before
     * scanning starts, so new results land in the list being shown.
     */
    public final synchronized void startScan() {
        ScanManager scanner = this.scanner;
        if (!scanner.isBluetoothEnabled()) {
            if (!scanner.isBluetoothEnabled()) {
                requestBluetoothEnable();
                return;
            }
        }
        DeviceAdapter adapter = this.adapter;
        adapter.setDevices(scanner.getDeviceList());
        this.scanner.startScan();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title;
        if (intent != null) {
            setScannerParams((ScannerParams) IntentExtras.getParcelableExtra(intent, "scannerParams", ScannerParams.class));
            this.scanFilterEnabled = intent.getBooleanExtra("SCAN_FILTER", false);
            title = intent.getStringExtra("title");
        } else {
            title = null;
        }
        // A missing intent or title extra leaves title null, which is passed straight to the
        // toolbar.
        getBinding().toolbarLayout.toolbar.setTitle(title);
        setSupportActionBar(getBinding().toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Falls back to default params when the intent carried none, so the scanner built below
        // always receives a non-null ScannerParams.
        if (getScannerParams() == null) {
            Logger.w("create new ScannerParams");
            setScannerParams(new ScannerParams());
        }
        if (this.scanFilterEnabled) {
            showScanFilter();
        }
        this.scanner = new LegacyBluetoothScanner(this, getScannerParams(), this.callback);
        LegacyBluetoothScanner bluetoothScanner = this.scanner;
        // Without a Bluetooth adapter the device cannot scan at all.
        if (bluetoothScanner.bluetoothAdapter == null) {
            Logger.e("This device do not support Bluetooth");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This device do not support Bluetooth");
            builder.create().show();
            // finish() does not return from onCreate, so the list setup below still runs and
            // adapter is still assigned.
            finish();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView resultList = getBinding().scanResultList;
        resultList.setLayoutManager(layoutManager);
        resultList.setHasFixedSize(true);
        resultList.addItemDecoration(new ListDividerDecoration(this));
        this.adapter = new DeviceAdapter(this, new LegacyDeviceListener(this));
        resultList.setAdapter(this.adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rtksdk_menu_scanner, menu);
        MenuItem filterItem = menu.findItem(R.id.menu_scan_filter);
        filterItem.setVisible(this.scanFilterEnabled);
        ScanManager scanner = this.scanner;
        // Scanning state decides which of the scan and stop items is visible; while scanning, the
        // refresh item shows an indeterminate progress view.
        if (!scanner.isScanning()) {
            MenuItem stopItem = menu.findItem(R.id.menu_stop);
            stopItem.setVisible(false);
            MenuItem scanItem = menu.findItem(R.id.menu_scan);
            scanItem.setVisible(true);
            menu.findItem(R.id.menu_refresh).setActionView(null);
        } else {
            MenuItem stopItem = menu.findItem(R.id.menu_stop);
            stopItem.setVisible(true);
            MenuItem scanItem = menu.findItem(R.id.menu_scan);
            scanItem.setVisible(false);
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is raised before release, so callback methods fired during or after release
        // skip their UI work.
        this.destroyed = true;
        ClassicScanManager bluetoothScanner = this.scanner;
        if (bluetoothScanner != null) {
            bluetoothScanner.release();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Every item other than Up is handled here and consumed with true, including ids that
        // match none of the branches.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.menu_scan) {
                startScan();
            } else if (itemId == R.id.menu_stop) {
                ScanManager scanManager = this.scanner;
                scanManager.stopScan();
            } else if (itemId == R.id.menu_scan_filter) {
                startSettings("rtk.action.settings.BT_SCAN_FILTER");
            } else if (itemId == R.id.menu_scan_unbond_alldevices) {
                // Unbonding runs on a new thread so it does not block the UI thread.
                new Thread(new UnbondDevicesTask(4)).start();
            }
            return true;
        }
        ScanManager scanManager = this.scanner;
        // Scanning is stopped before leaving through the back dispatcher.
        scanManager.stopScan();
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onPause() {
        ScanManager scanner = this.scanner;
        // Stops scanning whenever the activity leaves the foreground; onResume starts it again.
        scanner.stopScan();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        startScan();
    }
}
