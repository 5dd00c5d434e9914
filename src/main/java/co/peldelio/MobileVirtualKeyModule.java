/*
 * Lets JavaScript color the system navigation bar, under the module name "mobileVirtualKey". The
 * bar turns to the app's night color only when it gets the value "night", and turns white for any
 * other value.
 */
package co.peldelio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MobileVirtualKeyModule extends ReactContextBaseJavaModule {

  MobileVirtualKeyModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void setMobileVirtualKey(String bgType) {
    // Logs every request at error level, including a null value.
    Log.e("setMobileVirtualKey",String.valueOf(bgType));
    try {
      Activity currentActivity = getCurrentActivity();
      if (currentActivity != null) {
          // setNavigationBarColor exists only from API 21, so older devices keep their default
          // bar. The window may be changed only on the main thread, not the bridge's.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) currentActivity.runOnUiThread(() -> {
              // A null or empty type counts as the default white bar.
              if (bgType == null || "".equals(bgType)) {
                  currentActivity.getWindow().setNavigationBarColor(Color.WHITE);
              } else if ("night".equals(bgType)) {
                  // Reads the color from app resources, so the night shade can be changed there
                  // without code changes.
                  int nightColor = currentActivity.getResources().getColor(R.color.mobile_virtual_key);
                  currentActivity.getWindow().setNavigationBarColor(nightColor);
              } else {
                  // Unknown types also turn white, e.g. "day".
                  currentActivity.getWindow().setNavigationBarColor(Color.WHITE);
              }
          });
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return "mobileVirtualKey";
  }
}
