/*
 * Robolectric tests that drive MainActivity through back presses, the first-run help dialog and
 * the function menu, checking the review prompt, the help pages and the ad banner on the
 * calculator and on each screen it opens. Each test builds fresh activities, and the run count and
 * help state are kept across launches, so within one test a new activity sees what the destroyed
 * one wrote. Dialogs are taken as the latest one shown. Screens opened by intent are built from
 * the intent the previous activity recorded.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.click;
import static jp.co.pelleno.cal.percent.ten.TestSupport.latestDialog;
import static jp.co.pelleno.cal.percent.ten.TestSupport.startMain;
import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static jp.co.pelleno.cal.percent.ten.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14, 15 and 17: review request, first-run help, ad banner. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Store page the review button must open; it is compared exactly with the intent's data
     * string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=jp.co.pelleno.cal.percent.ten";

    /** Back presses 1–10 just close; the 11th asks for a review whose button opens the store. */
    @Test
    public void eleventhBackPressAsksForReview() {
        // Application context, used to read the stored run count outside any activity.
        Context ctx = RuntimeEnvironment.getApplication();
        for (int press = 1; press <= 10; press++) {
            // A new activity for each press, so every press counts as its own run: press 1 must
            // leave the count at 1 and press 10 at 10.
            ActivityController<MainActivity> controller = startMain();
            controller.get().onBackPressed();
            assertTrue(controller.get().isFinishing());
            assertEquals(press, Dao.getRunTimes(ctx));
            // Torn down before the next launch so only one MainActivity is alive at a time.
            controller.pause().stop().destroy();
        }
        MainActivity act = startMain().get();
        act.onBackPressed();
        Dialog review = latestDialog();
        assertTrue(review.isShowing());
        // The 11th press shows the dialog and leaves the activity open instead of finishing; the
        // count is read here as the raw stored string.
        assertFalse(act.isFinishing());
        assertEquals("11", Dao.loadInfo(ctx, "SAVE_KEY_RUN_TIME"));

        click(review, R.id.btnReview);
        // The store intent is only recorded by the shadow, not launched; taking it also removes it
        // from the queue.
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(act.isFinishing());
    }

    /** The review dialog's other button closes the app without opening anything. */
    @Test
    public void declineReviewJustCloses() {
        // Seeding the count at 10 makes the next back press the 11th without the ten launches of
        // the test above.
        Dao.saveInfo(RuntimeEnvironment.getApplication(), "SAVE_KEY_RUN_TIME", "10");
        MainActivity act = startMain().get();
        act.onBackPressed();
        click(latestDialog(), R.id.btnNotReview);
        assertTrue(act.isFinishing());
        // Null means no activity was started at all.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** First launch shows the 5-page help, forward and back, closing on the last page; not shown again. */
    @Test
    public void firstLaunchShowsFivePageHelpOnce() {
        // Built directly instead of through startMain, on the fresh storage each test starts with,
        // so this is the app's first run and the help dialog appears.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog help = latestDialog();
        assertEquals("1/5", text(help, R.id.tv_page_cnt));
        // Page 1 has no previous page, so its back button is disabled.
        assertFalse(help.findViewById(R.id.dialog_btn_back).isEnabled());
        // Kept to check that paging all the way back shows the same first-page text again.
        String firstPage = text(help, R.id.tv_about_function);
        // Four next clicks walk pages 2 to 5.
        for (int page = 2; page <= 5; page++) {
            click(help, R.id.dialog_btn_next);
            assertEquals(page + "/5", text(help, R.id.tv_page_cnt));
        }
        // On page 5 the next button carries the closing label; one step back restores the usual
        // label.
        assertEquals("閉じる", text(help, R.id.dialog_btn_next));
        click(help, R.id.dialog_btn_back);
        assertEquals("4/5", text(help, R.id.tv_page_cnt));
        assertEquals("次へ", text(help, R.id.dialog_btn_next));
        // Three more back clicks: 4 to 3 to 2 to 1.
        for (int page = 4; page > 1; page--) {
            click(help, R.id.dialog_btn_back);
        }
        assertEquals("1/5", text(help, R.id.tv_page_cnt));
        assertEquals(firstPage, text(help, R.id.tv_about_function));
        assertFalse(help.findViewById(R.id.dialog_btn_back).isEnabled());
        // Four clicks reach page 5 again and the fifth, on the last page, dismisses the dialog.
        for (int page = 1; page <= 5; page++) {
            click(help, R.id.dialog_btn_next);
        }
        assertFalse(help.isShowing());

        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // The shown-dialogs list is not cleared between the two launches, so a count of 1 means
        // only the first launch's help was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The banner is hidden while the menu is open, stays hidden through detail and style dialogs, returns after. */
    @Test
    public void bannerHiddenWhileMenuAndItsDialogsAreOpen() {
        MainActivity act = startMain().get();
        View ad = act.findViewById(R.id.adView);
        // The banner view reads 広告 when its ad is in place; every banner check in this class uses
        // that text.
        assertEquals("広告", text(act, R.id.adView));
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Opening the menu hides the banner with INVISIBLE, which keeps its space in the layout;
        // closing the menu shows it again.
        click(act, R.id.btn_setting);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        click(latestDialog(), R.id.dialog_btn_close);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Each pass opens the menu and moves on to a second dialog from it: the menu closes, yet
        // the banner stays hidden until that second dialog is closed.
        for (int next : new int[]{R.id.dialog_btn_detail_setting, R.id.dialog_btn_choice_style}) {
            click(act, R.id.btn_setting);
            Dialog menu = latestDialog();
            click(menu, next);
            Dialog opened = latestDialog();
            assertFalse(menu.isShowing());
            assertTrue(opened.isShowing());
            assertEquals(View.INVISIBLE, ad.getVisibility());
            click(opened, R.id.dialog_btn_close);
            assertEquals(View.VISIBLE, ad.getVisibility());
        }
    }

    /** Every screen reached from the calculator loads its banner. */
    @Test
    public void bannerLoadedOnEveryScreen() {
        MainActivity main = startMain().get();
        assertEquals("広告", text(main, R.id.adView));
        // Reverse calc, memo and reading list, each started from the menu and built from its
        // intent.
        for (int button : new int[]{R.id.dialog_btn_open_gyakusan, R.id.dialog_btn_memo,
                R.id.dialog_btn_open_keizen_zeiritsu_yomimono}) {
            click(main, R.id.btn_setting);
            click(latestDialog(), button);
            assertEquals("広告", text(startNext(main), R.id.adView));
        }

        // History needs a saved entry: turn on the history-save row in the detail settings, save
        // 100, then open the history list.
        click(main, R.id.btn_setting);
        click(latestDialog(), R.id.dialog_btn_detail_setting);
        Dialog detail = latestDialog();
        click(detail, R.id.dialog_checkbox_history_save);
        click(detail, R.id.dialog_btn_close);
        type(main, "100");
        click(main, R.id.btn_save);
        click(main, R.id.btn_history);
        HistoryListActivity history = (HistoryListActivity) startNext(main);
        assertEquals("広告", text(history, R.id.adView));
        // Tapping the first row opens that entry's screen, which shows the saved formula 100.
        history.getListView().performItemClick(null, 0, 0);
        Activity entry = startNext(history);
        assertEquals("100", text(entry, R.id.list_row_tv_shiki));
        assertEquals("広告", text(entry, R.id.adView));
    }

    /**
     * Takes the intent the given activity last started, resolves the activity class from its
     * component name and builds that class with the same intent, so extras reach the new screen.
     * Fails the test if nothing was started.
     */
    private static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so callers need no throws clause and a missing class still fails the test.
            throw new AssertionError(e);
        }
    }
}
