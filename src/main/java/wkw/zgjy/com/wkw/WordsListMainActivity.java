/*
 * Shows a scrolling list of word cards through CommonAdapter in a MyListView. The "in" extra picks
 * the data source. With "0" it uses the list cached as JSON in wordsTemplate, then the list passed
 * in the intent, and otherwise fetches words from the server and caches them. With "1" it shows
 * whatever intentData put in mDatas. intentData copies extras into static fields, so lists and
 * isSecretWords carry over to later instances when their extras are absent.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.domain.datautils.GetLearnWords;
import wkw.zgjy.com.utils.adapter.CommonAdapter;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.mywidget.MyListView;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;

public class WordsListMainActivity extends BaseActivity implements ApplicationDataController{
	private static FrameLayout secret_words_fm;
	private static TextView textView_title_bar = null;// title
	private static ImageButton imageButtonBack = null;// 返回
	private static FrameLayout word_card_means_fl = null;// means
	private static List<String> layerFlags = null;
	/**
	 * Static, so it keeps the last "json" list across instances; it is reassigned only when an
	 * intent carries "json".
	 */
	private static List<Map<String, WordsCard>> lists = new ArrayList<Map<String, WordsCard>>();// 词库跳转
	
	private static String reviewFlag = null;// 是否为自定义词库或目录跳转
	private static String words = "0";// 背单词跳转
	private static String wordsReview = "1";// 复习单词跳转
	private static boolean isSecretWords = false;// 是否为秘密单词跳转
	private static String show = null;// 是否为hint跳转
	private static String title = null;// title
	private CommonAdapter mAdapter;
	private MyListView mListView = null;
	private List<Map<String, WordsCard>> mDatas = new ArrayList<Map<String, WordsCard>>();
	private int position;
	private WordsCard wordsCard;
	private RelativeLayout title_bar_setting_right;// 开始测试
	private String rightTop = null;
	private String rightDown = null;
	private String rightTopt = null;
	private String rightMiddle = null;
	private String rightDownd = null;
	
	JsonForNetwork jsonForNetwork = new JsonForNetwork();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.words_list_main);

		layerFlags = new ArrayList<String>();
		layerFlags.add("h");
		layerFlags.add("b");
		layerFlags.add("n");
		layerFlags.add("f");
		layerFlags.add("c");

		init();


		String location = getIntent().getStringExtra("in");
		// If "in" matches neither value, no list is built and no click listeners are set.
		if (words.equals(location)) {
			if (getApplicationData.wordsTemplate.getReturnWords() != null) {
				try{
					mDatas = jacksonJsonUtil.jsonToList(getApplicationData.wordsTemplate.getReturnWords());
				}catch (Exception e){
					Debug.print(e.toString());
				}

				initViews();
				onClick();
			} else {
				// mDatas is non-empty here only when intentData swapped in lists because "flag"
				// was "true".
				if (mDatas.size() !=0) {
					initViews();
					onClick();
				} else{
					getLearnWords();
				}
			}


		}else if (wordsReview.equals(location)) {
			initViews();
			onClick();
		}
	}

	/**
	 * 页面的初始化
	 */


	private void init() {

		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText("万考王押词");
		title_bar_setting_right = (RelativeLayout) findViewById(R.id.title_bar_setting_right);

		if (mDatas.size() != 0) {
			mDatas.clear();
		}

		word_card_means_fl = (FrameLayout) findViewById(R.id.word_card_means_fl);
		// intentData runs after the title and right-action views are found because the secret
		// branch writes to them. It runs before the title override below, so a "title" extra wins
		// over the secret title.
		intentData();

		if (title != null) {
			textView_title_bar.setText(title);
		}
	}
	/*
	 * 获取Intent值
	 */
	private void intentData() {
		Intent intent = getIntent();
		String json = intent.getStringExtra("json");
		if (json != null) {
			try {
				lists = jacksonJsonUtil.jsonToList(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 是否为自定义词库或目录跳转
		reviewFlag = intent.getStringExtra("flag");
		if (reviewFlag != null && "true".equals(reviewFlag)) {
			mDatas.clear();
			// From here mDatas is the same list object as the static lists, so later changes to
			// one show in the other.
			mDatas = lists;
		}
		// 是否为秘密单词跳转	
		if ("true".equals(intent
				.getStringExtra("secret"))) {
			isSecretWords = true;
			// The count is taken after the flag swap: it is the passed list's size when "flag" is
			// "true", else 0 because init cleared mDatas.
			textView_title_bar.setText("押题( " + mDatas.size() + ")");
			title_bar_setting_right.setVisibility(View.VISIBLE);
		}
		title = intent.getStringExtra("title");
		// 是否为hint跳转
		show = intent.getStringExtra("show");
		// One-based row to scroll to; the default 1 selects row 0 in initViews.
		position = intent.getIntExtra("position", 1);
		
		rightTop = intent.getStringExtra("rightTop");
		rightDown = intent.getStringExtra("rightDown");
		
		rightTopt = intent.getStringExtra("rightTopt");
		rightMiddle = intent.getStringExtra("rightMiddle");
		rightDownd = intent.getStringExtra("rightDownd");

	}

	private void onClick() {
		imageButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title_bar_setting_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// jsonStr stays null when the list is empty or serialization fails, but the
				// finally block still opens SecretFinalWordActivity and closes this screen.
				String jsonStr = null;
				try {
					
					if (mDatas.size() > 0){
						jsonStr = jacksonJsonUtil.listToJson(mDatas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Intent intent = new Intent();
					intent.setClass(WordsListMainActivity.this,
							SecretFinalWordActivity.class);
					intent.putExtra("json", jsonStr);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	private void initViews() {
		mListView = (MyListView) findViewById(R.id.id_lv);
		mListView.setDivider(null);

		mAdapter = new CommonAdapter(this, mDatas, R.layout.word_card,
				mListView, reviewFlag, layerFlags, show, rightTop, rightDown,
				rightTopt, rightMiddle, rightDownd);

		mListView.setAdapter(mAdapter);
		mListView.setSelection(position - 1);
	}




	private void getLearnWords(){
		TTNetworkHelper.getDataFromServer(
				jsonForNetwork.getLearnWords(getApplicationData.applicationTemplate.getType()), new TTNetworkListener() {
					@Override
					public void onSuccess(JSONObject jsonObj) {
						Debug.print("get learnWords success" + jsonObj);
						GetLearnWords getLearnWords = new GetLearnWords();
						try {
                            // A card with every field null is stored under the key "wordsCard" and
                            // appended after the server words as a trailing entry.
                            wordsCard = new WordsCard();
                            wordsCard.setTitle_right(null);
                            wordsCard.setWord(null);
                            wordsCard.setSymbol(null);
                            wordsCard.setMeans(null);
                            wordsCard.setFlag(null);
                            Map<String, WordsCard> map = new HashMap<String, WordsCard>();
                            map.put("wordsCard", wordsCard);
                            mDatas = getLearnWords.getLearnWords(jsonObj.toString(),
									getApplicationData.applicationTemplate.getKey(),getApplicationData.applicationTemplate.getType(),
									getBaseContext());
								mDatas.add(map);
							// Caching the list as JSON lets the next visit with "in" = "0" skip
							// the request.
							getApplicationData.wordsTemplate.setReturnWords(jacksonJsonUtil.listToJson(mDatas));
							// Both summaries read the "wordsCard0" entry of the first element. A
							// probability of 72.6 becomes "72%", and a total of 100 with 40
							// learned gives "60".
							getApplicationData.wordsTemplate.setProbability(
									String.valueOf((int) mDatas.get(0).get("wordsCard0").getProbability()+"%"));
							getApplicationData.wordsTemplate.setMiddleLeft(
									String.valueOf(mDatas.get(0).get("wordsCard0").getTotal_one()
											-mDatas.get(0).get("wordsCard0").getLearned_one()));

						} catch (Exception e){
							Debug.print(e.toString());
						} finally {

							// The list is shown even when parsing or caching threw, using whatever
							// mDatas held then.
							initViews();
							onClick();
						}


					}
					@Override
					public void onFail(int coValue) {
						// Only a log line is written on failure; no list or listeners are set up.
						Debug.print("get learnWords failure:" + coValue);
					}
				}, this);
	}
}
