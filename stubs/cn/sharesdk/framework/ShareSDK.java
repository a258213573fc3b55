package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK, the third-party sign-in SDK that no registry serves. The sign-in services
 * cannot be had here, so there is nothing to initialise.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
