/*
 * Stand-in for the Realtek support library's base of its Bluetooth scanner pages, which no registry
 * serves: the page's views (a toolbar over the device list), its scanner params and filter flag, and
 * the Bluetooth-enable and settings requests the pages make.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import bluetooth.ScannerParams;

import com.velnono.marley.databinding.ToolbarBinding;

public class BaseBluetoothScannerActivity extends AppCompatActivity {
    /** The page's views: the toolbar layout and the scan result list below it. */
    public static final class ScannerBinding {
        public final LinearLayout root;
        public final ToolbarBinding toolbarLayout;
        public final RecyclerView scanResultList;

        ScannerBinding(LinearLayout root, ToolbarBinding toolbarLayout, RecyclerView scanResultList) {
            this.root = root;
            this.toolbarLayout = toolbarLayout;
            this.scanResultList = scanResultList;
        }
    }

    /** Whether the page offers the scan filter entry (intent extra "SCAN_FILTER"). */
    public boolean scanFilterEnabled;
    private ScannerParams scannerParams;
    private ScannerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ToolbarBinding toolbar = ToolbarBinding.inflate(getLayoutInflater(), root, true);
        RecyclerView list = new RecyclerView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        binding = new ScannerBinding(root, toolbar, list);
        setContentView(root);
    }

    public ScannerBinding getBinding() {
        return binding;
    }

    public ScannerParams getScannerParams() {
        return scannerParams;
    }

    public void setScannerParams(ScannerParams scannerParams) {
        this.scannerParams = scannerParams;
        applyScannerParams();
    }

    /** Hands the current params to the page's scanner; pages override it. */
    public void applyScannerParams() {
    }

    /** Asks the user to switch Bluetooth on. */
    public void requestBluetoothEnable() {
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /** Makes the menu show the scan filter entry. */
    public void showScanFilter() {
        scanFilterEnabled = true;
        invalidateOptionsMenu();
    }

    /** Opens the scanner settings page for the given action (ScannerSettingsActivity checks it). */
    public void startSettings(String action) {
        startActivity(new Intent(action).setPackage(getPackageName()));
    }
}
