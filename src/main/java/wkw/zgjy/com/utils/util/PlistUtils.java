/*
 * Saves app state as XML property lists under the app's files directory in Messages/MyPictures,
 * one file per kind of record. The latest login record and the exam templates are turned into
 * JSON, passed through compressStringToBase64, and stored as one string value. User profile and
 * local account fields are stored directly as nested dictionaries. Each reader must use the same
 * file name and key as its writer: getLocalReturnPlist reads what putReturnsToPlist writes, and a
 * template saved for an exam type is read back for that same type. Every write replaces the whole
 * file, and templates that are read back are copied into the shared
 * getApplicationData.applicationTemplate object.
 */
package wkw.zgjy.com.utils.util;

import android.content.Context;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

import wkw.zgjy.com.domain.ApplicationTemplateTest;
import wkw.zgjy.com.domain.LocalUserLogin;
import wkw.zgjy.com.domain.localreturn.LocalReturn;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;

/**
 * 实现本地数据存储输入输出
 *
 */
public class PlistUtils implements ApplicationDataController {

    /**
     * 获取一个随机字符串
     *
     * @return
     */
    public static String getRandomString(int length) {
        // Each of the length characters is drawn on its own from these 36 lowercase letters and
        // digits, so length 3 might give "k0z"; a length of zero or less skips the loop and
        // returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        // 创建一个伪随机数生成器
        Random random = new Random();
        // 根据长度创建 StringBuffer 对象
        StringBuffer sb = new StringBuffer();
        // 循环length次，生成length个字符
        for (int i = 0; i < length; i++) {
            // 随机生成base中的某个索引产生字符，append到sb中
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        // 返回我们随机生成的字符串
        return sb.toString();
    }

    /**
     * 保存最新数据记录
     *
     * @param localReturn
     * @param context
     * @throws Exception
     */
    public void putReturnsToPlist(LocalReturn localReturn,Context context) throws Exception {
        // The stored value is JSON that is compressed and then Base64 encoded; getLocalReturnPlist
        // undoes both steps in reverse order, so the two methods must change together if either
        // encoding changes.
        EncryptDecryptUtil encryptDecryptUtil = new EncryptDecryptUtil();
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        String jsonStr = jacksonJsonUtil.localReturnToJson(localReturn);
        String compressed = encryptDecryptUtil.compressStringToBase64(jsonStr);
        NSDictionary root = new NSDictionary();
        // getLocalReturnPlist looks up the key "return", so renaming it here alone makes saved
        // records unreadable.
        root.put("return",compressed);
        // Saving replaces any earlier localReturn.plist, so only the most recent record is kept.
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/localReturn.plist");
        PropertyListParser.saveAsXML(root,file);
    }

    /**
     * 保存用户信息
     * @param userid
     * @param nickname
     * @param headurl
     * @param platform
     * @param context
     * @throws Exception
     */
    public void putUserIntoPlist(String userid,String nickname,String headurl,int platform,Context context) throws Exception {
        // Fields go under a nested "user" dictionary, and platform is boxed to an Integer so that
        // it is stored as a plist integer rather than as text.
        NSDictionary root = new NSDictionary();
        NSDictionary User = new NSDictionary();
        User.put("userid",userid);User.put("nickname",nickname);
        User.put("headurl",headurl);User.put("platform",Integer.valueOf(platform));
        root.put("user",User);
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/user.plist");
        PropertyListParser.saveAsXML(root,file);
    }

    /**
     * 保存到本地账号
     * @param mob
     * @param pass
     * @param context
     * @throws Exception
     */
    public void putLocalUserPlist(String mob,String pass,Context context) throws Exception {
        // The mob and pass values are stored as strings under "localUser", and getLocalUserPlist
        // reads back exactly these two keys.
        NSDictionary root = new NSDictionary();
        NSDictionary User = new NSDictionary();
        User.put("mob",mob);User.put("pass", pass);
        root.put("localUser",User);
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/localUser.plist");
        PropertyListParser.saveAsXML(root,file);
    }


    /**
     * 返回最新数据记录
     *
     * @param context
     * @throws Exception
     */
    public LocalReturn getLocalReturnPlist(Context context) throws Exception {
        // This throws if the file is missing or has no "return" key.
        EncryptDecryptUtil encryptDecryptUtil = new EncryptDecryptUtil();
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/localReturn.plist");
        InputStream in = new FileInputStream(file);
        // The cast assumes the root of the file is a dictionary, which is how putReturnsToPlist
        // writes it.
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
        in.close();
        // Calling toString on the stored string value gives back the Base64 text, which is decoded
        // and decompressed into JSON before jsonToLocalReturn builds the object.
        String decompressed = encryptDecryptUtil.decompressStringFromBase64(rootDict.get("return").toString());
        LocalReturn localReturn = jacksonJsonUtil.jsonToLocalReturn(decompressed);
        return localReturn;
    }

    /**
     * 返回考试名称类型
     * @param context
     * @return
     * @throws Exception
     */
    public String getExamTypePlist(Context context) throws Exception {
        // Two string values are read from ExamType.plist; a missing file makes FileInputStream
        // throw, and a missing key makes get return null so that toString throws.
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/ExamType.plist");
        InputStream in = new FileInputStream(file);
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
        in.close();
        String ExamType = rootDict.get("ExamType").toString();
        String ExamKey = rootDict.get("ExamKey").toString();
        // The two values are joined with a single space, so ExamType "CET4" and ExamKey "k1" give
        // "CET4 k1"; splitting the result on a space gets both back only if ExamType contains no
        // space.
        String examInfo = ExamType+" "+ExamKey;
        return examInfo;
    }

    /**
     * 返回本地账户
     *
     * @param context
     * @throws Exception
     */
    public LocalUserLogin getLocalUserPlist(Context context) throws Exception {
        // The login object is filled from the nested "localUser" dictionary that putLocalUserPlist
        // writes; a missing file or key throws instead of returning an empty login.
        LocalUserLogin localUserLogin = new LocalUserLogin();
        File file = new File(context.getFilesDir() + "/Messages/MyPictures/localUser.plist");
        InputStream in = new FileInputStream(file);
        NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
        in.close();
        NSDictionary User = (NSDictionary) rootDict.get("localUser");
        String mob = User.get("mob").toString();
        String pass = User.get("pass").toString();
        localUserLogin.setMob(mob);localUserLogin.setPass(pass);
        return localUserLogin;
    }


    /**
     * 保存ApplicationTemplateTest到plist
     *
     * @param applicationTemplate
     * @param type
     * @param context
     */
    public void putApplicationTemplateToPlist(ApplicationTemplateTest applicationTemplate, int type, Context context) {
        // type 1 to 9 picks both the dictionary key and the file name, and the two always match.
        // For example, type 2 writes key "TOEFL" to TOEFL.plist.
        EncryptDecryptUtil encryptDecryptUtil = new EncryptDecryptUtil();
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        // If type matches no case, file stays null, so saveAsXML fails and the exception is only
        // printed through Debug; nothing is thrown to the caller.
        File file = null;
        try {
            // This uses the same encoding as the login record: JSON, then compressed Base64,
            // stored as one string under the exam's key.
            String json = jacksonJsonUtil.applicationToJson(applicationTemplate);
            String compressed = encryptDecryptUtil.compressStringToBase64(json);
            NSDictionary root = new NSDictionary();
            switch (type) {
                case Exam_Type.ExamTypeSAT:
                    root.put("SAT", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/SAT.plist");
                    break;
                case Exam_Type.ExamTypeTOEFL:
                    root.put("TOEFL", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/TOEFL.plist");
                    break;
                case Exam_Type.ExamTypeCET4:
                    root.put("CET4", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/CET4.plist");
                    break;
                case Exam_Type.ExamTypeCET6:
                    root.put("CET6", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/CET6.plist");
                    break;
                case Exam_Type.ExamTypeGao:
                    root.put("Gao", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/Gao.plist");
                    break;
                case Exam_Type.ExamTypeZhong:
                    root.put("Zhong", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/Zhong.plist");
                    break;
                case Exam_Type.ExamTypeIELTS:
                    root.put("IELTS", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/IELTS.plist");
                    break;
                case Exam_Type.ExamTypeTEM4:
                    root.put("TEM4", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/TEM4.plist");
                    break;
                case Exam_Type.ExamTypeTEM8:
                    root.put("TEM8", compressed);
                    file = new File(context.getFilesDir() + "/Messages/MyPictures/TEM8.plist");
                    break;
            }
            // Saving overwrites that exam's file, so each exam type keeps only its latest
            // template.
            PropertyListParser.saveAsXML(root, file);
        } catch (Exception ex) {
            // Any failure here, in JSON mapping, compression or writing, is only printed, so
            // callers cannot tell whether the save happened.
            Debug.print(ex.toString());
        }
    }

    /**
     * 从plist中读取applicationTemplate数据
     * @param type
     * @param context
     */
    public void getApplicationTemplateFromPlist(int type,Context context){
        // This type table must match putApplicationTemplateToPlist exactly, key and file name
        // alike. For example, type 3 reads key "CET4" from CET4.plist.
        EncryptDecryptUtil encryptDecryptUtil = new EncryptDecryptUtil();
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        File file = null;
        String jsonKey = null;
        //根据Type来查找不同的plist
        switch (type) {
            case Exam_Type.ExamTypeSAT:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/SAT.plist");
                jsonKey = "SAT";
                break;
            case Exam_Type.ExamTypeTOEFL:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/TOEFL.plist");
                jsonKey = "TOEFL";
                break;
            case Exam_Type.ExamTypeCET4:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/CET4.plist");
                jsonKey = "CET4";
                break;
            case Exam_Type.ExamTypeCET6:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/CET6.plist");
                jsonKey = "CET6";
                break;
            case Exam_Type.ExamTypeGao:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/Gao.plist");
                jsonKey = "Gao";
                break;
            case Exam_Type.ExamTypeZhong:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/Zhong.plist");
                jsonKey = "Zhong";
                break;
            case Exam_Type.ExamTypeIELTS:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/IELTS.plist");
                jsonKey = "IELTS";
                break;
            case Exam_Type.ExamTypeTEM4:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/TEM4.plist");
                jsonKey = "TEM4";
                break;
            case Exam_Type.ExamTypeTEM8:
                file = new File(context.getFilesDir() + "/Messages/MyPictures/TEM8.plist");
                jsonKey = "TEM8";
                break;
        }
        // A type outside 1 to 9 leaves file null, and a missing file is skipped, so either case
        // returns without touching the shared template.
        if(file != null && file.exists()){
            try {
                InputStream in = new FileInputStream(file);
                // The cast relies on the file having a dictionary root, as
                // putApplicationTemplateToPlist writes it.
                NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
                in.close();
                // If the file lacks jsonKey, get returns null and toString throws; the catch turns
                // this into a printed message and leaves the template unchanged.
                String jsonStr = rootDict.get(jsonKey).toString();
                String decompress = encryptDecryptUtil.decompressStringFromBase64(jsonStr);
                // All parsing finishes before any setter runs, so a failure in reading,
                // decompressing or JSON mapping leaves the shared template exactly as it was.
                ApplicationTemplateTest applicationTemplate = jacksonJsonUtil.jsonToApplication(decompress);
                // Fields are copied one at a time into the existing shared object instead of
                // replacing it, so code that already holds that object sees the loaded values; a
                // field added to ApplicationTemplateTest is not loaded unless a matching setter
                // call is added here.
                getApplicationData.applicationTemplate.setKey(applicationTemplate.getKey());
                getApplicationData.applicationTemplate.setType(applicationTemplate.getType());
                getApplicationData.applicationTemplate.setUserName(applicationTemplate.getUserName());
                getApplicationData.applicationTemplate.setPassWord(applicationTemplate.getPassWord());
                getApplicationData.applicationTemplate.setTemplate(applicationTemplate.getTemplate());
                getApplicationData.applicationTemplate.setPointScore(applicationTemplate.getPointScore());
                getApplicationData.applicationTemplate.setWordsTemplate(applicationTemplate.getWordsTemplate());
                getApplicationData.applicationTemplate.setWordsList(applicationTemplate.getWordsList());
                getApplicationData.applicationTemplate.setSubmitExam(applicationTemplate.getSubmitExam());
            }catch (Exception ex){
                Debug.print(ex.toString());
            }
        }
    }

}
