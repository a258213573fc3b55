package wkw.zgjy.com.utils.dataprocessing;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

/**
 * Reads the bundled asset "templates.plist" and assembles request parameters for the
 * "get_template" command; the map is local and never returned or stored, so callers see no result.
 */
public class DataPlist extends BaseActivity {
    /**
     * Throws if the asset is missing or unparsable, if the root is not a dictionary, or if any
     * listed section or its "key"/"val" entry is absent (null dereference) or not a dictionary
     * (cast failure).
     */
    public void getJsonPlist() throws Exception {
        InputStream is = getResources().getAssets().open("templates.plist");
        NSDictionary dict = (NSDictionary) PropertyListParser.parse(is);
        is.close();
        // The map key is the section's whole toString() text, not a plain name; the same section
        // dictionary is then read for its "key" and "val" entries.
        String tem4 = dict.get("dict_tem4").toString();
        NSDictionary ls = (NSDictionary) dict.get("dict_tem4");
        String tem4key = ls.get("key").toString();
        // Every "val" string is read but never placed in the map.
        String tem4val = ls.get("val").toString();
        String socials = dict.get("social").toString();
        NSDictionary ls2 = (NSDictionary) dict.get("social");
        String socialKey =ls2.get("key").toString();
        String socialVal = ls2.get("val").toString();

        String gao = dict.get("dict_gao").toString();
        NSDictionary ls3 = (NSDictionary) dict.get("dict_gao");
        String gaoKey = ls3.get("key").toString();
        String gaoVal = ls3.get("val").toString();

        String prays = dict.get("pray").toString();
        NSDictionary ls4 = (NSDictionary) dict.get("pray");
        String prayKey = ls4.get("key").toString();
        String prayVal = ls4.get("val").toString();

        String exams = dict.get("exam").toString();
        NSDictionary ls5 = (NSDictionary) dict.get("exam");
        String examKey = ls5.get("key").toString();
        String examVal = ls5.get("val").toString();

        String cet4 = dict.get("dict_cet4").toString();
        NSDictionary ls6 = (NSDictionary) dict.get("dict_cet4");
        String cet4Key = ls6.get("key").toString();
        String cet4Val = ls6.get("val").toString();

        String schools = dict.get("school").toString();
        NSDictionary ls7 = (NSDictionary) dict.get("school");
        String schoolKey = ls7.get("key").toString();
        String schoolVal = ls7.get("val").toString();

        String cet6 = dict.get("dict_cet6").toString();
        NSDictionary ls8 = (NSDictionary) dict.get("dict_cet6");
        String cet6Key = ls8.get("key").toString();
        String cet6Val = ls8.get("val").toString();

        String ielts = dict.get("dict_ielts").toString();
        NSDictionary ls9 = (NSDictionary) dict.get("dict_ielts");
        String ieltsKey = ls9.get("key").toString();
        String ieltsVal = ls9.get("val").toString();

        String zho = dict.get("dict_zho").toString();
        NSDictionary ls10 = (NSDictionary) dict.get("dict_zho");
        String zhoKey = ls10.get("key").toString();
        String zhoVal = ls10.get("val").toString();

        String toefl = dict.get("dict_toefl").toString();
        NSDictionary ls11 = (NSDictionary) dict.get("dict_toefl");
        String toeflKey = ls11.get("key").toString();
        String toeflVal = ls11.get("val").toString();

        String site = dict.get("exam_site").toString();
        NSDictionary ls12 = (NSDictionary) dict.get("exam_site");
        String siteKey = ls12.get("key").toString();
        String siteVal = ls12.get("val").toString();

        String sat = dict.get("dict_sat").toString();
        NSDictionary ls13 = (NSDictionary) dict.get("dict_sat");
        String satKey = ls13.get("key").toString();
        String satVal = ls13.get("val").toString();

        // HashMap keeps one value per key, so two sections whose toString() text is equal, or
        // equal to "cmd", overwrite each other and the later put wins.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd","get_template");
        params.put(tem4, tem4key);
        params.put(socials, socialKey);
        params.put(gao, gaoKey);
        params.put(prays, prayKey);
        params.put(exams, examKey);
        params.put(cet4, cet4Key);
        params.put(schools, schoolKey);
        params.put(cet6, cet6Key);
        params.put(ielts, ieltsKey);
        params.put(zho, zhoKey);
        params.put(toefl, toeflKey);
        params.put(site, siteKey);
        params.put(sat, satKey);
    }
}
