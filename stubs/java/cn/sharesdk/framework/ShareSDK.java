package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK library (not served by any registry): nothing to set up here.
 */
public class ShareSDK {

    /**
     * Empty here, unlike ShareSDK, which initializes the SDK.
     */
    public static void initSDK(Context context) {
    }
}
