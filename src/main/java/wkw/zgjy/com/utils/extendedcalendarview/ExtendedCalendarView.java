/*
 * Builds a month calendar view entirely in code: a header row with prev and next buttons, a
 * Sunday-first weekday row and a 7-column grid. One Calendar, kept on the 1st of the shown month,
 * is the shared state. move changes it and sets the title, and the grid adapter reads it to size
 * itself and map cells to days. setChooseDays fills a set of year-month-day keys that getView
 * checks to colour cells, and taps on real days go to the listener along with their Day.
 */
package wkw.zgjy.com.utils.extendedcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wkw.zgjy.com.utils.util.DensityUtil;

/**
 * Month calendar: a "<" / title / ">" header over a 7-column grid of the month's days. The chosen
 * days are marked; a tap on a day is reported to the OnDayClickListener.
 */
public class ExtendedCalendarView extends LinearLayout {
    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    /**
     * Pinned to the 1st of the shown month, so DAY_OF_WEEK gives the count of leading blanks and
     * adding months never spills into the month after.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Holds keys from key() with a 0-based month, e.g. day 5 of month index 2 in year Y gives
     * "Y-2-5". It is a set, so a date listed twice is marked once.
     */
    private final Set<String> chosen = new HashSet<String>();
    private final TextView title;
    private final BaseAdapter adapter;
    private OnDayClickListener listener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Set before anything reads month; without it, offset() and move() would work from today's
        // day of the month.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        Button prev = new Button(context), next = new Button(context);
        prev.setText("<");
        next.setText(">");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(prev);
        // Width 0 with weight 1 lets the title take all the width between the two buttons.
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });

        LinearLayout week = new LinearLayout(context);
        // Sunday comes first to match offset(), which counts from Calendar.SUNDAY.
        for (char c : "日一二三四五六".toCharArray()) {
            week.addView(cell(String.valueOf(c)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        adapter = new BaseAdapter() {
            // blank cells before the 1st, then the days
            private int offset() {
                // Gives the number of blanks before day 1: a month starting on Wednesday gives
                // DAY_OF_WEEK 4 minus SUNDAY 1, which is 3.
                return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            }

            @Override
            public int getCount() {
                // Blanks plus days: 3 blanks and 30 days give 33 cells, so the last row may be
                // short.
                return offset() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            @Override
            public Day getItem(int position) {
                // Maps a position to a day of the month: with offset 3, positions 0 to 2 give d
                // below 1 and return null (blank cells), and position 3 gives day 1.
                int d = position - offset() + 1;
                return d < 1 ? null : new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Day day = getItem(position);
                // A new cell is built each time, so no old highlight carries over from a reused
                // view.
                TextView v = cell(day == null ? "" : String.valueOf(day.getDay()));
                // Uses the same key format as setChooseDays, so a mark matches only on year,
                // 0-based month and day.
                if (day != null && chosen.contains(key(day.getYear(), day.getMonth(), day.getDay()))) {
                    v.setBackgroundColor(Color.rgb(0, 187, 251));
                    v.setTextColor(Color.WHITE);
                }
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank cells return null and are ignored, as is any tap made before a listener is
                // set.
                Day day = (Day) adapter.getItem(position);
                if (day != null && listener != null) {
                    listener.onDayClicked(parent, view, position, id, day);
                }
            }
        });
        addView(grid);
        // Runs last because it needs both title and adapter; adding 0 months only fills the title
        // and refreshes the grid.
        move(0);
    }

    private TextView cell(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        // 8 dp above and below, converted to px for this screen's density.
        int pad = DensityUtil.dip2px(getContext(), 8);
        v.setPadding(0, pad, 0, pad);
        return v;
    }

    private static String key(int year, int month, int day) {
        // Parts are not zero-padded; the dashes alone keep keys such as "Y-1-11" and "Y-11-1"
        // distinct.
        return year + "-" + month + "-" + day;
    }

    private void move(int months) {
        // Calendar rolls the year, e.g. month index 11 plus 1 becomes index 0 of the next year.
        month.add(Calendar.MONTH, months);
        // Shows the month 1-based by adding 1 to Calendar's 0-based month.
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        adapter.notifyDataSetChanged();
    }

    /** Marks the days of the given "yyyy-MM-dd HH:mm:ss" dates. */
    public void setChooseDays(List<String> days) {
        // Each entry must start with the full date and time; a date with no time part fails to
        // parse and is skipped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Replaces earlier marks rather than adding to them.
        chosen.clear();
        for (String s : days) {
            try {
                // A null entry or unparsable text throws and is caught, so that entry is dropped
                // while the rest are still marked; a null list itself is not caught.
                c.setTime(format.parse(s));
                chosen.add(key(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
            } catch (Exception e) {
                // not a date: nothing to mark
            }
        }
        // Redraws the grid so the new marks show on the current month.
        adapter.notifyDataSetChanged();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        // Holds one listener at a time: a later call replaces it, and null stops reports.
        this.listener = listener;
    }
}
