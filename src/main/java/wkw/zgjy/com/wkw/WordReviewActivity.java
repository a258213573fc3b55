/*
 * Shows the learner's words for the current exam in two lists, known words and wrong words, with a
 * header dropdown to pick the list and a second dropdown to pick a sort order. Words come from the
 * shared wordsList cache when it is filled, or otherwise from a server request whose parsed result
 * is written back into that cache. A background thread sorts the words into listKnow and
 * listUnKnow and then posts MSG_SET_UP. Only then does the main-thread handler look up views,
 * build the adapter and attach listeners. Dropdown clicks set the string flags that listSetAdapter
 * passes to a new WordsAdapter, and the review link sends the shown list as JSON to
 * WordsListMainActivity.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wkw.zgjy.com.domain.ReviewWords;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.datautils.GetLearnWords;
import wkw.zgjy.com.utils.adapter.WordsAdapter;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

/**
 * 复习单词
 */
public class WordReviewActivity extends BaseActivity implements ApplicationDataController {
    private ImageButton imageButtonBack = null;
    private LinearLayout word_review_topl;
    private LinearLayout word_review_topr;
    private FrameLayout title_bar_word_review_fl;
    private FrameLayout title_bar_word_review_fl_r;
    private FrameLayout title_bar_word_review_fl_rr;
    private LinearLayout title_bar_word_review_fl_top;
    private LinearLayout title_bar_word_review_fl_r_top;
    private LinearLayout title_bar_word_review_fl_r_down;
    private LinearLayout title_bar_word_review_fl_rr_top;
    private LinearLayout title_bar_word_review_fl_rr_down;
    private LinearLayout title_bar_word_review_fl_rr_d;
    private ListView title_bar_word_review_lv;
    private LinearLayout title_bar_word_review_fl_down;
    private TextView title_bar_word_l;
    private TextView textview_l;
    private TextView right_tv;
    private TextView title_word_word_review;
    private String leftTop = "true";// 左上按钮点击状态(true:点击状态，false:未点击状态)
    private String leftDown = null;// 左下按钮点击状态(true:点击状态,false:未点击状态)
    /**
     * rightTop and rightDown mark the sort chosen in the known-word menu (by frequency or by
     * difficulty). rightTopt, rightMiddle and rightDownd mark the sort in the wrong-word menu (by
     * frequency, by difficulty or by error count). All five are passed unchanged to every
     * WordsAdapter that listSetAdapter builds.
     */
    private String rightTop = "true";
    private String rightDown = null;
    private String rightTopt = "true";
    private String rightMiddle = null;
    private String rightDownd = null;
    /**
     * Holds the card being copied in getKnowOrUnKnow. Each copy gets a fresh instance, so after a
     * split it refers only to the last card copied. Because it is static, it is shared by every
     * instance of this activity.
     */
    private static WordsCard wordsCard;
    /**
     * Next free index in listKnow while splitting, and also the key suffix of each new map put
     * there. It is reset to zero only in onCreate.
     */
    private int knownCount;
    private int unknownCount;
    /**
     * Holds every fetched word. Each item is a one-entry map keyed "wordsCard" followed by that
     * item's own index. It is replaced by the cached list or by the parsed server result before
     * the split runs, and the header count comes from its size.
     */
    private List<Map<String, WordsCard>> mapList = new ArrayList<Map<String, WordsCard>>();
    private List<Map<String, WordsCard>> listKnow = null; // 认识的单词集合
    private List<Map<String, WordsCard>> listUnKnow = null; // 不认识的单词集合
    /**
     * Rebuilt by listSetAdapter on each list or sort change. It is non-null whenever both split
     * lists are, and the click handlers rely on that before calling notifyDataSetChanged.
     */
    private WordsAdapter wordsAdapter;
    /**
     * The only message the handler acts on. SplitThread and SetUpThread each post it once.
     */
    private static final int MSG_SET_UP = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are not looked up here. init() and onClick() run only after the handler receives
        // MSG_SET_UP, so every view field is still unset when onCreate returns.
        this.setContentView(R.layout.word_review);
        knownCount = 0;
        unknownCount = 0;
        // A filled cache skips the network. The split still runs on a background thread, so both
        // branches end in the same handler-driven setup.
        if (getApplicationData.wordsList.getLists() != null) {
            mapList = getApplicationData.wordsList.getLists();
            new SplitThread().start();
        } else {
            getExamWords();
        }
    }

    public void init() {
        // Registers this screen with the shared screen stack before any view is looked up.
        BaseActivity.screenManager.pushActivity(this);
        imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_word_back);
        title_bar_word_l = (TextView) findViewById(R.id.title_bar_word_l);
        String titleText = getTitleText(getApplicationData.applicationTemplate.getType());
        // getTitleText returns null for no exam and TEM8, so those fall back to the "no
        // learned words" label.
        if (titleText != null) {
            title_bar_word_l.setText(titleText);
        } else {
            title_bar_word_l.setText("暂无学过的单词");
        }
        // The list view must be found before listSetAdapter, which calls setAdapter on it. When
        // the split produced no lists (an empty or failed fetch), listSetAdapter does nothing and
        // the list stays empty.
        title_bar_word_review_lv = (ListView) findViewById(R.id.title_bar_word_review_lv);
        listSetAdapter();
        word_review_topl = (LinearLayout) findViewById(R.id.word_review_topl);
        word_review_topr = (LinearLayout) findViewById(R.id.word_review_topr);
        title_bar_word_review_fl = (FrameLayout) findViewById(R.id.title_bar_word_review_fl);
        title_bar_word_review_fl_r = (FrameLayout) findViewById(R.id.title_bar_word_review_fl_r);
        title_bar_word_review_fl_rr = (FrameLayout) findViewById(R.id.title_bar_word_review_fl_rr);
        title_bar_word_review_fl_top = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_top);
        title_bar_word_review_fl_down = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_down);
        title_bar_word_review_fl_r_top = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_r_top);
        title_bar_word_review_fl_r_down = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_r_down);
        title_bar_word_review_fl_rr_top = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_rr_top);
        title_bar_word_review_fl_rr_down = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_rr_down);
        title_bar_word_review_fl_rr_d = (LinearLayout) findViewById(R.id.title_bar_word_review_fl_rr_d);
        textview_l = (TextView) findViewById(R.id.textview_l);
        right_tv = (TextView) findViewById(R.id.right_tv);
        title_word_word_review = (TextView) findViewById(R.id.title_word_word_review);
    }

    /**
     * Builds the header from the exam type and the total word count, e.g. TOEFL with 35 words
     * gives "我的TOEFL单词(35)". No exam and TEM8 return null.
     */
    public String getTitleText(int type) {
        // For a type with no case, str stays null.
        String str = null;
        switch (type) {
            case Exam_Type.ExamTypeSAT:
                str = "我的SAT单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeTOEFL:
                str = "我的TOEFL单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeCET4:
                str = "我的四级单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeCET6:
                str = "我的六级单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeGao:
                str = "我的高考单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeZhong:
                str = "我的中考单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeIELTS:
                str = "我的雅思单词(" + mapList.size() + ")";
                break;
            case Exam_Type.ExamTypeTEM4:
                str = "我的专四单词(" + mapList.size() + ")";
                break;
        }
        return str;
    }

    /**
     * 监听 *
     */
    public void onClick() {
        // Wires every click listener. It must run after init, because each handler uses view
        // fields that init assigns. It runs once for each MSG_SET_UP the handler receives.
        imageButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button resets the two labels before finishing the screen.
                textview_l.setText("我认识的单词");
                right_tv.setText("按词频");
                finish();
            }
        });
        // Opens the left dropdown that chooses between the known list and the wrong list.
        word_review_topl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word_review_topl.setBackgroundColor(getResources().getColor(R.color.appbackground));
                word_review_topl.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl.setVisibility(View.VISIBLE);
                right_tv.setText("按词频");
            }
        });

        // Selecting the known list also resets its sort to frequency. It highlights the first
        // option of the two-option menu and sets rightTop and rightDown to match, leaving the
        // wrong-list flags as they were.
        title_bar_word_review_fl_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                title_bar_word_review_fl_top.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_down.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_r_top.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_r_down.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topl.setBackgroundColor(getResources().getColor(R.color.word_review));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl.setVisibility(View.INVISIBLE);
                textview_l.setText("我认识的单词");
                right_tv.setText("按词频");
                leftTop = "true";
                leftDown = "false";
                rightTop = "true";
                rightDown = "false";
                // The old adapter is notified and then replaced by the one listSetAdapter builds
                // from the new flags. With no split lists there is no adapter yet, so nothing in
                // the list is touched, though the flags and labels still change.
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });
        // Selecting the wrong list resets its three-option menu to frequency (rightTopt). It also
        // sets leftTop to "false", which makes listSetAdapter switch to listUnKnow.
        title_bar_word_review_fl_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                title_bar_word_review_fl_down.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_top.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_rr_top.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_rr_down.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_rr_d.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topl.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl.setVisibility(View.INVISIBLE);
                textview_l.setText("我错误的单词");
                right_tv.setText("按词频");
                leftTop = "false";
                leftDown = "true";
                rightTopt = "true";
                rightMiddle = "false";
                rightDownd = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });


        // Opens the sort menu that matches the current left selection: the two-option frame for
        // the known list, or the three-option frame for the wrong list.
        word_review_topr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.appbackground));
                word_review_topr.setClickable(true);
                // leftTop and leftDown only ever hold string literals or null, so == compares the
                // same interned instances here. They must stay literals: a string built at run
                // time would fail both tests, and no menu would open.
                if (leftTop == "true") {
                    title_bar_word_review_fl_r.setVisibility(View.VISIBLE);
                } else if (leftDown == "true") {
                    title_bar_word_review_fl_rr.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each sort option in either menu sets all five right flags, with exactly one of them
        // "true", so the adapter sees a single active sort.
        title_bar_word_review_fl_r_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                right_tv.setText("按词频");
                title_bar_word_review_fl_r_top.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_r_down.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_r.setVisibility(View.INVISIBLE);
                rightTop = "true";
                rightDown = "false";
                rightTopt = "false";
                rightMiddle = "false";
                rightDownd = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });
        // Sorts the known list by difficulty; the label becomes "按难度".
        title_bar_word_review_fl_r_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                title_bar_word_review_fl_r_down.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_r_top.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_r.setVisibility(View.INVISIBLE);
                right_tv.setText("按难度");
                rightTop = "false";
                rightDown = "true";
                rightTopt = "false";
                rightMiddle = "false";
                rightDownd = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });
        // Sorts the wrong list by frequency. The three-option menu also clears rightTop and
        // rightDown, and it un-highlights its two other options.
        title_bar_word_review_fl_rr_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                right_tv.setText("按词频");
                title_bar_word_review_fl_rr_top.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_rr_down.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_rr_d.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_rr.setVisibility(View.INVISIBLE);
                rightTopt = "true";
                rightMiddle = "false";
                rightDownd = "false";
                rightTop = "false";
                rightDown = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }

            }
        });
        // Sorts the wrong list by difficulty, marked by rightMiddle.
        title_bar_word_review_fl_rr_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                title_bar_word_review_fl_rr_down.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_rr_top.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_rr_d.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_rr.setVisibility(View.INVISIBLE);
                right_tv.setText("按难度");
                rightTopt = "false";
                rightMiddle = "true";
                rightDownd = "false";
                rightTop = "false";
                rightDown = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });
        // Sorts the wrong list by error count, marked by rightDownd; the label becomes "按错误次数".
        title_bar_word_review_fl_rr_d.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                title_bar_word_review_fl_rr_d.setBackgroundColor(getResources().getColor(R.color.appbackground));
                title_bar_word_review_fl_rr_top.setBackgroundColor(getResources().getColor(R.color.white));
                title_bar_word_review_fl_rr_down.setBackgroundColor(getResources().getColor(R.color.white));
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_rr.setVisibility(View.INVISIBLE);
                right_tv.setText("按错误次数");
                rightTopt = "false";
                rightMiddle = "false";
                rightDownd = "true";
                rightTop = "false";
                rightDown = "false";
                if (listKnow != null && listUnKnow != null) {
                    wordsAdapter.notifyDataSetChanged();
                    listSetAdapter();
                }
            }
        });
        // This listener and the next two handle a click on a dropdown frame itself rather than on
        // one of its options. Such a click closes the frame without changing any selection flag
        // and restores the header background.
        title_bar_word_review_fl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word_review_topl.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl.setVisibility(View.INVISIBLE);
            }
        });
        title_bar_word_review_fl_r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_r.setVisibility(View.INVISIBLE);
            }
        });
        title_bar_word_review_fl_rr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word_review_topr.setBackgroundColor(getResources().getColor(R.color.word_review));
                title_bar_word_review_fl_rr.setVisibility(View.INVISIBLE);
            }
        });
        // Opens the review screen for the list named in textview_l. It does nothing until the
        // split has produced both lists.
        title_word_word_review.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listKnow == null || listUnKnow == null) return;// 没有单词时不响应
                Intent intent = new Intent();
                intent.putExtra("flag", "true");
                // The list is chosen by the label text. For example, with 12 known words the title
                // extra becomes "复习认识的单词(12)". If the label matches neither text, only the flag
                // and in extras are sent.
                if ("我认识的单词".equals(textview_l.getText())) {
                    intent.putExtra("json", listToJson(listKnow));
                    intent.putExtra("title", "复习认识的单词" + "(" + listKnow.size() + ")");
                } else if ("我错误的单词".equals(textview_l.getText())) {
                    intent.putExtra("json", listToJson(listUnKnow));
                    intent.putExtra("title", "复习错误的单词" + "(" + listUnKnow.size() + ")");
                }
                intent.putExtra("in", "1");
                intent.setClass(WordReviewActivity.this, WordsListMainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 认识、不认识的单词区分
     *
     * @param lists 单词集合
     */
    public void getKnowOrUnKnow(List<Map<String, WordsCard>> lists) {
        // New lists are made on every call, but the counters are reset only in onCreate. For
        // add(index) to stay in range, this must run at most once after each onCreate.
        listKnow = new ArrayList<Map<String, WordsCard>>();
        listUnKnow = new ArrayList<Map<String, WordsCard>>();
        // Item i must store its card under "wordsCard" plus i. A missing key, or a null know value
        // in the string switch, throws NullPointerException. SplitThread catches it and then skips
        // its post.
        for (int i = 0; i < lists.size(); i++) {
            // Only the two exact know texts are kept, and a card with any other value lands in
            // neither list. Example: know values [认识, 不认识, 认识] give listKnow the keys wordsCard0
            // and wordsCard1 (from items 0 and 2), and give listUnKnow the key wordsCard0 (from
            // item 1).
            switch (lists.get(i).get("wordsCard" + i).getKnow()) {
                case "认识":
                    // Ten fields are copied into a new card. Setting a field on a card in the
                    // split lists therefore does not change the card object held in mapList.
                    wordsCard = new WordsCard();
                    wordsCard.setTitle_right(lists.get(i).get("wordsCard" + i).getTitle_right());
                    wordsCard.setWord(lists.get(i).get("wordsCard" + i).getWord());
                    wordsCard.setSymbol(lists.get(i).get("wordsCard" + i).getSymbol());
                    wordsCard.setMeans(lists.get(i).get("wordsCard" + i).getMeans());
                    wordsCard.setKnow(lists.get(i).get("wordsCard" + i).getKnow());
                    wordsCard.setGreen(lists.get(i).get("wordsCard" + i).getGreen());
                    wordsCard.setOrange(lists.get(i).get("wordsCard" + i).getOrange());
                    wordsCard.setRed(lists.get(i).get("wordsCard" + i).getRed());
                    wordsCard.setFlag(lists.get(i).get("wordsCard" + i).getFlag());
                    wordsCard.setYa(lists.get(i).get("wordsCard" + i).getYa());
                    Map<String, WordsCard> map = new HashMap<String, WordsCard>();
                    map.put("wordsCard" + knownCount, wordsCard);
                    // add(index, …) requires knownCount to be no larger than the list's current
                    // size, or it throws IndexOutOfBoundsException.
                    listKnow.add(knownCount, map);
                    knownCount++;
                    break;
                // The wrong-word branch mirrors the known branch, using unknownCount as both the
                // insert index and the key suffix.
                case "不认识":
                    wordsCard = new WordsCard();
                    wordsCard.setTitle_right(lists.get(i).get("wordsCard" + i).getTitle_right());
                    wordsCard.setWord(lists.get(i).get("wordsCard" + i).getWord());
                    wordsCard.setSymbol(lists.get(i).get("wordsCard" + i).getSymbol());
                    wordsCard.setMeans(lists.get(i).get("wordsCard" + i).getMeans());
                    wordsCard.setKnow(lists.get(i).get("wordsCard" + i).getKnow());
                    wordsCard.setGreen(lists.get(i).get("wordsCard" + i).getGreen());
                    wordsCard.setOrange(lists.get(i).get("wordsCard" + i).getOrange());
                    wordsCard.setRed(lists.get(i).get("wordsCard" + i).getRed());
                    wordsCard.setFlag(lists.get(i).get("wordsCard" + i).getFlag());
                    wordsCard.setYa(lists.get(i).get("wordsCard" + i).getYa());
                    Map<String, WordsCard> map1 = new HashMap<String, WordsCard>();
                    map1.put("wordsCard" + unknownCount, wordsCard);
                    listUnKnow.add(unknownCount, map1);
                    unknownCount++;
                    break;
            }
        }
    }

    /**
     * 左边两个按钮设置适配器
     */
    public void listSetAdapter() {
        // The guard lets init call this unconditionally. Every call does nothing until the split
        // has produced both lists.
        if (listUnKnow != null && listKnow != null) {
            // leftTop picks the list, and the last argument tells the adapter which of the two
            // lists it holds. The five right flags carry the chosen sort into the adapter.
            if (leftTop == "true") {
                wordsAdapter = new WordsAdapter(this,
                        listKnow, rightTop,
                        rightDown, rightTopt, rightMiddle, rightDownd, "know");
                title_bar_word_review_lv.setAdapter(wordsAdapter);
            } else if (leftTop == "false") {
                wordsAdapter = new WordsAdapter(this, listUnKnow,
                        rightTop, rightDown, rightTopt, rightMiddle, rightDownd, "unKnow");
                title_bar_word_review_lv.setAdapter(wordsAdapter);
            }
        }
    }

    /**
     * 获取背诵单词
     */
    public void getExamWords() {
        // Runs only when the cache is empty, and asks the server for the words of the current exam
        // type.
        JsonForNetwork jsonForNetwork = new JsonForNetwork();
        TTNetworkHelper.getDataFromServer(jsonForNetwork.getExamWords(getApplicationData.applicationTemplate.getType()), new TTNetworkListener() {

            @Override
            public void onSuccess(JSONObject jsonObj) {
                Debug.print("get examwords success" + jsonObj);
                GetLearnWords getLearnWords = new GetLearnWords();
                try {
                    // getWordsFromTemplate builds the card maps from the parsed words, the exam
                    // key and the exam type. Its result also fills the shared cache, so a later
                    // onCreate finds the cache filled and skips the request.
                    mapList = getLearnWords.getWordsFromTemplate(getApplicationData.applicationTemplate.getKey(), getApplicationData.applicationTemplate.getType(), getWordsCard(jsonObj, getApplicationData.applicationTemplate.getKey()), getBaseContext());
                    getApplicationData.wordsList.setLists(mapList);
                } catch (Exception ex) {
                    Debug.print(ex.toString());
                } finally {
                    new SplitThread().start();
                }
            }

            @Override
            public void onFail(int coValue) {
                // A failed request skips the split entirely. Setup still runs with both split
                // lists null, so the list stays empty and the review link does nothing.
                Debug.print("get examwords fail" + coValue);
                new SetUpThread().start();
            }
        }, this);
    }

    /**
     * 解析json中的单词列表
     *
     * @param jsonObject Json
     * @param key        考试ID
     * @return 单词集合
     */
    public List<ReviewWords> getWordsCard(JSONObject jsonObject, String key) {
        // Starts as an empty list, so a missing "words" array or a parse failure yields an empty
        // result rather than null.
        List<ReviewWords> reviewWordsList = new ArrayList<ReviewWords>();
        try {
            JacksonJsonUtil jsonUtil = new JacksonJsonUtil();
            // Only the "words" array is read. It is turned back into text because
            // jsonToReviewWords takes a string.
            JSONArray jsonArray = jsonObject.getJSONArray("words");
            reviewWordsList = jsonUtil.jsonToReviewWords(jsonArray.toString());
        } catch (Exception ex) {
            Debug.print(ex.toString());
        }
        return reviewWordsList;
    }

    /**
     * 把集合转化为json
     */
    public String listToJson(List<Map<String, WordsCard>> list) {
        JacksonJsonUtil jsonUtil = new JacksonJsonUtil();
        // Returns null when serialisation throws, and the json extra sent to the review screen is
        // then null.
        String json = null;
        try {
            json = jsonUtil.listToJson(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Only posts MSG_SET_UP to finish setting up the screen without splitting any words. It is used
     * after a failed fetch.
     */
    public class SetUpThread extends Thread {

        @Override
        public void run() {
            try {
                Message msg = new Message();
                msg.what = MSG_SET_UP;
                // The message goes to mHandler from this background thread, so init and onClick
                // still run on the main thread.
                mHandler.sendMessage(msg);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Splits mapList off the main thread, then posts MSG_SET_UP so views are set up on the main
     * thread. An exception during the split skips the post.
     */
    public class SplitThread extends Thread {

        @Override
        public void run() {
            try {
                // An empty mapList leaves listKnow and listUnKnow null. listSetAdapter and every
                // click handler treat that as having no words.
                if (mapList.size() > 0) {
                    getKnowOrUnKnow(mapList);
                }
                // The post comes after the split, so the handler finds both lists already built
                // when init calls listSetAdapter.
                Message msg = new Message();
                msg.what = MSG_SET_UP;
                mHandler.sendMessage(msg);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created by the no-argument constructor while the activity is constructed. It is therefore
     * bound to the main thread's looper and runs init and onClick there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each onCreate path starts one thread that posts this message, so init and
                // onClick run once after each creation.
                case MSG_SET_UP:
                    init();
                    onClick();
                    break;
            }
        }
    };
}
