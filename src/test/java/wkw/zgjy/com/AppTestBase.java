package wkw.zgjy.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.wkw.LoginMainActivity;
import wkw.zgjy.com.wkw.MainActivity;
import wkw.zgjy.com.wkw.RegisterMainActivity;

/**
 * Runs the app from its launcher against the backend stand-in, which is started once per JVM and
 * named to the app through the system properties TTNetworkHelper reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test class in the JVM. It is started on the first test's set-up and never
     * stopped, so what it records carries from one test to the next.
     */
    protected static BackendServer server;
    /**
     * Counts calls so that numbers drawn in the same JVM differ.
     */
    private static int mobs = 0;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. Both properties are set before any screen
            // is launched, so TTNetworkHelper sees them on its first request.
            server = BackendServer.start(0);
            System.setProperty("wkw.baseUrl", server.url());
            System.setProperty("wkw.publicKey", BackendServer.PUBLIC_KEY);
        }
    }

    /** A new valid mobile number for each call. */
    protected static String newMob() {
        // "139" plus eight digits. For example, the first call with nanoTime % 1000 == 42 gives 1
        // + 420000, which is "13900420001".
        return String.format("139%08d", ++mobs + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Starts the launcher and waits until its token request has been answered. */
    protected LoginMainActivity launch() throws Exception {
        // The token reply sets a session cookie. Comparing against the value from before the
        // launch detects the reply even when an earlier test already left a cookie.
        final String before = sessionCookie();
        LoginMainActivity activity = run(Robolectric.buildActivity(LoginMainActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !sessionCookie().equals(before);
            }
        });
        return activity;
    }

    /**
     * Reads TTNetworkHelper's static client through reflection. Only the first stored cookie is
     * compared, and the result is "" when none is stored.
     */
    private static String sessionCookie() throws Exception {
        Field field = TTNetworkHelper.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        List<Cookie> cookies = ((AbstractHttpClient) client.getHttpClient()).getCookieStore().getCookies();
        return cookies.isEmpty() ? "" : cookies.get(0).getValue();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15 s cap makes a stuck condition fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check runs queued replies, so a condition already met ends the
            // wait without a sleep. The sleep gives network threads time to post more replies.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until every request's progress dialog is gone (its reply has been handled). */
    protected static void waitForReplies() throws Exception {
        waitFor(() -> {
            // Dialogs that were dismissed stay in getShownDialogs, so only progress dialogs still
            // showing hold up the wait.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    /** Runs the steps with the backend stand-in out of reach, then starts it again on its port. */
    protected static void withBackendDown(ThrowingRunnable steps) throws Throwable {
        // The port is kept so the restarted server answers at the URL already set in wkw.baseUrl.
        int port = new URL(server.url()).getPort();
        Field http = BackendServer.class.getDeclaredField("server");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).stop(0);
        try {
            steps.run();
        } finally {
            // This runs in finally so later tests find a server even when the steps throw.
            server = BackendServer.start(port);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started screen, checks its class and runs it. */
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking leaves the intent in place; getNextStartedActivity below then takes it,
                // so the next call sees the screen started after it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the new screen gets its extras.
        return run(Robolectric.buildActivity(cls, intent));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets work posted by the click run before the next step.
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest common_dialog. */
    protected static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.getWindow().findViewById(R.id.common_dialog_toptv)).getText().toString();
    }

    /** Asks for a code on the shown screen and waits until the stand-in has sent it. */
    protected static String requestCode(Activity activity, int mobId, int buttonId, final String mob) throws Exception {
        type(activity, mobId, mob);
        click(activity, buttonId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the server holds a code for this number. A number from newMob
                // has none before this call.
                return server.lastCode(mob) != null;
            }
        });
        return server.lastCode(mob);
    }

    /** Registers a new account through the register screen and returns the main screen it opens. */
    protected MainActivity registerAndOpenMain(String mob) throws Exception {
        // Order matters: open register, request a code, type it in, tick the box, then submit.
        click(launch(), R.id.login_ll_res);
        RegisterMainActivity register = next(RegisterMainActivity.class);
        String code = requestCode(register, R.id.register_mob, R.id.register_ll_d, mob);
        type(register, R.id.register_code, code);
        click(register, R.id.register_tv_checked);
        click(register, R.id.register_ll_btn_d);
        return next(MainActivity.class);
    }

    /**
     * Picks an exam as a user does: a title tap shows the exam list, a tap on the exam hides it. The
     * two keep the main screen's static tap count even for the next test.
     */
    protected static void pickExam(MainActivity main, String name) {
        // The title tap and the item tap come as a pair, which keeps MainActivity's static tap
        // count even.
        click(main, R.id.tv_title_bar_left);
        shadowOf((ListView) main.findViewById(R.id.wcw_title)).clickFirstItemContainingText(name);
        idle();
    }

    /** Runs the main looper until the latest common_dialog shows that message (a network reply's dialog). */
    protected static void waitForDialog(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                TextView tv = (TextView) dialog.getWindow().findViewById(R.id.common_dialog_toptv);
                // tv is null for a dialog without that view, and the wait goes on until the
                // common_dialog arrives.
                return tv != null && message.equals(tv.getText().toString());
            }
        });
    }

    /**
     * Every controller built during the current test, so destroyScreens can take each one down.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private static <T extends Activity> T run(ActivityController<T> controller) {
        screens.add(controller);
        // setup() takes the screen through create, start and resume, and makes it visible.
        return controller.setup().get();
    }

    /**
     * Destroys the test's screens: a code countdown thread keeps updating its label for 60 s, and on a
     * screen still shown that schedules layouts which, run during the next test's set-up, fail it.
     */
    @After
    public void destroyScreens() {
        // Newest screens go first, in the order a back stack unwinds.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A screen that already finished throws here. Catching that keeps the remaining
                // screens being destroyed.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        screens.clear();
    }
}
