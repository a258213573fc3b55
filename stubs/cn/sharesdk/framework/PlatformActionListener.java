package cn.sharesdk.framework;

import java.util.HashMap;

/** Part of the ShareSDK stand-in: told how an action on a sign-in platform ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
