package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.app_settings.AppSettingsActivity;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;

/**
 * Click handler for the available-devices screen. Type 0 goes to the show-all-devices list; any
 * other type value opens AppSettingsActivity.
 */
public final class AvailableDevicesClickListener implements View.OnClickListener {

    public final int type;

    public final AvailableDevicesFragment fragment;

    public AvailableDevicesClickListener(
            AvailableDevicesFragment avai_fragment,
            int i) {

        this.type = i;

        this.fragment = avai_fragment;
    }

    @Override
    public final void onClick(View view) {
        String str = "this$0";

        switch (type) {
            case 0: {
                AvailableDevicesFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, str);
                NavDestination navGraphState = NavHostFragment.findNavController(this$0).getCurrentDestination();
                // The navigation action runs only when navGraphState.getId() equals
                // R.id.available_device_list. A null state or any other id leaves the tap with no
                // effect.
                boolean onAvaiFragment = false;
                if (navGraphState != null) {
                    onAvaiFragment = navGraphState.getId() == R.id.available_device_list;
                }

                if (onAvaiFragment)
                    NavHostFragment.findNavController(this$0).navigate(
                            R.id.action_available_device_list_to_show_all_devices, null, null);
                break;
            }
            // Open Settings
            default: {
                AvailableDevicesFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, str);
                this$0.requireContext().startActivity(
                        new Intent(
                                this$0.requireContext(), AppSettingsActivity.class));
                break;
            }
        }
    }
}
