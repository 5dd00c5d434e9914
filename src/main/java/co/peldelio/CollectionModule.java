/*
 * Bridges JavaScript to the DataCollectionApplication library under the module name collection.
 * init turns a map of app details into a HeaderParam and starts the library with the application
 * instance. The other methods pass their arguments unchanged to the matching static calls of that
 * library.
 */
package co.peldelio;

import android.util.Log;

import com.peldelio.data.collection.DataCollectionApplication;
import com.peldelio.data.collection.constant.HeaderParam;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class CollectionModule extends ReactContextBaseJavaModule {
    public static final String COLLECTION_MODULE = "collection";
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String APP_IDENTIFIER = "appIdentifier";
    public static final String APP_OS = "appOs";
    public static final String APP_AUTHORIZATION = "appAuthorization";

    public CollectionModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Each constant maps to its own name, for example appName to "appName". JavaScript can
     * therefore read the accepted init keys from the module instead of writing them out itself.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(APP_NAME, APP_NAME);
        constants.put(APP_VERSION, APP_VERSION);
        constants.put(APP_IDENTIFIER, APP_IDENTIFIER);
        constants.put(APP_OS, APP_OS);
        constants.put(APP_AUTHORIZATION, APP_AUTHORIZATION);
        return constants;
    }

    @ReactMethod
    public void init(ReadableMap params) {
        Log.d("zp_test", "before collection: " + false);
        // 入参为空直接返回
        if (params == null) {
            return;
        }

        // 设置将参数转为header参数
        HeaderParam headerParam = new HeaderParam();
        // Only keys present in the map are copied; absent keys leave the matching HeaderParam
        // field at its default.
        if (params.hasKey(APP_NAME)) {
            headerParam.XAppName = params.getString(APP_NAME);
        }
        if (params.hasKey(APP_VERSION)) {
            headerParam.XAppVersion = params.getString(APP_VERSION);
        }
        if (params.hasKey(APP_IDENTIFIER)) {
            headerParam.XAppIdentifier = params.getString(APP_IDENTIFIER);
        }
        if (params.hasKey(APP_OS)) {
            headerParam.XOS = params.getString(APP_OS);
        }
        if (params.hasKey(APP_AUTHORIZATION)) {
            headerParam.Authorization = params.getString(APP_AUTHORIZATION);
        }
        // Passes the application from MainApplication.getApplication(), not this module's context,
        // together with the collected headers.
        DataCollectionApplication.init(MainApplication.getApplication(), headerParam, false);
    }

    /**
     * This method and those below do no null or range checks of their own and leave any validation
     * to DataCollectionApplication.
     */
    @ReactMethod
    public void startWork() {
        DataCollectionApplication.startUploadWork();
    }

    @ReactMethod
    public void uploadData(String key, String json) {
        DataCollectionApplication.insertData(key, json);
    }

    @ReactMethod
    public void setToken(String authorization) {
        DataCollectionApplication.setToken(authorization);
    }

    @ReactMethod
    public void setUploadTime(int minutes) {
        DataCollectionApplication.setUploadTime(minutes);
    }

    @ReactMethod
    public void setCount(int count) {
        DataCollectionApplication.setCount(count);
    }

    @Nonnull
    @Override
    public String getName() {
        return COLLECTION_MODULE;
    }
}
