/*
 * Robolectric tests of the vocabulary level test. The first test runs the whole flow from the main
 * screen's tile: the word cloud, the continue screen, the staircase of questions, the result and
 * picker dialogs, the record handed back to the main screen, and the learning list opened from it.
 * The second test drives the staircase alone through levelTest, on hand-built questions whose
 * right answer is always choice 1, to trace how answers move the band and where the test ends.
 * answer and the BTNS and CHOICES tables link a shown question to its buttons by index, so both
 * arrays must stay in choice order.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.utils.mywidget.FlowCloudLayout;

public class WordLevelTestTest extends AppTestBase {
    /**
     * These are the answer buttons for choices 1 to 4, in order, so index answer - 1 is the right
     * button for a question.
     */
    private static final int[] BTNS = {R.id.word_level_test_rlm_btn_t, R.id.word_level_test_rlm_btn_mt,
            R.id.word_level_test_rlm_btn_md, R.id.word_level_test_rlm_btn_dt};
    /**
     * These are the text views of choices 1 to 4, matching BTNS index for index.
     */
    private static final int[] CHOICES = {R.id.word_check_test_rlm_btn_t_tv, R.id.word_level_test_rlm_btn_mt_tv,
            R.id.word_level_test_rlm_btn_md_tv, R.id.word_level_test_rlm_btn_dt_tv};

    @Test
    public void tileRunsTheLevelTestAndOpensLearningWithTheRecord() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        pickExam(main, "四级考试");
        click(main, R.id.relative_layout_words_begin);
        click(next(WordsTestActivity.class), R.id.btn_words_start);

        // The cloud: three pages of seven words; every word is tapped (marked known). The stand-in
        // answers one call at a time: held, it keeps the words back, and a tap before them does nothing
        WordTestActivity cloud;
        synchronized (server) {
            cloud = next(WordTestActivity.class);
            cloud.findViewById(R.id.word_test_ll_btn).performClick();
        }
        final FlowCloudLayout fcl = (FlowCloudLayout) cloud.findViewById(R.id.word_test_fcl);
        int show = cloud.getResources().getColor(R.color.word_show), push = cloud.getResources().getColor(R.color.word_push);
        String first = null;
        for (int page = 0; page < 3; page++) {
            // A page can only be tapped once its seventh word has a listener; counting the
            // children alone could tap words that do not react yet.
            waitFor(() -> fcl.getChildCount() == 7 && fcl.getChildAt(6).hasOnClickListeners());
            TextView word = (TextView) fcl.getChildAt(0);
            // The old value of first is passed before the assignment runs, so each page's first
            // word must differ from the previous page's. On page 0 it is compared with null.
            assertNotEquals(first, first = word.getText().toString());
            assertEquals(show, word.getCurrentTextColor());
            // One tap marks a word and a second tap unmarks it, so the word ends unmarked before
            // the loop below marks all seven.
            word.performClick();
            assertEquals(push, word.getCurrentTextColor());
            word.performClick();
            assertEquals(show, word.getCurrentTextColor());
            for (int i = 0; i < 7; i++) fcl.getChildAt(i).performClick();
            // The same button moves to the next page; after the third page it opens the continue
            // screen instead.
            click(cloud, R.id.word_test_ll_btn);
        }
        WordTestContinueActivity cont = next(WordTestContinueActivity.class);
        Intent in = cont.getIntent();
        // All known: start above the top level, index one below it
        assertEquals(1, in.getIntExtra("startLevel", 0));
        assertEquals(2, in.getIntExtra("currentLevelIndex", -1));
        assertEquals(3, in.getIntExtra("maxLevel", 0));
        // Type 3 matches the picked exam: in the backend's DICTS, dict_cet4 sits at index 2, and
        // the type is index + 1.
        assertEquals(3, in.getIntExtra("examType", 0));
        JSONObject tests = new JSONObject(in.getStringExtra("testsList"));
        // Each level carries ten questions, the backend's TESTS count.
        assertEquals(10, tests.getJSONArray("1").length());
        click(cont, R.id.word_test_continue_ll_btn);

        WordLevelTestActivity test = next(WordLevelTestActivity.class);
        // The test starts at index 2 of the three bands, the top one, as the continue screen's
        // extras set.
        assertEquals("550-710", text(test, R.id.word_level_test_ll_ll_tv));
        // Two wrong answers move one band down, from 550-710 to 425-550; the next two move it to
        // <425.
        answer(test, tests, false);
        answer(test, tests, false);
        assertEquals("425-550", text(test, R.id.word_level_test_ll_ll_tv));
        answer(test, tests, false);
        answer(test, tests, false);
        assertEquals("<425", text(test, R.id.word_level_test_ll_ll_tv));
        // Five right answers at <425 move up to 425-550. Moving up after two downs is a reversal,
        // which ends the test and shows the result dialog.
        for (int i = 0; i < 5; i++) answer(test, tests, true);

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("您的词汇量所在四级考试分数段为", text(result, R.id.word_test_finish_top2_tv));
        assertEquals("425-550", text(result, R.id.word_test_finish_down_tv));
        result.findViewById(R.id.word_test_finish_down_ll_btn_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker offers only 550 and 710, the values above the reached 425-550 band.
        assertArrayEquals(new String[]{"550", "710"}, ((NumberPicker) picker.findViewById(R.id.numberpick)).getDisplayedValues());
        picker.findViewById(R.id.word_test_finish_down_ll_btn).performClick();

        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek only looks and leaves the queue as it is; get then takes the started intent off it.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        JSONObject record = new JSONObject(back.getStringExtra("submitExam"));
        assertEquals(3, record.getInt("type"));
        // Levels count from startLevel 1, so the band at index 1, 425-550, is level 2. The
        // expected level is also 2 because the picker was confirmed without a change.
        assertEquals(2, record.getInt("t_level"));
        assertEquals(2, record.getInt("e_level"));
        ActivityController<MainActivity> mainAgain;
        WordsListMainActivity list;
        // A slow backend (held by the test, its replies wait): the main screen's get_exams is still open
        // when it hands over to the cards 300 ms later, so the two requests overlap
        synchronized (server) {
            // The activity is built from the captured intent, so MainActivity receives submitExam
            // just as a real start would.
            mainAgain = Robolectric.buildActivity(MainActivity.class, back).setup();
            // The learning list starts at the reached band's words (the dictionary's first 425-550 word)
            list = next(WordsListMainActivity.class);
        }
        assertEquals("0", list.getIntent().getStringExtra("in"));
        final ListView cards = (ListView) list.findViewById(R.id.id_lv);
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals("awkward", ((TextView) cards.getChildAt(0).findViewById(R.id.word_card_word)).getText().toString());
        click(list, R.id.btn_title_bar_back);
        // After the pause and resume, the header shows 425, the lower limit of the band reached
        // above.
        mainAgain.pause().resume();
        assertEquals("425", text(mainAgain.get(), R.id.tv_re_left_right));
        // every request's progress dialog is gone once it is answered
        waitForReplies();
    }

    @Test
    public void staircaseMovesUpOnFiveRightDownOnASecondWrongAndEndsOnAReversal() throws Exception {
        // SAT (7 bands), starting at index 2 (1900-2000); every question's answer is choice 1
        WordLevelTestActivity test = levelTest(2);
        // Four right answers leave the band unchanged; the fifth moves it up one.
        for (int i = 0; i < 4; i++) click(test, BTNS[0]);
        assertEquals("1900-2000", text(test, R.id.word_level_test_ll_ll_tv));
        click(test, BTNS[0]);
        assertEquals("2000-2100", text(test, R.id.word_level_test_ll_ll_tv));
        for (int i = 0; i < 5; i++) click(test, BTNS[0]);
        assertEquals("2100-2200", text(test, R.id.word_level_test_ll_ll_tv));
        // After the climb, the first wrong answer neither moves the band nor ends the test, as the
        // missing dialog shows.
        click(test, BTNS[1]);
        assertNull(ShadowDialog.getLatestDialog());
        click(test, BTNS[1]);   // down after going up: ends at the band before the turn
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("2000-2100", text(result, R.id.word_test_finish_down_tv));

        // This is a fresh activity from index 4 with the same questions. The result dialog of the
        // first run stays the latest one until this run shows another.
        test = levelTest(4);
        // Here the first two wrong answers each move one band down at once; the third holds, and
        // only the fourth reaches 1900-2000.
        click(test, BTNS[1]);
        assertEquals("2100-2200", text(test, R.id.word_level_test_ll_ll_tv));
        click(test, BTNS[1]);
        assertEquals("2000-2100", text(test, R.id.word_level_test_ll_ll_tv));
        click(test, BTNS[1]);
        click(test, BTNS[1]);
        assertEquals("1900-2000", text(test, R.id.word_level_test_ll_ll_tv));
        for (int i = 0; i < 4; i++) click(test, BTNS[0]);
        // Four right answers after the descent show no new dialog, so the latest is still the
        // first run's.
        assertSame(result, ShadowDialog.getLatestDialog());
        click(test, BTNS[0]);   // up after going down: ends at the band before the turn
        assertEquals("2000-2100", text(ShadowDialog.getLatestDialog(), R.id.word_test_finish_down_tv));
    }

    /**
     * Builds seven levels of ten questions, with words named w plus level plus index and every
     * answer choice 1. examType 1 is dict_sat's type in the backend, and with startLevel 1, index
     * n is level n + 1.
     */
    private static WordLevelTestActivity levelTest(int index) throws Exception {
        JSONObject tests = new JSONObject();
        for (int level = 1; level <= 7; level++) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < 10; i++) {
                a.put(new JSONObject().put("id", i).put("word", "w" + level + i).put("answer", 1).put("tested", 0)
                        .put("choice1", "对").put("choice2", "错").put("choice3", "错").put("choice4", "错"));
            }
            tests.put("" + level, a);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordLevelTestActivity.class)
                .putExtra("startLevel", 1).putExtra("currentLevelIndex", index).putExtra("maxLevel", 7)
                .putExtra("examType", 1).putExtra("testsList", tests.toString());
        // setup() takes the activity through create, start and resume, so a question is already
        // shown on return.
        return Robolectric.buildActivity(WordLevelTestActivity.class, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // Answers the shown question right or wrong; checks the word's four choices cut at ";"/"；"
    private static void answer(WordLevelTestActivity test, JSONObject tests, boolean right) throws Exception {
        // The shown word is searched for across every level, since the band, and so the level, can
        // change between questions.
        String word = text(test, R.id.word_level_test_rlt_tv);
        JSONObject q = null;
        for (java.util.Iterator<String> it = tests.keys(); it.hasNext(); ) {
            JSONArray a = tests.getJSONArray(it.next());
            for (int i = 0; i < a.length(); i++) {
                if (word.equals(a.getJSONObject(i).getString("word"))) q = a.getJSONObject(i);
            }
        }
        for (int i = 0; i < 4; i++) {
            // Only the text before the first ASCII or full-width semicolon is compared, as that is
            // the part the choice view shows.
            assertEquals(q.getString("choice" + (i + 1)).split("[;；]")[0], text(test, CHOICES[i]));
        }
        int answer = q.getInt("answer");
        // For a wrong answer, answer % 4 always picks another button: answer 1 gives index 1, and
        // answer 4 gives index 0.
        click(test, BTNS[right ? answer - 1 : answer % 4]);
    }
}
