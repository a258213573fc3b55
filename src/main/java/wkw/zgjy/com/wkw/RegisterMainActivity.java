/*
 * Runs the new-account screen, where the user enters a name and mobile number, requests an SMS
 * code, ticks the user agreement and submits. A code request goes through checkNumber, which
 * validates the number with checkFirstString and sends the request. It then starts a ThreadShow
 * worker that posts one message per second to countdownHandler, which relabels the resend control
 * until secondsLeft reaches zero and then sets canRequestCode again. Submitting checks the number,
 * the code and the agreement, in that order, and registers with the random password in pass. On
 * success it calls login, which saves the server reply and credentials locally and opens
 * MainActivity.
 */
package wkw.zgjy.com.wkw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.CharacterUtils;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.utils.util.PlistUtils;

public class RegisterMainActivity extends BaseActivity{
	private ImageButton imageButtonBack = null;
	private TextView textView_title_bar = null;
	private LinearLayout register_ll_btn_d,register_tv_checked,register_ll_d;
	private EditText register_name,register_mob,register_code;
	private TextView code_register_main,register_tv_btn,wkw_protocol_register;
	
	/**
	 * Random 10-character string made in onCreate; it is sent as the password to both registration
	 * and the follow-up login, then stored in the user plist and in application data.
	 */
	private String pass = null;
	
	
	/**
	 * Gates the get-code tap: cleared after a valid send, and set again when the countdown reaches
	 * zero or when the number is rejected.
	 */
	private boolean canRequestCode = true;
	/**
	 * Tells which image the next tap on the agreement box will set; it is always the inverse of
	 * isChecked.
	 */
	private boolean nextTapChecks = true;
	/**
	 * Volatile because the ThreadShow worker reads it while the main thread clears it at the end
	 * of the countdown.
	 */
	private volatile boolean countdownRunning = true;
	/**
	 * Must be true before registration is sent; toggled together with nextTapChecks.
	 */
	private boolean isChecked = false;
	
	/**
	 * The current countdown worker; each ThreadShow compares itself with this field, so assigning
	 * a new thread retires any older one.
	 */
	private volatile Thread thread;
	/**
	 * Seconds shown on the resend label; checkNumber sets it to 60, each tick shows it and then
	 * decrements it, and a failed code request sets it to 0.
	 */
	private int secondsLeft;
	
	// counts the resend button down once per second
	Handler countdownHandler = new Handler() {  
        // The handler is built in a field initializer on the main thread with the default
        // constructor, so it is bound to that thread's looper and may touch views; only messages
        // with what == 1 are acted on.
        public void handleMessage(Message msg) {  
            if(msg.what == 1){  
            	if(secondsLeft>0){  
            		// The post-decrement shows the value before lowering it: starting from 60,
            		// tick 1 shows "60秒后重发" and leaves 59, tick 60 shows 1 and leaves 0, and tick
            		// 61 takes the branch below.
            		code_register_main.setText(Integer.toString(secondsLeft--)+"秒后重发");
               	}else if(secondsLeft==0){
            		code_register_main.setText("获取动态码");
            		// Clearing countdownRunning lets ThreadShow leave its loop at its next check,
            		// and setting canRequestCode allows a new request.
            		countdownRunning = false;
            		canRequestCode = true;
            	}  
            }          
        };  
    }; 
	
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		
		
		
		CharacterUtils characterUtils = new CharacterUtils();
		// Made once per screen instance, so the registration and the login that follows it send
		// the same password.
		pass = characterUtils.getRandomString(10);
		initViews();
		onClick();
	}

	private void initViews(){
		// Listens for connectivity broadcasts with the receiver inherited from BaseActivity, and
		// registers this screen with screenManager.
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectionReceiver, intentFilter);
		screenManager.pushActivity(this);
		
		imageButtonBack = (ImageButton)findViewById(R.id.btn_title_bar_back);
		textView_title_bar = (TextView)findViewById(R.id.title_bar_setting);
		textView_title_bar.setText("注册新账号");
		
		register_ll_btn_d = (LinearLayout)findViewById(R.id.register_ll_btn_d);
		register_tv_checked = (LinearLayout)findViewById(R.id.register_tv_checked);
		
		register_name = (EditText)findViewById(R.id.register_name);
		register_mob = (EditText)findViewById(R.id.register_mob);
		register_code = (EditText)findViewById(R.id.register_code);
		
		register_ll_d = (LinearLayout)findViewById(R.id.register_ll_d);
		code_register_main = (TextView)findViewById(R.id.code_register_main);
		register_tv_btn = (TextView)findViewById(R.id.register_tv_btn);
		wkw_protocol_register = (TextView)findViewById(R.id.wkw_protocol_register);
	}
	
	/**
	 * Uses the views found in initViews, so it must run after it.
	 */
	private void onClick(){
		imageButtonBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		register_tv_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 // As with every dialog here, the custom layout is put on the window after show(),
				 // and the dialog is made non-cancelable so it closes only through its own button.
				 final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
				 dlg.show();
				 dlg.setCancelable(false); 
				 Window window = dlg.getWindow();
				 window.setContentView(R.layout.code_help);
				 LinearLayout code_help_top = (LinearLayout)window.findViewById(R.id.code_help_top);
				 code_help_top.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dlg.cancel();
						} 
				 }); 
			}
		});
		
		register_ll_btn_d.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
			    // The checks run in order: mobile number format, then a non-empty code, then
			    // agreement, and each failure shows its own dialog and stops.
			    String mob = register_mob.getText().toString().trim();
				boolean isTrueFirst = checkFirstString(mob);
				if(!isTrueFirst){
					final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
					 dlg.show();
					 dlg.setCancelable(false);
					 Window window = dlg.getWindow();
				     window.setContentView(R.layout.common_dialog);
				     TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
			         TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
			         TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
			         LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
			         common_dialog_tvd.setText("提示");
			         common_dialog_toptv.setText("手机号码填写错误");
			         common_dialog_tv.setText("确认");
			         common_dialog_top.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dlg.cancel();
						} 
					});
				}else{
					if("".equals(register_code.getText().toString().trim())){
					  final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
					  dlg.show();
					  dlg.setCancelable(false);
					  Window window = dlg.getWindow();
					  window.setContentView(R.layout.common_dialog);
					  TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
					  TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
					  TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
					  LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
					  common_dialog_tvd.setText("提示");
					  common_dialog_toptv.setText("请输入动态验证码");
				      common_dialog_tv.setText("确认");
				      common_dialog_top.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dlg.cancel();
						} 
			         });
				   }else{
					  if(isChecked == false){
						  final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
						  dlg.show();
						  dlg.setCancelable(false);
						  Window window = dlg.getWindow();
						  window.setContentView(R.layout.common_dialog);
					      TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
					      TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
					      TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
					      LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
					      common_dialog_tvd.setText("提示");
						  common_dialog_toptv.setText("请同意用户协议");
					      common_dialog_tv.setText("确认");
					      common_dialog_top.setOnClickListener(new View.OnClickListener(){
						  @Override
						  public void onClick(View v) {
							dlg.cancel();
						  } 
					   });
					  }else{
						  JsonForNetwork jsonForNetwork = new JsonForNetwork();
						  // Registration sends the mobile number, code, generated password, name,
						  // an empty field, the device id and another empty field.
						  TTNetworkHelper.getDataFromServer(
								  jsonForNetwork.regLocal(
	                              register_mob.getText().toString(),register_code.getText().toString(), 
							 	  pass, register_name.getText().toString(), "", getDeviceID(), ""), new TTNetworkListener() {
									@Override
									public void onSuccess(JSONObject jsonObj) {
										Debug.print("get success:" + jsonObj);
										// Success chains straight into login with the same mobile
										// number and pass.
										login();
									}
									@Override
									public void onFail(int coValue) {
										Debug.print("get fail:"+coValue);
										final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
										dlg.show();
										dlg.setCancelable(false);
										Window window = dlg.getWindow();
										window.setContentView(R.layout.common_dialog);
									    TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
									    TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
									    TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
									    LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
									    common_dialog_tvd.setText("发生错误啦");
										common_dialog_toptv.setText("手机动态码失效");
									    common_dialog_tv.setText("知道了");
									    common_dialog_top.setOnClickListener(new View.OnClickListener(){
										    @Override
										    public void onClick(View v) {
											dlg.cancel();
										} 
									  }); 
									}
								  },RegisterMainActivity.this);
					  }
				   }
				}
			}
		});
		
		register_ll_d.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// While a countdown runs, canRequestCode is false and taps are ignored.
				if(canRequestCode){
				   checkNumber(register_mob.getText().toString().trim());
				}
			}
		});
		
		register_tv_checked.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Background image, nextTapChecks and isChecked are flipped together on each tap.
				if(nextTapChecks){
				   // Checkbox state and its image must stay paired with nextTapChecks and isChecked.
				   register_tv_checked.setBackground(getResources().getDrawable(R.drawable.checked));
				   nextTapChecks = false;
				   isChecked = true;
				}else{
				   register_tv_checked.setBackground(getResources().getDrawable(R.drawable.check));
				   nextTapChecks = true;
				   isChecked = false;
				}
			}
		});
		
		wkw_protocol_register.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	            intent.setClass(RegisterMainActivity.this, ProtocolActivity.class);
	            startActivity(intent);
			}	
		});
	}
	
	
	/**
	 * Logs in with the just-registered mobile number and pass; on success it syncs the server
	 * reply into localReturn.plist, stores credentials and opens MainActivity, and on failure
	 * shows an error.
	 */
	public void login(){
		TTNetworkHelper.getDataFromServer(jsonForNetwork.loginLocal(
						register_mob.getText().toString(),pass),new TTNetworkListener(){
			@Override
			public void onSuccess(JSONObject jsonObj) {
				Debug.print("get Login success:" + jsonObj);
				
				// success then set plist
				JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
				PlistUtils plistUtils = new PlistUtils();
				try{
			    	// Checks whether a local return plist already exists under the app's files
			    	// directory.
			    	File file = new File(getBaseContext().getFilesDir().toString()+ "/Messages/MyPictures/localReturn.plist");
					if(!file.exists()){
						// no local plist yet, write the server's return
					    plistUtils.putReturnsToPlist(jacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()),RegisterMainActivity.this.getBaseContext());
					}else if(file.exists()){
					   // Compares the string forms of the server reply and the stored return, and
					   // rewrites the plist only when they differ.
					   String tostring_net = JacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()).tostring();
					   String tostring_local = plistUtils.getLocalReturnPlist(RegisterMainActivity.this.getBaseContext()).tostring();     
					   boolean same = tostring_local.equals(tostring_net);
					   if(!same){
						   // plist not correct then write net plist
						   plistUtils.putReturnsToPlist(jacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()),RegisterMainActivity.this.getBaseContext());
				       }else{
				    	   Debug.print("读取plist文件并进行相应操作");
				       }
				    }
				}catch (Exception e) {
					Debug.print(e.toString());
				} finally {
					// Runs even if the plist step threw, so the user plist, in-memory login data
					// and the move to MainActivity all follow any successful login reply.
					try {
						 plistUtils.putLocalUserPlist(register_mob.getText().toString(), pass, RegisterMainActivity.this.getBaseContext());
				    } catch (Exception e) {
					    Debug.print(e.toString());
				   }
				   // Keep the user's login info in memory
				   ApplicationDataController.getApplicationData.applicationTemplate.setLocalLoginReturn(jsonObj.toString());
				   ApplicationDataController.getApplicationData.applicationTemplate.setUserName(register_mob.getText().toString());
				   ApplicationDataController.getApplicationData.applicationTemplate.setPassWord(pass);
				
				   Intent intent = new Intent();
				   intent.setClass(RegisterMainActivity.this, MainActivity.class);
				   startActivity(intent);
				   // Finishing removes the registration screen, so Back from MainActivity does not
				   // return to it.
				   finish();  
				}
			}
		@Override
		public void onFail(int coValue) {
			Debug.print("get fail:"+coValue);
			// Registration already succeeded by this point, so the message sends the user to log
			// in with an SMS code instead.
			showError("注册成功，但登录失败，请用手机动态码登录");
		}}, RegisterMainActivity.this);
	}
	
	/**
	 * Validates the number, sends the code request, starts the 60-second countdown and shows a
	 * confirmation; an invalid, null or empty number instead leaves requests enabled and shows a
	 * wrong-number dialog.
	 */
	public void checkNumber(String number){
		if(number != null && !"".equals(number)){
			
			boolean isTrueNumber = checkFirstString(number);
			if(isTrueNumber){
				JsonForNetwork jsonForNetwork = new JsonForNetwork();
				// The request is sent without waiting; the countdown starts and the success dialog
				// is shown at once, and a failure reply ends the countdown and shows an error.
				TTNetworkHelper.getDataFromServer(jsonForNetwork.reqCode(register_mob.getText().toString()), new TTNetworkListener() {
					@Override
					public void onSuccess(JSONObject jsonObj) {
						Debug.print("get success:" + jsonObj);
					}
					@Override
					public void onFail(int coValue) {
						Debug.print("get fail:"+coValue);
						// Zero makes the next countdown tick restore the label and set
						// canRequestCode again.
						secondsLeft = 0;
						showError("验证码发送失败");
					}
				  }, RegisterMainActivity.this);
				
				// countdownRunning must be true before the thread starts, otherwise a flag left
				// false by an earlier countdown would end the new loop at once.
				secondsLeft = 60;
				countdownRunning = true;
				// A new thread is started per send; an earlier one still sleeping ends on waking,
				// as it is no longer the current thread.
				thread = new Thread(new ThreadShow());
				thread.start();
				
				
				final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
				dlg.show();
				dlg.setCancelable(false);
				Window window = dlg.getWindow();
			    window.setContentView(R.layout.common_dialog);
			    TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
			    TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
			    TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
			    LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
			    common_dialog_tvd.setText("提示");
			    common_dialog_toptv.setText("验证码发送成功！接受短信需要约1分钟，请耐心等待");
			    common_dialog_tv.setText("确认");
			    common_dialog_top.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dlg.cancel();
				    } 
			    });
			    
			    // Cleared last, only on a valid send, so the resend control stays disabled until
			    // the countdown ends.
			    canRequestCode = false;
			    
			}else{
				canRequestCode = true;
				final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
				dlg.show();
				dlg.setCancelable(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.common_dialog);
			    TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
			    TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
			    TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
			    LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
			    common_dialog_tvd.setText("提示");
			    common_dialog_toptv.setText("手机号码填写错误");
			    common_dialog_tv.setText("确认");
			    common_dialog_top.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dlg.cancel();
					} 
			    });
			}
		}else{
			canRequestCode = true;
			final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.common_dialog);
			TextView common_dialog_tvd = (TextView)window.findViewById(R.id.common_dialog_tvd);
			TextView common_dialog_toptv = (TextView)window.findViewById(R.id.common_dialog_toptv);
			TextView common_dialog_tv = (TextView)window.findViewById(R.id.common_dialog_tv);
			LinearLayout common_dialog_top = (LinearLayout)window.findViewById(R.id.common_dialog_top);
			common_dialog_tvd.setText("提示");
			common_dialog_toptv.setText("手机号码填写错误");
			common_dialog_tv.setText("确认");
			common_dialog_top.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dlg.cancel();
				} 
			});
		}
	}
	
	/**
	 * Shows a failure in the common dialog.
	 */
	private void showError(String text){
		final AlertDialog dlg = new AlertDialog.Builder(RegisterMainActivity.this).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.common_dialog);
		((TextView)window.findViewById(R.id.common_dialog_tvd)).setText("发生错误啦");
		((TextView)window.findViewById(R.id.common_dialog_toptv)).setText(text);
		((TextView)window.findViewById(R.id.common_dialog_tv)).setText("知道了");
		window.findViewById(R.id.common_dialog_top).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.cancel();
			} 
		});
	}
	
	/**
	 * Returns true only for an 11-character string whose first character parses as the digit 1:
	 * "12345678901" passes, "22345678901" and "1234" fail, and a non-digit first character throws
	 * NumberFormatException and yields false. Only the first character and the length are
	 * examined.
	 */
	public boolean checkFirstString(String number){
		List<String> stringList = new ArrayList<String>(); 
		boolean isTrueNumber = false;
		if(!"".equals(number)){
			char[] chars = number.toCharArray();
				for(int i=0;i<chars.length;i++){
					stringList.add(String.valueOf(chars[i]));
				}
				try{
					// Parses just the first one-character string; a value such as "a" or "-"
					// throws and is caught below.
					int first = Integer.parseInt(stringList.get(0)); // first number
					if(first==1 && stringList.size() == 11){
					   isTrueNumber = true;	
					}else{
					   isTrueNumber = false;
				    }
				}catch(java.lang.NumberFormatException ex){
					ex.printStackTrace();
					isTrueNumber = false;
				}
		}else{
			isTrueNumber = false;
		}
		return isTrueNumber;
	}
	
	/**
	 * Posts a tick to the handler once per second until countdownRunning is cleared, a newer
	 * countdown thread replaces it, or the screen is finishing.
	 */
	class ThreadShow implements Runnable{
		public void run() {
			// Stops once countdownRunning is cleared, a newer worker has replaced this one in
			// thread, or the activity is finishing.
			while (countdownRunning && thread == Thread.currentThread() && !isFinishing()) { 
				// Sleeping first puts the first tick one second after the start; any exception,
				// interruption included, is logged and the loop goes on.
				try {Thread.sleep(1000);
				    Message msg = new Message();
				    msg.what = 1; // set message type  
				    countdownHandler.sendMessage(msg);
				} catch (Exception e) {
				    e.printStackTrace();
				    System.out.println("thread error...");
				}
    	    }
	    }	
	}
}
