/*
 * Builds a settings screen whose content depends on the intent action. BT_SCAN_FILTER and
 * BT_LE_SCAN_FILTER each place a different filter preference fragment into fragment_content and
 * retitle the toolbar. Any other or missing action leaves only the toolbar with the general
 * settings title.
 */
package com.realsil.sdk.support.scanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.velnono.marley.R;
import com.realsil.sdk.support.base.BaseActivity;

import preference.FilterPreferenceFragment;

import scannerui.LeScannerFilterFragmentFactory;
import scannerui.ScannerFilterFragmentFactory;

import ui.NavigationClickListener;

public class ScannerSettingsActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String action;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_activity_settings);
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getAction();
        } else {
            // A null intent is treated like an unknown action, so no fragment is added.
            action = null;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.rtk_title_settings);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavigationClickListener(7, this));
        // equals is called on the constant, so a null action matches neither branch instead of
        // throwing.
        if ("rtk.action.settings.BT_SCAN_FILTER".equals(action)) {
            toolbar.setTitle(R.string.rtk_title_bt_scan_filter);

            FragmentManager fragmentManager = getSupportFragmentManager();

            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            FilterPreferenceFragment fragment = ScannerFilterFragmentFactory.newInstance();

            // replace swaps out whatever fragment currently occupies fragment_content; the
            // distinct tags let findFragmentByTag tell the two filter fragments apart.
            fragmentTransaction.replace(R.id.fragment_content, fragment,
                    "ScannerFilterPreferenceFragment");
            fragmentTransaction.commit();
        } else if ("rtk.action.settings.BT_LE_SCAN_FILTER".equals(action)) {
            toolbar.setTitle(R.string.rtk_title_bt_scan_filter);

            FragmentManager fragmentManager = getSupportFragmentManager();

            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // LeScannerFilterFragmentFactory supplies the fragment for the action that
            // ScannerActivity sends, while the branch above serves LegacyScannerActivity.
            FilterPreferenceFragment fragment = LeScannerFilterFragmentFactory.newInstance();

            fragmentTransaction.replace(R.id.fragment_content, fragment,
                    "LeScannerFilterPreferenceFragment");
            fragmentTransaction.commit();
        }
    }
}
