/*
 * Checks the launcher's automatic login. After an account has been registered, a new launch logs
 * it in by itself, finishes the launcher and opens the main screen. A launch in a fresh test, with
 * no registration before it, starts nothing and stays open.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.PlistUtils;

public class AutoLoginTest extends AppTestBase {
    @Test
    public void launchWithAnEarlierAccountLogsInAndOpensMain() throws Exception {
        String mob = newMob();
        registerAndOpenMain(mob);
        ApplicationTemplate template = ApplicationDataController.getApplicationData.applicationTemplate;
        // Clearing the user name and login reply on the shared template means the values asserted
        // below can only come from the second launch's automatic login.
        template.setUserName(null);
        template.setLocalLoginReturn(null);

        LoginMainActivity launcher = launch();
        next(MainActivity.class);
        assertTrue(launcher.isFinishing());
        assertEquals(mob, template.getUserName());
        // The expected password is the one kept in the local user plist, which the login copies
        // into the template.
        assertEquals(new PlistUtils().getLocalUserPlist(launcher).getPass(), template.getPassWord());
        assertTrue(template.getLocalLoginReturn().contains(mob));
    }

    @Test
    public void launchWithoutAnAccountStays() throws Exception {
        LoginMainActivity launcher = launch();
        // There is nothing to wait for when no screen should start, so the looper is run for a
        // fixed second before checking that nothing was started.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }
}
