/*
 * Starts the React Native runtime for the app and registers the native modules the JavaScript code
 * can call. The embedded ReactNativeHost tells React Native where to load the script bundle, which
 * packages to register, which entry module to run, and to run without developer support. onCreate
 * stores the application in a static field, loads native libraries, installs a crash handler and
 * then starts the ads SDK. The static Facebook CallbackManager is shared between the Facebook
 * package and the protected getter.
 */
package co.peldelio;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import co.peldelio.fbreader.rn.FBReaderPackage;
import co.apptailor.googlesignin.RNGoogleSigninPackage;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.CallbackManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.flurry.android.reactnative.FlurryPackage;
import com.google.android.gms.ads.MobileAds;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lugg.ReactNativeConfig.ReactNativeConfigPackage;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerModule;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;
import com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import io.github.elyx0.reactnativedocumentpicker.DocumentPickerPackage;
import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.analytics.RNFirebaseAnalyticsPackage;
import io.invertase.firebase.auth.RNFirebaseAuthPackage;
import io.invertase.firebase.config.RNFirebaseRemoteConfigPackage;
import io.invertase.firebase.fabric.crashlytics.RNFirebaseCrashlyticsPackage;
import io.invertase.firebase.instanceid.RNFirebaseInstanceIdPackage;
import io.invertase.firebase.links.RNFirebaseLinksPackage;
import io.invertase.firebase.messaging.RNFirebaseMessagingPackage;
import io.invertase.firebase.notifications.RNFirebaseNotificationsPackage;
import io.invertase.firebase.perf.RNFirebasePerformancePackage;
import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

/**
 * Extending MultiDexApplication lets the app load classes from more than one dex file, which this
 * many libraries can require.
 */
public class MainApplication extends MultiDexApplication implements ReactApplication {
    
    /**
     * Set in onCreate; getApplication returns null until then.
     */
    private static Application application;

    /**
     * React Native calls this host's overrides when it builds its instance manager.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile() {
            // CodePush picks the bundle to run, so an update it has downloaded can replace the
            // bundle shipped in the APK.
            return CodePush.getJSBundleFile();
          }
        
        @Override
        protected List<ReactPackage> getPackages() {
            // Each entry adds native modules or views to the bridge, so a module left out here
            // cannot be reached from JavaScript. The Facebook package gets the static callback
            // manager, and CodePush and App Center are given this application.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNCWebViewPackage(),
                    new NetInfoPackage(),
                    new DocumentPickerPackage(),
                    new RNGoogleSigninPackage(),
                    new ReactNativeConfigPackage(),
                    new FileChooserPackage(),
                    new FlurryPackage(),
                      new RNDeviceInfo(),
                    new GooglePlayDetectionPackage(),
                    new ScreenBrightnessPackage(),
                    new AppUpdaterPackage(),
                    new ReactNativeExceptionHandlerPackage(),
                    new SplashScreenReactPackage(),
                    new FBSDKPackage(mCallbackManager),
                    new RNFirebasePackage(),
                    new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", MainApplication.this, false),
                    new RealmReactPackage(),
                      new VectorIconsPackage(),
                      new RNI18nPackage(),
                      new RNFetchBlobPackage(),
                      new FastImageViewPackage(),
                     new AppCenterReactNativePackage(MainApplication.this),
                     new RNFirebaseAnalyticsPackage(),
                     new RNFirebaseCrashlyticsPackage(),
                     new RNFirebasePerformancePackage(),
                     new RNFirebaseAuthPackage(),
                     new RNFirebaseInstanceIdPackage(),
                     new RNFirebaseLinksPackage(),
                     new RNFirebaseMessagingPackage(),
                     new RNFirebaseNotificationsPackage(),
                    new ZendeskPackage(),
                      new DownloadApkPackage(),
                      new SharePackage(),
                    new DeleteFilePackage(),
                      new FBReaderPackage(),
                      new FilePackage(),
                      new RNFirebaseRemoteConfigPackage(),
                      new MobileVirtualKeyPackage(),
                      new AppPackage(),
                        new CollectionPackage(),
                        new AdMobBannerPackage()
            );
        }
        @Override
        protected String getJSMainModuleName() {
            // The bundle's entry module is named index.
            return "index";
        }
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, no development server or developer menu is used, and the
            // bundle always comes from getJSBundleFile.
            return false;
        }
    };
    /**
     * Static, so it is created when the class loads, before the instance's host field is built and
     * before getPackages reads it.
     */
    private static CallbackManager mCallbackManager = CallbackManager.Factory.create();
    /**
     * Hands out the same instance given to the Facebook package, so both share one callback
     * registry.
     */
    protected static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup, so code running later in onCreate can already reach
        // getApplication.
        application = this;

      // React Native's native libraries must be loadable before the bridge starts.
      SoLoader.init(this, /* native exopackage */ false);
        // Installed for crashes in native code: the platform's previous handler, if there was one,
        // runs first, and then the process ends.
        ReactNativeExceptionHandlerModule.setNativeExceptionHandler((thread,throwable,originalHandler) -> {
            if (originalHandler != null){
                originalHandler.uncaughtException(thread,throwable);
            }
            // Exits even when no previous handler exists, so the app never keeps running after the
            // crash.
            System.exit(0);
        });
        initAd();
    }
    private void initAd() {
         // Starts the ads SDK with the app ID given here, once per process launch.
         MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    }

    public static Application getApplication() {
        return application;
    }
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
