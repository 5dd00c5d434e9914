/*
 * Starts the app as Robolectric builds it and checks what its start leaves behind: the application
 * singleton, the reader engine's instance, the default uncaught-exception handler and the ads
 * SDK's status. It then reads the React Native host's bundle file, main module name and package
 * list through reflection. Next it creates the native modules and view managers of every package
 * that is not a TurboReactPackage, against a fresh ReactApplicationContext. Each of the app's own
 * module names must appear exactly once, and there must be a single view manager.
 */
package co.peldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.ads.MobileAds;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start under Robolectric (the README's start command runs this). */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /**
     * The three host methods are protected, so each is looked up on ReactNativeHost and made
     * accessible; invoke still dispatches to the app's override. getDeclaredMethod throws
     * NoSuchMethodException for a name not declared on ReactNativeHost itself.
     */
    private static Object call(ReactNativeHost host, String name) throws Exception {
        Method method = ReactNativeHost.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(host);
    }

    @Test
    public void appStartsAndItsHostGivesEveryPackage() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getApplication());
        assertNotNull(FBReaderApp.Instance());
        // Compared by name prefix, so an inner or anonymous class of the exception-handler module
        // also passes, since its binary name is the module's name plus '$' and a suffix.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith(ReactNativeExceptionHandlerModule.class.getName()));
        assertNotNull(MobileAds.getInitializationStatus());

        ReactNativeHost host = app.getReactNativeHost();
        assertEquals("assets://index.android.bundle", call(host, "getJSBundleFile"));
        assertEquals("index", call(host, "getJSMainModuleName"));
        @SuppressWarnings("unchecked")
        List<ReactPackage> packages = (List<ReactPackage>) call(host, "getPackages");
        assertTrue(packages.get(0) instanceof MainReactPackage);

        ReactApplicationContext context = new ReactApplicationContext(app);
        List<String> names = new ArrayList<>();
        List<String> views = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof TurboReactPackage) {
                continue; // read by name, not as a list
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                names.add(module.getName());
            }
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(context)) {
                views.add(manager.getName());
            }
        }
        for (String own : Arrays.asList("appUpdater", "collection", "deleteFile", "DownloadApk", "FBReader", "FileChooser",
                "FileModule", "GooglePlayDetection", "mobileVirtualKey", "screenBrightness", "zendesk")) {
            // Counting instead of contains also catches a module that two packages both register;
            // the name doubles as the failure message.
            assertEquals(own, 1, Collections.frequency(names, own));
        }
        // Managers are gathered in package order, so any extra manager or a duplicate of this one
        // fails the list equality.
        assertEquals(Arrays.asList("ZLAndroidWidget"), views);
    }
}
