/*
 * Robolectric tests of the review screen opened by the main screen's left bottom button. Two of
 * the tests start from reviewAfterCheck, which registers, picks the exam with a record, and runs
 * one learning check through LearnCheckTest, leaving four known words and one wrong word. The
 * static helpers read a list row or a card as a group of three bars. bars checks which group is
 * visible and counts its filled bars, rows maps every shown word to that count, and openRow taps a
 * row and returns the first card of the screen it opens. The tests then switch the left menu
 * between known and wrong words and the right menu between measures, checking titles, bar colours
 * and counts.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;

/** The review of the answered words: known and wrong lists, measure bars, review cards. */
public class WordReviewTest extends AppTestBase {
    // bar groups: frame, top, middle, bottom bar, colour; rows of the review list, then review cards
    static final int[][] ROW = {
            {R.id.word_review_item_fl_green, R.id.word_review_item_fl_green_llt, R.id.word_review_item_fl_green_llm, R.id.word_review_item_fl_green_lld, R.color.green},
            {R.id.word_review_item_fl_orange, R.id.word_review_item_fl_oranget, R.id.word_review_item_fl_orangem, R.id.word_review_item_fl_oranged, R.color.orange},
            {R.id.word_review_item_fl_red, R.id.word_review_item_fl_redt, R.id.word_review_item_fl_redm, R.id.word_review_item_fl_redd, R.color.red}};
    /**
     * These are the same columns as ROW, for the views of a review card.
     */
    static final int[][] CARD = {
            {R.id.word_card_item_fl_green, R.id.word_card_item_fl_green_llt, R.id.word_card_item_fl_green_llm, R.id.word_card_item_fl_green_lld, R.color.green},
            {R.id.word_card_item_fl_orange, R.id.word_card_item_fl_oranget, R.id.word_card_item_fl_orangem, R.id.word_card_item_fl_oranged, R.color.orange},
            {R.id.word_card_item_fl_red, R.id.word_card_item_fl_redt, R.id.word_card_item_fl_redm, R.id.word_card_item_fl_redd, R.color.red}};
    /**
     * These are row indexes into ROW and CARD; each measure fills its bars from one group.
     */
    static final int GREEN = 0, ORANGE = 1, RED = 2;

    /** A check of the first batch with negative wrong, then the main screen's review tile. */
    private WordReviewActivity reviewAfterCheck() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        LearnCheckTest.pickCet4WithRecord(main, 1);
        LearnCheckTest.check(LearnCheckTest.openCards(main), Collections.singleton("negative"), Collections.<String>emptySet());
        click(main, R.id.main_down_btn_ll_left);
        WordReviewActivity review = next(WordReviewActivity.class);
        ListView lv = (ListView) review.findViewById(R.id.title_bar_word_review_lv);
        // The list fills only after the reply arrives, so the helper waits for its first row.
        waitFor(() -> lv.getChildCount() > 0);
        return review;
    }

    /** The filled bars of the only bar group shown on a row or card, which must be the given one. */
    static int bars(View v, int[][] groups, int group) {
        for (int g = 0; g < 3; g++) {
            // Only the wanted group's frame may be visible; the others must be INVISIBLE, and GONE
            // fails the check.
            assertEquals(g == group ? View.VISIBLE : View.INVISIBLE, v.findViewById(groups[g][0]).getVisibility());
        }
        int n = 0;
        // A bar counts only when its background is a ColorDrawable of the group's colour, so the
        // result runs from 0 to 3.
        for (int i = 1; i <= 3; i++) {
            Drawable d = v.findViewById(groups[group][i]).getBackground();
            if (d instanceof ColorDrawable && ((ColorDrawable) d).getColor() == v.getContext().getColor(groups[group][4])) n++;
        }
        return n;
    }

    /** Word to filled bars, for every row of the shown list. */
    static Map<String, Integer> rows(WordReviewActivity review, int group) {
        ListView lv = (ListView) review.findViewById(R.id.title_bar_word_review_lv);
        // getChildAt reaches only laid-out rows, so this check fails rather than reading part of a
        // longer list.
        assertEquals(lv.getAdapter().getCount(), lv.getChildCount());
        // The map is keyed by word, so a repeated word would keep only its last row's count.
        Map<String, Integer> m = new HashMap<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            m.put(LearnCheckTest.text(lv.getChildAt(i), R.id.word_review_item_tv), bars(lv.getChildAt(i), ROW, group));
        }
        return m;
    }

    /** Taps row i of the shown list and returns the review card it opens, checking the title. */
    static View openRow(WordReviewActivity review, int i, String title, String position) throws Exception {
        ((ListView) review.findViewById(R.id.title_bar_word_review_lv)).getChildAt(i).performClick();
        WordsListMainActivity cards = next(WordsListMainActivity.class);
        assertEquals(title, text(cards, R.id.title_bar_setting));
        // The first card shown is the tapped row's, and its right title gives the card's 1-based
        // place: row 2 of four gives "3/4".
        View card = LearnCheckTest.list(cards).getChildAt(0);
        assertEquals(position, LearnCheckTest.text(card, R.id.word_card_title_right));
        return card;
    }

    @Test
    public void reviewSplitsKnownAndWrongWordsAndARowOpensItsCard() throws Exception {
        WordReviewActivity review = reviewAfterCheck();
        // The count of five is the four known words plus the one wrong word.
        assertEquals("我的四级单词(5)", text(review, R.id.title_bar_word_l));
        Map<String, Integer> known = rows(review, GREEN);
        assertEquals(Set.of("attract", "survey", "relationship", "influence"), known.keySet());
        // The word is read before the tap because no row order is assumed; the card must then show
        // that same word.
        String word = LearnCheckTest.text(((ListView) review.findViewById(R.id.title_bar_word_review_lv)).getChildAt(2), R.id.word_review_item_tv);
        View card = openRow(review, 2, "复习认识的单词(4)", "3/4");
        assertEquals(word, LearnCheckTest.text(card, R.id.word_card_word));
        // The card carries the same frequency bar count as the row it was opened from.
        assertEquals((int) known.get(word), bars(card, CARD, GREEN));
        // the left menu switches to the wrong words
        click(review, R.id.word_review_topl);
        click(review, R.id.title_bar_word_review_fl_down);
        assertEquals("我错误的单词", text(review, R.id.textview_l));
        // The wrong list keeps the frequency measure, so its rows still use the green group.
        assertEquals(Set.of("negative"), rows(review, GREEN).keySet());
        // the menu closed without a choice keeps the wrong words and their sorts
        click(review, R.id.word_review_topl);
        click(review, R.id.title_bar_word_review_fl);
        click(review, R.id.word_review_topr);
        assertEquals(View.VISIBLE, review.findViewById(R.id.title_bar_word_review_fl_rr).getVisibility());
        // The wrong list's right menu has an error-count entry, which switches the rows to the red
        // group.
        click(review, R.id.title_bar_word_review_fl_rr_d);
        assertEquals(Set.of("negative"), rows(review, RED).keySet());
    }

    @Test
    public void reviewOfNoAnsweredWordsIgnoresTheReviewButton() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        pickExam(main, "四级考试");
        click(main, R.id.main_down_btn_ll_left);
        WordReviewActivity review = next(WordReviewActivity.class);
        // The title is filled after the reply, so the test waits for the zero count before
        // tapping.
        waitFor(() -> "我的四级单词(0)".equals(text(review, R.id.title_bar_word_l)));
        click(review, R.id.title_word_word_review);
        // With no answered words, the review button starts no activity; peek leaves the queue
        // unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void measureMenusPickTheBars() throws Exception {
        WordReviewActivity review = reviewAfterCheck();
        // known words by frequency (times 9, 33, 42, 7) and by difficulty (degree 1)
        Map<String, Integer> frequency = Map.of("attract", 2, "survey", 3, "relationship", 3, "influence", 2);
        assertEquals(frequency, rows(review, GREEN));
        click(review, R.id.word_review_topr);
        // For the known words, the right menu opens the fl_r panel.
        assertEquals(View.VISIBLE, review.findViewById(R.id.title_bar_word_review_fl_r).getVisibility());
        click(review, R.id.title_bar_word_review_fl_r_down);
        assertEquals("按难度", text(review, R.id.right_tv));
        assertEquals(Map.of("attract", 1, "survey", 1, "relationship", 1, "influence", 1), rows(review, ORANGE));
        click(review, R.id.word_review_topr);
        click(review, R.id.title_bar_word_review_fl_r_top);
        assertEquals("按词频", text(review, R.id.right_tv));
        assertEquals(frequency, rows(review, GREEN));
        // negative (times 57, degree 2, wrong once) by frequency, difficulty and error count
        click(review, R.id.word_review_topl);
        click(review, R.id.title_bar_word_review_fl_down);
        assertEquals(Map.of("negative", 3), rows(review, GREEN));
        click(review, R.id.word_review_topr);
        // For the wrong words, the right menu opens fl_rr instead, the panel that also offers the
        // error count.
        assertEquals(View.INVISIBLE, review.findViewById(R.id.title_bar_word_review_fl_r).getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.title_bar_word_review_fl_rr).getVisibility());
        click(review, R.id.title_bar_word_review_fl_rr_down);
        assertEquals(Map.of("negative", 2), rows(review, ORANGE));
        click(review, R.id.word_review_topr);
        click(review, R.id.title_bar_word_review_fl_rr_d);
        assertEquals("按错误次数", text(review, R.id.right_tv));
        assertEquals(Map.of("negative", 1), rows(review, RED));
        // The card opened from the error-count list shows the same single red bar as its row.
        assertEquals(1, bars(openRow(review, 0, "复习错误的单词(1)", "1/1"), CARD, RED));
        // the review button opens the shown list
        click(review, R.id.title_word_word_review);
        WordsListMainActivity all = next(WordsListMainActivity.class);
        assertEquals("复习错误的单词(1)", text(all, R.id.title_bar_setting));
        assertEquals("negative", LearnCheckTest.text(LearnCheckTest.list(all).getChildAt(0), R.id.word_card_word));
    }
}
