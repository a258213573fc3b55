package wkw.zgjy.com.wkw;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wkw.zgjy.com.domain.ApplicationTemplateTest;
import wkw.zgjy.com.domain.ReviewWords;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.WordsList.WordsList;
import wkw.zgjy.com.domain.datautils.GetLearnWords;
import wkw.zgjy.com.domain.exam.Exams;
import wkw.zgjy.com.domain.submitexamtest.SubmitExam;
import wkw.zgjy.com.domain.words.WordsTemplateTest;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.mywidget.ToolTip;
import wkw.zgjy.com.utils.mywidget.ToolTipRelativeLayout;
import wkw.zgjy.com.utils.mywidget.ToolTipView;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ACache;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.EncryptDecryptUtil;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.utils.viewrefresh.MainViewRefresh;

/**
 * Acts as both publisher and subscriber of MainViewRefresh: it broadcasts to mainViewRefreshs and,
 * being registered there itself, receives the same calls, so each broadcast re-enters this
 * instance's onViewRefresh, onInitView, onSaveApplicationTemplate or onGetApplicationTemplate. It
 * also listens for tooltip taps so it can drop its stored references to the left and right
 * tooltips.
 */
public class MainActivity extends BaseActivity implements ToolTipView.OnToolTipViewClickedListener, ApplicationDataController, MainViewRefresh
{
    private FrameLayout layout = null;
    private ImageButton imageButtonTitleBar = null;

    private Button btn_choose,btn_warn_left,btn_warn_right;
    private TextView tv;
    private RelativeLayout tv_title_bar_left,relativeLayout;
    private LinearLayout wordsLayout,hopeLayout,tv_ll_middle_down_ll;
    private RelativeLayout wordsRelativeLayout;
    private FrameLayout fl,fll,frame_top_choose,frame_warn,frame_main_ll_down_in,frame_main_ll_down_out,frame_top_timer;
    private ImageView imageView_secret_words,imageView_answer,frame_main_ll_down_out_iv;
    private TextView tv_re_left_left,tv_re_right_left,tv_re_right_right,tv_re_left_right;
    private TextView tv_ll_down,tv_ll_middle_top,tv_ll_middle_down_right;
    private TextView frame_main_ll_down_out_tv,tv_ll_middle_down_middle_left,dayofexam;

    private ListView lv;
    /**
     * Items shown in the exam picker; each ends in 考试, which sideTrim strips from the right before
     * getExamType maps the rest, so a new item needs a matching getExamType branch and a case in
     * the list click handler.
     */
    private static final String[] strs ={"SAT考试","TOEFL考试","中考考试","高考考试","雅思考试","四级考试","六级考试","专四考试"};
    /**
     * Text of the last picked list item, kept as shown before trimming; static, so it is shared by
     * every instance.
     */
    private static String value;
    /**
     * Tap counter shared by MaskListener and the list click handler: MaskListener increments it
     * and shows the picker when it is odd and hides it when even, and the list click also
     * increments it so the parity stays in step after a pick hides the picker.
     */
    private static int sum = 0;
    private static int year;
    private static int flag = 0;
    private static int words = 0;
    private static int wordsReview = 1;
    private static WordsCard wordsCard;
    /**
     * Subscribers for refresh broadcasts; onCreate adds each instance and onDestroy removes it,
     * and every broadcast loop in this class calls all entries, not only this one.
     */
    public static List<MainViewRefresh> mainViewRefreshs = new ArrayList<MainViewRefresh>();
    /**
     * Followed exams from the last getFollowExams reply; static, so the list is shared across
     * instances and each successful reply clears it before refilling.
     */
    private static List<Exams> examsList = new ArrayList<Exams>();
    /**
     * Starts true and is set only by getFollowExams: true when the followed exam's date is today
     * or past, false when it is one to six days ahead. While true, the left warning button opens
     * SecretWordsFinish instead of the review words.
     */
    private static boolean isOverdue = true;

    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Current exam type, set from the Exam_Type codes by a list pick and cached under "type" as a
     * decimal string, which initMainActivity parses back on the next start.
     */
    private int type = Exam_Type.ExamTypeNA;
    /**
     * Dictionary key matching type, one of the ExamKey constants, cached under "key".
     * clearApplicationData copies it into the shared template, so it must change together with
     * type.
     */
    private String key = null;
    /**
     * Parsed returnWords list; refreshWordViews reads the learned count from its first map under
     * "wordsCard0".
     */
    private List<Map<String, WordsCard>> mDatas = new ArrayList<Map<String,WordsCard>>();
    /**
     * Set true by isTestWordsLevel when exactly one submitted exam of the current type came back
     * and false when none did; decides whether the words panel opens the words list or the level
     * test.
     */
    private boolean isTestWordsLevel = false;
    /**
     * Buffer filled by the getExams reply and emptied by isTestWordsLevel right after.
     */
    private List<SubmitExam> submitExamList = new ArrayList<SubmitExam>();
    /**
     * Persistent key/value store. Keys used here: "type" and "key" for the current pick,
     * "submitExam" for the last level result, each template name for that type's saved snapshot,
     * key plus "eid" for that exam's chosen id, "secretWords" plus key for generated review words,
     * and "examsDate" for the decoded exam date table.
     */
    private ACache mCache;
    /**
     * Words from the last genPushWords reply, cleared before each refill.
     */
    private List<ReviewWords> pushWords = new ArrayList<ReviewWords>();
    private List<Map<String, WordsCard>> mapList;
    private RelativeLayout relative_layout_cure_begin;
    private ToolTipRelativeLayout mToolTipFrameLayout;
    /**
     * Tooltip currently shown beside the left label, or null when none is shown; the label's tap
     * handler uses null to choose between adding and removing.
     */
    private ToolTipView mLeftToolTipView;
    private ToolTipView mRightToolTipView;

    /**
     * Exam type codes and their dictionary keys. The codes are cached, compared with the type of
     * submitted exams and of plist exam entries, and switched on throughout; each ExamKey string
     * equals the name getTemplateName returns for the same code and a root entry of
     * templates.plist. ExamTypeTEM8 has no key and no getTemplateName case.
     */
    private interface Exam_Type
    {
        /**
         * No exam chosen: the title then shows the placeholder and getTemplateName returns null.
         */
        public static final int ExamTypeNA = 0;
        public static final int ExamTypeSAT = 1;
        public static final int ExamTypeTOEFL = 2;
        public static final int ExamTypeCET4 = 3;
        public static final int ExamTypeCET6 = 4;
        public static final int ExamTypeGao = 5;
        public static final int ExamTypeZhong = 6;
        public static final int ExamTypeIELTS = 7;
        public static final int ExamTypeTEM4 = 8;
        public static final int ExamTypeTEM8 = 9;
        public static final int GetExamTypeSAT = 10;
        public static final int GetExamTypeTOEFL = 11;
        public static final int GetExamTypeCET4 = 12;
        public static final int GetExamTypeCET6 = 13;
        public static final int GetExamTypeGao = 14;
        public static final int GetExamTypeZhong = 15;
        public static final int GetExamTypeIELTS = 16;
        public static final int GetExamTypeTEM4 = 17;
        public static final int GetExamTypeTEM8 = 18;

        public static final String ExamKeySAT = "dict_sat";
        public static final String ExamKeyTOEFL = "dict_toefl";
        public static final String ExamKeyCET4 = "dict_cet4";
        public static final String ExamKeyCET6 = "dict_cet6";
        public static final String ExamKeyGao = "dict_gao";
        public static final String ExamKeyZhong = "dict_zho";
        public static final String ExamKeyIELTS = "dict_ielts";
        public static final String ExamKeyTEM4 = "dict_tem4";

    }


    /**
     * Order matters: the cache must exist before getExams and getSubmitExamData use it, and the
     * getExams reply writes to views that initMainActivity binds through initViews, so they must
     * be bound by the time that reply is handled. The instance is registered for broadcasts before
     * initMainActivity so the broadcasts it sends there reach this instance too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        screenManager.pushActivity(this);
        // The static list keeps every MainActivity until its onDestroy, and all of them receive
        // each refresh call.
        mainViewRefreshs.add(this);

        mCache = ACache.get(this);
        getExams();
        getSubmitExamData();
        initMainActivity();
    }

    /**
     * Counts the fetched submitted exams whose type equals the current template type. For each
     * match it sets the point score from its t_level and caches its JSON under "submitExam", so
     * with several matches the last one wins. One match sets the flag true; none sets it false and
     * resets the shared data; two or more leave the flag as it was. Example: reply types 3, 5, 3
     * with current type 3 give two matches and keep the previous flag. An empty list changes
     * nothing.
     */
    private void isTestWordsLevel()
    {
        int isTheSame = 0;

        if(submitExamList.size() != 0)
        {
            for(int i = 0; i < submitExamList.size(); i++)
            {
                // The shared template's type was set by initMainActivity or the latest list pick,
                // so the result follows the exam shown at reply time.
                if(submitExamList.get(i).getType() == getApplicationData.applicationTemplate.getType())
                {
                    isTheSame++;

                    try
                    {
                        getApplicationData.applicationTemplate.setPointScore(submitExamList.get(i).getT_level());
                        String jsonStr = jacksonJsonUtil.submitExamToJson(submitExamList.get(i));
                        mCache.put("submitExam", jsonStr);
                    }
                    catch (Exception ex)
                    {
                        Debug.print(ex.toString());
                    }
                }
            }

            if(isTheSame == 1)
            {
                isTestWordsLevel = true;
            }
            else if(isTheSame == 0)
            {
                isTestWordsLevel = false;
                clearApplicationData();
            }
        }

        // Emptied even when nothing matched, since getExams appends to this list on each reply.
        submitExamList.clear();
    }

    /**
     * Removes from the right end of stream the longest run of characters that all occur in
     * trimstr; the left side is not touched. It reverses the string, matches the run at its start
     * and reverses the rest back. Example: "中考考试" with "考试" reverses to "试考考中", the run "试考考" ends
     * at 3, and "中" is returned; "SAT考试" gives "SAT". trimstr is placed in a regex character class
     * as is, so it should hold plain characters without ], ^, - or a backslash.
     */
    private static String sideTrim(String stream, String trimstr)
    {
        // null or empty input is returned unchanged
        if (stream == null || stream.length() == 0 || trimstr == null || trimstr.length() == 0)
            return stream;

        // form a regex String like "[chars]*+", which matches any
        // continuous sequence of chars
        Pattern pattern = Pattern.compile("[" + trimstr + "]*+", Pattern.CASE_INSENSITIVE);
        // trim the right side
        StringBuffer buffer = new StringBuffer(stream).reverse();
        Matcher matcher = pattern.matcher(buffer);
        // The possessive pattern always matches, possibly empty; an empty match ends at 0 and the
        // string comes back unchanged.
        if (matcher.lookingAt())
        {
            int epos = matcher.end();
            stream = new StringBuffer(buffer.substring(epos)).reverse().toString();
        }
        return stream;
    }

    /**
     * Restores the saved exam choice at startup. The title-bar layout is found first because
     * initViews attaches MaskListener to it. When the cache holds both "type" and "key", the
     * snapshot for that type is looked up and, if present, all subscribers load and redraw;
     * otherwise type becomes NA and they reset to the start views. The switch then sets the title
     * and the shared key, type and template for the restored type. Any exception, such as a
     * non-numeric cached type, ends the method at that point with the error printed.
     */
    private void initMainActivity()
    {
        tv_title_bar_left = (RelativeLayout) findViewById(R.id.tv_title_bar_left);

        try
        {
            // The local copy is only tested for existence here; when absent, the bundled asset is
            // read into JSON and written back to this path.
            File file = new File(getBaseContext().getFilesDir().toString() + "/Messages/MyPictures/templates.plist");
            if(!file.exists())
            {
                String jsonStr = getJsonPlists();
                putJsonPlist(jsonStr);
            }

            // Both entries must be present; with either one missing the else branch treats the
            // exam as unchosen.
            if(mCache.getAsString("key") != null && mCache.getAsString("type") != null)
            {
                type = Integer.parseInt(mCache.getAsString("type"));
                key = mCache.getAsString("key");
                getApplicationData.applicationTemplate.setType(type);
                getApplicationData.applicationTemplate.setKey(key);
                // getTemplateName gives the cache key of the per-type snapshot that
                // saveApplicationTemplate writes; if none was saved yet, this branch sends no
                // broadcast.
                String applicationStr = mCache.getAsString(getTemplateName(type));
                if(applicationStr != null)
                {
                    // Views must be bound before the broadcast, since this instance's
                    // onViewRefresh writes to them.
                    initViews();
                    onClick();
                    for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                    {
                        mainViewRefresh.onGetApplicationTemplate(true);
                        mainViewRefresh.onViewRefresh(true);
                    }
                }
            }
            else
            {
                // Setting NA makes the switch below show the placeholder title and the choose
                // panel.
                type = Exam_Type.ExamTypeNA;
                initViews();
                onClick();
                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                {
                    mainViewRefresh.onInitView(true);
                }
            }

            // Runs on every path, so views and listeners exist even when the snapshot branch made
            // no call; repeating it rebinds the same views and replaces the listeners.
            initViews();
            onClick();
            // Types without a case, such as 9, leave the title and the shared template as they
            // are.
            switch (type)
            {
                // The placeholder title set here is the text the tap handlers and onResume compare
                // against to know that no exam is chosen.
                case Exam_Type.ExamTypeNA:
                    tv.setText("选择考试");
                    frame_top_choose.setVisibility(View.VISIBLE);
                    frame_warn.setVisibility(View.INVISIBLE);
                    break;

                case Exam_Type.ExamTypeSAT:
                    tv.setText("SAT");
                    // The lookup uses the key already put in the shared template from the cache,
                    // so it reads the id saved for this exam before the constants are set below.
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeySAT);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeSAT);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeySAT);
                    break;

                case Exam_Type.ExamTypeTOEFL:
                    tv.setText("TOEFL");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyTOEFL);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeTOEFL);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyTOEFL);
                    break;

                case Exam_Type.ExamTypeCET4:
                    tv.setText("四级");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyCET4);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeCET4);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyCET4);
                    break;

                case Exam_Type.ExamTypeCET6:
                    tv.setText("六级");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyCET6);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeCET6);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyCET6);
                    break;

                case Exam_Type.ExamTypeGao:
                    tv.setText("高考");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyGao);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeGao);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyGao);
                    break;

                case Exam_Type.ExamTypeZhong:
                    tv.setText("中考");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyZhong);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeZhong);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyZhong);
                    break;

                case Exam_Type.ExamTypeIELTS:
                    tv.setText("雅思");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyIELTS);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeIELTS);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyIELTS);
                    break;

                case Exam_Type.ExamTypeTEM4:
                    tv.setText("专四");
                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                    }

                    getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyTEM4);
                    getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeTEM4);
                    getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyTEM4);
                    break;
            }
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }
    }

    /**
     * Binds the views this class writes to, sets the picker's adapter and attaches MaskListener.
     * It uses tv_title_bar_left, so that field must be found before the call. layout and fll both
     * refer to the frame_title_inside view.
     */
    private void initViews()
    {
        wordsLayout = (LinearLayout) findViewById(R.id.main_down_btn_ll_left);
        hopeLayout = (LinearLayout) findViewById(R.id.main_down_btn_ll_right);

        wordsRelativeLayout = (RelativeLayout) findViewById(R.id.relative_layout_words_begin);
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout_cure_begin);
        layout = (FrameLayout) findViewById(R.id.frame_title_inside);
        tv_re_left_left = (TextView) findViewById(R.id.tv_re_left_left);
        tv_re_right_left = (TextView) findViewById(R.id.tv_re_right_left);
        tv = (TextView) findViewById(R.id.tv_title_bar_l);
        tv_title_bar_left.setOnClickListener(new MaskListener());
        imageButtonTitleBar = (ImageButton) findViewById(R.id.btn_title_bar_right);
        fl = (FrameLayout) findViewById(R.id.frame_title);
        fll = (FrameLayout) findViewById(R.id.frame_title_inside);
        imageView_secret_words = (ImageView) findViewById(R.id.iv_secret_words);
        imageView_answer = (ImageView) findViewById(R.id.iv_answer);

        // The picker shows strs in order; the click handler reads the item text back rather than
        // using the position.
        lv = (ListView) findViewById(R.id.wcw_title);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_item, strs));
        lv.setDivider(null);

        btn_warn_left = (Button) findViewById(R.id.btn_warn_left);
        btn_warn_right = (Button) findViewById(R.id.btn_warn_right);
        tv_ll_down = (TextView) findViewById(R.id.tv_ll_down);

        tv_ll_middle_top = (TextView) findViewById(R.id.tv_ll_middle_top);
        tv_ll_middle_down_ll = (LinearLayout) findViewById(R.id.tv_ll_middle_down_ll);
        tv_ll_middle_down_middle_left = (TextView) findViewById(R.id.tv_ll_middle_down_middle_left);
        tv_ll_middle_down_right = (TextView)findViewById(R.id.tv_ll_middle_down_right);

        frame_main_ll_down_in = (FrameLayout) findViewById(R.id.frame_main_ll_down_in);
        frame_main_ll_down_out = (FrameLayout) findViewById(R.id.frame_main_ll_down_out);
        frame_main_ll_down_out_iv = (ImageView) findViewById(R.id.frame_main_ll_down_out_iv);
        frame_main_ll_down_out_tv = (TextView) findViewById(R.id.frame_main_ll_down_out_tv);

        tv_re_right_right = (TextView) findViewById(R.id.tv_re_right_right);
        tv_re_left_right = (TextView) findViewById(R.id.tv_re_left_right);

        frame_top_choose = (FrameLayout) findViewById(R.id.frame_top_choose);
        frame_warn = (FrameLayout) findViewById(R.id.frame_warn);
        btn_choose = (Button) findViewById(R.id.btn_choose);

        frame_top_timer = (FrameLayout) findViewById(R.id.frame_top_timer);
        dayofexam = (TextView) findViewById(R.id.dayofexam);
    }

    /**
     * Handles a level-test result passed in the launching intent under "submitExam". The JSON is
     * cached first, then its uid, type and both levels are copied into the shared submitExam and
     * its t_level becomes the point score. The words list is then opened through
     * OpenWordsListThread. If the intent has no extras, getExtras returns null, the call on it
     * throws, and the catch only prints the error.
     */
    private void getSubmitExamData()
    {
        try
        {
            //获取Intent
            Intent intent = getIntent();
            //获取Bundle
            Bundle bundle = intent.getExtras();
            //获取Bundle中的数据，注意类型和key
            String jsonStr = bundle.getString("submitExam");
            mCache.put("submitExam", jsonStr);
            if(jsonStr != null)
            {
                SubmitExam submitExam = jacksonJsonUtil.jsonToSubmitExam(jsonStr);
                getApplicationData.submitExam.setUid(submitExam.getUid());
                getApplicationData.submitExam.setType(submitExam.getType());
                getApplicationData.submitExam.setE_level(submitExam.getE_level());
                getApplicationData.submitExam.setT_level(submitExam.getT_level());
                getApplicationData.applicationTemplate.setPointScore(getApplicationData.submitExam.getT_level());

                // The list opens from the Handler after the thread's wait; since that Handler runs
                // on the main thread, it cannot run before onCreate, and with it initMainActivity,
                // has returned.
                OpenWordsListThread thread = new OpenWordsListThread();
                thread.start();
            }
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }
    }

    /**
     * Maps a trimmed picker label to its Exam_Type code. The Zhongkao and Gaokao labels arrive as
     * the single characters 中 and 高 because sideTrim also removes their own 考. Any other text
     * returns ExamTypeNA; equals is called on the constant, so null input does not throw.
     */
    private int getExamType(String examName)
    {
        int examType = Exam_Type.ExamTypeNA;
        if("四级".equals(examName))
        {
            examType = Exam_Type.ExamTypeCET4;
        }
        else if("六级".equals(examName))
        {
            examType = Exam_Type.ExamTypeCET6;
        }
        else if("SAT".equals(examName))
        {
            examType = Exam_Type.ExamTypeSAT;
        }
        else if("TOEFL".equals(examName))
        {
            examType = Exam_Type.ExamTypeTOEFL;
        }
        else if("中".equals(examName))
        {
            examType = Exam_Type.ExamTypeZhong;
        }
        else if("高".equals(examName))
        {
            examType = Exam_Type.ExamTypeGao;
        }
        else if("雅思".equals(examName))
        {
            examType = Exam_Type.ExamTypeIELTS;
        }
        else if("专四".equals(examName))
        {
            examType = Exam_Type.ExamTypeTEM4;
        }

        return examType;
    }

    /**
     * Attaches every tap handler of the home screen. The list handler is the only place the user
     * changes exam type; the others open other screens, toggle tooltips, show a coming-soon toast
     * or, while the title still shows the placeholder, show a notice dialog instead of opening a
     * words screen.
     */
    private void onClick()
    {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                value = lv.getItemAtPosition(position).toString();

                // "中考考试" and "高考考试" lose their own 考 here and come out as "中" and "高". That is why
                // getExamType matches those single chars and the title adds "考" back.
                String examName = sideTrim(value,"考试");

                if("中".equals(examName) || "高".equals(examName))
                {
                    tv.setText(examName + "考");
                }
                else
                {
                    tv.setText(examName);
                }

                fl.setVisibility(View.INVISIBLE);

                // getExamType returns ExamTypeNA for any text it does not know, and no case
                // handles it, so such a pick changes only the title.
                switch (getExamType(examName))
                {
                    // 四级考试 trims to 四级, giving code 3 and key dict_cet4. Each case keeps this
                    // order: clearApplicationData runs while type and key still hold the previous
                    // exam, so the template fields it writes are the old ones, and the three
                    // setters after it replace them. Then the fields are updated and cached, the
                    // id saved for the new key replaces the 0 that clearApplicationData set, exams
                    // are fetched again, and subscribers either load this type's snapshot or
                    // reset.
                    case Exam_Type.ExamTypeCET4:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyCET4);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeCET4);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyCET4);
                        type = Exam_Type.ExamTypeCET4;
                        key = Exam_Type.ExamKeyCET4;
                        // Stored as strings; initMainActivity parses "type" back with
                        // Integer.parseInt on the next start.
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        // Exam ids are cached per dictionary key, so switching exams restores each
                        // exam's own chosen id.
                        if (mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        // The reply re-runs isTestWordsLevel against the new type and then
                        // getFollowExams with the updated type field.
                        getExams();

                        try
                        {
                            // A cached snapshot means this type was used before: subscribers load
                            // it into the shared state and redraw. Without one they reset to the
                            // start view.
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // 六级考试 trims to 六级, giving code 4 and key dict_cet6; the steps match the CET4
                    // case.
                    case Exam_Type.ExamTypeCET6:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyCET6);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeCET6);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyCET6);
                        type = Exam_Type.ExamTypeCET6;
                        key = Exam_Type.ExamKeyCET6;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // TOEFL考试 trims to TOEFL, giving code 2 and key dict_toefl.
                    case Exam_Type.ExamTypeTOEFL:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyTOEFL);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeTOEFL);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyTOEFL);
                        type = Exam_Type.ExamTypeTOEFL;
                        key = Exam_Type.ExamKeyTOEFL;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // SAT考试 trims to SAT, giving code 1 and key dict_sat.
                    case Exam_Type.ExamTypeSAT:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeySAT);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeSAT);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeySAT);
                        type = Exam_Type.ExamTypeSAT;
                        key = Exam_Type.ExamKeySAT;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // 高考考试 trims to 高, giving code 5 and key dict_gao; the title above shows 高考.
                    case Exam_Type.ExamTypeGao:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyGao);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeGao);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyGao);
                        type = Exam_Type.ExamTypeGao;
                        key = Exam_Type.ExamKeyGao;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // 中考考试 trims to 中, giving code 6 and key dict_zho; the title above shows 中考.
                    case Exam_Type.ExamTypeZhong:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyZhong);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeZhong);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyZhong);
                        type = Exam_Type.ExamTypeZhong;
                        key = Exam_Type.ExamKeyZhong;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // 雅思考试 trims to 雅思, giving code 7 and key dict_ielts.
                    case Exam_Type.ExamTypeIELTS:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyIELTS);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeIELTS);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyIELTS);
                        type = Exam_Type.ExamTypeIELTS;
                        key = Exam_Type.ExamKeyIELTS;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    // 专四考试 trims to 专四, giving code 8 and key dict_tem4.
                    case Exam_Type.ExamTypeTEM4:
                        clearApplicationData();
                        getApplicationData.applicationTemplate.setKey(Exam_Type.ExamKeyTEM4);
                        getApplicationData.applicationTemplate.setType(Exam_Type.ExamTypeTEM4);
                        getApplicationData.applicationTemplate.setTemplate(Exam_Type.ExamKeyTEM4);
                        type = Exam_Type.ExamTypeTEM4;
                        key = Exam_Type.ExamKeyTEM4;
                        mCache.put("type", String.valueOf(type));
                        mCache.put("key", key);

                        if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                        {
                            getApplicationData.examData.setEid(Integer.parseInt(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid")));
                        }

                        getExams();

                        try
                        {
                            String json = mCache.getAsString(getTemplateName(type));
                            if (json != null)
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onGetApplicationTemplate(true);
                                    mainViewRefresh.onViewRefresh(true);
                                }
                            }
                            else
                            {
                                for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
                                {
                                    mainViewRefresh.onInitView(true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }

                // Counted for every pick so MaskListener's parity stays right: from 0, a title tap
                // makes it 1 and shows the picker, a pick hides it and makes it 2, and the next
                // title tap makes it 3 and shows it again. Without this step that tap would make
                // it 2 and take the hide branch.
                sum++;
            }
        });

        /**
         * 点击设置按钮
         */
        imageButtonTitleBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 点击各个图标
         */
        imageView_secret_words.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SecretWordsActivity.class);
                // Passes the text of dayofexam, which getFollowExams sets only when the exam is
                // seven or more days ahead; otherwise it holds what the layout or an earlier reply
                // left there.
                intent.putExtra("day",dayofexam.getText().toString());
                startActivity(intent);
            }
        });

        imageView_answer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast toast = Toast.makeText(getApplicationContext(), "敬请期待...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        tv_re_left_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The reference is null both after a removal here and after onToolTipViewClicked,
                // so a tap after the tooltip was dismissed by touching it adds a new one.
                if (mLeftToolTipView == null)
                {
                    addLeftToolTipView();
                }

                else
                {
                    mLeftToolTipView.remove();
                    mLeftToolTipView = null;
                }
            }
        });

        tv_re_right_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (mRightToolTipView == null)
                {
                    addRightToolTipView();
                }
                else
                {
                    mRightToolTipView.remove();
                    mRightToolTipView = null;
                }
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast toast = Toast.makeText(getApplicationContext(), "敬请期待...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        wordsRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The title doubles as state: the placeholder text means no exam is chosen.
                if (!"选择考试".equals(tv.getText().toString()))
                {
                    Intent intent = new Intent();
                    // With a level result for the current type the words list opens; without one
                    // the level test opens first.
                    if(isTestWordsLevel)
                    {
                        intent.setClass(MainActivity.this, WordsListMainActivity.class);
                        String str = tv_ll_down.getText().toString();
                        if(!"".equals(str))
                        {
                            // tv_ll_down holds the leftTop text as count/total and the part before
                            // the slash is parsed, so "12/300" passes position 12; the text must
                            // start with a whole number.
                            intent.putExtra("position", Integer.parseInt(tv_ll_down.getText().toString().split("/")[0]));
                        }
                        intent.putExtra("in", "0");
                    }
                    else
                    {
                        intent.setClass(MainActivity.this, WordsTestActivity.class);
                    }
                    startActivity(intent);
                }
                else
                {
                    // The custom layout is set on the dialog window after show, replacing the
                    // dialog's own content. Back and outside touches do not close it; only a tap
                    // on the top layout cancels it.
                    final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
                    dlg.show();
                    dlg.setCancelable(false);
                    Window window = dlg.getWindow();

                    window.setContentView(R.layout.common_dialog);
                    TextView common_dialog_tvd = (TextView) window.findViewById(R.id.common_dialog_tvd);
                    TextView common_dialog_toptv = (TextView) window
                            .findViewById(R.id.common_dialog_toptv);
                    TextView common_dialog_tv = (TextView) window
                            .findViewById(R.id.common_dialog_tv);
                    LinearLayout common_dialog_top = (LinearLayout) window
                            .findViewById(R.id.common_dialog_top);

                    common_dialog_tvd.setText("等一下");
                    common_dialog_toptv.setText("请选择考试先");
                    common_dialog_tv.setText("知道了");
                    common_dialog_top.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            dlg.cancel();
                        }
                    });
                }
            }
        });

        wordsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!"选择考试".equals(tv.getText().toString()))
                {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WordReviewActivity.class);
                    startActivity(intent);
                }
                else
                {
                    final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
                    dlg.show();
                    dlg.setCancelable(false);
                    Window window = dlg.getWindow();

                    window.setContentView(R.layout.common_dialog);
                    TextView common_dialog_tvd = (TextView) window.findViewById(R.id.common_dialog_tvd);
                    TextView common_dialog_toptv = (TextView) window
                            .findViewById(R.id.common_dialog_toptv);
                    TextView common_dialog_tv = (TextView) window
                            .findViewById(R.id.common_dialog_tv);
                    LinearLayout common_dialog_top = (LinearLayout) window
                            .findViewById(R.id.common_dialog_top);

                    common_dialog_tvd.setText("等一下");
                    common_dialog_toptv.setText("请选择考试先");
                    common_dialog_tv.setText("知道了");
                    common_dialog_top.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            dlg.cancel();
                        }
                    });
                }
            }
        });

        // Tapping the inner frame hides the picker and its frame without changing sum.
        fll.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                fl.setVisibility(View.INVISIBLE);
                fll.setVisibility(View.INVISIBLE);
            }
        });

        btn_warn_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // isOverdue comes from getFollowExams and stays true until a reply sets it false,
                // so before such a reply this button opens the finish screen.
                if(isOverdue)
                {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SecretWordsFinish.class);
                    startActivity(intent);
                }
                else
                {
                    if (!"选择考试".equals(tv.getText().toString()))
                    {
                        // Review words generated earlier for this key are reused from the cache;
                        // the extras match those genPushWords sends, so both routes open the same
                        // screen.
                        if(mCache.getAsString("secretWords" + getApplicationData.applicationTemplate.getKey()) != null)
                        {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, WordsListMainActivity.class);
                            intent.putExtra("in", "1");
                            intent.putExtra("flag", "true");
                            intent.putExtra("show", "1");
                            intent.putExtra("secret", "true");
                            intent.putExtra("json", mCache.getAsString("secretWords" + getApplicationData.applicationTemplate.getKey()));
                            startActivity(intent);
                        }
                        else
                        {
                            // Without a chosen exam id there is no exam to generate words for, so
                            // the user is sent to choose one.
                            if(getApplicationData.examData.getEid() != 0)
                            {
                                genPushWords(getApplicationData.examData.getEid());
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "请选择考试时间!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, ChooseTestActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "请选择考试类型!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_choose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ChooseTestActivity.class);
                startActivity(intent);
            }
        });

        hopeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast toast = Toast.makeText(getApplicationContext(), "敬请期待...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Resets the shared state before an exam change, and when isTestWordsLevel finds no result for
     * the type. Word and template JSON become null, both levels -1, uid and exam id 0, point score
     * 0 and the submitted type NA. The template's type, key and name come from the type and key
     * fields as they are at the call, so callers that switch exam set the new values afterwards.
     */
    private void clearApplicationData()
    {
        getApplicationData.wordsList.setLists(null);
        getApplicationData.wordsTemplate.setProbability(null);
        getApplicationData.wordsTemplate.setWord(null);
        getApplicationData.wordsTemplate.setLeftTop(null);
        getApplicationData.wordsTemplate.setReturnWords(null);
        getApplicationData.wordsTemplate.setSucceedLevel(null);
        getApplicationData.wordsTemplate.setMiddleLeft(null);

        // Levels use -1 for none, while the point score is reset to 0, which getPointScore shows
        // as "0".
        getApplicationData.submitExam.setT_level(-1);
        getApplicationData.submitExam.setE_level(-1);
        getApplicationData.submitExam.setUid(0L);
        getApplicationData.submitExam.setType(Exam_Type.ExamTypeNA);

        getApplicationData.examData.setEid(0);

        getApplicationData.applicationTemplate.setPointScore(0);
        getApplicationData.applicationTemplate.setType(type);
        getApplicationData.applicationTemplate.setKey(key);
        getApplicationData.applicationTemplate.setWordsTemplate(null);
        getApplicationData.applicationTemplate.setTemplate(getTemplateName(type));
        getApplicationData.applicationTemplate.setSubmitExam(null);
        getApplicationData.applicationTemplate.setWordsList(null);
    }

    /**
     * 单击事件监听器
     *
     */
    private class MaskListener implements View.OnClickListener
    {
        /**
         * Increments sum first, then shows both picker frames when sum is odd and hides them when
         * even. Example: from 0, taps give 1 shown, 2 hidden, 3 shown.
         */
        @Override
        public void onClick(View v)
        {
            sum++;
            if ((sum + 1) % 2 == 0)
            {
                fl.setVisibility(View.VISIBLE);
                fll.setVisibility(View.VISIBLE);
            }
            else
            {
                fl.setVisibility(View.INVISIBLE);
                fll.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the left tooltip text anchored to the left label, white with a shadow and sliding in
     * from the top, and stores it so the next tap on the label removes it. Registering this class
     * as listener lets a tap on the tooltip itself clear the stored reference.
     */
    private void addLeftToolTipView()
    {
        mLeftToolTipView = mToolTipFrameLayout.showToolTipForView(
                new ToolTip().withText(getString(R.string.tooltips_left))
                        .withColor(getResources().getColor(R.color.white))
                        .withAnimationType(ToolTip.AnimationType.FROM_TOP).withShadow(),
                findViewById(R.id.tv_re_left_left));

        mLeftToolTipView.setOnToolTipViewClickedListener(this);
    }

    /**
     * Same as the left tooltip, for the right label, with no animation type set.
     */
    private void addRightToolTipView()
    {
        mRightToolTipView = mToolTipFrameLayout.showToolTipForView(new ToolTip()
                .withText(getString(R.string.tooltips_right))
                .withColor(getResources().getColor(R.color.white)).withShadow(), findViewById(R.id.tv_re_right_left));

        mRightToolTipView.setOnToolTipViewClickedListener(this);

    }

    /**
     * Compares by identity to find which tooltip was tapped and forgets it, so the label's next
     * tap adds a new tooltip rather than removing one no longer shown.
     */
    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView)
    {
        if (mLeftToolTipView == toolTipView)
        {
            mLeftToolTipView = null;
        }
        else if (mRightToolTipView == toolTipView)
        {
            mRightToolTipView = null;
        }
    }

    /**
     * Read the bundled templates plist into a json map
     *
     */
    public String getJsonPlists()
    {
        // Flattens thirteen root entries of the bundled plist into one string map: each entry
        // gives a name_key and a name_val pair holding the text of its key and val, 26 pairs in
        // all, and the map is then serialized to JSON. If an entry or field is missing, using it
        // throws, the error is printed and null is returned.
        Map<String, String> map = new HashMap<String, String>();
        String jsonStr = null;
        try
        {
            InputStream in = this.getResources().getAssets().open("templates.plist");
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
            in.close();

            NSDictionary dict_tem4 = (NSDictionary) rootDict.get("dict_tem4");
            String tem4key = dict_tem4.get("key").toString();
            String tem4val = dict_tem4.get("val").toString();

            NSDictionary social = (NSDictionary) rootDict.get("social");
            String socialKey = social.get("key").toString();
            String socialVal = social.get("val").toString();

            NSDictionary dict_gao = (NSDictionary) rootDict.get("dict_gao");
            String gaoKey = dict_gao.get("key").toString();
            String gaoVal = dict_gao.get("val").toString();

            NSDictionary pray = (NSDictionary) rootDict.get("pray");
            String prayKey = pray.get("key").toString();
            String prayVal = pray.get("val").toString();

            NSDictionary exam = (NSDictionary) rootDict.get("exam");
            String examKey = exam.get("key").toString();
            String examVal = exam.get("val").toString();

            NSDictionary dict_cet4 = (NSDictionary) rootDict.get("dict_cet4");
            String cet4Key = dict_cet4.get("key").toString();
            String cet4Val = dict_cet4.get("val").toString();

            NSDictionary school = (NSDictionary) rootDict.get("school");
            String schoolKey = school.get("key").toString();
            String schoolVal = school.get("val").toString();

            NSDictionary dict_cet6 = (NSDictionary) rootDict.get("dict_cet6");
            String cet6Key = dict_cet6.get("key").toString();
            String cet6Val = dict_cet6.get("val").toString();

            NSDictionary dict_ielts = (NSDictionary) rootDict.get("dict_ielts");
            String ieltsKey = dict_ielts.get("key").toString();
            String ieltsVal = dict_ielts.get("val").toString();

            NSDictionary dict_zho = (NSDictionary) rootDict.get("dict_zho");
            String zhoKey = dict_zho.get("key").toString();
            String zhoVal = dict_zho.get("val").toString();

            NSDictionary dict_toefl = (NSDictionary) rootDict.get("dict_toefl");
            String toeflKey = dict_toefl.get("key").toString();
            String toeflVal = dict_toefl.get("val").toString();

            NSDictionary exam_site = (NSDictionary) rootDict.get("exam_site");
            String siteKey = exam_site.get("key").toString();
            String siteVal = exam_site.get("val").toString();

            NSDictionary dict_sat = (NSDictionary) rootDict.get("dict_sat");
            String satKey = dict_sat.get("key").toString();
            String satVal = dict_sat.get("val").toString();

            map.put("dict_tem4_key", tem4key);
            map.put("dict_tem4_val", tem4val);
            map.put("social_key", socialKey);
            map.put("social_val", socialVal);
            map.put("dict_gao_key", gaoKey);
            map.put("dict_gao_val", gaoVal);
            map.put("pray_key", prayKey);
            map.put("pray_val", prayVal);
            map.put("exam_key", examKey);
            map.put("exam_val", examVal);
            map.put("dict_cet4_key", cet4Key);
            map.put("dict_cet4_val", cet4Val);
            map.put("school_key", schoolKey);
            map.put("school_val", schoolVal);
            map.put("dict_cet6_key", cet6Key);
            map.put("dict_cet6_val", cet6Val);
            map.put("dict_ielts_key", ieltsKey);
            map.put("dict_ielts_val", ieltsVal);
            map.put("dict_zho_key", zhoKey);
            map.put("dict_zho_val", zhoVal);
            map.put("dict_toefl_key", toeflKey);
            map.put("dict_toefl_val", toeflVal);
            map.put("exam_site_key", siteKey);
            map.put("exam_site_val", siteVal);
            map.put("dict_sat_key", satKey);
            map.put("dict_sat_val", satVal);

            jsonStr = new JacksonJsonUtil().mapToJson(map);
        }
        catch(Exception ex)
        {
            Debug.print(ex.toString());
        }

        return jsonStr;
    }

    /**
     * Write the templates plist to local storage from json
     *
     */
    public void putJsonPlist(String json)
    {
        // Inverse of getJsonPlists: for each of the same thirteen names, name_key and name_val
        // from the flat JSON map become the key and val of a child dictionary under that name. The
        // root is written as an XML plist to Messages/MyPictures/templates.plist in the app files
        // directory. An exception before the save is printed and nothing is written.
        try
        {
            Map<String, String> map = new JacksonJsonUtil().jsonToMap(json);
            NSDictionary root = new NSDictionary();

            NSDictionary dict_tem4 = new NSDictionary();
            dict_tem4.put("key", map.get("dict_tem4_key"));
            dict_tem4.put("val", map.get("dict_tem4_val"));

            root.put("dict_tem4", dict_tem4);

            NSDictionary social = new NSDictionary();
            social.put("key", map.get("social_key"));
            social.put("val", map.get("social_val"));

            root.put("social", social);

            NSDictionary dict_gao = new NSDictionary();
            dict_gao.put("key", map.get("dict_gao_key"));
            dict_gao.put("val", map.get("dict_gao_val"));

            root.put("dict_gao", dict_gao);

            NSDictionary pray = new NSDictionary();
            pray.put("key", map.get("pray_key"));
            pray.put("val", map.get("pray_val"));

            root.put("pray", pray);

            NSDictionary exam = new NSDictionary();
            exam.put("key", map.get("exam_key"));
            exam.put("val", map.get("exam_val"));

            root.put("exam", exam);

            NSDictionary dict_cet4 = new NSDictionary();
            dict_cet4.put("key", map.get("dict_cet4_key"));
            dict_cet4.put("val", map.get("dict_cet4_val"));

            root.put("dict_cet4", dict_cet4);

            NSDictionary school = new NSDictionary();
            school.put("key", map.get("school_key"));
            school.put("val", map.get("school_val"));

            root.put("school", school);

            NSDictionary dict_cet6 = new NSDictionary();
            dict_cet6.put("key", map.get("dict_cet6_key"));
            dict_cet6.put("val", map.get("dict_cet6_val"));

            root.put("dict_cet6", dict_cet6);

            NSDictionary dict_ielts = new NSDictionary();
            dict_ielts.put("key", map.get("dict_ielts_key"));
            dict_ielts.put("val", map.get("dict_ielts_val"));

            root.put("dict_ielts", dict_ielts);

            NSDictionary dict_zho = new NSDictionary();
            dict_zho.put("key", map.get("dict_zho_key"));
            dict_zho.put("val", map.get("dict_zho_val"));

            root.put("dict_zho", dict_zho);

            NSDictionary dict_toefl = new NSDictionary();
            dict_toefl.put("key", map.get("dict_toefl_key"));
            dict_toefl.put("val", map.get("dict_toefl_val"));

            root.put("dict_toefl", dict_toefl);

            NSDictionary exam_site = new NSDictionary();
            exam_site.put("key", map.get("exam_site_key"));
            exam_site.put("val", map.get("exam_site_val"));

            root.put("exam_site", exam_site);

            NSDictionary dict_sat = new NSDictionary();
            dict_sat.put("key", map.get("dict_sat_key"));
            dict_sat.put("val", map.get("dict_sat_val"));

            root.put("dict_sat", dict_sat);

            // Must stay the same path as the existence check in initMainActivity, or the asset is
            // read and written again on every start.
            File file1 = new File(getBaseContext().getFilesDir().toString() + "/Messages/MyPictures/templates.plist");
            PropertyListParser.saveAsXML(root, file1);
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }
    }

    /**
     * On each return to this screen, shows the choose panel if no exam is chosen, then, if all six
     * word-template fields are set, stores their JSON in the shared template and tells every
     * subscriber to redraw. When the shared template holds word data, subscribers then save a
     * snapshot under their type's name. Storing must come before the save check, which reads the
     * value stored here.
     */
    @Override
    protected void onResume()
    {
        if ("选择考试".equals(tv.getText().toString()))
        {
            frame_top_choose.setVisibility(View.VISIBLE);
            frame_warn.setVisibility(View.INVISIBLE);
        }

        if(getWordsTemplate() != null)
        {
            getApplicationData.applicationTemplate.setWordsTemplate(getWordsTemplate());
            for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
            {
                mainViewRefresh.onViewRefresh(true);
            }
        }

        if(getApplicationData.applicationTemplate.getWordsTemplate() != null)
        {
            for (MainViewRefresh mainViewRefresh : mainViewRefreshs)
            {
                mainViewRefresh.onSaveApplicationTemplate(true);
            }
        }

        super.onResume();
    }

    /**
     * Unregistering stops later broadcasts from other instances from reaching this destroyed
     * instance and its views.
     */
    @Override
    protected void onDestroy()
    {
        mainViewRefreshs.remove(this);
        super.onDestroy();
    }

    /**
     * Redraws the top texts first, then the bottom message from the learned count; false does
     * nothing, as with the other callbacks.
     */
    @Override
    public void onViewRefresh(boolean isRefresh)
    {
        if(isRefresh)
        {
            refreshWordsTopViews();
            refreshWordViews();
        }
    }

    /**
     * Resets the word panels to the start state when asked.
     */
    @Override
    public void onInitView(boolean isInit)
    {
        if(isInit)
        {
            initWordsViews();
        }
    }

    /**
     * Saves the shared state under the template name of the shared type; saveApplicationTemplate
     * skips the save unless all its fields are set.
     */
    @Override
    public void onSaveApplicationTemplate(boolean isSave)
    {
        if(isSave)
        {
            saveApplicationTemplate(getTemplateName(getApplicationData.applicationTemplate.getType()));
        }
    }

    /**
     * Loads the snapshot for the shared type into the shared state, so callers set that type
     * first.
     */
    @Override
    public void onGetApplicationTemplate(boolean isGet)
    {
        if(isGet)
        {
            getApplicationTemplate(getTemplateName(getApplicationData.applicationTemplate.getType()));
        }
    }

    /**
     * Refresh the top views from the current words template
     *
     */
    private void refreshWordsTopViews()
    {
        // With a chosen exam id the warning panel replaces the choose panel; getFollowExams may
        // later switch it to the countdown.
        if(getApplicationData.examData.getEid() != 0)
        {
            frame_top_choose.setVisibility(View.INVISIBLE);
            frame_warn.setVisibility(View.VISIBLE);
        }

        tv_ll_down.setText(getApplicationData.wordsTemplate.getLeftTop());

        tv_ll_middle_top.setText(getApplicationData.wordsTemplate.getWord());

        tv_ll_middle_down_ll.setVisibility(View.VISIBLE);
        tv_ll_middle_down_middle_left.setText(getApplicationData.wordsTemplate.getMiddleLeft());
        tv_ll_middle_down_right.setText(getApplicationData.wordsTemplate.getSucceedLevel());

        // Example: TOEFL with point score 3 shows "90"; after clearApplicationData the score is 0
        // and shows "0".
        tv_re_left_right.setText(getPointScore(getApplicationData.applicationTemplate.getType(), getApplicationData.applicationTemplate.getPointScore()));

        tv_re_right_right.setText(getApplicationData.wordsTemplate.getProbability());
    }

    /**
     * Reset the word views to their initial state
     *
     */
    private void initWordsViews()
    {
        // Start state: empty progress, the 点击开始 prompt, score "0" and rate "0%", with the lower
        // detail row hidden and the inner bottom frame shown.
        tv_ll_down.setText("");
        tv_ll_middle_top.setText("点击开始");
        tv_ll_middle_down_ll.setVisibility(View.INVISIBLE);
        tv_re_left_right.setText("0");
        tv_re_right_right.setText("0%");

        frame_main_ll_down_in.setVisibility(View.VISIBLE);
        frame_main_ll_down_out.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the bottom message according to the learned word count
     *
     */
    private void refreshWordViews()
    {
        // Shows a bottom message scaled to the learned word count when word data exists. The count
        // comes from the first map of the returnWords list under "wordsCard0", so that list needs
        // at least one entry with that key. The inner frame is shown by default and each range
        // swaps in the outer frame with an image and the count divided by a fixed rate and
        // truncated. Example: 250 falls in 101 to 300, and 250 / 40.0 = 6.25 shows 6. Counts of 10
        // or less keep the inner frame.
        if(getApplicationData.wordsTemplate.getReturnWords() != null)
        {
            try
            {
                // On a parse error mDatas keeps its earlier contents and the count is read from
                // those.
                mDatas = jacksonJsonUtil.jsonToList(getApplicationData.wordsTemplate.getReturnWords());
            }
            catch (Exception ex)
            {
                Debug.print(ex.toString());
            }

            int learned_cnt = mDatas.get(0).get("wordsCard0").getLearned_cnt();
            frame_main_ll_down_in.setVisibility(View.VISIBLE);
            frame_main_ll_down_out.setVisibility(View.INVISIBLE);

            if (learned_cnt > 10 && learned_cnt <= 100)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina1);
                // Example: 50 words gives 50 / 18.0 = 2.77, shown as 2.
                frame_main_ll_down_out_tv.setText("终于省下了刷 " + (int) (learned_cnt / 18.0) + " 次朋友圈的时间");
            }
            else if (learned_cnt > 100 && learned_cnt <= 300)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina8);
                frame_main_ll_down_out_tv.setText("终于省下了看 " + (int) (learned_cnt / 40.0) + " 集“银魂”的时间了");
            }
            else if (learned_cnt > 300 && learned_cnt <= 800)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina2);
                // Example: 500 words gives 500 / 100.0 = 5.
                frame_main_ll_down_out_tv.setText("终于省下了打 " + (int) (learned_cnt / 100.0) + " 局英雄联盟的时间");
            }
            else if (learned_cnt > 800 && learned_cnt <= 1500)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina3);
                // Example: 1000 words gives 1000 / 140.0 = 7.14, shown as 7.
                frame_main_ll_down_out_tv.setText("终于省下了看 " + (int) (learned_cnt / 140.0) + " 场热映电影的时间");
            }
            else if (learned_cnt > 1500 && learned_cnt < 2500)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina9);
                frame_main_ll_down_out_tv.setText("终于省下了 " + (int) (learned_cnt / 200.0) + " 次和好友High歌的时间");
            }
            else if (learned_cnt > 2500 && learned_cnt < 4000)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina5);
                frame_main_ll_down_out_tv.setText("终于省下了 " + (int) (learned_cnt / 300.0) + " 次睡足8小时的时间");
            }
            else if (learned_cnt > 4000)
            {
                frame_main_ll_down_in.setVisibility(View.INVISIBLE);
                frame_main_ll_down_out.setVisibility(View.VISIBLE);
                frame_main_ll_down_out_iv.setImageResource(R.drawable.maina10);
                // Above 4000 the message is fixed and shows no count.
                frame_main_ll_down_out_tv.setText("终于省下了整整一天24小时的睡眠时间");
            }
        }
    }

    /**
     * Get json of the template
     *
     */
    private String getWordsTemplate()
    {
        // Returns the shared word template as JSON only when all six fields are set, otherwise
        // null; onResume and saveApplicationTemplate use the null as a readiness test. Each call
        // builds a new object and serializes it again, and a serialization error is printed and
        // also gives null.
        String jsonStr = null;
        try
        {
            if(getApplicationData.wordsTemplate.getLeftTop() != null
                    && getApplicationData.wordsTemplate.getWord() != null
                    && getApplicationData.wordsTemplate.getMiddleLeft() != null
                    && getApplicationData.wordsTemplate.getSucceedLevel() != null
                    && getApplicationData.wordsTemplate.getProbability() != null
                    && getApplicationData.wordsTemplate.getReturnWords() != null)
            {
                WordsTemplateTest words = new WordsTemplateTest();
                words.setLeftTop(getApplicationData.wordsTemplate.getLeftTop());
                words.setWord(getApplicationData.wordsTemplate.getWord());
                words.setMiddleLeft(getApplicationData.wordsTemplate.getMiddleLeft());
                words.setSucceedLevel(getApplicationData.wordsTemplate.getSucceedLevel());
                words.setProbability(getApplicationData.wordsTemplate.getProbability());
                words.setReturnWords(getApplicationData.wordsTemplate.getReturnWords());

                jsonStr = jacksonJsonUtil.wordsTemplateToJson(words);
            }
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }

        return jsonStr;
    }

    /**
     * Get json of the wordsList
     *
     */
    private String getWordsList()
    {
        // Serializes the shared word lists, or returns null when there are none or serialization
        // fails.
        String jsonStr = null;
        try
        {
            if(getApplicationData.wordsList.getLists() != null)
            {
                jsonStr = jacksonJsonUtil.listToJson(getApplicationData.wordsList.getLists());
            }
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }

        return jsonStr;
    }

    /**
     * Save the current templates
     *
     */
    private void saveApplicationTemplate(String key)
    {
        // Saves a snapshot of the shared state under key, the template name of its type; the
        // parameter hides the field of the same name. It writes only when user name, password,
        // template name, key and login reply are set, the type is not NA, the point score is not
        // -1, the word template is complete and a submitted exam is cached; otherwise it returns
        // without saving. Word lists and exam id are stored when present, else null and 0.
        // getApplicationTemplate reads the same fields back.
        ApplicationTemplateTest applicationTemplate = new ApplicationTemplateTest();

        if(getApplicationData.applicationTemplate.getUserName() != null
                && getApplicationData.applicationTemplate.getPassWord() != null
                &&getApplicationData.applicationTemplate.getTemplate() != null
                &&getApplicationData.applicationTemplate.getKey() != null
                &&getApplicationData.applicationTemplate.getType() != Exam_Type.ExamTypeNA
                &&getApplicationData.applicationTemplate.getPointScore() != -1
                &&getApplicationData.applicationTemplate.getLocalLoginReturn() != null
                &&getWordsTemplate() != null
                &&mCache.getAsString("submitExam") != null
                )
        {
            applicationTemplate.setUserName(getApplicationData.applicationTemplate.getUserName());
            applicationTemplate.setPassWord(getApplicationData.applicationTemplate.getPassWord());
            applicationTemplate.setTemplate(getApplicationData.applicationTemplate.getTemplate());
            applicationTemplate.setKey(getApplicationData.applicationTemplate.getKey());
            applicationTemplate.setType(getApplicationData.applicationTemplate.getType());
            applicationTemplate.setPointScore(getApplicationData.applicationTemplate.getPointScore());
            applicationTemplate.setLocalLoginReturn(getApplicationData.applicationTemplate.getLocalLoginReturn());
            applicationTemplate.setWordsTemplate(getWordsTemplate());
            applicationTemplate.setSubmitExam(mCache.getAsString("submitExam"));

            if(getWordsList() != null)
            {
                applicationTemplate.setWordsList(getWordsList());
            }
            else
            {
                applicationTemplate.setWordsList(null);
            }

            if(getApplicationData.examData.getEid() != 0)
            {
                applicationTemplate.setEid(getApplicationData.examData.getEid());
            }
            else
            {
                applicationTemplate.setEid(0);
            }

            try
            {
                String jsonStr = jacksonJsonUtil.applicationToJson(applicationTemplate);
                mCache.put(key, jsonStr);
            }
            catch (Exception ex)
            {
                Debug.print(ex.toString());
            }
        }
    }

    /**
     * Get template of type
     *
     */
    public static String getTemplateName(int type)
    {
        // Maps an exam type to its template name, which is also its dictionary key and the cache
        // key of its snapshot. Type 0, type 9 and anything outside 1 to 8 give null. Static, so it
        // needs no instance.
        String templateName = null;
        switch (type)
        {
            case Exam_Type.ExamTypeSAT:
                templateName = "dict_sat";
                break;
            case Exam_Type.ExamTypeTOEFL:
                templateName = "dict_toefl";
                break;
            case Exam_Type.ExamTypeCET4:
                templateName = "dict_cet4";
                break;
            case Exam_Type.ExamTypeCET6:
                templateName = "dict_cet6";
                break;
            case Exam_Type.ExamTypeGao:
                templateName = "dict_gao";
                break;
            case Exam_Type.ExamTypeZhong:
                templateName = "dict_zho";
                break;
            case Exam_Type.ExamTypeIELTS:
                templateName = "dict_ielts";
                break;
            case Exam_Type.ExamTypeTEM4:
                templateName = "dict_tem4";
                break;
        }

        return templateName;
    }

    /**
     * Get Application template
     *
     */
    private void getApplicationTemplate(String key)
    {
        // Loads the snapshot cached under key and copies it into the shared state in three steps:
        // the template fields, then the word template and submitted exam parsed from the JSON
        // strings just copied, then the word lists. The inner JSON is read back from the shared
        // template, so the first step must come first. An exception stops the copy where it
        // happened and leaves the fields already copied in place.
        try
        {
            ApplicationTemplateTest applicationTemplate = null;

            String jsonStr = mCache.getAsString(key);
            applicationTemplate = jacksonJsonUtil.jsonToApplication(jsonStr);

            getApplicationData.applicationTemplate.setUserName(applicationTemplate.getUserName());
            getApplicationData.applicationTemplate.setPassWord(applicationTemplate.getPassWord());
            getApplicationData.applicationTemplate.setTemplate(applicationTemplate.getTemplate());
            getApplicationData.applicationTemplate.setKey(applicationTemplate.getKey());
            getApplicationData.applicationTemplate.setType(applicationTemplate.getType());
            getApplicationData.applicationTemplate.setPointScore(applicationTemplate.getPointScore());
            getApplicationData.applicationTemplate.setLocalLoginReturn(applicationTemplate.getLocalLoginReturn());
            getApplicationData.applicationTemplate.setWordsTemplate(applicationTemplate.getWordsTemplate());
            getApplicationData.applicationTemplate.setWordsList(applicationTemplate.getWordsList());
            getApplicationData.applicationTemplate.setSubmitExam(applicationTemplate.getSubmitExam());
            getApplicationData.applicationTemplate.setEid(applicationTemplate.getEid());

            WordsTemplateTest wordsTemplateTest = jacksonJsonUtil.jsonToWordsTemplate(getApplicationData.applicationTemplate.getWordsTemplate());
            SubmitExam submitExam = jacksonJsonUtil.jsonToSubmitExam(getApplicationData.applicationTemplate.getSubmitExam());

            getApplicationData.wordsTemplate.setLeftTop(wordsTemplateTest.getLeftTop());
            getApplicationData.wordsTemplate.setWord(wordsTemplateTest.getWord());
            getApplicationData.wordsTemplate.setMiddleLeft(wordsTemplateTest.getMiddleLeft());
            getApplicationData.wordsTemplate.setSucceedLevel(wordsTemplateTest.getSucceedLevel());
            getApplicationData.wordsTemplate.setReturnWords(wordsTemplateTest.getReturnWords());
            getApplicationData.wordsTemplate.setProbability(wordsTemplateTest.getProbability());

            WordsList wordsList = getApplicationData.wordsList;
            wordsList.setLists(jacksonJsonUtil.jsonToList(getApplicationData.applicationTemplate.getWordsList()));

            getApplicationData.submitExam.setUid(submitExam.getUid());
            getApplicationData.submitExam.setType(submitExam.getType());
            getApplicationData.submitExam.setT_level(submitExam.getT_level());
            getApplicationData.submitExam.setE_level(submitExam.getE_level());
        }
        catch (Exception ex)
        {
            Debug.print(ex.toString());
        }
    }

    /**
     * Get exams for the user online
     *
     */
    private void getExams()
    {
        // Fetches the user's submitted exams. On success each "records" entry becomes a SubmitExam
        // in submitExamList; then, even when parsing failed, isTestWordsLevel evaluates and
        // empties the list, the warning panel shows if an exam id is cached for the current key,
        // and getFollowExams runs with the type field as it is at that moment. On failure only the
        // code is logged, and the follow-exam request is not made.
        TTNetworkHelper.getDataFromServer(jsonForNetwork.getExams(), new TTNetworkListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObj)
            {
                Debug.print("get exam success:" + jsonObj);

                try
                {
                    // Each element is turned back into text and parsed on its own, so an error in
                    // one ends the loop with the earlier entries kept.
                    JSONArray jsonArray = jsonObj.getJSONArray("records");
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        submitExamList.add(jacksonJsonUtil.jsonToSubmitExam(jsonArray.get(i).toString()));
                    }

                }
                catch (Exception ex)
                {
                    Debug.print(ex.toString());
                }
                finally
                {
                    isTestWordsLevel();

                    if(mCache.getAsString(getApplicationData.applicationTemplate.getKey() + "eid") != null)
                    {
                        frame_top_choose.setVisibility(View.INVISIBLE);
                        frame_warn.setVisibility(View.VISIBLE);
                    }
                    // Uses the type field at reply time, which a list pick may have changed after
                    // the request was sent.
                    getFollowExams(type);
                }
            }

            @Override
            public void onFail(int coValue)
            {
                Debug.print("get exam fail:" + coValue);
            }
        }, this);
    }

    /**
     * Generate push words
     *
     */
    private void genPushWords(int eid)
    {
        // Asks the server for review words for exam eid and opens the words list with them. Each
        // returned word becomes a ReviewWords with count 0; GetLearnWords then builds card maps
        // from the current key and type, and their JSON is cached under "secretWords" plus the key
        // so the warning button reuses it next time. The list opens in the finally block, so it
        // opens even after a parse error or an empty reply, with json then null. A failed request
        // only logs the code.
        TTNetworkHelper.getDataFromServer(jsonForNetwork.genPushWords(eid), new TTNetworkListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObj)
            {
                Debug.print("gen push words success:" + jsonObj.toString());
                String str = null;

                try
                {
                    JSONArray jsonArray = jsonObj.getJSONArray("words");

                    // Cleared so words from an earlier reply are not kept with the new ones.
                    if(pushWords.size() > 0)
                    {
                        pushWords.clear();
                    }

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        ReviewWords reviewWords = new ReviewWords();
                        reviewWords.setName(jsonArray.get(i).toString());
                        reviewWords.setWcnt(0);

                        pushWords.add(reviewWords);
                    }

                    if(pushWords.size() > 0)
                    {
                        GetLearnWords getLearnWords = new GetLearnWords();
                        mapList = getLearnWords.getWordsFromTemplate(key, type, pushWords, getBaseContext());

                        str = jacksonJsonUtil.listToJson(mapList);
                        mCache.put("secretWords" + getApplicationData.applicationTemplate.getKey(), str);
                    }
                }
                catch (Exception ex)
                {
                    Debug.print(ex.toString());
                }
                finally
                {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WordsListMainActivity.class);
                    intent.putExtra("in", "1");
                    intent.putExtra("flag", "true");
                    intent.putExtra("show", "1");
                    intent.putExtra("secret", "true");
                    intent.putExtra("json", str);

                    startActivity(intent);
                }
            }

            @Override
            public void onFail(int coValue)
            {
                Debug.print("gen push words fail:" + coValue);
            }
        }, this);
    }

    /**
     * Map the level of an exam type to its score text
     *
     */
    private String getPointScore(int type, int level)
    {
        // Level 1 is always the "below lowest" bucket.
        String str = "0";
        // Turns an exam type and level into the score label shown beside the score title. Each
        // type has its own table, with higher levels naming the marks themselves, e.g. TOEFL level
        // 4 gives "100" and IELTS level 3 gives "6.5". CET4 and CET6 share one table, as do TEM4
        // and TEM8. A level outside a table, such as -1 or 0, or a type with no table, returns
        // "0".
        if(type == Exam_Type.ExamTypeSAT)
        {
            if(level == 1)
            {
                str = "<1800";
            }
            else if(level == 2)
            {
                str = "1800";
            }
            else if(level == 3)
            {
                str = "1900";
            }
            else if(level == 4)
            {
                str = "2000";
            }
            else if(level == 5)
            {
                str = "2100";
            }
            else if(level == 6)
            {
                str = "2200";
            }
            else if(level == 7)
            {
                str = "2300";
            }
        }
        else if(type == Exam_Type.ExamTypeCET4 || type == Exam_Type.ExamTypeCET6)
        {
            if(level == 1)
            {
                str = "<425";
            }
            else if(level == 2)
            {
                str = "425";
            }
            else if(level == 3)
            {
                str = "550";
            }
        }
        else  if(type == Exam_Type.ExamTypeTOEFL)
        {
            if(level == 1)
            {
                str = "<80";
            }
            else if(level == 2)
            {
                str = "80";
            }
            else if(level == 3)
            {
                str = "90";
            }
            else if(level == 4)
            {
                str = "100";
            }
            else if(level == 5)
            {
                str = "110";
            }
        }
        else if(type == Exam_Type.ExamTypeZhong)
        {
            if(level == 1)
            {
                str = "<100";
            }
            else if(level == 2)
            {
                str = "100";
            }
            else if(level == 3)
            {
                str = "120";
            }
            else if(level == 4)
            {
                str = "130";
            }
            else if(level == 5)
            {
                str = "140";
            }
        }
        else if(type == Exam_Type.ExamTypeGao)
        {
            if(level == 1)
            {
                str = "<90";
            }
            else if(level == 2)
            {
                str = "90";
            }
            else if(level == 3)
            {
                str = "100";
            }
            else if(level == 4)
            {
                str = "110";
            }
            else if(level == 5)
            {
                str = "120";
            }
            else if(level == 6)
            {
                str = "130";
            }
            else if(level == 7)
            {
                str = "140";
            }
        }
        else if(type == Exam_Type.ExamTypeIELTS)
        {
            if(level == 1)
            {
                str = "<6";
            }
            else if(level == 2)
            {
                str = "6";
            }
            else if(level == 3)
            {
                str = "6.5";
            }
            else if(level == 4)
            {
                str = "7";
            }
            else if(level == 5)
            {
                str = "7.5";
            }
            else if(level == 6)
            {
                str = "8";
            }
            else if(level == 7)
            {
                str = "8.5";
            }
        }
        else if(type == Exam_Type.ExamTypeTEM4 || type == Exam_Type.ExamTypeTEM8)
        {
            if(level == 1)
            {
                str = "<60";
            }
            else if(level == 2)
            {
                str = "60";
            }
            else if(level == 3)
            {
                str = "70";
            }
            else if(level == 4)
            {
                str = "80";
            }
        }

        return str;
    }

    /**
     * Get the exams the user follows and update the top views by exam date
     *
     */
    private void getFollowExams(final int type)
    {
        // Fetches the exams the user follows and picks the top panel for the chosen one. A
        // successful reply replaces the static examsList; an empty array shows the choose panel.
        // The finally block then, for each followed exam whose id equals the chosen exam id, takes
        // its date from the plist for the given type and sets isOverdue and the panel from the
        // days left. With no exams or no chosen id the choose panel shows. Elapsed times go to
        // standard output, and the lookup time covers only the last lookup.
        TTNetworkHelper.getDataFromServer(jsonForNetwork.getFollowExams(), new TTNetworkListener()
        {
            @Override
            public void onSuccess(JSONObject jsonObj)
            {
                Debug.print("get follow exams success:" + jsonObj.toString());

                try
                {
                    JSONArray jsonArray = jsonObj.getJSONArray("exams");

                    // examsList is static, so it is cleared before refilling; if the reply has no
                    // "exams" array the exception skips this, and the finally block works on the
                    // previous list.
                    if(examsList.size() > 0)
                    {
                        examsList.clear();
                    }

                    if(jsonArray.length() > 0)
                    {
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each entry is parsed on its own; an error in one ends the loop with
                            // the earlier exams already added.
                            String str = jsonArray.get(i).toString();
                            Exams exams = jacksonJsonUtil.jsonToExams(str);

                            examsList.add(exams);
                        }
                    }
                    else
                    {
                        frame_top_choose.setVisibility(View.VISIBLE);
                        frame_warn.setVisibility(View.INVISIBLE);
                        frame_top_timer.setVisibility(View.INVISIBLE);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    long lookupStart = 0;
                    long lookupEnd = 0;

                    long startTime = System.currentTimeMillis();

                    if(examsList.size() > 0)
                    {
                        // Without a chosen id no followed exam can be matched, so the else branch
                        // shows the choose panel.
                        if(getApplicationData.examData.getEid() != 0)
                        {
                            for(int i = 0; i < examsList.size(); i++)
                            {
                                if(examsList.get(i).getEid() == getApplicationData.examData.getEid())
                                {
                                    lookupStart = System.currentTimeMillis();
                                    // Returns null when no plist entry has this eid and type; the panel is
                                    // then left as it is.
                                    String templateDateStr = getExamsFromPlist(examsList.get(i).getEid(), type);
                                    lookupEnd = System.currentTimeMillis();
                                    if(templateDateStr == null)
                                    {
                                        continue;
                                    }

                                    // Whole days from today to the exam date decide the panel
                                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    Date curDate    =   new    Date(System.currentTimeMillis());
                                    String curStr = format.format(curDate);
                                    // Both dates are parsed as local midnight, so the difference
                                    // is whole days except across a daylight-saving change, where
                                    // it is off by an hour; dividing by 86400000.0 and rounding
                                    // absorbs that. Example: three days ahead gives 259200000 ms,
                                    // so day is 3; a span with a 23-hour day gives 2.96, rounded
                                    // to 3. The plist date must be in yyyy-MM-dd form, or valueOf
                                    // throws.
                                    long day = Math.round((java.sql.Date.valueOf(templateDateStr).getTime() - java.sql.Date.valueOf(curStr).getTime()) / 86400000.0);

									/*
									 * 考试日已到或已过
									 */
                                    if(day <= 0)
                                    {
                                        // Zero is the exam day itself, so it counts as overdue
                                        // together with past dates.
                                        isOverdue = true;

                                        frame_warn.setVisibility(View.VISIBLE);
                                        frame_top_timer.setVisibility(View.INVISIBLE);
                                        frame_top_choose.setVisibility(View.INVISIBLE);
                                    }
									/*
									 * 小于考试，但是在七天以内
									 */
                                    else if(day <= 6)
                                    {
                                        // Days 1 to 6 keep the warning panel but let the left
                                        // button generate or reuse review words.
                                        isOverdue = false;

                                        frame_warn.setVisibility(View.VISIBLE);
                                        frame_top_timer.setVisibility(View.INVISIBLE);
                                        frame_top_choose.setVisibility(View.INVISIBLE);
                                    }
									/*
									 * 考试在当前日期之后，显示倒计时天数
									 */
                                    else
                                    {
                                        frame_top_timer.setVisibility(View.VISIBLE);
                                        frame_warn.setVisibility(View.INVISIBLE);
                                        frame_top_choose.setVisibility(View.INVISIBLE);

                                        // The countdown text changes only in this branch, so
                                        // dayofexam keeps its old text when the exam is six days
                                        // or fewer away.
                                        dayofexam.setText(String.valueOf(day));
                                    }
                                }
                            }
                        }
                        else
                        {
                            frame_top_timer.setVisibility(View.INVISIBLE);
                            frame_warn.setVisibility(View.INVISIBLE);
                            frame_top_choose.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        frame_top_timer.setVisibility(View.INVISIBLE);
                        frame_warn.setVisibility(View.INVISIBLE);
                        frame_top_choose.setVisibility(View.VISIBLE);
                    }

                    long endTime = System.currentTimeMillis();
                    System.out.println("time is ========>" + (endTime - startTime));
                    System.out.println("time is 2-1========>" + (lookupEnd - lookupStart));
                }
            }

            @Override
            public void onFail(int coValue)
            {
                Debug.print("get follow exams fail:"+coValue);
            }
        }, this);
    }

    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is a leap year,
     * 1900 is not.
     */
    public boolean isLeapYear(int year)
    {
        boolean isLeap = false;
        isLeap = ( year % 4 == 0 && year % 100 != 0 ) || (year % 400 == 0);

        return isLeap;
    }

    /**
     * Returns the number of days in month 1 to 12, with February decided by isLeapYear on the
     * static year field; any other month gives 0.
     */
    public int getDate(int month)
    {
        int temp = 0;
        switch(month)
        {
            case 1:
                temp = 31;
                break;
            case 2:
                if(isLeapYear(year))
                {
                    temp = 29;
                }
                else
                {
                    temp = 28;
                }
                break;
            case 3:
                temp = 31;
                break;
            case 4:
                temp = 30;
                break;
            case 5:
                temp = 31;
                break;
            case 6:
                temp = 30;
                break;
            case 7:
                temp = 31;
                break;
            case 8:
                temp = 31;
                break;
            case 9:
                temp = 30;
                break;
            case 10:
                temp = 31;
                break;
            case 11:
                temp = 30;
                break;
            case 12:
                temp = 31;
                break;
        }

        return temp;
    }

    /**
     * Finds the date of exam eid of the given type. The date table is the val of the plist's exam
     * entry, turned into JSON text by decompressStringFromBase64 once and cached under
     * "examsDate"; later calls read the cache, so changes to the asset are not seen while that
     * entry exists. The table is a JSON array of objects with eid, type and a date array. For each
     * object matching both, each date is read in turn and the last is kept, so an entry with three
     * dates returns the third. No match, or any error, returns null.
     */
    public String getExamsFromPlist(int eid, int type)
    {
        String str = null;
        try
        {
            if(mCache.getAsString("examsDate") == null)
            {
                String plistJson = null;

                InputStream in = this.getResources().getAssets().open("templates.plist");
                NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(in);
                in.close();

                NSDictionary exam = (NSDictionary) rootDict.get("exam");
                String examVal = exam.get("val").toString();

                plistJson = new EncryptDecryptUtil().decompressStringFromBase64(examVal);
                mCache.put("examsDate", plistJson);
            }

            String json = mCache.getAsString("examsDate");
            JSONTokener jsonParser = new JSONTokener(json);

            JSONArray examList = (JSONArray) jsonParser.nextValue();
            for(int i = 0; i < examList.length(); i++)
            {
                JSONObject exam = (JSONObject) examList.get(i);
                if(exam.getInt("eid") == eid && exam.getInt("type") == type)
                {
                    JSONArray jsonArray = exam.getJSONArray("date");
                    for(int j = 0; j < jsonArray.length(); j++)
                    {
                        str = jsonArray.getString(j);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Debug.print(ex.toString());
        }

        return str;
    }

    /**
     * 延时后通知handler打开单词列表
     *
     */
    private class OpenWordsListThread extends Thread
    {
        /**
         * Waits 300 ms on this background thread, then sends message 1 so the Handler opens the
         * words list on its own thread. If interrupted during the wait, the trace is printed and
         * no message is sent.
         */
        @Override
        public void run()
        {
            super.run();
            try
            {
                sleep(300);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the words list when the delay thread posts message 1
     *
     */
    private Handler handler = new Handler()
    {
        // Created with the no-argument constructor while the activity is being constructed on the
        // main thread, so it uses the main looper and startActivity runs there rather than on the
        // delay thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message 1, sent by OpenWordsListThread after its delay, is handled.
            switch (msg.what)
            {
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WordsListMainActivity.class);
                    intent.putExtra("in", "0");
                    startActivity(intent);
                    break;
            }
        }
    };
}
