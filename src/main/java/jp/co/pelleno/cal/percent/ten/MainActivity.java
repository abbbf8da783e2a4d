/*
 * Runs a tax calculator screen. On-screen keys insert characters into the expression field, and
 * every text change reaches calAndDisp through the TextWatcher. calAndDisp splits the text into
 * number and operator tokens, lets ZeiritsuManager divide them into a variable-rate list and a
 * normal-rate list, and evaluates each list (multiply and divide first, then add and subtract,
 * then the percent-off factor). It then truncates each part, applies the rate multipliers, rounds
 * according to SyosuInfo, and writes the pre-tax, tax-included and tax texts. The shared state
 * mojiInfo, syosuInfo and percentOffNum is loaded in onCreate/onResume and written back through
 * DataManager in onPause. Dialogs and managers change settings through the public setters, which
 * recalculate by re-setting the expression text through reCalc.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.pelleno.cal.percent.ten.customview.MyEt;
import jp.co.pelleno.cal.percent.ten.df.AboutFunctionDialogFragment;
import jp.co.pelleno.cal.percent.ten.df.SettingDialogFragment;

public class MainActivity extends Activity {
    /**
     * Placeholder written into a token list in place of operands and operators already consumed
     * during evaluation. It keeps the list length, and so every index, unchanged. It is never a
     * number for isNumber, so it is skipped as an operand, and calMulDivProcess strips it before
     * returning.
     */
    private final String DUMMY = "DUMMY";

    /**
     * These three values tell the five-argument size listener which MojiInfo size field to read
     * and write; any value other than 0 or 1 is treated as the tax-amount field.
     */
    private final int RESULT_KUBUN_ZEINUKI = 0;
    private final int RESULT_KUBUN_ZEIKOMI = 1;
    private final int RESULT_KUBUN_ZEIGAKU = 2;

    /**
     * Text size, bold and alignment settings for the expression and the three result rows. It is
     * loaded in setMojiSetting during onResume, changed in place by the settings listeners and
     * saved in onPause.
     */
    private MojiInfo mojiInfo;
    /**
     * Set only when startMojiSetting fills an empty expression with a sample value, so the end
     * button knows to empty the field again.
     */
    private boolean sampleDispFlg;
    private float initTextSize;
    private int initBtnHeight;
    private StyleManager styleManager;
    /**
     * Written by rememberCursorPos and read by setCursorPos around the recalculation in
     * setPercentOffParam.
     */
    private int cursorPos;  // カーソル位置の一時保存
    private Vibrator vibrator;
    /**
     * Read by vibrate() on every key press; it is loaded from DataManager in onCreate and changed
     * through setVibFlg, which also persists it.
     */
    private boolean vibFlg;
    public DataManager dataManager;
    /**
     * Rounding and display rules read by calAndDisp. It is reloaded from DataManager in onCreate
     * and onResume, changed by the two public setters and saved in onPause.
     */
    public SyosuInfo syosuInfo;
    public ZeiritsuManager zeiritsuManager;
    public boolean oldVerLayoutFlg; // 旧レイアウトを使うか
    public boolean percentOffZentaiFlg;
    /**
     * Parsed as a BigDecimal in getPercentOffResult, which replaces null or an empty string with
     * "0"; setPercentOffParam sets it, and saveBtnProcess and onPause store it.
     */
    public String percentOffNum; // 値引率の数値
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity; setEditText hands it to MyEt.
     */
    private Handler mHandler = new Handler();
    private boolean keepHideAdFlg;  // 広告の非表示を維持するか？

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 開いた瞬間、自動的にEditTextにキーボードフォーカスされないように
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout must be set before any findViewById call in the setup methods below.
        setContentView(R.layout.activity_main);

        Util.SetInsets(this);

        // DataManager is created before every step that reads saved settings, since all of them go
        // through it.
        dataManager = new DataManager(this);

        // A settings dialog rebuilt after a rotation reads syosuInfo before onResume runs.
        setSyosuSetting();

        // 振動関係
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // The saved vibration switch is read once here; later changes arrive through setVibFlg.
        vibFlg = dataManager.getVibrationOnOff();

        // 税率Manager
        zeiritsuManager = new ZeiritsuManager(this);

        oldVerLayoutFlg = dataManager.getOldVerLayoutFlg(); // 旧レイアウトを使うか

        percentOffZentaiFlg = dataManager.getPercentOffZentaiFlg(); // 全体値引き？

        // 機能紹介ダイアログ 表示フラグがfalseの時
        if (!dataManager.getAboutFunctionDialogDispFlg()) {
            // 機能紹介ダイアログ表示
            AboutFunctionDialogFragment dialog = new AboutFunctionDialogFragment();
            // Shown only while the stored flag is false, and the flag is set right after, so the
            // dialog appears on one launch.
            dialog.show(getFragmentManager(), "about_function");


            dataManager.setAboutFunctionDialogDispFlg(); // 機能紹介ダイアログ 表示フラグをtrueに
        }

        // Listener setup reads zeiritsuManager (setHendoZeiritsuBtnOcl asks it for a listener), so
        // the manager must already exist at this point.
        setBtnOnClickListener();
        // Installs the TextWatcher; the expression restored later in onResume is calculated
        // through it.
        setEditText();
        setCalcResultSettingParts();

        setHistoryBtns();

        // Applies the stored style after all views exist.
        styleProcess();

        // Arranges the percent-off and arrow keys to match the saved layout choice.
        setLayoutOfUpperCalcKeys();

        Util.dispUnityAd(this);
    }

    // 計算の上の%OFFと消費税の変更ボタンのレイアウト調整 true:元の並び
    public void setLayoutOfUpperCalcKeys() {
        // Moves the percent-off button between the rate row and the clear row. The right arrow's
        // column span records which arrangement is active (1 for the old layout, 2 for the new
        // one), so a repeated call with the same flag changes nothing and the button is never
        // moved twice.
        TableRow trZeiritsuPoff = findViewById(R.id.tr_zeiritsu_poff); // 税率変更・全体値引を含む行
        TableRow trZenkeshi = findViewById(R.id.tr_zenkeshi);
        TextView btnPercentOff = findViewById(R.id.btn_percent_off);
        TextView btnArrowRight = findViewById(R.id.btn_arrow_right);
        TextView btnArrowLeft = findViewById(R.id.btn_arrow_left);
        TableRow.LayoutParams btnArrowRightLp = (TableRow.LayoutParams) btnArrowRight.getLayoutParams();
        TableRow.LayoutParams btnArrowLeftLp = (TableRow.LayoutParams) btnArrowLeft.getLayoutParams();
        // Old layout: the rate row is hidden and the button goes to position 1 of the clear row,
        // just after its first child, while both arrows shrink to one column.
        if (oldVerLayoutFlg) {
            if (btnArrowRightLp.span != 1) {
                trZeiritsuPoff.setVisibility(View.GONE);
                trZeiritsuPoff.removeView(btnPercentOff);
                trZenkeshi.addView(btnPercentOff, 1);
                btnArrowRightLp.span = 1;
                btnArrowLeftLp.span = 1;
            }
        } else {
            // New layout: the rate row is shown, the button is appended to the end of that row and
            // both arrows take two columns.
            if (btnArrowRightLp.span != 2) {
                trZeiritsuPoff.setVisibility(View.VISIBLE);
                trZenkeshi.removeView(btnPercentOff);
                trZeiritsuPoff.addView(btnPercentOff);
                btnArrowRightLp.span = 2;
                btnArrowLeftLp.span = 2;
            }
        }
    }

    /**
     * The first run stores the simple style and marks it as saved. After that the style is always
     * read back from storage, so the applied style comes from DataManager in both cases.
     */
    private void styleProcess() {
        // スタイル情報 保存有無確認
        if (!dataManager.IsStyleSaveExist()) {
            // スタイル情報 保存されてなければ初期情報の保存処理
            dataManager.saveStyleInfo(StyleUtil.getSimpleStyleInfo());
            dataManager.SetStyleSaveExist();
        }
        // スタイル情報を取得
        StyleInfo styleInfo = dataManager.getStyleInfo();

        // スタイルの初期設定
        styleManager = new StyleManager(this);
        // The StyleManager is kept in a field so other classes can reach it through
        // getStyleManager.
        styleManager.setStyle(styleInfo);
    }

    /**
     * 履歴保存関係ボタンのセット
     */
    private void setHistoryBtns() {
        // Shows or hides the save/history row according to the stored setting.
        setHistorySaveDisp(dataManager.getHistorySaveDispFlg());

        // 保存ボタン
        TextView btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBtnProcess();
            }
        });

        // 履歴ボタン
        TextView btnHistory = findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyBtnProcess();
            }
        });
    }

    /**
     * 履歴ボタン処理
     */
    public void historyBtnProcess() {
        // Opens the history list screen after the key vibration.
        vibrate();
        Intent i = new Intent(this, HistoryListActivity.class);
        startActivity(i);
    }

    /**
     * 保存ボタン処理
     */
    public void saveBtnProcess() {
        vibrate();
        // Stores the displayed strings rather than numbers, so an entry keeps the formatted text
        // exactly as shown, for example "1,100".
        HistoryInfo historyInfo = new HistoryInfo(); // 保存する履歴データ
        historyInfo.shiki = getTextOfTextView(R.id.edit_text_cal);
        historyInfo.zeinuki = getTextOfTextView(R.id.text_view_zeinuki);
        historyInfo.zeikomi = getTextOfTextView(R.id.text_view_zeikomi);
        historyInfo.zeigaku = getTextOfTextView(R.id.text_view_zeigaku);
        // Creation and update times are set to the same instant at save, both as milliseconds and
        // as a formatted string.
        Calendar calendar = Calendar.getInstance();
        historyInfo.createDatetime = calendar.getTimeInMillis();
        historyInfo.updateDatetime = historyInfo.createDatetime;
        historyInfo.createDatetimeStr = Util.calToDatetimeStr(calendar);
        historyInfo.updateDatetimeStr = historyInfo.createDatetimeStr;
        // The discount rate and rate index in effect at save time are stored alongside the texts.
        historyInfo.percentOffNum = percentOffNum; // 値引率の数値
        historyInfo.zeiritsuIdx = zeiritsuManager.zeiritsuIdx;
        dataManager.saveHistory(historyInfo);
        Toast.makeText(this, "保存しました。", Toast.LENGTH_SHORT).show();

        // 履歴ボタン表示
        TextView btnHistory = findViewById(R.id.btn_history);
        // Enables the history button as soon as the first entry exists, without waiting for
        // onResume to check storage.
        if (!btnHistory.isEnabled()) btnHistory.setEnabled(true);
    }

    /**
     * 履歴保存関係部品の表示設定
     */
    public void setHistorySaveDisp(boolean showFlg) {
        // GONE also removes the row's space from the layout, not just its pixels.
        int visibility = View.VISIBLE;
        if (!showFlg) visibility = View.GONE;

        TableRow trHistorySave = findViewById(R.id.tr_history_save);
        trHistorySave.setVisibility(visibility);
    }

    /**
     * TextViewのテキスト取得
     */
    private String getTextOfTextView(int resId) {
        // Returns the current text of the view, formatted display text included.
        TextView textView = findViewById(resId);
        return textView.getText().toString();
    }

    /**
     * 式・結果の設定関係のボタンOcl設定
     */
    private void setCalcResultSettingParts() {
        // Both end buttons of the settings panel get the same closing handler.
        setEndCalcResultSettingBtn(R.id.btn_cal_result_setting_end1);
        setEndCalcResultSettingBtn(R.id.btn_cal_result_setting_end2);

        // 式関係
        setMojiSizeChangeBtnOcl(R.id.btn_shiki_size_plus, R.id.edit_text_cal, 1);
        setMojiSizeChangeBtnOcl(R.id.btn_shiki_size_minus, R.id.edit_text_cal, -1);
        setMojiBoldCbOccl(R.id.cb_shiki_futoji, R.id.edit_text_cal);

        setSpShikiMigiHidariYose(); // 式テキスト 右寄せ左寄せSp

        // Each result row changes its number view and its footer view together; the kubun value
        // picks the MojiInfo field.
        setMojiSizeChangeBtnOcl(R.id.btn_zeinuki_size_plus, R.id.text_view_zeinuki, R.id.tv_zeinuki_footer, 1, RESULT_KUBUN_ZEINUKI);
        setMojiSizeChangeBtnOcl(R.id.btn_zeinuki_size_minus, R.id.text_view_zeinuki, R.id.tv_zeinuki_footer, -1, RESULT_KUBUN_ZEINUKI);
        setMojiBoldCbOccl(R.id.cb_zeinuki_futoji, R.id.text_view_zeinuki, R.id.tv_zeinuki_footer);

        setMojiSizeChangeBtnOcl(R.id.btn_zeikomi_size_plus, R.id.text_view_zeikomi, R.id.tv_zeikomi_footer, 1, RESULT_KUBUN_ZEIKOMI);
        setMojiSizeChangeBtnOcl(R.id.btn_zeikomi_size_minus, R.id.text_view_zeikomi, R.id.tv_zeikomi_footer, -1, RESULT_KUBUN_ZEIKOMI);
        setMojiBoldCbOccl(R.id.cb_zeikomi_futoji, R.id.text_view_zeikomi, R.id.tv_zeikomi_footer);

        setMojiSizeChangeBtnOcl(R.id.btn_zeigaku_size_plus, R.id.text_view_zeigaku, R.id.tv_zeigaku_footer, 1, RESULT_KUBUN_ZEIGAKU);
        setMojiSizeChangeBtnOcl(R.id.btn_zeigaku_size_minus, R.id.text_view_zeigaku, R.id.tv_zeigaku_footer, -1, RESULT_KUBUN_ZEIGAKU);
        setMojiBoldCbOccl(R.id.cb_zeigaku_futoji, R.id.text_view_zeigaku, R.id.tv_zeigaku_footer);

        setSpResultsMigiHidariYose(); // 計算結果テキスト 右寄せ左寄せSp
    }

    /**
     * 計算結果テキスト 右寄せ左寄せSp
     */
    private void setSpResultsMigiHidariYose() {
        // Position 0 means left-aligned and any other position means right-aligned. The choice is
        // written to mojiInfo so that onPause persists it.
        Spinner resultsMigiHidariYoseSp = findViewById(R.id.sp_results_migi_hidari_yose);
        resultsMigiHidariYoseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                vibrate();
                LinearLayout llResults = findViewById(R.id.ll_results);
                if (position == 0) {
                    llResults.setGravity(Gravity.LEFT);
                    mojiInfo.resultTextMigiyoseHidariyoseFlg = MojiInfo.HIDARIYOSE;
                } else {
                    llResults.setGravity(Gravity.RIGHT);
                    mojiInfo.resultTextMigiyoseHidariyoseFlg = MojiInfo.MIGIYOSE;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 式テキスト 右寄せ左寄せSp
     */
    private void setSpShikiMigiHidariYose() {
        // Same mapping as the results spinner, applied to the expression field and its own
        // MojiInfo flag.
        Spinner shikiMigiHidariYoseSp = findViewById(R.id.sp_shiki_migi_hidari_yose);
        shikiMigiHidariYoseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                vibrate();
                TextView tvShiki = findViewById(R.id.edit_text_cal);
                if (position == 0) {
                    tvShiki.setGravity(Gravity.LEFT);
                    mojiInfo.shikiTextMigiyoseHidariyoseFlg = MojiInfo.HIDARIYOSE;
                } else {
                    tvShiki.setGravity(Gravity.RIGHT);
                    mojiInfo.shikiTextMigiyoseHidariyoseFlg = MojiInfo.MIGIYOSE;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 文字大きさ変更ボタン処理設定
     */
    private void setMojiSizeChangeBtnOcl(int btnResId, final int etNumId, final int changeVal) {
        // Always reads and writes shikiTextSize whatever view id is passed; both callers pass the
        // expression field.
        Button btnMojiSizeChange = findViewById(btnResId);
        btnMojiSizeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                TextView etNum = findViewById(etNumId);
                // mojiInfo must already be loaded; it is set in onResume, before the user can
                // reach these buttons.
                int nowSize = mojiInfo.shikiTextSize;
                int dispSize = nowSize + changeVal;
                // Clamps to 1..50 sp; for example, plus at 50 gives 51, which is held at 50, and
                // minus at 1 stays 1.
                if (dispSize < 1) dispSize = 1;
                else if (dispSize > 50) dispSize = 50;
                etNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, dispSize);
                mojiInfo.shikiTextSize = dispSize;
            }
        });
    }

    /**
     * 文字大きさ変更時処理
     */
    private void setMojiSizeChangeBtnOcl(int btnResId, final int tvNumId, final int tvNumFooterId, final int changeVal, final int kubun) {
        // Resizes one result number together with its footer and stores the new size in the
        // MojiInfo field chosen by kubun.
        Button btnMojiSizeChange = findViewById(btnResId);
        btnMojiSizeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();

                TextView tvNum = findViewById(tvNumId);
                TextView tvNumFooter = findViewById(tvNumFooterId);
                int nowSize;
                if (kubun == RESULT_KUBUN_ZEINUKI) {
                    nowSize = mojiInfo.zeinukiTextSize;
                } else if (kubun == RESULT_KUBUN_ZEIKOMI) {
                    nowSize = mojiInfo.zeikomiTextSize;
                } else {
                    nowSize = mojiInfo.zeigakuTextSize;
                }
                // Same 1..50 sp clamp as the expression size: 1 + (-1) = 0 becomes 1.
                int dispSize = nowSize + changeVal;
                if (dispSize < 1) dispSize = 1;
                else if (dispSize > 50) dispSize = 50;
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, dispSize);
                tvNumFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, dispSize);
                if (kubun == RESULT_KUBUN_ZEINUKI) {
                    mojiInfo.zeinukiTextSize = dispSize;
                } else if (kubun == RESULT_KUBUN_ZEIKOMI) {
                    mojiInfo.zeikomiTextSize = dispSize;
                } else {
                    mojiInfo.zeigakuTextSize = dispSize;
                }
            }
        });
    }

    /**
     * 太字処理
     */
    private void setMojiBoldCbOccl(final int cbResId, final int tvNumId) {
        // Always records the state in shikiTextBoldFlg; both callers pass the expression field.
        CheckBox checkBox = findViewById(cbResId);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                vibrate();
                TextView tvNum = findViewById(tvNumId);
                int typefaceStyle = Typeface.NORMAL;
                if (b) typefaceStyle = Typeface.BOLD;
                // A null family with a style makes TextView use the default typeface in that
                // style.
                tvNum.setTypeface(null, typefaceStyle);
                // Loads mojiInfo from storage if the checkbox changes before it has been loaded,
                // so the flag has an object to be written to.
                if (mojiInfo == null) {
                    mojiInfo = dataManager.getMojiInfo();
                }
                mojiInfo.shikiTextBoldFlg = b;
            }
        });
    }

    /**
     * 太字処理
     */
    private void setMojiBoldCbOccl(final int cbResId, final int tvNumId, final int tvNumFooterId) {
        CheckBox checkBox = findViewById(cbResId);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                vibrate();
                TextView tvNum = findViewById(tvNumId);
                TextView tvNumFooter = findViewById(tvNumFooterId);
                int typefaceStyle = Typeface.NORMAL;
                if (b) typefaceStyle = Typeface.BOLD;
                tvNum.setTypeface(null, typefaceStyle);
                tvNumFooter.setTypeface(null, typefaceStyle);
                // Same lazy load as the expression checkbox, so a checkbox event before onResume
                // still has settings to write into.
                if (mojiInfo == null) {
                    mojiInfo = dataManager.getMojiInfo();
                }
                // Maps the number view id to its bold field; an unknown id changes only the
                // typeface, not the stored settings.
                if (tvNumId == R.id.text_view_zeinuki) {
                    mojiInfo.zeinukiTextBoldFlg = b;
                } else if (tvNumId == R.id.text_view_zeikomi) {
                    mojiInfo.zeikomiTextBoldFlg = b;
                } else if (tvNumId == R.id.text_view_zeigaku) {
                    mojiInfo.zeigakuTextBoldFlg = b;
                }
            }
        });
    }

    // 式・計算結果 設定を開始
    public void startMojiSetting() {
        // キー表示を隠す
        TableLayout tlCalKeys = findViewById(R.id.tl_calc_keys);
        // Swaps the key table for the settings panel; the expression and result views stay
        // visible.
        tlCalKeys.setVisibility(View.GONE);

        // 設定画面を表示
        ScrollView svCalSetting = findViewById(R.id.sv_cal_result_setting);
        svCalSetting.setVisibility(View.VISIBLE);

        // 式に文字入力なければ100を入れる
        EditText etCal = findViewById(R.id.edit_text_cal);
        // An empty expression gets the sample "100" so that size and bold changes have results to
        // show. Setting the text runs the calculation, and sampleDispFlg records that the text is
        // not the user's own.
        if (etCal.getText().toString().equals("")) {
            etCal.setText("100");
            sampleDispFlg = true;
        }
    }

    /**
     * 式と計算結果設定の終了ボタンに処理設定
     */
    private void setEndCalcResultSettingBtn(int btnResId) {
        // Reverses startMojiSetting: the keys come back and the panel hides.
        Button btnEndCalSetting = findViewById(btnResId);
        btnEndCalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // キー表示
                TableLayout tlCalKeys = findViewById(R.id.tl_calc_keys);
                tlCalKeys.setVisibility(View.VISIBLE);
                // 設定画面を隠す
                ScrollView svCalSetting = findViewById(R.id.sv_cal_result_setting);
                svCalSetting.setVisibility(View.GONE);

                // Only a sample inserted by startMojiSetting is cleared; text the user typed
                // stays. Clearing recalculates to empty results.
                if (sampleDispFlg) {
                    // サンプル表示を入れていたのでEditTextを空にしておく
                    EditText etCal = findViewById(R.id.edit_text_cal);
                    etCal.setText("");
                    sampleDispFlg = false;
                }
            }
        });
    }

    private void setEditText() {
        // Casts the expression field to MyEt so setHandler can be called on it, and gives it
        // focus.
        MyEt myEt = findViewById(R.id.edit_text_cal);
        myEt.requestFocus();

        // 選択時のメニュー表示されないように
        myEt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Every change to the field, typed or set in code (reCalc, clearAll, onResume), is
        // recalculated here.
        myEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When PercentOffManager.checkPercentOffParts returns false, the results and
                // globalPreTxt are left as they were for this change.
                String newTxt = editable.toString();

                // 値引率パーツチェック
                if (!PercentOffManager.checkPercentOffParts(MainActivity.this, newTxt)) {
                    return;
                }

                calAndDisp(newTxt);
                // Records the last text that passed the check and was calculated.
                globalPreTxt = newTxt;
            }
        });
        // Passes the activity's handler to MyEt.
        myEt.setHandler(mHandler);
    }

    private void setBtnOnClickListener() {
        // Each setter below looks up its view and attaches a listener; the variable-rate setter
        // needs zeiritsuManager to exist.
        setFunctionBtn();
        setClearAllBtn();
        setBackBtnOnClickListener();
        setArrowBtnOnClickListener(R.id.btn_arrow_left, -1);
        setArrowBtnOnClickListener(R.id.btn_arrow_right, 1);
        setInputBtnOnClickListener();
        setPercentOffBtnOnClickListener();
        setChangeZeiritsuBtnOcl();
        setHendoZeiritsuBtnOcl();
    }

    // 変動税率ボタンOcl
    private void setHendoZeiritsuBtnOcl() {
        TextView btnHendoZeiritsu = findViewById(R.id.btn_hendo_zeiritsu);
        // The listener comes from ZeiritsuManager, which receives the activity.
        View.OnClickListener ocl = zeiritsuManager.getHendoZeiritsuBtnOcl(this);
        btnHendoZeiritsu.setOnClickListener(ocl);
    }

    // 税率変更ボタンOcl設定
    private void setChangeZeiritsuBtnOcl() {
        TextView btnChangeZeiritsu = findViewById(R.id.btn_change_zeiritsu);
        btnChangeZeiritsu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrate();
                // Rate switching is delegated to ZeiritsuManager with this activity as context.
                zeiritsuManager.changeZeiritsu(MainActivity.this);
            }
        });
    }

    // 全体値引率ボタンOcl設定
    private void setPercentOffBtnOnClickListener() {
        TextView btnPercentOff = findViewById(R.id.btn_percent_off);
        // The listener is built by PercentOffManager for this activity.
        View.OnClickListener oclPercentOff = PercentOffManager.getPercentOffBtnOcl(this);
        btnPercentOff.setOnClickListener(oclPercentOff);
    }

    /**
     * カーソルが属する単独数字部分を切り出す
     */
    public String getCursorBelongingSingleNum(String fullNumTxt, int cursorPos) {
        // Scans left from the character before the cursor to the nearest operator; the number
        // starts just after it, or at index 0. The right end comes from getSingleNumRightPos.
        // Example: "12＋345" with the cursor at 5 finds ＋ at 2, so the start is 3, the end is 6,
        // and "345" is returned. With the cursor at 0 the loop does not run and the start stays 0.
        String tmpStr;
        int behindNumStartPos = 0;
        for (int i = cursorPos - 1; i >= 0; i--) {
            tmpStr = fullNumTxt.substring(i, i + 1);
            if (isOperator(tmpStr)) {
                behindNumStartPos = i + 1;
                break;
            }

            if (i == 0) {
                behindNumStartPos = 0;
                break;
            }
        }

        // 切り出し
        return fullNumTxt.substring(behindNumStartPos, getSingleNumRightPos(fullNumTxt, cursorPos));
    }

    /**
     * 指定位置から数字部分の右側の端の位置を取得
     * （本メソッドはgetCursorBelongingSingleNum（）から呼び出される）
     */
    public int getSingleNumRightPos(String fullNumTxt, int notFirstSelPos) {
        // Returns the index of the first operator at or after notFirstSelPos, which serves as an
        // exclusive end, or the text length if there is none. Example: "12＋345" from 5 reaches the
        // last character and returns 6. A start at or past the length also returns the length.
        String tmpStr;
        int behindNumEndPos = fullNumTxt.length();
        for (int i = notFirstSelPos; i < fullNumTxt.length(); i++) {
            tmpStr = fullNumTxt.substring(i, i + 1);
            if (isOperator(tmpStr)) {
                behindNumEndPos = i;
                break;
            }

            if (i == fullNumTxt.length() - 1) {
                behindNumEndPos = i + 1;
                break;
            }
        }

        return behindNumEndPos;
    }

    private void setFunctionBtn() {
        // Hands the current vibration flag to the settings dialog, which can report changes back
        // through setVibFlg.
        TextView functionBtn = findViewById(R.id.btn_setting);
        functionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDialogFragment dialog = new SettingDialogFragment();
                dialog.setParams(MainActivity.this, vibFlg);
                dialog.show(getFragmentManager(), "setting");

                vibrate();
            }
        });
    }

    /**
     * クリアボタン処理設定
     */
    private void setClearAllBtn() {
        TextView clearAllBtn = findViewById(R.id.btn_clear_all);
        clearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearAll resets the discount and empties the expression, and both steps
                // recalculate the results.
                clearAll();
                vibrate();
            }
        });
    }

    /**
     * 振動処理（バイブflgがONなら振動させる）
     */
    public void vibrate() {
        // Vibrates for 15 ms, and only when the user has vibration switched on.
        if (vibFlg) vibrator.vibrate(15);
    }

    /**
     * 振動設定
     */
    public void setVibFlg(boolean vibFlg) {
        // Updates the in-memory flag and persists it immediately, rather than waiting for onPause.
        this.vibFlg = vibFlg;
        dataManager.putVibrationOnOff(vibFlg);
    }

    private void setBackBtnOnClickListener() {
        TextView textView = findViewById(R.id.btn_back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the single character before the cursor; at position 0 nothing happens.
                // Example: "123" with the cursor at 2 becomes "13", with the cursor at 1.
                vibrate();
                EditText editText = findViewById(R.id.edit_text_cal);
                int selectionStart = editText.getSelectionStart();
                String original_str = editText.getText().toString();

                if (selectionStart > 0) {
                    String front_str = original_str.substring(0, selectionStart - 1);
                    String back_str = "";
                    if (selectionStart < original_str.length()) {
                        back_str = original_str.substring(selectionStart, original_str.length());
                    }
                    editText.setText(front_str + back_str);
                    // The cursor is moved only when the field holds exactly the string just
                    // written after setText and its TextWatcher have run.
                    if (editText.getText().toString().equals(front_str + back_str)) {
                        editText.setSelection(selectionStart - 1);
                    }
                }
            }
        });
    }

    /**
     * 矢印ボタンOnClickListener
     */
    private void setArrowBtnOnClickListener(int viewId, final int moveNum) {
        TextView textView = findViewById(viewId);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                EditText editText = findViewById(R.id.edit_text_cal);
                // Basic move of one step, clamped to 0..length.
                int moveTo = editText.getSelectionStart() + moveNum;
                int textLen = editText.getText().length();
                if (moveTo > textLen) moveTo = editText.getText().length();
                else if (moveTo < 0) moveTo = 0;

                // 以下は値引率対応処理
                int cursorPos = editText.getSelectionStart();

                // 値引率の部分はカーソル移動をスキップ（右方向の時）
                if (moveNum == 1) {
                    // 末尾以外のとき
                    if (cursorPos < editText.getText().length()) {
                        // Moving right onto a '%' jumps five characters in one step; for example,
                        // a cursor at 4 lands at 9.
                        String nextStr = editText.getText().toString().substring(cursorPos, cursorPos + 1);
                        if (nextStr.equals("%")) moveTo = cursorPos + 5; // 移動先
                    }
                }

                // 値引率の部分はカーソル移動をスキップ（左方向の時）
                if (moveNum == -1) {
                    // 先頭以外のとき
                    if (cursorPos > 0) {
                        // Moving left from just after a ')' jumps five characters back; for
                        // example, from 9 to 4.
                        String nextStr = editText.getText().toString().substring(cursorPos - 1, cursorPos);
                        if (nextStr.equals(")")) moveTo = cursorPos - 5; // 移動先
                    }
                }

                // Clamped again because the five-character jump can overshoot either end.
                if (moveTo > editText.getText().length()) moveTo = editText.getText().length();
                else if (moveTo < 0) moveTo = 0;

                editText.setSelection(moveTo);
            }
        });
    }

    /**
     * 入力ボタンのOnClickListener
     */
    private void setInputBtnOnClickListener() {
        // Each key inserts its own label text, so the labels must be exactly the characters that
        // isOperator and the digit and point checks expect (＋ − × ÷ and '.').
        int viewIds[] = {
                R.id.btn_0, R.id.btn_1, R.id.btn_2,
                R.id.btn_3, R.id.btn_4, R.id.btn_5,
                R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
                R.id.btn_plus, R.id.btn_minus, R.id.btn_multiple,
                R.id.btn_divide, R.id.btn_point,
        };
        for (int viewId : viewIds) {
            final TextView btn = findViewById(viewId);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrate();
                    // フォーカスされてるEditTextを取得
                    EditText editText = findViewById(R.id.edit_text_cal);
                    int selectionStart = editText.getSelectionStart(); // カーソル位置取得
                    String original_str = editText.getText().toString();
                    String postBtnChar = btn.getText().toString();

                    // 入力して問題ない文字かチェック
                    if (!isOkInput(original_str, postBtnChar, selectionStart)) return;

                    // カーソル位置に文字を入れる
                    String front_str = original_str.substring(0, selectionStart);
                    String back_str = "";
                    if (selectionStart < original_str.length()) {
                        back_str = original_str.substring(selectionStart, original_str.length());
                    }
                    editText.setText(front_str + postBtnChar + back_str);
                    // Places the cursor right after the inserted text; setText has already run the
                    // recalculation.
                    editText.setSelection(selectionStart + postBtnChar.length());
                }
            });
        }
    }

    /**
     * 入力して問題ない文字かどうかチェック
     */
    private boolean isOkInput(String original_str, String input_str, int selectionStart) {
        // 入力文字
        boolean inputCharIsOperator = isOperator(input_str);  // 演算子か
        // Rules, in order: with no character before the cursor, only a digit is allowed; '.' goes
        // through isPointInputtable. After an operator or '.', only a digit is allowed. Inside a
        // bracket, operators are refused; after a '%', 'O' or 'F', nothing is allowed; after '('
        // only digits; after ')' or the variable-rate mark only operators. Anything else is
        // accepted. Example: "12＋" followed by × is refused because the last character is an
        // operator.
        boolean inputCharIsNumber = input_str.matches("[0-9]"); // 0-9のどれか
        boolean inputCharIsPoint = input_str.equals("."); // .か

        /** 以下チェック あまりにifが入れ子になるので、入れ子になるときはメソッドに切り出す */
        // 入れる位置より前に文字がある時
        if (selectionStart > 0) {
            // Only the single character just before the cursor decides most rules.
            String checkStr = original_str.substring(selectionStart - 1, selectionStart); // カーソルの直前の文字
            boolean lastCharIsOperator = isOperator(checkStr);  // 演算子か
            boolean lastCharIsNumber = checkStr.matches("[0-9]"); // 0-9のどれか
            boolean lastCharIsPoint = checkStr.equals("."); // .か

            // 入力文字が.の場合は直前の文字が数字の時のみOK、カーソルの前後に.があるとNG
            if (inputCharIsPoint) {
                return isPointInputtable(original_str, lastCharIsNumber, selectionStart);
            } else {
                // 直前の文字が演算子か.のとき 数字のみOK
                if (lastCharIsOperator || lastCharIsPoint) {
                    return inputCharIsNumber;
                } else {
                    boolean lastCharIsOpeningBracket = checkStr.equals("("); // （か
                    boolean lastChar_percent = checkStr.equals("%") || checkStr.equals("O") || checkStr.equals("F"); // 値引率表示の文字か
                    boolean lastCharIsClosingBracket = checkStr.equals(")"); // ）か

                    // 括弧内にいるときは演算子入力できないように
                    if (PercentOffManager.isInBracket(original_str.substring(selectionStart)) && inputCharIsOperator) {
                        return false;
                    }

                    // 値引率表示の途中には入力不可
                    if (lastChar_percent) {
                        return false;
                    }

                    // （の直後は数字のみ
                    if (lastCharIsOpeningBracket) {
                        return inputCharIsNumber;
                    }

                    // 直前の文字が）または変動税率の係数マークの時（直後は演算子のみOK）
                    if (lastCharIsClosingBracket || checkStr.equals(zeiritsuManager.getHendoStr())) {
                        return inputCharIsOperator;
                    }

                    return true;
                }
            }
        } else { // 直前の文字なし
            // At the start of the text only a digit is accepted, so an expression cannot begin
            // with an operator, '.' or a minus sign.
            return inputCharIsNumber;
        }
    }

    /**
     * 「.」を入力できるかどうか
     * * 下記の場合のみ入力可能
     * * * 直前の文字が数字で、カーソルのうしろから数字が終わるまでのあいだ、カーソルの前から数字が始まるまでのあいだに.が存在していない
     */
    private boolean isPointInputtable(String original_str, boolean lastCharIsNumber, int selectionStart) {
        // 直前の文字が数字でないなら.は入力できない
        if (!lastCharIsNumber) {
            // A point needs a digit directly before it.
            return false;
        }

        // カーソルの前を遡って.と演算子の出現を探す
        String tmpStr;
        // Walks left until an operator or the start; any '.' in that run means the number already
        // has a point.
        for (int cursorBack = selectionStart; cursorBack > 0; cursorBack--) {
            tmpStr = original_str.substring(cursorBack - 1, cursorBack);
            if (tmpStr.equals(".")) { // .が存在する場合false
                return false;
            } else if (isOperator(tmpStr)) { // 演算子が存在するまでのあいだに.が存在しないか
                break;
            }
        }

        // カーソルの後ろに.か演算子が出現するまで調べる
        for (int cursorBack = selectionStart; cursorBack < original_str.length(); cursorBack++) {
            tmpStr = original_str.substring(cursorBack, cursorBack + 1);
            if (tmpStr.equals(".")) { // .が存在する場合false
                return false;
            } else if (isOperator(tmpStr)) { // 演算子が存在するまでのあいだに.が存在しないか
                break;
            }
        }
        return true;
    }

    /**
     * 演算子か否か
     */
    public boolean isOperator(String str) {
        // ×か÷ OR ＋ OR −
        return str.matches("×|÷") || str.equals("＋") || str.equals("−");
    }

    private void calAndDisp(String newTxt) {
        // Tokens alternate between number text and single operator characters; see makeCalList.
        ArrayList<String> list = makeCalList(newTxt); // 文字列の分割

        // 変動税率の箇所のリストを作成
        ArrayList<Integer> positionList = zeiritsuManager.getHendoTaxPositionList(list);

        // 変動税率の部分のリスト
        ArrayList<String> hendoTaxList = zeiritsuManager.getHendoTaxList(list, positionList, this);
        // 通常税率の部分のリスト
        ArrayList<String> taxList = zeiritsuManager.getTaxList(list, positionList, this);

        // 値引き処理
        PercentOffManager.calcPercentOff(this, hendoTaxList);
        // Both the variable-rate list and the normal-rate list are passed to
        // PercentOffManager.calcPercentOff before they are evaluated.
        PercentOffManager.calcPercentOff(this, taxList);

        // Each part is evaluated on its own, and getCalResult also applies the global discount
        // factor to it.
        BigDecimal hendoTaxTotal = getCalResult(hendoTaxList);
        BigDecimal taxTotal = getCalResult(taxList);

        // ----------------------------
        // 小数点処理
        // 税込計算用の税抜額は小数点以下切り捨て
        BigDecimal hendoTaxTotalKirisute = hendoTaxTotal.setScale(0, BigDecimal.ROUND_DOWN);
        // The variable-rate part is truncated to an integer before the rate multiplier is applied.
        // For example, 1234.56 becomes 1234, and with a multiplier of 1.1 that gives 1357.4 before
        // rounding.
        BigDecimal zeikomiTotal = hendoTaxTotalKirisute.multiply(new BigDecimal(zeiritsuManager.getHendouZeiritsuForDecimal()));

        BigDecimal taxTotalKirisute = taxTotal.setScale(0, BigDecimal.ROUND_DOWN);
        // Same truncate-then-multiply step for the normal-rate part with its own multiplier.
        BigDecimal taxTotalForZeikomi = taxTotalKirisute.multiply(new BigDecimal(zeiritsuManager.getZeiritsuForDecimal()));

        // 小数点設定
        if (syosuInfo == null) setSyosuSetting();
        // 税抜額（小数点以下そのまま）と、税額計算用の税抜額（切り捨て済み）
        BigDecimal zeinuki = taxTotal.add(hendoTaxTotal);
        // zeinuki keeps the fractions for display, while zeinukiKirisute is the sum of the two
        // truncated parts and is used to derive the tax.
        BigDecimal zeinukiKirisute = taxTotalKirisute.add(hendoTaxTotalKirisute);
        // 税込額の小数点第一位の処理
        if (syosuInfo.zeikomiSyosuDaiIchiTreat == SyosuInfo.ZEIKOMI_SHISYAGONYU) { // 四捨五入
            // Each part is rounded to an integer on its own before they are added, so the
            // tax-included total is a sum of two rounded values. For example, 1357.4 and 108.8
            // with half-up rounding give 1357 + 109 = 1466.
            zeikomiTotal = zeikomiTotal.setScale(0, BigDecimal.ROUND_HALF_UP);
            taxTotalForZeikomi = taxTotalForZeikomi.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else { // 切り捨て
            // With truncation the same parts give 1357 + 108 = 1465.
            zeikomiTotal = zeikomiTotal.setScale(0, BigDecimal.ROUND_DOWN);
            taxTotalForZeikomi = taxTotalForZeikomi.setScale(0, BigDecimal.ROUND_DOWN);
        }

        // Tax-included total = rounded normal part + rounded variable part.
        BigDecimal zeikomi = taxTotalForZeikomi.add(zeikomiTotal);

        // Tax = tax-included total − truncated pre-tax total. Example: pre-tax 100.7 truncates to
        // 100, 100 × 1.1 = 110, so the tax is 10 while the pre-tax text can still read 100.7.
        BigDecimal tmpZeigaku = zeikomi.subtract(zeinukiKirisute);

        // オーバーフローチェック（税込額がlongの範囲外か）
        boolean overflowFlg = zeikomi.compareTo(new BigDecimal(Long.MAX_VALUE)) > 0
                || zeikomi.compareTo(new BigDecimal(Long.MIN_VALUE)) < 0;

        String showZeinuki = "";
        String showZeikomi = "";
        String showZeigaku = "";
        // The overflow test looks only at the tax-included total, which must fit a long because
        // longValue below keeps only the low-order bits of a larger value. On overflow both amount
        // fields show the warning and the tax field is empty.
        if (overflowFlg) {
            showZeinuki = "（数が大きすぎます）";
            showZeikomi = "（数が大きすぎます）";
            showZeigaku = "";
        } else {
            // Groups by thousands and shows up to ten fraction digits with trailing zeros dropped;
            // DecimalFormat rounds half-even by default.
            DecimalFormat amountOfMoneyFormat = new DecimalFormat("##,###.##########");
            DecimalFormat zeigakuFormat = new DecimalFormat("##,###");

            // 税抜小数点以下数字の表示フラグがtrueの時
            if (syosuInfo.zeinukiSyosuHyojiFlg) {
                // With fractions shown, the pre-tax sum is formatted through a double, for example
                // 1234.5 → "1,234.5".
                showZeinuki = "" + amountOfMoneyFormat.format(zeinuki.doubleValue());
            } else {
                // Without fractions, longValue truncates, so 1234.9 → "1,234".
                showZeinuki = "" + zeigakuFormat.format(zeinuki.longValue());
            }

            // The tax-included total and the tax are already integers, so the grouping-only format
            // loses nothing.
            showZeikomi = "" + zeigakuFormat.format(zeikomi.longValue());
            showZeigaku = "" + zeigakuFormat.format(tmpZeigaku.longValue());
        }

        TextView tv_zeinuki = findViewById(R.id.text_view_zeinuki);
        tv_zeinuki.setText(showZeinuki);

        TextView tv_zeikomi = findViewById(R.id.text_view_zeikomi);
        tv_zeikomi.setText(showZeikomi);

        TextView tv_zeigaku = findViewById(R.id.text_view_zeigaku);
        tv_zeigaku.setText(showZeigaku);

        // 保存ボタンenable切り替え
        boolean btnSaveEnable = false;
        // Saving is allowed only for a non-empty expression without overflow.
        if (!overflowFlg && !newTxt.equals("")) btnSaveEnable = true;
        TextView btnSave = findViewById(R.id.btn_save);
        btnSave.setEnabled(btnSaveEnable);
    }

    /**
     * 文字列の分割
     */
    private ArrayList<String> makeCalList(String moto) {
        // Splits the text at each operator. Every operator adds the text since the previous
        // operator (possibly empty) and then itself, and the tail after the last operator is added
        // only if it is non-empty. Examples: "12＋3×" → [12, ＋, 3, ×]; "＋3" → ["", ＋, 3]; "" → [].
        ArrayList<String> returnList = new ArrayList<String>();

        int nonOperatorStartPos = 0;
        String tmpStr;
        boolean isOperatorFlg = false;
        for (int i = 0; i < moto.length(); i++) {
            tmpStr = moto.substring(i, i + 1);
            isOperatorFlg = isOperator(tmpStr);
            // 末尾まで到達した時
            if (i == moto.length() - 1) {
                // 文字列の終わりが演算子
                if (isOperatorFlg) {
                    // 計算式に追加
                    returnList.add(moto.substring(nonOperatorStartPos, i));
                    returnList.add(tmpStr);
                } else { // 文字列の終わりが演算子ではない
                    returnList.add(moto.substring(nonOperatorStartPos, i + 1));
                }
            } else { // 末尾到達してない
                if (isOperatorFlg) {
                    // 計算式に追加
                    returnList.add(moto.substring(nonOperatorStartPos, i));
                    returnList.add(tmpStr);
                    nonOperatorStartPos = i + 1;
                }
            }
        }
        return returnList;
    }

    /**
     * 計算結果取得処理（乗除→加減 順に実行）
     */
    private BigDecimal getCalResult(ArrayList<String> list) {
        // calMulDivProcess returns a new list without placeholders, which is what the add/subtract
        // pass receives.
        list = calMulDivProcess(list); // 先に乗除計算
        BigDecimal calResult = getResult(list);
        // The percent-off factor is applied to the evaluated total of each tax part.
        calResult = getPercentOffResult(calResult); // 値引き処理
        return calResult;
    }

    /**
     * 値引き処理
     */
    private BigDecimal getPercentOffResult(BigDecimal originalKakaku) {
        // 100 - 値引率の数値
        if (percentOffNum == null || percentOffNum.equals("")) percentOffNum = "0";
        // A null or empty rate is rewritten in the field itself as "0"; text that BigDecimal
        // cannot parse throws NumberFormatException here.
        BigDecimal nedikiRitsuKeisu = new BigDecimal(percentOffNum);

        // Factor = (100 − rate) / 100, for example rate 20 → 0.8, so 1000 becomes 800.0. Division
        // by 100 always terminates, so divide without a scale cannot throw.
        BigDecimal percentOff = (new BigDecimal(100).add((nedikiRitsuKeisu.multiply(new BigDecimal(-1))))).divide(new BigDecimal(100));

        return originalKakaku.multiply(percentOff);
    }

    /**
     * 乗除計算処理を優先して行い、"DUMMY"を除いた計算結果のリストを取得する
     * <p>
     * ex. 入力されたリストが「0,＋,1,−,1,÷,2,×,3」だった時、
     * 返り値のリストは「0,＋,1,−,1.5000000」
     */
    private ArrayList<String> calMulDivProcess(ArrayList<String> list) {
        // Walks left to right. At each × or ÷ with numeric neighbours, the left operand and the
        // operator become placeholders and the right slot takes the result, so the next operator
        // two slots on uses that result as its left operand. This chains operations left to right:
        // 1÷2 = 0.5000000, then ×3 = 1.5000000.
        for (int i = 0; i < list.size(); i++) {
            String operatorCandidate = list.get(i); // 計算対象候補
            // Numbers are skipped. A placeholder passes this test, but its left neighbour is a
            // placeholder too, so it is skipped at the numeric check below.
            if (!isOperator(operatorCandidate) && !operatorCandidate.equals(DUMMY)) {
                continue;
            }

            // 計算対象ではない（＋）or（-）
            if (operatorCandidate.equals("＋") || operatorCandidate.equals("−")) {
                continue;
            }

            // 先頭と末尾はそのまんまにしたいので以下に引っかからないように
            if (i == 0 || i == list.size() - 1) {
                continue;
            }

            // 以下、計算処理
            String beforeNumWithoutPoint = getNumWithoutPoint(list.get(i - 1)); // 小数点がついてたり、数字でないなら除き、文字列取得
            String afterNumWithoutPoint = getNumWithoutPoint(list.get(i + 1)); // 小数点がついてたり、数字でないなら除き、文字列取得

            // 要素取得不可の場合は飛ばす
            if (beforeNumWithoutPoint.equals("") || afterNumWithoutPoint.equals("")) {
                continue;
            }

            BigDecimal bigDec_before = new BigDecimal(beforeNumWithoutPoint);
            BigDecimal bigDec_after = new BigDecimal(afterNumWithoutPoint);

            // 乗算
            if (operatorCandidate.equals("×")) {
                bigDec_before = bigDec_before.multiply(bigDec_after);
            } else { // 除算
                // ゼロ除算対策
                if (bigDec_after.compareTo(new BigDecimal("0")) != 0) {
                    // Quotients keep seven decimal places, truncated (10÷3 = 3.3333333). When the
                    // divisor is zero the left operand passes through unchanged, so 5÷0 yields 5.
                    bigDec_before = bigDec_before.divide(bigDec_after, 7, RoundingMode.DOWN); // ※第二引数 保留桁数
                }
            }

            // 要素（数字）を置き換え
            list.remove(i - 1);
            // ArrayListにnullは入れられないので
            list.add(i - 1, DUMMY);
            list.remove(i);

            // ArrayListにnullは入れられないので
            list.add(i, DUMMY);
            list.remove(i + 1);
            list.add(i + 1, bigDec_before.toPlainString());
        }

        // Array<String>のうち、"DUMMY"を除いたArrayListを作成する
        ArrayList<String> returnedArrayList = new ArrayList<String>();
        // Drops every placeholder, leaving numbers and the ＋/− operators for getResult.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(DUMMY)) {
                returnedArrayList.add(list.get(i));
            }
        }

        return returnedArrayList;
    }

    // 数字でなければ空文字を返し、末尾に小数点があれば取り除いて返す
    private String getNumWithoutPoint(String str) {
        // Non-numbers, placeholders and empty tokens all become "", which callers treat as a
        // missing operand.
        if (!isNumber(str)) {
            return "";
        }

        String lastStr = str.substring(str.length() - 1, str.length()); // 最後の文字（小数点かそうじゃないかの確認用）

        // A trailing point, as in "12." while the user is typing, is removed so that BigDecimal
        // can parse "12".
        if (lastStr.equals(".")) {
            str = str.substring(0, str.length() - 1); // 文字列の最後に小数点があるときは取り除く
        }

        // 文字列が空になってしまったときは0にする
        if (str.equals("")) {
            str = "0";
        }

        return str;
    }

    /**
     * 計算結果を返す関数（加減のみ処理）
     */
    private BigDecimal getResult(ArrayList<String> list) {
        // Adds and subtracts left to right with the same placeholder chaining as calMulDivProcess.
        // Example: [12, ＋, 3, −, 5] → [D, D, 15, −, 5] → [D, D, D, D, 10].
        String candidate;
        // 加減算処理
        for (int i = 0; i < list.size(); i++) {
            candidate = list.get(i);
            // Placeholders are not operators, so only ＋ and − reach the arithmetic here.
            if (isOperator(candidate)) {
                // 先頭と末尾は対象外
                if (i == 0 || i == list.size() - 1) {
                    continue;
                }

                String beforeNumWithoutPoint = getNumWithoutPoint(list.get(i - 1)); // 小数点がついてたり、数字でないなら除き、文字列取得
                String afterNumWithoutPoint = getNumWithoutPoint(list.get(i + 1)); // 小数点がついてたり、数字でないなら除き、文字列取得
                // 要素取得不可の場合は飛ばす
                if (beforeNumWithoutPoint.equals("") || afterNumWithoutPoint.equals("")) {
                    continue;
                }

                BigDecimal bigDec_before = new BigDecimal(beforeNumWithoutPoint);
                BigDecimal bigDec_after = new BigDecimal(afterNumWithoutPoint);

                if (candidate.equals("＋")) { // 加算
                    bigDec_before = bigDec_before.add(bigDec_after);
                } else { // 減算
                    bigDec_before = bigDec_before.subtract(bigDec_after);
                }

                // 要素（数字）を置き換え
                list.remove(i - 1);

                // ArrayListにnullは入れられないので
                list.add(i - 1, DUMMY);
                list.remove(i);

                // ArrayListにnullは入れられないので
                list.add(i, DUMMY);
                list.remove(i + 1);
                list.add(i + 1, bigDec_before.toPlainString());
            }
        }

        // 式が計算できない時（式の内容が最後が＋とかの時）のために後ろからループさせてしっかり数字を取得
        for (int i = list.size() - 1; i >= 0; i--) {
            // The result is the last numeric token. For [12, ＋, 3, −] the dangling − is skipped
            // and 15 is returned; for [, ＋, 3] the leading ＋ is ignored and 3 is returned. An
            // empty list gives 0.
            candidate = list.get(i);
            if (isNumber(candidate)) {
                return new BigDecimal(candidate);
            }
        }
        return new BigDecimal("0");
    }

    /**
     * 数字文字列ならtrue、そうじゃないならfalse
     */
    public boolean isNumber(String str) {
        // 「.」のみはNGにする
        boolean numberFlg = str.matches("-*([0-9]|\\.)+") && !str.equals(".");
        // The pattern allows leading '-' characters (so negative intermediate results such as "-5"
        // count as numbers), then at least one digit or dot. A second dot fails it: "-12.5"
        // passes, while "1.2.3" and "" do not.
        boolean semanticallyNumberFlg = true;
        // 文字列にドットがあったら、
        int pointIdx = str.indexOf(".");
        if (pointIdx >= 0) {
            // 2個目以降のドットがあったらfalse（”２０１．０１２”とか）
            String behindStr = str.substring(pointIdx + 1);
            if (behindStr.indexOf(".") >= 0) {
                semanticallyNumberFlg = false;
            }
        }

        return numberFlg && semanticallyNumberFlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defers to the default Activity handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * すべて削除
     */
    private void clearAll() {
        // 全体値引きをゼロに
        setPercentOffParam("0");
        // 先に値引率をゼロに

        // 式を削除
        EditText editCal = findViewById(R.id.edit_text_cal);
        // The discount reset above already recalculated; emptying the text recalculates once more,
        // to blank results with saving disabled.
        editCal.setText("");
    }

    @Override
    public void onBackPressed() {
        // 実行回数を取得
        int running_times = Dao.getRunTimes(this);

        // 保存された実行回数に1足しておく
        Dao.saveInfo(this, "SAVE_KEY_RUN_TIME", running_times + 1 + "");

        // レビュー依頼ダイアログ表示チェック
        if (running_times == 10) {
            // The run count is read before it is incremented and saved, so the rating dialog
            // replaces the normal back action only when the stored count is exactly 10. Later
            // presses see larger values and go back normally.
            showDialog(DIALOG_ID_DISP_PLEASE_RATE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dialog id shared by showDialog in onBackPressed and onCreateDialog.
     */
    private static final int DIALOG_ID_DISP_PLEASE_RATE = 1;
    /**
     * An id other than the rating id returns a plain, empty Dialog.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = new Dialog(this);

        switch (id) {
            case DIALOG_ID_DISP_PLEASE_RATE:
                dialog.setContentView(R.layout.dialog_review);
                dialog.setTitle(R.string.review_title); // タイトルを設定



                // The dialog cannot be dismissed with the back key, so the user has to choose one
                // of its two buttons.
                dialog.setCancelable(false); // ダイアログのキャンセルを不可能にする

                final Button btnReview = dialog.findViewById(R.id.btnReview);
                btnReview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        vibrate();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.pelleno.cal.percent.ten");
                        // Opens the store page through an ACTION_VIEW intent and then finishes,
                        // completing the back action that the dialog interrupted.
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        finish();
                    }
                });

                final Button btnNotReview = dialog.findViewById(R.id.btnNotReview);
                btnNotReview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        vibrate();
                        // Declining also finishes the activity.
                        finish();
                    }
                });

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancellation ends the activity the same way as the buttons.
                        finish();
                    }
                });
        }
        return dialog;
    }

    // 現在の式の文字列情報を保存するための変数
    public String globalPreTxt = "";
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads syosuInfo so settings saved elsewhere take effect before the restored text is
        // calculated.
        setSyosuSetting();

        // 式を残す
        String saveTxt = Dao.loadInfo(this, "SAVE_KEY_CALC_PROCESS");
        EditText editText = findViewById(R.id.edit_text_cal);
        // Restoring the text runs the calculation at once. At this point percentOffNum may still
        // be null, and getPercentOffResult then treats it as "0".
        editText.setText(saveTxt);

        // 式と計算結果の項目類
        setMojiSetting();
        // Sets the saved discount, which recalculates the restored expression with the correct
        // rate.
        setPercentOffParam(dataManager.getPercentOffNum());


        boolean isHistoryInfo = dataManager.isHistoryInfo();
        // 履歴ボタン
        TextView btnHistory = findViewById(R.id.btn_history);
        // The history button is enabled only when stored history exists.
        btnHistory.setEnabled(isHistoryInfo);

        // カーソル位置を最後にする
        editText.setSelection(editText.getText().length());
    }

    /**
     * 小数点設定の取得・設定
     */
    private void setSyosuSetting() {
        // Replaces the in-memory settings with the stored ones, so changes made through the
        // setters persist only through onPause.
        syosuInfo = dataManager.getSyosuInfo();
    }

    /**
     * 式・計算結果設定の各項目の設定（設定項目・保存されてる情報から取得）
     */
    private void setMojiSetting() {
        // Views are updated from the loaded settings in the methods below, whose listeners write
        // back into this same object.
        mojiInfo = dataManager.getMojiInfo();
        setTextOptions(); // 式テキストの設定

        // CheckBox
        setCheckBoxChecked(R.id.cb_shiki_futoji, mojiInfo.shikiTextBoldFlg);
        setCheckBoxChecked(R.id.cb_zeinuki_futoji, mojiInfo.zeinukiTextBoldFlg);
        setCheckBoxChecked(R.id.cb_zeikomi_futoji, mojiInfo.zeikomiTextBoldFlg);
        setCheckBoxChecked(R.id.cb_zeigaku_futoji, mojiInfo.zeigakuTextBoldFlg);

        // Spinner（Sp）
        Spinner spResultsMigiHidariYose = findViewById(R.id.sp_results_migi_hidari_yose);
        // The stored flag doubles as the spinner position, which matches the listener's mapping
        // only while HIDARIYOSE is position 0.
        spResultsMigiHidariYose.setSelection(mojiInfo.resultTextMigiyoseHidariyoseFlg);
        Spinner spShikiMigiHidariYose = findViewById(R.id.sp_shiki_migi_hidari_yose);
        spShikiMigiHidariYose.setSelection(mojiInfo.shikiTextMigiyoseHidariyoseFlg);
    }

    /**
     * 式・計算結果のテキスト設定
     */
    private void setTextOptions() {
        // Each number view and its footer receive the same size and bold state.
        setTextOptions(R.id.edit_text_cal, mojiInfo.shikiTextSize, mojiInfo.shikiTextBoldFlg);
        setTextOptions(R.id.text_view_zeinuki, mojiInfo.zeinukiTextSize, mojiInfo.zeinukiTextBoldFlg);
        setTextOptions(R.id.tv_zeinuki_footer, mojiInfo.zeinukiTextSize, mojiInfo.zeinukiTextBoldFlg);
        setTextOptions(R.id.text_view_zeikomi, mojiInfo.zeikomiTextSize, mojiInfo.zeikomiTextBoldFlg);
        setTextOptions(R.id.tv_zeikomi_footer, mojiInfo.zeikomiTextSize, mojiInfo.zeikomiTextBoldFlg);
        setTextOptions(R.id.text_view_zeigaku, mojiInfo.zeigakuTextSize, mojiInfo.zeigakuTextBoldFlg);
        setTextOptions(R.id.tv_zeigaku_footer, mojiInfo.zeigakuTextSize, mojiInfo.zeigakuTextBoldFlg);

        // 右寄せ左寄せ設定
        TextView tvShiki = findViewById(R.id.edit_text_cal);
        // Only the two known alignment values change the gravity; any other value leaves the
        // layout's own gravity.
        if (mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE) {
            tvShiki.setGravity(Gravity.LEFT);
        } else if (mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE) {
            tvShiki.setGravity(Gravity.RIGHT);
        }

        // 計算結果テキスト配置設定
        LinearLayout llResults = findViewById(R.id.ll_results);
        if (mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE) {
            llResults.setGravity(Gravity.LEFT);
        } else if (mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE) {
            llResults.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 式・計算結果のテキスト設定（サイズ・太字）
     */
    private void setTextOptions(int resId, int textSize, boolean boldFlg) {
        TextView textView = findViewById(resId);
        // Sizes are applied in sp, the same unit the +/- buttons use.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int typefaceStyle = Typeface.NORMAL;
        if (boldFlg) typefaceStyle = Typeface.BOLD;
        textView.setTypeface(null, typefaceStyle);
    }

    /**
     * CheckBoxの設定
     */
    private void setCheckBoxChecked(int checkBoxResId, boolean checkedFlg) {
        CheckBox checkBox = findViewById(checkBoxResId);
        checkBox.setChecked(checkedFlg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 式を残す
        EditText editText = findViewById(R.id.edit_text_cal);
        String nowText = editText.getText().toString();
        Dao.saveInfo(this, "SAVE_KEY_CALC_PROCESS", nowText);

        // Settings changed in memory since onResume are stored here, together with the current
        // discount.
        dataManager.putMojiInfo(mojiInfo);
        dataManager.putSyosuInfo(syosuInfo);
        dataManager.putPercentOffNum(percentOffNum);
    }

    /**
     * 税抜額小数点以下数字表示設定 false:表示しない(小数点以下を切り捨て) true:表示する
     */
    public void setZeinukiSyosuHyojiFlg(boolean flg) {
        // Applied in memory and recalculated at once; it reaches storage in onPause.
        syosuInfo.zeinukiSyosuHyojiFlg = flg;
        reCalc();
    }

    /**
     * 税込額の小数点第一位の処理設定
     */
    public void setZeikomiSyosuDaiIchiTreat(int treat) {
        // The new rounding mode for the tax-included first decimal takes effect through the
        // recalculation and is persisted in onPause.
        syosuInfo.zeikomiSyosuDaiIchiTreat = treat;
        reCalc();
    }

    // 再計算
    private void reCalc() {
        EditText etShiki = findViewById(R.id.edit_text_cal);
        // Writing the field's own text back fires the TextWatcher, which reruns calAndDisp with
        // the current settings.
        etShiki.setText(etShiki.getText());
    }

    /**
     * Used to split the discount label over two lines.
     */
    private String lineSeparator = System.getProperty("line.separator");

    /**
     * 現在の値引率の係数をセット
     */
    public void setPercentOffParam(String keisu) {
        // "0", "00" and "" hide the label; any other value shows it on two lines, for example "15"
        // → "15%" and "OFF". The cursor is saved before the recalculation and restored after it,
        // because setText in reCalc can move it.
        this.percentOffNum = keisu;
        TextView tvPercentOff = findViewById(R.id.text_view_percent_off);
        if (keisu.equals("0") || keisu.equals("00") || keisu.equals("")) {
            tvPercentOff.setVisibility(View.GONE);
        } else {
            tvPercentOff.setVisibility(View.VISIBLE);
            tvPercentOff.setText(keisu + "%" + lineSeparator + "OFF");
        }

        // カーソル位置を覚えておく
        rememberCursorPos();

        // 値引き後金額を再計算
        reCalc();

        // カーソル位置を元に
        setCursorPos();
    }

    /**
     * 現在のカーソル位置を覚えておく
     */
    private void rememberCursorPos() {
        EditText etCalc = findViewById(R.id.edit_text_cal);
        // Only the selection start is kept, so a selected range collapses to its start on restore.
        cursorPos = etCalc.getSelectionStart();
    }

    /**
     * カーソル位置セット
     */
    private void setCursorPos() {
        EditText etCalc = findViewById(R.id.edit_text_cal);
        // Restores the saved position on the re-set text, which has the same length.
        etCalc.setSelection(cursorPos);
    }

    public StyleManager getStyleManager() {
        // Exposes the StyleManager created in styleProcess.
        return styleManager;
    }

    /**
     * 広告非表示にする
     */
    public void hideAd() {
        AdView adView = findViewById(R.id.adView);
        // INVISIBLE keeps the ad's space in the layout, so the screen does not shift.
        adView.setVisibility(View.INVISIBLE);
    }

    /**
     * 広告表示する（非表示維持フラグが立っていなければ）
     */
    public void dispAd() {
        // The view is not shown again while the keep-hidden flag is set.
        if (!keepHideAdFlg) {
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void setKeepHideAdFlg(boolean newFlg) {
        // Controls whether dispAd may show the ad again.
        keepHideAdFlg = newFlg;
    }
}
