/*
 * Runs an adaptive vocabulary placement test. It receives a base level, a starting offset, a level
 * count, an exam type and a JSON question bank grouped by level, then asks four-choice word
 * questions and moves the level up or down from the answers. Each answer goes through
 * answerBtnClick, which updates the right and wrong counters and marks the question tested, and
 * then through nextTest, which decides whether to stay, change level or stop. Once the level path
 * reaches an end or turns back, a result dialog shows the level reached. A second dialog then
 * takes a target score, turns it into a level and sends it with the reached level to the server
 * before MainActivity opens with the reply.
 */
package wkw.zgjy.com.wkw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.AppUtils;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

/**
 * The activity is its own NumberPicker listener, so turning the score picker in finalView updates
 * expectedScore through onValueChange.
 */
public class WordLevelTestActivity extends BaseActivity implements NumberPicker.OnValueChangeListener{

    //标题栏相关
    private ImageButton imageButtonBack = null;
    private TextView textView_title_bar = null;

    //测试布局相关
    private LinearLayout word_level_test_rlm_btn_t = null;
    private LinearLayout word_level_test_rlm_btn_mt = null;
    private LinearLayout word_level_test_rlm_btn_md = null;
    private LinearLayout word_level_test_rlm_btn_dt = null;
    private TextView word_check_test_rlm_btn_t_tv = null;
    private TextView word_level_test_rlm_btn_mt_tv = null;
    private TextView word_level_test_rlm_btn_md_tv = null;
    private TextView word_level_test_rlm_btn_dt_tv = null;
    private TextView word_level_test_ll_ll_tv = null;
    private TextView word_level_test_rlt_tv = null;

    /**
     * Number of questions shown so far; nextTest only checks whether it is zero, to detect the
     * first question.
     */
    private int testCount;
    /**
     * The real level is startLevel plus currentLevelIndex, and testsList is keyed by that sum
     * written as a string.
     */
    private int startLevel;
    /**
     * Zero-based offset from startLevel; nextTest keeps it within 0 to maxLevel-1, and finalView
     * also uses it to index scoreValues.
     */
    private int currentLevelIndex;
    /**
     * The two offsets held before the current one; findInflectionPoint compares all three to see
     * whether the level path has turned back.
     */
    private int preLevelIndex;
    private int prePrevLevelIndex;
    private int maxLevel;
    /**
     * Right answers since the last wrong answer or level change, because any wrong answer sets it
     * back to 0.
     */
    private int rightCount;
    /**
     * Wrong answers at the current level; it is reset only when the level changes.
     */
    private int wrongCount;
    /**
     * Maps a level string to a list of question maps, each read for "word", "choice1" to
     * "choice4", an Integer "answer" from 1 to 4 and an Integer "tested" that becomes 1 once
     * answered.
     */
    private HashMap testsList;
    /**
     * The question on screen; answerBtnClick reads its answer and marks it tested in place, so the
     * change is seen through testsList as well.
     */
    private HashMap currentTest;
    private int examType;

    //结果相关
    private LinearLayout word_test_finish_down_ll_btn = null;
    private TextView word_test_finish_top2_tv = null;
    private TextView word_test_finish_down_tv = null;
    private LinearLayout word_test_finish_down_ll_btn_ll = null;
    /**
     * dlg shows the reached level and dlgs shows the score picker; both are built once in init and
     * reused.
     */
    private AlertDialog dlg = null;
    private AlertDialog dlgs = null;
    /**
     * scoreValues holds one score label per level offset for the exam type, displayScores holds
     * its tail from currentLevelIndex, and expectedScore holds the label currently picked.
     */
    private String[] scoreValues = null;
    private String[] displayScores = null;
    private String expectedScore = "";

    private NumberPicker mNumberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.word_level_test);
        // init must run before onClick, because onClick attaches listeners to the views that init
        // looks up.
        init();
        onClick();

        // The extras must carry startLevel, currentLevelIndex, maxLevel, examType and the question
        // bank as a JSON string under "testsList".
        Bundle mBundle = this.getIntent().getExtras();
        startLevel = mBundle.getInt("startLevel");
        currentLevelIndex = mBundle.getInt("currentLevelIndex");
        maxLevel = mBundle.getInt("maxLevel");
        examType = mBundle.getInt("examType");
        JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
        try {
            String testStr = mBundle.getString("testsList");
            testsList = jacksonJsonUtil.jsonToHashMap(testStr);
        } catch (Exception e) {
            // A parse failure is only logged through Debug.print.
            Debug.print(e.toString());
        }
        // All counters start at zero, so the nextTest call below takes its first-question branch.
        rightCount = 0;
        testCount = 0;
        preLevelIndex = 0;
        prePrevLevelIndex = 0;
        wrongCount = 0;
        nextTest();
    }

    /**
     * 页面动作初始化
     */
    public void init() {
        //注册广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for connectivity change broadcasts with connectionReceiver for as long as the
        // activity is registered.
        registerReceiver(connectionReceiver, intentFilter);

        screenManager.pushActivity(this);
        dlg = new AlertDialog.Builder(this).create();
        dlgs = new AlertDialog.Builder(this).create();

        // 标题栏相关初始化
        imageButtonBack = (ImageButton)this.findViewById(R.id.btn_title_bar_back);
        textView_title_bar = (TextView)this.findViewById(R.id.title_bar_setting);
        textView_title_bar.setText("水平测试");
        word_level_test_rlm_btn_t = (LinearLayout)this.findViewById(R.id.word_level_test_rlm_btn_t);
        word_level_test_rlm_btn_mt = (LinearLayout)this.findViewById(R.id.word_level_test_rlm_btn_mt);
        word_level_test_rlm_btn_md = (LinearLayout)this.findViewById(R.id.word_level_test_rlm_btn_md);
        word_level_test_rlm_btn_dt = (LinearLayout)this.findViewById(R.id.word_level_test_rlm_btn_dt);
        word_level_test_ll_ll_tv = (TextView)this.findViewById(R.id.word_level_test_ll_ll_tv);
        word_level_test_rlt_tv = (TextView)this.findViewById(R.id.word_level_test_rlt_tv);
        word_check_test_rlm_btn_t_tv = (TextView)this.findViewById(R.id.word_check_test_rlm_btn_t_tv);
        word_level_test_rlm_btn_mt_tv = (TextView)this.findViewById(R.id.word_level_test_rlm_btn_mt_tv);
        word_level_test_rlm_btn_md_tv = (TextView)this.findViewById(R.id.word_level_test_rlm_btn_md_tv);
        word_level_test_rlm_btn_dt_tv = (TextView)this.findViewById(R.id.word_level_test_rlm_btn_dt_tv);
    }

    /**
     * Shows question indx of the given level: the word, the first meaning of each of the four
     * choices, and the label for the current level. The list for that level must exist and indx
     * must be inside it.
     */
    private void setupTest(int level, int indx) {
        List levelTest = (List) testsList.get(level + "");
        currentTest = (HashMap) levelTest.get(indx);
        word_level_test_rlt_tv.setText(currentTest.get("word").toString());
        word_check_test_rlm_btn_t_tv.setText(getChoiceStr(currentTest.get("choice1").toString()));
        word_level_test_rlm_btn_mt_tv.setText(getChoiceStr(currentTest.get("choice2").toString()));
        word_level_test_rlm_btn_md_tv.setText(getChoiceStr(currentTest.get("choice3").toString()));
        word_level_test_rlm_btn_dt_tv.setText(getChoiceStr(currentTest.get("choice4").toString()));
        word_level_test_ll_ll_tv.setText(AppUtils.getLevelString(examType, getCurrentLevel()));
    }

    /**
     * Normalises full-width semicolons to ASCII ones and keeps only the text before the first one.
     * For example, "apple；fruit" becomes "apple;fruit" and then "apple". Text without a semicolon
     * comes back unchanged.
     */
    private String getChoiceStr(String choiceStr) {
        choiceStr = choiceStr.replace("；",";");
        String [] s = choiceStr.split(";");
        return s[0];
    }

    /**
     * Decides the next step after each answer. Five right with no wrong answer, or two right after
     * exactly one wrong answer, moves up one level; a second wrong answer moves down one level;
     * anything else stays. A move that would leave the level range ends the test, and so does a
     * move that reverses direction. Trace: starting at offset 1, five right answers move to 2 with
     * history (1,1,2) and no turn; two wrong answers then move to 1 with history (1,2,1), offset 2
     * is a peak, and the test ends at offset 1.
     */
    private void nextTest() {
        int level = getCurrentLevel();
        int testIndx = 0;
        boolean bFinish = false;
        if (testCount == 0) {
            //第一题
            level = getCurrentLevel();
            testIndx = findUntestedIndex(level);
            // Both history slots equal the start offset, so the first move can never count as a
            // turn, since findInflectionPoint compares strictly.
            prePrevLevelIndex = preLevelIndex = currentLevelIndex;
        } else if (rightCount == 5) {
            if (currentLevelIndex == maxLevel - 1) {
                // Five right at the top offset ends the test there.
                bFinish = true;
            } else {
                prePrevLevelIndex = preLevelIndex;
                preLevelIndex = currentLevelIndex;
                currentLevelIndex++;
                if (findInflectionPoint(prePrevLevelIndex, preLevelIndex, currentLevelIndex)) {
                    bFinish = true;
                    // On a turn the result is the offset before the last two moves, which after
                    // the shift is prePrevLevelIndex.
                    currentLevelIndex = prePrevLevelIndex;
                } else {
                    level = getCurrentLevel();
                    testIndx = findUntestedIndex(level);
                    // Both counters restart at the new level, so its rules apply from scratch.
                    rightCount = 0;
                    wrongCount = 0;
                }
            }
        } else if (wrongCount == 0) {
            level = getCurrentLevel();
            testIndx = findUntestedIndex(level);
        } else if (wrongCount == 1) {
            // After one wrong answer, two right answers in a row move up; the counter was reset by
            // the wrong answer, so the two must follow it.
            if (rightCount == 2) {
                if (currentLevelIndex >= maxLevel - 1) {
                    bFinish = true;
                } else {
                    prePrevLevelIndex = preLevelIndex;
                    preLevelIndex = currentLevelIndex;
                    currentLevelIndex++;
                    if (findInflectionPoint(prePrevLevelIndex, preLevelIndex, currentLevelIndex)) {
                        bFinish = true;
                        currentLevelIndex = prePrevLevelIndex;
                    } else {
                        level = getCurrentLevel();
                        testIndx = findUntestedIndex(level);
                        rightCount = 0;
                        wrongCount = 0;
                    }
                }
            } else {
                level = getCurrentLevel();
                testIndx = findUntestedIndex(level);
            }
        } else {
            // Two or more wrong answers at this level: move down, or end at offset 0 because there
            // is no lower level.
            if (currentLevelIndex == 0) {
                bFinish = true;
            } else {
                prePrevLevelIndex = preLevelIndex;
                preLevelIndex = currentLevelIndex;
                currentLevelIndex--;
                if (findInflectionPoint(prePrevLevelIndex, preLevelIndex, currentLevelIndex)) {
                    bFinish = true;
                    currentLevelIndex = prePrevLevelIndex;
                } else {
                    level = getCurrentLevel();
                    testIndx = findUntestedIndex(level);
                    rightCount = 0;
                    wrongCount = 0;
                }
            }
        }

        // testCount grows only when a question is actually shown.
        if (!bFinish) {
            testCount++;
            setupTest(level, testIndx);
        } else {
            showResult();
        }
    }

    private void showResult() {
        dlg.show();
        dlg.setCancelable(false);
        // The layout is set after show(), so it replaces the content the dialog installs when
        // first shown; setCancelable(false) keeps the dialog open until its button is pressed.
        Window window = dlg.getWindow();
        window.setContentView(R.layout.word_test_finish);

        word_test_finish_top2_tv = (TextView)window.findViewById(R.id.word_test_finish_top2_tv);
        word_test_finish_top2_tv.setText("您的词汇量所在" + AppUtils.getExamNameByType(examType) + "分数段为");
        word_test_finish_down_tv = (TextView)window.findViewById(R.id.word_test_finish_down_tv);
        // Shows the same level label that setupTest uses, for the final value of
        // currentLevelIndex.
        word_test_finish_down_tv.setText(AppUtils.getLevelString(examType, getCurrentLevel()));

        word_test_finish_down_ll_btn_ll = (LinearLayout)window.findViewById(R.id.word_test_finish_down_ll_btn_ll);
        word_test_finish_down_ll_btn_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result dialog closes before the score picker dialog opens.
                dlg.cancel();
                finalView();
            }
        });
    }

    /**
     * True when the middle offset is a strict peak or valley, meaning the level moved one way and
     * then back. For example, (2,3,2) and (3,2,3) give true, while (1,2,3) and (1,1,2) give false.
     */
    private boolean findInflectionPoint(int prepre, int pre, int current) {
        if ((pre > current) && (pre > prepre)) {
            return true;
        } else if ((pre < current) && (pre < prepre)) {
            return true;
        }
        return false;
    }

    /**
     * Draws random indexes at the level until it finds a question whose "tested" is not 1. An
     * empty list returns 0. After 1002 draws that hit tested questions it stops and returns the
     * last index drawn, which may point to a question already asked.
     */
    private int findUntestedIndex(int level) {
        int testIndx = 0;
        int count = 0;
        while (true) {
            List levelTest = (List) testsList.get(level + "");
            if (levelTest.size() ==0) {
                break;
            }
            Random r = new Random();
            testIndx = r.nextInt(levelTest.size());
            HashMap test = (HashMap) levelTest.get(testIndx);
            // Each question map must hold "tested" as an Integer, because the value is cast and
            // unboxed.
            int tested = (Integer)test.get("tested");
            if (tested != 1) {
                break;
            } else {
                count++;
                if (count > 1001) {
                    break;
                }
            }
        }
        return testIndx;
    }

    /**
     * Level number as used for testsList keys, level labels and the server request, for example
     * startLevel 3 with offset 2 gives 5.
     */
    public int getCurrentLevel() {
        return startLevel + currentLevelIndex;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is a position in displayScores, because the picker range is 0 to
        // displayScores.length-1 over those displayed values.
        expectedScore = displayScores[newVal];
    }

    /**
     * tag is 1 to 4 from the option buttons and is compared with the question's Integer "answer".
     */
    private void answerBtnClick(int tag) {
        int answer = (Integer)currentTest.get("answer");
        if (tag == answer) {
            rightCount++;
        } else {
            // A wrong answer clears rightCount, so rightCount always counts a streak.
            rightCount = 0;
            wrongCount++;
        }
        // Marking before nextTest lets findUntestedIndex skip this question when it picks the next
        // one.
        currentTest.put("tested",1);
        nextTest();
    }

    /**
     * Wires the back button and the four option layouts; the layouts pass 1 to 4 in the same order
     * that setupTest fills choice1 to choice4.
     */
    private void onClick() {
        //标题栏返回按钮
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //测试界面，答案选项按钮
        word_level_test_rlm_btn_t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBtnClick(1);
            }
        });
        word_level_test_rlm_btn_mt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBtnClick(2);
            }
        });
        word_level_test_rlm_btn_md.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBtnClick(3);
            }
        });
        word_level_test_rlm_btn_dt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBtnClick(4);
            }
        });
    }

    /**
     * Converts the chosen score back to a level through each exam's upper bounds. For example,
     * IELTS with "6.5" gives 2. A score above the last bound, or an unlisted examType, keeps
     * the default of 1.
     */
    private int getExpectLevel(){
        int expectLevel = 1;
        // 分数可能带小数（如 6.5）
        double expectScore = Double.parseDouble(expectedScore);
        // In every branch, the score at scoreValues index i falls in bracket i+1; for example, SAT
        // "2000", at index 2, is above 1900 and at most 2000, so it gives 3.
        if (examType == Exam_Type.ExamTypeSAT) {
            if (expectScore <= 1800) {
                expectLevel = 1;
            } else if (expectScore > 1800 && expectScore <= 1900) {
                expectLevel = 2;
            } else if (expectScore > 1900 && expectScore <= 2000) {
                expectLevel = 3;
            } else if (expectScore > 2000 && expectScore <= 2100) {
                expectLevel = 4;
            } else if (expectScore > 2100 && expectScore <= 2200) {
                expectLevel = 5;
            } else if (expectScore > 2200 && expectScore <= 2300) {
                expectLevel = 6;
            } else if (expectScore > 2300 && expectScore <= 2400) {
                expectLevel = 7;
            }
        } else if (examType == Exam_Type.ExamTypeCET4 || examType == Exam_Type.ExamTypeCET6) {
            // The CET picker's top label is "710", which falls in the third bracket, above 550 and
            // at most 770.
            if (expectScore <= 425) {
                expectLevel = 1;
            } else if (expectScore > 425 && expectScore <= 550) {
                expectLevel = 2;
            } else if (expectScore > 550 && expectScore <= 770) {
                expectLevel = 3;
            }
        } else if (examType == Exam_Type.ExamTypeTOEFL) {
            if (expectScore <= 80) {
                expectLevel = 1;
            } else if (expectScore > 80 && expectScore <= 90) {
                expectLevel = 2;
            } else if (expectScore > 90 && expectScore <= 100) {
                expectLevel = 3;
            } else if (expectScore > 100 && expectScore <= 110) {
                expectLevel = 4;
            } else if (expectScore > 110 && expectScore <= 120) {
                expectLevel = 5;
            }
        }  else if (examType == Exam_Type.ExamTypeZhong) {
            if (expectScore <= 100) {
                expectLevel = 1;
            } else if (expectScore > 100 && expectScore <= 110) {
                expectLevel = 2;
            } else if (expectScore > 110 && expectScore <= 120) {
                expectLevel = 3;
            } else if (expectScore > 120 && expectScore <= 130) {
                expectLevel = 4;
            } else if (expectScore > 130 && expectScore <= 140) {
                expectLevel = 5;
            } else if (expectScore > 140 && expectScore <= 150) {
                expectLevel = 6;
            }
        } else if (examType == Exam_Type.ExamTypeGao) {
            if (expectScore <= 90) {
                expectLevel = 1;
            } else if (expectScore > 90 && expectScore <= 100) {
                expectLevel = 2;
            } else if (expectScore > 100 && expectScore <= 110) {
                expectLevel = 3;
            } else if (expectScore > 110 && expectScore <= 120) {
                expectLevel = 4;
            } else if (expectScore > 120 && expectScore <= 130) {
                expectLevel = 5;
            } else if (expectScore > 130 && expectScore <= 140) {
                expectLevel = 6;
            } else if (expectScore > 140 && expectScore <= 150) {
                expectLevel = 7;
            }
        } else if (examType == Exam_Type.ExamTypeIELTS){
            if (expectScore <= 6) {
                expectLevel = 1;
            } else if (expectScore > 6 && expectScore <= 6.5) {
                expectLevel = 2;
            } else if (expectScore > 6.5 && expectScore <= 7) {
                expectLevel = 3;
            } else if (expectScore > 7 && expectScore <= 7.5) {
                expectLevel = 4;
            } else if (expectScore > 7.5 && expectScore <= 8) {
                expectLevel = 5;
            }else if (expectScore > 8 && expectScore <= 8.5) {
                expectLevel = 6;
            }else if (expectScore > 8.5 && expectScore <= 9) {
                expectLevel = 7;
            }
        } else if (examType == Exam_Type.ExamTypeTEM4||examType == Exam_Type.ExamTypeTEM8) {
            if (expectScore <= 60) {
                expectLevel = 1;
            } else if (expectScore > 60 && expectScore <= 70) {
                expectLevel = 2;
            } else if (expectScore > 70 && expectScore <= 80) {
                expectLevel = 3;
            } else if (expectScore > 80 && expectScore <= 100) {
                expectLevel = 4;
            }
        }
        return expectLevel;
    }

    public void finalView() {
        // dlgs is shown before its layout is set, for the same reason as dlg in showResult.
        dlgs.show();
        dlgs.setCancelable(false);
        Window window = dlgs.getWindow();
        window.setContentView(R.layout.word_test_getword);
        word_test_finish_down_ll_btn = (LinearLayout)window.findViewById(R.id.word_test_finish_down_ll_btn);
        mNumberPicker = (NumberPicker) window.findViewById(R.id.numberpick);
        // Picks one score label per level offset for the exam type; scoreValues must hold at least
        // maxLevel entries for the copy below.
        if(examType == Exam_Type.ExamTypeSAT){
            scoreValues = new String[7];
            scoreValues[0] = "1800";
            scoreValues[1] = "1900";
            scoreValues[2] = "2000";
            scoreValues[3] = "2100";
            scoreValues[4] = "2200";
            scoreValues[5] = "2300";
            scoreValues[6] = "2400";
        } else if(examType == Exam_Type.ExamTypeTOEFL){
            scoreValues = new String[5];
            scoreValues[0] = "80";
            scoreValues[1] = "90";
            scoreValues[2] = "100";
            scoreValues[3] = "110";
            scoreValues[4] = "120";
        } else if(examType == Exam_Type.ExamTypeCET4 || examType == Exam_Type.ExamTypeCET6){
            scoreValues = new String[3];
            scoreValues[0] = "425";
            scoreValues[1] = "550";
            scoreValues[2] = "710";
        } else if(examType == Exam_Type.ExamTypeZhong){
            scoreValues = new String[6];
            scoreValues[0] = "100";
            scoreValues[1] = "110";
            scoreValues[2] = "120";
            scoreValues[3] = "130";
            scoreValues[4] = "140";
            scoreValues[5] = "150";
        } else if(examType == Exam_Type.ExamTypeGao){
            scoreValues = new String[7];
            scoreValues[0] = "90";
            scoreValues[1] = "100";
            scoreValues[2] = "110";
            scoreValues[3] = "120";
            scoreValues[4] = "130";
            scoreValues[5] = "140";
            scoreValues[6] = "150";
        } else if(examType == Exam_Type.ExamTypeIELTS){
            scoreValues = new String[7];
            scoreValues[0] = "6";
            scoreValues[1] = "6.5";
            scoreValues[2] = "7";
            scoreValues[3] = "7.5";
            scoreValues[4] = "8";
            scoreValues[5] = "8.5";
            scoreValues[6] = "9";
        } else if(examType == Exam_Type.ExamTypeTEM4||examType == Exam_Type.ExamTypeTEM8){
            scoreValues = new String[4];
            scoreValues[0] = "60";
            scoreValues[1] = "70";
            scoreValues[2] = "80";
            scoreValues[3] = "100";
        }
        // The picker offers only scores from the reached level upward. For example, SAT
        // with maxLevel 7 and currentLevelIndex 2 gives "2000" to "2400", five entries.
        // scoreValues must hold at least maxLevel entries.
        displayScores = new String[maxLevel-currentLevelIndex];
        for (int i = currentLevelIndex; i < maxLevel; i++) {
            displayScores[i-currentLevelIndex] = scoreValues[i];
        }
        // onValueChange fires only when the picker moves, so the first entry is preset to match
        // the picker's starting position 0.
        expectedScore = displayScores[0];
        mNumberPicker.setDisplayedValues(displayScores);
        mNumberPicker.setOnValueChangedListener(this);
        // Positions 0 to length-1 map one-to-one onto displayScores, which onValueChange relies
        // on.
        mNumberPicker.setMaxValue(displayScores.length-1);
        mNumberPicker.setMinValue(0);

        word_test_finish_down_ll_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JsonForNetwork jsonForNetwork = new JsonForNetwork();
                // Sends the exam type, the reached level and the level derived from the picked
                // score in a single request.
                TTNetworkHelper.getDataFromServer(jsonForNetwork.submitExamTest(examType, getCurrentLevel(), getExpectLevel()), new TTNetworkListener() {
                    public void onSuccess(JSONObject jsonObj) {
                        try {
                            Intent intent = new Intent();
                            Bundle mBundle = new Bundle();
                            // The server reply goes to MainActivity as a JSON string under
                            // "submitExam", and this activity then finishes.
                            mBundle.putString("submitExam", jsonObj.toString());
                            // 把bundle设置到intent中
                            intent.putExtras(mBundle);
                            intent.setClass(WordLevelTestActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                        }
                    }
                    // On failure nothing changes: the dialog stays open and the button can be
                    // pressed again.
                    public void onFail(int coValue) {
                    }
                }, WordLevelTestActivity.this);
            }
        });
    }
}
