/*
 * Shows the start screen of the level test, titled from the review string resource. The start
 * button opens WordTestActivity and finishes this screen, and the back button just finishes it.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class WordsTestActivity extends BaseActivity {

	
	private static TextView textView_title_bar = null;// title
	private static ImageButton imageButtonBack = null;// 返回
	private static Button btn_words_start = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.words_start);

		init();
		onClick();
	}

	
	private void init() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers the connectivity receiver inherited from BaseActivity and adds this activity
		// to screenManager.
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText(getString(R.string.review));
		btn_words_start = (Button) findViewById(R.id.btn_words_start);
	}
	
	private void onClick() {
		imageButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn_words_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WordsTestActivity.this, WordTestActivity.class);
				startActivity(intent);
				// Finishing here keeps this start screen out of the back stack once the test
				// begins.
				finish();
			}
		});
	}
	
}
