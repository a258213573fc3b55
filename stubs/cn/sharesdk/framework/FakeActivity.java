package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Part of the ShareSDK stand-in: a page that is not an Activity itself. show() starts the shell
 * activity (declared in the manifest), which hands itself to the page as its activity and calls
 * the page's onCreate().
 */
public class FakeActivity {
    static FakeActivity showing;
    protected Activity activity;

    public void onCreate() {
    }

    public void show(Context context, Intent intent) {
        showing = this;
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(context, ShellActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public Context getContext() {
        return activity;
    }

    public void finish() {
        activity.finish();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
