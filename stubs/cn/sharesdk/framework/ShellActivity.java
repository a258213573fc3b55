package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;

/** Part of the ShareSDK stand-in: the plain activity that hosts a FakeActivity page. */
public class ShellActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FakeActivity page = FakeActivity.showing;
        page.activity = this;
        page.onCreate();
    }
}
