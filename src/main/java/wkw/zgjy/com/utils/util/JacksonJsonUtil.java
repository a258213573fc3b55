/*
 * Converts between JSON text and the app's domain objects, mostly through one lazily created,
 * shared Jackson ObjectMapper. Each static converter gets its mapper from getMapperInstance,
 * writes or reads a single value, and rethrows any failure as a plain Exception carrying only the
 * message. Two instance methods parse a word-quiz response with org.json instead. jsonToQuestions
 * turns the response's questions array into Questions objects. The List<Questions> overload of
 * jsonToBean then matches those questions against a dictionary's intervals and builds one Dict
 * whose Words carry the question data. So the quiz JSON must be parsed first, and the second step
 * relies on each question's word field.
 */
package wkw.zgjy.com.utils.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

import wkw.zgjy.com.domain.ApplicationTemplateTest;
import wkw.zgjy.com.domain.ReviewWords;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.WordsList.WordsList;
import wkw.zgjy.com.domain.dict.Dict;
import wkw.zgjy.com.domain.dict.Intervals;
import wkw.zgjy.com.domain.dict.Words;
import wkw.zgjy.com.domain.exam.Exam;
import wkw.zgjy.com.domain.exam.Exams;
import wkw.zgjy.com.domain.examsite.ExamSite;
import wkw.zgjy.com.domain.learnwords.LearnWords;
import wkw.zgjy.com.domain.learnwords.Questions;
import wkw.zgjy.com.domain.localreturn.LocalReturn;
import wkw.zgjy.com.domain.school.School;
import wkw.zgjy.com.domain.submitexamtest.SubmitExam;
import wkw.zgjy.com.domain.words.WordsTemplate;
import wkw.zgjy.com.domain.words.WordsTemplateTest;

/**
 * Apart from the two quiz parsers at the end, every member is static, so those two need an
 * instance of this class while the rest do not.
 */
public class JacksonJsonUtil {

    /**
     * Shared mapper, reached only through getMapperInstance, which guards its creation with the
     * class lock; once built it is reused by every call that does not ask for a fresh mapper.
     */
    private static ObjectMapper mapper;

    /**
     * With create true a new mapper is returned and never stored, so the shared one is untouched;
     * with false the shared one is built on the first call and returned on every later call. Being
     * synchronized on the class, two concurrent first calls cannot each build one.
     */
    public static synchronized ObjectMapper getMapperInstance(boolean create) {
        if (create) {
            return new ObjectMapper();
        } else {
            if (mapper == null) {
                mapper = new ObjectMapper();
            }
            return mapper;
        }
    }

    // bean转json
    public static String beanToJson(Object obj) throws Exception {
        // Any failure from the mapper is rethrown as a bare Exception holding only the message, so
        // callers see neither the original exception type nor its cause; every converter below
        // follows the same pattern.
        try {
            // 将java对象转换为json对象
            ObjectMapper m = getMapperInstance(false);
            // Uses the shared mapper's default settings, so the output follows the bean's getters.
            String str = m.writeValueAsString(obj);
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // map转json
    public static String mapToJson(Map map) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Map keys become JSON field names; a null map serializes to the text null.
            String str = m.writeValueAsString(map); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转map
    public static HashMap jsonToHashMap(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // The raw TypeReference leaves values untyped, so nested objects come back as
            // LinkedHashMap and arrays as ArrayList inside the returned HashMap.
            HashMap obj = m
                    .readValue(jsonString, new TypeReference<HashMap>() {
                    });
            return obj;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转map
    public static Map<String, String> jsonToMap(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Each value must be a JSON scalar to bind as a String: a number such as 5 becomes
            // "5", while a nested object or array makes the read fail.
            Map<String, String> obj = m
                    .readValue(jsonString, new TypeReference<Map<String, String>>() {
                    });
            return obj;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // list转json
    public static String listToJson(List<Map<String, WordsCard>> list) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Produces a JSON array with one object per map, keyed by the map's string keys with
            // WordsCard objects as values; jsonToList reads the same shape back.
            String str = m.writeValueAsString(list); // JSONArray
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // application转json
    public static String applicationToJson(ApplicationTemplateTest application) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            String str = m.writeValueAsString(application); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转application
    public static ApplicationTemplateTest jsonToApplication(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // With no generic arguments, this TypeReference works the same as passing the class;
            // it matters in the list and map readers below.
            ApplicationTemplateTest application = m
                    .readValue(jsonString, new TypeReference<ApplicationTemplateTest>() {
                    });
            return application;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转exams类
    public static Exams jsonToExams(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            Exams exams = m
                    .readValue(jsonString, new TypeReference<Exams>() {
                    });
            return exams;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    //exams转json
    public static String examsToJson(Exams exams) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            String str = m.writeValueAsString(exams); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Json转List
    public static List<Exams> jsonToExamsList(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // The TypeReference keeps the element type, so each array element binds to Exams
            // rather than to a LinkedHashMap.
            List<Exams> examsList = m
                    .readValue(jsonString, new TypeReference<List<Exams>>() {
                    });
            return examsList;

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //测试提交结果转Json
    public static String submitExamToJson(SubmitExam submitExam) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            String str = m.writeValueAsString(submitExam); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    //Json转测试提交结果
    public static SubmitExam jsonToSubmitExam(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            SubmitExam submitExam = m
                    .readValue(jsonString, new TypeReference<SubmitExam>() {
                    });
            return submitExam;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // wordsTemplateTest转json
    public static String wordsTemplateToJson(WordsTemplateTest wordsTemplateTest) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            String str = m.writeValueAsString(wordsTemplateTest); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转wordsTemplateTest
    public static WordsTemplateTest jsonToWordsTemplate(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            WordsTemplateTest wordsTemplateTest = m
                    .readValue(jsonString, new TypeReference<WordsTemplateTest>() {
                    });
            return wordsTemplateTest;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // wordsList转json
    public static String wordsListToJson(WordsList wordsList) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(wordsList); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转wordsList
    public static WordsList jsonToWordsList(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            WordsList wordsList = m
                    .readValue(jsonString, new TypeReference<WordsList>() {
                    });
            return wordsList;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    //exam转json
    public static String examToJson(Exam exam) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            String str = m.writeValueAsString(exam); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转exam
    public static Exam jsonToExam(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            Exam exam = m
                    .readValue(jsonString, new TypeReference<Exam>() {
                    });
            return exam;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // dict转json
    public static String dictToJson(List<Dict> dict) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(dict); //  JSONArray
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转dict
    public static List<Dict> jsonToDict(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            List<Dict> dict = m
                    .readValue(jsonString, new TypeReference<List<Dict>>() {
                    });
            return dict;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // localReturn转json
    public static String localReturnToJson(LocalReturn localReturn) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(localReturn); //  JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转localReturn
    public static LocalReturn jsonToLocalReturn(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            LocalReturn localReturn = m
                    .readValue(jsonString, new TypeReference<LocalReturn>() {
                    });
            return localReturn;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // learnWords转json
    public static String learnWordsToJson(List<LearnWords> learnWords) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(learnWords); // JSONArray
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // wordsTemplate map转json
    public static String templateMapToJson(Map<String, WordsTemplate> wordsTemplateMap) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(wordsTemplateMap); //  JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Reads back the shape templateMapToJson writes: a JSON object whose values each bind to
     * WordsTemplate.
     */
    public static Map<String, WordsTemplate> jsonToTemplateMap(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            Map<String, WordsTemplate> obj = m
                    .readValue(jsonString, new TypeReference<Map<String, WordsTemplate>>() {
                    });
            return obj;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Reverse of learnWordsToJson; the input must be a JSON array whose elements bind to
     * LearnWords.
     */
    public static List<LearnWords> jsonToLearnWords(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            List<LearnWords> obj = m
                    .readValue(jsonString, new TypeReference<List<LearnWords>>() {
                    });
            return obj;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Used by the dictionary overload of jsonToBean to bind one interval's words object, keyed by
     * word text, into Words values.
     */
    public static Map<String, Words> jsonToMaps(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            Map<String, Words> obj = m
                    .readValue(jsonString, new TypeReference<Map<String, Words>>() {
                    });
            return obj;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // examSite转json
    public static String examSiteToJson(ExamSite examSite) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(examSite); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转examSite
    public static ExamSite jsonToExamSite(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            ExamSite examSite = m
                    .readValue(jsonString, new TypeReference<ExamSite>() {
                    });
            return examSite;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // school转json
    public static String schoolToJson(School school) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // 将java对象转换为json对象
            String str = m.writeValueAsString(school); // JSONObject
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转school
    public static School jsonToSchool(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            School school = m
                    .readValue(jsonString, new TypeReference<School>() {
                    });
            return school;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    //json词转word
    public static Words jsonToWords(String jsonString) throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Expects a single JSON object, not an array or map of words.
            Words words = m
                    .readValue(jsonString, new TypeReference<Words>() {
                    });
            return words;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // bean转json
    public static String beanToJson(Object obj, Boolean isNew) throws Exception {
        try {
            // 判断是否要重新生成对象
            ObjectMapper m = getMapperInstance(isNew);
            String str = m.writeValueAsString(obj);
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转bean
    public static Object jsonToBean(String jsonString, Class<?> clasz)
            throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            Object vo = m
                    .readValue(jsonString, clasz);
            return vo;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    // json转list
    public static List<Map<String, WordsCard>> jsonToList(String jsonString)
            throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Inverse of listToJson: an array of objects whose values bind to WordsCard.
            List<Map<String, WordsCard>> list = m
                    .readValue(jsonString, new TypeReference<List<Map<String, WordsCard>>>() {
                    });
            return list;

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // json转list
    public static List<ReviewWords> jsonToReviewWords(String jsonString)
            throws Exception {
        try {
            ObjectMapper m = getMapperInstance(false);
            // Each array element binds to ReviewWords.
            List<ReviewWords> list = m
                    .readValue(jsonString, new TypeReference<List<ReviewWords>>() {
                    });
            return list;

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    // json转bean
    public static Object jsonToBean(String jsonString, Class<?> clasz,
                                    Boolean isNew) throws Exception {
        try {
            // 判断是否要重新生成ObjectMapper对象
            ObjectMapper m = getMapperInstance(isNew);
            Object vo = m.readValue(jsonString, clasz);
            return vo;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Reads the top-level counters once and copies them into each Questions built from the
     * questions array, keeping array order. A missing key or wrong value type throws JSONException
     * before any list is returned.
     */
    public List<Questions> jsonToQuestions(String json) throws Exception {
        List<Questions> questionsList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject(json);
        JSONArray json_obj = jsonObject.getJSONArray("questions");

        int total_one = jsonObject.getInt("total_one");
        int learned_one = jsonObject.getInt("learned_one");
        // The ratio is scaled to a percentage and truncated before being stored as a float: 0.4567
        // gives 45.67, cast to 45, stored as 45.0.
        float probability_next = (int) (jsonObject.getDouble("probability_next") * 100);
        int result = jsonObject.getInt("result");
        int total_cnt = jsonObject.getInt("total_cnt");
        int learned_cnt = jsonObject.getInt("learned_cnt");
        // Same truncation as probability_next, so fractional percentages are dropped.
        float probability = (int) (jsonObject.getDouble("probability") * 100);

        // An empty questions array yields an empty list, which later makes the dictionary overload
        // of jsonToBean skip every interval.
        for (int i = 0; i < json_obj.length(); i++) {
            Questions questions = new Questions();
            // Each array element must be a JSON object; anything else fails the cast.
            JSONObject object = (JSONObject) json_obj.get(i);
            // Going through toString and then parseInt accepts both 7 and "7", but a value such as
            // 7.5 throws NumberFormatException.
            questions.setId(Integer.parseInt(object.get("id").toString()));
            questions.setAnswer(Integer.parseInt(object.get("answer").toString()));
            questions.setChoice1(object.get("choice1").toString());
            questions.setChoice2(object.get("choice2").toString());
            questions.setChoice3(object.get("choice3").toString());
            questions.setChoice4(object.get("choice4").toString());
            questions.setWord(object.get("word").toString());
            // The batch-level counts go on every question so that each one can later be copied
            // onto its matched Words.
            questions.setTotal_one(total_one);
            questions.setLearned_one(learned_one);
            questions.setProbability_next(probability_next);
            questions.setResult(result);
            questions.setTotal_cnt(total_cnt);
            questions.setLearned_cnt(learned_cnt);
            questions.setProbability(probability);
            questionsList.add(questions);
        }
        return questionsList;
    }

    /**
     * Builds a single Dict from dictionary JSON that has an id and an intervals array, attaching
     * question data to every Words entry whose key matches a question's word. questionsList is
     * expected to come from jsonToQuestions. On normal return the list holds exactly one Dict.
     */
    public List<Dict> jsonToBean(String json, List<Questions> questionsList) throws Exception {
        List<Dict> dictList = new ArrayList<>();
        Dict dict = new Dict();
        List<Questions> list = questionsList;
        // wordses is shared across all intervals, so each interval's setWords receives the same
        // growing list rather than only its own words; GetLearnWords.getTemplate reads every
        // matched word from the first interval's list.
        List<Words> wordses = new ArrayList<>();
        List<Intervals> intervalses = new ArrayList<>();

        final JSONObject jsonObject = new JSONObject(json);

        // getInt throws if id is missing or not numeric, so nothing is returned for such input.
        int id = jsonObject.getInt("id");
        dict.setId(id);

        JSONArray interval = jsonObject.getJSONArray("intervals");

        for (int i = 0; i < interval.length(); i++) {

            // 所有题目都已匹配到单词时不再处理后续区间
            if (list.size() == wordses.size()) {
                // Skipped intervals are also left out of the result; with an empty question list
                // the sizes match from the start, so the Dict gets no intervals at all.
                continue;
            }

            JSONObject object = (JSONObject) interval.get(i);
            // The interval's words field must be a JSON object keyed by word; it is turned back
            // into text and rebound by Jackson through jsonToMaps.
            JSONObject wordsJson = (JSONObject) object.get("words");
            Map<String, Words> map = jsonToMaps(wordsJson.toString());

            int to = object.getInt("to");
            int from = object.getInt("from");
            // For example, from 1, to 50 and level 2 in the JSON give an Intervals with those same
            // three values.
            int level = object.getInt("level");
            // Each interval gets its own object, so each entry keeps its own to, from and level.
            Intervals intervals = new Intervals();
            intervals.setTo(to);
            intervals.setFrom(from);
            intervals.setLevel(level);

            // Questions are scanned in order for each interval, so matches are appended in
            // question order within an interval and interval by interval overall. A word appearing
            // in two intervals, or twice among the questions, is added more than once, which can
            // make the size check above stop processing early.
            for (int k = 0; k < list.size(); k++) {     //k指向question
                if (wordsJson.optString(list.get(k).getWord()) != "") {
                    Words words = map.get(list.get(k).getWord());
                    // The Words object taken from the map is updated in place with the question's
                    // answer, choices and batch counters before being appended.
                    words.setAnswer(list.get(k).getAnswer());
                    words.setChoice1(list.get(k).getChoice1());
                    words.setChoice2(list.get(k).getChoice2());
                    words.setChoice3(list.get(k).getChoice3());
                    words.setChoice4(list.get(k).getChoice4());
                    words.setTotal_one(list.get(k).getTotal_one());
                    words.setLearned_one(list.get(k).getLearned_one());
                    words.setProbability_next(list.get(k).getProbability_next());
                    words.setResult(list.get(k).getResult());
                    words.setTotal_cnt(list.get(k).getTotal_cnt());
                    words.setLearned_cnt(list.get(k).getLearned_cnt());
                    words.setProbability(list.get(k).getProbability());
                    wordses.add(words);
                }
            }
            intervals.setWords(wordses);
            intervalses.add(intervals);
        }
        // Set once after the loop, holding only the intervals that were actually processed, in
        // input order.
        dict.setIntervals(intervalses);
        dictList.add(dict);

        return dictList;
    }


}
