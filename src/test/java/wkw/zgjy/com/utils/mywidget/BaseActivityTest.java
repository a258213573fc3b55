/*
 * Checks popToTheDesignatedActivity on the static screen manager. Screens are pushed in order, and
 * popping to a class finishes every screen above the most recent one of that class, leaving that
 * screen and those below it open. A and B are two distinct BaseActivity subclasses with nothing
 * else in them.
 */
package wkw.zgjy.com.utils.mywidget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class A extends BaseActivity {
    }

    public static class B extends BaseActivity {
    }

    @Test
    public void popFinishesTheScreensAboveTheLastOfTheClass() {
        ActivityController<A> a1 = push(A.class), a2;
        ActivityController<B> b1 = push(B.class);
        a2 = push(A.class);
        ActivityController<B> b2 = push(B.class), b3 = push(B.class);
        BaseActivity.screenManager.popToTheDesignatedActivity(A.class);
        // The stack is a1, b1, a2, b2, b3, and the last A is a2, so only b2 and b3 are finishing.
        assertEquals("ffftt", finishing(a1, b1, a2, b2, b3));

        // a destroyed screen leaves the stack: the last A is now a1
        a2.pause().stop().destroy();
        BaseActivity.screenManager.popToTheDesignatedActivity(A.class);
        // After a2 is destroyed, b1 sits directly above a1, so b1 is the screen that finishes.
        assertEquals("ft", finishing(a1, b1));
    }

    private static <T extends BaseActivity> ActivityController<T> push(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        BaseActivity.screenManager.pushActivity(c.get());
        return c;
    }

    private static String finishing(ActivityController<?>... screens) {
        String s = "";
        for (ActivityController<?> c : screens) {
            s += c.get().isFinishing() ? "t" : "f";
        }
        return s;
    }
}
