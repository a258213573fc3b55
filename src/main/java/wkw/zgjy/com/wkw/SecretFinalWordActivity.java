/*
 * Lists items passed in as JSON under the "json" intent extra. onCreate parses them into mapList
 * first, then init shows the count in the title and attaches a SecretWordsAdapter, and the back
 * button closes the screen.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.utils.adapter.SecretWordsAdapter;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;

public class SecretFinalWordActivity extends BaseActivity {

	private ImageButton btn_title_bar_back;
	
	private TextView title_bar_setting;
	private ListView title_bar_word_secret_lv;
	
	private SecretWordsAdapter  secretWordsAdapter;
	
	/**
	 * Starts empty, so a missing or unparsable extra gives a title count of 0 and no adapter.
	 */
	private List<Map<String, WordsCard>> mapList = new ArrayList<Map<String, WordsCard>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.word_secret);	
		screenManager.pushActivity(this);
		// Must run before init, which reads mapList for the title and the adapter.
		getIntentData();
		init();
		onClick();	 
	}
	
	/**
	 * Leaves mapList empty when the "json" extra is missing or fails to parse.
	 */
	private void getIntentData(){
		
		Intent intent = getIntent();
		
		try{
			if(intent.getStringExtra("json") != null){
			   mapList = JacksonJsonUtil.jsonToList(intent.getStringExtra("json"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void init(){
		btn_title_bar_back = (ImageButton)findViewById(R.id.btn_title_bar_back);
		title_bar_setting = (TextView)findViewById(R.id.title_bar_setting);
		// The title carries the item count, so three parsed entries give "押题(3)".
		title_bar_setting.setText("押题("+mapList.size()+")");
		
		title_bar_word_secret_lv = (ListView)findViewById(R.id.title_bar_word_secret_lv);
		// With an empty list, no adapter is attached and the list view shows nothing.
		if(mapList.size()!=0){ 
		   secretWordsAdapter = new SecretWordsAdapter(SecretFinalWordActivity.this, mapList);
		   title_bar_word_secret_lv.setAdapter(secretWordsAdapter);
		}
	}

private void onClick(){
	btn_title_bar_back.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	});

  }  
}
