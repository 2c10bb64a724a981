package stubs.playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services, the on-device app that GoogleApiAvailability asks, which
 * Robolectric has no copy of (and org.robolectric:shadows-playservices, served up to 4.13, does not
 * load beside Robolectric 4.18.1). A Robolectric shadow: the device has an up-to-date Play services
 * (SUCCESS) unless a run sets another ConnectionResult code.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    private static int status = ConnectionResult.SUCCESS;

    /**
     * Ignores its context and returns the set code, where GoogleApiAvailability checks the
     * device's installed Play services.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /** The state of Play services on the device, as a ConnectionResult code; it stays until set again. */
    public static void setStatus(int connectionResult) {
        status = connectionResult;
    }
}
