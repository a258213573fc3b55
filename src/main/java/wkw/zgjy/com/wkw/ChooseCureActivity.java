/*
 * Shows a screen with a back button that closes it and one button that opens
 * ChooseCureMainActivity. onCreate sets the layout, then init fills the view fields and registers
 * the inherited connectivity receiver. onClick must run after init, because it attaches listeners
 * to the fields that init fills.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class ChooseCureActivity extends BaseActivity {
	/**
	 * The view fields are static, so they are shared by all instances and each new onCreate
	 * overwrites them with its own views.
	 */
	private static ImageButton imageButtonBack = null;
	private static TextView textView_title_bar = null;
	private static Button btn_choose_cure=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_cure);
		init();
		onClick();
	}
	private void init() {
		//监听网络连接变化的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// connectionReceiver and screenManager come from BaseActivity; this screen adds the
		// CONNECTIVITY_ACTION filter and then pushes itself onto the screen stack.
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText(getString(R.string.cure));
		btn_choose_cure=(Button)findViewById(R.id.btn_choose_cure);


	}
	private void onClick() {
		imageButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btn_choose_cure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				// A plain startActivity keeps this screen on the back stack underneath the new
				// one.
				intent.setClass(ChooseCureActivity.this, ChooseCureMainActivity.class);
				startActivity(intent);
			}
			
		});
	}
}
