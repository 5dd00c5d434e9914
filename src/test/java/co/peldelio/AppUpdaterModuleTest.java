/*
 * Checks the updater module under Robolectric. It is built through its package on a React context
 * whose current activity is a test activity. The tests check its version report, its store link,
 * launching another app and both kinds of upgrade dialog, reading each result from the activity's
 * started intents, the latest dialog and the latest toast. setUp gives every test a new activity
 * and module.
 */
package co.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterModuleTest {
    private Activity activity;
    private AppUpdaterModule module;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes this activity the context's current one. The store and launch intents
        // are read back from this activity's shadow.
        context.onHostResume(activity);
        // Creating the module through the package also checks that the package lists it first.
        module = (AppUpdaterModule) new AppUpdaterPackage().createNativeModules(context).get(0);
        assertEquals("appUpdater", module.getName());
    }

    /**
     * Consumes the next intent this activity started, so each call checks one further launch. If
     * nothing was started, the test fails with a NullPointerException.
     */
    private void assertStoreOpened(String pkg) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
    }

    @Test
    public void reportsTheInstalledVersion() throws Exception {
        RecordingPromise p = new RecordingPromise();
        module.getVersionCode(p);
        // The version comes back as a JSON string, not a map. Its code and name must match the app
        // build, and abi is only checked for presence.
        JSONObject json = new JSONObject((String) p.value);
        assertEquals(3422, json.getInt("versionCode"));
        assertEquals("3.21.2", json.getString("versionName"));
        assertTrue(json.has("abi"));

        p = new RecordingPromise();
        module.getVersionNameAndReleaseTime(p);
        // The version name is followed by the release time in parentheses.
        assertEquals("3.21.2 (2020/01/17)", p.value);
    }

    @Test
    public void opensTheStoreForThisApp() {
        module.openAppMarket();
        // With no arguments the module opens the store page of this app's own package.
        assertStoreOpened("com.newanybooks");
    }

    @Test
    public void launchesAnInstalledAppAndIgnoresAnEmptyName() {
        // The package manager can only build a launch intent for the fake package if it has an
        // activity with a MAIN/LAUNCHER filter.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);

        // An empty name starts nothing. Together with the final assert, this shows that neither
        // call opens a dialog.
        module.openApplicationMarket("", "m", true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An installed package is started directly, not through the store or a dialog.
        module.openApplicationMarket("com.other.app", "m", true);
        assertEquals("com.other.app", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpgradeDialogStaysOpenAndOpensTheStore() {
        // The package is not installed, so a dialog is shown. Because it is forced, it has no
        // cancel button.
        module.openApplicationMarket("com.missing.app", "please update", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running posted main-thread work first ensures that a dismissal would already have taken
        // effect when the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertStoreOpened("com.missing.app");
        // Back does not close a forced dialog either.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // no store app on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Failed to open the application store", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpgradeDialogCancelsOrUpdates() {
        // An optional dialog has a cancel button, which closes it without opening anything.
        module.openApplicationMarket("com.missing.app", "m", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each call builds a new dialog. On this second one, update opens the store and also
        // closes the dialog.
        module.openApplicationMarket("com.missing.app", "m", false);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        assertStoreOpened("com.missing.app");
    }
}
