/*
 * Lets JavaScript, under the name "screenBrightness", read the system brightness, set or clear a
 * brightness override on the current window, and keep the screen on. Reads return values on a
 * 0–255 scale. The window methods post their work to the main looper, because window attributes
 * may only be changed on the UI thread. One wake lock, created in the constructor, is shared by
 * setTheLongBright, which acquires it, and closeTheLongBright, which releases it.
 */
package co.peldelio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScreenBrightnessModule extends ReactContextBaseJavaModule {

  ReactApplicationContext context;
  ScreenBrightnessModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
    // Created once per module and never replaced, so the two wake-lock methods always act on the
    // same lock.
    mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "BRIGHT");
  }

  /**
   * Returns false when the brightness mode setting can't be read.
   */
  public boolean isAutoBrightness(){
    boolean automaticBrightness = false;
    ContentResolver contentResolver = this.context.getContentResolver();
    try {
      automaticBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return automaticBrightness;
  }

  /**
   * Reads the raw system setting, usually 0–255; it falls back to 0 if the read fails.
   */
  public static int getManualScreenBrightness(Activity activity) {
    int brightness = 0;
    ContentResolver contentResolver = activity.getContentResolver();
    try {
      brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return brightness;
  }

  public static int getAutoScreenBrightness(Activity activity) {
        // 计算公式：autoBrightness = （原始值+1）/ 2 * MAX_SCREEN_BRIGHTNESS_VALUE
        int MAX_SCREEN_BRIGHTNESS_VALUE = 255;
        // 当前原始值
        float sysAutoBrightness = 0.0f;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
          // If the key is missing, the value stays 0.0, so the method returns 127.
          sysAutoBrightness = Settings.System.getFloat(contentResolver, "screen_auto_brightness_adj");
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Maps the adjustment range -1..1 onto 0..255, e.g. an adjustment of 0.0 gives (0+1)/2*255
        // = 127.
        return (int)((sysAutoBrightness + 1) / 2 * MAX_SCREEN_BRIGHTNESS_VALUE);
    }

  PowerManager.WakeLock mWakeLock = null;
  @ReactMethod
  public void getScreenBrightness(Promise promise) {
    // Resolves 0 when there is no current activity or a read throws, so the promise always
    // resolves.
    int brightness = 0;
    try {
      Activity activity = getCurrentActivity();
      if (activity != null) {
        // Chooses by brightness mode, so JavaScript gets the same 0–255 scale in both modes.
        brightness = this.isAutoBrightness() ? getAutoScreenBrightness(activity) : getManualScreenBrightness(activity);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    promise.resolve(brightness);
  }


  @ReactMethod
  public void setScreenBrightness() {
    try {
      final Activity currentActivity = getCurrentActivity();
      if (currentActivity != null) {
          // set the brightness into the window
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
              @Override
              public void run() {
                  WindowManager.LayoutParams layoutParams = currentActivity.getWindow().getAttributes();
                  // Despite the method's name, this clears the window's override, so the system
                  // brightness applies again.
                  layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                  currentActivity.getWindow().setAttributes(layoutParams);
              }
          });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @ReactMethod
  public void setTheLongBright() {
    try {
      Activity activity = getCurrentActivity();
      if (activity != null) {
        if (mWakeLock != null) {
          // Wake locks count their holds by default. Releasing before acquiring keeps repeated
          // calls at one hold, so a single closeTheLongBright call can turn it off.
          if (mWakeLock.isHeld()) {
            mWakeLock.release();
          }
          // Taken without a timeout, so the screen stays on until closeTheLongBright releases the
          // lock.
          mWakeLock.acquire();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @ReactMethod
  public void closeTheLongBright(Promise promise) {
    try {
      // Released with or without a current activity, e.g. while the app is in the background.
      if (mWakeLock != null && mWakeLock.isHeld()) {
        mWakeLock.release();
      }
      // Resolves with the string "true", not a boolean.
      promise.resolve("true");
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }

  @ReactMethod
  public void changeBrightness(final float brightness) {
    try {
      final Activity currentActivity = getCurrentActivity();
      if (currentActivity != null) {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
              @Override
              public void run() {
                  Window window = currentActivity.getWindow();
                  if (window != null) {
                      WindowManager.LayoutParams layoutParams = window.getAttributes();
                      // The window takes values from 0 to 1, e.g. 0.5 for half brightness, and a
                      // negative value means no override. The 0–255 values from
                      // getScreenBrightness must be scaled to fit.
                      layoutParams.screenBrightness = brightness;
                      window.setAttributes(layoutParams);
                  }
              }
          });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public String getName() {
    return "screenBrightness";
  }
}
