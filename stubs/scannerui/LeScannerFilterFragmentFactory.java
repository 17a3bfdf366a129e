// Stand-in for the Realtek support library's maker of the LE scanner's filter page, which no registry serves.
package scannerui;

import com.velnono.marley.R;

import preference.FilterPreferenceFragment;

public final class LeScannerFilterFragmentFactory {
    private LeScannerFilterFragmentFactory() {
    }

    /** The LE scan's filter (read by bluetooth.BluetoothScanner). */
    public static FilterPreferenceFragment newInstance() {
        return FilterPreferenceFragment.newInstance(R.xml.rtk_pref_le_scan_filter);
    }
}
