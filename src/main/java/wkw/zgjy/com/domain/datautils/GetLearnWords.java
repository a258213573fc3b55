/*
 * Builds lists of WordsCard from a word template stored in templates.plist under the app's files
 * directory. getLearnWords parses question JSON, then getTemplate loads the plist entry for the
 * key, decodes its "val" string and copies the words of the first interval into cards.
 * getWordsFromTemplate loads the same entry as raw JSON and builds cards only for the review words
 * it finds, scanning interval by interval. getGreen, getOrange and getRed turn counts and degrees
 * into levels 1 to 3, the first two per exam type. The instance counter reviewCardCount is shared
 * by every getWordsFromTemplate call on one object.
 */
package wkw.zgjy.com.domain.datautils;

import android.content.Context;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wkw.zgjy.com.domain.ReviewWords;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.dict.Dict;
import wkw.zgjy.com.domain.dict.Intervals;
import wkw.zgjy.com.domain.dict.Meanings;
import wkw.zgjy.com.domain.dict.Words;
import wkw.zgjy.com.domain.learnwords.Questions;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;
import wkw.zgjy.com.utils.util.EncryptDecryptUtil;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

public class GetLearnWords {
    /**
     * Read and increased only in getWordsFromTemplate; a new GetLearnWords object starts its
     * review keys again at wordsCard0.
     */
    private int reviewCardCount = 0;
    /**
     * 得到生成的单词模板
     * @param jsonStr
     * @param key
     * @param id
     * @return
     * @throws Exception
     */
    public List<Map<String, WordsCard>> getLearnWords(String jsonStr, String key, int id, Context context) throws Exception{
        // Questions are parsed first because getTemplate takes them as input alongside the
        // template.
        List<Questions> questionsList = getLearnWord(jsonStr);
        List<Map<String, WordsCard>> list = getTemplate(key,id, questionsList,context);
        return list;
    }
    /**
     * 得到生成的单词数据
     *
     * @param jsonStr
     * @return
     * @throws Exception
     */
    public List<Questions> getLearnWord(String jsonStr) throws Exception{
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        return jacksonJsonUtil.jsonToQuestions(jsonStr);
    }
    /**
     * @param key
     * @param id
     * @param questionsList
     * @param context
     * @return
     * @throws Exception
     */
    public List<Map<String, WordsCard>> getTemplate(String key, int id, List<Questions> questionsList, Context context) throws Exception{
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        // The path is the app files directory plus a fixed relative path; if the file is absent,
        // FileInputStream throws and the exception leaves through the throws clause.
        File file = new File(context.getFilesDir().toString()+"/Messages/MyPictures/templates.plist");
        InputStream in = new FileInputStream(file);
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
        in.close();
        // The casts assume the entry under key is itself a dictionary that holds a "val" entry.
        NSDictionary item = (NSDictionary) rootDict.get(key);
        String val = item.get("val").toString();
        // The decoded text is the template JSON, the same text getWordsFromTemplate feeds to
        // JSONObject.
        String uncompress = EncryptDecryptUtil.decompressStringFromBase64(val);
        // Converts the template JSON together with questionsList into Dict objects; only the first
        // Dict is read below.
        List<Dict> list = jacksonJsonUtil.jsonToBean(uncompress,questionsList);
        Map<String, WordsCard> map;
        WordsCard wordsCard;
        List<Map<String, WordsCard>> lists = new ArrayList<>();
        // Only the first interval of the first Dict is used, so words in other intervals are
        // ignored, and an empty Dict or interval list makes get(0) throw
        // IndexOutOfBoundsException.
        for(int i = 0; i < list.get(0).getIntervals().get(0).getWords().size(); i++){
            map = new HashMap<>();
            wordsCard = new WordsCard();
            // Tags become one flag per character, e.g. "AB" gives ["A","B"]; null tags give an
            // empty list.
            wordsCard.setFlag(getListString(list.get(0).getIntervals().get(0).getWords().get(i).getTags()));
            wordsCard.setWord(list.get(0).getIntervals().get(0).getWords().get(i).getName());
            // Java concatenation means a null symbol yields "[null]" rather than an exception.
            wordsCard.setSymbol("["+list.get(0).getIntervals().get(0).getWords().get(i).getSymbol()+"]");//symbol（单词音标）
            // id is passed as the exam type, so the same word gets different green and orange
            // levels for different ids.
            wordsCard.setGreen(getGreen((int)list.get(0).getIntervals().get(0).getWords().get(i).getTimes(),id));
            wordsCard.setOrange(getOrange(list.get(0).getIntervals().get(0).getWords().get(i).getDegree(),id));
            wordsCard.setAnswer(list.get(0).getIntervals().get(0).getWords().get(i).getAnswer());
            // Each choice keeps only the text before the first full-width semicolon, e.g. "苹果；果实"
            // gives "苹果".
            wordsCard.setChoice1(getChoiceString(list.get(0).getIntervals().get(0).getWords().get(i).getChoice1()));
            wordsCard.setChoice2(getChoiceString(list.get(0).getIntervals().get(0).getWords().get(i).getChoice2()));
            wordsCard.setChoice3(getChoiceString(list.get(0).getIntervals().get(0).getWords().get(i).getChoice3()));
            wordsCard.setChoice4(getChoiceString(list.get(0).getIntervals().get(0).getWords().get(i).getChoice4()));
            wordsCard.setTotal_one(list.get(0).getIntervals().get(0).getWords().get(i).getTotal_one()); //总测试次数（针对单个单词）
            wordsCard.setLearned_one(list.get(0).getIntervals().get(0).getWords().get(i).getLearned_one()); //已学习次数（针对单个单词）
            wordsCard.setProbability_next(list.get(0).getIntervals().get(0).getWords().get(i).getProbability_next());//下次学习概率
            wordsCard.setResult(list.get(0).getIntervals().get(0).getWords().get(i).getResult());
            wordsCard.setTotal_cnt(list.get(0).getIntervals().get(0).getWords().get(i).getTotal_cnt());
            wordsCard.setYa(list.get(0).getIntervals().get(0).getWords().get(i).getYa());
            wordsCard.setLearned_cnt(list.get(0).getIntervals().get(0).getWords().get(i).getLearned_cnt());//已学习次数
            wordsCard.setProbability(list.get(0).getIntervals().get(0).getWords().get(i).getProbability());//学习概率
            // Each pass overwrites means, so only the last meaning survives: meanings ("n.","苹果")
            // then ("n.","苹果树") give "n.苹果树", and a word with no meanings keeps null.
            String means =null;
            for (int k = 0;k<list.get(0).getIntervals().get(0).getWords().get(i).getMeanings().size();k++){
                means = list.get(0).getIntervals().get(0).getWords().get(i).getMeanings().get(k).getProp()+list.get(0).getIntervals().get(0).getWords().get(i).getMeanings().get(k).getMean();
            }
            wordsCard.setMeans(means);
            // Each map holds a single entry keyed by the word's index, so keys restart at
            // wordsCard0 on every call.
            map.put("wordsCard"+i,wordsCard);
            lists.add(map);
        }
        return lists;
    }
    /**
     * 将String拆成单个字符组成的List<String>
     * @param string
     * @return
     */
    public List<String> getListString(String string){
        List<String> stringList = new ArrayList<>();
        if(string!=null) {
            char[] flag = string.toCharArray();
            for (int i = 0; i < flag.length; i++) {
                stringList.add(String.valueOf(flag[i]));
            }
        }
        return stringList;
    }
    /**
     * 截取第一个；分号之前的部分
     * @param string
     * @return
     */
    public String getChoiceString(String string){
        // split takes a regex, but the full-width semicolon is not special, so it matches
        // literally; without one the whole string is returned, and a null argument throws
        // NullPointerException.
        String[] parts = string.split("；");
        return parts[0];
    }
    /**
     * 根据次数得到红色等级
     *
     * @param red
     * @return
     */
    public int getRed(int red) {
        // Counts of 3 or less, including 0 and negatives, give 1; 4 to 6 give 2; 7 and above give
        // 3, e.g. 5 gives 2.
        int times;
        if (red <= 3) {
            times = 1;
        } else if ((red >= 4) && (red <= 6)) {
            times = 2;
        }else {
            times = 3;
        }
        return times;
    };
    /**
     * 根据次数和类型得到绿色等级
     */
    public int getGreen(int green,int type){
        // Each branch's bands cover every int, so the result is always 1, 2 or 3; an unknown type
        // gives 1. For CET6 a count of 3 falls in 2 to 5 and gives 2.
        int times = 1;
        if (type == Exam_Type.ExamTypeCET4){
            if (green <= 4){
                times = 1;
            }else if (green >= 5 && green <= 19){
                times = 2;
            }else if (green >= 20){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeCET6){
            if (green <= 1){
                times = 1;
            }else if (green >= 2 && green <= 5){
                times = 2;
            }else if (green >= 6 ){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeSAT){
            if (green <= 5){
                times = 1;
            }else if (green >= 6 && green <= 19){
                times = 2;
            }else if (green >= 20){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeTOEFL){
            if (green <= 10){
                times = 1;
            }else if (green >= 11 && green <= 50){
                times = 2;
            }else if (green >= 51){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeIELTS){
            // Gao, Zhong, IELTS and TEM share the bands up to 10000, 10001 to 20000, and above 20000.
            if (green <= 10000){
                times = 1;
            }else if (green >= 10001 && green <= 20000){
                times = 2;
            }else if (green >= 20001){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeZhong){
            if (green <= 10000){
                times = 1;
            }else if (green >= 10001 && green <= 20000){
                times = 2;
            }else if (green >= 20001){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeGao){
            if (green <= 10000){
                times = 1;
            }else if (green >= 10001 && green <= 20000){
                times = 2;
            }else if (green >= 20001){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeTEM4 || type == Exam_Type.ExamTypeTEM8){
            if (green <= 10000){
                times = 1;
            }else if (green >= 10001 && green <= 20000){
                times = 2;
            }else if (green >= 20001){
                times = 3;
            }
        }else {
            times = 1;
        }
        return times;
    }
    /**
     * 根据熟练程度和类型得到橙色等级
     * @param orange
     * @return 橙色等级
     */
    public int getOrange(int orange,int type){
        // Starts at 1, so any degree outside a type's bands, such as 0 or a negative, returns 1.
        int times = 1;
        if (type == Exam_Type.ExamTypeCET4 || type == Exam_Type.ExamTypeCET6){
            // For CET4 and CET6, only degrees 1, 2 and 3 map directly. Any other value stays 1.
            switch (orange){
                case 1:
                    times = 1;
                    break;
                case 2:
                    times = 2;
                    break;
                case 3:
                    times = 3;
                    break;
            }
        }else if (type == Exam_Type.ExamTypeSAT){
            if (orange >= 1 && orange <= 2){
                times = 1;
            }
            if (orange >= 3 && orange <= 5){
                times = 2;
            }
            if (orange >= 6 && orange <= 7){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeTOEFL){
            if (orange >= 1 && orange <= 2){
                times = 1;
            }
            if (orange >= 3 && orange <= 4){
                times = 2;
            }
            if (orange >= 5 ){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeIELTS){
            if (orange >= 1 && orange <= 3){
                times = 1;
            }
            if (orange >= 4 && orange <= 5){
                times = 2;
            }
            if (orange >= 6 ){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeZhong){
            if (orange >= 1 && orange <= 2){
                times = 1;
            }
            if (orange >= 3 && orange <= 4){
                times = 2;
            }
            if (orange >= 5 ){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeGao){
            if (orange >= 1 && orange <= 3){
                times = 1;
            }
            if (orange >= 4 && orange <= 5){
                times = 2;
            }
            if (orange >= 6 ){
                times = 3;
            }
        }else if (type == Exam_Type.ExamTypeTEM4 || type == Exam_Type.ExamTypeTEM8){
            // For TEM4 and TEM8, degree 1 gives 1, degrees 2 and 3 give 2, and 4 and above give 3.
            if (orange == 1){
                times = 1;
            }
            if (orange >= 2 && orange <= 3){
                times = 2;
            }
            if (orange >= 4 ){
                times = 3;
            }
        }else {
            times = 1;
        }

        return times;
    }

    /**
     * 复习
     * @param key
     * @param type
     * @param reviewWordsList
     * @param context
     * @return
     * @throws Exception
     */
    public List<Map<String, WordsCard>> getWordsFromTemplate(String key, int type, List<ReviewWords> reviewWordsList, Context context) throws Exception{
        List<Map<String, WordsCard>> mapList = new ArrayList<>();
        File file = new File(context.getFilesDir().toString()+"/Messages/MyPictures/templates.plist");
        InputStream in = new FileInputStream(file);
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
        in.close();
        NSDictionary item = (NSDictionary) rootDict.get(key);
        String val = item.get("val").toString();
        String uncompress = EncryptDecryptUtil.decompressStringFromBase64(val);
        // The review path reads the template with org.json instead of Dict beans, so it needs no
        // question data.
        JSONObject jsonObject = new JSONObject(uncompress);
        // The value is discarded, but getInt throws JSONException if "id" is missing or not an
        // int, so the template must carry one.
        jsonObject.getInt("id");
        JSONArray interval =  jsonObject.getJSONArray("intervals");
        for(int i =0;i<interval.length();i++){
            // Intervals stop being scanned once the card count equals the review list size; the
            // check runs only between intervals, so every match within one interval is added.
            if(reviewWordsList.size()!=mapList.size()){
                JSONObject wordsObject = (JSONObject)interval.get(i);
                //获取模板里的words数据，Map的key是单词名称
                JSONObject wordsJson =  (JSONObject) wordsObject.get("words");
                // Converts the same words object into Words beans so each matched name can be
                // looked up below.
                Map<String, Words> wordsMaps = JacksonJsonUtil.jsonToMaps(wordsJson.toString());
                for (int j =0;j < reviewWordsList.size(); j++){
                    // optString returns an empty string for an absent name, so review words
                    // missing from this interval are skipped.
                    if (!wordsJson.optString(reviewWordsList.get(j).getName()).isEmpty()){
                        WordsCard wordsCard = new WordsCard();
                        Words words = wordsMaps.get(reviewWordsList.get(j).getName());
                        wordsCard.setWord(words.getName());
                        wordsCard.setOrange(getOrange(words.getDegree(), type));
                        wordsCard.setGreen(getGreen((int) words.getTimes(), type));
                        // The red level comes from the review count, e.g. a wcnt of 0 gives 1.
                        wordsCard.setRed(getRed(reviewWordsList.get(j).getWcnt()));
                        wordsCard.setSymbol("["+words.getSymbol()+"]");
                        wordsCard.setYa(words.getYa());
                        String means =null;
                        // As in getTemplate, only the last meaning is kept.
                        for(int m = 0;m < words.getMeanings().size();m++){
                            means = words.getMeanings().get(m).getProp()+words.getMeanings().get(m).getMean();
                        }
                        wordsCard.setMeans(means);
                        wordsCard.setFlag(getListString(words.getTags()));
                        wordsCard.setWcnt(reviewWordsList.get(j).getWcnt());
                        // Only a count of exactly 0 gives the "认识" label; any other value,
                        // negatives included, gives "不认识".
                        if (reviewWordsList.get(j).getWcnt() == 0){
                            wordsCard.setKnow("认识");
                        }else{
                            wordsCard.setKnow("不认识");
                        }
                        Map<String, WordsCard> maps = new HashMap<>();
                        // Keys use the instance counter reviewCardCount, so they are unique across
                        // calls but do not restart at 0.
                        maps.put("wordsCard"+reviewCardCount, wordsCard);
                        mapList.add(maps);
                        reviewCardCount++;
                    }


                }

            }

        }
        // Cards appear in interval order, and within an interval in the order of reviewWordsList.
        return mapList;
    }
}
