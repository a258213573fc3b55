package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK, which no registry serves: the app only asks it to refresh its
 * online settings, and there is no analytics service here, so nothing is sent.
 */
public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }
}
