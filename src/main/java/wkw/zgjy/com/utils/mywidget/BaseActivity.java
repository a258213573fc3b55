package wkw.zgjy.com.utils.mywidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

/**
 * Base of every screen: the shared screen stack, the connectivity receiver the screens register,
 * and the helpers that the screens use without declaring.
 */
public class BaseActivity extends Activity {
    /**
     * Static, so every screen shares one stack for the life of the process.
     */
    public static ScreenManager screenManager = new ScreenManager();
    public JsonForNetwork jsonForNetwork = new JsonForNetwork();
    public JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();

    // 网络断开时提示用户
    public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public String getDeviceID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onDestroy() {
        // Drops this screen from the stack. Does nothing when popToTheDesignatedActivity has
        // already removed it.
        screenManager.popActivity(this);
        super.onDestroy();
    }

    /**
     * 界面栈：screens push themselves when created and leave when destroyed.
     */
    public static class ScreenManager {
        private final List<Activity> activities = new ArrayList<Activity>();

        public void pushActivity(Activity activity) {
            activities.add(activity);
        }

        public void popActivity(Activity activity) {
            activities.remove(activity);
        }

        /**
         * Finishes the screens pushed after the last screen of the given class.
         */
        public void popToTheDesignatedActivity(Class<?> cls) {
            // Walks down from the top. The class must match exactly, not by subclass; when none
            // matches, every screen is finished.
            for (int i = activities.size() - 1; i >= 0 && !cls.equals(activities.get(i).getClass()); i--) {
                // Removed before finish(), so its later onDestroy pop finds nothing to remove.
                activities.remove(i).finish();
            }
        }
    }
}
