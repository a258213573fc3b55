/*
 * Checks that ACache.put with a null value removes the key rather than storing anything. It also
 * checks that values written through one ACache are read back through a second ACache.get for the
 * same context, so "type" comes back null while "key" still holds CET4.
 */
package wkw.zgjy.com.utils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {
    @Test
    public void nullPutRemovesAndValuesOutliveTheInstance() {
        Context context = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(context);
        cache.put("type", "3");
        cache.put("key", "CET4");
        cache.put("type", null);
        ACache again = ACache.get(context);
        assertNull(again.getAsString("type"));
        assertEquals("CET4", again.getAsString("key"));
    }
}
