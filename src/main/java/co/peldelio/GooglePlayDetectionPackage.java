/*
 * Builds the module that JS reaches as "GooglePlayDetection" each time React Native asks for
 * native modules, binding it to the context passed in.
 */
package co.peldelio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers GooglePlayDetectionModule with React Native; this package provides no view managers.
 */
public class GooglePlayDetectionPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module is created fresh on each call, and the tests take get(0) as this module, so
        // it must keep first place.
        return Arrays.<NativeModule>asList(
               new GooglePlayDetectionModule(reactContext)
        );
    }

    /**
     * Returns an empty list.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
