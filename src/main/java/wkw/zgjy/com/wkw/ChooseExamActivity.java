/*
 * Exam picker: it builds the list rows from the types array through AppUtils.getExamNameByType. A
 * tap returns the chosen type under "examType" with RESULT_OK and closes the screen. Like the
 * other screens, it registers the connectivity receiver and joins the shared screen stack in init,
 * before onClick wires the handlers.
 */
package wkw.zgjy.com.wkw;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import wkw.zgjy.com.utils.mywidget.BaseActivity;
import wkw.zgjy.com.utils.util.AppUtils;

/**
 * Lists the exams of the main screen; a pick returns its type as "examType" (RESULT_OK).
 */
public class ChooseExamActivity extends BaseActivity {
    // the main screen's exams, in its order: SAT, TOEFL, 中考, 高考, 雅思, 四级, 六级, 专四
    private static final int[] types = {1, 2, 6, 5, 7, 3, 4, 8};
    /**
     * Static, so each new instance of the screen overwrites them.
     */
    private static ImageButton imageButtonBack = null;
    private static TextView textView_title_bar = null;
    private static ListView choose_exam_lv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_exam);
        init();
        onClick();
    }

    private void init() {
        //监听网络连接变化的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
        screenManager.pushActivity(this);
        imageButtonBack = (ImageButton) findViewById(R.id.btn_title_bar_back);
        textView_title_bar = (TextView) findViewById(R.id.title_bar_setting);
        textView_title_bar.setText(getString(R.string.choose_exam));
        choose_exam_lv = (ListView) findViewById(R.id.choose_exam_lv);
        // names[i] is the label for types[i], so list position i maps back to types[i] on a tap.
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = AppUtils.getExamNameByType(types[i]);
        }
        // Each row uses listview_item, which ArrayAdapter needs to be a TextView.
        choose_exam_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_item, names));
    }

    private void onClick() {
        imageButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and
                // no examType.
                finish();
            }
        });
        choose_exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes types directly: the third row (position 2) returns type 6.
                data.putExtra("examType", types[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
