/*
 * Robolectric tests of the %OFF key in its two modes. By default it opens a group after the typed
 * number, written as 200(15%OFF), whose digits are the discount rate; with the menu's
 * whole-formula radio it instead opens a keypad whose rate discounts the whole result and shows as
 * a label. Results are read from the pre-tax and taxed views, each example showing 10% tax. The
 * typing, deleting and cursor tests use indexes in 200(15%OFF): ( at 3, rate at 4 and 5, % at 6, O
 * at 7, F at 8 and 9, ) at 10, length 11.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.restored;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 3 (%OFF on one number) and 4 (%OFF on the whole formula) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PercentOffTest {

    /** 200 %OFF 15 gives 200(15%OFF) = 170 / 187; deleting its ")" removes the group. */
    @Test
    public void percentOffOnOneNumber() {
        MainActivity act = startMain().get();
        type(act, "200");
        click(act, R.id.btn_percent_off);
        type(act, "15");
        // 200 less 15% is 170; with 10% tax, 187.
        assertEquals("200(15%OFF)", text(act, R.id.edit_text_cal));
        assertEquals("170", text(act, R.id.text_view_zeinuki));
        assertEquals("187", text(act, R.id.text_view_zeikomi));

        // The right arrow jumps past the marker to the end, so back deletes the closing ), which
        // removes the whole group and leaves 200, taxed to 220.
        click(act, R.id.btn_arrow_right);
        click(act, R.id.btn_back);
        assertEquals("200", text(act, R.id.edit_text_cal));
        assertEquals("220", text(act, R.id.text_view_zeikomi));
    }

    /** Menu radio 全体, keypad 20 OK, 1000 gives label 20% OFF, 800 / 880; C resets it. */
    @Test
    public void percentOffOnWholeFormula() {
        MainActivity act = startMain().get();
        wholeFormulaMode(act);
        click(act, R.id.btn_percent_off);
        Dialog keypad = latestDialog();
        // Two then zero on the keypad gives a rate of 20, confirmed with OK.
        click(keypad, R.id.btn_2);
        click(keypad, R.id.btn_0);
        click(keypad, R.id.btn_ok);
        type(act, "1000");
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_view_percent_off).getVisibility());
        // The label splits 20% and OFF over two lines with the platform line separator.
        assertEquals("20%" + System.lineSeparator() + "OFF", text(act, R.id.text_view_percent_off));
        // 1000 less 20% is 800, taxed 880.
        assertEquals("800", text(act, R.id.text_view_zeinuki));
        assertEquals("880", text(act, R.id.text_view_zeikomi));

        // Clear all ends the whole-formula discount: the label goes, and 1000 is shown
        // undiscounted with a grouping comma.
        click(act, R.id.btn_clear_all);
        assertEquals(View.GONE, act.findViewById(R.id.text_view_percent_off).getVisibility());
        type(act, "1000");
        assertEquals("1,000", text(act, R.id.text_view_zeinuki));
    }

    /** The keypad takes at most two digits, no leading zero, and is seeded with the value, also after a rotation. */
    @Test
    public void keypadTakesTwoDigitsWithoutLeadingZero() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        wholeFormulaMode(act);
        click(act, R.id.btn_percent_off);
        Dialog keypad = latestDialog();
        // The leading 0 is ignored, 5 and 0 give 50, and the 7 is refused as a third digit.
        for (int id : new int[]{R.id.btn_0, R.id.btn_5, R.id.btn_0, R.id.btn_7}) {
            click(keypad, id);
        }
        assertEquals("50", text(keypad, R.id.tv_percent_off_num));
        // After delete and 3 the keypad holds 3, which OK stores; reopening the keypad starts from
        // that stored value.
        click(keypad, R.id.btn_delete);
        click(keypad, R.id.btn_3);
        click(keypad, R.id.btn_ok);
        click(act, R.id.btn_percent_off);
        assertEquals("3", text(latestDialog(), R.id.tv_percent_off_num));

        // Recreating with the keypad open restores it under the tag percent_off with the 3 still
        // in it; 5 then appends to give 35.
        act = controller.recreate().get();
        keypad = restored(act, "percent_off");
        assertEquals("3", text(keypad, R.id.tv_percent_off_num));
        click(keypad, R.id.btn_5);
        click(keypad, R.id.btn_ok);
        assertEquals("35%" + System.lineSeparator() + "OFF", text(act, R.id.text_view_percent_off));
    }

    /** Inside a group only digits; nothing inside the marker; after ")" only an operator. */
    @Test
    public void typingAroundAGroupFollowsItsRules() {
        MainActivity act = startMain().get();
        EditText et = act.findViewById(R.id.edit_text_cal);
        type(act, "200");
        click(act, R.id.btn_percent_off);
        // With the cursor inside the new group, the operator and the point are ignored; only
        // digits go in.
        type(act, "＋.");
        assertEquals("200(%OFF)", et.getText().toString());
        // 15 goes in but × does not, and a second %OFF inside the group adds nothing.
        type(act, "15×");
        click(act, R.id.btn_percent_off);
        assertEquals("200(15%OFF)", et.getText().toString());

        // Index 7 is between % and O, inside the marker, where nothing can be typed.
        et.setSelection(7);
        type(act, "1＋");
        assertEquals("200(15%OFF)", et.getText().toString());

        // Index 11 is just after ): digits and the point are refused there, an operator is
        // accepted, and %OFF straight after the operator adds nothing.
        et.setSelection(11);
        type(act, "5.");
        assertEquals("200(15%OFF)", et.getText().toString());
        type(act, "＋");
        click(act, R.id.btn_percent_off);
        assertEquals("200(15%OFF)＋", et.getText().toString());
    }

    /** Deleting "(", "%", "O", "F" or ")" removes the whole group; a rate digit or a keyboard's own "(" does not. */
    @Test
    public void deletingAMarkerCharacterRemovesTheGroup() {
        MainActivity act = startMain().get();
        EditText et = act.findViewById(R.id.edit_text_cal);
        group(act);
        // From index 6, two left steps reach 4, so back deletes ( at 3, removing the group and
        // leaving the cursor at 3.
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_back);
        assertEquals("200", et.getText().toString());
        assertEquals(3, et.getSelectionStart());

        // Cursors 7 to 10 put %, O, F and F before the cursor in turn; deleting any one of them
        // removes the whole group.
        for (int cursor : new int[]{7, 8, 9, 10}) {
            group(act);
            et.setSelection(cursor);
            click(act, R.id.btn_back);
            assertEquals("cursor " + cursor, "200", et.getText().toString());
            assertEquals(3, et.getSelectionStart());
        }

        group(act);
        // Jumps to 11 and appends ＋5 for length 13; two left steps come back to 11 and back
        // deletes ) at 10, so the group goes but the rest stays: 200＋5 = 205.
        click(act, R.id.btn_arrow_right);
        type(act, "＋5");
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_back);
        assertEquals("200＋5", et.getText().toString());
        assertEquals("205", text(act, R.id.text_view_zeinuki));

        group(act);
        // With the cursor at 6, back deletes the rate digit 5 and keeps the group as 200(1%OFF);
        // 1% off 200 is 198.
        click(act, R.id.btn_back);
        assertEquals("200(1%OFF)", et.getText().toString());
        assertEquals("198", text(act, R.id.text_view_zeinuki));

        group(act);
        // A ( inserted straight into the text, not through the keys; deleting it at cursor 1
        // removes only that character and leaves the group intact.
        et.getText().insert(0, "(");
        et.setSelection(1);
        click(act, R.id.btn_back);
        assertEquals("200(15%OFF)", et.getText().toString());
    }

    /** The arrow keys jump over the %OFF) marker and stop at both ends. */
    @Test
    public void arrowKeysJumpOverTheMarker() {
        MainActivity act = startMain().get();
        EditText et = act.findViewById(R.id.edit_text_cal);
        group(act);
        // From 6 the right arrow jumps over %OFF) to the end at 11, and a second press stays
        // there.
        click(act, R.id.btn_arrow_right);
        assertEquals(11, et.getSelectionStart());
        click(act, R.id.btn_arrow_right);
        assertEquals(11, et.getSelectionStart());
        // Left from 11 jumps back over the marker to 6; the next left is an ordinary one-step move
        // to 5.
        click(act, R.id.btn_arrow_left);
        assertEquals(6, et.getSelectionStart());
        click(act, R.id.btn_arrow_left);
        assertEquals(5, et.getSelectionStart());
    }

    /** Clears and types 200(15%OFF), leaving the cursor after 15. */
    private static void group(MainActivity act) {
        // Clears first so repeated calls in one test start from an empty formula.
        click(act, R.id.btn_clear_all);
        type(act, "200");
        click(act, R.id.btn_percent_off);
        type(act, "15");
    }

    /**
     * Selects the whole-formula radio and closes the menu, so the next %OFF press opens the rate
     * keypad.
     */
    private static void wholeFormulaMode(MainActivity act) {
        click(act, R.id.btn_setting);
        Dialog menu = latestDialog();
        click(menu, R.id.rb_percent_off_zentai);
        click(menu, R.id.dialog_btn_close);
    }
}
