/*
 * Checks the device-facing modules under Robolectric: Play services detection, navigation-bar
 * colour, screen brightness with the keep-awake lock, notch detection and the file chooser's
 * registration. Each module is made through its package on a React context whose current activity
 * is a test activity, and its effect is read back from that activity's window, the system
 * settings, the power manager or the promise.
 */
package co.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.os.PowerManager;
import android.provider.Settings;

import co.peldelio.Utils.NotchScreen;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceModulesTest {
    private Activity activity;
    private ReactApplicationContext context;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
    }

    @Test
    public void googlePlayDetectionResolvesWhatPlayServicesAnswers() {
        GooglePlayDetectionModule module =
                (GooglePlayDetectionModule) new GooglePlayDetectionPackage().createNativeModules(context).get(0);
        assertEquals("GooglePlayDetection", module.getName());
        RecordingPromise p = new RecordingPromise();
        module.isGooglePlayServiceAvailable(p);
        // The expected value is computed with the same Play services call, so the test holds
        // whether or not this environment reports the services present.
        int answer = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        assertEquals(answer == ConnectionResult.SUCCESS, p.value);
    }

    @Test
    public void mobileVirtualKeyColoursTheNavigationBar() {
        MobileVirtualKeyModule module =
                (MobileVirtualKeyModule) new MobileVirtualKeyPackage().createNativeModules(context).get(0);
        assertEquals("mobileVirtualKey", module.getName());
        // "night" sets the navigation bar to the app's mobile_virtual_key colour, and "light" sets
        // it to white.
        module.setMobileVirtualKey("night");
        assertEquals(activity.getResources().getColor(R.color.mobile_virtual_key),
                activity.getWindow().getNavigationBarColor());
        module.setMobileVirtualKey("light");
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void screenBrightnessReadsSetsAndHoldsTheScreen() throws Exception {
        ScreenBrightnessModule module =
                (ScreenBrightnessModule) new ScreenBrightnessPackage().createNativeModules(context).get(0);
        assertEquals("screenBrightness", module.getName());
        ContentResolver resolver = activity.getContentResolver();
        // In manual mode the module reports the raw SCREEN_BRIGHTNESS setting, here 120.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        RecordingPromise p = new RecordingPromise();
        module.getScreenBrightness(p);
        assertEquals(120, p.value);
        // In automatic mode the value comes from the screen_auto_brightness_adj setting, and an
        // adjustment of 0 must be reported as 127.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putFloat(resolver, "screen_auto_brightness_adj", 0f);
        p = new RecordingPromise();
        module.getScreenBrightness(p);
        assertEquals(127, p.value);

        // The window change is posted to the main thread, so the looper has to be idled before the
        // attribute is read.
        module.changeBrightness(0.5f);
        ShadowLooper.idleMainLooper();
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // setScreenBrightness resets the window's brightness to -1, which in
        // WindowManager.LayoutParams means following the system setting.
        module.setScreenBrightness();
        ShadowLooper.idleMainLooper();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // Calling it twice checks that a single close still leaves the lock released.
        module.setTheLongBright();
        module.setTheLongBright();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        p = new RecordingPromise();
        module.closeTheLongBright(p);
        assertFalse(lock.isHeld());
        // closeTheLongBright resolves the string "true", not a boolean.
        assertEquals("true", p.value);
    }

    @Test
    public void notchIsReportedFromAVendorFeature() {
        // No notch is reported by default. The vendor system feature alone is enough to turn it
        // on.
        assertFalse(NotchScreen.hasNotchScreen(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchScreen.hasNotchScreen(activity));
    }

    @Test
    public void fileChooserPackageRegistersItsModule() {
        // The file chooser package must list FileChooserModule first, under the JS name
        // "FileChooser".
        NativeModule module = new FileChooserPackage().createNativeModules(context).get(0);
        assertTrue(module instanceof FileChooserModule);
        assertEquals("FileChooser", module.getName());
    }
}
