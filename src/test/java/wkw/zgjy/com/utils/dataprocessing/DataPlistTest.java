/*
 * Builds the DataPlist activity without running its lifecycle and reads the shipped templates; the
 * test passes as long as getJsonPlist throws nothing.
 */
package wkw.zgjy.com.utils.dataprocessing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataPlistTest {
    @Test
    public void readsTheShippedTemplates() throws Exception {
        Robolectric.buildActivity(DataPlist.class).get().getJsonPlist();
    }
}
