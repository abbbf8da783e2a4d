/*
 * Robolectric tests of the memo screen opened from the calculator menu: typing updates a length
 * counter, a hidden function row holds the text-size dialog and share, and the text and size are
 * kept so a newly built MemoActivity shows them. A second test checks the 2000-character cap, the
 * counter colour at and below the cap, the floor on text size and that the size dialog keeps
 * working after recreation.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.restored;
import static jp.co.pelleno.cal.percent.ten.TestSupport.sp;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The memo screen. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    /** Menu メモ opens the memo; text, counter, size and share work and text and size survive a restart. */
    @Test
    public void memoFromMenuKeepsTextAndSizeAndShares() {
        MainActivity main = startMain().get();
        click(main, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_memo);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The menu only records the intent; the memo is then built from it below.
        assertEquals(MemoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MemoActivity> ctl = Robolectric.buildActivity(MemoActivity.class, started).setup();
        MemoActivity memo = ctl.get();
        assertEquals("0/2000", text(memo, R.id.tv_max_length));
        EditText et = memo.findViewById(R.id.et_memo);
        // Seven characters: two, a newline and four, so the counter reads 7/2000.
        et.setText("牛乳\n卵を買う");
        assertEquals("7/2000", text(memo, R.id.tv_max_length));

        // The function button hides itself and reveals the row with the size and share buttons.
        click(memo, R.id.btn_memo_function);
        assertEquals(View.GONE, memo.findViewById(R.id.btn_memo_function).getVisibility());
        assertEquals(View.VISIBLE, memo.findViewById(R.id.ll_memo_function).getVisibility());
        click(memo, R.id.btn_memo_change_text_size);
        Dialog size = latestDialog();
        // Three steps up and one down, a net of two, then the end button closes the dialog.
        click(size, R.id.dialog_btn_memo_text_size_plus);
        click(size, R.id.dialog_btn_memo_text_size_plus);
        click(size, R.id.dialog_btn_memo_text_size_plus);
        click(size, R.id.dialog_btn_memo_text_size_minus);
        click(size, R.id.dialog_btn_end);
        // getTextSize is in pixels, hence the comparison against sp(22) with a small tolerance.
        assertEquals(sp(22), et.getTextSize(), 0.01f);

        // Share sends the memo text unchanged, newline included, as plain text.
        click(memo, R.id.btn_memo_share);
        Intent share = shadowOf(memo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("牛乳\n卵を買う", share.getStringExtra(Intent.EXTRA_TEXT));

        ctl.pause().stop().destroy();
        // Built without the menu intent: text and size come back from what the first memo stored,
        // and the counter is recomputed from the restored text.
        MemoActivity again = Robolectric.buildActivity(MemoActivity.class).setup().get();
        EditText etAgain = again.findViewById(R.id.et_memo);
        assertEquals("牛乳\n卵を買う", etAgain.getText().toString());
        assertEquals("7/2000", text(again, R.id.tv_max_length));
        assertEquals(sp(22), etAgain.getTextSize(), 0.01f);
    }

    /** The memo stops at 2000 characters with a red counter; the size never goes below 1; the size dialog survives a rotation. */
    @Test
    public void memoLimitsLengthAndSize() {
        ActivityController<MemoActivity> ctl = Robolectric.buildActivity(MemoActivity.class).setup();
        MemoActivity memo = ctl.get();
        EditText et = memo.findViewById(R.id.et_memo);
        TextView counter = memo.findViewById(R.id.tv_max_length);
        // One character over the cap; only 2000 are kept, and at exactly 2000 the counter turns
        // red.
        et.setText("あ".repeat(2001));
        assertEquals(2000, et.getText().length());
        assertEquals("2000/2000", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        // One below the cap turns it back to black.
        et.setText("あ".repeat(1999));
        assertEquals(Color.BLACK, counter.getCurrentTextColor());

        click(memo, R.id.btn_memo_function);
        click(memo, R.id.btn_memo_change_text_size);
        Dialog size = latestDialog();
        // Twenty-five steps down is more than enough to reach the floor; the size stops at 1
        // instead of going to zero or below.
        for (int i = 0; i < 25; i++) {
            click(size, R.id.dialog_btn_memo_text_size_minus);
        }
        assertEquals(sp(1), et.getTextSize(), 0.01f);

        // Recreation replaces the activity, so the dialog and the EditText are both looked up
        // again; the dialog restored by its tag still drives the new screen, taking the size from
        // 1 to 2.
        memo = ctl.recreate().get();
        click(restored(memo, "change_memo_text_size"), R.id.dialog_btn_memo_text_size_plus);
        assertEquals(sp(2), ((EditText) memo.findViewById(R.id.et_memo)).getTextSize(), 0.01f);
    }
}
