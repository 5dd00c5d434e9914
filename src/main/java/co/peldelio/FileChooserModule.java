package co.peldelio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * JS module "FileChooser", registered by FileChooserPackage; the app calls no method of it.
 */
public class FileChooserModule extends ReactContextBaseJavaModule {

    /**
     * Package-private, so only classes in co.peldelio create it.
     */
    FileChooserModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // The JS name; DeviceModulesTest asserts it.
        return "FileChooser";
    }
}
