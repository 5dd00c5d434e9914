package co.peldelio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registered by MainApplication; nothing in the app names a module or view of this package, so it
 * provides none.
 */
public class AppPackage implements ReactPackage {
    /**
     * Returns an immutable shared empty list, so nothing may be added to it.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * No view managers either; an empty list keeps registration a no-op.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
