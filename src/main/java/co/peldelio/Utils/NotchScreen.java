/*
 * Reports whether the device screen has a notch by trying several vendor-specific probes and then
 * the Android 9 DisplayCutout check. hasNotchScreen stops at the first probe that answers true.
 * The Xiaomi, Huawei and Vivo probes reach hidden system classes by reflection and catch every
 * exception, so on devices without those classes they return false instead of failing. The OPPO
 * probe asks the package manager for a system feature. The Android 9 check depends on the decor
 * view's root window insets, which exist only once the view is attached, so calling it earlier
 * yields false.
 */
package co.peldelio.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class NotchScreen {

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    public static boolean hasNotchScreen(Activity activity) {
        boolean ret = false;
        // Because || short-circuits, the probes run in this order and the later ones are skipped
        // once one returns true.
        ret = ret || hasNotchAtXiaoMi(activity);
        ret = ret || hasNotchAtHuawei(activity);
        ret = ret || hasNotchAtOPPO(activity);
        ret = ret || hasNotchAtVivo(activity);
        ret = ret || hasNotchAtAndroidP(activity);
        return ret;
    }

    /**
     * <p>
     * Android 9.0
     * </p>
     */
    public static boolean hasNotchAtAndroidP(Activity activity) {
        // Android P
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final DisplayCutout displayCutout = getDisplayCutout(activity);
            if (displayCutout == null) {
                return false;
            }
            // Only a cutout that pushes the top safe inset above zero counts; a cutout at the
            // bottom or side alone gives false.
            return displayCutout.getSafeInsetTop() > 0;
        }
        return false;
    }

    /**
     * 获取 DisplayCutout
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static DisplayCutout getDisplayCutout(Activity activity) {
        try {
            // getRootWindowInsets returns null for a view that is not attached, which makes this
            // method return null and the caller return false.
            final WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                return rootWindowInsets.getDisplayCutout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * 小米刘海屏判断
     * </p>
     */
    public static boolean hasNotchAtXiaoMi(Activity activity) {
        // getInt yields 0 on non-Xiaomi devices, when the property is absent, or on any reflection
        // failure, so only a property value of exactly 1 counts as a notch.
        return 1 == getInt("ro.miui.notch", activity);
    }

    /**
     * 判断手机厂商是否是小米
     *
     * @return 是否是小米手机
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static int getInt(String key, Activity activity) {
        int result = 0;
        // The reflective lookup runs only when the manufacturer string equals "Xiaomi"; every
        // other device gets the default 0.
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes") Class[] paramTypes = { String.class, int.class };
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = { key, 0 };
                // getInt is static, so the receiver passed to invoke is ignored; the 0 in params
                // is the fallback that SystemProperties returns when the key is unset.
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * <p>
     * 华为刘海屏判断
     * </p>
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static method is invoked reflectively; a null result would fail when unboxed and
            // be caught like any other error, leaving false.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            // Concatenating an empty string turns a null exception message into the text "null".
            Log.e("hasNotchAtHuawei", e.getMessage() + "");
        }
        return ret;
    }

    /**
     * <p>
     * VIVO刘海屏判断
     * </p>
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class featureClass = classLoader.loadClass("android.util.FtFeature");
            Method get = featureClass.getMethod("isFeatureSupport", int.class);
            // The flag passed here selects the notch feature; any failure falls through to false.
            ret = (Boolean) get.invoke(featureClass, VIVO_NOTCH);//0x00000020:是否有刘海
        } catch (Exception e) {
            Log.e("hasNotchAtVivo", e.getMessage() + "");
        }
        return ret;
    }

    /**
     * <p>
     * OPPO刘海屏判断
     * </p>
     */
    public static boolean hasNotchAtOPPO(Context context) {
        try {
            // Unlike the other vendor probes, this one needs no reflection and only queries a
            // named system feature.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            Log.e("hasNotchAtOPPO", e.getMessage() + "");
        }
        return false;
    }
}
