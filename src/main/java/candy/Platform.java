/*
 * Static helpers that the Unity side calls to read device and app details. These cover the SIM
 * operator code split into MCC and MNC, a network MAC address, locale parts, the OS release and
 * whether the screen has a notch. The class can also open this app's settings page. Two values are
 * filled in asynchronously. Main writes the FCM token, and StartGoogleAdidRetrive stores the
 * advertising ID from a worker thread. Methods that need a Context use Unity's current activity.
 * Most of them swallow exceptions and return an empty string or false.
 */
package candy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.Locale;

/*
*本类用于导出给unity使用
*
* **/
public class Platform {
    private static String TAG = Platform.class.getSimpleName();
    /**
     * Written by Main's token listener and read through getFcmToken; empty until that listener
     * succeeds.
     */
    protected static String FCM_TOKEN = "";
    /**
     * Set on the AsyncTask worker thread; stays empty if the lookup fails.
     */
    private static String _googleAdid = "";


    private static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /*
     * 获取手机网络运营商MNC
     * */
    public static String getMNC() {
        // The operator string is the MCC followed by the MNC, so "12345" gives "45". It returns an
        // empty string when the string has fewer than four characters or no SIM is ready.
        String operator = getSimOperator();

        if (operator.length() > 3) {
            return operator.substring(3);
        }

        return "";
    }


    /*
     * 获取手机网络运营商MCC
     * */
    public static String getMCC() {
        String operator = getSimOperator();

        // Takes the first three digits, so "12345" gives "123". Anything shorter than three
        // characters gives an empty string.
        if (operator.length() > 2) {
            return operator.substring(0, 3);
        }

        return "";
    }

    /*
     * 获取google服务GoogleAdID
     * */
    public static String getGoogleAdid() {
        return _googleAdid;
    }


    public static String getFcmToken() {
        return FCM_TOKEN;
    }

    /*
     * 获取手机mac地址
     * */
    public static String getMA() {
        // Tries eth1 first and then wlan0. Each address byte becomes two uppercase hex digits plus
        // a colon, the trailing colon is removed, and the result is lowercased. For example, bytes
        // 0x0A and 0xFF give "0a:ff". Any exception leaves the result empty, because ma is only
        // assigned after the loop completes.
        String ma = "";

        StringBuffer sb = new StringBuffer();
        try {
            NetworkInterface ni = NetworkInterface.getByName("eth1");
            if (ni == null)
                ni = NetworkInterface.getByName("wlan0");

            if (ni != null) {
                byte[] mac = ni.getHardwareAddress();
                for (byte b : mac) {
                    // Formatter prints a negative byte as unsigned, so a byte of -1 becomes "FF"
                    // and not a longer value.
                    sb.append(String.format("%02X:", b));
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                ma = sb.toString();
            }


        } catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(ma)) {
            ma = ma.toLowerCase();
        }
        return ma;
    }

    /*
     * 获取手机语言国家
     * */
    public static String getLocale() {
        // Joins language and country, for example "en_US".
        return Locale.getDefault().toString();
    }

    /*
     * 获取手机国家
     * */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /*
     * 获取手机语言
     * */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /*-------获取GoogleAdid------- start*/
    public static void StartGoogleAdidRetrive(final Activity activity) {
        // getAdvertisingIdInfo must not run on the main thread, so it runs in doInBackground.
        // onPostExecute only logs the result on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                AdvertisingIdClient.Info adInfo = null;
                try {
                    // 获取Google Advertising ID，只要在子线程完成即可
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                } catch (Exception e) {
                    // 发生异常，记录一下
                    e.printStackTrace();
                }

                try {
                    // If the lookup threw, adInfo is null. The NullPointerException is caught and
                    // _googleAdid keeps its earlier value.
                    _googleAdid = adInfo.getId();
                } catch (NullPointerException e) {
                    // 记录找不到Google Ad ID错误信息
                    e.printStackTrace();
                }

                return _googleAdid;
            }

            @Override
            protected void onPostExecute(String adid) {
                Log.d(TAG, "get google advertiseid " + adid);
            }
        }.execute();
    }
    /*-------获取GoogleAdid-------end */

    /*
     * 获取手机android版本号
     * */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /*
     * 获取手机运营商相关
     * */
    public static String getSimOperator() {
        // Reads the operator code only when the SIM state is READY; otherwise, or on any
        // exception, it returns an empty string.
        String carrierInfo = "";
        try {
            TelephonyManager telMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                int simState = telMgr.getSimState();
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    carrierInfo = telMgr.getSimOperator();
                }
            }
        } catch (Exception e) {
        }
        return carrierInfo;
    }


    /*
     * 判断当前手机是否有刘海屏
     * */
    public static boolean hasNotch() {
        // Runs the vendor-specific checks in order and returns true on the first match. On API 23
        // and above, a matching brand string or a top safe inset above zero also counts.
        // getRootWindowInsets needs that API level. Any exception yields false.
        try {
            Activity activity = getActivity();
            // 判断华为是否有刘海屏
            if (ScreenAdaptationUtil.isHuaweiSupport()) {
                return true;
            }
            //判断oppo是否有刘海屏
            if (ScreenAdaptationUtil.isOppoSupport(activity)) {
                return true;
            }
            //判断vivo是否具有刘海屏
            if (ScreenAdaptationUtil.isVivoSupport()) {
                return true;
            }
            //判断联想是否具有刘海屏
            if (ScreenAdaptationUtil.isLenovoSupport(activity)) {
                return true;
            }
            //判断小米是否具有刘海屏
            if (ScreenAdaptationUtil.hasNotchXiaoMi(activity)) {
                return true;
            }
            //判断一加是否具有刘海屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ("OnePlus".equals(Build.BRAND)) {
                    return true;
                }
                //通用方案判断是否具有刘海屏
                int result = ScreenAdaptationUtil.getSafeInset(activity.getWindow().getDecorView().getRootWindowInsets(), "top");
                //判断可以识别到刘海屏的全面屏机型是否具有刘海屏
                if (result > 0) {
                    return true;
                }
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    /*
     * 跳转到当前app设置界面
     * */
    public static void openAppSettings() {
        // Opens this app's details page in system settings through a "package:" URI built from the
        // current activity; failures are ignored.
        try {
            Activity activity = getActivity();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
