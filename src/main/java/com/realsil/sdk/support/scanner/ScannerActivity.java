/*
 * Shows devices found by a BluetoothScanner and lets the user turn scanning on and off from the
 * toolbar menu. onCreate takes scanner params, the filter flag and a title from the intent, falls
 * back to default params, builds the scanner with the callback and attaches a DeviceAdapter to the
 * result list. Scanning is switched through scanner.setScanning(true/false) in startScan, the stop
 * and Up items and onPause. The callback posts found devices and menu refreshes to the UI thread
 * until destroyed is set in onDestroy, which also releases the scanner.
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

import bluetooth.BluetoothScanner;
import bluetooth.ScanResult;
import bluetooth.ScannerParams;

import com.velnono.marley.R;

import compat.IntentExtras;

import decoration.ListDividerDecoration;

import logging.scanner.Logger;

import manager.ScanManager;

import scannerui.DeviceAdapter;
import scannerui.ScanDeviceListener;

import app.fragment.error.TaskRunnable;

/**
 * Its filter menu item opens settings with the BT_LE_SCAN_FILTER action, so
 * ScannerSettingsActivity shows the fragment from LeScannerFilterFragmentFactory.
 */
public final class ScannerActivity extends BaseBluetoothScannerActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned in onCreate and used without null checks by startScan, onPause, onCreateOptionsMenu
     * and the menu handlers, so those depend on onCreate having run.
     */
    public BluetoothScanner scanner;

    public DeviceAdapter adapter;

    /**
     * Once true, every callback method returns without posting to the UI thread.
     */
    public boolean destroyed;

    // Scan events are handed to the UI thread as long as the activity is alive.
    public final ScannerCallback callback = new ScannerCallback() {
        @Override
        public final void onScanStateChanged() {
            // Only the menu is refreshed; onCreateOptionsMenu reads isScanning() to decide which
            // items appear.
            if (!ScannerActivity.this.destroyed) {
                ScannerActivity.this.runOnUiThread(ScannerActivity.this::invalidateOptionsMenu);
            }
        }

        @Override
        public final void onDeviceFound(ScanResult deviceInfo) {
            if (!ScannerActivity.this.destroyed) {
                ScanManager scanManager = ScannerActivity.this.scanner;
                // A device is posted as a TaskRunnable only while a scan is running, so late
                // results after a stop never reach the list.
                if (scanManager != null && scanManager.isScanning()) {
                    ScannerActivity activity = ScannerActivity.this;
                    activity.runOnUiThread(new TaskRunnable(8, activity, deviceInfo));
                }
            }
        }

        @Override
        public final void onScanStopped() {
            if (!ScannerActivity.this.destroyed) {
                ScannerActivity.this.runOnUiThread(ScannerActivity.this::invalidateOptionsMenu);
            }
        }
    };

    @Override
    public final void applyScannerParams() {
        // Copies the base activity's current params into the scanner; a call made while scanner is
        // null is ignored.
        ScanManager scanManager = this.scanner;
        if (scanManager != null) {
            scanManager.scannerParams = getScannerParams();
        }
    }

    /**
     * Synchronized, so the onResume call and the scan menu call run one at a time. With Bluetooth
     * disabled it requests enabling and returns without touching the list. Otherwise the adapter
     * is given the scanner's device list first, then scanning is switched on, so found devices
     * appear in the displayed list.
     */
    public final synchronized void startScan() {
        ScanManager scanManager = this.scanner;

        if (!scanManager.isBluetoothEnabled()) {
            if (!scanManager.isBluetoothEnabled()) {
                requestBluetoothEnable();
                return;
            }
        }

        DeviceAdapter deviceAdapter = this.adapter;

        deviceAdapter.setDevices(scanManager.getDeviceList());
        scanManager.setScanning(true);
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
        getBinding().toolbarLayout.toolbar.setTitle(title);
        setSupportActionBar(getBinding().toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Guarantees the BluetoothScanner below is built with non-null params even when the intent
        // supplied none.
        if (getScannerParams() == null) {
            Logger.w("create new ScannerParams");
            setScannerParams(new ScannerParams());
        }
        if (this.scanFilterEnabled) {
            showScanFilter();
        }
        this.scanner = new BluetoothScanner(this, getScannerParams(), this.callback);
        BluetoothScanner bluetoothScanner = this.scanner;
        // Without a Bluetooth adapter the device cannot scan at all.
        if (bluetoothScanner.bluetoothAdapter == null) {
            Logger.e("This device do not support Bluetooth");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This device do not support Bluetooth");
            builder.create().show();
            // Execution continues after finish(), so the result list and adapter are still set up.
            finish();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        RecyclerView resultList = getBinding().scanResultList;

        resultList.setLayoutManager(layoutManager);

        resultList.setHasFixedSize(true);

        resultList.addItemDecoration(new ListDividerDecoration(this));
        this.adapter = new DeviceAdapter(this, new ScanDeviceListener(this));
        resultList.setAdapter(this.adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rtksdk_menu_scanner, menu);
        MenuItem filterItem = menu.findItem(R.id.menu_scan_filter);
        filterItem.setVisible(this.scanFilterEnabled);
        ScanManager scanner = this.scanner;
        // Not scanning shows the scan item and clears the progress view; scanning shows the stop
        // item and puts an indeterminate progress view on the refresh item.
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
        // Raised before release so callbacks firing during release do no UI work.
        this.destroyed = true;
        ScanManager scanManager = this.scanner;
        if (scanManager != null) {
            scanManager.release();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            // The nested checks pick at most one action; an unmatched id does nothing, and every
            // non-Up item returns true.
            if (itemId != R.id.menu_scan) {
                if (itemId != R.id.menu_stop) {
                    if (itemId != R.id.menu_scan_filter) {
                        if (itemId == R.id.menu_scan_unbond_alldevices)
                            new Thread(new UnbondDevicesTask(5)).start();
                    } else {
                        startSettings("rtk.action.settings.BT_LE_SCAN_FILTER");
                    }
                } else {
                    ScanManager scanManager = this.scanner;
                    scanManager.setScanning(false);
                }
            } else {
                startScan();
            }
        } else {
            ScanManager scanManager = this.scanner;
            // Scanning is switched off before the back dispatcher closes the screen.
            scanManager.setScanning(false);
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public final void onPause() {
        ScanManager scanManager = this.scanner;
        // Turns scanning off when the activity leaves the foreground; onResume turns it back on.
        scanManager.setScanning(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        startScan();
    }
}
