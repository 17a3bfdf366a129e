/*
 * Unchecked error raised for a fragment added to a ViewGroup that is not a FragmentContainerView;
 * the message names both objects.
 */
package app.fragment.error;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentContainerException extends FragmentException {

    public FragmentContainerException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to add fragment "
                + fragment + " to container " + container
                + " which is not a FragmentContainerView");
    }
}
