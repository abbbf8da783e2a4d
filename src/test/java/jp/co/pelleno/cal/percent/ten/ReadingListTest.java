/*
 * Robolectric test of the reading-list screen opened from the calculator menu, a list of titled
 * entries that each expand to show text from an asset file. A ListView only creates rows for space
 * that is laid out, so each check lays the list out on a tall area and reads its row views afresh,
 * which also makes them reflect the latest tap. Title colour tells read from unread entries, and
 * the read state is kept for a new instance of the screen.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The reduced-rate reading list. */
@RunWith(RobolectricTestRunner.class)
public class ReadingListTest {

    /**
     * Title colours for unread and read entries, compared with each title's current text colour.
     */
    private static final int UNREAD = Color.rgb(0, 0, 100);
    private static final int READ = Color.rgb(80, 80, 0);

    /** Titles in file order, tap opens/closes and marks read, read kept, footer store links. */
    @Test
    public void readingListOpensClosesMarksReadAndLinksToStore() throws Exception {
        MainActivity main = startMain().get();
        click(main, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_open_keizen_zeiritsu_yomimono);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KeigenZeiritsuYomimonoActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<KeigenZeiritsuYomimonoActivity> first =
                Robolectric.buildActivity(KeigenZeiritsuYomimonoActivity.class, open).setup();
        KeigenZeiritsuYomimonoActivity act = first.get();
        // Titles come in list order, all collapsed with + and all unread.
        assertEquals(Arrays.asList("標準税率と軽減税率", "軽減税率の対象になるもの", "持ち帰りと店内飲食",
                "この電卓での軽減税率の計算"), column(act, R.id.list_row_tv_title));
        assertEquals(Arrays.asList("+", "+", "+", "+"), column(act, R.id.list_row_tv_is_open));
        assertEquals(Arrays.asList(UNREAD, UNREAD, UNREAD, UNREAD), titleColours(act));

        // Tapping the second title expands it with -, shows the text of kz_2.txt and marks it
        // read.
        rows(act).get(1).findViewById(R.id.list_row_ll_title).performClick();
        assertEquals(Arrays.asList("+", "-", "+", "+"), column(act, R.id.list_row_tv_is_open));
        TextView explanation = rows(act).get(1).findViewById(R.id.list_row_tv_explanation);
        assertEquals(View.VISIBLE, explanation.getVisibility());
        assertEquals(asset(act, "kz_2.txt"), explanation.getText().toString());
        assertEquals(Arrays.asList(UNREAD, READ, UNREAD, UNREAD), titleColours(act));

        // A second tap collapses it back to + and hides the text.
        rows(act).get(1).findViewById(R.id.list_row_ll_title).performClick();
        assertEquals("+", column(act, R.id.list_row_tv_is_open).get(1));
        assertEquals(View.GONE, rows(act).get(1).findViewById(R.id.list_row_tv_explanation).getVisibility());

        first.pause().stop().destroy();
        // A new instance built from the same intent still shows the second entry as read.
        act = Robolectric.buildActivity(KeigenZeiritsuYomimonoActivity.class, open).setup().get();
        assertEquals(Arrays.asList(UNREAD, READ, UNREAD, UNREAD), titleColours(act));

        // The footer buttons open store pages for another app and for this app's review.
        click(act, R.id.btn_footer_keigen_zeiritsu_quiz);
        assertStoreLink(act, "com.example.quiz.shohizei");
        click(act, R.id.btn_footer_review);
        assertStoreLink(act, "jp.co.pelleno.cal.percent.ten");
    }

    /**
     * Takes the next started intent and checks that it views the store page of the given app id.
     */
    private static void assertStoreLink(Activity act, String appId) {
        Intent link = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + appId, link.getDataString());
    }

    /** Lays the list out and returns its entry rows (the footer left out). */
    private static List<View> rows(Activity act) {
        TestSupport.idle();
        ListView list = act.findViewById(R.id.lv_keigen_zeiritsu_yomimono);
        // A tall exact size gives every entry room, so the ListView creates a child view for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only entry rows contain the title layout; the footer does not, so it is left out.
            if (list.getChildAt(i).findViewById(R.id.list_row_ll_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> column(Activity act, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(act)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<Integer> titleColours(Activity act) {
        List<Integer> colours = new ArrayList<>();
        for (View row : rows(act)) {
            colours.add(((TextView) row.findViewById(R.id.list_row_tv_title)).getCurrentTextColor());
        }
        return colours;
    }

    private static String asset(Activity act, String name) throws Exception {
        try (InputStream in = act.getAssets().open("keigenzeiritsuyomimono/" + name)) {
            // Read as UTF-8 with a final newline stripped, because the text on screen is compared
            // without it.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\n$", "");
        }
    }
}
