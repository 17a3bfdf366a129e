/*
 * Stand-in for the Realtek support library's LE scanner page, which no registry serves: a scanner
 * page like ScannerActivity, scanning with BluetoothScanner while resumed; found devices reach its
 * list through app.fragment.error.TaskRunnable (kind 7).
 */
package com.realsil.sdk.support.scanner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.fragment.error.TaskRunnable;

import bluetooth.BluetoothScanner;
import bluetooth.ScanResult;
import bluetooth.ScannerCallback;
import bluetooth.ScannerParams;

import com.velnono.marley.R;

import compat.IntentExtras;

import decoration.ListDividerDecoration;

import scannerui.DeviceAdapter;
import scannerui.DeviceResult;

public final class LeScannerActivity extends BaseBluetoothScannerActivity {
    public BluetoothScanner scanner;
    /** The device list adapter (TaskRunnable kind 7 adds found devices to it). */
    public DeviceAdapter deviceAdapter;

    private final ScannerCallback callback = new ScannerCallback() {
        @Override
        public void onScanStateChanged() {
            if (!isDestroyed()) runOnUiThread(LeScannerActivity.this::invalidateOptionsMenu);
        }

        @Override
        public void onDeviceFound(ScanResult result) {
            if (!isDestroyed() && scanner != null && scanner.isScanning()) {
                runOnUiThread(new TaskRunnable(7, LeScannerActivity.this, result));
            }
        }

        @Override
        public void onScanStopped() {
            if (!isDestroyed()) runOnUiThread(LeScannerActivity.this::invalidateOptionsMenu);
        }
    };

    @Override
    public void applyScannerParams() {
        if (scanner != null) scanner.scannerParams = getScannerParams();
    }

    private synchronized void startScan() {
        if (!scanner.isBluetoothEnabled()) {
            requestBluetoothEnable();
            return;
        }
        deviceAdapter.setDevices(scanner.getDeviceList());
        scanner.setScanning(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = null;
        if (getIntent() != null) {
            setScannerParams(IntentExtras.getParcelableExtra(getIntent(), "scannerParams", ScannerParams.class));
            scanFilterEnabled = getIntent().getBooleanExtra("SCAN_FILTER", false);
            title = getIntent().getStringExtra("title");
        }
        getBinding().toolbarLayout.toolbar.setTitle(title);
        setSupportActionBar(getBinding().toolbarLayout.toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getScannerParams() == null) setScannerParams(new ScannerParams());
        scanner = new BluetoothScanner(this, getScannerParams(), callback);
        if (scanner.bluetoothAdapter == null) {
            new AlertDialog.Builder(this).setMessage("This device do not support Bluetooth").show();
            finish();
        }
        getBinding().scanResultList.setLayoutManager(new LinearLayoutManager(this));
        getBinding().scanResultList.setHasFixedSize(true);
        getBinding().scanResultList.addItemDecoration(new ListDividerDecoration(this));
        deviceAdapter = new DeviceAdapter(this, result -> {
            scanner.setScanning(false);
            DeviceResult.deliver(this, result);
        });
        getBinding().scanResultList.setAdapter(deviceAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rtksdk_menu_scanner, menu);
        menu.findItem(R.id.menu_scan_filter).setVisible(scanFilterEnabled);
        boolean scanning = scanner.isScanning();
        menu.findItem(R.id.menu_stop).setVisible(scanning);
        menu.findItem(R.id.menu_scan).setVisible(!scanning);
        if (scanning) {
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
        } else {
            menu.findItem(R.id.menu_refresh).setActionView(null);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            scanner.setScanning(false);
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.menu_scan) {
            startScan();
        } else if (id == R.id.menu_stop) {
            scanner.setScanning(false);
        } else if (id == R.id.menu_scan_filter) {
            startSettings("rtk.action.settings.BT_LE_SCAN_FILTER");
        } else if (id == R.id.menu_scan_unbond_alldevices) {
            new Thread(bluetooth.BondHelper.INSTANCE::unbondAll).start();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onPause() {
        scanner.setScanning(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) scanner.release();
    }
}
