/*
 * Runs a multiple-choice vocabulary check. Words arrive as a JSON card list in the launching
 * intent and become WordTest questions, which are shown one at a time in a shuffled order, each
 * with its four choices shuffled; after the last question the right and wrong words are submitted
 * to the server. A click on one of the four choice buttons goes through MyClickListener and
 * switchCase to showTrueView or showWrongView, which colour the buttons and fill rights or wrongs,
 * while a separate button records the word as wrong without showing the answer. A WordThread then
 * waits 700 ms, loads the next question with initData and posts MSG_NEXT_WORD to mHandler, which
 * redraws the views on the main thread. The server's result code comes back through TimeThread as
 * MSG_SHOW_RESULT and picks one of four result panels, whose buttons lead to other screens, and
 * question state is shared through static fields that onCreate resets.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import wkw.zgjy.com.domain.WordTest;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.datautils.GetLearnWords;
import wkw.zgjy.com.domain.words.WordsTemplate;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

/**
 * Nearly all state sits in static fields, which live as long as the loaded class and not as long
 * as one activity instance, so every launch must reset them in onCreate before questions are
 * built.
 */
public class  WordCheckTestActivity extends BaseActivity implements ApplicationDataController {
	private static TextView textView_title_bar = null;
	private static ImageButton imageButtonBack = null;
	private static WordTest wordTest;
	
	private static WordTest currentWordTest;
	/**
	 * One single-entry map per question, in the order of the incoming card list; the entry for
	 * card i is keyed "wordTest"+i.
	 */
	private static List<Map<String, WordTest>> mapList = new ArrayList<Map<String, WordTest>>();
    /**
     * The same WordTest objects as mapList, reordered by questionOrder; this is the sequence in
     * which questions are actually shown.
     */
    private static List<WordTest> mapLists = new ArrayList<WordTest>();
    private static ArrayList<CharSequence> arrayList;
    /**
     * Five slots: slots 0 to 3 hold the choice number (1 to 4) shown on each of the four buttons,
     * and slot 4 holds the number of the correct choice.
     */
    private static int itemid[];
    private static int nextWordIndex = 0;//当前单词的序号
    private  static int questionIndex = 0;//当前题目的下标
    private static List<String> returnList = null;
	private static final int MSG_NEXT_WORD = 1;
	private static final int MSG_SHOW_RESULT = 2;
	//底部
	private static FrameLayout word_check_test_fl_false,word_check_test_fl_true,word_check_test_fl_finish,word_check_test_fl_level;
	private static LinearLayout word_check_test_fl_true_down_btnt;
	private static RelativeLayout word_check_test;
	//判断item是否正确的父布局
	private static LinearLayout word_check_test_rlm_btn_t,word_check_test_rlm_btn_mt,word_check_test_rlm_btn_md,word_check_test_rlm_btn_dt,word_check_test_rlm_btn_dd;
	private static TextView word_check_test_rlm_btn_t_tv,word_check_test_rlm_btn_mt_tv,word_check_test_rlm_btn_md_tv,word_check_test_rlm_btn_dt_tv,word_check_test_rlt_tv,word_check_test_rld_tv;
	private static FrameLayout word_check_test_rlm_btn_t_fl_true,word_check_test_rlm_btn_mt_true,word_check_test_rlm_btn_md_true,word_check_test_rlm_btn_dt_true;
	private static FrameLayout word_check_test_rlm_btn_t_fl_false,word_check_test_rlm_btn_mt_false,word_check_test_rlm_btn_md_false,word_check_test_rlm_btn_dt_false;
	//TextView
	private static TextView word_check_test_fl_false_down_t;
	private static TextView word_check_test_fl_true_down_t;
	private static TextView word_check_test_fl_false_down_m;
	private static TextView word_check_test_fl_true_down_m;
	private static TextView word_check_test_fl_false_down_tv,word_check_test_fl_level_down_m;
	//底部布局
	private static LinearLayout word_check_test_fl_false_down_btnt,word_check_test_fl_level_down_btnt,word_check_test_fl_level_down_btntd,word_check_test_fl_level_down_btnd,word_check_test_fl_level_down_btndd;
	private static LinearLayout word_check_test_fl_finish_down_btnt,word_check_test_fl_finish_down_btnd,word_check_test_fl_finish_down_btndd;
	private static LinearLayout word_check_test_fl_true_down_btnd;
	
	private static boolean isShow = true;
	private static int trueAnswerCount = 0;
	private static String jsonStr = null;
	/**
	 * Card list parsed from the "word" extra; its first card also carries the counters read by
	 * setWordsTemplate and the result panels, and the pass branch of the submit callback replaces
	 * it with the next batch.
	 */
	private static List<Map<String,WordsCard>> mDatas = null;
	private static List<Map<String,WordsCard>> mData = null;
	private static  List<String> wrongs = new ArrayList<String>();//错误的单词
	private static  List<String> rights = new ArrayList<String>();//正确的单词
	String jsonStrs;
	JsonForNetwork jsonForNetwork = new JsonForNetwork();
	/**
	 * Result code read from the submit response; values 1 to 4 each open a different result panel
	 * in mHandler.
	 */
	private static int submitResult = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_check_test);
		//清除数据
		if(wrongs.size()!=0){
			wrongs.clear();
		}
		if(rights.size()!=0){
			rights.clear();
		}
		trueAnswerCount = 0;//前台输出的字样，用户判断练习正确的个数
		isShow = true;//用于判断选项是否正确
		// The card list travels as a JSON string under the "word" key of the launching intent.
		jsonStr = getIntent().getStringExtra("word");
		try {
			// If parsing throws, the exception is only logged and mDatas keeps whatever value it
			// held before.
			mDatas = JacksonJsonUtil.jsonToList(jsonStr);
		} catch (Exception e) {
			Debug.print(e.toString());
		}
		//初始化数据
		mapList.clear();
		mapLists.clear();
		// This one-entry list is replaced by changePosition when initData loads the first
		// question.
		returnList =new ArrayList<String>();
		returnList.add("");
		nextWordIndex = 0;
		questionIndex = 0;
		// getData must run before questionOrder is drawn, because the permutation length comes
		// from mapList.size().
		getData();
		// questionOrder holds every question index from 0 to mapList.size()-1 exactly once, in
		// random order. It is drawn once per launch, so each later initData rebuilds mapLists in
		// the same shuffled order. For example, with 3 questions it could be {2,0,1}.
		questionOrder = random(0,mapList.size()-1,mapList.size());
		//初始化方法
		init();
		//点击事件
		onClick();
	}
	public void setWordsTemplate(){
		// Both values come from the first card of mDatas, for example total_one 50 and learned_one
		// 20 give a middle value of "30", and a probability_next of 66.7 gives "66%" because the
		// int cast drops any fraction before "%" is appended.
		ApplicationDataController.getApplicationData.wordsTemplate.setMiddleLeft(String.valueOf(mDatas.get(0).get("wordsCard" + 0).getTotal_one()-mDatas.get(0).get("wordsCard" + 0).getLearned_one()));
		ApplicationDataController.getApplicationData.wordsTemplate.setSucceedLevel(String.valueOf((int)mDatas.get(0).get("wordsCard" + 0).getProbability_next() + "%"));
	}
	/**
	 * Runs on the thread that created the activity, so view updates requested from WordThread and
	 * TimeThread reach the widgets only through this handler.
	 */
	private Handler mHandler = new Handler(){
		////消息处理
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
				 case MSG_NEXT_WORD:
					 // Hides the tick and cross markers and restores the default button
					 // backgrounds left over from the previous answer.
					 initText();
					 word_check_test_rlt_tv.setText(currentWordTest.getWord());//单词
					 // Button texts come from returnList in slot order, so button 0 shows the
					 // choice whose number sits in itemid[0], and so on.
					 word_check_test_rlm_btn_t_tv.setText(returnList.get(0));
					 word_check_test_rlm_btn_mt_tv.setText(returnList.get(1));
					 word_check_test_rlm_btn_md_tv.setText(returnList.get(2));
					 word_check_test_rlm_btn_dt_tv.setText(returnList.get(3));
					 // questionIndex was already advanced by the click, so this shows the new
					 // question's 1-based number.
					 word_check_test_rld_tv.setText(((questionIndex+1) + "/" + mapList.size()));
					 setWordsTemplate();
					 break;
				 case MSG_SHOW_RESULT:
					 //判断提交后返回的result值即代表返回的结果值，根据不同的值来展示不同的view
					 if(submitResult==1){//弹出错误的结果界面
						 
						 	// The failure panel shows how many answers were right and how many
						 	// were not; with 10 questions and 7 right clicks it shows 7 and 3, and
						 	// answers given with the separate button count among the 3.
						 	word_check_test_fl_false.setVisibility(View.VISIBLE);
						 	word_check_test_fl_false.setFocusable(true);
				        	 
						 	word_check_test_fl_false_down_t.setText(String.valueOf(trueAnswerCount));
					        word_check_test_fl_false_down_m.setText(String.valueOf(mapList.size() - trueAnswerCount));
	                }
					 if(submitResult==2){//弹出过关界面
						 word_check_test_fl_true.setVisibility(View.VISIBLE);
						 word_check_test_fl_true.setFocusable(true);
					        // These figures come from the new batch, because the pass branch of
					        // the submit callback has already replaced mDatas before this message
					        // is posted.
					        word_check_test_fl_true_down_t.setText(String.valueOf(mDatas.get(0).get("wordsCard" + 0).getTotal_one() - mDatas.get(0).get("wordsCard" + 0).getLearned_one()));
					        word_check_test_fl_true_down_m.setText(String.valueOf((int)mDatas.get(0).get("wordsCard" + 0).getProbability_next() + "%"));
	                }
					if(submitResult==3){//弹出level界面
						word_check_test_fl_level.setVisibility(View.VISIBLE);
						word_check_test_fl_level.setFocusable(true);
					        // The level panel shows the total_cnt figure of the first card.
					        word_check_test_fl_level_down_m.setText(String.valueOf(mDatas.get(0).get("wordsCard" + 0).getTotal_cnt()));
	                }
					if(submitResult==4){//弹出finish界面
						word_check_test_fl_finish.setVisibility(View.VISIBLE);
						word_check_test_fl_finish.setFocusable(true);
	                }
					 
					 // These buttons are disabled whatever the result value, so no further answers
					 // or back presses are taken once a result has been posted.
					 imageButtonBack.setClickable(false);
					 word_check_test_rlm_btn_dd.setClickable(false);
					 word_check_test_rlm_btn_t.setClickable(false);
					 word_check_test_rlm_btn_mt.setClickable(false);
					 word_check_test_rlm_btn_md.setClickable(false);
					 word_check_test_rlm_btn_dt.setClickable(false);
					 setWordsTemplate();
				 break;
			 }
		 }};
		 
		 /**初始化*/
		    private void init(){
		    	 // Registers connectionReceiver for connectivity change broadcasts as soon as the
		    	 // screen starts.
		    	 IntentFilter intentFilter = new IntentFilter();
		         intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		         registerReceiver(connectionReceiver, intentFilter);
		    	 screenManager.pushActivity(this);
		    	 
		    	// This loads the first question before the views are bound, so currentWordTest and
		    	// returnList hold data when the texts are set below.
		    	initData();
		        
		        word_check_test_fl_false_down_t = (TextView)findViewById(R.id.word_check_test_fl_false_down_t);
		        word_check_test_fl_false_down_m = (TextView)findViewById(R.id.word_check_test_fl_false_down_m);
		        word_check_test_fl_true_down_t = (TextView)findViewById(R.id.word_check_test_fl_true_down_t);
		        word_check_test_fl_true_down_m = (TextView)findViewById(R.id.word_check_test_fl_true_down_m);
		        
		        word_check_test_fl_false_down_tv = (TextView)findViewById(R.id.word_check_test_fl_false_down_tv);
		        word_check_test_fl_false_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_false_down_btnt);
		        word_check_test_fl_true_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_true_down_btnt);
		        word_check_test_fl_true_down_btnd = (LinearLayout)findViewById(R.id.word_check_test_fl_true_down_btnd);
		        
		        imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);//返回
		        textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);//标题栏
		        textView_title_bar.setText(getString(R.string.check));
		        
		        
		        word_check_test_fl_true = (FrameLayout)findViewById(R.id.word_check_test_fl_true);//正确的父Fl
		        word_check_test_fl_false = (FrameLayout)findViewById(R.id.word_check_test_fl_false);//错误的父Fl
		        
		        word_check_test = (RelativeLayout)findViewById(R.id.word_check_test);//练习中的父布局
				word_check_test_rlm_btn_t = (LinearLayout)findViewById(R.id.word_check_test_rlm_btn_t);
				word_check_test_rlm_btn_mt = (LinearLayout)findViewById(R.id.word_check_test_rlm_btn_mt);
				word_check_test_rlm_btn_md = (LinearLayout)findViewById(R.id.word_check_test_rlm_btn_md);
				word_check_test_rlm_btn_dt = (LinearLayout)findViewById(R.id.word_check_test_rlm_btn_dt);
				word_check_test_rlm_btn_dd = (LinearLayout)findViewById(R.id.word_check_test_rlm_btn_dd);
				
				word_check_test_rlt_tv = (TextView)findViewById(R.id.word_check_test_rlt_tv);
				word_check_test_rlm_btn_t_tv = (TextView)findViewById(R.id.word_check_test_rlm_btn_t_tv);
				word_check_test_rlm_btn_mt_tv = (TextView)findViewById(R.id.word_check_test_rlm_btn_mt_tv);
				word_check_test_rlm_btn_md_tv = (TextView)findViewById(R.id.word_check_test_rlm_btn_md_tv);
				word_check_test_rlm_btn_dt_tv = (TextView)findViewById(R.id.word_check_test_rlm_btn_dt_tv);
				word_check_test_rld_tv = (TextView)findViewById(R.id.word_check_test_rld_tv);
				
				
				word_check_test_rlt_tv.setText(currentWordTest.getWord());//单词
	            word_check_test_rlm_btn_t_tv.setText(returnList.get(0));
	            word_check_test_rlm_btn_mt_tv.setText(returnList.get(1));
	            word_check_test_rlm_btn_md_tv.setText(returnList.get(2));
	            word_check_test_rlm_btn_dt_tv.setText(returnList.get(3));
	            // At this point questionIndex is 0, so the counter reads "1/N" for N questions.
	            word_check_test_rld_tv.setText((questionIndex+1)+"/"+mapList.size());
				
				word_check_test_rlm_btn_t_fl_true = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_t_fl_true);
				word_check_test_rlm_btn_t_fl_false = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_t_fl_false);
				
				word_check_test_rlm_btn_mt_true = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_mt_true);
				word_check_test_rlm_btn_mt_false = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_mt_false);
				
				word_check_test_rlm_btn_md_true = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_md_true);
				word_check_test_rlm_btn_md_false = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_md_false);
				
				word_check_test_rlm_btn_dt_true = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_dt_true);
				word_check_test_rlm_btn_dt_false = (FrameLayout)findViewById(R.id.word_check_test_rlm_btn_dt_false);
				
				// All tick and cross markers start hidden; they are shown only after an answer.
				word_check_test_rlm_btn_t_fl_true.setVisibility(View.INVISIBLE);
				word_check_test_rlm_btn_t_fl_false.setVisibility(View.INVISIBLE);
				
				word_check_test_rlm_btn_mt_true.setVisibility(View.INVISIBLE);
				word_check_test_rlm_btn_mt_false.setVisibility(View.INVISIBLE);
				
				word_check_test_rlm_btn_md_true.setVisibility(View.INVISIBLE);
				word_check_test_rlm_btn_md_false.setVisibility(View.INVISIBLE);
				
				word_check_test_rlm_btn_dt_true.setVisibility(View.INVISIBLE);
				word_check_test_rlm_btn_dt_false.setVisibility(View.INVISIBLE);
				
				
				
				word_check_test_fl_false_down_tv = (TextView)findViewById(R.id.word_check_test_fl_false_down_tv);
				word_check_test_fl_false_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_false_down_btnt);
				
				word_check_test_fl_true_down_t = (TextView)findViewById(R.id.word_check_test_fl_true_down_t);
				word_check_test_fl_true_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_true_down_btnt);
				word_check_test_fl_true_down_btnd = (LinearLayout)findViewById(R.id.word_check_test_fl_true_down_btnd);
				
				word_check_test_fl_level = (FrameLayout)findViewById(R.id.word_check_test_fl_level);
				word_check_test_fl_level_down_m = (TextView)findViewById(R.id.word_check_test_fl_level_down_m);
				word_check_test_fl_level_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_level_down_btnt);
				word_check_test_fl_level_down_btntd = (LinearLayout)findViewById(R.id.word_check_test_fl_level_down_btntd);
				word_check_test_fl_level_down_btnd = (LinearLayout)findViewById(R.id.word_check_test_fl_level_down_btnd);
				word_check_test_fl_level_down_btndd = (LinearLayout)findViewById(R.id.word_check_test_fl_level_down_btndd);
				
				word_check_test_fl_finish = (FrameLayout)findViewById(R.id.word_check_test_fl_finish);
				word_check_test_fl_finish_down_btnt = (LinearLayout)findViewById(R.id.word_check_test_fl_finish_down_btnt);
				word_check_test_fl_finish_down_btnd = (LinearLayout)findViewById(R.id.word_check_test_fl_finish_down_btnd);
				word_check_test_fl_finish_down_btndd = (LinearLayout)findViewById(R.id.word_check_test_fl_finish_down_btndd);
		    }
		    private void switchCase(int i){
		    	// itemid[i] is the choice number on the clicked button, and every case compares it
		    	// with the correct choice number in slot 4. For example, with itemid {3,1,4,2,4} a
		    	// click on button 2 finds 4 equal to 4 and shows the right view, while a click on
		    	// button 0 finds 3 and shows the wrong view.
		    	switch (itemid[i]) {
				case 1:
					if(itemid[i]==itemid[itemid.length-1]){
						showTrueView(i);
					 }else{
						showWrongView(i);
					 }
					break;
				case 2:
					if(itemid[i]==itemid[itemid.length-1]){
						showTrueView(i);
					 }else{
						showWrongView(i);
					 }
					break;
				case 3:
					if(itemid[i]==itemid[itemid.length-1]){
						showTrueView(i);
					 }else{
						showWrongView(i);
					 }
					break;
				case 4:
					if(itemid[i]==itemid[itemid.length-1]){
						showTrueView(i);
					 }else{
						showWrongView(i);
					 }
					break;
				}
		    }
			/**	
		     * 点击事件
		     */
		    private void onClick(){
				// The back arrow closes this screen without submitting anything.
				imageButtonBack.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				word_check_test_rlm_btn_dd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(nextWordIndex != questionIndex+1) return;// 下一个单词未显示时不响应
						isShow = false;
						// nextWordIndex-1 points at the word currently displayed, because initData has
						// already advanced nextWordIndex.
						String word = mapLists.get(nextWordIndex-1).getWord();
						wrongs.add(word);//添加错误的单词
						// Questions remain while questionIndex is below the last index; on the
						// last one questionIndex still advances to mapList.size(), which makes the
						// click guard reject input until the submit finishes or fails.
						if(questionIndex<mapList.size()-1){
							questionIndex++;
							new WordThread().start();
						}else{
							questionIndex++;// 提交中不再响应点击
							//提交界面
							getSubmitLearnWords();
						}
					}
				});
				word_check_test_rlm_btn_t.setOnClickListener(new MyClickListener());
				word_check_test_rlm_btn_mt.setOnClickListener(new MyClickListener());
				word_check_test_rlm_btn_md.setOnClickListener(new MyClickListener());
				word_check_test_rlm_btn_dt.setOnClickListener(new MyClickListener());
				// From the failure panel, pops back to WordsListMainActivity and reopens it with
				// the "in" extra set to "0".
				word_check_test_fl_false_down_btnt.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
				        intent.setClass(WordCheckTestActivity.this, WordsListMainActivity.class);   
				        intent.putExtra("in", "0");
				        startActivity(intent);   
				        finish();
					}
				});
				word_check_test_fl_true_down_btnt.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
				        intent.setClass(WordCheckTestActivity.this, WordsListMainActivity.class);   
				        intent.putExtra("in", "0");
				        startActivity(intent);   
				        finish();
					}
				});
				// Pops back to WordsListMainActivity and then starts MainActivity on top.
				word_check_test_fl_true_down_btnd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
			            intent.setClass(WordCheckTestActivity.this, MainActivity.class);   
			            startActivity(intent);
						finish();
					}
				});
				// From the level panel, pops back to WordsListMainActivity and starts
				// WordTestActivity.
				word_check_test_fl_level_down_btnt.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
				        intent.setClass(WordCheckTestActivity.this, WordTestActivity.class);   
				        startActivity(intent);   
				        finish();
					}
				});
				word_check_test_fl_level_down_btntd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						// Asks the server to raise the exam expectation to one point above the
						// current pointScore; only on success does the screen move to
						// MainActivity, passing the server JSON under "submitExam", while a
						// failure is only logged and leaves the panel open.
						TTNetworkHelper.getDataFromServer(
								jsonForNetwork.raiseExamExpect(ApplicationDataController.getApplicationData.applicationTemplate.getType(), ApplicationDataController.getApplicationData.applicationTemplate.getPointScore() + 1), 
								new TTNetworkListener() {
									
									@Override
									public void onSuccess(JSONObject jsonObj) {
										Debug.print("raise success" + jsonObj.toString());
										Intent intent = new Intent();
					                    Bundle bundle = new Bundle();
					                    bundle.putString("submitExam", jsonObj.toString());
					                    intent.putExtras(bundle);
					                    intent.setClass(WordCheckTestActivity.this, MainActivity.class); 
					                    startActivity(intent);
					                    finish();
									}
									
									@Override
									public void onFail(int coValue) {
										Debug.print("raise fail" + coValue);
									}
								}, WordCheckTestActivity.this.getBaseContext());
						
					}
				});
				word_check_test_fl_finish_down_btnd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
			            intent.setClass(WordCheckTestActivity.this, MainActivity.class);   
			            startActivity(intent);   
					}
				});
				word_check_test_fl_level_down_btndd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
					}
				});
				// Unlike the other panel buttons, this one starts WordTestActivity without popping
				// back to WordsListMainActivity first.
				word_check_test_fl_finish_down_btnt.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent();   
				        intent.setClass(WordCheckTestActivity.this, WordTestActivity.class);   
				        startActivity(intent);   
				        finish();
					}
				});
				word_check_test_fl_finish_down_btnd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
			            intent.setClass(WordCheckTestActivity.this, MainActivity.class);   
			            startActivity(intent);   
			            finish();
					}
				});
				word_check_test_fl_finish_down_btndd.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
					}
				});
				// The text on the failure panel opens WordReviewActivity after popping back to
				// WordsListMainActivity.
				word_check_test_fl_false_down_tv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						WordCheckTestActivity.this.screenManager.popToTheDesignatedActivity(WordsListMainActivity.class);
						Intent intent = new Intent();   
				        intent.setClass(WordCheckTestActivity.this, WordReviewActivity.class);   
				        startActivity(intent);   
				        finish();
					}
				});
		    }
		   /**
		    * Shared by the four choice buttons; the view id picks the button slot passed to
		    * switchCase.
		    */
		   class MyClickListener implements View.OnClickListener  {
			@Override
			public void onClick(View v) {
				// Example of the guard: while question 1 is shown, questionIndex is 0 and
				// nextWordIndex is 1, so the click is taken; the click moves questionIndex to 1,
				// and until WordThread's initData moves nextWordIndex to 2 any further click is
				// ignored.
				if(nextWordIndex != questionIndex+1) return;// 下一个单词未显示时不响应
				switch (v.getId()) {
				case R.id.word_check_test_rlm_btn_t:
					switchCase(0);
					break;
				case R.id.word_check_test_rlm_btn_mt:
					switchCase(1);
					break;
				case R.id.word_check_test_rlm_btn_md:
					switchCase(2);
					break;
				case R.id.word_check_test_rlm_btn_dt:
					switchCase(3);
					break;
			}
				// With 10 questions, the answer to the tenth (questionIndex 9) fails 9 < 9 and
				// leads to the submit instead of a new question.
				if(questionIndex<mapList.size()-1){
					questionIndex++;
					new WordThread().start();
				}else{
					questionIndex++;// 提交中不再响应点击
					//显示提交界面
					getSubmitLearnWords();
				}
				}
			}
		   /**
		    * 声明数据
		    */
		    int questionOrder[] = null;
			private void getData(){
				  // The loop stops one short of the end, so the last entry of mDatas never becomes
				  // a question; the pass branch of the submit callback appends an empty card as
				  // the last entry of its list.
				  for(int i=0;i<mDatas.size()-1;i++)
			        {
					    wordTest = new WordTest();
			            wordTest.setWord(mDatas.get(i).get("wordsCard" + i).getWord());
			            wordTest.setItema(mDatas.get(i).get("wordsCard" + i).getChoice1());
			            wordTest.setItemb(mDatas.get(i).get("wordsCard" + i).getChoice2());
			            wordTest.setItemc(mDatas.get(i).get("wordsCard" + i).getChoice3());
			            wordTest.setItemd(mDatas.get(i).get("wordsCard" + i).getChoice4());
			            // The answer number 1 to 4 picks which of the four choice flags is true
			            // and is kept as trueItem; any other value leaves the flags and trueItem
			            // unset by this switch.
			            switch (mDatas.get(i).get("wordsCard" + i).getAnswer()) {
							case 1:
								wordTest.setIsitematrue(true);
								wordTest.setIsitembtrue(false);
								wordTest.setIsitemctrue(false);
								wordTest.setIsitemdtrue(false);
								wordTest.setTrueItem(1);
								break;
							case 2:
								wordTest.setIsitembtrue(true);
								wordTest.setIsitematrue(false);
								wordTest.setIsitemctrue(false);
								wordTest.setIsitemdtrue(false);
								wordTest.setTrueItem(2);
								break;
							case 3:
								wordTest.setIsitemctrue(true);
								wordTest.setIsitematrue(false);
								wordTest.setIsitembtrue(false);
								wordTest.setIsitemdtrue(false);
								wordTest.setTrueItem(3);
								break;
							case 4:
								wordTest.setIsitemdtrue(true);
								wordTest.setIsitematrue(false);
								wordTest.setIsitembtrue(false);
								wordTest.setIsitemctrue(false);
								wordTest.setTrueItem(4);
								break;
			
							default:
								break;
							}
			            Map<String,WordTest>map=new HashMap<String, WordTest>();
			            // The key index matches the card index i, which changeWordPosition relies
			            // on when it looks an entry up by its position.
			            map.put("wordTest" + i, wordTest);
			            mapList.add(map);
			            
			        }
				}
				
			/**
			 * nextWordIndex indexes mapLists and is advanced after use, so it ends one ahead of the
			 * question currently shown. The click handlers therefore read
			 * mapLists.get(nextWordIndex-1) for the current word.
			 */
			private void initData(){
				// Nothing is loaded once questionIndex has reached mapList.size(), so a call after
				// the last question leaves currentWordTest and returnList as they were.
				if(questionIndex < mapList.size()){
					// mapLists is rebuilt from mapList on each call, always in the same
					// questionOrder.
					changeWordPosition(mapList);
					// This relies on nextWordIndex staying below mapLists.size(). The questionIndex
					// checks in the click handlers stop before a further question is requested.
					currentWordTest = mapLists.get(nextWordIndex);
					// Shuffles the current word's four choices onto the buttons and records which
					// button holds the right one in itemid.
					changePosition(currentWordTest.getItema(),currentWordTest.getItemb(),currentWordTest.getItemc(),currentWordTest.getItemd(),currentWordTest.getTrueItem());
					nextWordIndex++;
				}
			}
		    /**
		     * Undoes both kinds of answer feedback, the visible markers and the background colours
		     * set by showTrueView, showWrongView and showTrue.
		     */
		    private void initText(){
		    		word_check_test_rlm_btn_t_fl_true.setVisibility(View.INVISIBLE);
						word_check_test_rlm_btn_t_fl_false.setVisibility(View.INVISIBLE);
						
						word_check_test_rlm_btn_mt_true.setVisibility(View.INVISIBLE);
						word_check_test_rlm_btn_mt_false.setVisibility(View.INVISIBLE);
						
						word_check_test_rlm_btn_md_true.setVisibility(View.INVISIBLE);
						word_check_test_rlm_btn_md_false.setVisibility(View.INVISIBLE);
						
						word_check_test_rlm_btn_dt_true.setVisibility(View.INVISIBLE);
						word_check_test_rlm_btn_dt_false.setVisibility(View.INVISIBLE);
						
						word_check_test_rlm_btn_t.setBackground(getResources().getDrawable(R.drawable.check_btn_selector));
						word_check_test_rlm_btn_mt.setBackground(getResources().getDrawable(R.drawable.check_btn_selector));
						word_check_test_rlm_btn_md.setBackground(getResources().getDrawable(R.drawable.check_btn_selector));
						word_check_test_rlm_btn_dt.setBackground(getResources().getDrawable(R.drawable.check_btn_selector));
						
			        }
			private void changePosition(String itema,String itemb,String itemc,String itemd,int trueitem){
					 // A permutation of 1 to 4 that maps button slots to choice numbers.
					 int[] choiceOrder= random(1,4,4);
					 // Example: choiceOrder {2,4,1,3} with trueitem 1 gives itemid {2,4,1,3,1} and
					 // returnList {itemb, itemd, itema, itemc}, so the right answer is on button
					 // slot 2.
					 itemid = new int[5];
						for(int i=0;i<choiceOrder.length;i++){
							itemid[i]=choiceOrder[i];
						}
						itemid[itemid.length-1] = trueitem;
	    		  	 returnList = new ArrayList<String>();
	    		  	 
	    		  	// Slot i receives choice choiceOrder[i], so the text on button i lines up with
	    		  	// itemid[i]. Adding at index i in ascending order keeps the list dense,
	    		  	// without shifting earlier entries.
	    		  	for(int i=0;i<choiceOrder.length;i++){
		    				switch (i) {
							case 0:
								switch (choiceOrder[i]) {
								case 1:
									returnList.add(0,itema);
									break;
								case 2:
									returnList.add(0,itemb);
									break;
								case 3:
									returnList.add(0,itemc);
									break;
								case 4:
									returnList.add(0,itemd);
									break;
								}
								break;
							case 1:
								switch (choiceOrder[i]) {
								case 1:
									returnList.add(1,itema);
									break;
								case 2:
									returnList.add(1,itemb);
									break;
								case 3:
									returnList.add(1,itemc);
									break;
								case 4:
									returnList.add(1,itemd);
									break;
								}
								break;
							case 2:
								switch (choiceOrder[i]) {
								case 1:
									returnList.add(2,itema);
									break;
								case 2:
									returnList.add(2,itemb);
									break;
								case 3:
									returnList.add(2,itemc);
									break;
								case 4:
									returnList.add(2,itemd);
									break;
								}
								break;
							case 3:
								switch (choiceOrder[i]) {
								case 1:
									returnList.add(3,itema);
									break;
								case 2:
									returnList.add(3,itemb);
									break;
								case 3:
									returnList.add(3,itemc);
									break;
								case 4:
									returnList.add(3,itemd);
									break;
								}
								break;
							}
		    		  	}
			}
			/**
			 * mapLists receives the WordTest objects in the order of questionOrder. Each map in
			 * mapList is keyed "wordTest"+index, so the key must use the same index that picks the
			 * map.
			 */
			private void changeWordPosition(List<Map<String,WordTest>>maplist){
				// Cleared first so that repeated calls replace the list instead of appending to
				// it.
				mapLists.clear();
				// Example: with questionOrder {2,0,1}, mapLists becomes the WordTest of card 2,
				// then card 0, then card 1.
				for(int i=0;i<questionOrder.length;i++){
					mapLists.add(i,maplist.get(questionOrder[i]).get("wordTest" + questionOrder[i]));
				}
				
			}
			/**
			 * Returns true when ran already occurs anywhere in the array, using a linear scan.
			 */
			boolean isDup(int[] random,int ran){  
			    boolean dup = false;  
			    for(int i=0;i<random.length;i++){  
			        if(random[i]==ran){  
			            dup = true;  
			            break;   
			        }
			    }  
			     
			    return dup;  
			}
			/**
			 * Returns len distinct values drawn from start to end inclusive, in random order. len
			 * must not exceed end-start+1, or no unused value remains and the loop never ends; len
			 * 0 returns an empty array without drawing.
			 */
			public int[] random(int start,int end,int len){  
			    int[] values=new int[len];  
			    /** Arrays的fill方法可以将指定的int值分配给一个int型数组所有元素*/ 
			    Arrays.fill(values, start-1);  
			    Random rand=new Random();  
			    for(int i=0;i<values.length;i++){  
			        // nextInt(end-start+1) gives 0 to end-start, and adding start shifts it to
			        // start to end; random(1,4,4) therefore draws from 1 to 4.
			        int ran =rand.nextInt(end-start+1)+start;  
			        if(!isDup(values,ran)){  
			            values[i]=ran;  
			        }else{  
			            // A duplicate draw steps i back, so the same slot is tried again on the
			            // next pass.
			            --i;  
			        }  
			    }  
			     
			    return values;  
			}
	    /**用于展示正确的view*/
		    public void showTrueView(int i){
		    	// mapLists.get(nextWordIndex-1) is the displayed word, the same one counted into
		    	// rights.
		    	String word = mapLists.get(nextWordIndex-1).getWord();
		    	switch (i) {
				case 0:
					word_check_test_rlm_btn_t_fl_true.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_t.setBackgroundColor(getResources().getColor(R.color.curegreen));
			    	// Each right click adds the displayed word to rights and, below, raises
			    	// trueAnswerCount, which the failure panel later shows.
			    	rights.add(word);
					break;
				case 1:
					word_check_test_rlm_btn_mt_true.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_mt.setBackgroundColor(getResources().getColor(R.color.curegreen));
			    	rights.add(word);
					break;
				case 2:
					word_check_test_rlm_btn_md_true.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_md.setBackgroundColor(getResources().getColor(R.color.curegreen));
			    	rights.add(word);
					break;
				case 3:
					word_check_test_rlm_btn_dt_true.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_dt.setBackgroundColor(getResources().getColor(R.color.curegreen));
			    	rights.add(word);
					break;
				}
		    	trueAnswerCount++;
		    }
		    /**用于展示错误的view*/
		    public void showWrongView(int i){
		    	String word = mapLists.get(nextWordIndex-1).getWord();
		    	switch (i) {
				case 0:
					// The right button is highlighted green first, then the chosen button is
					// marked with a cross and turned red, so both are visible until initText
					// clears them.
					showTrue();
			    	word_check_test_rlm_btn_t_fl_false.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_t.setBackgroundColor(getResources().getColor(R.color.checkred));
			    	wrongs.add(word);
					break;
				case 1:
					showTrue();
			    	word_check_test_rlm_btn_mt_false.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_mt.setBackgroundColor(getResources().getColor(R.color.checkred));
			    	wrongs.add(word);
					break;
				case 2:
					showTrue();
			    	word_check_test_rlm_btn_md_false.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_md.setBackgroundColor(getResources().getColor(R.color.checkred));
			    	wrongs.add(word);
					break;
				case 3:
					showTrue();
			    	word_check_test_rlm_btn_dt_false.setVisibility(View.VISIBLE);
			    	word_check_test_rlm_btn_dt.setBackgroundColor(getResources().getColor(R.color.checkred));
			    	wrongs.add(word);
					break;
				}
		    	isShow = false;
		    }
		    /**展示正确的view*/
		    public void showTrue(){
		    	// Slot 4 holds the correct choice number, and slots 0 to 3 are a permutation of 1
		    	// to 4, so for a correct number in that range exactly one branch matches.
		    	if(itemid[0] == itemid[4]){
		    		word_check_test_rlm_btn_t_fl_true.setVisibility(View.VISIBLE);
		    		word_check_test_rlm_btn_t.setBackgroundColor(getResources().getColor(R.color.curegreen));
				}else if(itemid[1] == itemid[4]){
					word_check_test_rlm_btn_mt_true.setVisibility(View.VISIBLE);
					word_check_test_rlm_btn_mt.setBackgroundColor(getResources().getColor(R.color.curegreen));
				}else if(itemid[2] == itemid[4]){
					word_check_test_rlm_btn_md_true.setVisibility(View.VISIBLE);
					word_check_test_rlm_btn_md.setBackgroundColor(getResources().getColor(R.color.curegreen));
				}else if(itemid[3] == itemid[4]){
					word_check_test_rlm_btn_dt_true.setVisibility(View.VISIBLE);
					word_check_test_rlm_btn_dt.setBackgroundColor(getResources().getColor(R.color.curegreen));
				}
		    }
		    /**提交单词判断结果*/
		    public void getSubmitLearnWords(){
				Debug.print("getSubmitLearnWords:");
		    	TTNetworkHelper.getDataFromServer(
						jsonForNetwork.submitLearnWords(ApplicationDataController.getApplicationData.applicationTemplate.getType(), joinWithCommas(wrongs), joinWithCommas(rights)), 
						new TTNetworkListener() {
							
							@Override
							public void onSuccess(JSONObject jsonObj) {
								
								Debug.print("get submitLearnWords success:" +jsonObj);
								try {
									// getInt throws when "result" is missing or not a number; the
									// catch then logs it and the finally block posts the panel
									// with the previous submitResult.
									submitResult = jsonObj.getInt("result");
									if(submitResult==2){//弹出过关界面
										GetLearnWords getLearnWords = new GetLearnWords();
										WordsCard wordsCard = new WordsCard();
										//空的单词卡
										wordsCard.setTitle_right(null);
										wordsCard.setWord(null);  
										wordsCard.setSymbol(null);  
										wordsCard.setMeans(null);
										wordsCard.setFlag(null);
										Map<String,WordsCard>map = new HashMap<String, WordsCard>();
										map.put("wordsCard", wordsCard);
										// Loads the next batch of cards from the response using
										// the application key and type.
										mData = getLearnWords.getLearnWords(jsonObj.toString(), 
												ApplicationDataController.getApplicationData.applicationTemplate.getKey(), 
												ApplicationDataController.getApplicationData.applicationTemplate.getType(),
												WordCheckTestActivity.this.getBaseContext());
										mData.add(map);//末尾添加一个空的数据
										mDatas = mData;// the pass panel and the words template read the new batch
										ApplicationDataController.getApplicationData.wordsTemplate.setReturnWords(null);
										ApplicationDataController.getApplicationData.wordsTemplate.setProbability(null);
										ApplicationDataController.getApplicationData.wordsTemplate.setMiddleLeft(null);
										WordsTemplate wordsTemplate = ApplicationDataController.getApplicationData.wordsTemplate;
										// The stored JSON holds the whole new list, including the
										// empty card appended above.
										wordsTemplate.setReturnWords(JacksonJsonUtil.listToJson(mData));
										// The probability figure is truncated to a whole percent
										// in the same way as setWordsTemplate does for
										// probability_next.
										ApplicationDataController.getApplicationData.wordsTemplate.setProbability(String.valueOf((int)mData.get(0).get("wordsCard" + 0).getProbability() + "%"));
										ApplicationDataController.getApplicationData.wordsTemplate.setMiddleLeft(String.valueOf(mData.get(0).get("wordsCard" + 0).getTotal_one()-mData.get(0).get("wordsCard" + 0).getLearned_one()));
									}
								} catch (Exception e) {
									Debug.print(e.toString());
								}finally{
									// This is in finally, so the result panel is posted even when
									// parsing the pass data throws. It then uses whatever
									// submitResult already holds.
									new TimeThread().start();
								}
								
							}
							/**
							 * 提交失败
							 */
							@Override
							public void onFail(int coValue) {
								Debug.print("get submitLearnWords failure:" + coValue);
								questionIndex--;// 提交失败后可再次作答提交
							}
						}, this);
			}
		    /**将字符串集合转换成字符串*/
		    public String joinWithCommas(List<String> stringList){
		    	StringBuffer str=new StringBuffer();
		    	String returnStr = "";
		    	if(stringList.size()!=0){
		    		for (int i = 0; i < stringList.size(); i++) {
						if(i<stringList.size()-1){
							try {
								str.append(stringList.get(i).toString());//创建字符串缓冲区，将集合中的数据进行拼接
								if(stringList.size()!=1){
									str.append(",");
								}
							} catch (Exception e) {
								Debug.print(e.toString());
							}
						}else if(i==stringList.size()-1){
							str.append(stringList.get(i).toString());
						}
					}
		    		returnStr = str.toString();
		    	}
				return returnStr;
		    }
		    /**
		     * Used after the submit response, so the result panel is drawn on the main thread and
		     * not in the network callback.
		     */
		    public class TimeThread extends Thread {
		        @Override
		        public void run() {
		            try {
		            	// This only posts MSG_SHOW_RESULT. All view changes happen in the handler on the
		            	// main thread.
		            	Message msg = new Message();// 消息  
		                msg.what = MSG_SHOW_RESULT;
		                mHandler.sendMessage(msg);     
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }
		    /**
		     * Runs initData off the main thread after the 700 ms pause, so the feedback colours
		     * stay visible for that long before the next question replaces them.
		     */
		    public class WordThread extends Thread {
		        @Override
		        public void run() {
		            try {
		            	Thread.sleep(700);//换题的缓冲时间
		                // initData must finish before MSG_NEXT_WORD is sent, because the handler reads
		                // currentWordTest and returnList, which initData has just replaced.
		                initData();
		                Message msg = new Message();// 消息  
		                msg.what = MSG_NEXT_WORD;
		                mHandler.sendMessage(msg);     
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }

		
}
