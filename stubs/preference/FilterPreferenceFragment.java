/*
 * Stand-in for the Realtek support library's scan filter settings fragment, which no registry serves:
 * a preference page (androidx.preference) that stores a scanner's filter where its next scan reads it.
 */
package preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class FilterPreferenceFragment extends PreferenceFragmentCompat {
    private static final String ARG_PREFERENCES = "preferences";

    /** A page of the filter preferences in the given XML resource. */
    public static FilterPreferenceFragment newInstance(int preferencesResId) {
        FilterPreferenceFragment fragment = new FilterPreferenceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PREFERENCES, preferencesResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(requireArguments().getInt(ARG_PREFERENCES), rootKey);
    }
}
