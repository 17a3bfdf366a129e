// Stand-in for the Realtek support library's maker of the classic scanner's filter page, which no registry serves.
package scannerui;

import com.velnono.marley.R;

import preference.FilterPreferenceFragment;

public final class ScannerFilterFragmentFactory {
    private ScannerFilterFragmentFactory() {
    }

    /** The classic scan's filter (read by manager.ClassicScanManager). */
    public static FilterPreferenceFragment newInstance() {
        return FilterPreferenceFragment.newInstance(R.xml.rtk_pref_bt_scan_filter);
    }
}
