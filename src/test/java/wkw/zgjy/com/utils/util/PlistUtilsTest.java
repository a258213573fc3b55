/*
 * Saves a fully filled ApplicationTemplateTest as type 3 through PlistUtils, then reads templates
 * back into the shared ApplicationTemplate held by ApplicationDataController. A read for a type
 * with no mapping, or for a type whose plist was never written, must leave the holder's fields
 * untouched. A read of type 3 must copy every saved field in.
 */
package wkw.zgjy.com.utils.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wkw.zgjy.com.domain.ApplicationTemplateTest;
import wkw.zgjy.com.wkw.ApplicationTemplate;

@RunWith(RobolectricTestRunner.class)
public class PlistUtilsTest {
    @Test
    public void savedTemplateComesBackIntoTheHolderAndOtherTypesLeaveIt() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationTemplateTest saved = new ApplicationTemplateTest();
        saved.setUserName("13900000001");
        saved.setPassWord("abc123");
        saved.setTemplate("dict_cet4");
        saved.setKey("dict_cet4");
        saved.setType(3);
        saved.setPointScore(2);
        saved.setWordsTemplate("{\"word\":\"attract\"}");
        saved.setWordsList("[]");
        saved.setSubmitExam("{\"t_level\":2}");
        PlistUtils plist = new PlistUtils();
        // The type argument picks the plist the template is written to; type 3 is the one read
        // back further down.
        plist.putApplicationTemplateToPlist(saved, 3, context);

        // The holder is a shared static instance, so seeding it with a different key and type
        // shows which reads overwrite it.
        ApplicationTemplate holder = ApplicationDataController.getApplicationData.applicationTemplate;
        holder.setKey("dict_sat");
        holder.setType(1);
        plist.getApplicationTemplateFromPlist(0, context);    // unknown type
        plist.getApplicationTemplateFromPlist(4, context);    // no CET6.plist
        assertEquals("dict_sat", holder.getKey());
        assertEquals(1, holder.getType());

        // Type 3 finds the file saved above and overwrites every field, including the seeded key
        // and type.
        plist.getApplicationTemplateFromPlist(3, context);
        assertEquals("13900000001", holder.getUserName());
        assertEquals("abc123", holder.getPassWord());
        assertEquals("dict_cet4", holder.getTemplate());
        assertEquals("dict_cet4", holder.getKey());
        assertEquals(3, holder.getType());
        assertEquals(2, holder.getPointScore());
        assertEquals("{\"word\":\"attract\"}", holder.getWordsTemplate());
        assertEquals("[]", holder.getWordsList());
        assertEquals("{\"t_level\":2}", holder.getSubmitExam());
    }
}
