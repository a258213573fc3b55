/*
 * Shows an in-between screen of the level test. The continue button forwards the extras received
 * from WordTestActivity unchanged to WordLevelTestActivity, then finishes so back does not return
 * here, and the back button just closes the screen.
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

import java.util.HashMap;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class WordTestContinueActivity extends BaseActivity{


	private static ImageButton imageButtonBack = null;// 返回
	private static TextView textView_title_bar = null;// title
	private static LinearLayout word_test_continue_ll_btn = null;
	private Bundle mBundle;

	private int startLevel, currentLevelIndex, maxLevel;
	private HashMap testsList ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_test_continue);
		
		// Held whole so the click handler can pass every extra on unchanged.
		mBundle = getIntent().getExtras();  
		
		init();
		onClick();
	}

	public void init() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers the connectivity receiver inherited from BaseActivity and adds this activity
		// to screenManager.
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText("水平测试");
		word_test_continue_ll_btn = (LinearLayout) findViewById(R.id.word_test_continue_ll_btn);
	
	}

	private void onClick() {
		imageButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		word_test_continue_ll_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WordTestContinueActivity.this,
						WordLevelTestActivity.class);
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();
			}
		});
	}
	

	
}
