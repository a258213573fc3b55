/*
 * Shows a fixed layout titled "押词", registers itself with screenManager, and closes when the back
 * button is tapped.
 */
package wkw.zgjy.com.wkw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class SecretWordsFinish extends BaseActivity {
	
	private ImageButton btn_title_bar_back;
	private TextView title_bar_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_words_finish);
		
		screenManager.pushActivity(this);
		init();
	}
	
	private void init(){
		btn_title_bar_back = (ImageButton)findViewById(R.id.btn_title_bar_back);
		title_bar_setting = (TextView)findViewById(R.id.title_bar_setting);
		title_bar_setting.setText("押词");
		
		btn_title_bar_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
