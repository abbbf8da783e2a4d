/*
 * Resolves the app's launcher entry, starts it on a fresh install so the first-run help dialog
 * shows, and checks that the keys still compute.
 */
package jp.co.pelleno.cal.percent.ten;

import static jp.co.pelleno.cal.percent.ten.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsCalculatorWithHelpAndWorkingKeys() {
        // The package filter limits the query to this app, so result 0 is its launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("jp.co.pelleno.cal.percent.ten");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity act = Robolectric.buildActivity(MainActivity.class,
                launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        Dialog help = TestSupport.latestDialog();
        // No help-seen flag is stored here, unlike in TestSupport.startMain, so help opens on page
        // one.
        assertEquals("1/5", text(help, R.id.tv_page_cnt));

        TestSupport.type(act, "100＋50");
        assertEquals("150", text(act, R.id.text_view_zeinuki));
        // At the 10 % base rate, 150 gives 165 with 15 tax.
        assertEquals("165", text(act, R.id.text_view_zeikomi));
        assertEquals("15", text(act, R.id.text_view_zeigaku));
    }
}
