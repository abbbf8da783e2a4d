/*
 * Exercises saving calculations from MainActivity, the HistoryListActivity list and the
 * ViewHistoryInfoActivity entry screen under Robolectric. The tests read state both from the views
 * and from a DataManager opened on the same application, so what is shown can be compared with
 * what is stored. Some tests pause the list before the entry screen writes and resume it
 * afterwards, so that the list reloads and the new data shows in its rows.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.idle;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.restored;
import static jp.co.pelleno.cal.percent.ten.TestSupport.sp;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5 and 6: saving calculations, the history list, one entry's screen and its memo. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Matches the yyyy/MM/dd HH:mm text that Util.calToDatetimeStr produces.
     */
    private static final String DATE = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}";
    /**
     * Uses the application context, so it reads the same database the activities write to.
     */
    private final DataManager store = new DataManager(RuntimeEnvironment.getApplication());

    /** 履歴に登録する shows 保存/履歴; a saved `100` is listed and its delete button removes it. */
    @Test
    public void savedCalculationIsListedAndDeletedFromListAndStore() {
        MainActivity main = startMain().get();
        // The save/history row stays hidden until the detail setting is ticked.
        assertEquals(View.GONE, main.findViewById(R.id.tr_history_save).getVisibility());
        showHistoryKeys(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tr_history_save).getVisibility());

        type(main, "100");
        click(main, R.id.btn_save);
        assertEquals("保存しました。", ShadowToast.getTextOfLatestToast());

        HistoryListActivity list = openList(main).get();
        ListView lv = list.getListView();
        View row = rowAt(lv, 0);
        // The saved row shows its creation time, the formula, 100/110 at 10 %, and no discount
        // label.
        assertTrue(rowText(row, R.id.list_row_tv_history_create_datetime).matches(DATE));
        assertEquals("100", rowText(row, R.id.list_row_tv_shiki));
        assertEquals("100", rowText(row, R.id.text_view_zeinuki));
        assertEquals("110", rowText(row, R.id.text_view_zeikomi));
        assertEquals("10%", rowText(row, R.id.list_row_tv_zeiritsu));
        assertEquals(View.GONE, row.findViewById(R.id.list_row_tv_percent_off_num).getVisibility());

        // The delete button asks for confirmation and shows the formula; OK removes the row from
        // both the adapter and the store.
        row.findViewById(R.id.list_row_btn_del).performClick();
        Dialog dialog = latestDialog();
        assertEquals("100", text(dialog, R.id.dialog_tv_shiki));
        click(dialog, R.id.dialog_btn_ok);
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(store.getHistoryList(list).isEmpty());
    }

    /** The row stays shown after a restart; 履歴 is on only while entries exist; 保存 is off for an empty formula. */
    @Test
    public void historyKeysFollowSettingAndStore() {
        ActivityController<MainActivity> mainCtl = startMain();
        showHistoryKeys(mainCtl.get());
        // The setting survives a restart. 履歴 is off because the store is empty, and 保存 is off
        // because the formula is empty.
        mainCtl.pause().stop().destroy();
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tr_history_save).getVisibility());
        assertFalse(main.findViewById(R.id.btn_history).isEnabled());
        assertFalse(main.findViewById(R.id.btn_save).isEnabled());

        save(main, "100");
        save(main, "200");
        assertTrue(main.findViewById(R.id.btn_history).isEnabled());

        // Main is paused here so that resuming it later re-checks whether any history remains.
        mainCtl.pause();
        HistoryListActivity list = openList(main).get();
        ListView lv = list.getListView();
        // The newest entry is listed first, so row 1 is "100"; cancel keeps both entries.
        rowAt(lv, 1).findViewById(R.id.list_row_btn_del).performClick();
        click(latestDialog(), R.id.dialog_btn_cancel);
        assertEquals(2, store.getHistoryList(list).size());
        rowAt(lv, 1).findViewById(R.id.list_row_btn_del).performClick();
        // OK on row 1 leaves only "200", in both the store and the list.
        click(latestDialog(), R.id.dialog_btn_ok);
        List<HistoryInfo> left = store.getHistoryList(list);
        assertEquals(1, left.size());
        assertEquals("200", left.get(0).shiki);
        assertEquals("200", rowText(rowAt(lv, 0), R.id.list_row_tv_shiki));
        rowAt(lv, 0).findViewById(R.id.list_row_btn_del).performClick();
        click(latestDialog(), R.id.dialog_btn_ok);

        mainCtl.resume();
        // After the last entry is deleted, resuming main turns 履歴 off.
        assertFalse(main.findViewById(R.id.btn_history).isEnabled());
    }

    /** A tapped row opens its entry; a two-line memo typed there is stored and heads that row; memo and text size are kept, also over a rotation. */
    @Test
    public void memoTypedOnEntryIsStoredAndHeadsItsListRow() {
        MainActivity main = startMain().get();
        showHistoryKeys(main);
        save(main, "100");
        save(main, "200");

        ActivityController<HistoryListActivity> listCtl = openList(main);
        ListView lv = listCtl.get().getListView();
        // Row 0 is the newest save, "200"; the extra carries its seq number.
        Intent open = tapRow(listCtl.get(), 0);
        int seq = open.getIntExtra("EXTRA_SEQ_NUM", -1);
        // The list is paused so that its resume reloads after the entry screen has written.
        listCtl.pause();

        ActivityController<ViewHistoryInfoActivity> entryCtl =
                Robolectric.buildActivity(ViewHistoryInfoActivity.class, open).setup();
        ViewHistoryInfoActivity entry = entryCtl.get();
        assertTrue(text(entry, R.id.list_row_tv_history_create_datetime).matches(DATE));
        assertEquals("200", text(entry, R.id.list_row_tv_shiki));
        // The entry shows 200, 220 with tax and 20 tax at 10 %, without a discount label.
        assertEquals("200", text(entry, R.id.text_view_zeinuki));
        assertEquals("220", text(entry, R.id.text_view_zeikomi));
        assertEquals("20", text(entry, R.id.text_view_zeigaku));
        assertEquals("10%", text(entry, R.id.list_row_tv_zeiritsu));
        assertEquals(View.GONE, entry.findViewById(R.id.list_row_tv_percent_off_num).getVisibility());

        EditText memo = entry.findViewById(R.id.edit_text_history_memo);
        memo.setText("買い物\n牛乳と卵");
        click(entry, R.id.btn_memo_change_text_size);
        Dialog size = latestDialog();
        // Two presses of plus give 22 sp.
        click(size, R.id.dialog_btn_memo_text_size_plus);
        click(size, R.id.dialog_btn_memo_text_size_plus);
        click(size, R.id.dialog_btn_end);
        assertEquals(sp(22), memo.getTextSize(), 0.01f);
        // Tearing the screen down runs onPause, which stores the changed memo and the size.
        entryCtl.pause().stop().destroy();

        assertEquals("買い物\n牛乳と卵", store.getHistoryInfo(seq).memo);
        assertEquals(22, store.getHistoryMemoTextSize());
        listCtl.resume();
        View row = rowAt(lv, 0);
        // Only the memo's first line heads the row; row 1 keeps its memo line hidden and its
        // stored memo "".
        assertEquals("買い物", rowText(row, R.id.list_row_tv_history_memo));
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_row_tv_history_memo).getVisibility());
        View other = rowAt(lv, 1);
        assertEquals("100", rowText(other, R.id.list_row_tv_shiki));
        assertEquals(View.GONE, other.findViewById(R.id.list_row_tv_history_memo).getVisibility());
        assertEquals("", store.getHistoryList(main).get(1).memo);

        // Reopening the same entry shows the stored memo at the stored size.
        entryCtl = Robolectric.buildActivity(ViewHistoryInfoActivity.class, tapRow(listCtl.get(), 0)).setup();
        EditText memoAgain = entryCtl.get().findViewById(R.id.edit_text_history_memo);
        assertEquals("買い物\n牛乳と卵", memoAgain.getText().toString());
        assertEquals(sp(22), memoAgain.getTextSize(), 0.01f);

        click(entryCtl.get(), R.id.btn_memo_change_text_size);
        // The dialog is open during recreation; restored finds the rebuilt fragment by the tag it
        // was shown with, and one more plus gives 23 sp.
        ViewHistoryInfoActivity rotated = entryCtl.recreate().get();
        click(restored(rotated, "change_history_memo_text_size"), R.id.dialog_btn_memo_text_size_plus);
        memoAgain = rotated.findViewById(R.id.edit_text_history_memo);
        assertEquals("買い物\n牛乳と卵", memoAgain.getText().toString());
        assertEquals(sp(23), memoAgain.getTextSize(), 0.01f);
    }

    /** No seq number closes the screen; a discount shows its label; an unchanged memo leaves the store alone; a cleared memo hides the row's memo line; an unreadable history closes the list. */
    @Test
    public void entryScreenRules() {
        // Without the extra, seq -1 finds no entry and the screen finishes.
        assertTrue(Robolectric.buildActivity(ViewHistoryInfoActivity.class).setup().get().isFinishing());

        HistoryInfo stored = new HistoryInfo();
        stored.shiki = "1,000";
        stored.zeinuki = "800";
        stored.zeikomi = "880";
        stored.zeigaku = "80";
        stored.createDatetimeStr = "2024/01/02 03:04";
        stored.updateDatetime = 1000L;
        stored.updateDatetimeStr = stored.createDatetimeStr;
        stored.percentOffNum = "20";
        // The entry goes straight to the store; its seq is read back from list index 0, and the
        // memo is set with an update time of 1000.
        store.saveHistory(stored);
        stored.seqNum = store.getHistoryList(RuntimeEnvironment.getApplication()).get(0).seqNum;
        stored.memo = "古いメモ";
        store.updateHistoryMemo(stored);

        ActivityController<HistoryListActivity> listCtl =
                Robolectric.buildActivity(HistoryListActivity.class).setup();
        ListView lv = listCtl.get().getListView();
        // A discount of "20" gives the two-line label "20%\nOFF".
        assertEquals("20%\nOFF", rowText(rowAt(lv, 0), R.id.list_row_tv_percent_off_num));
        assertEquals("古いメモ", rowText(rowAt(lv, 0), R.id.list_row_tv_history_memo));

        ActivityController<ViewHistoryInfoActivity> entryCtl =
                Robolectric.buildActivity(ViewHistoryInfoActivity.class, tapRow(listCtl.get(), 0)).setup();
        TextView off = entryCtl.get().findViewById(R.id.list_row_tv_percent_off_num);
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals("20%\nOFF", off.getText().toString());
        // Closing without editing leaves the update time at 1000.
        entryCtl.pause().stop().destroy();
        assertEquals(1000L, updateTime(stored.seqNum));

        entryCtl = Robolectric.buildActivity(ViewHistoryInfoActivity.class, tapRow(listCtl.get(), 0)).setup();
        // The list is paused before the edit so that resume shows the cleared memo.
        listCtl.pause();
        ((EditText) entryCtl.get().findViewById(R.id.edit_text_history_memo)).setText("");
        // Pausing alone saves the empty memo and stamps the current time, which is later than
        // 1000.
        entryCtl.pause();
        listCtl.resume();
        assertEquals("", store.getHistoryInfo(stored.seqNum).memo);
        assertTrue(updateTime(stored.seqNum) > 1000L);
        assertEquals(View.GONE, rowAt(lv, 0).findViewById(R.id.list_row_tv_history_memo).getVisibility());

        // With the history table dropped, the list screen cannot read and finishes at start.
        SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("drop table history");
        db.close();
        assertTrue(Robolectric.buildActivity(HistoryListActivity.class).setup().get().isFinishing());
    }

    /**
     * The checkbox is toggled, so calling this twice would hide the keys again.
     */
    private static void showHistoryKeys(MainActivity main) {
        click(main, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_detail_setting);
        Dialog detail = latestDialog();
        click(detail, R.id.dialog_checkbox_history_save);
        click(detail, R.id.dialog_btn_close);
    }

    /**
     * Clears before typing so that each saved formula is exactly the given keys.
     */
    private static void save(MainActivity main, String keys) {
        click(main, R.id.btn_clear_all);
        type(main, keys);
        click(main, R.id.btn_save);
    }

    private static ActivityController<HistoryListActivity> openList(MainActivity main) {
        click(main, R.id.btn_history);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryListActivity.class, started).setup();
    }

    /**
     * idle runs posted work so that the started intent exists before it is read.
     */
    private static Intent tapRow(HistoryListActivity list, int position) {
        ListView lv = list.getListView();
        lv.performItemClick(rowAt(lv, position), position, lv.getAdapter().getItemId(position));
        idle();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewHistoryInfoActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * A ListView has no child views until measured and laid out; 480×2000 fits the few rows used,
     * and the index is shifted by the first visible position.
     */
    private static View rowAt(ListView lv, int position) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the raw update time to tell whether onPause rewrote the row. The cursor closes through
     * try-with-resources and the database in finally.
     */
    private static long updateTime(int seq) {
        SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("select updatedatetime from history where seqnum = ?",
                new String[]{String.valueOf(seq)})) {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            db.close();
        }
    }
}
