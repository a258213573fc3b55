/*
 * A small working stand-in for the app's backend, which cannot be had, written from the client code
 * (TTNetworkHelper, JsonForNetwork and the callers of each command). One POST path /wkw/call: form
 * parameters in, {"co":0,"re":{...}} out (co not 0 = refused, re null). cmd=token gives the client's
 * AES key (RSA with the key pair below, made for this stand-in) to a new session cookie; every other
 * call is s = Base64 AES/ECB/PKCS5 of the JsonForNetwork JSON. State is kept in memory; words and
 * exams come from the app's own asset src/main/assets/templates.plist. The SMS gateway is a device
 * it does not have: req_code prints the code and keeps it (lastCode).
 * Refusals: 100 unknown command or bad request, 101 no token session, 102 not logged in,
 * 103 wrong number or password, 104 number not registered, 105 number already registered,
 * 131 wrong code, 132 code superseded or already used.
 */
package backend;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** Base64 X.509 public half of the stand-in's RSA-1024 key pair (the app's wkw.publicKey). */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWerGhlgtkXvsVuKzAnzvm71vreghL+HonT5S+6k3CSg750zkKoopJ/4vc1DuJ8LuRo3pH4iWODdH+ClF5d9zIT7ZhDOdHewtv7PaL9lQYI7gpW8hO/LBM45ezArOKJ9Iirb4rFrjlYjltPh+nSnsqIc1U6yWMj0Foajzp3lYfTwIDAQAB";
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBANZ6saGWC2Re+xW4rMCfO+bvW+t6CEv4eidPlL7qTcJKDvnTOQqiikn/i9zUO4nwu5GjekfiJY4N0f4KUXl33MhPtmEM50d7C2/s9ov2VBgjuClbyE78sEzjl7MCs4on0iKtvisWuOViOW0+H6dKeyohzVTrJYyPQWhqPOneVh9PAgMBAAECgYAWUjGPXAK2gO4Hni8YYtoEmC+MS6h2Y5cu5SjZT6AlErkJRfK/SRg0SEyhgFLr8apLp2RP+9iltol+s0s0ZYWMAHTISXaRMYBujIFL5acT89QC/6XvEYJ4Tr1ptxkFn4+PrSw2S4aRDHzdj/cuiQhMl5Xj55cRRWHpISjzhL5UrQJBAPNvJfk8Yxcx91M5SCowKEJSaduHJ2MW4AXbH6Hk9pkQS5Vwql+lnWssbU6149w8606GcfixMxbKgax9Bp3DVXsCQQDhjOwPCZ8xlj74N8xFyehzx/F4rNmgHCmnYRanD77n/LQHjExYrsgCihRg9npc49JRsRbNCMOGRSZSLKKvxfM9AkBLF2YnU7FdXlRkn67bFK/WhYWR6kcEEfJY3BcN4YsP/C7UkkR77KJ6hOHS/dij/0a2mlJd3Itd5GnLw2VfFPoxAkBx2cl6WbgCtr14W+n/vEha0S1hZZbAjBa2h3qAv6D0xwk02ivbg/Yv2fUpcKEZbGJInCRPQMI5b4RFbIR+R2RdAkBcGrS5rz37jh4/K06EvFP8xKwaBG/Bmw6zt/7D2Mi0mLU0sW3YZsH6MqmlMTPTVCS9M0idTUs/gkIe8oSVYx0b";

    private static final String TEMPLATES = "src/main/assets/templates.plist";
    // Dictionary sections; exam type = index + 1
    private static final String[] DICTS = {"dict_sat", "dict_toefl", "dict_cet4", "dict_cet6",
            "dict_gao", "dict_zho", "dict_ielts", "dict_tem4"};
    private static final int BATCH = 5, SPLASH = 21, TESTS = 10, PUSH = 20;
    private static final Pattern SESSION = Pattern.compile("JSESSIONID=([^;\\s]+)");

    private static class Interval {
        int level;
        List<String> words = new ArrayList<>();
    }

    private static class User {
        long uid;
        String mob, pass, nickname;
        Map<Integer, JSONObject> records = new TreeMap<>();               // type -> SubmitExam
        Map<Integer, JSONObject> follows = new LinkedHashMap<>();         // eid -> Exams
        Map<Integer, Map<String, Integer>> answered = new HashMap<>();    // type -> word -> wrong count
        Map<Integer, Set<String>> learned = new HashMap<>();              // type -> words learned

        Map<String, Integer> answered(int type) {
            if (!answered.containsKey(type)) answered.put(type, new LinkedHashMap<String, Integer>());
            return answered.get(type);
        }

        Set<String> learned(int type) {
            if (!learned.containsKey(type)) learned.put(type, new HashSet<String>());
            return learned.get(type);
        }
    }

    private final HttpServer server;
    private final Random random = new SecureRandom();
    private final Map<Integer, List<Interval>> dicts = new HashMap<>();
    private final Map<Integer, Map<String, JSONObject>> words = new HashMap<>(); // in dictionary order
    private final Map<Integer, List<String>> names = new HashMap<>();
    private JSONArray exams;
    private final Map<String, byte[]> keys = new HashMap<>();      // session -> AES key
    private final Map<String, User> logins = new HashMap<>();      // session -> user
    private final Map<String, User> users = new HashMap<>();       // mob -> user
    private final Map<String, User> platformUsers = new HashMap<>(); // platform user id -> user
    private final Map<String, List<String>> codes = new HashMap<>(); // mob -> codes sent
    private final Set<String> usedCodes = new HashSet<>();
    private long nextUid = 10001;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        try {
            load();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wkw/call", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wkw/call";
    }

    /** The last SMS code sent to that number, or null. */
    public synchronized String lastCode(String mob) {
        List<String> c = codes.get(mob);
        return c == null ? null : c.get(c.size() - 1);
    }

    private void load() throws Exception {
        NSDictionary root = (NSDictionary) PropertyListParser.parse(new File(TEMPLATES));
        for (int type = 1; type <= DICTS.length; type++) {
            JSONArray ivs = new JSONObject(section(root, DICTS[type - 1])).getJSONArray("intervals");
            List<Interval> list = new ArrayList<>();
            Map<String, JSONObject> all = new LinkedHashMap<>();
            for (int i = 0; i < ivs.length(); i++) {
                Interval iv = new Interval();
                iv.level = ivs.getJSONObject(i).getInt("level");
                JSONObject ws = ivs.getJSONObject(i).getJSONObject("words");
                for (Iterator<String> it = ws.keys(); it.hasNext(); ) {
                    String name = it.next();
                    iv.words.add(name);
                    all.put(name, ws.getJSONObject(name));
                }
                list.add(iv);
            }
            dicts.put(type, list);
            words.put(type, all);
            names.put(type, new ArrayList<>(all.keySet()));
        }
        exams = new JSONArray(section(root, "exam"));
    }

    // A section's val: Base64 of zlib-deflated JSON
    private static String section(NSDictionary root, String key) throws IOException {
        String val = ((NSDictionary) root.get(key)).get("val").toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (OutputStream in = new InflaterOutputStream(out)) {
            in.write(Base64.getMimeDecoder().decode(val));
        }
        return out.toString("UTF-8");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
        String sid = m.find() ? m.group(1) : null;
        Object r;
        try {
            if ("token".equals(p.get("cmd"))) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
                byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(p.get("str")));
                sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                keys.put(sid, key);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                r = null;
            } else if (!keys.containsKey(sid)) {
                r = 101;
            } else {
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.get(sid), "AES"));
                String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(p.get("s"))), StandardCharsets.UTF_8);
                r = call(sid, new JSONObject(json));
            }
        } catch (Exception e) {
            r = 100;
        }
        String reply;
        try {
            reply = new JSONObject().put("co", r instanceof Integer ? r : 0)
                    .put("re", r instanceof JSONObject ? r : JSONObject.NULL).toString();
        } catch (JSONException e) {
            reply = "{\"co\":100,\"re\":null}";
        }
        byte[] b = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    // The reply's re (JSONObject or null), or an Integer refusal code
    private Object call(String sid, JSONObject q) throws JSONException {
        String cmd = q.getString("cmd"), mob = q.optString("mob");
        User u = logins.get(sid);
        int c;
        switch (cmd) {
            case "req_code":
                List<String> sent = codes.get(mob);
                if (sent == null) codes.put(mob, sent = new ArrayList<>());
                String code;
                do {
                    code = String.format("%06d", random.nextInt(1000000));
                } while (sent.contains(code));
                sent.add(code);
                System.out.println("SMS code for " + mob + ": " + code);
                return null;
            case "reg_local":
                if (users.containsKey(mob)) return 105;
                if ((c = checkCode(mob, q.getString("code"))) != 0) return c;
                u = new User();
                u.uid = nextUid++;
                u.mob = mob;
                u.pass = q.getString("pass");
                u.nickname = q.optString("nickname");
                users.put(mob, u);
                logins.put(sid, u);
                return localReturn(u);
            case "login_local":
                u = users.get(mob);
                if (u == null || !u.pass.equals(q.getString("pass"))) return 103;
                logins.put(sid, u);
                return localReturn(u);
            case "login_platform":
                String openid = q.optString("openid");
                if (openid.isEmpty()) return 100;
                u = platformUsers.get(openid);
                if (u == null) {
                    platformUsers.put(openid, u = new User());
                    u.uid = nextUid++;
                    u.nickname = q.optString("nickname");
                }
                logins.put(sid, u);
                return localReturn(u);
            case "reset_password":
                u = users.get(mob);
                if (u == null) return 104;
                if ((c = checkCode(mob, q.getString("code"))) != 0) return c;
                u.pass = q.getString("pass");
                return null;
        }
        if (u == null) return 102;
        int type = q.optInt("type");
        switch (cmd) {
            case "get_exams":
                return new JSONObject().put("records", new JSONArray(u.records.values()));
            case "submit_exam_test":
                return record(u, type).put("t_level", q.getInt("test")).put("e_level", q.getInt("expect"));
            case "raise_exam_expect":
                return record(u, type).put("e_level", q.getInt("expect"));
            case "follow_exam":
                JSONObject f = new JSONObject().put("eid", q.getInt("eid")).put("esid", q.getInt("esid"))
                        .put("checktime", System.currentTimeMillis()).put("checkin", false);
                u.follows.put(q.getInt("eid"), f);
                return f;
            case "get_follow_exams":
                return new JSONObject().put("exams", new JSONArray(u.follows.values()));
            case "create_exam_test":
                return examTest(type);
            case "get_learn_words":
                return learn(u, type, current(u, type) < 0 ? 4 : 0);
            case "submit_learn_words":
                int before = current(u, type);
                Map<String, Integer> answered = u.answered(type);
                for (String w : list(q.optString("rights"))) {
                    if (!answered.containsKey(w)) answered.put(w, 0);
                    u.learned(type).add(w);
                }
                boolean wrong = false;
                for (String w : list(q.optString("wrongs"))) {
                    answered.put(w, answered.containsKey(w) ? answered.get(w) + 1 : 1);
                    wrong = true;
                }
                int after = current(u, type);
                return learn(u, type, wrong ? 1 : after < 0 ? 4 : after != before ? 3 : 2);
            case "get_exam_words":
                JSONArray a = new JSONArray();
                for (Map.Entry<String, Integer> e : u.answered(type).entrySet()) {
                    a.put(new JSONObject().put("name", e.getKey()).put("wcnt", e.getValue()));
                }
                return new JSONObject().put("words", a);
            case "gen_push_words":
                return pushWords(u, q.getInt("eid"));
        }
        return 100;
    }

    // 0 when the code is the number's last one and unused; else 131 (never sent) or 132 (old or used)
    private int checkCode(String mob, String code) {
        List<String> sent = codes.get(mob);
        if (sent == null || !sent.contains(code)) return 131;
        if (!code.equals(sent.get(sent.size() - 1)) || !usedCodes.add(mob + "/" + code)) return 132;
        return 0;
    }

    private static JSONObject localReturn(User u) throws JSONException {
        return new JSONObject().put("uid", u.uid).put("mob", u.mob).put("nickname", u.nickname);
    }

    private static JSONObject record(User u, int type) throws JSONException {
        if (!u.records.containsKey(type)) {
            u.records.put(type, new JSONObject().put("uid", u.uid).put("e_level", 0).put("t_level", 0).put("type", type));
        }
        return u.records.get(type);
    }

    private static List<String> list(String commaList) {
        List<String> l = new ArrayList<>();
        for (String w : commaList.split(",")) {
            if (!w.isEmpty()) l.add(w);
        }
        return l;
    }

    // First interval from the tested level upward with unlearned words, -1 when none is left
    private int current(User u, int type) throws JSONException {
        List<Interval> ivs = dicts.get(type);
        int tested = u.records.containsKey(type) ? u.records.get(type).getInt("t_level") : 1;
        for (int i = 0; i < ivs.size(); i++) {
            if (ivs.get(i).level >= tested && !u.learned(type).containsAll(ivs.get(i).words)) return i;
        }
        return -1;
    }

    // The next batch of unlearned words of the current interval and the counts
    private JSONObject learn(User u, int type, int result) throws JSONException {
        Set<String> learned = u.learned(type);
        int cur = current(u, type), totalOne = 0, learnedOne = 0, total = names.get(type).size();
        JSONArray questions = new JSONArray();
        if (cur >= 0) {
            for (String w : dicts.get(type).get(cur).words) {
                totalOne++;
                if (learned.contains(w)) learnedOne++;
                else if (questions.length() < BATCH) questions.put(question(type, w));
            }
        }
        return new JSONObject().put("questions", questions).put("result", result)
                .put("total_one", totalOne).put("learned_one", learnedOne)
                .put("probability_next", totalOne == 0 ? 1.0 : (double) learnedOne / totalOne)
                .put("total_cnt", total).put("learned_cnt", learned.size())
                .put("probability", (double) learned.size() / total);
    }

    // The word's meaning and three other words' meanings in a random order
    private JSONObject question(int type, String name) throws JSONException {
        List<String> all = names.get(type);
        String right = meaning(type, name);
        List<String> choices = new ArrayList<>();
        choices.add(right);
        for (int i = 0; choices.size() < 4; i++) {
            String m = meaning(type, all.get(random.nextInt(all.size())));
            if (!choices.contains(m) || i > 100) choices.add(m);
        }
        Collections.shuffle(choices, random);
        JSONObject o = new JSONObject().put("id", all.indexOf(name) + 1).put("word", name)
                .put("answer", choices.indexOf(right) + 1);
        for (int i = 0; i < 4; i++) o.put("choice" + (i + 1), choices.get(i));
        return o;
    }

    private String meaning(int type, String name) throws JSONException {
        return words.get(type).get(name).getJSONArray("meanings").getJSONObject(0).getString("mean");
    }

    // Splash words [level, word] shown 7 a screen over 3 screens, and up to 10 questions a level
    private JSONObject examTest(int type) throws JSONException {
        List<Interval> ivs = dicts.get(type);
        List<JSONArray> splash = new ArrayList<>();
        JSONObject tests = new JSONObject();
        for (int i = 0; i < ivs.size(); i++) {
            List<String> ws = new ArrayList<>(ivs.get(i).words);
            Collections.shuffle(ws, random);
            JSONArray t = new JSONArray();
            for (int j = 0; j < Math.min(TESTS, ws.size()); j++) t.put(question(type, ws.get(j)));
            tests.put(String.valueOf(ivs.get(i).level), t);
            int n = SPLASH / ivs.size() + (i < SPLASH % ivs.size() ? 1 : 0);
            for (int j = 0; j < n; j++) {
                splash.add(new JSONArray().put(ivs.get(i).level).put(ws.get(ws.size() - 1 - j % ws.size())));
            }
        }
        Collections.shuffle(splash, random);
        return new JSONObject().put("splash", new JSONArray(splash)).put("tests", tests);
    }

    // Words of the exam's dictionary: the user's wrong words (most wrong first), then unanswered words by ya
    private JSONObject pushWords(User u, int eid) throws JSONException {
        int type = 0;
        for (int i = 0; i < exams.length(); i++) {
            if (exams.getJSONObject(i).getInt("eid") == eid) type = exams.getJSONObject(i).getInt("type");
        }
        final Map<String, Integer> answered = u.answered(type);
        final Map<String, JSONObject> ws = words.get(type);
        List<String> push = new ArrayList<>();
        for (Map.Entry<String, Integer> e : answered.entrySet()) {
            if (e.getValue() > 0) push.add(e.getKey());
        }
        push.sort((a, b) -> answered.get(b) - answered.get(a));
        List<String> rest = new ArrayList<>(names.get(type));
        rest.removeIf(answered::containsKey);
        rest.sort((a, b) -> Double.compare(ws.get(b).optDouble("ya", 0), ws.get(a).optDouble("ya", 0)));
        push.addAll(rest);
        return new JSONObject().put("words", new JSONArray(push.subList(0, Math.min(PUSH, push.size()))));
    }
}
