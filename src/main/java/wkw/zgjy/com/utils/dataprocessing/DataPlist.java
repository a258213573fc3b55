/*
 * Reads the bundled templates.plist asset and turns each of its thirteen named template entries
 * into a request map under the command get_template. The parsed root is a dictionary whose named
 * entries are themselves dictionaries with "key" and "val" fields. Each entry's text form and its
 * "key" field become one map pair. The parsing and the map building happen in a single call with
 * no shared fields.
 */
package wkw.zgjy.com.utils.dataprocessing;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class DataPlist extends BaseActivity {
    /**
     * Throws any I/O or parse error from the asset. A missing entry, "key" or "val" gives a
     * NullPointerException from toString(), and an entry that is not a dictionary gives a
     * ClassCastException.
     */
    public void getJsonPlist() throws Exception {
        InputStream is = getResources().getAssets().open("templates.plist");
        // The cast assumes the plist root is a dictionary; a root array would fail here.
        NSDictionary dict = (NSDictionary) PropertyListParser.parse(is);
        // The whole plist is now in memory, so the stream can be closed before any lookups.
        is.close();
        // The string form of the entire nested dictionary, not a single field, is kept so it can
        // serve as a map key below.
        String tem4 = dict.get("dict_tem4").toString();
        NSDictionary tem4Dict = (NSDictionary) dict.get("dict_tem4");
        // NSObject.toString() gives the stored value as text, so a non-string "key" still yields a
        // string.
        String tem4key = tem4Dict.get("key").toString();
        String tem4val = tem4Dict.get("val").toString();
        String socials = dict.get("social").toString();
        NSDictionary socialDict = (NSDictionary) dict.get("social");
        String socialKey =socialDict.get("key").toString();
        String socialVal = socialDict.get("val").toString();

        // The same pattern of text form, nested dictionary, "key" and "val" repeats for each of
        // the thirteen entries.
        String gao = dict.get("dict_gao").toString();
        NSDictionary gaoDict = (NSDictionary) dict.get("dict_gao");
        String gaoKey = gaoDict.get("key").toString();
        String gaoVal = gaoDict.get("val").toString();

        String prays = dict.get("pray").toString();
        NSDictionary prayDict = (NSDictionary) dict.get("pray");
        String prayKey = prayDict.get("key").toString();
        String prayVal = prayDict.get("val").toString();

        String exams = dict.get("exam").toString();
        NSDictionary examDict = (NSDictionary) dict.get("exam");
        String examKey = examDict.get("key").toString();
        String examVal = examDict.get("val").toString();

        String cet4 = dict.get("dict_cet4").toString();
        NSDictionary cet4Dict = (NSDictionary) dict.get("dict_cet4");
        String cet4Key = cet4Dict.get("key").toString();
        String cet4Val = cet4Dict.get("val").toString();

        String schools = dict.get("school").toString();
        NSDictionary schoolDict = (NSDictionary) dict.get("school");
        String schoolKey = schoolDict.get("key").toString();
        String schoolVal = schoolDict.get("val").toString();

        String cet6 = dict.get("dict_cet6").toString();
        NSDictionary cet6Dict = (NSDictionary) dict.get("dict_cet6");
        String cet6Key = cet6Dict.get("key").toString();
        String cet6Val = cet6Dict.get("val").toString();

        String ielts = dict.get("dict_ielts").toString();
        NSDictionary ieltsDict = (NSDictionary) dict.get("dict_ielts");
        String ieltsKey = ieltsDict.get("key").toString();
        String ieltsVal = ieltsDict.get("val").toString();

        String zho = dict.get("dict_zho").toString();
        NSDictionary zhoDict = (NSDictionary) dict.get("dict_zho");
        String zhoKey = zhoDict.get("key").toString();
        String zhoVal = zhoDict.get("val").toString();

        String toefl = dict.get("dict_toefl").toString();
        NSDictionary toeflDict = (NSDictionary) dict.get("dict_toefl");
        String toeflKey = toeflDict.get("key").toString();
        String toeflVal = toeflDict.get("val").toString();

        String site = dict.get("exam_site").toString();
        NSDictionary siteDict = (NSDictionary) dict.get("exam_site");
        String siteKey = siteDict.get("key").toString();
        String siteVal = siteDict.get("val").toString();

        String sat = dict.get("dict_sat").toString();
        NSDictionary satDict = (NSDictionary) dict.get("dict_sat");
        String satKey = satDict.get("key").toString();
        String satVal = satDict.get("val").toString();

        // With thirteen distinct entry texts plus "cmd", the map ends with fourteen pairs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd","get_template");
        // The map key is the entry's full text and the value is its "key" field; two entries with
        // identical text collapse into one pair, the later put winning.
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
        // The map is local to this method, so its contents last only for this call.
        params.put(sat, satKey);
    }
}
