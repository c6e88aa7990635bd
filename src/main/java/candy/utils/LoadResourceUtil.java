/*
 * Resolves resource ids in the app's own package by type and name through Resources.getIdentifier,
 * behind a lazily created shared instance; getId and getString are shortcuts for the id and string
 * types.
 */
package candy.utils;

import android.content.Context;

/**
 * Looks up the app's own resources by name at run time.
 */
public class LoadResourceUtil {
    private static LoadResourceUtil instance;

    public static LoadResourceUtil getInstance() {
        if (instance == null) {
            instance = new LoadResourceUtil();
        }
        return instance;
    }

    /**
     * 按类型和名称获取资源id，找不到时为0
     */
    public int getResourceID(String type, String name, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 获取控件id
     */
    public int getId(Context context, String name) {
        return getResourceID("id", name, context);
    }

    /**
     * 获取字符串资源
     */
    public String getString(String name, Context context) {
        // A missing name gives id 0, which makes getString throw Resources.NotFoundException
        // rather than return null.
        return context.getString(getResourceID("string", name, context));
    }
}
