/*
 * Drives MainActivity under Robolectric by pressing keys and views through the TestSupport
 * helpers, then reads the formula field and the result views. Each test checks the input rules or
 * the arithmetic from what appears on screen. The restart test tears one activity down and builds
 * a new one to show that settings and the formula come back.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.sp;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 (calculate) and 16 (state across restarts) and the key and arithmetic rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Sums with tax, refused keys, cursor editing, clear and the too-large message; touches on the field leave no timer threads. */
    @Test
    public void calculatesEditsClearsAndRefusesTooLargeNumbers() {
        // ＋ on an empty formula is refused, so the field stays empty.
        MainActivity act = startMain().get();
        type(act, "＋");
        assertEquals("", text(act, R.id.edit_text_cal));

        // 150 at the default 10 % rate gives 165 with tax and 15 tax.
        type(act, "100＋50");
        assertEquals("150", text(act, R.id.text_view_zeinuki));
        assertEquals("165", text(act, R.id.text_view_zeikomi));
        assertEquals("15", text(act, R.id.text_view_zeigaku));
        assertTrue(act.findViewById(R.id.btn_save).isEnabled());

        // The left arrow moves the cursor from 6 to 5, between "5" and "0"; back then deletes "5",
        // and "2" is inserted at cursor 4.
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_back);
        assertEquals("100＋0", text(act, R.id.edit_text_cal));
        type(act, "2");
        assertEquals("100＋20", text(act, R.id.edit_text_cal));
        assertEquals("120", text(act, R.id.text_view_zeinuki));

        click(act, R.id.btn_clear_all);
        assertEquals("", text(act, R.id.edit_text_cal));
        assertFalse(act.findViewById(R.id.btn_save).isEnabled());
        type(act, "2×3＋1");
        assertEquals("7", text(act, R.id.text_view_zeinuki));

        click(act, R.id.btn_clear_all);
        // The second point is dropped because the number already has one.
        type(act, "1.5.");
        assertEquals("1.5", text(act, R.id.edit_text_cal));

        click(act, R.id.btn_clear_all);
        // Twenty nines put the overflow message in both result views and disable saving.
        type(act, "99999999999999999999");
        assertEquals("（数が大きすぎます）", text(act, R.id.text_view_zeinuki));
        assertEquals("（数が大きすぎます）", text(act, R.id.text_view_zeikomi));
        assertFalse(act.findViewById(R.id.btn_save).isEnabled());

        EditText et = act.findViewById(R.id.edit_text_cal);
        // java.util.Timer threads are named "Timer-N"; after twenty drag events there must be no
        // more of them than before.
        long timers = timerThreads();
        for (int i = 0; i < 20; i++) {
            et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        }
        assertTrue(timerThreads() <= timers);
    }

    /** After an operator only a digit; after the rate mark only an operator. */
    @Test
    public void keyRulesAfterOperatorAndRateMark() {
        MainActivity act = startMain().get();
        // After ＋ the other operators and the point are all refused until a digit comes.
        type(act, "1＋×−÷.");
        assertEquals("1＋", text(act, R.id.edit_text_cal));
        type(act, "2");
        // At the default 10 % base, the mark key appends 軽 to the number "2".
        click(act, R.id.btn_hendo_zeiritsu);
        assertEquals("1＋2軽", text(act, R.id.edit_text_cal));
        // After the mark, neither a digit nor a point is accepted.
        type(act, "3.");
        assertEquals("1＋2軽", text(act, R.id.edit_text_cal));
        type(act, "×");
        assertEquals("1＋2軽×", text(act, R.id.edit_text_cal));
    }

    /** A point is refused when the number holds one on either side of the cursor. */
    @Test
    public void pointRulesLookBothWaysUpToAnOperator() {
        MainActivity act = startMain().get();
        EditText et = act.findViewById(R.id.edit_text_cal);
        type(act, "1.5＋2");
        // The number at the cursor is "2", since the check stops at ＋, so the point is allowed.
        type(act, ".");
        assertEquals("1.5＋2.", text(act, R.id.edit_text_cal));

        click(act, R.id.btn_clear_all);
        type(act, "15.2");
        // The cursor sits between "1" and "5.2"; the point to the right makes a new one invalid.
        et.setSelection(1);
        type(act, ".");
        assertEquals("15.2", text(act, R.id.edit_text_cal));

        click(act, R.id.btn_clear_all);
        type(act, "1＋2.5");
        // With the cursor after "1", the number ends at ＋, so the point in "2.5" does not count.
        et.setSelection(1);
        type(act, ".");
        assertEquals("1.＋2.5", text(act, R.id.edit_text_cal));
    }

    /** ÷ keeps 7 truncated places, ÷0 keeps the left value, × and ÷ before ＋ and −. */
    @Test
    public void divisionAndPrecedence() {
        // Decimal display for the pre-tax result is stored before the activity starts, so
        // MainActivity reads it on creation.
        DataManager store = new DataManager(RuntimeEnvironment.getApplication());
        SyosuInfo syosu = store.getSyosuInfo();
        syosu.zeinukiSyosuHyojiFlg = true;
        store.putSyosuInfo(syosu);
        MainActivity act = startMain().get();

        // 2 ÷ 3 is cut to 7 places, giving 0.6666666 rather than a rounded …67.
        assertEquals("0.6666666", zeinuki(act, "2÷3"));
        // Dividing by zero leaves the left value, 5.
        assertEquals("5", zeinuki(act, "5÷0"));
        // 2×3 is done first: 10 − 6 − 1 = 3; the next case runs left to right: 8 ÷ 2 = 4, 4 × 3 =
        // 12.
        assertEquals("3", zeinuki(act, "10−2×3−1"));
        assertEquals("12", zeinuki(act, "8÷2×3"));
        // A trailing operator is ignored.
        assertEquals("5", zeinuki(act, "5＋"));
    }

    /** Formula, whole-formula %OFF, decimal and text settings return after a restart. */
    @Test
    public void formulaDiscountAndSettingsSurviveRestart() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        click(act, R.id.btn_setting);
        Dialog menu = latestDialog();
        // The settings menu chooses a discount on the whole formula, turns on decimals, enlarges
        // the formula text once and makes the pre-tax result bold.
        click(menu, R.id.rb_percent_off_zentai);
        click(menu, R.id.dialog_btn_detail_setting);
        Dialog detail = latestDialog();
        click(detail, R.id.dialog_checkbox_syosuten);
        click(detail, R.id.dialog_btn_cal_result_setting);
        click(act, R.id.btn_shiki_size_plus);
        click(act, R.id.cb_zeinuki_futoji);
        click(act, R.id.btn_cal_result_setting_end1);
        click(act, R.id.btn_percent_off);
        // The %OFF keypad enters 10.
        Dialog keypad = latestDialog();
        click(keypad, R.id.btn_1);
        click(keypad, R.id.btn_0);
        click(keypad, R.id.btn_ok);
        type(act, "100.5");
        // 100.5 less 10 % = 90.45.
        assertEquals("90.45", text(act, R.id.text_view_zeinuki));
        // Destroying the activity lets it store its state before a fresh one is built.
        controller.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("100.5", text(again, R.id.edit_text_cal));
        assertEquals("10%" + System.lineSeparator() + "OFF", text(again, R.id.text_view_percent_off));
        assertEquals("90.45", text(again, R.id.text_view_zeinuki));
        // 90.45 × 1.1 = 99.495, shown as the whole number 99.
        assertEquals("99", text(again, R.id.text_view_zeikomi));
        // One press of the size-plus key gives 25 sp.
        assertEquals(sp(25), ((TextView) again.findViewById(R.id.edit_text_cal)).getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD,
                ((TextView) again.findViewById(R.id.text_view_zeinuki)).getTypeface().getStyle());
    }

    /**
     * Clears first so that each case starts from an empty formula.
     */
    private static String zeinuki(MainActivity act, String keys) {
        click(act, R.id.btn_clear_all);
        type(act, keys);
        return text(act, R.id.text_view_zeinuki);
    }

    /**
     * Counts live threads whose names start with "Timer-".
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
