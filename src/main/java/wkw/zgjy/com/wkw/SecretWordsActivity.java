/*
 * Shows a day count passed in the "day" intent extra under a fixed title, and closes on the back
 * button; init finds the views before getIntentData fills them.
 */
package wkw.zgjy.com.wkw;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class SecretWordsActivity extends BaseActivity {
	private ImageButton imageButtonBack = null;
	private TextView textView_title,day,textView_top,textView_middle,textView_down;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_words);	
		init();
		// Runs after init because it writes into the day view that init looks up.
		getIntentData();
		onClick();
	}
	
	private void init(){
		// Listens for connectivity broadcasts with the receiver inherited from BaseActivity, and
		// registers this screen with screenManager.
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		
		imageButtonBack = (ImageButton)findViewById(R.id.btn_title_bar_back);
		textView_title = (TextView)findViewById(R.id.title_bar_setting);
		textView_title.setText(getString(R.string.secret));
		day = (TextView)findViewById(R.id.day);
	}
	
	private void getIntentData(){
		String days = getIntent().getStringExtra("day");
		// A null or empty extra leaves the layout's own text; "7" becomes "7 天".
		if(!(days == null || "".equals(days))){
		   day.setText(days+" 天");
		}
	}
	
	private void onClick(){
		imageButtonBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
