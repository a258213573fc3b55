/*
 * Entry login screen. onCreate starts a Umeng update check, then requests a token, and only after
 * the token arrives does login attempt an automatic sign-in. The sign-in uses the phone number and
 * password stored in a local plist. A successful server reply is stored on the application
 * template, MainActivity opens and this screen closes. Otherwise the user stays here, where two
 * layouts open LoginActivity or RegisterMainActivity.
 */
package wkw.zgjy.com.wkw;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.json.JSONObject;

import wkw.zgjy.com.domain.LocalUserLogin;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.PlistUtils;

public class LoginMainActivity extends BaseActivity implements ApplicationDataController {
    private LinearLayout login_log=null;
	private LinearLayout login_ll_res=null;
	private static BroadcastReceiver connectionReceivers = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);

        //check update
        MobclickAgent.updateOnlineConfig(this);
        // Update checks run only over Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        // The listener ignores the update status and response.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
            }
        });
        UmengUpdateAgent.update(this);

        // getToken is called before the views are bound, but its callback and the login it
        // triggers open other screens only after a server reply.
        getToken();

		initViews();
		onClick();
	}
	private void initViews(){
		screenManager.pushActivity(this);
		login_log=(LinearLayout)findViewById(R.id.login_log);
		login_ll_res=(LinearLayout)findViewById(R.id.login_ll_res);
	}
	private void onClick(){
		//登录
		login_log.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();//创建Intent对象
				intent.setClass(LoginMainActivity.this,LoginActivity.class);//设置要设置的类
				startActivity(intent);//开始启动相关Intent
			}
		});
		//注册
		login_ll_res.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();//创建Intent对象
				intent.setClass(LoginMainActivity.this,RegisterMainActivity.class);//设置要设置的类
				startActivity(intent);//开始启动相关Intent
			}
		});
	}
   
   public void login() {
       // Automatic login happens only if this file exists under the app's files directory;
       // otherwise login returns without doing anything.
       File file = new File(getBaseContext().getFilesDir().toString()
                        + "/Messages/MyPictures/localUser.plist");

       if (file.exists()) {
           try {
               PlistUtils plistUtils = new PlistUtils();
               LocalUserLogin localUserLogin = plistUtils
                               .getLocalUserPlist(getBaseContext());

               String mob = localUserLogin.getMob();
               String pass = localUserLogin.getPass();
               // The credentials are put on the shared application template before the request,
               // whether or not the login later succeeds.
               getApplicationData.applicationTemplate.setUserName(mob);
               getApplicationData.applicationTemplate.setPassWord(pass);

               if (localUserLogin != null) {
                   System.out.println("PlatForm not Null!");

                   JsonForNetwork jsonForNetwork = new JsonForNetwork();
                   //locallogin
                   TTNetworkHelper.getDataFromServer(
                           jsonForNetwork.loginLocal(mob, pass),
                           new TTNetworkListener() {

                               @Override
                               public void onSuccess(JSONObject jsonObj) {
                                   Debug.print("get login success" + jsonObj);
                                   // The server reply is kept as a string on the template for
                                   // later screens to read.
                                   getApplicationData.applicationTemplate
                                           .setLocalLoginReturn(jsonObj
                                                   .toString());
                                   Intent intent = new Intent();
                                   intent.setClass(
                                           LoginMainActivity.this,
                                           MainActivity.class);
                                   startActivity(intent);
                                   // Finishing removes the login screen so back from MainActivity
                                   // does not return to it.
                                   finish();

                               }

                               @Override
                               public void onFail(int coValue) {
                                   // On failure only the code is logged and the user stays on this
                                   // screen.
                                   Debug.print("get login failure" + coValue);
                               }
                           }, LoginMainActivity.this);
               }
           } catch (Exception ex) {
               ex.printStackTrace();
           }
       }
   }
   
   public void getToken() {
       Debug.print("getToken:");
       // The token must arrive before login is attempted; an exception thrown by login is logged
       // rather than propagated.
       TTNetworkHelper.getToken(new TTNetworkListener() {

               @Override
               public void onSuccess(JSONObject jsonObj) {
                   Debug.print("get token success");
                   try {
                       login();
                   } catch (Exception ex) {
                       Debug.print(ex.toString());
                   }
               }

               @Override
               public void onFail(int coValue) {
                   // Without a token no automatic login is tried.
                   Debug.print("get token fail:" + coValue);
               }
       });
   }
}
