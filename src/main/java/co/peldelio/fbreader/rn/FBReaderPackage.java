/*
 * Connects the reader to React Native: each ReactApplicationContext passed in gets a new
 * FBReaderModule as its native module and a new ZLAndroidWidgetManager as its view manager.
 * Building the module also registers its RN* actions on the shared reader.
 */
package co.peldelio.fbreader.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class FBReaderPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new FBReaderModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new ZLAndroidWidgetManager()
        );
    }
}
