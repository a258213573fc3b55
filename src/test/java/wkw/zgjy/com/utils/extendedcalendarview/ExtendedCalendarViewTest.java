/*
 * Checks ExtendedCalendarView after it steps one month forward. A tapped day is reported with a
 * 0-based month, as Calendar counts months, and a day in the chosen list gets a background. The
 * view's first child is the header, whose third child moves to the next month, and the view's
 * third child is the day grid.
 */
package wkw.zgjy.com.utils.extendedcalendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtendedCalendarViewTest {
    @Test
    public void nextMonthReportsTheTappedDayWithA0BasedMonthAndMarksChosenDays() {
        ExtendedCalendarView view = new ExtendedCalendarView(RuntimeEnvironment.getApplication(), null);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // The chosen day is given as the 15th of next month at 09:00:00, in the "yyyy-MM-dd
        // HH:mm:ss" form passed to setChooseDays.
        view.setChooseDays(Arrays.asList(String.format("%tY-%<tm-15 09:00:00", next)));
        final Day[] tapped = new Day[1];
        view.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
            public void onDayClicked(AdapterView<?> adapter, View v, int position, long id, Day day) {
                tapped[0] = day;
            }
        });
        ((ViewGroup) view.getChildAt(0)).getChildAt(2).performClick();

        GridView grid = (GridView) view.getChildAt(2);
        ListAdapter adapter = grid.getAdapter();
        int p = 0;
        // The grid can hold null items for padding cells, so the scan skips them until it reaches
        // the cell for day 15.
        while (adapter.getItem(p) == null || ((Day) adapter.getItem(p)).getDay() != 15) {
            p++;
        }
        grid.performItemClick(null, p, p);
        assertEquals(next.get(Calendar.YEAR), tapped[0].getYear());
        assertEquals(next.get(Calendar.MONTH), tapped[0].getMonth());
        assertEquals(15, tapped[0].getDay());
        // The 15th is marked with a background, and the cell before it, the 14th, has none.
        assertNotNull(adapter.getView(p, null, grid).getBackground());
        assertNull(adapter.getView(p - 1, null, grid).getBackground());
    }
}
