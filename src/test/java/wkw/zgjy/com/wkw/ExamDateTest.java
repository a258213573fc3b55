/*
 * Drives the exam-date flow against the backend server. On the main screen an exam is picked, and
 * its choose screen sets the type through ChooseExamActivity and the date through a calendar
 * dialog. Following stores the exam id in ACache under the dictionary key plus "eid". Later tests
 * rewrite the cached "examsDate" list to move the followed exam relative to today and check which
 * panel the main screen shows. MainActivity's static examsList, reached by reflection, is cleared
 * so that its refilling shows when a follow-list reply has been handled.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.utils.extendedcalendarview.Day;
import wkw.zgjy.com.utils.extendedcalendarview.ExtendedCalendarView;
import wkw.zgjy.com.utils.util.ACache;

public class ExamDateTest extends AppTestBase {

    @Test
    public void chooseTypeAndDateThenFollow() throws Exception {
        // Each test registers a new number, so accounts never collide on the server, which is
        // shared across tests.
        final MainActivity main = registerAndOpenMain(newMob());
        ChooseTestActivity choose = openChoose(main, "四级考试");
        assertEquals("四级考试", text(choose, R.id.choose_test_btn_top));
        assertEquals("未选择", text(choose, R.id.choose_test_btn_down));

        pickType(choose, "六级考试");
        assertEquals("六级考试", text(choose, R.id.choose_test_btn_top));
        tapDay(openCalendar(choose), 6, 12);
        assertEquals("2027-06-12", text(choose, R.id.choose_test_btn_down));
        pickType(choose, "四级考试"); // another type drops the date
        assertEquals("四级考试", text(choose, R.id.choose_test_btn_top));
        assertEquals("未选择", text(choose, R.id.choose_test_btn_down));

        openCalendar(choose);
        choose.recreate(); // the screen turns with the calendar open
        idle();
        // recreate replaces the activity, so the new one is found as the owner of the restored
        // dialog, and the calendar fragment is found by its tag.
        choose = (ChooseTestActivity) ShadowDialog.getLatestDialog().getOwnerActivity();
        ChooseTestActivity.ExamTimeDialogFragment calendar = (ChooseTestActivity.ExamTimeDialogFragment) choose.getFragmentManager().findFragmentByTag("ExamTimeDialog");
        tapDay(calendar, 6, 1); // no exam that day
        assertEquals("未选择", text(choose, R.id.choose_test_btn_down));
        // The dialog stays open after a day with no session is tapped; only a day with a session
        // sets the date.
        assertTrue(calendar.getDialog().isShowing());
        tapDay(calendar, 6, 12);
        assertEquals("2027-06-12", text(choose, R.id.choose_test_btn_down));

        click(choose, R.id.btn_rl_choose_test);
        // The follow reply arrives on the main looper, so the test runs the looper until
        // "dict_cet4eid" holds 301.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "301".equals(ACache.get(main).getAsString("dict_cet4eid"));
            }
        });
        // After a follow, the main screen shows the warn panel and hides its choose prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_warn).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.frame_top_choose).getVisibility());
    }

    @Test
    public void followingAnotherTypesExamKeepsTheMainScreensOwn() throws Exception {
        final MainActivity main = registerAndOpenMain(newMob());
        ChooseTestActivity choose = openChoose(main, "SAT考试");
        pickType(choose, "TOEFL考试");
        tapDay(openCalendar(choose), 3, 20);
        click(choose, R.id.btn_rl_choose_test);
        // The id is stored under the key of the picked type, TOEFL, and the main screen's own
        // exam, SAT, gets none.
        waitFor(() -> "202".equals(ACache.get(main).getAsString("dict_toefleid")));
        assertNull(ACache.get(main).getAsString("dict_sateid"));

        // examsList is static, so it carries over to the next main screen; emptying it lets the
        // wait below see when the new screen's reply has filled it.
        Field exams = MainActivity.class.getDeclaredField("examsList");
        exams.setAccessible(true);
        List<?> followed = (List<?>) exams.get(null);
        followed.clear();
        launch(); // the saved account logs in again
        MainActivity again = next(MainActivity.class);
        waitFor(() -> !followed.isEmpty()); // its get_follow_exams reply has been shown
        // The new main screen opens on SAT rather than on the followed TOEFL, and it still offers
        // the choose prompt.
        assertEquals("SAT", text(again, R.id.tv_title_bar_l));
        assertEquals(View.VISIBLE, again.findViewById(R.id.frame_top_choose).getVisibility());
        pickExam(again, "TOEFL考试");
        // The countdown is the number of days from today to the TOEFL session on 2027-03-20.
        waitForText(again, R.id.dayofexam, String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 3, 20))));

        // Following from the new main screen refreshes the one still open under it too
        choose = openChoose(again, "TOEFL考试");
        tapDay(openCalendar(choose), 3, 20);
        click(choose, R.id.btn_rl_choose_test);
        waitFor(() -> main.findViewById(R.id.frame_warn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void panelAfterTheFollowedExams() throws Exception {
        final MainActivity main = registerAndOpenMain(newMob());
        follow(main);
        LocalDate today = LocalDate.now(); // the last: the 1st of a later month, an earlier day than today's
        // More than 6 days shows the countdown timer, and 6 or fewer, including the past exam at
        // -1, shows the warn panel instead. 400 checks a count of more than a year.
        for (int days : new int[] {10, 3, 40, -1, 400, (int) ChronoUnit.DAYS.between(today, today.plusMonths(2).withDayOfMonth(1))}) {
            examIn(main, days);
            if (days > 6) {
                waitForText(main, R.id.dayofexam, String.valueOf(days));
                assertEquals(View.VISIBLE, main.findViewById(R.id.frame_top_timer).getVisibility());
                assertEquals(View.INVISIBLE, main.findViewById(R.id.frame_warn).getVisibility());
            } else {
                waitForHidden(main, R.id.frame_top_timer); // each follows a count
                assertEquals(View.VISIBLE, main.findViewById(R.id.frame_warn).getVisibility());
            }
            // At 10 days the secret words screen shows the same count as "10 天".
            if (days == 10) {
                click(main, R.id.iv_secret_words);
                assertEquals("10 天", text(next(SecretWordsActivity.class), R.id.day));
            }
            // Once the exam is past, the warn panel's left button opens SecretWordsFinish.
            if (days == -1) {
                click(main, R.id.btn_warn_left);
                assertEquals("押词", text(next(SecretWordsFinish.class), R.id.title_bar_setting));
            }
        }

        // A followed exam the bundled exam table doesn't list leaves the panel as it is
        ACache.get(main).put("examsDate", "[]");
        // With an empty examsDate list, the followed id 301 matches no entry; emptying examsList
        // lets the wait know when the follow reply has been handled.
        Field exams = MainActivity.class.getDeclaredField("examsList");
        exams.setAccessible(true);
        final List<?> followed = (List<?>) exams.get(null);
        followed.clear();
        pickExam(main, "四级考试");
        waitFor(() -> !followed.isEmpty()); // its get_follow_exams reply has been handled
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_warn).getVisibility());
    }

    @Test
    public void pushWordsFromTheWarnButtonToTheFinalListAndBackToTheCards() throws Exception {
        final MainActivity main = registerAndOpenMain(newMob());
        follow(main);
        examIn(main, 10);
        waitForText(main, R.id.dayofexam, "10");
        // Moving from 10 days to 3 days swaps the timer for the warn panel, and waiting for the
        // timer to hide makes sure the warn button is the one shown.
        examIn(main, 3);
        waitForHidden(main, R.id.frame_top_timer);
        click(main, R.id.btn_warn_left);
        WordsListMainActivity cards = next(WordsListMainActivity.class);
        // Both titles show the 20 pushed words; the cards title has a space before the count and
        // the final list's title does not.
        assertEquals("押题( 20)", text(cards, R.id.title_bar_setting));
        click(cards, R.id.title_bar_setting_right);
        SecretFinalWordActivity list = next(SecretFinalWordActivity.class);
        assertEquals("押题(20)", text(list, R.id.title_bar_setting));
        ListView rows = (ListView) list.findViewById(R.id.title_bar_word_secret_lv);
        assertEquals(20, rows.getAdapter().getCount());
        // The adapter builds row 2 directly. Clicking its item view finishes the list and starts a
        // new cards screen.
        View row = rows.getAdapter().getView(2, null, rows);
        String word = ((TextView) row.findViewById(R.id.word_review_item_tv)).getText().toString();
        row.findViewById(R.id.word_review_item).performClick();
        assertTrue(list.isFinishing());
        WordsListMainActivity at = next(WordsListMainActivity.class);
        idle();
        ListView lv = (ListView) at.findViewById(R.id.id_lv);
        // The tapped word becomes the first card in the list.
        assertEquals(word, ((TextView) lv.getChildAt(0).findViewById(R.id.word_card_word)).getText().toString());
    }

    private static void pickType(ChooseTestActivity choose, String name) throws Exception {
        click(choose, R.id.choose_exam_type_layout);
        // The type picker is started for a result with request code 1. Robolectric does not
        // deliver results by itself, so the picker's result is handed back to the choose screen by
        // hand.
        ShadowActivity.IntentForResult request = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        ChooseExamActivity exams = next(ChooseExamActivity.class);
        shadowOf((ListView) exams.findViewById(R.id.choose_exam_lv)).clickFirstItemContainingText(name);
        // Picking a row finishes the picker, and its result code and intent are read from it
        // afterwards.
        assertTrue(exams.isFinishing());
        shadowOf(choose).receiveResult(request.intent, shadowOf(exams).getResultCode(), shadowOf(exams).getResultIntent());
    }

    private static ChooseTestActivity.ExamTimeDialogFragment openCalendar(ChooseTestActivity choose) {
        click(choose, R.id.choose_exam_time_layout);
        return (ChooseTestActivity.ExamTimeDialogFragment) choose.getFragmentManager().findFragmentByTag("ExamTimeDialog");
    }

    // Taps that day of that month of 2027 (the asset's sessions: CET4 2027-06-12, TOEFL 2027-03-20)
    private static void tapDay(ChooseTestActivity.ExamTimeDialogFragment calendar, int month, int day) {
        ExtendedCalendarView view = (ExtendedCalendarView) calendar.getView().findViewById(R.id.calendar);
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        // The header's middle label reads like "2027年6月", so splitting on 年 and 月 gives the year
        // and month.
        String[] shown = ((TextView) header.getChildAt(1)).getText().toString().split("[年月]");
        // This is the number of months to move: from 2026年9月 to June 2027 it is (2027 - 2026) × 12
        // + 6 - 9 = 9 taps on the forward arrow. A negative count taps the back arrow instead.
        int months = (2027 - Integer.parseInt(shown[0])) * 12 + month - Integer.parseInt(shown[1]);
        for (int i = 0; i < Math.abs(months); i++) {
            header.getChildAt(months > 0 ? 2 : 0).performClick(); // ">" or "<"
        }
        assertEquals("2027年" + month + "月", ((TextView) header.getChildAt(1)).getText().toString());
        GridView grid = (GridView) view.getChildAt(2);
        // Each cell whose day number matches is clicked, and null padding cells are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Day d = (Day) grid.getAdapter().getItem(i);
            if (d != null && d.getDay() == day) {
                shadowOf(grid).performItemClick(i);
            }
        }
        // Runs the work the click posted before the caller reads the date label.
        idle();
    }

    // Picks the exam on the main screen and opens its choose screen
    private static ChooseTestActivity openChoose(MainActivity main, String exam) throws Exception {
        pickExam(main, exam);
        click(main, R.id.btn_choose);
        return next(ChooseTestActivity.class);
    }

    // Follows CET4's first session through the choose screen
    private static void follow(final MainActivity main) throws Exception {
        ChooseTestActivity choose = openChoose(main, "四级考试");
        tapDay(openCalendar(choose), 6, 12);
        click(choose, R.id.btn_rl_choose_test);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ACache.get(main).getAsString("dict_cet4eid") != null;
            }
        });
        // Going back returns to the main screen, where the callers carry on.
        click(choose, R.id.btn_title_bar_back);
    }

    // Moves the followed exam (301) to that many days from today and picks the exam again
    private static void examIn(MainActivity main, int days) {
        // Calendar.add carries across month and year ends, so any offset gives a valid date, and
        // negative values move into the past.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // Replaces the cached exam list with a single entry for id 301, type 3, with the one date
        // that is today plus the given days.
        ACache.get(main).put("examsDate", "[{\"eid\":301,\"type\":3,\"b_time\":\"\",\"date\":[\""
                + new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()) + "\"]}]");
        pickExam(main, "四级考试");
    }

    private static void waitForText(final MainActivity main, final int id, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(main, id));
            }
        });
    }

    private static void waitForHidden(final MainActivity main, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The main screen hides its panels with INVISIBLE rather than GONE, as the asserts
                // above check, so this wait looks for INVISIBLE.
                return main.findViewById(id).getVisibility() == View.INVISIBLE;
            }
        });
    }
}
