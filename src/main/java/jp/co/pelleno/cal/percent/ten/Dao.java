/*
 * Stores one string per key in the saveInfo table; each call opens its own database through
 * DbOpenHelper and closes it before returning, so no connection is held between calls. saveInfo
 * swaps the row inside a transaction, loadInfo reads it back, and getRunTimes turns the run-count
 * entry into an int.
 */
package jp.co.pelleno.cal.percent.ten;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key/value storage in the saveInfo table that DbOpenHelper creates: one row per key, a new value
 * replacing the old one.
 */
public class Dao {

    /**
     * Key whose stored text getRunTimes parses as the run count.
     */
    private static final String SAVE_KEY_RUN_TIME = "SAVE_KEY_RUN_TIME";

    /**
     * 値を保存します（同じキーの値は置き換え）
     */
    public static void saveInfo(Context ctx, String key, String value) {
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Deleting and then inserting inside one transaction means a failed insert rolls
                // back the delete too, so the old value survives.
                db.execSQL("delete from saveInfo where saveKey = ?", new Object[]{key});
                db.execSQL("insert into saveInfo (saveKey, saveValue) values (?, ?)", new Object[]{key, value});
                // Without this mark, endTransaction rolls both statements back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // db is still null if getWritableDatabase threw; otherwise it is closed even when the
            // SQL fails.
            if (db != null) db.close();
        }
    }

    /**
     * 保存された値を返します。保存されていなければ空文字を返します。
     */
    public static String loadInfo(Context ctx, String key) {
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();
            c = db.rawQuery("select saveValue from saveInfo where saveKey = ?", new String[]{key});
            // moveToFirst is false when the key has no row, and a stored null also gives null, so
            // both come back as an empty string.
            String value = c.moveToFirst() ? c.getString(0) : null;
            return (value == null) ? "" : value;
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
    }

    /**
     * 実行回数を返します。保存されていなければ0を返します。
     */
    public static int getRunTimes(Context ctx) {
        String runTimes = loadInfo(ctx, SAVE_KEY_RUN_TIME);
        if (runTimes.equals("")) return 0;
        // An empty value gives 0; any other value that is not a decimal int makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(runTimes);
    }
}
