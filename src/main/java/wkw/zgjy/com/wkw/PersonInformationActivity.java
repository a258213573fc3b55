/*
 * Shows the personal-information layout with a title and a back button that finishes the screen.
 * init registers the inherited connectivity receiver and pushes the screen onto screenManager.
 * onClick must run after init because it uses the button that init binds.
 */
package wkw.zgjy.com.wkw;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class PersonInformationActivity extends BaseActivity {
	private ImageButton imageButtonBack = null;
	private TextView textView_title_bar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_information);
		init();
		onClick();
	}

	private void init() {
		// 监听网络连接变化的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// connectionReceiver is inherited from BaseActivity; this screen only supplies the
		// CONNECTIVITY_ACTION filter.
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText(getString(R.string.person_information));

	}

	private void onClick() {
		imageButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
