/*
 * Opens the third-party login page and finishes itself within onCreate without setting a layout of
 * its own. Both login callbacks return true and take no other action, so signing in here stores
 * nothing and opens no screen.
 */
package wkw.zgjy.com.wkw;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import wkw.zgjy.com.domain.User;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.mywidget.ThirdPartyLogin;
import wkw.zgjy.com.utils.util.OnLoginListener;

public class LoginActivity extends BaseActivity {
	private static ImageButton imageButtonBack = null;
	private static TextView textView_title_bar = null;
	private static ImageView login_ivQQ=null;
	private static ImageView login_ivWeiBo=null;
	private static ImageView login_ivWeiXin=null;
	private static ImageView login_ivRenRen=null;
	private static LinearLayout login_ll_btn_d=null;
	private static ThirdPartyLogin thirdPartyLogin = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	    // finish runs right after tpl.show starts the login page, so this activity does not stay
	    // on the back stack.
	    this.finish();
	}
	private void initViews(){
		// The screen is pushed before the login page is shown.
		screenManager.pushActivity(this);
		
		//第三方登陆
		ThirdPartyLogin tpl = new ThirdPartyLogin();
		tpl.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onSignin(String platform, HashMap<String, Object> res) {
				// platform and res are ignored; returning true is the only response.
				return true;
			}
			
			@Override
			public boolean onSignUp(User info) {
				return true;
			}
		});
		//显示登录页
		tpl.show(LoginActivity.this);
	}
}
