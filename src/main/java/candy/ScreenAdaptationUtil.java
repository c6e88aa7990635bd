/*
 * Answers whether the screen has a notch through several independent static checks. Two of them
 * call a method found by reflection, one reads a system feature flag, one reads a framework
 * boolean resource and one reads a system property. getSafeInset reads the standard DisplayCutout
 * insets from API 28 on. The reflective checks catch every exception and return false, so a
 * missing class or method simply counts as no notch.
 */
package candy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch checks for the vendors' own APIs, used by Platform.hasNotch(). Each is false (or 0) where
 * the vendor's API is absent or throws.
 */
public class ScreenAdaptationUtil {

    /*
     * 华为：HwNotchSizeUtil.hasNotchInScreen()
     * */
    public static boolean isHuaweiSupport() {
        try {
            Class<?> hwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of unboxing
            // it.
            return Boolean.TRUE.equals(hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(null));
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * oppo：系统特性 com.oppo.feature.screen.heteromorphism
     * */
    public static boolean isOppoSupport(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /*
     * vivo：FtFeature.isFeatureSupport(0x00000020)，0x20表示有刘海
     * */
    public static boolean isVivoSupport() {
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            return Boolean.TRUE.equals(ftFeature.getMethod("isFeatureSupport", int.class).invoke(null, 0x00000020));
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * 联想：系统布尔资源 config_screen_has_notch
     * */
    public static boolean isLenovoSupport(Context context) {
        // getIdentifier returns 0 when the resource is not defined, so id > 0 keeps getBoolean
        // from throwing Resources.NotFoundException.
        int id = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /*
     * 小米：系统属性 ro.miui.notch 为1
     * */
    public static boolean hasNotchXiaoMi(Activity activity) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // The default 0 comes back when the property is unset; the reflected getInt returns a
            // boxed Integer, so only a value of exactly 1 counts.
            Object notch = systemProperties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
            return Integer.valueOf(1).equals(notch);
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * 通用方案：刘海在 side 一侧（top、bottom、left、right）的安全距离，无刘海时为0
     * */
    public static int getSafeInset(WindowInsets windowInsets, String side) {
        // DisplayCutout exists only from Android P (API 28), so older systems return 0 before
        // touching it.
        if (windowInsets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        switch (side) {
            case "top":
                return cutout.getSafeInsetTop();
            case "bottom":
                return cutout.getSafeInsetBottom();
            case "left":
                return cutout.getSafeInsetLeft();
            case "right":
                return cutout.getSafeInsetRight();
            // Side names are matched case-sensitively, so any other string, such as "Top", gives
            // 0.
            default:
                return 0;
        }
    }
}
