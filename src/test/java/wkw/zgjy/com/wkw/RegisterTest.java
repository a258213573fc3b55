/*
 * Robolectric tests of registration, which is entered from the login screen's register link. The
 * first test registers a new number with the code that requestCode returns. It then checks the
 * countdown on the code button, the hand-over to the main screen, and the login kept both in plist
 * files under the app's files folder and in the shared application template. The second test walks
 * through the help dialog, the agreement page and the tick box. It then submits with one field
 * made valid at a time, so each refusal appears only once the fields checked before it pass.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.LocalUserLogin;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.PlistUtils;

public class RegisterTest extends AppTestBase {
    @Test
    public void registerWithTheSentCodeLogsInAndOpensMain() throws Exception {
        final String mob = newMob();
        click(launch(), R.id.login_ll_res);
        RegisterMainActivity register = next(RegisterMainActivity.class);
        // every text the code button shows
        final List<String> labels = new ArrayList<String>();
        ((TextView) register.findViewById(R.id.code_register_main)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // The watcher is attached before the code is requested, so labels holds every countdown
        // text from the first one on, in the order shown.
        String code = requestCode(register, R.id.register_mob, R.id.register_ll_d, mob);
        assertEquals("验证码发送成功！接受短信需要约1分钟，请耐心等待", dialogMessage());
        // The countdown runs in real time, so the test waits for its second label instead of
        // asserting at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return labels.contains("59秒后重发");
            }
        });
        // indexOf gives -1 for a label that never appeared, and -1 would also be below the "59"
        // index. The first half is therefore needed to prove "60" was shown at all, and shown
        // before "59".
        assertTrue(labels.indexOf("60秒后重发") >= 0 && labels.indexOf("60秒后重发") < labels.indexOf("59秒后重发"));
        type(register, R.id.register_code, code);
        // The agreement box must be ticked before submitting; the second test shows the refusal
        // that follows when it is not.
        click(register, R.id.register_tv_checked);
        click(register, R.id.register_ll_btn_d);
        next(MainActivity.class);
        // Opening the main screen also finishes the registration screen, so Back cannot return to
        // it.
        assertTrue(register.isFinishing());

        String dir = register.getFilesDir() + "/Messages/MyPictures/";
        assertTrue(new File(dir + "localReturn.plist").exists());
        assertNotNull(new PlistUtils().getLocalReturnPlist(register));
        LocalUserLogin user = new PlistUtils().getLocalUserPlist(register);
        assertEquals(mob, user.getMob());
        // The saved user and the shared template must agree, so the two stores are compared with
        // each other rather than with typed values.
        ApplicationTemplate template = ApplicationDataController.getApplicationData.applicationTemplate;
        assertEquals(mob, template.getUserName());
        assertEquals(user.getPass(), template.getPassWord());
        // The test never types a password, so the 10-character password checked here is one the
        // app fills in itself.
        assertEquals(10, user.getPass().length());
    }

    @Test
    public void helpAgreementTickBoxAndRefusals() throws Throwable {
        String mob = newMob();
        click(launch(), R.id.login_ll_res);
        RegisterMainActivity register = next(RegisterMainActivity.class);

        // The help dialog is recognised by the code_help_top view inside the latest dialog's
        // window.
        click(register, R.id.register_tv_btn);
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.code_help_top));
        click(register, R.id.wkw_protocol_register);
        ProtocolActivity protocol = next(ProtocolActivity.class);
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) protocol.findViewById(R.id.wkw_protocol)).getLastLoadedUrl());
        click(protocol, R.id.btn_title_bar_back);
        assertTrue(protocol.isFinishing());
        // Only a weak reference remains once the strong one is cleared, so the check at the end
        // can see whether anything still holds the finished screen.
        WeakReference<ProtocolActivity> left = new WeakReference<ProtocolActivity>(protocol);
        protocol = null;

        // Each tap toggles the box, swapping its background between the checked and check
        // drawables.
        click(register, R.id.register_tv_checked);
        assertEquals(R.drawable.checked, shadowOf(register.findViewById(R.id.register_tv_checked).getBackground()).getCreatedFromResId());
        click(register, R.id.register_tv_checked);
        assertEquals(R.drawable.check, shadowOf(register.findViewById(R.id.register_tv_checked).getBackground()).getCreatedFromResId());

        // Changing only the first digit to 2 keeps the length but gives a number the app refuses
        // before sending any request.
        type(register, R.id.register_mob, "2" + mob.substring(1));
        click(register, R.id.register_ll_btn_d);
        assertEquals("手机号码填写错误", dialogMessage());
        type(register, R.id.register_mob, mob);
        click(register, R.id.register_ll_btn_d);
        assertEquals("请输入动态验证码", dialogMessage());
        // No code was requested in this test, so "123456" passes the app's own checks but not the
        // backend's.
        type(register, R.id.register_code, "123456");
        click(register, R.id.register_ll_btn_d);
        assertEquals("请同意用户协议", dialogMessage());
        click(register, R.id.register_tv_checked);
        click(register, R.id.register_ll_btn_d);
        waitForDialog("手机动态码失效");
        assertNull(shadowOf(register.getApplication()).getNextStartedActivity());
        assertFalse(register.isFinishing());

        // the backend out of reach: the failed request ends in the failure dialog too
        Dialog refused = ShadowDialog.getLatestDialog();
        // refused is the dialog already on screen, so the wait can tell the new failure dialog
        // apart from it.
        withBackendDown(() -> {
            click(register, R.id.register_ll_btn_d);
            // A newer dialog alone is not enough, so the wait also requires the common dialog's
            // top text view before the message is read.
            waitFor(() -> ShadowDialog.getLatestDialog() != refused
                    && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_toptv) != null);
        });
        assertEquals("手机动态码失效", dialogMessage());

        // once destroyed, the agreement screen left earlier and its views can be collected
        destroyScreens();
        // This makes up to ten collection rounds 20 ms apart and stops as soon as the reference is
        // cleared.
        for (int i = 0; i < 10 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(left.get());
    }
}
