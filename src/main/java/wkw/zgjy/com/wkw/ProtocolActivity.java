/*
 * Shows the user agreement, an HTML file bundled in the app's assets, in a WebView. The screen is
 * titled "用户协议" and has a back button that finishes it.
 */
package wkw.zgjy.com.wkw;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;

public class ProtocolActivity extends BaseActivity {
  private ImageButton btn_title_bar_back;
  private TextView title_bar_setting;
  private WebView wkw_protocol;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.wkw_protocol);
      // The screen is pushed onto screenManager before its views are bound.
      screenManager.pushActivity(this);
      init();
  }
  
  private void init(){
    btn_title_bar_back=(ImageButton)findViewById(R.id.btn_title_bar_back);
    title_bar_setting = (TextView) findViewById(R.id.title_bar_setting);
    wkw_protocol=(WebView) findViewById(R.id.wkw_protocol);
    
    title_bar_setting.setText("用户协议");
    
    wkw_protocol.loadUrl("file:///android_asset/agreement.html");
    btn_title_bar_back.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View view) {
			finish();
		}
    });
  }
}
