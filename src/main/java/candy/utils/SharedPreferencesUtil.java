/*
 * Keeps a single shared instance over the private preferences file "CandySP". It stores the
 * first-launch flag that Main reads and writes. It also offers typed put and get methods that
 * switch on the runtime class name of the value passed. The instance and the SharedPreferences
 * handle are static, so only the Context given on the first getInstance call is used.
 */
package candy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final String FirstFLagKey = "FirstFLagKey";// 首开标记
    private static SharedPreferencesUtil util;
    private static SharedPreferences sp;
    private static final String SpName = "CandySP";

    private SharedPreferencesUtil(Context context, String SP_Name) {
        // Assigns the static handle; this runs only once because getInstance caches the instance.
        sp = context.getSharedPreferences(SP_Name, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (util == null) {
            util = new SharedPreferencesUtil(context, SpName);
        }
        return util;
    }

    /**
     * 保存首开标记
     */
    public void putFirstFlag(boolean firstFlag) {
        // apply queues the write to disk asynchronously and returns immediately.
        sp.edit().putBoolean(FirstFLagKey, firstFlag).apply();
    }

    /**
     * 读取首开标记
     */
    public boolean getFirstFlag() {
        // Defaults to true, so a fresh install reads true until putFirstFlag(false) is called.
        return sp.getBoolean(FirstFLagKey, true);
    }


    /**
     * 存储指定类型数据
     */
    public boolean putData(String key, Object value) {
        SharedPreferences.Editor edit = sp.edit();
        // value must be non-null. Only Boolean, Long, Float, String and Integer are stored, chosen
        // by simple class name, and other types store nothing and return false.
        String type = value.getClass().getSimpleName();
        boolean result = false;
        try {
            switch (type) {
                case "Boolean":
                    edit.putBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    edit.putLong(key, (Long) value);
                    break;
                case "Float":
                    edit.putFloat(key, (Float) value);
                    break;
                case "String":
                    edit.putString(key, (String) value);
                    break;
                case "Integer":
                    edit.putInt(key, (Integer) value);
                    break;
                default:
                    return false;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for the five handled types only, since the default case returns first and leaves
        // the editor without an apply.
        edit.apply();
        return result;
    }

    /**
     * 获取指定类型数据
     */
    public Object getData(String key, Object value) {
        // The default value sets both the getter and the fallback. For example, getData("k", 0)
        // boxes to Integer and calls getInt(key, 0). An unhandled type returns null. A stored
        // value of another type makes the getter throw ClassCastException, which is caught, and
        // null is returned.
        String type = value.getClass().getSimpleName();
        Object result = null;
        try {
            switch (type) {
                case "Boolean":
                    result = sp.getBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    result = sp.getLong(key, (Long) value);
                    break;
                case "Float":
                    result = sp.getFloat(key, (Float) value);
                    break;
                case "String":
                    result = sp.getString(key, (String) value);
                    break;
                case "Integer":
                    result = sp.getInt(key, (Integer) value);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
