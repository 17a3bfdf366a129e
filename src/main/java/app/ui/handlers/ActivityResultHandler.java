/*
 * Routes Android activity-result and Play services task-success callbacks for several screens
 * through one class, with the int type picking the branch and target holding the screen or
 * function that branch acts on. onActivityResult handles a Bluetooth activity result for type 0
 * and a multi-permission result map for any other type. onSuccess ignores type and forwards its
 * value to a Function1 target. Casts are unchecked, so pairing a type with the wrong target or
 * result kind fails with ClassCastException when the callback fires.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.velnono.marley.BluetoothPermissionActivity;
import com.velnono.marley.LocationPermissionActivity;
import com.velnono.marley.R;
import com.velnono.marley.SplashActivity;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.app.Activity;

// The type selects which of the bundled callbacks this instance performs
public final class ActivityResultHandler
implements ActivityResultCallback<Object>,
OnSuccessListener<Object> {
    /**
     * Fixed at construction. Every value other than 0 takes the default branch in
     * onActivityResult, and onSuccess never reads it.
     */
    public final int type;
    /**
     * Object each branch casts and acts on: a BluetoothPermissionActivity, an
     * AvailableDevicesFragment or a Function1, depending on which callback fires and on type.
     */
    public final Object target;

    public ActivityResultHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 0 expects a BluetoothPermissionActivity and a result object; any other type expects the
     * devices fragment and a permission permissions.
     */
    @Override
    public final void onActivityResult(Object object) {
        switch (this.type) {
            default: {
                AvailableDevicesFragment availableDevicesFragment = (AvailableDevicesFragment) this.target;
                // Keys are permission names and values are Boolean grant results, and
                // containsValue(true) autoboxes its argument. So {fine=false, coarse=true} shows
                // the dialog, while an empty map shows the toast.
                Map permissions = (Map) object;
                Intrinsics.checkNotNullParameter(availableDevicesFragment, "this$0");
                // A single granted permission in the permissions is enough for the warning dialog;
                // otherwise an error toast is shown.
                if (permissions.containsValue(true)) {
                    availableDevicesFragment.showWarningDialog();
                    return;
                }
                Toast.makeText(availableDevicesFragment.getContext(), availableDevicesFragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            // Case 0 has no body and leaves the switch, so control continues to the
            // Bluetooth-result handling below.
            case 0:
        }
        BluetoothPermissionActivity bluetoothPermissionActivity = (BluetoothPermissionActivity) this.target;
        ActivityResult result = (ActivityResult) object;
        Intrinsics.checkNotNullParameter(bluetoothPermissionActivity, "this$0");
        // Both result codes build the same intent, so the location-permission screen opens whether
        // or not the user accepted.
        Intent intent = result.getResultCode() == Activity.RESULT_OK ? new Intent(bluetoothPermissionActivity, LocationPermissionActivity.class) : new Intent(bluetoothPermissionActivity, LocationPermissionActivity.class);
        bluetoothPermissionActivity.startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the location screen
        // does not come back here.
        bluetoothPermissionActivity.finish();
    }

    @Override
    public final void onSuccess(Object object) {
        // The target must be a one-argument function, and whatever it returns is discarded.
        Function1 function = (Function1) this.target;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }
}
