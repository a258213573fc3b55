package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update-check SDK, which no registry serves: there is no update service
 * here, so every check reports to the listener that no update exists.
 */
public class UmengUpdateAgent {
    /** The status a check reports when there is no newer version. */
    public static final int NO_UPDATE = 1;
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Reports no update; Umeng queries its server.
     */
    public static void update(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(NO_UPDATE, null);
        }
    }
}
