/*
 * Presents a phone-number sign-in screen as a ShareSDK FakeActivity and also handles sign-in
 * through a third-party platform. The phone path starts with a tap that runs checkNumber, which
 * requests an SMS code and starts a 60-second countdown. A second tap runs resetPwd, which sends
 * the number, the code and a random 10-character password; on success it calls login, which caches
 * the server reply and the credentials and opens MainActivity. The platform path runs from
 * authorize through the SDK callbacks and handler messages to handleMessage and then
 * loginPlatform, which posts the platform's user id, name and icon with the device's ANDROID_ID. A
 * background ThreadShow loop and countdownHandler share the countdown state: the loop ticks once a
 * second, and the handler updates the label and re-enables code requests at zero.
 */
package wkw.zgjy.com.utils.mywidget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import wkw.zgjy.com.R;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.CharacterUtils;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.JacksonJsonUtil;
import wkw.zgjy.com.utils.util.OnLoginListener;
import wkw.zgjy.com.utils.util.PlistUtils;
import wkw.zgjy.com.wkw.MainActivity;

/**
 * Implements Handler.Callback for the authorization messages, PlatformActionListener for the
 * ShareSDK callbacks, and View.OnClickListener for every click target wired in onCreate. onCreate
 * must build the UI before any click or network callback reads the view fields.
 */
public class ThirdPartyLogin extends FakeActivity implements Handler.Callback, PlatformActionListener, View.OnClickListener, ApplicationDataController {
    private EditText login_login_in_mob, login_login_in_code;
    private LinearLayout login_ll_btn_d, login_ll_d;
    private TextView login_ll_tv, login_tv_btn;
    private ImageButton imageButtonBack = null;
    private TextView textView_title_bar = null;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Static, so every instance of this class shares the value that loginPlatform sends as the
     * platform code and that putUserIntoPlist stores.
     */
    private static int platform = 0;
    /**
     * Static holder for the platform passed to authorize. loginPlatform reads its database fields,
     * so authorize must run before a completion message is handled.
     */
    private static Platform platforms = null;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    /**
     * Volatile because the ThreadShow worker reads it while countdownHandler clears it from its
     * own thread; once it is false, the loop ends at its next check.
     */
    private volatile boolean countdownRunning = true;
    private Handler handler;
    /**
     * Identity of the current countdown worker. Each worker keeps looping only while it is still
     * the thread stored here, so starting a new worker retires the old one.
     */
    private volatile Thread thread;
    /**
     * Seconds shown on the resend label. It is set to 60 on a code request, lowered by one on each
     * tick in countdownHandler, and forced to 0 when the code request fails.
     */
    private int secondsLeft;
    private OnLoginListener signupListener;
    /**
     * Gate for the code-request tap. It is cleared once a code is requested and set again when the
     * countdown reaches zero or the number is rejected.
     */
    private boolean canRequestCode = true;
    public BroadcastReceiver connectionReceiver;
    /**
     * Password generated once per screen in onCreate. It is sent with the reset request and then
     * with the login request, and it is finally saved with the phone number.
     */
    private String pass = null;
    /**
     * Builds the request payloads for every server call made in this class.
     */
    JsonForNetwork jsonForNetwork = new JsonForNetwork();

    public void setOnLoginListener(OnLoginListener l) {
        signupListener = l;
    }

    /**
     * Builds the screen in order: it creates the password and the Handler bound to the calling
     * thread's looper, inflates the layout, wires the click targets to onClick, and keeps the
     * views whose text is read later.
     */
    public void onCreate() {
        CharacterUtils characterUtils = new CharacterUtils();
        pass=characterUtils.getRandomString(10);
        handler = new Handler(this);
        activity.setContentView(R.layout.login_login_in);
        activity.findViewById(R.id.login_ll_btn_d).setOnClickListener(this);
        activity.findViewById(R.id.login_ll_d).setOnClickListener(this);
        activity.findViewById(R.id.login_ll_btn_d).setOnClickListener(this);
        activity.findViewById(R.id.btn_title_bar_back).setOnClickListener(this);
        activity.findViewById(R.id.login_tv_btn).setOnClickListener(this);
        login_login_in_mob = (EditText) activity.findViewById(R.id.login_login_in_mob);
        login_login_in_code = (EditText) activity.findViewById(R.id.login_login_in_code);
        login_ll_tv = (TextView) activity.findViewById(R.id.login_ll_tv);
        textView_title_bar = (TextView) activity.findViewById(R.id.title_bar_setting);
        textView_title_bar.setText("登录万考王");
        // The translucent status and navigation flags exist from API 19, so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * Dispatches taps by view id: the code-request area, the help link, the submit button and the
     * back button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_ll_d:
                // Ignored while a countdown runs, so repeated taps cannot request another code
                // before the label resets.
                if (canRequestCode) {
                    String number = login_login_in_mob.getText().toString().trim();
                    //手机号判断
                    checkNumber(number);
                }

                break;
            case R.id.login_tv_btn:
                // Help dialog using the code_help layout; the back key cannot dismiss it, only a
                // tap on its top area.
                final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
                dlg.show();
                dlg.setCancelable(false);
                Window window = dlg.getWindow();
                window.setContentView(R.layout.code_help);
                LinearLayout code_help_top = (LinearLayout) window.findViewById(R.id.code_help_top);
                code_help_top.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                break;
            // Submit runs two checks in order, the number format and then a non-empty code, and
            // calls resetPwd only when both pass.
            case R.id.login_ll_btn_d:
                if (!checkFirstString(login_login_in_mob.getText().toString().trim())) {

                    final AlertDialog dlgShow = new AlertDialog.Builder(getContext()).create();
                    dlgShow.show();
                    dlgShow.setCancelable(false);
                    Window windowShow = dlgShow.getWindow();
                    windowShow.setContentView(R.layout.common_dialog);
                    TextView common_dialog_tvd = (TextView) windowShow.findViewById(R.id.common_dialog_tvd);
                    TextView common_dialog_toptv = (TextView) windowShow.findViewById(R.id.common_dialog_toptv);
                    TextView common_dialog_tv = (TextView) windowShow.findViewById(R.id.common_dialog_tv);
                    LinearLayout common_dialog_top = (LinearLayout) windowShow.findViewById(R.id.common_dialog_top);
                    common_dialog_tvd.setText("提示");
                    common_dialog_toptv.setText("手机号码填写错误");
                    common_dialog_tv.setText("确认");
                    common_dialog_top.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dlgShow.cancel();
                        }
                    });
                    // This break leaves the whole switch, so an invalid number never reaches the
                    // code check.
                    break;
                }
                // Only checks that the code is not empty; the server decides in resetPwd whether
                // it is correct.
                if (!"".equals(login_login_in_code.getText().toString().trim())) {
                     resetPwd();
                }else{
                    final AlertDialog dlgShow = new AlertDialog.Builder(getContext()).create();
                    dlgShow.show();
                    dlgShow.setCancelable(false);
                    Window windowShow = dlgShow.getWindow();
                    windowShow.setContentView(R.layout.common_dialog);
                    TextView common_dialog_tvd = (TextView) windowShow.findViewById(R.id.common_dialog_tvd);
                    TextView common_dialog_toptv = (TextView) windowShow.findViewById(R.id.common_dialog_toptv);
                    TextView common_dialog_tv = (TextView) windowShow.findViewById(R.id.common_dialog_tv);
                    LinearLayout common_dialog_top = (LinearLayout) windowShow.findViewById(R.id.common_dialog_top);
                    common_dialog_tvd.setText("提示");
                    common_dialog_toptv.setText("请输入验证码");
                    common_dialog_tv.setText("确认");
                    common_dialog_top.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dlgShow.cancel();
                        }
                    });
                    break;
                }
                break;
            case R.id.btn_title_bar_back:
                finish();
                System.out.println("1111111111111111");
                break;
            default:
                break;
        }
    }

    /**
     * Starts platform sign-in. It records the platform for loginPlatform, routes that platform's
     * callbacks to this object and asks it for the user's info; results arrive in onComplete,
     * onError or onCancel.
     */
    public void authorize(Platform plat) {
        platforms = plat;
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only user-info results are relayed. They go through the handler so the toast and
        // loginPlatform run on the thread that owns the handler, whatever thread the SDK calls
        // back on.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
               // The stack trace is printed for every failing action, not only user-info.
               t.printStackTrace();
    }

    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Turns the three authorization messages into toasts, and only completion goes on to
     * loginPlatform. Returning false lets the Handler's own handleMessage run as well, which for a
     * Handler built with a callback is the empty default.
     */
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_AUTH_CANCEL: {
                Toast.makeText(activity, R.string.auth_cancel,
                        Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(activity, R.string.auth_error,
                        Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(activity, R.string.auth_complete,
                        Toast.LENGTH_SHORT).show();
                loginPlatform();
            }
            break;
        }
        return false;
    }

    /**
     * 显示登录
     */
    public void show(Context context) {
        // ShareSDK is initialized with the given context before FakeActivity.show opens this
        // screen, so the SDK is ready before onCreate and any authorize call.
        initSDK(context);
        super.show(context, null);
    }

    /**
     * 启动SDK
     */
    private void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 注册登录函数
     */

    public void login() {
        // Logs in with the typed number and the generated password. resetPwd calls this only after
        // the server accepts the code, so the password sent here is the one just set there.
        TTNetworkHelper.getDataFromServer(jsonForNetwork.loginLocal(login_login_in_mob.getText().toString(),pass), new TTNetworkListener(){

            public void onSuccess(JSONObject jsonObj) {
                Debug.print("get Login success:" +jsonObj);
                JacksonJsonUtil jacksonJsonUtil = new JacksonJsonUtil();
                PlistUtils plistUtils = new PlistUtils();
                try {
                    // The cached server reply is stored at
                    // filesDir/Messages/MyPictures/localReturn.plist.
                    File file = new File(getContext().getFilesDir().toString() + "/Messages/MyPictures/localReturn.plist");
                    // With no cache, the parsed reply is written. Otherwise the tostring() forms
                    // of the fresh and cached objects are compared, and the file is rewritten only
                    // when they differ.
                    if(!file.exists()) {
                        plistUtils.putReturnsToPlist(jacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()), getContext());
                    }else if(file.exists()) {
                        String net = jacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()).tostring();
                        String local = plistUtils.getLocalReturnPlist(getContext()).tostring();
                        boolean same = local.equals(net);
                        if(!same) {
                                plistUtils.putReturnsToPlist(jacksonJsonUtil.jsonToLocalReturn(jsonObj.toString()), getContext());
                        }else{
                            Debug.print("读取plist文件并进行相应操作");
                        }
                    }
                }catch(Exception ex){
                     Debug.print(ex.toString());
                }finally{
                    // Runs whether or not the cache step threw. The credentials are saved to the
                    // plist and copied into the shared application data, then MainActivity is
                    // opened and this screen finishes.
                    try{
                        plistUtils.putLocalUserPlist(login_login_in_mob.getText().toString(), pass, getContext());
                    }catch (Exception e){
                         Debug.print(e.toString());
                    }
                    //获取到数据后存到另一个javabean方便后续调用

                    ApplicationDataController.getApplicationData.applicationTemplate.setLocalLoginReturn(jsonObj.toString());
                    ApplicationDataController.getApplicationData.applicationTemplate.setUserName(login_login_in_mob.getText().toString());
                    ApplicationDataController.getApplicationData.applicationTemplate.setPassWord(pass);
                    //获取到数据后跳转到下一个页面
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // Every failure code gets the same dialog, which asks the user to fetch a new code.
            public void onFail(int coValue) {
                Debug.print("get fail:" + coValue);
                showError("登录失败，请重新获取验证码");
            }
        }, getContext());
    }

    /**
     * 第三方平台登录后台
     */
    public void loginPlatform() {
        // ANDROID_ID is sent as the device identifier, along with the user id, name and icon read
        // from the platform's database.
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        TTNetworkHelper.getDataFromServer(jsonForNetwork.logPlatform(platforms.getDb().getUserId(), platforms.getDb().getUserName(), platforms.getDb().getUserIcon(), device, platform), new TTNetworkListener() {

            public void onSuccess(JSONObject jsonObj) {
                Debug.print("get platform login success:" + jsonObj);
                // A failure to save the user is only printed; the navigation to MainActivity below
                // still happens.
                try {
                    //  用户信息保关键，先把这些信息转成string存入Plist
                    PlistUtils plistUtils = new PlistUtils();
                    plistUtils.putUserIntoPlist(platforms.getDb().getUserId(), platforms.getDb().getUserName(), platforms.getDb().getUserIcon(), platform, getContext());
                } catch (Exception ex) {
                     ex.printStackTrace();
                }
                System.out.println("userID========>" + platforms.getDb().getUserId());
                System.out.println("nickName========>" + platforms.getDb().getUserName());
                System.out.println("headURL========>" + platforms.getDb().getUserIcon());
                System.out.println("platform========>" + platform);
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                startActivity(intent);
                finish();
            }

            // A failure shows the same auth_error toast used for authorization errors and leaves
            // the screen open.
            public void onFail(int coValue) {
                Debug.print("get platform login fail:" + coValue);
                Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
        }, getContext());
    }

    /**
     * Sends the number, the code and the generated password. Success chains straight into login;
     * failure shows a dialog for the codes handled below.
     */
    public void resetPwd() {
       TTNetworkHelper.getDataFromServer(jsonForNetwork.resetPassword(login_login_in_mob.getText().toString(),login_login_in_code.getText().toString(),pass), new TTNetworkListener() {

            public void onSuccess(JSONObject jsonObj) {
                Debug.print("reset pwd success:" +jsonObj);
                //密码重置成功后直接进行登录
                login();
            }

            public void onFail(int coValue) {
                Debug.print("reset get fail:" + coValue);
                      // 104 shows the account-not-registered dialog, and 131 or 132 shows the
                      // code-expired dialog; any other code is only logged.
                      if(104==coValue) {
                          final AlertDialog resetPwd = new AlertDialog.Builder(getContext()).create();
                          resetPwd.show();
                          resetPwd.setCancelable(false);
                          Window windowShow = resetPwd.getWindow();
                          windowShow.setContentView(R.layout.common_dialog);
                          TextView common_dialog_tvd = (TextView) windowShow.findViewById(R.id.common_dialog_tvd);
                          TextView common_dialog_toptv = (TextView) windowShow.findViewById(R.id.common_dialog_toptv);
                          TextView common_dialog_tv = (TextView) windowShow.findViewById(R.id.common_dialog_tv);
                          LinearLayout common_dialog_top = (LinearLayout) windowShow.findViewById(R.id.common_dialog_top);
                          common_dialog_tvd.setText("发生错误啦");
                          common_dialog_toptv.setText("账号未注册");
                          common_dialog_tv.setText("知道了");
                          common_dialog_top.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                  resetPwd.cancel();
                              }
                          });
                      }else if(131==coValue||132==coValue){
                          final AlertDialog resetCode = new AlertDialog.Builder(getContext()).create();
                          resetCode.show();
                          resetCode.setCancelable(false);
                          Window windowShow = resetCode.getWindow();
                          windowShow.setContentView(R.layout.common_dialog);
                          TextView common_dialog_tvd = (TextView) windowShow.findViewById(R.id.common_dialog_tvd);
                          TextView common_dialog_toptv = (TextView) windowShow.findViewById(R.id.common_dialog_toptv);
                          TextView common_dialog_tv = (TextView) windowShow.findViewById(R.id.common_dialog_tv);
                          LinearLayout common_dialog_top = (LinearLayout) windowShow.findViewById(R.id.common_dialog_top);
                          common_dialog_tvd.setText("发生错误啦");
                          common_dialog_toptv.setText("手机动态码失效");
                          common_dialog_tv.setText("知道了");
                          common_dialog_top.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                  resetCode.cancel();
                              }
                          });
                      }
            }
        }, getContext());
    }

    //手机发送验证码
    public void checkNumber(String number) {
        // Has three outcomes. Empty input and a badly formed number both show the wrong-number
        // dialog and keep code requests enabled; a well-formed number sends the request and starts
        // the countdown.
        if (number != null && !"".equals(number)) {
            //次方法，判断手机开始数字，长度
            if (checkFirstString(number)) {
                // The request is asynchronous. The countdown and the sent dialog below start at
                // once, without waiting for the reply.
                TTNetworkHelper.getDataFromServer(jsonForNetwork.reqCode(login_login_in_mob.getText().toString()), new TTNetworkListener() {

                    public void onSuccess(JSONObject jsonObj) {
                        Debug.print("get success:" + jsonObj.toString());
                    }

                    public void onFail(int coValue) {
                        Debug.print("get fail:" + coValue);
                        //发送失败，结束倒计时
                        secondsLeft = 0;
                        showError("验证码发送失败");
                    }
                }, getContext());
                // Starts a fresh countdown: 60 seconds, the running flag set, and a new worker
                // stored in thread, so any earlier worker stops at its next check.
                secondsLeft = 60;
                countdownRunning = true;
                thread = new Thread(new ThreadShow());
                thread.start();
                final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
                dlg.show();
                dlg.setCancelable(false);
                Window window = dlg.getWindow();
                window.setContentView(R.layout.common_dialog);
                TextView common_dialog_tvd = (TextView) window.findViewById(R.id.common_dialog_tvd);
                TextView common_dialog_toptv = (TextView) window.findViewById(R.id.common_dialog_toptv);
                TextView common_dialog_tv = (TextView) window.findViewById(R.id.common_dialog_tv);
                LinearLayout common_dialog_top = (LinearLayout) window.findViewById(R.id.common_dialog_top);
                common_dialog_tvd.setText("提示");
                common_dialog_toptv.setText("验证码发送成功！接受短信需要约1分钟，请耐心等待");
                common_dialog_tv.setText("确认");
                common_dialog_top.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                // Requests are disabled only after the dialog is built; countdownHandler turns
                // them back on at zero.
                canRequestCode = false;
            } else {
                canRequestCode = true;
                final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
                dlg.show();
                dlg.setCancelable(false);
                Window window = dlg.getWindow();
                window.setContentView(R.layout.common_dialog);
                TextView common_dialog_tvd = (TextView) window.findViewById(R.id.common_dialog_tvd);
                TextView common_dialog_toptv = (TextView) window.findViewById(R.id.common_dialog_toptv);
                TextView common_dialog_tv = (TextView) window.findViewById(R.id.common_dialog_tv);
                LinearLayout common_dialog_top = (LinearLayout) window.findViewById(R.id.common_dialog_top);
                common_dialog_tvd.setText("提示");
                common_dialog_toptv.setText("手机号码填写错误");
                common_dialog_tv.setText("确认");
                common_dialog_top.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
            }
        } else {
            canRequestCode = true;
            final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
            dlg.show();
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.common_dialog);
            TextView common_dialog_tvd = (TextView) window.findViewById(R.id.common_dialog_tvd);
            TextView common_dialog_toptv = (TextView) window.findViewById(R.id.common_dialog_toptv);
            TextView common_dialog_tv = (TextView) window.findViewById(R.id.common_dialog_tv);
            LinearLayout common_dialog_top = (LinearLayout) window.findViewById(R.id.common_dialog_top);
            common_dialog_tvd.setText("提示");
            common_dialog_toptv.setText("手机号码填写错误");
            common_dialog_tv.setText("确认");
            common_dialog_top.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }

    }

    //出错提示框
    private void showError(String text) {
        // Shows the common_dialog layout with a fixed title, a fixed button text and the given
        // message. A tap on the button area closes it, and setCancelable(false) stops the back key
        // from dismissing it.
        final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
        dlg.show();
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.common_dialog);
        ((TextView) window.findViewById(R.id.common_dialog_tvd)).setText("发生错误啦");
        ((TextView) window.findViewById(R.id.common_dialog_toptv)).setText(text);
        ((TextView) window.findViewById(R.id.common_dialog_tv)).setText("知道了");
        window.findViewById(R.id.common_dialog_top).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    //手机号码判断
    public boolean checkFirstString(String number) {
        // A number is valid only if it has exactly 11 characters and the first parses as the digit
        // 1; the other characters are only counted. For example, 13812345678 passes, 23812345678
        // fails on its first digit, 1381234567 fails on length, and a leading letter throws
        // NumberFormatException and fails.
        List<String> stringList = new ArrayList<String>();
        boolean isTrueNumber = false;
        if (!"".equals(number)) {
            char[] chars = number.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                stringList.add(String.valueOf(chars[i]));
            }
            try {
                if (Integer.parseInt(stringList.get(0)) == 1 && stringList.size() == 11) {
                    isTrueNumber = true;
                } else {
                    isTrueNumber = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                isTrueNumber = false;
            }

        }else{
            isTrueNumber=false;
        }
        return isTrueNumber;
    }

    /**
     * 验证码倒计时，更新按钮文字
     */

    Handler countdownHandler = new Handler() {
        // Each message whose what is 1 is one tick posted by ThreadShow. The no-argument Handler
        // binds to the looper of the thread that constructs this object.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (secondsLeft > 0) {
                    // The post-decrement shows the current value and then lowers it. Starting from
                    // 60, the label reads 60, 59 and so on down to 1 over sixty ticks, which
                    // leaves secondsLeft at 0.
                    login_ll_tv.setText(Integer.toString(secondsLeft--) + "秒后重发");

                } else if (secondsLeft == 0) {
                    countdownRunning = false;
                    login_ll_tv.setText("获取动态码");
                    canRequestCode = true;
                }
            }
        }
    };

    /**
     * Countdown worker that sleeps one second and posts a tick. It repeats until the countdown
     * ends, a newer worker replaces it, or the activity is finishing.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            //新的倒计时开始或页面关闭后，旧线程结束
            while (countdownRunning && thread == Thread.currentThread() && !activity.isFinishing()) {
                try {
                    // The loop conditions are checked only before each sleep, so one tick can
                    // still be posted after a stop; at secondsLeft 0 that tick only repeats the
                    // reset.
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    countdownHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("thread error...");

                }
            }
        }

    }
}
