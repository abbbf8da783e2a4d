/*
 * Robolectric tests of the calculator's function menu and the dialogs and panels it opens:
 * vibration, the old-layout switch, decimal and rounding options, history saving, the result-text
 * panel, colour styles and rounded key corners. Where it can, each test checks a setting three
 * ways: its effect on MainActivity's views, the value DataManager reads back, and its survival
 * into a new MainActivity or through a recreation with the dialog still open. Dialogs restored
 * after recreation are fetched by tag, and the helpers at the end turn views into comparable
 * numbers: sizes in sp, background colours and key corner radii.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.restored;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.pelleno.cal.percent.ten.df.SettingDialogFragment;

/** Jobs 8, 9 and 10: the function menu, the detail settings, styles and rounded corners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Vibration kept for a new MainActivity and over a rotation with the menu open; privacy link; memo, history, reading list, reverse calc. */
    @Test
    public void menuSettingsAndScreens() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        Dialog menu = openMenu(act);
        CheckBox vibration = (CheckBox) menu.findViewById(R.id.dialog_checkbox_vibration);
        // Vibration starts off on fresh storage; one click stores it as on.
        assertFalse(vibration.isChecked());
        click(menu, R.id.dialog_checkbox_vibration);
        assertTrue(dataManager().getVibrationOnOff());

        // The privacy link opens an https page through a view intent.
        click(menu, R.id.view_privacy_policy);
        Intent privacy = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());

        // History stays disabled until something has been saved.
        assertFalse(menu.findViewById(R.id.dialog_btn_history).isEnabled());
        click(menu, R.id.dialog_btn_open_keizen_zeiritsu_yomimono);
        assertStarted(act, KeigenZeiritsuYomimonoActivity.class);
        click(menu, R.id.dialog_btn_open_gyakusan);
        assertStarted(act, GyakusanActivity.class);
        // Opening reverse calc closes the menu, so memo needs a fresh menu.
        assertFalse(menu.isShowing());

        click(openMenu(act), R.id.dialog_btn_memo);
        assertStarted(act, MemoActivity.class);

        // Saving 100 from the menu enables the history button in the same dialog.
        type(act, "100");
        menu = openMenu(act);
        click(menu, R.id.dialog_btn_save);
        assertTrue(menu.findViewById(R.id.dialog_btn_history).isEnabled());
        click(menu, R.id.dialog_btn_history);
        assertStarted(act, HistoryListActivity.class);

        controller.pause().stop().destroy();
        // A new MainActivity reads the stored flag: the box is checked and pressing 1 vibrates for
        // 15 ms.
        controller = startMain();
        act = controller.get();
        assertTrue(((CheckBox) openMenu(act).findViewById(R.id.dialog_checkbox_vibration)).isChecked());
        click(act, R.id.btn_1);
        assertEquals(15, shadowOf(act.getSystemService(Vibrator.class)).getMilliseconds());

        // Recreating with the menu open: the restored menu, tagged setting, still shows the box
        // checked, and unchecking it stores off.
        menu = restored(controller.recreate().get(), "setting");
        assertTrue(((CheckBox) menu.findViewById(R.id.dialog_checkbox_vibration)).isChecked());
        click(menu, R.id.dialog_checkbox_vibration);
        assertFalse(dataManager().getVibrationOnOff());
    }

    /** The old-layout switch moves %OFF into the clear row and back, again and again, and over a restart. */
    @Test
    public void oldLayoutSwitchIsRepeatable() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        Dialog menu = openMenu(act);
        // Two full on-off rounds on one menu show the switch can be used again and again; it is
        // then left on.
        for (int round = 0; round < 2; round++) {
            click(menu, R.id.dialog_checkbox_old_ver_layout);
            assertOldLayout(act, true);
            click(menu, R.id.dialog_checkbox_old_ver_layout);
            assertOldLayout(act, false);
        }
        click(menu, R.id.dialog_checkbox_old_ver_layout);
        assertTrue(dataManager().getOldVerLayoutFlg());

        controller.pause().stop().destroy();
        // After a restart the old layout comes back from storage, and %OFF still opens a group
        // there.
        act = startMain().get();
        assertOldLayout(act, true);
        type(act, "200");
        click(act, R.id.btn_percent_off);
        assertEquals("200(%OFF)", text(act, R.id.edit_text_cal));
    }

    /** 小数点 and 四捨五入 settings change the results; 履歴に登録する shows the row; %OFF help opens; a rotation keeps the dialog working. */
    @Test
    public void detailSettingsChangeResults() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        // By default the decimal part is dropped from the result, so 100.5 shows as 100; the
        // decimal checkbox shows it and a second click drops it again.
        type(act, "100.5");
        assertEquals("100", text(act, R.id.text_view_zeinuki));
        Dialog detail = openDetail(act);
        click(detail, R.id.dialog_checkbox_syosuten);
        assertEquals("100.5", text(act, R.id.text_view_zeinuki));
        click(detail, R.id.dialog_checkbox_syosuten);
        assertEquals("100", text(act, R.id.text_view_zeinuki));

        click(act, R.id.btn_clear_all);
        // 105 with 10% tax is 115.5, shown as 115 with the first rounding choice and 116 with the
        // second.
        type(act, "105");
        assertEquals("115", text(act, R.id.text_view_zeikomi));
        select((Spinner) detail.findViewById(R.id.dialog_sp_syosutenika), 1);
        assertEquals("116", text(act, R.id.text_view_zeikomi));
        select((Spinner) detail.findViewById(R.id.dialog_sp_syosutenika), 0);
        assertEquals("115", text(act, R.id.text_view_zeikomi));

        // Turning on history saving shows the save row on the calculator and stores the flag.
        click(detail, R.id.dialog_checkbox_history_save);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tr_history_save).getVisibility());
        assertTrue(dataManager().getHistorySaveDispFlg());

        // The %OFF help opens as a second dialog over the detail settings; closing it leaves the
        // detail dialog open.
        click(detail, R.id.dialog_btn_about_percent_off);
        Dialog help = latestDialog();
        assertNotEquals(detail, help);
        click(help, R.id.dialog_btn_close);
        assertFalse(help.isShowing());
        assertTrue(detail.isShowing());

        // Recreating with both dialogs open: each is restored by its tag, and the detail dialog
        // still switches history saving off.
        click(detail, R.id.dialog_btn_about_percent_off);
        act = controller.recreate().get();
        click(restored(act, "about_percent_off"), R.id.dialog_btn_close);
        detail = restored(act, "detail_setting");
        assertTrue(detail.isShowing());
        click(detail, R.id.dialog_checkbox_history_save);
        assertEquals(View.GONE, act.findViewById(R.id.tr_history_save).getVisibility());
        assertFalse(dataManager().getHistorySaveDispFlg());
    }

    /** The 文字 panel shows sample 100; size, bold and alignment apply and come back after a restart. */
    @Test
    public void textPanelSettingsKeptAfterRestart() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        // The text panel replaces the keypad and fills in the sample 100 with its taxed 110.
        click(openDetail(act), R.id.dialog_btn_cal_result_setting);
        assertEquals(View.VISIBLE, act.findViewById(R.id.sv_cal_result_setting).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.tl_calc_keys).getVisibility());
        assertEquals("100", text(act, R.id.edit_text_cal));
        assertEquals("110", text(act, R.id.text_view_zeikomi));

        // The taxed result starts at 28 sp and two steps up make 30; the footer follows it and the
        // pre-tax result steps down to 19.
        assertEquals(28f, sp(act, R.id.text_view_zeikomi), 0.01f);
        click(act, R.id.btn_zeikomi_size_plus);
        click(act, R.id.btn_zeikomi_size_plus);
        click(act, R.id.btn_zeinuki_size_minus);
        click(act, R.id.cb_zeikomi_futoji);
        // Alignment position 1 gives right gravity on the results row.
        select((Spinner) act.findViewById(R.id.sp_results_migi_hidari_yose), 1);
        assertTextPanel(act);

        // The first end button brings back the keypad with an empty formula; the second restores
        // the formula typed before the panel opened, here 5.
        click(act, R.id.btn_cal_result_setting_end1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tl_calc_keys).getVisibility());
        assertEquals("", text(act, R.id.edit_text_cal));
        type(act, "5");
        click(openDetail(act), R.id.dialog_btn_cal_result_setting);
        click(act, R.id.btn_cal_result_setting_end2);
        assertEquals("5", text(act, R.id.edit_text_cal));

        controller.pause().stop().destroy();
        // Sizes, bold and alignment all come back from storage after a restart.
        assertTextPanel(startMain().get());
    }

    /** A picked style recolours background and keys; 丸める ×2 stores radius 6; both kept; close discards; both dialogs survive a rotation. */
    @Test
    public void styleAndRoundCorners() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        // Background before any style, to show that the picked style differs.
        int bgBefore = background(act.findViewById(R.id.root_ll));

        click(openMenu(act), R.id.dialog_btn_choice_style);
        Dialog style = latestDialog();
        assertFalse(style.findViewById(R.id.dialog_btn_ok).isEnabled());
        ListView list = (ListView) style.findViewById(R.id.lv_style_list);
        // Makes the ListView create its row views so one can be read and tapped.
        shadowOf(list).populateItems();
        // Row 4 is used because its background differs from the current one; its colours are what
        // the screen must take on.
        View row = list.getChildAt(4);
        int rowBg = background(row.findViewById(R.id.list_row_linear_layout_root));
        int rowKeyText = ((TextView) row.findViewById(R.id.list_row_btn_num)).getCurrentTextColor();
        assertNotEquals(bgBefore, rowBg);
        // Tapping a row selects it and enables OK; OK applies its background and key text colour.
        row.findViewById(R.id.fl_detect_touch).performClick();
        assertTrue(style.findViewById(R.id.dialog_btn_ok).isEnabled());
        click(style, R.id.dialog_btn_ok);
        assertFalse(style.isShowing());
        assertEquals(rowBg, background(act.findViewById(R.id.root_ll)));
        assertEquals(rowKeyText, ((TextView) act.findViewById(R.id.btn_1)).getCurrentTextColor());

        click(openMenu(act), R.id.dialog_btn_round_corner);
        Dialog corner = latestDialog();
        // Two clicks raise the level to 2, stored as radius 6 and applied to the keys' drawable.
        click(corner, R.id.dialog_btn_round_corner);
        click(corner, R.id.dialog_btn_round_corner);
        assertEquals("丸め度 : 2", text(corner, R.id.tv_marume_doai));
        click(corner, R.id.dialog_btn_ok);
        assertEquals(6, dataManager().getCornerRadius());
        assertEquals(6f, keyRadius(act), 0.01f);

        controller.pause().stop().destroy();
        controller = startMain();
        act = controller.get();
        assertEquals(rowBg, background(act.findViewById(R.id.root_ll)));
        assertEquals(rowKeyText, ((TextView) act.findViewById(R.id.btn_1)).getCurrentTextColor());
        assertEquals(6f, keyRadius(act), 0.01f);

        // A discarded change: one more click then close leaves radius 6.
        click(openMenu(act), R.id.dialog_btn_round_corner);
        corner = latestDialog();
        click(corner, R.id.dialog_btn_round_corner);
        click(corner, R.id.dialog_btn_close);
        assertFalse(corner.isShowing());
        assertEquals(6, dataManager().getCornerRadius());
        assertEquals(6f, keyRadius(act), 0.01f);

        // Recreating with the corner dialog open; one click and OK give 9, three per level, so the
        // restored dialog started at the stored level 2.
        click(openMenu(act), R.id.dialog_btn_round_corner);
        act = controller.recreate().get();
        corner = restored(act, "round_corner");
        click(corner, R.id.dialog_btn_round_corner);
        click(corner, R.id.dialog_btn_ok);
        assertEquals(9, dataManager().getCornerRadius());
        // Closing a style dialog restored after recreation keeps the earlier style.
        click(openMenu(act), R.id.dialog_btn_choice_style);
        act = controller.recreate().get();
        click(restored(act, "choice_style"), R.id.dialog_btn_close);
        assertEquals(rowBg, background(act.findViewById(R.id.root_ll)));
    }

    /**
     * Opens the menu and returns the dialog of the fragment tagged setting, after checking that it
     * is the newest dialog shown.
     */
    private static Dialog openMenu(MainActivity act) {
        click(act, R.id.btn_setting);
        SettingDialogFragment menu =
                (SettingDialogFragment) act.getFragmentManager().findFragmentByTag("setting");
        assertSame(menu.getDialog(), latestDialog());
        return menu.getDialog();
    }

    private static Dialog openDetail(MainActivity act) {
        click(openMenu(act), R.id.dialog_btn_detail_setting);
        return latestDialog();
    }

    /**
     * A Spinner delivers its selection callback later, not inside setSelection, hence the idle
     * call before results are read.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        TestSupport.idle();
    }

    private static DataManager dataManager() {
        return new DataManager(RuntimeEnvironment.getApplication());
    }

    private static void assertStarted(MainActivity act, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * In the old layout %OFF sits second in the clear row and the separate rate and %OFF row is
     * gone; otherwise it is elsewhere, indexOfChild gives -1, and that row is visible.
     */
    private static void assertOldLayout(MainActivity act, boolean old) {
        View percentOff = act.findViewById(R.id.btn_percent_off);
        ViewGroup clearRow = (ViewGroup) act.findViewById(R.id.tr_zenkeshi);
        assertEquals(old, percentOff.getParent() == clearRow);
        assertEquals(old ? 1 : -1, clearRow.indexOfChild(percentOff));
        assertEquals(old ? View.GONE : View.VISIBLE, act.findViewById(R.id.tr_zeiritsu_poff).getVisibility());
    }

    private static void assertTextPanel(MainActivity act) {
        assertEquals(30f, sp(act, R.id.text_view_zeikomi), 0.01f);
        assertEquals(30f, sp(act, R.id.tv_zeikomi_footer), 0.01f);
        assertEquals(19f, sp(act, R.id.text_view_zeinuki), 0.01f);
        assertEquals(Typeface.BOLD, ((TextView) act.findViewById(R.id.text_view_zeikomi)).getTypeface().getStyle());
        assertTrue(((CheckBox) act.findViewById(R.id.cb_zeikomi_futoji)).isChecked());
        assertEquals(Gravity.RIGHT,
                ((LinearLayout) act.findViewById(R.id.ll_results)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * Pixel text size divided by the scaled density gives sp, so 28 sp reads as 28 at any density.
     */
    private static float sp(MainActivity act, int id) {
        return ((TextView) act.findViewById(id)).getTextSize()
                / act.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Expects a plain colour background; any other drawable fails the cast.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Corner radius of the first state drawable in the 1 key's state-list background, where the
     * stored radius is applied.
     */
    private static float keyRadius(MainActivity act) {
        StateListDrawable keys = (StateListDrawable) act.findViewById(R.id.btn_1).getBackground();
        return ((GradientDrawable) keys.getStateDrawable(0)).getCornerRadius();
    }
}
