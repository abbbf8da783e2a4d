package jp.co.pelleno.cal.percent.ten;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsCalculatorWithHelpAndWorkingKeys() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("jp.co.pelleno.cal.percent.ten");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity act = Robolectric.buildActivity(MainActivity.class,
                launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("1/5", ((TextView) help.findViewById(R.id.tv_page_cnt)).getText().toString());

        for (int id : new int[]{R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_plus, R.id.btn_5, R.id.btn_0}) {
            act.findViewById(id).performClick();
        }
        assertEquals("150", text(act, R.id.text_view_zeinuki));
        assertEquals("165", text(act, R.id.text_view_zeikomi));
        assertEquals("15", text(act, R.id.text_view_zeigaku));
    }

    private static String text(MainActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
