/*
 * Checks GetLearnWords on two paths. The first turns a learn-words reply, a JSON object with a
 * questions array and counters, into word cards filled in from the templates plist. The second
 * turns a list of review words into cards that carry a know label. Both paths read the plist from
 * the app's files directory, so a copy of the shipped asset is placed there before each test.
 */
package wkw.zgjy.com.domain.datautils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wkw.zgjy.com.domain.ReviewWords;
import wkw.zgjy.com.domain.WordsCard;

@RunWith(RobolectricTestRunner.class)
public class GetLearnWordsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // The shipped templates where the app keeps them (MainActivity copies them there on first start)
    @Before
    public void copyTemplates() throws Exception {
        // Files.copy throws if the target already exists, so this relies on the files directory
        // starting empty for each test.
        File file = new File(context.getFilesDir(), "Messages/MyPictures/templates.plist");
        file.getParentFile().mkdirs();
        Files.copy(context.getAssets().open("templates.plist"), file.toPath());
    }

    @Test
    public void learnWordsBuildCardsFromTheDictionaryAndReviewWordsMarkKnown() throws Exception {
        JSONArray questions = new JSONArray()
                .put(question(1, "attract", "影响；作用", "吸引", "调查", "关系", 2))
                .put(question(2, "survey", "调查", "灾难", "贡献；捐献", "好奇的", 1))
                .put(question(25, "boundary", "合作", "边界；界限", "犹豫", "合法的；法律的", 2));
        String reply = new JSONObject().put("questions", questions).put("total_one", 12).put("learned_one", 0)
                .put("probability_next", 0.0).put("result", 0).put("total_cnt", 36).put("learned_cnt", 0)
                .put("probability", 0.0).toString();
        // Cards come back as one map per question, in question order, each keyed "wordsCard" plus
        // its index.
        List<Map<String, WordsCard>> cards = new GetLearnWords().getLearnWords(reply, "dict_cet4", 3, context);
        assertEquals(3, cards.size());
        WordsCard attract = cards.get(0).get("wordsCard0");
        assertEquals("attract", attract.getWord());
        assertEquals("[əˈtrækt]", attract.getSymbol());
        // Only the text before the full-width semicolon is kept, so "影响；作用" becomes "影响". The
        // symbol is not in the reply, so it must come from the template entry.
        assertEquals("影响", attract.getChoice1());
        assertEquals("吸引", attract.getChoice2());
        assertEquals(2, attract.getAnswer());
        assertEquals(Arrays.asList("h", "f"), attract.getFlag());
        // times 9 / 33 / 1 give green 2 / 3 / 1; degree 1 / 1 / 3 give orange 1 / 1 / 3
        int[][] levels = {{2, 1}, {3, 1}, {1, 3}};
        for (int i = 0; i < 3; i++) {
            WordsCard card = cards.get(i).get("wordsCard" + i);
            assertEquals(questions.getJSONObject(i).getString("word"), card.getWord());
            assertEquals(levels[i][0], card.getGreen());
            assertEquals(levels[i][1], card.getOrange());
        }
        // The same split applies to the third question: "边界；界限" becomes "边界".
        assertEquals("边界", cards.get(2).get("wordsCard2").getChoice2());

        // Review words are matched by name to template entries, and "nonesuch" has none, so three
        // inputs give two cards, numbered 0 and 1 without a gap. A wcnt of 0 gives "认识" and a wcnt
        // of 2 gives "不认识".
        List<Map<String, WordsCard>> review = new GetLearnWords().getWordsFromTemplate("dict_cet4", 3,
                Arrays.asList(review("attract", 0), review("nonesuch", 1), review("abandon", 2)), context);
        assertEquals(2, review.size());
        assertEquals("attract", review.get(0).get("wordsCard0").getWord());
        assertEquals("认识", review.get(0).get("wordsCard0").getKnow());
        assertEquals("abandon", review.get(1).get("wordsCard1").getWord());
        assertEquals("不认识", review.get(1).get("wordsCard1").getKnow());
        assertEquals("[əˈbændən]", review.get(1).get("wordsCard1").getSymbol());
    }

    private static JSONObject question(int id, String word, String c1, String c2, String c3, String c4, int answer) throws Exception {
        return new JSONObject().put("id", id).put("word", word).put("choice1", c1).put("choice2", c2)
                .put("choice3", c3).put("choice4", c4).put("answer", answer);
    }

    /**
     * Only name and wcnt are set, because those are the two fields the lookup and the know label
     * are checked against.
     */
    private static ReviewWords review(String name, int wcnt) {
        ReviewWords r = new ReviewWords();
        r.setName(name);
        r.setWcnt(wcnt);
        return r;
    }
}
