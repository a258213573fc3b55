package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Part of the ShareSDK stand-in: a third-party sign-in platform. No sign-in service can be reached
 * here, so a platform is made with the user it signs in, and showUser hands that user's info to
 * the listener.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final Db db;
    private PlatformActionListener listener;

    public Platform(String name, String userId, String userName, String userIcon) {
        this.name = name;
        this.db = new Db(userId, userName, userIcon);
    }

    public String getName() {
        return name;
    }

    public Db getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Reports the given user at once; ShareSDK fetches it from the platform and reports later.
     */
    public void showUser(String account) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** The signed-in user's record on the platform. */
    public static class Db {
        private final String userId, userName, userIcon;

        Db(String userId, String userName, String userIcon) {
            this.userId = userId;
            this.userName = userName;
            this.userIcon = userIcon;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
