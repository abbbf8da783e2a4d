/*
 * Persists settings and history records. Scalar settings go to one private SharedPreferences file
 * opened in the constructor, and history rows go to a SQLite table named history reached through
 * DbOpenHelper. Single values are written through the putPref helpers. The grouped MojiInfo,
 * SyosuInfo and StyleInfo objects are read field by field with fixed defaults and written in one
 * editor with one commit. Each history method builds its own DbOpenHelper, runs one statement or
 * query, and closes the statement or cursor and then the database in finally, so no connection
 * stays open between calls; rows are addressed by seqnum.
 */
package jp.co.pelleno.cal.percent.ten;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class DataManager
{

    /**
     * Each string here is both the constant's name and the stored preference key; changing a value
     * orphans data already saved under the old key, and the matching getter then falls back to its
     * default.
     */
    private final String SK_VIBRATION                   = "SK_VIBRATION";
    private final String SK_MEMO                        = "SK_MEMO";

    private final String SK_MEMO_TEXT_SIZE              = "SK_MEMO_TEXT_SIZE";

    private final String SK_SHIKI_TEXT_SIZE             = "SK_SHIKI_TEXT_SIZE";
    private final String SK_SHIKI_BOLD_FLG              = "SK_SHIKI_BOLD_FLG";
    private final String SK_SHIKI_MIGI_HIDARI_YOSE   = "SK_SHIKI_MIGI_HIDARI_YOSE";
    private final String SK_ZEINUKI_TEXT_SIZE          = "SK_ZEINUKI_TEXT_SIZE";
    private final String SK_ZEINUKI_BOLD_FLG           = "SK_ZEINUKI_BOLD_FLG";
    private final String SK_ZEIKOMI_TEXT_SIZE          = "SK_ZEIKOMI_TEXT_SIZE";
    private final String SK_ZEIKOMI_BOLD_FLG           = "SK_ZEIKOMI_BOLD_FLG";
    private final String SK_ZEIGAKU_TEXT_SIZE           = "SK_ZEIGAKU_TEXT_SIZE";
    private final String SK_ZEIGAKU_BOLD_FLG           = "SK_ZEIGAKU_BOLD_FLG";
    private final String SK_RESULTS_MIGI_HIDARI_YOSE = "SK_RESULTS_MIGI_HIDARI_YOSE";

    private final String SK_ZEINUKI_SYOSU_HYOJI_FLG = "SK_ZEINUKI_SYOSU_HYOJI_FLG";
    private final String SK_ZEIKOMI_SYOSU_DAI_ICHI_TREAT = "SK_ZEIKOMI_SYOSU_DAI_ICHI_TREAT";

    private final String SK_HISTORY_MEMO_TEXT_SIZE      = "SK_HISTORY_MEMO_TEXT_SIZE";

    // 「履歴に登録する」チェックボックスのON/OFF表示状態
    private final String SK_DISP_HISTORY_SAVE           = "SK_DISP_HISTORY_SAVE";

    private final String SK_PERCENT_OFF_NUM             = "SK_PERCENT_OFF_NUM";

    private final String SK_STYLE_COLOR_BG              = "SK_STYLE_COLOR_BG";
    private final String SK_STYLE_COLOR_SHIKI           = "SK_STYLE_COLOR_SHIKI";
    private final String SK_STYLE_COLOR_ZEINUKI         = "SK_STYLE_COLOR_ZEINUKI";
    private final String SK_STYLE_COLOR_ZEIKOMI         = "SK_STYLE_COLOR_ZEIKOMI";
    private final String SK_STYLE_COLOR_ZEIGAKU         = "SK_STYLE_COLOR_ZEIGAKU";
    private final String SK_STYLE_COLOR_ZEIRITSU        = "SK_STYLE_COLOR_ZEIRITSU";
    private final String SK_STYLE_COLOR_PERCENT_OFF     = "SK_STYLE_COLOR_PERCENT_OFF";

    private final String SK_STYLE_COLOR_BTN_NUM_BG_TOP    = "SK_STYLE_COLOR_BTN_NUM_BG_TOP";
    private final String SK_STYLE_COLOR_BTN_NUM_BG_BOTTOM = "SK_STYLE_COLOR_BTN_NUM_BG_BOTTOM";
    private final String SK_STYLE_COLOR_BTN_NUM_TXT       = "SK_STYLE_COLOR_BTN_NUM_TXT";

    private final String SK_STYLE_COLOR_BTN_FUNC_BG_TOP    = "SK_STYLE_COLOR_BTN_FUNC_BG_TOP";
    private final String SK_STYLE_COLOR_BTN_FUNC_BG_BOTTOM = "SK_STYLE_COLOR_BTN_FUNC_BG_BOTTOM";
    private final String SK_STYLE_COLOR_BTN_FUNC_TXT       = "SK_STYLE_COLOR_BTN_FUNC_TXT";

    private final String SK_STYLE_COLOR_BTN_DEL_BG_TOP    = "SK_STYLE_COLOR_BTN_DEL_BG_TOP";
    private final String SK_STYLE_COLOR_BTN_DEL_BG_BOTTOM = "SK_STYLE_COLOR_BTN_DEL_BG_BOTTOM";
    private final String SK_STYLE_COLOR_BTN_DEL_TXT       = "SK_STYLE_COLOR_BTN_DEL_TXT";

    // ボタン丸めの半径
    private final String SK_STYLE_CORNER_RADIUS         = "SK_STYLE_CORNER_RADIUS";

    // スタイルセーブ有無
    private final String SK_STYLE_SAVE_EXIST            = "SK_STYLE_SAVE_EXIST";

    // ラジオボタンの選択インデックス
    private final String SK_ZEIRITSU_IDX                 = "SK_ZEIRITSU_IDX";

    // アバウト＞機能変更のダイアログ表示フラグ
    private final String SK_ABOUT_FUNCTION_DIALOG_DISP_FLG = "SK_ABOUT_FUNCTION_DIALOG_DISP_FLG";

    // 旧バージョンのレイアウト表示フラグ
    private final String SK_OLD_VER_LAYOUT_FLG            = "SK_OLD_VER_LAYOUT_FLG";

    // ％オフの表示名称「全体」フラグ
    private final String SK_PERCENT_OFF_ZENTAI_FLG        = "SK_PERCENT_OFF_ZENTAI_FLG";

    private final String SK_KZ_YOMIMONO_HAS_READ_HEADER_  = "SK_KZ_YOMIMONO_HAS_READ_HEADER_";

    // 逆算機能での入力値
    private final String SK_GYAKUSAN_INPUT                = "SK_GYAKUSAN_INPUT";

    /**
     * Name of the SharedPreferences file that holds every key declared above.
     */
    private final String PREF_NAME_FIRST                = "PREF_NAME_FIRST";

    /**
     * Kept for the history methods, which each build a DbOpenHelper from it; getHistoryList uses
     * its own Context parameter instead of this field.
     */
    private Context ctx;

    /**
     * Opened once in the constructor; every getter reads from it and every write goes through an
     * editor obtained from it.
     */
    private SharedPreferences pref;

    public DataManager(Context ctx)
    {
        this.ctx = ctx;

        // MODE_PRIVATE limits the file to this app, and getSharedPreferences returns the same
        // instance for the same name within a process, so several DataManager objects share one
        // backing store.
        pref = ctx.getSharedPreferences(PREF_NAME_FIRST, Context.MODE_PRIVATE);
    }

    /**
     * 振動ON/OFFを取得します。
     * @return
     */
    public boolean getVibrationOnOff() {
        // An unset key reads as false, so vibration stays off until putVibrationOnOff stores true.
        return pref.getBoolean(SK_VIBRATION, false);
    }

    /**
     * 振動ON/OFFを保存します
     * @param v
     */
    public void putVibrationOnOff( boolean v ) {
        putPrefBoolean(SK_VIBRATION, v);
    }

    /**
     * メモ文字列を返します。
     * @return
     */
    public String getMemo() {
        // Returns the empty string, not null, when nothing has been saved.
        return pref.getString(SK_MEMO, "");
    }

    /**
     * メモを保存します。
     * @param memo
     */
    public void putMemo(String memo) {
        // Passing null to putString removes the key, so after putMemo(null) the next getMemo
        // returns the empty string.
        putPrefString(SK_MEMO, memo);
    }

    /**
     * 履歴のメモ(計算式無しのメモ)の文字サイズを返します。
     * @return
     */
    public int getHistoryMemoTextSize() {
        // Defaults to 20 when unset, the same default getMemoTextSize uses.
        return pref.getInt(SK_HISTORY_MEMO_TEXT_SIZE, 20);
    }

    /**
     * 履歴のメモ(計算式無しのメモ)の文字サイズを保存します
     * @param size
     */
    public void putHistoryMemoTextSize( int size ) {
        putPrefInt(SK_HISTORY_MEMO_TEXT_SIZE, size);
    }

    /**
     * SharedPreferencesに値を保存します。
     * @param key
     * @param value
     */
    private void putPrefBoolean( String key, boolean value )
    {
        // Each of these helpers opens its own editor and commits one key, so a run of separate put
        // calls means a run of separate synchronous disk writes; the boolean that commit returns
        // is not checked.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void putPrefInt( String key, int value )
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void putPrefLong( String key, long value )
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void putPrefString( String key, String value )
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * SharedPreferencesから文字情報を取り出します。
     * @return
     */
    public MojiInfo getMojiInfo()
    {
        MojiInfo info = new MojiInfo();

        // Unset keys fall back to fixed defaults: text sizes 24, 20, 28 and 20 in the order shown,
        // bold flags false, and both alignment values MojiInfo.HIDARIYOSE.
        info.shikiTextSize      = pref.getInt(SK_SHIKI_TEXT_SIZE, 24);
        info.zeinukiTextSize    = pref.getInt(SK_ZEINUKI_TEXT_SIZE, 20);
        info.zeikomiTextSize    = pref.getInt(SK_ZEIKOMI_TEXT_SIZE, 28);
        info.zeigakuTextSize    = pref.getInt(SK_ZEIGAKU_TEXT_SIZE, 20);

        info.shikiTextBoldFlg   = pref.getBoolean(SK_SHIKI_BOLD_FLG, false);
        info.zeinukiTextBoldFlg = pref.getBoolean(SK_ZEINUKI_BOLD_FLG, false);
        info.zeikomiTextBoldFlg = pref.getBoolean(SK_ZEIKOMI_BOLD_FLG, false);
        info.zeigakuTextBoldFlg = pref.getBoolean(SK_ZEIGAKU_BOLD_FLG, false);

        info.shikiTextMigiyoseHidariyoseFlg =
                pref.getInt(SK_SHIKI_MIGI_HIDARI_YOSE, MojiInfo.HIDARIYOSE);

        info.resultTextMigiyoseHidariyoseFlg =
                pref.getInt(SK_RESULTS_MIGI_HIDARI_YOSE, MojiInfo.HIDARIYOSE);

        return info;
    }

    /**
     * SharedPreferencesに文字情報を保存します。
     * @param info
     */
    public void putMojiInfo( MojiInfo info )
    {
        // All ten keys go into one editor and one commit, so they are stored together; every field
        // of info is written, so a caller changing one setting should start from getMojiInfo to
        // keep the others.
        SharedPreferences.Editor e = pref.edit();

        e.putInt(SK_SHIKI_TEXT_SIZE, info.shikiTextSize);
        e.putInt(SK_ZEINUKI_TEXT_SIZE, info.zeinukiTextSize);
        e.putInt(SK_ZEIKOMI_TEXT_SIZE, info.zeikomiTextSize);
        e.putInt(SK_ZEIGAKU_TEXT_SIZE, info.zeigakuTextSize);

        e.putBoolean(SK_SHIKI_BOLD_FLG, info.shikiTextBoldFlg);
        e.putBoolean(SK_ZEINUKI_BOLD_FLG, info.zeinukiTextBoldFlg);
        e.putBoolean(SK_ZEIKOMI_BOLD_FLG, info.zeikomiTextBoldFlg);
        e.putBoolean(SK_ZEIGAKU_BOLD_FLG, info.zeigakuTextBoldFlg);

        e.putInt(SK_SHIKI_MIGI_HIDARI_YOSE, info.shikiTextMigiyoseHidariyoseFlg);

        e.putInt(SK_RESULTS_MIGI_HIDARI_YOSE, info.resultTextMigiyoseHidariyoseFlg);

        e.commit();
    }

    /**
     * SharedPreferencesから消費税小数点の情報を取り出します。
     * @return
     */
    public SyosuInfo getSyosuInfo()
    {
        // With nothing saved, zeinukiSyosuHyojiFlg reads false and zeikomiSyosuDaiIchiTreat reads
        // SyosuInfo.ZEIKOMI_KIRISUTE.
        SyosuInfo info = new SyosuInfo();

        info.zeinukiSyosuHyojiFlg =
                pref.getBoolean(SK_ZEINUKI_SYOSU_HYOJI_FLG, false );
        info.zeikomiSyosuDaiIchiTreat =
                pref.getInt(SK_ZEIKOMI_SYOSU_DAI_ICHI_TREAT, SyosuInfo.ZEIKOMI_KIRISUTE);

        return info;
    }

    /**
     * SharedPreferencesに消費税小数点の情報を保存します。
     * @param info
     */
    public void putSyosuInfo( SyosuInfo info )
    {
        // Both values are written in one editor and committed together.
        SharedPreferences.Editor e = pref.edit();

        e.putBoolean(SK_ZEINUKI_SYOSU_HYOJI_FLG, info.zeinukiSyosuHyojiFlg);
        e.putInt(SK_ZEIKOMI_SYOSU_DAI_ICHI_TREAT, info.zeikomiSyosuDaiIchiTreat);

        e.commit();
    }

    /**
     * メモ（電卓画面の上下にある）のテキストサイズを返します。
     * @return
     */
    public int getMemoTextSize()
    {
        // Defaults to 20 when unset.
        return pref.getInt(SK_MEMO_TEXT_SIZE, 20);
    }

    /**
     * メモ（電卓画面の上下にある）のテキストサイズを保存します。
     * @param v
     */
    public void putMemoTextSize( int v )
    {
        putPrefInt(SK_MEMO_TEXT_SIZE, v);
    }

    /**
     * 履歴に登録するチェックボックスの表示状態フラグを返します。
     * @return
     */
    public boolean getHistorySaveDispFlg()
    {
        // Reads false until putHistorySaveDispFlg stores true.
        return pref.getBoolean(SK_DISP_HISTORY_SAVE, false);
    }

    public void putHistorySaveDispFlg( boolean v )
    {
        putPrefBoolean(SK_DISP_HISTORY_SAVE, v);
    }

    /**
     * ％オフの値を返します。
     * @return
     */
    public String getPercentOffNum()
    {
        // Kept as a string with a default of "0"; callers parse it themselves, and nothing here
        // checks that a stored value is numeric.
        return pref.getString(SK_PERCENT_OFF_NUM, "0");
    }

    /**
     * ％オフの値を保存します。
     * @param v
     */
    public void putPercentOffNum( String v )
    {
        putPrefString(SK_PERCENT_OFF_NUM, v);
    }

    /**
     * スタイル情報をセーブ
     * @param info
     */
    public void saveStyleInfo(StyleInfo info)
    {
        // Writes sixteen color ints in one commit; the corner radius and the save-exist flag are
        // stored separately, so a caller recording a saved style also calls SetStyleSaveExist and,
        // if it changed, setCornerRadius.
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(SK_STYLE_COLOR_BG, info.colorBg);
        editor.putInt(SK_STYLE_COLOR_SHIKI, info.colorShiki);
        editor.putInt(SK_STYLE_COLOR_ZEINUKI, info.colorZeinuki);
        editor.putInt(SK_STYLE_COLOR_ZEIKOMI, info.colorZeikomi);
        editor.putInt(SK_STYLE_COLOR_ZEIGAKU, info.colorZeigaku);
        editor.putInt(SK_STYLE_COLOR_ZEIRITSU, info.colorZeiritsu);
        editor.putInt(SK_STYLE_COLOR_PERCENT_OFF, info.colorPercentOff);

        editor.putInt(SK_STYLE_COLOR_BTN_NUM_BG_TOP, info.colorBtnNumBgTop);
        editor.putInt(SK_STYLE_COLOR_BTN_NUM_BG_BOTTOM, info.colorBtnNumBgBottom);
        editor.putInt(SK_STYLE_COLOR_BTN_NUM_TXT, info.colorBtnNumTxt);

        editor.putInt(SK_STYLE_COLOR_BTN_FUNC_BG_TOP, info.colorBtnFuncBgTop);
        editor.putInt(SK_STYLE_COLOR_BTN_FUNC_BG_BOTTOM, info.colorBtnFuncBgBottom);
        editor.putInt(SK_STYLE_COLOR_BTN_FUNC_TXT, info.colorBtnFuncTxt);

        editor.putInt(SK_STYLE_COLOR_BTN_DEL_BG_TOP, info.colorBtnDelBgTop);
        editor.putInt(SK_STYLE_COLOR_BTN_DEL_BG_BOTTOM, info.colorBtnDelBgBottom);
        editor.putInt(SK_STYLE_COLOR_BTN_DEL_TXT, info.colorBtnDelTxt);

        editor.commit();
    }

    /**
     * With nothing saved, every color reads 0, zeiritsu included since it copies the shiki value
     * of 0; IsStyleSaveExist is how a caller tells a stored style from these defaults.
     */
    public StyleInfo getStyleInfo()
    {
        StyleInfo info = new StyleInfo();

        info.colorBg = pref.getInt(SK_STYLE_COLOR_BG, 0);
        info.colorShiki = pref.getInt(SK_STYLE_COLOR_SHIKI, 0);
        info.colorZeinuki = pref.getInt(SK_STYLE_COLOR_ZEINUKI, 0);
        info.colorZeikomi = pref.getInt(SK_STYLE_COLOR_ZEIKOMI, 0);
        info.colorZeigaku = pref.getInt(SK_STYLE_COLOR_ZEIGAKU, 0);
        // The zeiritsu color falls back to the shiki color just read, not to 0, so the shiki line
        // must stay above this one. Until a zeiritsu color is saved, it follows whatever shiki color
        // is stored.
        info.colorZeiritsu = pref.getInt(SK_STYLE_COLOR_ZEIRITSU, info.colorShiki);
        info.colorPercentOff = pref.getInt(SK_STYLE_COLOR_PERCENT_OFF, 0);

        info.colorBtnNumBgTop = pref.getInt(SK_STYLE_COLOR_BTN_NUM_BG_TOP, 0);
        info.colorBtnNumBgBottom = pref.getInt(SK_STYLE_COLOR_BTN_NUM_BG_BOTTOM, 0);
        info.colorBtnNumTxt = pref.getInt(SK_STYLE_COLOR_BTN_NUM_TXT, 0);

        info.colorBtnFuncBgTop = pref.getInt(SK_STYLE_COLOR_BTN_FUNC_BG_TOP, 0);
        info.colorBtnFuncBgBottom = pref.getInt(SK_STYLE_COLOR_BTN_FUNC_BG_BOTTOM, 0);
        info.colorBtnFuncTxt = pref.getInt(SK_STYLE_COLOR_BTN_FUNC_TXT, 0);

        info.colorBtnDelBgTop = pref.getInt(SK_STYLE_COLOR_BTN_DEL_BG_TOP, 0);
        info.colorBtnDelBgBottom = pref.getInt(SK_STYLE_COLOR_BTN_DEL_BG_BOTTOM, 0);
        info.colorBtnDelTxt = pref.getInt(SK_STYLE_COLOR_BTN_DEL_TXT, 0);

        return info;
    }

    /**
     * False until SetStyleSaveExist has run once; no method in this class sets it back to false.
     */
    public boolean IsStyleSaveExist() {
        return pref.getBoolean(SK_STYLE_SAVE_EXIST, false);
    }

    public void SetStyleSaveExist() {
        putPrefBoolean(SK_STYLE_SAVE_EXIST, true);
    }

    /**
     * ボタンの角丸の半径の値を取得します。
     * @return 保存されていなければ0が返ってきます。
     */
    public int getCornerRadius() {
        return pref.getInt(SK_STYLE_CORNER_RADIUS, 0);
    }

    /**
     * Stores the radius as given, with no range check.
     */
    public void setCornerRadius(int v) {
        putPrefInt(SK_STYLE_CORNER_RADIUS, v);
    }

    // アバウト＞機能に変更がある旨のダイアログ表示フラグ
    public boolean getAboutFunctionDialogDispFlg() {
        // False until setAboutFunctionDialogDispFlg runs; that setter only writes true, so once
        // set the flag stays set.
        return pref.getBoolean(SK_ABOUT_FUNCTION_DIALOG_DISP_FLG, false);
    }
    public void setAboutFunctionDialogDispFlg() {
        putPrefBoolean(SK_ABOUT_FUNCTION_DIALOG_DISP_FLG, true);
    }

    /**
     * ラジオボタンの選択インデックスを取得します
     * @return
     */
    public int getZeiritsuIdx() {
        // Unset reads as index 0; setZeiritsuIdx stores any int without a bounds check.
        return pref.getInt(SK_ZEIRITSU_IDX, 0);
    }
    public void setZeiritsuIdx(int v) {
        putPrefInt(SK_ZEIRITSU_IDX, v);
    }

    // 旧バージョンの電卓と同じレイアウトを表示させます。
    public boolean getOldVerLayoutFlg() {
        // Reads false until setOldVerLayoutFlg stores true.
        return pref.getBoolean(SK_OLD_VER_LAYOUT_FLG, false);
    }
    public void setOldVerLayoutFlg(boolean v) {
        putPrefBoolean(SK_OLD_VER_LAYOUT_FLG, v);
    }

    public boolean getPercentOffZentaiFlg() {
        // Reads false until setPercentOffZentaiFlg stores true.
        return pref.getBoolean(SK_PERCENT_OFF_ZENTAI_FLG, false);
    }
    public void setPercentOffZentaiFlg(boolean v) {
        putPrefBoolean(SK_PERCENT_OFF_ZENTAI_FLG, v);
    }

    /**
     * 読み物タイトルを一度読んだかどうかを取得します。
     * @param targetIdx
     * @return 値が設定されていない場合はfalseを返します。
     */
    public boolean hasReadKzYomimono( int targetIdx )
    {
        // Each targetIdx has its own key, so an index never marked needs no setup and simply reads
        // false.
        return pref.getBoolean(getKeyHasReadKzYomimono(targetIdx), false);
    }
    public void setHasReadKzYomimono( int targetIdx )
    {
        // Only true is ever written; nothing in this class marks an entry unread again.
        putPrefBoolean(getKeyHasReadKzYomimono(targetIdx), true);
    }
    private String getKeyHasReadKzYomimono( int targetIdx )
    {
        // Appends the decimal index to the prefix: targetIdx 3 gives
        // SK_KZ_YOMIMONO_HAS_READ_HEADER_3, and -1 gives SK_KZ_YOMIMONO_HAS_READ_HEADER_-1.
        return SK_KZ_YOMIMONO_HAS_READ_HEADER_ + targetIdx;
    }

    public String getGyakusanInput()
    {
        // Returns the empty string when nothing has been saved.
        return pref.getString(SK_GYAKUSAN_INPUT, "");
    }

    public void setGyakusanInput( String v )
    {
        putPrefString(SK_GYAKUSAN_INPUT, v);
    }

    // ==========================================
    //
    //  履歴機能
    //
    // ==========================================
    /**
     * 履歴情報保存をします。
     */
    public void saveHistory( HistoryInfo info )
    {
        // A new helper is created per call, and the database it opens is closed in finally, so no
        // connection is held after the method returns.
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        SQLiteStatement smt = null;
        try {
            // db取得
            db = helper.getWritableDatabase();

            // insert文
            String sql =
                  "insert into history "
                + "(	shiki,zeinuki,zeikomi,zeigaku,"
                + "	createdatetime,createdatetimestr,updatedatetime,updatedatetimestr,"
                + "	percent_off_num,zeiritsu_idx	"
                + ")"
                + "	values (?,?,?,?, ?,?,?,?,? ,?)";

            // Ten placeholders are bound in column order; memo and midashi are not in the column
            // list, so a new row holds whatever the table gives them until updateHistoryMemo sets
            // both.
            smt = db.compileStatement(sql);
            // Android's bindString throws on null, and the catch below absorbs it, so a null
            // string field means no row is inserted and the caller gets no signal.
            smt.bindString(1, info.shiki);
            smt.bindString(2, info.zeinuki);
            smt.bindString(3, info.zeikomi);
            smt.bindString(4, info.zeigaku);
            // Both the numeric timestamp and its string form are stored; the read queries only
            // fetch createdatetimestr back.
            smt.bindLong(5, info.createDatetime);
            smt.bindString(6, info.createDatetimeStr);
            smt.bindLong(7, info.updateDatetime);
            smt.bindString(8, info.updateDatetimeStr);
            smt.bindString(9, info.percentOffNum);
            // zeiritsuIdx is bound as a long here and read back with getInt.
            smt.bindLong(10, info.zeiritsuIdx);

            // executeInsert returns the new row id, which is discarded, so the caller does not
            // learn the seqnum of the inserted row.
            smt.executeInsert();
        }
        catch(Exception e) {
        }
        finally {
            // The statement is closed before the database it was compiled on.
            if ( smt != null ) smt.close();
            if ( db != null ) {
                db.close();
            }
        }
    }

    /**
     * Returns every row, newest seqnum first; an empty table gives an empty list and any exception
     * gives null, so callers must handle both results.
     */
    public List<HistoryInfo> getHistoryList( Context ctx )
    {
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        Cursor c = null;
        List<HistoryInfo> returnList = new ArrayList<HistoryInfo>();
        try {
            db = helper.getReadableDatabase();

            // 一覧ではメモ欄に見出し(midashi)を取得します
            String sql = "select "
                + " seqnum,shiki,zeinuki,zeikomi,zeigaku,midashi,createdatetimestr,"
                + "percent_off_num,zeiritsu_idx "
                + " from history order by seqnum desc";

            // Column indexes read below follow the select list, 0 for seqnum through 8 for
            // zeiritsu_idx, with midashi at index 5 going into info.memo.
            c = db.rawQuery(sql, null);
            // moveToFirst is false on an empty result, which skips the loop and leaves the list
            // empty.
            if ( c.moveToFirst() == true ) {
                while(c.isAfterLast() == false) {
                    HistoryInfo info = new HistoryInfo();
                    info.seqNum         = c.getInt(0);
                    info.shiki          = getStringFromCursor(c, 1);
                    info.zeinuki        = getStringFromCursor(c, 2);
                    info.zeikomi        = getStringFromCursor(c, 3);
                    info.zeigaku        = getStringFromCursor(c, 4);
                    info.memo           = getStringFromCursor(c, 5);
                    info.createDatetimeStr = getStringFromCursor(c, 6);
                    info.percentOffNum  = getStringFromCursor(c, 7);
                    // updatedatetimestr and the numeric timestamps are not selected, so those
                    // fields stay as new HistoryInfo() leaves them.
                    info.zeiritsuIdx    = c.getInt(8);

                    returnList.add(info);

                    c.moveToNext();
                }
            }
        }
        catch(Exception e) {
            // A failure partway through discards any rows already collected.
            returnList = null;
        }
        finally {
            if ( c != null ) c.close();
            if ( db != null ) {
                db.close();
            }
        }
        return returnList;
    }

    private String getStringFromCursor(Cursor c, int idx)
    {
        // Cursor.getString gives null for a SQL NULL, so text columns come back as empty strings
        // instead.
        String str =  c.getString(idx);
        return (str == null) ? "" : str;
    }

    /**
     * 指定したインデックス番号の履歴情報を取得します。
     * @param historyIdx
     * @return 不正な値だった場合はnullが返ります。
     */
    public HistoryInfo getHistoryInfo(int historyIdx)
    {
        // historyIdx is matched against seqnum, not against a position in getHistoryList; a value
        // with no matching row leaves info null.
        HistoryInfo info = null;
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();

            String sql = "select "
                    + " seqnum,shiki,zeinuki,zeikomi,zeigaku,memo,createdatetimestr,"
                    + "percent_off_num,zeiritsu_idx "
                    + " from history "
                    + " where seqnum = ? ";
            // rawQuery takes its bind arguments only as strings, so the index is converted here.
            String[] args = { String.valueOf(historyIdx) };

            c = db.rawQuery(sql, args);

            if ( c.moveToFirst() ) {
                info = new HistoryInfo();

                info.seqNum             = c.getInt(0);
                info.shiki              = getStringFromCursor(c, 1);
                info.zeinuki            = getStringFromCursor(c, 2);
                info.zeikomi            = getStringFromCursor(c, 3);
                info.zeigaku            = getStringFromCursor(c, 4);
                // Unlike the list query, this reads the full memo column rather than midashi.
                info.memo               = getStringFromCursor(c, 5);
                info.createDatetimeStr  = getStringFromCursor(c, 6);
                info.percentOffNum      = getStringFromCursor(c, 7);
                info.zeiritsuIdx        = c.getInt(8);
            }
        }
        catch(Exception e) {
            // An exception returns null, the same result as a missing row.
            info = null;
        }
        finally {
            if ( c != null ) c.close();
            if ( db != null ) {
                db.close();
            }
        }

        return info;
    }

    /**
     * Counts rows in history and reports whether there is at least one; any exception gives false.
     */
    public boolean isHistoryInfo() {
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();

            String sql =  " select count(seqnum) from history";

            c = db.rawQuery(sql, null);

            if ( c.moveToFirst() == true ) {
                int count = c.getInt(0);

                if ( count > 0 ) {
                    // Returning from inside try still runs the finally block, so the cursor and
                    // database are closed on this path too.
                    return true;
                }
            }
        }
        catch(Exception e) {
        }
        finally {
            if ( c != null ) c.close();
            if ( db != null ) {
                db.close();
            }
        }
        return false;
    }

    /**
     * 指定した履歴情報のメモを更新します。
     * @param info
     */
    public void updateHistoryMemo(HistoryInfo info)
    {
        // Rewrites memo, midashi and both update timestamps of the row whose seqnum equals
        // info.seqNum; other columns are left as they are.
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        SQLiteStatement smt = null;
        try {
            // db取得
            db = helper.getWritableDatabase();

            // update文
            String sql = "update history set memo = ?,midashi = ?,updatedatetime = ?,updatedatetimestr = ? " +
                        " where seqnum = ? ";

            smt = db.compileStatement(sql);

            // midashi is derived from the new memo on every update, so the list query, which reads
            // midashi, shows a value made from the memo just stored.
            String midashi = Util.getMidashi(info.memo);

            // bindString throws on a null memo; like any exception in this block it is caught and
            // no update is made.
            smt.bindString(1, info.memo);
            smt.bindString(2, midashi);
            smt.bindLong(3, info.updateDatetime);
            smt.bindString(4, info.updateDatetimeStr);
            smt.bindLong(5, info.seqNum);

            // A seqNum with no matching row changes nothing and raises no error; the affected-row
            // count returned here is discarded.
            smt.executeUpdateDelete();
        }
        catch(Exception e) {
        }
        finally {
            if ( smt != null ) smt.close();
            if ( db != null ) {
                db.close();
            }
        }
    }

    /**
     * 指定した履歴を削除します
     * @param info
     */
    public void deleteHistoryInfo(HistoryInfo info)
    {
        // Only info.seqNum is used; the other fields of info play no part in the delete.
        DbOpenHelper helper = new DbOpenHelper(ctx);
        SQLiteDatabase db = null;
        SQLiteStatement smt = null;
        try {
            // db取得
            db = helper.getWritableDatabase();

            // delete
            String sql = "delete from history " +
                    " where seqnum = ? ";

            smt = db.compileStatement(sql);

            smt.bindLong(1, info.seqNum);

            // Deleting a seqnum that has no row removes nothing, and the affected-row count is
            // discarded.
            smt.executeUpdateDelete();
        }
        catch(Exception e) {
        }
        finally {
            if ( smt != null ) smt.close();
            if ( db != null ) {
                db.close();
            }
        }
    }
}
