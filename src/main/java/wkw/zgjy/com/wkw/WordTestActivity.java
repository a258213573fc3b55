/*
 * Runs the first stage of a level test. It requests test data for the current application type,
 * keeps the returned splash words and grouped test questions, and shows the words seven at a time
 * in a FlowCloudLayout. The first batch appears when the response arrives, and the next two taps
 * on the button show two more batches. The third tap works out a start level from the words and
 * hands it, the highest level and the questions as JSON to WordTestContinueActivity. Until a
 * successful response arrives, taps do nothing.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.mywidget.FlowCloudLayout;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ACache;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

public class WordTestActivity extends BaseActivity{

	private static ImageButton imageButtonBack = null;// 返回
	private static TextView textView_title_bar = null;// title
	
	private static TextView word_test_ll_tv = null;
	FlowCloudLayout flowCloudLayout = null;
	private ACache mCache;
	private LinearLayout word_test_ll_btn;
	private boolean FLAG = true;

	/**
	 * Counts taps since the batches started: 0 and 1 show another batch, and 2 moves on to the
	 * next screen.
	 */
	private int count = 0;
	
	JsonForNetwork jsonForNetwork = new JsonForNetwork();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_test);
		
		mCache = ACache.get(this);

		init();
		onClick();
	}

	public void init() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText("水平测试");

		flowCloudLayout = (FlowCloudLayout) findViewById(R.id.word_test_fcl);
		word_test_ll_btn = (LinearLayout) findViewById(R.id.word_test_ll_btn);
		word_test_ll_tv = (TextView) findViewById(R.id.word_test_ll_tv);

		getExamTest();
	}

	private void onClick() {
		imageButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		word_test_ll_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (splashWords == null) return;// 单词未取到时不响应
				// The first batch is already shown on load, so taps 0 and 1 show words 8–14 and
				// 15–21; if the list is used up, an empty batch is shown.
				switch (count) {
				case 0:
					setupSplash();
					break;
				case 1:
					setupSplash();
					break;
				case 2:
					count = 0;
					Intent intent = new Intent();
					intent.setClass(WordTestActivity.this,
							WordTestContinueActivity.class);
					Bundle mBundle = new Bundle();
					int startLevel = 1;// 起始级别
					// The bundle carries 1 as startLevel; the level computed below only feeds
					// currentLevelIndex.
					mBundle.putInt("startLevel",startLevel);
					startLevel = getStartLevel();
					// The index is two below the start level, floored at 0: start level 4 gives 2,
					// and start level 1 gives -1 and so 0.
					int currentLevelIndex = startLevel - 1 - 1;
					if (currentLevelIndex < 0){
						currentLevelIndex = 0;
					}
					mBundle.putInt("currentLevelIndex",currentLevelIndex);// 起始级别下标
					mBundle.putInt("maxLevel",maxLevel);// 最大级别
					int examType = Exam_Type.ExamTypeSAT;
					// The cached "type" overrides the default exam type, SAT. A non-numeric cached
					// value would throw NumberFormatException here.
					String cacheType = mCache.getAsString("type");
					if (cacheType != null)
						examType = Integer.parseInt(cacheType);
					mBundle.putInt("examType",examType);
					// If serialization throws, testsList is left out of the bundle and the next
					// screen still starts.
					try {
						String s = JacksonJsonUtil.mapToJson(splashTests);
						mBundle.putString("testsList",s);	// 测试内容
					} catch (Exception e) {
					}
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();
					break;
				}
				count ++;
				
			}
		});
	}
	/*
	 * 获取起始级别
	 */
	private int getStartLevel(){
		// Returns the lowest level among words not marked right == 1; a word without a "right" key
		// counts as not known. The 10 sentinel becomes maxLevel + 1 inside the loop whenever it is
		// still 10 after a word, and a later unknown word can lower it again. With maxLevel 5 and
		// words (level 2, right 1) then (level 4, no right): after the first word minlevel is 6,
		// after the second it is 4. An empty list returns 10.
		int minlevel = 10;//最小的未认识的级别
		for (int i = 0; i < splashWords.size(); i++) {
			HashMap word = splashWords.get(i);
			boolean splashFlag = false;
			int level = (Integer)word.get("level");
			if (word.containsKey("right")){
				splashFlag = ((Integer)word.get("right")).intValue() == 1;
			}
			//找到最小的未认识的分类
			if (!splashFlag && (minlevel > level)){
				minlevel = level;
			}
			
			//如果全部认识了，就从最大的级别下一级开始做测试
			if (minlevel == 10){
				minlevel = maxLevel + 1;
			}
			
		}
		return minlevel;
	}

	/**
	 * Moves currentWordsIndex forward by up to seven words and hands that slice to
	 * flowCloudLayout; 17 words give batches of 7, 7 and 3, and later calls pass an empty list.
	 */
	private void setupSplash(){
		List<HashMap> setWords = new ArrayList<HashMap>();	
		//一次取7个单词
		for (int i=0; i<7; i++){
			if (currentWordsIndex < splashWords.size())
			{
				HashMap wordInfo = splashWords.get(currentWordsIndex);
				setWords.add(wordInfo);
				currentWordsIndex ++;
			}
			else{
				break;
			}
		}
		flowCloudLayout.initData(setWords);
	}
	
	private void getExamTest(){
		TTNetworkHelper.getDataFromServer(
				jsonForNetwork.createExamTest(ApplicationDataController.getApplicationData.applicationTemplate.getType()), new TTNetworkListener() {
					@Override
					public void onSuccess(JSONObject jsonObj) {
						getSplashWordsFromObject(jsonObj);
						getSplashTestsFromObject(jsonObj);
						currentWordsIndex = 0;
						setupSplash();
					}
					@Override
					public void onFail(int coValue) {
					}
				}, WordTestActivity.this);
		
		
		
	}
	
	private int currentWordsIndex = 0;
	private List<HashMap> splashWords = null;//开屏的单词
	/**
	 * Highest level seen in any parsed splash word; it is only raised, never reset between
	 * responses.
	 */
	private int maxLevel = 0;
	/**
	 * Each "splash" entry is an array of [level, word], so [3, "x"] becomes {word: "x", level: 3}.
	 * A parse error ends the loop and keeps the words read so far.
	 */
	private void getSplashWordsFromObject(JSONObject object){
		splashWords = new ArrayList();
		try {
			JSONArray array = object.getJSONArray("splash");
			
			for (int i=0; i<array.length(); i++){
				JSONArray obj = array.getJSONArray(i);
				HashMap newword = new HashMap();
				newword.put("word", obj.get(1));
				int level = obj.getInt(0);
				newword.put("level", level);
				splashWords.add(newword);
				if (maxLevel < level){
					maxLevel = level;
				}
			}
			Debug.print("maxLevel:" + maxLevel);
			
		} catch (Exception e) {
		}
		
	}
	
	private HashMap splashTests = null;
	/**
	 * Copies "tests", an object mapping each key to a list of question objects, into a map of key
	 * to a list of maps. Each map holds the id, four choices, the answer, the word and a tested
	 * value of 0. A parse error stops the copy and keeps the keys already done.
	 */
	private void getSplashTestsFromObject(JSONObject object){
		splashTests = new HashMap();
		try {
			JSONObject alltests = object.getJSONObject("tests");
			Iterator<String> it = alltests.keys();

			while (it.hasNext()) {
				String key = it.next();
				JSONArray array = alltests.getJSONArray(key);
				List newtestlist = new ArrayList();
				for (int i=0; i< array.length(); i++){
					JSONObject jsonObject = array.getJSONObject(i);
					HashMap mapObject = new HashMap();
					mapObject.put("id", jsonObject.getInt("id"));
					mapObject.put("choice1", jsonObject.getString("choice1"));
					mapObject.put("choice2", jsonObject.getString("choice2"));
					mapObject.put("choice3", jsonObject.getString("choice3"));
					mapObject.put("choice4", jsonObject.getString("choice4"));
					mapObject.put("answer", jsonObject.getInt("answer"));
					mapObject.put("word", jsonObject.getString("word"));
					mapObject.put("tested", 0);
					newtestlist.add(mapObject);
				}
				splashTests.put(key, newtestlist);
			}
		} catch (Exception e) {
		}
		
	}
	
}
