/*
 * Shows the saved calculation history as a list whose rows are built by an inner ArrayAdapter,
 * applying the text size, bold and alignment settings read from MojiInfo once at creation. Tapping
 * a row opens the detail screen for that entry and keeps a stored copy of it. On resume, that
 * copy's memo is compared with storage, and only the matching visible row is refreshed. Each row's
 * delete button carries its HistoryInfo and opens a confirmation dialog that is given this
 * activity. deleteHistoryInfo removes an entry from storage, then from the backing list, then
 * redraws the adapter.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.pelleno.cal.percent.ten.customview.MyBtn;
import jp.co.pelleno.cal.percent.ten.df.DeleteHistoryDialogFragment;

/**
 * 履歴一覧画面
 * 
 *
 */
public class HistoryListActivity extends ListActivity{

	/**
	 * Built once in onCreate and shared by every row's delete button, so it must exist before
	 * createList installs the adapter.
	 */
	private View.OnClickListener delBtnOcl;// 履歴削除ボタンのOnClickListener
	/**
	 * Backing list of the adapter. deleteHistoryInfo removes from it directly, so the list and the
	 * adapter always hold the same entries.
	 */
	private List<HistoryInfo> list;
	private HistoryListAdapter adapter;
	private DataManager dataManager;
	private MojiInfo mojiInfo;
	/**
	 * Snapshot taken when a row is tapped. It is never reset to null afterwards, so every later
	 * onResume repeats the memo comparison.
	 */
	private HistoryInfo editingHistoryInfo = null;
	
	private Vibrator vibrator;
	private boolean vibFlg;// バイブON/OFFフラグ
	/**
	 * Used to break the discount label onto two lines in getView.
	 */
	private String ls = System.getProperty("line.separator");// 改行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_history_list);
        
        Util.SetInsets(this);
        
        dataManager = new DataManager(this);
        mojiInfo = dataManager.getMojiInfo();
        
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibFlg = dataManager.getVibrationOnOff();
        
        // Must be assigned before createList, because getView attaches this listener to each newly
        // inflated row.
        delBtnOcl = getDelBtnOcl();
        
        createList();
        
        // OnItemClickListener設定
    	getListView().setOnItemClickListener(getListViewOnItemClickListener());
    	
    	Util.dispUnityAd(this);
    }

    private View.OnClickListener getDelBtnOcl(){
    	
    	View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	vibrate();

            	// ボタンに紐付けた履歴を取得
            	MyBtn btn = (MyBtn)v;
            	// The entry is read from the button at click time, because getView reassigns it
            	// whenever a row view is recycled.
            	HistoryInfo historyInfo = btn.historyInfo;

                	DeleteHistoryDialogFragment dialogFragment = new DeleteHistoryDialogFragment();
                	dialogFragment.setParams(HistoryListActivity.this, historyInfo, mojiInfo);
                	dialogFragment.show(getFragmentManager(), "delete_history");
            }
        };
        
        return ocl;
    }
    
	private void createList(){
		
		// 履歴リスト取得
		list = dataManager.getHistoryList(this);

		// finish() does not end onCreate, so the item click listener is still set after this
		// return.
		if(list == null){
			// 履歴リストが取得できないため、履歴リスト一覧画面を終了する
			this.finish();
			return;
		}
		
		adapter = new HistoryListAdapter(this, list);
		setListAdapter(adapter);
	}

	// OnItemClickListenerの取得
	private ListView.OnItemClickListener getListViewOnItemClickListener(){
		
		ListView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// バイブレーションさせる
				vibrate();

				// クリックされたアイテムを取得
				HistoryInfo historyInfo = (HistoryInfo)parent.getItemAtPosition(position);

				Intent intent = new Intent(HistoryListActivity.this, ViewHistoryInfoActivity.class);
		    	intent.putExtra("EXTRA_SEQ_NUM", historyInfo.seqNum);
		    	startActivity(intent);
		    	
		    	// Loaded after startActivity, so the snapshot holds the memo as stored before any
		    	// edit on the detail screen; onResume compares against it.
		    	editingHistoryInfo = dataManager.getHistoryInfo(historyInfo.seqNum);
			}
		};
		
		return oicl;
	}
	

    /**
     * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
    	private TextView tvCreateDateTime;
    	private TextView tvShiki;
    	private TextView tvZeinuki;
    	private TextView tvZeikomi;
    	private TextView tvMemo;
    	private TextView tvPercentOffNum;
		private TextView tvZeiritsu;
        private MyBtn myBtn;// 履歴削除ボタン
    }
	
	/**
	 * 履歴リストアダプター
 * 
	 *
	 */
	private class HistoryListAdapter extends ArrayAdapter<HistoryInfo>{
		private LayoutInflater mInflater;
		
		public HistoryListAdapter(Context context, List<HistoryInfo> objects){
			super(context, 0, objects);
			
			this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * 1行ぶんのViewを生成して返す
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				// Text options are applied only at inflation, because recycled rows keep their
				// styling and mojiInfo does not change while the screen is open.
				convertView = mInflater.inflate(R.layout.sheet_history_list_row, null);

		    	setTextOptions(convertView);
		    	
				// ViewHolder設定
				holder = new ViewHolder();
				holder.tvCreateDateTime = convertView.findViewById(R.id.list_row_tv_history_create_datetime);
				holder.tvShiki = convertView.findViewById(R.id.list_row_tv_shiki);
				holder.tvZeinuki = convertView.findViewById(R.id.text_view_zeinuki);
				holder.tvZeikomi = convertView.findViewById(R.id.text_view_zeikomi);
				holder.tvMemo = convertView.findViewById(R.id.list_row_tv_history_memo);
				holder.tvPercentOffNum = convertView.findViewById(R.id.list_row_tv_percent_off_num);
				holder.tvZeiritsu = convertView.findViewById(R.id.list_row_tv_zeiritsu);
				holder.myBtn = convertView.findViewById(R.id.list_row_btn_del);
				
				// 履歴削除ボタンにOnClickListener設定
				holder.myBtn.setOnClickListener(delBtnOcl);

				convertView.setTag(holder);
			} else {
				// ViewHolder設定
	            holder = (ViewHolder) convertView.getTag();
			}

			// 行のデータを取得し、取得したデータをセットする
			HistoryInfo rowData =  getItem(position);
			if(rowData != null){
				holder.tvCreateDateTime.setText(rowData.createDatetimeStr);
				holder.tvShiki.setText(rowData.shiki);
				holder.tvZeinuki.setText(rowData.zeinuki);
				holder.tvZeikomi.setText(rowData.zeikomi);
				
				holder.tvMemo.setText(rowData.memo);
				// An empty memo hides the view so it takes no space; memo must be non-null or
				// equals throws.
				if(rowData.memo.equals("")){
					holder.tvMemo.setVisibility(View.GONE);
				}else{
					holder.tvMemo.setVisibility(View.VISIBLE);
				}
				
				// myBtnにhistoryInfoを紐付けし、履歴削除ボタンとその行の履歴を連動させる
				holder.myBtn.historyInfo = rowData;
				
				// 割引
				if(rowData.percentOffNum.equals("0") || rowData.percentOffNum.equals("00") || rowData.percentOffNum.equals("")){
					holder.tvPercentOffNum.setVisibility(View.GONE);
				}else{
					if(rowData.percentOffNumForList.equals("")){
						rowData.percentOffNumForList = rowData.percentOffNum + "%" + ls + "OFF";
					}
					holder.tvPercentOffNum.setText(rowData.percentOffNumForList);
					holder.tvPercentOffNum.setVisibility(View.VISIBLE);
				}
				
				// 税率
				String zeiritsuStr = ZeiritsuManager.getZeiritsuForTextView(rowData.zeiritsuIdx);
				holder.tvZeiritsu.setText(zeiritsuStr);
			}

			return convertView;			
		}
	}

    /**
     * 文字サイズ設定
     */
    private void setTextOptions(View view){
    	setTextOptions(view, R.id.list_row_tv_shiki, mojiInfo.shikiTextSize, mojiInfo.shikiTextBoldFlg);
    	setTextOptions(view, R.id.text_view_zeinuki, mojiInfo.zeinukiTextSize, mojiInfo.zeinukiTextBoldFlg);
    	setTextOptions(view, R.id.tv_zeinuki_footer, mojiInfo.zeinukiTextSize, mojiInfo.zeinukiTextBoldFlg);
    	setTextOptions(view, R.id.text_view_zeikomi, mojiInfo.zeikomiTextSize, mojiInfo.zeikomiTextBoldFlg);
    	setTextOptions(view, R.id.tv_zeikomi_footer, mojiInfo.zeikomiTextSize, mojiInfo.zeikomiTextBoldFlg);
    	
		// 0:左寄せ 1:右寄せ
		TextView tvShiki = view.findViewById(R.id.list_row_tv_shiki);
    	// Gravity is only set for the two known flag values; any other value leaves the layout's
    	// default.
    	if(mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE){
    		tvShiki.setGravity(Gravity.LEFT);
    	}else if(mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE){
    		tvShiki.setGravity(Gravity.RIGHT);
    	}
    	
    	LinearLayout ll = view.findViewById(R.id.list_row_ll_results);
    	if(mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE){
    		ll.setGravity(Gravity.LEFT);
    	}else if(mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE){
    		ll.setGravity(Gravity.RIGHT);
    	}
    }
    
    /**
     * Size is applied in sp. Passing a null typeface keeps the default font family while switching
     * between bold and normal.
     */
    private void setTextOptions(View view, int findViewByIdNum, int textSize, boolean textBoldFlg){
		TextView tv = view.findViewById(findViewByIdNum);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setTypeface(null, (textBoldFlg) ? Typeface.BOLD : Typeface.NORMAL);
    }
    
    /**
     * バイブレーション処理
     */
    public void vibrate(){
		// A 15 ms pulse, only when the stored vibration setting is on.
		if(vibFlg){
			vibrator.vibrate(15L);
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Also runs on the first start, when no row has been tapped yet; the null snapshot skips
    	// everything then.
    	if(editingHistoryInfo != null){
        	HistoryInfo editedHistoryInfo = dataManager.getHistoryInfo(editingHistoryInfo.seqNum);
        	
        	if(!editingHistoryInfo.memo.equals(editedHistoryInfo.memo)){
        		// メモを編集
        		
                ListView lv = getListView();
                
            	// Only rows currently attached to the ListView are scanned. The matching row's
            	// HistoryInfo is the same object held in list, so updating it also affects later
            	// getView calls.
            	int childCount = lv.getChildCount();
            	for(int i=0; i<childCount; i++){
		            View view = lv.getChildAt(i);
		        	
		        	// この行の履歴
		        	MyBtn myBtn = view.findViewById(R.id.list_row_btn_del);
		        	HistoryInfo ht = myBtn.historyInfo;
		        	
		        	// メモを編集した履歴の場合
		        	if(ht.seqNum == editedHistoryInfo.seqNum){
		                // The row keeps the result of Util.getMidashi rather than the full stored
		                // memo, matching what is shown.
		                String midashi = Util.getMidashi(editedHistoryInfo.memo);
		        		ht.memo = midashi;
		        		TextView tvMemo = view.findViewById(R.id.list_row_tv_history_memo);
		        		tvMemo.setText(midashi);
		        		if(midashi.equals("")){
		        			tvMemo.setVisibility(View.GONE);
		        		}else{
		        			tvMemo.setVisibility(View.VISIBLE);
		        		}
		        		// A seqNum matches at most one entry here, so the scan stops at the first
		        		// hit.
		        		break;
		        	}
        		}
        	}
    	}
    }
    
    /**
     * 履歴削除処理
     */
    public void deleteHistoryInfo(HistoryInfo historyInfo){
    	// Storage is deleted first; the list removal uses equals, and notifyDataSetChanged redraws
    	// the remaining rows.
    	dataManager.deleteHistoryInfo(historyInfo);
		list.remove(historyInfo);
		adapter.notifyDataSetChanged();
    }
}
