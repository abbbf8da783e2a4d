/*
 * Static helpers for the activities: padding the content view by the system bars, loading the
 * banner ad, inserting a character at the end of the number under the cursor in the calculator
 * field, taking a memo's first line, formatting a Calendar for history rows, and asking the
 * launcher to pin a shortcut. The class has no fields, and each helper works only on the activity
 * or values it is passed.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class Util {

    /**
     * 画面の内容をシステムバーの分だけ内側に寄せる
     */
    public static void SetInsets(Activity act) {
        View content = act.findViewById(android.R.id.content);
        content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // From API 30 (R) the insets come from WindowInsets.Type.systemBars(); older
                // versions use the system-window getters, which are deprecated from 30.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                    v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                } else {
                    v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                            insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                }
                // Returning the insets unconsumed lets child views still receive them.
                return insets;
            }
        });
    }

    /**
     * 画面の広告バナー（adView）を読み込む
     */
    public static void dispUnityAd(Activity act) {
        AdView adView = act.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * カーソルが属する数字の末尾に文字列を追加し、カーソルを追加位置の1文字後ろに置く
     */
    public static void addToEndOfNum(MainActivity act, String addStr, String text, int cursor) {
        // insertPos is the position MainActivity reports as the right end of the number containing
        // the cursor; if that is 2 for "12＋3", adding "軽" gives "12軽＋3" with the cursor at 3.
        int insertPos = act.getSingleNumRightPos(text, cursor);
        EditText et = act.findViewById(R.id.edit_text_cal);
        et.setText(text.substring(0, insertPos) + addStr + text.substring(insertPos));
        // The cursor lands one past the insert point, which is just after addStr only when addStr
        // is a single character.
        et.setSelection(insertPos + 1);
    }

    /**
     * メモの見出し（1行目）を返す
     */
    public static String getMidashi(String memo) {
        // A memo without "\n" is returned whole, and an empty memo gives ""; "買い物\n牛乳" gives
        // "買い物".
        int lineEnd = memo.indexOf("\n");
        if (lineEnd < 0) return memo;
        return memo.substring(0, lineEnd);
    }

    /**
     * 履歴に表示する日時文字列（yyyy/MM/dd HH:mm）
     */
    public static String calToDatetimeStr(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        // Uses the calendar's own time zone, so the text shows that calendar's wall-clock time
        // rather than the default zone's.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * ホーム画面にショートカットを作成する（ランチャーにピン留めを依頼）
     */
    public static void makeShortCut(Activity act, Intent intent, String caption, int iconResId) {
        ShortcutManager shortcutManager = act.getSystemService(ShortcutManager.class);
        // The id carries the current time in milliseconds, so each request makes a separate
        // shortcut instead of updating an earlier one.
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(act, "zeinuki_" + System.currentTimeMillis())
                .setShortLabel(caption)
                .setIcon(Icon.createWithResource(act, iconResId))
                .setIntent(intent)
                .build();
        // Passing a null callback means the app gets no notice when the launcher finishes pinning.
        shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
