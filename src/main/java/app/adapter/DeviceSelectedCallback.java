/*
 * Wraps a fragment reference as a one-argument Kotlin function, so code that expects an (Int) ->
 * Unit can reach the fragment without knowing its type.
 */
package app.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

/**
 * ScannedDeviceAdapter's row-picked callback: passes the picked row's position on to the scanned
 * devices screen.
 */
public final class DeviceSelectedCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final ScannedDevicesNewFragment fragment;

    public DeviceSelectedCallback(ScannedDevicesNewFragment fragment) {
        // The 1 passed to Lambda is the function's arity, matching Function1.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Integer position) {
        fragment.onDeviceSelected(position);
        // Unit.INSTANCE is the value a Kotlin function returning Unit must give back.
        return Unit.INSTANCE;
    }
}
