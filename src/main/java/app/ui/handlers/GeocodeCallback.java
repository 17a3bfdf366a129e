/*
 * Stores the country code of the first geocoded address in the shared AppData.countryCode field.
 */
package app.ui.handlers;

import android.location.Address;
import android.location.Geocoder;

import com.velnono.marley.AppData;
import com.velnono.marley.LocationPermissionActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class GeocodeCallback
implements Geocoder.GeocodeListener {
    @Override
    public final void onGeocode(List addresses) {
        Intrinsics.checkNotNullParameter(addresses, "addresses");
        // Only the first address is used; an empty addresses yields null.
        Address address = addresses.isEmpty() ? null : (Address) addresses.get(0);
        // String.valueOf on a null reference returns the text "null", so an empty list or a
        // missing code stores that four-letter string.
        AppData.countryCode = String.valueOf(address != null ? address.getCountryCode() : null);
    }
}
