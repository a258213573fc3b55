package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.WordsCard;
import wkw.zgjy.com.utils.network.JsonForNetwork;
import wkw.zgjy.com.utils.network.TTNetworkHelper;
import wkw.zgjy.com.utils.network.TTNetworkListener;

/** Learning word cards and the check quiz with its result panels (CET4 stand-in batches: 5 words, intervals of 12). */
public class LearnCheckTest extends AppTestBase {
    /**
     * The four answer buttons; TV, OK and NO list their text and marks in the same order, so one
     * index picks a button with its text and both marks.
     */
    static final int[] BTN = {R.id.word_check_test_rlm_btn_t, R.id.word_check_test_rlm_btn_mt,
            R.id.word_check_test_rlm_btn_md, R.id.word_check_test_rlm_btn_dt};
    static final int[] TV = {R.id.word_check_test_rlm_btn_t_tv, R.id.word_check_test_rlm_btn_mt_tv,
            R.id.word_check_test_rlm_btn_md_tv, R.id.word_check_test_rlm_btn_dt_tv};
    static final int[] OK = {R.id.word_check_test_rlm_btn_t_fl_true, R.id.word_check_test_rlm_btn_mt_true,
            R.id.word_check_test_rlm_btn_md_true, R.id.word_check_test_rlm_btn_dt_true};
    static final int[] NO = {R.id.word_check_test_rlm_btn_t_fl_false, R.id.word_check_test_rlm_btn_mt_false,
            R.id.word_check_test_rlm_btn_md_false, R.id.word_check_test_rlm_btn_dt_false};
    /**
     * Result panels in the order panel() reports them: 0 fail, 1 pass, 2 level done, 3 finish.
     */
    static final int[] PANEL = {R.id.word_check_test_fl_false, R.id.word_check_test_fl_true,
            R.id.word_check_test_fl_level, R.id.word_check_test_fl_finish};
    /** Questions of the last check whose choices showed in the card's own order. */
    static int inOrder;

    /** Stores a CET4 level record through the app's own client, then picks 四级考试 so get_exams finds it. */
    static void pickCet4WithRecord(MainActivity main, int level) throws Exception {
        // One slot lets the listener hand the reply out of the callback; onFail stores nothing, so
        // only a success ends the wait.
        JSONObject[] reply = new JSONObject[1];
        // The record is stored before the exam is picked, so the main screen's get_exams reply can
        // already find it; 3 is the type cached for 四级考试.
        TTNetworkHelper.getDataFromServer(new JsonForNetwork().submitExamTest(3, level, level), new TTNetworkListener() {
            public void onSuccess(JSONObject o) { reply[0] = o; }
            public void onFail(int co) { }
        }, main);
        waitFor(() -> reply[0] != null);
        pickExam(main, "四级考试");
        waitLevel(main);
    }

    /** Waits until the main screen's get_exams reply has found the level record. */
    static void waitLevel(MainActivity main) throws Exception {
        // Read by reflection, setAccessible allowing access whatever the field's modifier; it
        // turns true once the reply matched the level record.
        Field f = MainActivity.class.getDeclaredField("isTestWordsLevel");
        f.setAccessible(true);
        waitFor(() -> f.getBoolean(main));
    }

    static ListView list(WordsListMainActivity cards) throws Exception {
        ListView lv = (ListView) cards.findViewById(R.id.id_lv);
        // The adapter and first rows come only after the words reply, so both are awaited before
        // the list is used.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
        return lv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static WordsCard card(ListView lv, int i) {
        // Each adapter item is a map keyed "wordsCard" plus its own position, so the key must use
        // the same i as getItem.
        return ((Map<String, WordsCard>) lv.getAdapter().getItem(i)).get("wordsCard" + i);
    }

    static WordCheckTestActivity check(WordsListMainActivity cards, Set<String> wrong, Set<String> skip) throws Exception {
        return check(cards, wrong, skip, Collections.<String>emptySet());
    }

    /**
     * Opens the check from the cards' last item and answers each question: the right choice, a wrong
     * one for the words in wrong, the skip button for those in skip; the words in twice get a second
     * quick tap before the next word shows. Returns the screen once a result panel shows.
     */
    static WordCheckTestActivity check(WordsListMainActivity cards, Set<String> wrong, Set<String> skip, Set<String> twice) throws Exception {
        ListView lv = list(cards);
        // The last item is the row with the check button, not a card: 6 items give n = 5
        // questions.
        int n = lv.getAdapter().getCount() - 1;
        Map<String, WordsCard> byWord = new HashMap<>();
        for (int i = 0; i < n; i++) byWord.put(card(lv, i).getWord(), card(lv, i));
        // Scrolling the last item to the top makes getChildAt(0) the row with the check button;
        // idle lets the layout run.
        lv.setSelection(n);
        idle();
        lv.getChildAt(0).findViewById(R.id.word_check_btn).performClick();
        WordCheckTestActivity check = next(WordCheckTestActivity.class);
        inOrder = 0;
        for (int q = 1; q <= n; q++) {
            String count = q + "/" + n;
            // Each question shows as q/n, for example 2/5; waiting for that text keeps an answer
            // from landing on the previous word.
            waitFor(() -> text(check, R.id.word_check_test_rld_tv).equals(count));
            // remove makes a word asked twice come back null and fail, so each card is asked at
            // most once.
            WordsCard c = byWord.remove(text(check, R.id.word_check_test_rlt_tv));
            List<String> choices = new ArrayList<>();
            int right = -1, pick;
            for (int i = 0; i < 4; i++) {
                choices.add(text(check, TV[i]));
                // For an answered word right stays -1 when no choice is in the means, and
                // OK[right] below then throws.
                if (c.getMeans().contains(choices.get(i))) right = i;
            }
            List<String> own = Arrays.asList(c.getChoice1(), c.getChoice2(), c.getChoice3(), c.getChoice4());
            // The shown choices must be exactly the card's four, in any order; inOrder counts
            // questions shown unshuffled.
            assertEquals(new HashSet<>(own), new HashSet<>(choices));
            if (own.equals(choices)) inOrder++;
            if (skip.contains(c.getWord())) {
                // A skipped word gets no mark checks.
                click(check, R.id.word_check_test_rlm_btn_dd);
                continue;
            }
            // (right + 1) % 4 is always another button: right 3 gives 0.
            pick = wrong.contains(c.getWord()) ? (right + 1) % 4 : right;
            click(check, BTN[pick]);
            if (twice.contains(c.getWord())) click(check, BTN[pick]);
            // After any answer the right choice is marked; the wrong mark shows only on a wrong
            // pick.
            assertEquals(View.VISIBLE, check.findViewById(OK[right]).getVisibility());
            assertEquals(pick == right ? View.INVISIBLE : View.VISIBLE, check.findViewById(NO[pick]).getVisibility());
        }
        waitFor(() -> panel(check) >= 0);
        return check;
    }

    /** The index in PANEL of the shown result panel, -1 for none; fails when more than one shows. */
    static int panel(WordCheckTestActivity check) {
        int shownPanel = -1;
        for (int i = 0; i < PANEL.length; i++) {
            if (check.findViewById(PANEL[i]).getVisibility() == View.VISIBLE) {
                // Two panels showing at once fail here.
                assertEquals(-1, shownPanel);
                shownPanel = i;
            }
        }
        return shownPanel;
    }

    static WordCheckTestActivity checkAllRight(WordsListMainActivity cards) throws Exception {
        return check(cards, Collections.<String>emptySet(), Collections.<String>emptySet());
    }

    /** Checks the shown cards all right until the given panel, taking 学习下一组 after each pass. */
    static WordCheckTestActivity checkUntil(WordsListMainActivity cards, int panel) throws Exception {
        WordCheckTestActivity check = checkAllRight(cards);
        // A pass panel means more batches in this level: 学习下一组 opens the next cards; any other
        // panel ends the loop and must be the one asked for.
        while (panel(check) == 1) {
            click(check, R.id.word_check_test_fl_true_down_btnt);
            check = checkAllRight(next(WordsListMainActivity.class));
        }
        assertEquals(panel, panel(check));
        return check;
    }

    static WordsListMainActivity openCards(MainActivity main) throws Exception {
        click(main, R.id.relative_layout_words_begin);
        return next(WordsListMainActivity.class);
    }

    @Test
    public void learnThenCheckAllRightPassesAndShowsTheNextBatch() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        pickCet4WithRecord(main, 1);
        WordsListMainActivity cards = openCards(main);
        View card = list(cards).getChildAt(0);
        // The first of the batch's 5 words.
        assertEquals("1/5", text(card, R.id.word_card_title_right));
        assertEquals("attract", text(card, R.id.word_card_word));
        assertEquals("[əˈtrækt]", text(card, R.id.word_card_symbol));
        assertEquals("97%", text(card, R.id.word_card_rl_tv_ya));
        // The means stay hidden until a tap on the card, and a second tap hides them again.
        View means = card.findViewById(R.id.word_card_means_fl);
        assertEquals(View.INVISIBLE, means.getVisibility());
        card.findViewById(R.id.word_card_rl).performClick();
        assertEquals(View.VISIBLE, means.getVisibility());
        assertEquals("v.吸引", text(card, R.id.word_card_means));
        card.findViewById(R.id.word_card_rl).performClick();
        assertEquals(View.INVISIBLE, means.getVisibility());
        // attract is tagged h and f: the other tag layers are collapsed, a tag layer opens the alert
        assertEquals(0, card.findViewById(R.id.word_card_rl_ll_ll_b).getLayoutParams().width);
        assertNotEquals(0, card.findViewById(R.id.word_card_rl_ll_ll_h).getLayoutParams().width);
        card.findViewById(R.id.word_card_rl_ll_ll_h).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getWindow().findViewById(R.id.word_alert_iv_btn).performClick();
        assertFalse(alert.isShowing());

        WordCheckTestActivity check = checkAllRight(cards);
        assertTrue(inOrder < 5); // the choices are shuffled
        assertEquals(1, panel(check));
        // The pass panel's figures are the same as the main screen's words panel below.
        assertEquals("7", text(check, R.id.word_check_test_fl_true_down_t));
        assertEquals("41%", text(check, R.id.word_check_test_fl_true_down_m));

        click(check, R.id.word_check_test_fl_true_down_btnd);
        MainActivity home = next(MainActivity.class);
        // the words panel: card position and word last shown, words left and rates, level score
        assertEquals("1/5", text(home, R.id.tv_ll_down));
        assertEquals("attract", text(home, R.id.tv_ll_middle_top));
        assertEquals("7", text(home, R.id.tv_ll_middle_down_middle_left));
        assertEquals("41%", text(home, R.id.tv_ll_middle_down_right));
        assertEquals("13%", text(home, R.id.tv_re_right_right));
        assertEquals("<425", text(home, R.id.tv_re_left_right));
        waitLevel(home);
        // After a pass the cards open on the next batch, starting again at 1/5.
        View next = list(openCards(home)).getChildAt(0);
        assertEquals("1/5", text(next, R.id.word_card_title_right));
        assertEquals("generous", text(next, R.id.word_card_word));
    }

    @Test
    public void wrongAndSkippedWordsGiveTheFailPanelWithItsCounts() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        pickCet4WithRecord(main, 1);
        Set<String> survey = Collections.singleton("survey");
        // a second quick tap on an answer scores that word once
        WordCheckTestActivity check = check(openCards(main), survey, Collections.singleton("negative"), Set.of("attract", "survey"));
        // 5 words: attract and survey answered twice, survey wrong, negative skipped; 3 right, and
        // the wrong plus the skipped make 2.
        assertEquals(0, panel(check));
        assertEquals("3", text(check, R.id.word_check_test_fl_false_down_t));
        assertEquals("2", text(check, R.id.word_check_test_fl_false_down_m));
        // 重新学习这一组 shows the same cards; 查看我的错词 opens the review of the answered words
        click(check, R.id.word_check_test_fl_false_down_btnt);
        WordsListMainActivity again = next(WordsListMainActivity.class);
        assertEquals("attract", text(list(again).getChildAt(0), R.id.word_card_word));
        // With survey still wrong the second pass fails too.
        check = check(again, survey, Collections.<String>emptySet());
        assertEquals(0, panel(check));
        click(check, R.id.word_check_test_fl_false_down_tv);
        WordReviewActivity review = next(WordReviewActivity.class);
        // The title changes only once the review list's reply has come.
        waitFor(() -> "我的四级单词(5)".equals(text(review, R.id.title_bar_word_l)));
        // a row's review cards, then back twice: the cards under them are still word cards
        ListView rows = (ListView) review.findViewById(R.id.title_bar_word_review_lv);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        WordsListMainActivity reviewCards = next(WordsListMainActivity.class);
        list(reviewCards);
        click(reviewCards, R.id.btn_title_bar_back);
        click(review, R.id.btn_title_bar_word_back);
        ListView lv = list(again);
        lv.setSelection(0);
        idle();
        // After both screens close the cards underneath still number from 1/5.
        assertEquals("1/5", text(lv.getChildAt(0), R.id.word_card_title_right));
    }

    @Test
    public void levelAndFinishPanelsAndTheirButtons() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        pickCet4WithRecord(main, 1);
        // the 12 words of level 1 right: the level panel with the total count
        WordCheckTestActivity check = checkUntil(openCards(main), 2);
        assertEquals("36", text(check, R.id.word_check_test_fl_level_down_m));
        click(check, R.id.word_check_test_fl_level_down_btnt);
        retestStarts();
        // back on the main screen: the last cards again, then level 2 up to the level panel
        check = checkUntil(openCards(main), 2);
        // The level panel's raise button starts the main screen with the raised record, e_level 2.
        click(check, R.id.word_check_test_fl_level_down_btntd);
        MainActivity raised = next(MainActivity.class);
        assertEquals(2, new JSONObject(raised.getIntent().getStringExtra("submitExam")).getInt("e_level"));
        // that main screen opens the cards; level 3 up to the finish panel
        check = checkUntil(next(WordsListMainActivity.class), 3);
        click(check, R.id.word_check_test_fl_finish_down_btnd);
        MainActivity home = next(MainActivity.class);
        waitLevel(home);
        check = checkUntil(openCards(home), 3);
        click(check, R.id.word_check_test_fl_finish_down_btnt);
        retestStarts();
    }

    /** 重新测试水平 starts the level test, which gets its questions. */
    private static void retestStarts() throws Exception {
        ViewGroup cloud = (ViewGroup) next(WordTestActivity.class).findViewById(R.id.word_test_fcl);
        // 7 words in the cloud show that the level test's questions arrived.
        waitFor(() -> cloud.getChildCount() == 7);
    }
}
