/*
 * Tests the main screen of a newly registered user in three areas: picking an exam and getting it
 * back with its words panel on a new launch, the screens reached from settings, and the guards,
 * tooltips and toasts of the other tiles. Taps go through click, started screens are followed with
 * next, and state is read from ACache and the global ApplicationDataController. The first test
 * depends on its order: the exam pick fills the cache, a level-test record opens the cards, and
 * resuming main saves the panel before the relaunch.
 */
package wkw.zgjy.com.wkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wkw.zgjy.com.AppTestBase;
import wkw.zgjy.com.R;
import wkw.zgjy.com.utils.mywidget.ToolTipView;
import wkw.zgjy.com.utils.util.ACache;
import wkw.zgjy.com.utils.util.ApplicationDataController;

public class MainScreenTest extends AppTestBase {

    @Test
    public void chosenExamAndItsWordsPanelComeBackOnANewLaunch() throws Exception {
        final MainActivity main = registerAndOpenMain(newMob());
        assertEquals("选择考试", text(main, R.id.tv_title_bar_l));
        // Registration alone writes templates.plist, before any exam has been chosen.
        assertTrue(new File(main.getFilesDir(), "Messages/MyPictures/templates.plist").exists());
        // The left title button shows the exam list frame; picking 四级考试 hides the frame again and
        // shows the short title.
        click(main, R.id.tv_title_bar_left);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_title).getVisibility());
        shadowOf((ListView) main.findViewById(R.id.wcw_title)).clickFirstItemContainingText("四级考试");
        idle();
        assertEquals("四级", text(main, R.id.tv_title_bar_l));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.frame_title).getVisibility());
        // The pick is cached as type 3 with the key dict_cet4; these are the values a new launch
        // must find to restore the title.
        assertEquals("3", ACache.get(main).getAsString("type"));
        assertEquals("dict_cet4", ACache.get(main).getAsString("key"));

        // The level test ends by starting the main screen with its record; it opens the cards
        Intent end = new Intent(main, MainActivity.class).putExtra("submitExam", "{\"uid\":1,\"e_level\":2,\"t_level\":2,\"type\":3}");
        // setup runs the whole create, start and resume sequence, so this main screen acts on the
        // record at once and starts the cards screen.
        ActivityController<MainActivity> after = Robolectric.buildActivity(MainActivity.class, end).setup();
        final WordsListMainActivity cards = next(WordsListMainActivity.class);
        // The card list fills from an async load, so the test waits for its first row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) cards.findViewById(R.id.id_lv)).getChildCount() > 0;
            }
        });
        after.pause().resume(); // back on the main screen: the panel's template is saved
        // After the resume, the panel template is cached under the dictionary key.
        assertNotNull(ACache.get(main).getAsString("dict_cet4"));

        // a new launch is a new process: nothing of the panel in memory
        ApplicationDataController.getApplicationData.wordsTemplate.setWord(null);
        ApplicationDataController.getApplicationData.wordsTemplate.setLeftTop(null);
        launch();
        MainActivity again = next(MainActivity.class);
        assertEquals("四级", text(again, R.id.tv_title_bar_l));
        // 1/5 and attract are the first card of the first CET4 batch.
        assertEquals("1/5", text(again, R.id.tv_ll_down));
        assertEquals("attract", text(again, R.id.tv_ll_middle_top));
    }

    @Test
    public void settingsOpenTheScreensNothingElseOpens() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        click(main, R.id.btn_title_bar_right);
        SettingActivity settings = next(SettingActivity.class);
        assertEquals("设置", text(settings, R.id.title_bar_setting));
        // Every entry is tapped on the same settings screen, which stays open beneath the screens
        // it starts, so later clicks still reach it.
        click(settings, R.id.setting_person);
        assertEquals("个人信息", text(next(PersonInformationActivity.class), R.id.title_bar_setting));
        click(settings, R.id.setting_phone);
        RegisterItemActivity phone = next(RegisterItemActivity.class);
        // The phone item's button starts a main screen and finishes itself.
        click(phone, R.id.register_item_ll_btn_d);
        next(MainActivity.class);
        assertTrue(phone.isFinishing());
        click(settings, R.id.setting_cure);
        ChooseCureActivity cure = next(ChooseCureActivity.class);
        click(cure, R.id.btn_choose_cure);
        ChooseCureMainActivity cureMain = next(ChooseCureMainActivity.class);
        // The cure main screen shows the same title as the chooser that opened it.
        assertEquals(text(cure, R.id.title_bar_setting), text(cureMain, R.id.title_bar_setting));
        click(cureMain, R.id.btn_title_bar_back);
        assertTrue(cureMain.isFinishing());
        click(settings, R.id.btn_title_bar_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dialogsTooltipsAndComingSoonToasts() throws Exception {
        MainActivity main = registerAndOpenMain(newMob());
        waitForReplies(); // a tap reaches the screen once its start-up requests are answered
        // Both the words tile and the lower-left button are blocked until an exam is chosen: each
        // shows a dialog, which its top view closes.
        for (int tile : new int[] {R.id.relative_layout_words_begin, R.id.main_down_btn_ll_left}) {
            click(main, tile);
            assertEquals("请选择考试先", dialogMessage());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.getWindow().findViewById(R.id.common_dialog_top).performClick();
            assertTrue(!dialog.isShowing());
        }
        // Neither blocked tile queued an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // For each label, a tap shows a tooltip and tapping the tooltip removes it; after that,
        // two taps on the label open it and close it again, so the label toggles the tip.
        for (int label : new int[] {R.id.tv_re_left_left, R.id.tv_re_right_left}) {
            click(main, label);
            toolTip(main).performClick(); // a tapped tooltip closes itself
            assertNull(toolTip(main));
            click(main, label);
            assertTrue(toolTip(main) != null);
            click(main, label);
            assertNull(toolTip(main));
        }

        for (int soon : new int[] {R.id.iv_answer, R.id.relative_layout_cure_begin, R.id.main_down_btn_ll_right}) {
            // The toast record is reset first so each check sees only the toast from its own tap.
            ShadowToast.reset();
            click(main, soon);
            assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Returns the last ToolTipView among the frame's children, or null when none is attached; the
     * frame may hold other views too.
     */
    private static ToolTipView toolTip(MainActivity main) {
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.activity_main_tooltipframelayout);
        ToolTipView tip = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ToolTipView) {
                tip = (ToolTipView) layout.getChildAt(i);
            }
        }
        return tip;
    }
}
