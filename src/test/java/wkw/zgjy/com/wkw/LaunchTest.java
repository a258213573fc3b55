/*
 * Launches the app, checks that the first child of each of the launcher's two entry layouts shows
 * 登录 and 注册, then taps the register entry and expects the registration screen to start next.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;

public class LaunchTest extends AppTestBase {
    @Test
    public void launcherShowsItsEntriesAndOpensRegister() throws Exception {
        LoginMainActivity launcher = launch();
        // Each entry is a ViewGroup whose child 0 is its label TextView, so this cast chain breaks
        // if the label moves from that position.
        assertEquals("登录", ((TextView) ((ViewGroup) launcher.findViewById(R.id.login_log)).getChildAt(0)).getText());
        assertEquals("注册", ((TextView) ((ViewGroup) launcher.findViewById(R.id.login_ll_res)).getChildAt(0)).getText());
        click(launcher, R.id.login_ll_res);
        next(RegisterMainActivity.class);
    }
}
