/*
 * Builds the JSON request strings for the server calls. Each method puts a "cmd" value naming the
 * operation, adds its arguments under fixed keys and returns the serialized object. The methods
 * share no state and can be called in any order. When building throws, the exception text is
 * logged through Debug and the method returns null, so callers must handle a null string. The
 * output fits the jsonStr argument of TTNetworkHelper.getDataFromServer.
 */
package wkw.zgjy.com.utils.network;

import org.json.JSONObject;

import wkw.zgjy.com.utils.util.Debug;

public class JsonForNetwork {
    /**
     * Argument values go in unchanged, and a null string argument drops its key, since
     * JSONObject.put with a null value removes the mapping. "source" is fixed at 1 here, unlike
     * the 2 sent by regLocal.
     */
    public String logPlatform(String openid, String nickname,
                              String headurl, String device, int platform) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "login_platform")
                    .put("openid", openid)
                    .put("nickname", nickname)
                    .put("headurl", headurl)
                    .put("device", device)
                    .put("platform", platform)
                    .put("source", 1).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        // Stays null if the chain threw, because the assignment never completed.
        return jsonStr;
    }

    /**
     * Unlike logPlatform, the caller passes no platform: it is fixed at 0 and source at 2. The
     * password is put into the body as given, with no hashing here.
     */
    public String regLocal(String mob, String code, String pass,
                           String nickname, String headurl, String device, String openid) {

        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "reg_local")
                    .put("mob", mob)
                    .put("code", code)
                    .put("nickname", nickname)
                    .put("pass", pass)
                    .put("headurl", headurl)
                    .put("device", device)
                    .put("openid", openid)
                    .put("platform", 0)
                    .put("source", 2).toString();
            // The request holds the password, so only the command is logged
            Debug.print("cmd:reg_local");
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Sends the mobile number, code and new password under "mob", "code" and "pass", with nothing
     * else besides "cmd".
     */
    public String resetPassword(String mob, String code, String pass) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "reset_password")
                    .put("mob", mob)
                    .put("code", code)
                    .put("pass", pass).toString();
            // The request holds the password, so only the command is logged
            Debug.print("cmd:reset_password");
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Only two fields besides "cmd"; the password is put as given, as in regLocal.
     */
    public String loginLocal(String mob, String pass) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "login_local")
                    .put("mob", mob)
                    .put("pass", pass).toString();
            // The request holds the password, so only the command is logged
            Debug.print("cmd:login_local");
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Carries just the mobile number, so a mob of "123" yields a body holding only cmd req_code
     * and mob "123".
     */
    public String reqCode(String mob) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "req_code")
                    .put("mob", mob).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * The argument is logged before building and is stored as a string value, not parsed. A json
     * of [1,2] is therefore sent escaped as "keys":"[1,2]", and the server has to decode it a
     * second time.
     */
    public String getTemplate(String json) {
        String jsonStr = null;
        try {
            Debug.print("jsonStr:" + json);
            jsonStr = new JSONObject().put("cmd", "get_template")
                    .put("keys", json).toString();
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * type is an int, so it is sent as a JSON number rather than a string.
     */
    public String getLearnWords(int type) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "get_learn_words")
                    .put("type", type).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * wrongs and rights are sent as plain string values; any list inside them must already be
     * encoded by the caller.
     */
    public String submitLearnWords(int type, String wrongs, String rights) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "submit_learn_words")
                    .put("type", type)
                    .put("wrongs", wrongs)
                    .put("rights", rights).toString();
            Debug.print(jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * All three values are ints and are sent as JSON numbers.
     */
    public String submitExamTest(int type, int test, int expect) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject()
                    .put("cmd", "submit_exam_test")
                    .put("type", type).put("test", test)
                    .put("expect", expect).toString();
            Debug.print("jsonStr" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Same shape as submitExamTest without the "test" field.
     */
    public String raiseExamExpect(int type, int expect) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "raise_exam_expect")
                    .put("type", type)
                    .put("expect", expect).toString();
            Debug.print(jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Same shape as getLearnWords: only cmd and the int type.
     */
    public String createExamTest(int type) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "create_exam_test")
                    .put("type", type).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Same shape as createExamTest, differing only in the cmd value.
     */
    public String getExamWords(int type) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "get_exam_words")
                    .put("type", type).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Both ids are ints, sent under "eid" and "esid".
     */
    public String followExam(int eid, int esid) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "follow_exam")
                    .put("eid", eid)
                    .put("esid", esid).toString();
            Debug.print("jsonStr:" + jsonStr);

        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * The body holds only "cmd", and nothing is logged when building succeeds.
     */
    public String getExams() {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "get_exams").toString();
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Only cmd and the int eid.
     */
    public String genPushWords(int eid) {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject()
                    .put("cmd", "gen_push_words")
                    .put("eid", eid).toString();
            Debug.print("jsonStr:" + jsonStr);
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return jsonStr;
    }

    /**
     * Only "cmd". A failure prints the stack trace instead of going through Debug, and the method
     * still returns null.
     */
    public String getFollowExams() {
        String jsonStr = null;
        try {
            jsonStr = new JSONObject().put("cmd", "get_follow_exams").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
