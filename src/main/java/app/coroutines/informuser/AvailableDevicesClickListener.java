/*
 * Click handler for the available devices screen, whose behavior is picked by the type given at
 * construction. Type 0 navigates to the show-all-devices screen, and every other value opens the
 * app settings activity.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.app_settings.AppSettingsActivity;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;

public final class AvailableDevicesClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; only 0 is matched explicitly, so any other value falls to the
     * settings branch.
     */
    public final int type;

    public final AvailableDevicesFragment fragment;

    public AvailableDevicesClickListener(
            AvailableDevicesFragment fragment,
            int type) {

        this.type = type;

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String thisName = "this$0";

        switch (type) {
            case 0: {
                AvailableDevicesFragment availableFragment = this.fragment;
                Intrinsics.checkNotNullParameter(availableFragment, thisName);
                NavDestination destination = NavHostFragment.findNavController(availableFragment).getCurrentDestination();
                // The navigation action runs only when destination.getId() equals
                // R.id.available_device_list. A null state or any other id leaves the tap with no
                // effect.
                boolean onAvailableList = false;
                if (destination != null) {
                    onAvailableList = destination.getId() == R.id.available_device_list;
                }

                if (onAvailableList)
                    NavHostFragment.findNavController(availableFragment).navigate(
                            R.id.action_available_device_list_to_show_all_devices, null, null);
                break;
            }
            // Open Settings
            default: {
                AvailableDevicesFragment availableFragment = this.fragment;
                Intrinsics.checkNotNullParameter(availableFragment, thisName);
                // requireContext throws if the fragment is no longer attached, so a tap arriving
                // after detach ends in an exception rather than doing nothing.
                availableFragment.requireContext().startActivity(
                        new Intent(
                                availableFragment.requireContext(), AppSettingsActivity.class));
                break;
            }
        }
    }
}
