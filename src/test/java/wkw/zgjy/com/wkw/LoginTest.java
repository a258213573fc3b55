/*
 * Tests three login paths through the app's screens: SMS-code login for a number registered
 * earlier, the refusal dialogs and the backend-down error, and sign-in through a third-party
 * platform. Each path starts at openLoginPage, which empties the saved-account folder so the
 * launcher's login entry leads to LoginActivity and then the shell. Started screens are followed
 * with next. Successful logins are checked through the plist files written under
 * Messages/MyPictures and through the global application data.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShellActivity;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.LocalUserLogin;
import wkw.zgjy.com.utils.mywidget.FlowCloudLayout;
import wkw.zgjy.com.utils.mywidget.ThirdPartyLogin;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.PlistUtils;

public class LoginTest extends AppTestBase {
    @Test
    public void smsCodeLoginOnANewDeviceOpensMain() throws Exception {
        String mob = newMob();
        // Registration saves a password locally, and reading it here lets the test show later that
        // the code login replaced it.
        String oldPass = new PlistUtils().getLocalUserPlist(registerAndOpenMain(mob)).getPass();
        ShellActivity page = openLoginPage();
        // The code is requested for the number that just registered, because the refusals test
        // shows an unregistered number is turned away.
        String code = requestCode(page, R.id.login_login_in_mob, R.id.login_ll_d, mob);
        type(page, R.id.login_login_in_code, code);
        click(page, R.id.login_ll_btn_d);
        next(MainActivity.class);
        // The login page finishes once main starts, so back does not return to it.
        assertTrue(page.isFinishing());
        assertTrue(new File(page.getFilesDir(), "Messages/MyPictures/localReturn.plist").exists());
        LocalUserLogin user = new PlistUtils().getLocalUserPlist(page);
        assertEquals(mob, user.getMob());
        // The saved password is a new one, and the same value is held in memory by the global
        // template, so the disk copy and the in-memory copy agree.
        assertNotEquals(oldPass, user.getPass());
        assertEquals(user.getPass(), ApplicationDataController.getApplicationData.applicationTemplate.getPassWord());
    }

    @Test
    public void refusals() throws Throwable {
        String mob = newMob();
        registerAndOpenMain(mob);
        ShellActivity page = openLoginPage();

        // Changing the first digit to 2 keeps the length but fails the number check, and the
        // dialog shows before any request is sent.
        type(page, R.id.login_login_in_mob, "2" + mob.substring(1));
        click(page, R.id.login_ll_btn_d);
        assertEquals("手机号码填写错误", dialogMessage());
        type(page, R.id.login_login_in_mob, mob);
        click(page, R.id.login_ll_btn_d);
        assertEquals("请输入验证码", dialogMessage());
        // A code of "0" gets past the empty-code check and is refused by the server reply, so the
        // dialog is waited for rather than read at once.
        type(page, R.id.login_login_in_code, "0");
        click(page, R.id.login_ll_btn_d);
        waitForDialog("手机动态码失效");
        // A fresh number with the same code reaches the server and is refused as unregistered.
        type(page, R.id.login_login_in_mob, newMob());
        click(page, R.id.login_ll_btn_d);
        waitForDialog("账号未注册");
        // None of the refusals started another activity after the shell.
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());

        // the backend out of reach: the code request fails, an error shows and the button is free again
        withBackendDown(() -> {
            click(page, R.id.login_ll_d);
            waitForDialog("验证码发送失败");
            waitFor(() -> "获取动态码".equals(text(page, R.id.login_ll_tv)));
        });
    }

    @Test
    public void platformSignInSavesTheUserAndOpensMain() throws Exception {
        ShellActivity shell = openLoginPage();
        // The page on screen is read by reflection from FakeActivity's private static showing
        // field, so authorize can be called on it directly with a hand-built Platform.
        Field showing = FakeActivity.class.getDeclaredField("showing");
        showing.setAccessible(true);
        ThirdPartyLogin page = (ThirdPartyLogin) showing.get(null);
        // With an empty user id the sign-in is refused: the auth error toast shows and the shell
        // stays open.
        page.authorize(new Platform("QQ", "", "", "")); // refused: no platform user id
        waitFor(() -> shell.getString(R.string.auth_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shell.isFinishing());
        // With a full profile the sign-in succeeds, and the user id, nickname and head image URL
        // are written under the user key of user.plist.
        page.authorize(new Platform("QQ", "qq-42", "小王", "http://img/42.png"));
        MainActivity main = next(MainActivity.class);
        assertEquals(shell.getString(R.string.auth_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(shell.isFinishing());
        NSDictionary user = (NSDictionary) ((NSDictionary) PropertyListParser.parse(
                new File(shell.getFilesDir(), "Messages/MyPictures/user.plist"))).get("user");
        assertEquals("qq-42", user.get("userid").toString());
        assertEquals("小王", user.get("nickname").toString());
        assertEquals("http://img/42.png", user.get("headurl").toString());
        // logged in on the backend: the level test gets its word cloud
        pickExam(main, "六级考试");
        click(main, R.id.relative_layout_words_begin);
        click(next(WordsTestActivity.class), R.id.btn_words_start);
        FlowCloudLayout cloud = (FlowCloudLayout) next(WordTestActivity.class).findViewById(R.id.word_test_fcl);
        // The cloud fills from a reply, so a count of seven children is waited for rather than
        // asserted at once.
        waitFor(() -> cloud.getChildCount() == 7);
    }

    // On a device with no saved account: launcher -> 登录 -> LoginActivity, which shows the
    // ThirdPartyLogin page in the stand-in's shell
    private ShellActivity openLoginPage() throws Exception {
        // Every file in this folder is deleted, including the account plists the other tests read
        // back; a folder that does not exist is treated as empty.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Messages/MyPictures");
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        click(launch(), R.id.login_log);
        Activity login = next(LoginActivity.class);
        // LoginActivity is already finishing by the time the shell is the next started screen.
        assertTrue(login.isFinishing());
        return next(ShellActivity.class);
    }
}
