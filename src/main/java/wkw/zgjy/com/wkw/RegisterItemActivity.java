/*
 * Phone-binding screen titled "绑定手机". initViews registers the inherited connectivity receiver,
 * pushes the screen onto screenManager and binds the views. onClick then makes the back button
 * close the screen and the other button open MainActivity. onClick depends on initViews running
 * first, since it attaches listeners to the fields initViews fills.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class RegisterItemActivity extends BaseActivity {
	private ImageButton imageButtonBack = null;
	private TextView textView_title_bar = null;
	private LinearLayout register_item_ll_btn_d=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_item);
		initViews();
		onClick();
	}
	private void initViews(){
		//监听网络连接变化的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// connectionReceiver comes from BaseActivity; this screen adds only the
		// CONNECTIVITY_ACTION filter.
		registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
		textView_title_bar.setText("绑定手机");
		register_item_ll_btn_d=(LinearLayout) findViewById(R.id.register_item_ll_btn_d);
	}
	private void onClick() {
		imageButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		register_item_ll_btn_d.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();//创建Intent对象
				intent.setClass(RegisterItemActivity.this,MainActivity.class);//设置要设置的类
				// MainActivity opens without any data passed in the Intent.
				startActivity(intent);//开始启动相关Intent
				// Finishing here means back from MainActivity does not return to the binding
				// screen.
				finish();
			}
			
		});
	}
}
