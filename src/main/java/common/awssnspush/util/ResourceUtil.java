package common.awssnspush.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * ResourceUtil
 */
public class ResourceUtil {
    /**
     * resourceのidを取得する
     *
     * @param context      Context
     * @param resourceType ResourceType
     * @param name         Name
     * @return id
     */
    public static int getResourceId(Context context, String resourceType, String name) {
        // getIdentifier returns 0 when no resource matches; the callers below treat 0 as "not
        // found".
        return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
    }

    /**
     * システムリソースから取得
     *
     * @param resourceType ResourceType
     * @param name         Name
     * @return resource id
     */
    public static int getSystemResourceId(String resourceType, String name) {
        // This looks in the framework's "android" package, not the app's, so app resources are
        // never found here.
        return Resources.getSystem().getIdentifier(name, resourceType, "android");
    }

    /**
     * resourceの文言の取得
     *
     * @param context Context
     * @param name    name
     * @return resource文字列
     */
    public static String getString(Context context, String name) {
        int id = getResourceId(context, "string", name);
        // Returns null instead of throwing when the name has no string resource.
        return id > 0 ? context.getString(id) : null;
    }

    /**
     * resourceの寸法取得
     *
     * @param context Context
     * @param name    name
     * @return resource寸法
     */
    public static int getDimensionSize(Context context, String name) {
        int id = getResourceId(context, "dimen", name);
        // Returns 0 for a missing name. Otherwise the dimension is converted to whole pixels for
        // this device.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
