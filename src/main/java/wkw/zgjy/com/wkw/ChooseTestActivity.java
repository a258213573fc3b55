/*
 * Lets the user pick an exam type and an exam date, then follows that exam on the server. The type
 * comes from the cache key "type" or from the ChooseExamActivity result. The date comes from
 * ExamTimeDialogFragment, which reads the exam list from a compressed asset, marks the dates for
 * that type on a calendar and reports the eid of the day clicked. The confirm button sends
 * followExam only once eid is positive. On success it caches the eid per template and refreshes
 * every registered main view, and changing the type resets eid to -1.
 */
package wkw.zgjy.com.wkw;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wkw.zgjy.com.utils.extendedcalendarview.Day;
import wkw.zgjy.com.utils.extendedcalendarview.ExtendedCalendarView;
import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;
import wkw.zgjy.com.utils.util.ACache;
import wkw.zgjy.com.utils.util.AppUtils;
import wkw.zgjy.com.utils.util.AppUtils.Exam_Type;
import wkw.zgjy.com.utils.util.ApplicationDataController;
import wkw.zgjy.com.utils.util.Debug;
import wkw.zgjy.com.utils.util.EncryptDecryptUtil;
import wkw.zgjy.com.utils.viewrefresh.MainViewRefresh;

public class ChooseTestActivity extends BaseActivity implements ApplicationDataController{
    /**
     * Static view fields are shared across instances and are rebound by each init.
     */
    private static ImageButton imageButtonBack = null;
    private static TextView textView_title_bar = null;
    private static TextView choose_test_btn_top=null;
    private static TextView choose_test_btn_down=null;
    private static RelativeLayout choose_exam_type_layout = null;
    private static RelativeLayout choose_exam_time_layout = null;
    private static RelativeLayout btn_rl_choose_test = null;
    /**
     * SAT is only the starting value; init replaces it with a cached type when one exists.
     */
    private int examType = Exam_Type.ExamTypeSAT;
    //default eid
    private int eid = -1;
    private ACache mCache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_test);
        mCache = ACache.get(this);
        init();
        onClick();
        // A date dialog the system restores (rotation, process restart) has lost its exam type and
        // listener, so it is closed and opened anew
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("ExamTimeDialog");
        // The tag matches the one used by dialog.show, so this finds only the exam-date dialog.
        if (dialog != null) {
            dialog.dismiss();
            choose_exam_time_layout.performClick();
        }
    }

    private void init() {
        //监听网络连接变化的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
        screenManager.pushActivity(this);
        imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
        choose_test_btn_top=(TextView) findViewById(R.id.choose_test_btn_top);
        choose_test_btn_down=(TextView) findViewById(R.id.choose_test_btn_down);
        textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
        textView_title_bar.setText(getString(R.string.choose_exam));
        choose_exam_type_layout = (RelativeLayout) findViewById(R.id.choose_exam_type_layout);
        choose_exam_time_layout = (RelativeLayout) findViewById(R.id.choose_exam_time_layout);
        btn_rl_choose_test=(RelativeLayout)findViewById(R.id.btn_rl_choose_test);

        //first get local examType
        mCache = ACache.get(this);
        // The type is cached as text, so a non-numeric value makes Integer.parseInt throw and
        // onCreate fails.
        String cacheType = mCache.getAsString("type");//从缓存中获取应用类型
        if(cacheType!=null)
            examType = Integer.parseInt(cacheType);
        choose_test_btn_top.setText(AppUtils.getExamNameByType(examType));
        // The date label starts unselected, matching the initial eid of -1.
        choose_test_btn_down.setText("未选择");
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // The break sits inside the if, so a RESULT_OK with another request code falls through to
        // default and does nothing.
        switch(resultCode){
            case RESULT_OK:
                if(requestCode==1){
                    // Bundle.getInt yields 0 if the extra is missing.
                    int _examType = data.getExtras().getInt("examType");
                    // A chosen date belongs to one type's exam list, so switching type (for
                    // example SAT to TOEFL) clears eid and the label; picking the same type keeps
                    // them.
                    if(examType!=_examType){
                        eid = -1;
                        choose_test_btn_down.setText("未选择");
                    }
                    examType = _examType;
                    choose_test_btn_top.setText(AppUtils.getExamNameByType(examType));
                    break;
                }
            default:
                break;
        }
    }

    private void onClick() {
        imageButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_rl_choose_test.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An esid is set only for SAT and TOEFL; any other type sends 0.
                if(eid > 0){
                    int esid = 0;
                    if(examType == Exam_Type.ExamTypeSAT){
                        esid = 101000002;
                    }else if(examType == Exam_Type.ExamTypeTOEFL){
                        esid = 102000004;
                    }
                    JsonForNetwork jsonForNetwork = new JsonForNetwork();
                    // The callback reads the fields examType and eid when it runs, not values
                    // captured at click time.
                    TTNetworkHelper.getDataFromServer(jsonForNetwork.followExam(eid,esid), new TTNetworkListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            Debug.print(jsonObj.toString());
                            //保存eid
                            mCache.put(MainActivity.getTemplateName(examType) + "eid", String.valueOf(eid));
                            // The live examData is updated only when the chosen type is the
                            // application's current template type; otherwise only the cache
                            // changes.
                            if (examType == getApplicationData.applicationTemplate.getType()) {
                                getApplicationData.examData.setEid(eid);
                            }
                            // Every registered MainViewRefresh gets onViewRefresh(true) so the
                            // main screens redraw with the new exam.
                            for (MainViewRefresh refresh : MainActivity.mainViewRefreshs) {
                                refresh.onViewRefresh(true);
                            }
                        }

                        @Override
                        public void onFail(int coValue) {
                        }
                    }, ChooseTestActivity.this);
                }
            }
        });

        choose_exam_type_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ChooseTestActivity.this, ChooseExamActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        choose_exam_time_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the current examType, so it lists only that type's
                // dates.
                ExamTimeDialogFragment dialog = ExamTimeDialogFragment
                        .newInstance(ChooseTestActivity.this, examType);

                dialog.setOnDayClickListener(new ExamTimeDialogFragment.OnDayClickListener() {
                    @Override
                    public void onDayClicked(int year,int month,int day,int eid) {
                        Calendar calendar = Calendar.getInstance();
                        // The listener's month is 1-based and Calendar.set needs a 0-based month.
                        // For example, January arrives as 1 and is set as 0.
                        calendar.set(year, month - 1, day);
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        choose_test_btn_down.setText(format.format(calendar.getTime()));
                        // The outer field is assigned explicitly because the parameter of the same
                        // name shadows it.
                        ChooseTestActivity.this.eid = eid;
                    }
                });
                // Using this tag lets onCreate find and reopen the dialog after the system
                // recreates the activity.
                dialog.show(getFragmentManager(), "ExamTimeDialog");
            }
        });
    }

    /**
     * 选择考试时间对话框
     *
     */
    public static class ExamTimeDialogFragment extends DialogFragment {
        /**
         * _activity and _examType are set only by newInstance and are not saved in the fragment
         * arguments. A fragment the system recreates through its no-argument constructor therefore
         * has null and 0 here.
         */
        private Activity _activity;

        private int _examType;

        /**
         * examIdList runs parallel to examTimeList: index i in both describes the same exam.
         */
        private List examIdList;

        public static ExamTimeDialogFragment newInstance(Activity activity, int examType) {

            ExamTimeDialogFragment newFragment = new ExamTimeDialogFragment();

            newFragment._activity = activity;

            newFragment._examType = examType;
            return newFragment;
        }


        public interface OnDayClickListener {
            void onDayClicked(int year,int month,int day, int eid);
        }

        private OnDayClickListener dayListener;

        /**
         * 设置选中日期监听器
         *
         * @param listener
         */
        public void setOnDayClickListener(OnDayClickListener listener) {
            dayListener = listener;
        }

        private List examTimeList = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 加载考试时间
            examTimeList = new ArrayList();
            examIdList = new ArrayList();
            try {
                // The asset is a plist whose "exam" dictionary holds, under "val", Base64
                // compressed text. Once decompressed, that text is a JSON array of exam objects.
                InputStream in = getResources().getAssets().open("templates.plist");
                NSDictionary plist = (NSDictionary) PropertyListParser.parse(in);
                in.close();
                NSDictionary exam = (NSDictionary) plist.get("exam");
                String examVal = exam.get("val").toString();
                String uncompress = EncryptDecryptUtil.decompressStringFromBase64(examVal);

                JSONTokener jsonParser = new JSONTokener(uncompress);
                JSONArray examList = (JSONArray) jsonParser.nextValue();
                for (int i = 0; i < examList.length(); i++) {
                    JSONObject exa = (JSONObject) examList.get(i);
                    // Only exams of this dialog's type are kept, with b_time and eid appended at
                    // the same index.
                    if (exa.getInt("type") == _examType) {

                        examTimeList.add(exa.getString("b_time"));
                        examIdList.add(exa.getInt("eid"));
                    }
                }
            } catch (Exception ex) {
                Debug.print(ex.toString());
            }
            View view = inflater.inflate(R.layout.choose_exam_time, container);
            ExtendedCalendarView calender = (ExtendedCalendarView) view
                    .findViewById(R.id.calendar);
            // The calendar gets the raw b_time strings to mark selectable days.
            calender.setChooseDays(examTimeList);

            calender.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
                @Override
                public void onDayClicked(AdapterView<?> adapter, View view,
                                         int position, long id, Day day) {
                    int eid  = getChooseDay(day.getYear(), day.getMonth(), day.getDay());//选择一个可以添加的考试或随访
                    // Days without an exam give -1, so the click is ignored and the dialog stays
                    // open.
                    if(eid > 0){
                        Debug.print("choose exam day");
                        if (dayListener != null) {
                            // day.getMonth() is 0-based, so 1 is added before reporting to the
                            // listener.
                            dayListener.onDayClicked(day.getYear(), day.getMonth() + 1, day.getDay(), eid);
                        }
                        ExamTimeDialogFragment.this.dismiss();
                    }
                }
            });

            return view;
        }

        /**
         * 是否选中可以增加考试的日子
         *
         * @param year
         * @param month 从0开始的月份
         * @param day
         * @return 选中日期对应的考试eid
         */
        private int getChooseDay(int year, int month, int day) {

            // A null list or a non-positive year or day, or a negative month, skips the search and
            // returns -1.
            if (examTimeList != null && year > 0 && month >= 0 && day > 0) {
                for (int i = 0; i < examTimeList.size(); i++) {
                    String dayStr = (String) examTimeList.get(i);
                    Debug.print(dayStr);
                    // b_time must match this pattern; entries that fail to parse are skipped by
                    // the empty catch.
                    DateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = formatter.parse(dayStr);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        // Calendar.MONTH is 0-based like the month parameter. For example, a
                        // b_time in March gives MONTH 2 and matches a calendar click with month 2.
                        if (year == calendar.get(Calendar.YEAR)
                                && month == calendar.get(Calendar.MONTH)
                                && day == calendar.get(Calendar.DAY_OF_MONTH)) {
                            // If two exams fall on the same day, the one listed first wins.
                            return (Integer) examIdList.get(i);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            //没有选中时返回-1
            return -1;
        }
    }
}
