/*
 * Drives the calculator through its rate controls and checks the formula text and the result
 * fields. Each test starts from startMain with help already seen. The rate key and the menu radios
 * switch the base rate between 10 % and 8 %. The mark key tags a term with the other rate, showing
 * 軽 at 10 % and 重 at 8 %.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The base rate (税率変更 key, menu radios) and the per-number rate mark (軽 / 重). */
@RunWith(RobolectricTestRunner.class)
public class ZeiritsuTest {

    /** Rate key 10 % → 8 % kept over a restart, menu radio back to 10 %, then 1000＋500軽. */
    @Test
    public void rateKeyRadioAndMarkKeyFromTheCalculator() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity act = controller.get();
        type(act, "100");
        assertEquals("110", text(act, R.id.text_view_zeikomi));

        click(act, R.id.btn_change_zeiritsu);
        assertEquals("8%", text(act, R.id.text_view_zeiritsu));
        // The mark key's face switches to the other rate's mark, 重 once the base is 8 %.
        assertEquals("重", text(act, R.id.btn_hendo_zeiritsu));
        assertEquals("108", text(act, R.id.text_view_zeikomi));

        // Destroying and rebuilding the activity checks that both the base rate and the entered
        // 100 survive a restart; DataManager stores 8 % as index 1.
        controller.pause().stop().destroy();
        act = startMain().get();
        assertEquals("8%", text(act, R.id.text_view_zeiritsu));
        assertEquals("108", text(act, R.id.text_view_zeikomi));
        assertEquals(1, new DataManager(RuntimeEnvironment.getApplication()).getZeiritsuIdx());

        click(act, R.id.btn_setting);
        // latestDialog runs the posted work first, so the settings dialog opened by the menu key
        // exists before its radio is pressed.
        click(latestDialog(), R.id.rb_ten_percent);
        assertEquals("10%", text(act, R.id.text_view_zeiritsu));
        assertEquals("軽", text(act, R.id.btn_hendo_zeiritsu));
        assertEquals("110", text(act, R.id.text_view_zeikomi));

        click(act, R.id.btn_clear_all);
        type(act, "1000＋500");
        click(act, R.id.btn_hendo_zeiritsu);
        assertEquals("1000＋500軽", formula(act));
        assertEquals("1,500", text(act, R.id.text_view_zeinuki));
        // 500軽 is taxed at 8 %: 1000 × 1.10 + 500 × 1.08 = 1100 + 540 = 1640, and the tax is 1640
        // − 1500 = 140.
        assertEquals("1,640", text(act, R.id.text_view_zeikomi));
        assertEquals("140", text(act, R.id.text_view_zeigaku));
    }

    /** A mark puts its whole × / ÷ term (up to ＋ or −) at the other rate, %OFF included. */
    @Test
    public void markCoversItsProductTermOnly() {
        MainActivity act = startMain().get();
        type(act, "500");
        click(act, R.id.btn_hendo_zeiritsu);
        type(act, "×2");
        assertEquals("500軽×2", formula(act));
        // The mark on 500 carries over to ×2, so the whole product 1000 is taxed at 8 %: 1080.
        assertEquals("1,080", text(act, R.id.text_view_zeikomi));

        click(act, R.id.btn_clear_all);
        type(act, "2×500");
        click(act, R.id.btn_hendo_zeiritsu);
        type(act, "＋100");
        assertEquals("2×500軽＋100", formula(act));
        assertEquals("1,100", text(act, R.id.text_view_zeinuki));
        // Only 2×500 is marked: 1000 × 1.08 + 100 × 1.10 = 1080 + 110 = 1190, tax 90.
        assertEquals("1,190", text(act, R.id.text_view_zeikomi));
        assertEquals("90", text(act, R.id.text_view_zeigaku));

        click(act, R.id.btn_clear_all);
        type(act, "200");
        click(act, R.id.btn_hendo_zeiritsu);
        click(act, R.id.btn_percent_off);
        type(act, "10");
        assertEquals("200軽(10%OFF)", formula(act));
        assertEquals("180", text(act, R.id.text_view_zeinuki));
        // 10 %OFF leaves 180, and 180 × 1.08 = 194.4 is shown as 194, tax 14.
        assertEquals("194", text(act, R.id.text_view_zeikomi));
        assertEquals("14", text(act, R.id.text_view_zeigaku));
    }

    /** The mark key is refused at position 0, after an operator, on a marked number, inside a %OFF group. */
    @Test
    public void markKeyRefusals() {
        MainActivity act = startMain().get();
        type(act, "1000＋");
        click(act, R.id.btn_hendo_zeiritsu);
        // Refused right after an operator: the formula is unchanged.
        assertEquals("1000＋", formula(act));

        type(act, "500");
        click(act, R.id.btn_hendo_zeiritsu);
        type(act, "1");
        assertEquals("1000＋500軽", formula(act));
        click(act, R.id.btn_arrow_left);
        click(act, R.id.btn_hendo_zeiritsu);
        // With the cursor moved back onto the marked number, a second mark is refused and the
        // result stays 1640.
        assertEquals("1000＋500軽", formula(act));
        assertEquals("1,640", text(act, R.id.text_view_zeikomi));

        // The formula is nine characters and one left move was already made, so eight more bring
        // the cursor to position 0.
        for (int i = 0; i < 8; i++) {
            click(act, R.id.btn_arrow_left);
        }
        assertEquals(0, editText(act).getSelectionStart());
        click(act, R.id.btn_hendo_zeiritsu);
        assertEquals("1000＋500軽", formula(act));

        click(act, R.id.btn_clear_all);
        type(act, "200");
        click(act, R.id.btn_percent_off);
        type(act, "10");
        click(act, R.id.btn_hendo_zeiritsu);
        assertEquals("200(10%OFF)", formula(act));
    }

    /** Switching the rate (menu radio or key) drops marks of the old kind from the formula. */
    @Test
    public void rateSwitchDropsOldMarks() {
        MainActivity act = startMain().get();
        type(act, "1000＋500");
        click(act, R.id.btn_hendo_zeiritsu);

        click(act, R.id.btn_setting);
        click(latestDialog(), R.id.rb_eight_percent);
        assertEquals("8%", text(act, R.id.text_view_zeiritsu));
        // Picking 8 % drops the old 軽 mark, so all of 1500 is taxed at 8 %: 1620.
        assertEquals("1000＋500", formula(act));
        assertEquals("1,620", text(act, R.id.text_view_zeikomi));

        click(act, R.id.btn_hendo_zeiritsu);
        assertEquals("1000＋500重", formula(act));
        // Now the mark is 重: 1000 × 1.08 + 500 × 1.10 = 1080 + 550 = 1630.
        assertEquals("1,630", text(act, R.id.text_view_zeikomi));

        click(act, R.id.btn_change_zeiritsu);
        assertEquals("10%", text(act, R.id.text_view_zeiritsu));
        // The rate key also drops the 重 mark, leaving 1500 × 1.10 = 1650.
        assertEquals("1000＋500", formula(act));
        assertEquals("1,650", text(act, R.id.text_view_zeikomi));
    }

    private static EditText editText(MainActivity act) {
        return (EditText) act.findViewById(R.id.edit_text_cal);
    }

    private static String formula(MainActivity act) {
        return editText(act).getText().toString();
    }
}
