/*
 * Tests the reverse calculator under Robolectric, opened with the same intent that MainActivity's
 * menu starts. The tests type a tax-included amount and compare the pre-tax and tax results at 10
 * % and at 8 %. They also check the input kept across a restart, the screen's menu, and the pinned
 * shortcut created from its dialog.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 13: reverse calculation and its home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class GyakusanTest {

    /** Menu → 逆算, 110 back-calculated at both rates, input kept, its menu opens help and calculator. */
    @Test
    public void reverseCalculationKeepsInputAndOpensHelpAndCalculator() {
        // Reusing the intent MainActivity sent means GyakusanActivity receives the same extras as
        // in the app.
        Intent open = openFromMenu();
        ActivityController<GyakusanActivity> first = Robolectric.buildActivity(GyakusanActivity.class, open).setup();
        type(first.get(), "110");
        // 110 ÷ 1.1 is exactly 100, tax 10; 110 ÷ 1.08 ≈ 101.85 gives 102, and 110 − 102 = 8.
        assertEquals(Arrays.asList("100", "10", "102", "8"), results(first.get()));

        // Destroying the screen stores the typed amount, which the next instance shows and
        // recalculates.
        first.pause().stop().destroy();
        assertEquals("110", new DataManager(RuntimeEnvironment.getApplication()).getGyakusanInput());
        GyakusanActivity act = Robolectric.buildActivity(GyakusanActivity.class, open).setup().get();
        assertEquals("110", text(act, R.id.edit_text_cal));
        assertEquals(Arrays.asList("100", "10", "102", "8"), results(act));

        click(act, R.id.btn_setting);
        Dialog menu = latestDialog();
        click(menu, R.id.dialog_btn_about_fukakutei);
        Dialog help = latestDialog();
        // The help item closes the menu before the help dialog opens.
        assertFalse(menu.isShowing());
        assertTrue(help.isShowing());
        assertEquals("（不確定）について", shadowOf(help).getTitle().toString());

        click(act, R.id.btn_setting);
        // The calculator item starts MainActivity.
        click(latestDialog(), R.id.dialog_btn_open_calc);
        assertEquals(MainActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** No whole pre-tax amount fits → both candidates shown as 不確定, per rate. */
    @Test
    public void uncertainPairOnlyAtTheRateWithNoExactAmount() {
        GyakusanActivity act = Robolectric.buildActivity(GyakusanActivity.class, openFromMenu()).setup().get();
        type(act, "10");
        // At 10 % the answer is the pair 9 or 10, with tax 1 or 0 (10 minus each); at 8 % it is a
        // single amount, 10 with tax 0.
        assertEquals(Arrays.asList("9か10（不確定）", "1か0（不確定）", "10", "0"), results(act));
        click(act, R.id.btn_clear_all);
        type(act, "13");
        // For 13 the sides swap: a single amount at 10 % (12, tax 1) and the 12-or-13 pair at 8 %.
        assertEquals(Arrays.asList("12", "1", "12か13（不確定）", "1か0（不確定）"), results(act));
    }

    /** 税抜計算 with icon 3 → a pinned shortcut with that label and icon opening the reverse calculation. */
    @Test
    public void shortcutWithChosenIconOpensReverseCalculation() {
        GyakusanActivity act = Robolectric.buildActivity(GyakusanActivity.class, openFromMenu()).setup().get();
        Dialog dialog = openShortcutDialog(act);
        assertEquals("税抜計算", text(dialog, R.id.dialog_edit_text_shortcut_caption));
        // Tapping icon 3's row checks its radio button and unchecks the default first one.
        click(dialog, R.id.ll_select_zeinuki_shortcut_icon_3);
        assertTrue(((CompoundButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_3)).isChecked());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_1)).isChecked());
        click(dialog, R.id.btn_create_shortcut);

        // Creating closes the dialog and shows a toast, and Robolectric's ShortcutManager records
        // exactly one pinned shortcut.
        assertFalse(dialog.isShowing());
        assertEquals("ショートカットの作成を開始", ShadowToast.getTextOfLatestToast());
        List<ShortcutInfo> pinned = act.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("税抜計算", pinned.get(0).getShortLabel().toString());
        // The icon is the 72 px drawable for choice 3, and the shortcut's intent targets
        // GyakusanActivity.
        assertEquals(R.drawable.icon_calc_zeinuki_3_72, pinned.get(0).getIcon().getResId());
        assertEquals(GyakusanActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    /** An empty caption disables 作成, typing one enables it again. */
    @Test
    public void emptyCaptionDisablesCreate() {
        GyakusanActivity act = Robolectric.buildActivity(GyakusanActivity.class, openFromMenu()).setup().get();
        Dialog dialog = openShortcutDialog(act);
        EditText caption = dialog.findViewById(R.id.dialog_edit_text_shortcut_caption);
        // The create button follows the caption as it changes, without any other input.
        caption.setText("");
        assertFalse(dialog.findViewById(R.id.btn_create_shortcut).isEnabled());
        caption.setText("逆算");
        assertTrue(dialog.findViewById(R.id.btn_create_shortcut).isEnabled());
    }

    /**
     * Starts the calculator, picks 逆算 from its menu and returns the intent that was started.
     */
    private static Intent openFromMenu() {
        MainActivity main = startMain().get();
        click(main, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_open_gyakusan);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GyakusanActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private static Dialog openShortcutDialog(GyakusanActivity act) {
        click(act, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_create_shortcut);
        return latestDialog();
    }

    /** 税抜 and 税額 at 10 %, then at 8 %. */
    private static List<String> results(GyakusanActivity act) {
        // The order is 税抜 and 税額 at 10 %, then at 8 %, to match the expected lists.
        return Arrays.asList(text(act, R.id.text_view_zeinuki_ten), text(act, R.id.text_view_zeigaku_ten),
                text(act, R.id.text_view_zeinuki_eight), text(act, R.id.text_view_zeigaku_eight));
    }
}
