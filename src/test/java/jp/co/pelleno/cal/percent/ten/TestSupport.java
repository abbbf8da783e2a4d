package jp.co.pelleno.cal.percent.ten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps for the job tests: start screens, press keys, read the screen. */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the calculator as a returning user would (first-run help already seen). */
    static ActivityController<MainActivity> startMain() {
        new DataManager(RuntimeEnvironment.getApplication()).setAboutFunctionDialogDispFlg();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Presses the calculator keys whose faces spell the given text, e.g. "100＋50". */
    static void type(Activity act, String keys) {
        for (char c : keys.toCharArray()) {
            click(act, keyId(c));
        }
    }

    private static int keyId(char c) {
        switch (c) {
            case '＋': return R.id.btn_plus;
            case '−': return R.id.btn_minus;
            case '×': return R.id.btn_multiple;
            case '÷': return R.id.btn_divide;
            case '.': return R.id.btn_point;
            default:
                int[] digits = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
                        R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
                return digits[c - '0'];
        }
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs what is posted to the main thread, then returns the dialog shown last. */
    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of the fragment with this tag, as the system rebuilt it after a rotation. */
    static Dialog restored(Activity act, String tag) {
        return ((DialogFragment) act.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A text size in sp, in pixels as TextView.getTextSize reports it. */
    static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
