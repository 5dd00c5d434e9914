/*
 * Tells JavaScript, through the GooglePlayDetection module, whether Google Play services are
 * usable on the device.
 */
package co.peldelio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayDetectionModule extends ReactContextBaseJavaModule {
    GooglePlayDetectionModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void isGooglePlayServiceAvailable(Promise promise) {
        // Any status other than SUCCESS, such as services missing, disabled or needing an update,
        // resolves false. This method never calls reject.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getReactApplicationContext());
        promise.resolve(status == ConnectionResult.SUCCESS);

    }

    @Override
    public String getName() {
        return "GooglePlayDetection";
    }
}
