/*
 * Lists short reading articles loaded from asset text files; each row is a title that toggles its
 * explanation open or closed. An index asset gives one caret-separated line per article: id,
 * title, and the name of a second asset whose whole text becomes the explanation. Tapping a title
 * flips its open state, marks it read on the object and in DataManager, and redraws the list so
 * read titles change color. A footer under the list holds two buttons that open store pages.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.pelleno.cal.percent.ten.customview.MyLlTitleKeigenZeiritsuYomimono;

public class KeigenZeiritsuYomimonoActivity extends Activity{

    private View.OnClickListener yomimonoTitleOcl;// 読み物のタイトルのOnClickListener
    private List<KeigenZeiritsuYomimonoInfo> list;
    private DataManager dataManager;
    private KeigenZeiritsuYomimonoListAdapter adapter;
    
	private Vibrator vibrator;
	private boolean vibFlg;// バイブON/OFFフラグ
	
	private String ls = System.getProperty("line.separator");// 改行
	
	private final String PLUS_STR = "+";
	private final String MINUS_STR = "-";
	
	/**
	 * Title color for unread articles; the next field gives the color for read ones.
	 */
	private final int COLOR_MIDOKU = Color.rgb(0, 0, 100);
	private final int COLOR_DOKURYO = Color.rgb(80, 80, 0);

	/**
	 * Prefix for both the index and the explanation asset paths; the trailing slash is needed
	 * because file names are appended directly.
	 */
	private final String txtFolderName = "keigenzeiritsuyomimono/";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_keigen_zeiritsu_yomimono);
        
        Util.SetInsets(this);
        
        // データ管理初期化
        dataManager = new DataManager(this);
        
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        
        vibFlg = dataManager.getVibrationOnOff();
        
        yomimonoTitleOcl = getYomimonoTitleOcl();
        
        createList();
        
        Util.dispUnityAd(this);
    }

    /**
     * Looks the ListView up on every call instead of caching it.
     */
    private ListView getListView(){
    	return findViewById(R.id.lv_keigen_zeiritsu_yomimono);
    }

	private View.OnClickListener getYomimonoTitleOcl(){
    	
    	View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	// The cast holds because getView attaches this listener only to title layouts.
            	MyLlTitleKeigenZeiritsuYomimono ll = (MyLlTitleKeigenZeiritsuYomimono)v;
            	
            	KeigenZeiritsuYomimonoInfo kzyInfo = ll.kzyInfo;
            	
            	// Open state lives on the info object rather than the view, so recycled rows show
            	// the right state after notifyDataSetChanged.
            	if(kzyInfo.isOpen){
            		// 開いている
            		kzyInfo.isOpen = false;
            	}else{
            		// 閉じている
            		kzyInfo.isOpen = true;
            	}
            	
            	// Marks the article read on every tap, including taps that close it.
            	kzyInfo.hasRead = true;
				dataManager.setHasReadKzYomimono(kzyInfo.id);
            	
            	adapter.notifyDataSetChanged();

            	// バイブ処理を最後に実行
            	vibrate();
            }
        };
        
        return ocl;
    }
	
	private void createList(){
		
		list = getKeigenZeiritsuYomimonoList();
		adapter = new KeigenZeiritsuYomimonoListAdapter(this, list);

		ListView listView = getListView();
		
		// The footer is added before setAdapter, the order that older ListView versions require.
		View listFooterView = getLayoutInflater().inflate(R.layout.keigen_zeititsu_yomimono_list_footer, null);
		listView.addFooterView(listFooterView);

		listView.setAdapter(adapter);
		
    	// フッタの消費税クイズボタン
    	Button btnJikantuburiQuiz = listView.findViewById(R.id.btn_footer_keigen_zeiritsu_quiz);
    	btnJikantuburiQuiz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PlayStoreへ誘導
		    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.quiz.shohizei");
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});
    
    	// フッタのレビューボタン
    	Button btnReview = listView.findViewById(R.id.btn_footer_review);
    	btnReview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PlayStoreへ誘導
		    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});
    }

    private List<KeigenZeiritsuYomimonoInfo> getKeigenZeiritsuYomimonoList(){
    	
    	List<KeigenZeiritsuYomimonoInfo> yomimonoList = new ArrayList<KeigenZeiritsuYomimonoInfo>();

    	AssetManager as = getResources().getAssets();
    	InputStream is = null;
    	BufferedReader br = null;
        InputStreamReader isr = null;

        try {
	        is = as.open(txtFolderName + "keigen_zeiritsu_yomimono_list");
	        isr = new InputStreamReader(is);
	        br = new BufferedReader(isr);
	        String sReading;
	        while( (sReading = br.readLine()) != null ){
	        	
	        	// 空行とコメント行は読み飛ばす
	        	if(sReading.length() == 0 || sReading.substring(0, 1).equals("#")){
	        		continue;
	        	}
	        	
	        	String[] strs = sReading.split("\\^");
	        	
	        	KeigenZeiritsuYomimonoInfo info = new KeigenZeiritsuYomimonoInfo();
	        	info.id = Integer.parseInt(strs[0]);
	        	info.title = strs[1];
	        	info.explanation = getKeigenZeiritsuExplanation(strs[2], as);
	        	info.hasRead = dataManager.hasReadKzYomimono(info.id);
	        	
	        	yomimonoList.add(info);
	        }
        }catch(IOException e){
        	e.printStackTrace();
        }finally{
            // Closing the BufferedReader already closes the wrapped reader and stream; the later
            // closes cover a failure partway through setup.
            try {
            	if(br != null){
					br.close();
            	}
            	if(isr != null){
	            	isr.close();
            	}
	        	if(is != null){
					is.close();
	        	}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    
        return yomimonoList;
    }
    
    private String getKeigenZeiritsuExplanation(String txtFileName, AssetManager as){
    	
    	StringBuilder sb = new StringBuilder();

    	InputStream is = null;
    	BufferedReader br = null;
        InputStreamReader isr = null;

        try {
	        is = as.open(txtFolderName + txtFileName);
	        isr = new InputStreamReader(is);
	        br = new BufferedReader(isr);
	        String sReading;
	        // The first line is appended without a separator, so lines end up joined by ls with
	        // none trailing. An empty file yields the text "null", because readLine returns null.
	        sb.append(br.readLine());
	        while( (sReading = br.readLine()) != null ){
	        	sb.append(ls);
	        	sb.append(sReading);
	        }
        }catch(IOException e){
        	e.printStackTrace();
        }finally{
            try {
            	if(br != null){
					br.close();
            	}
            	if(isr != null){
	            	isr.close();
            	}
	        	if(is != null){
					is.close();
	        	}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    
        // On IOException, returns whatever text was read before the failure.
        return sb.toString();
    }

    private class ViewHolder {
    	private MyLlTitleKeigenZeiritsuYomimono llTitle;
    	private TextView tvTitle;
    	private TextView tvExplanation;
    	private TextView tvIsOpen;
    }
	
	/**
	 * 読み物のリストアダプター
 * 
	 *
	 */
	private class KeigenZeiritsuYomimonoListAdapter extends ArrayAdapter<KeigenZeiritsuYomimonoInfo>{
		private LayoutInflater mInflater;
		
		public KeigenZeiritsuYomimonoListAdapter(Context context, List<KeigenZeiritsuYomimonoInfo> objects){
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
				convertView = mInflater.inflate(R.layout.keigen_zeititsu_yomimono_list_row, null);

				// ViewHolder設定
				holder = new ViewHolder();
				holder.tvTitle = convertView.findViewById(R.id.list_row_tv_title);
				holder.tvExplanation = convertView.findViewById(R.id.list_row_tv_explanation);
				holder.tvIsOpen = convertView.findViewById(R.id.list_row_tv_is_open);
				holder.llTitle = convertView.findViewById(R.id.list_row_ll_title);
				
				holder.llTitle.setOnClickListener(yomimonoTitleOcl);

				convertView.setTag(holder);
			} else {
				// ViewHolder設定
	            holder = (ViewHolder) convertView.getTag();
			}

			// 行のデータを取得し、取得したデータをセットする
			KeigenZeiritsuYomimonoInfo rowData =  getItem(position);
			if(rowData != null){
				// Binds the article to the title layout so the click handler can find it.
				holder.llTitle.kzyInfo = rowData;
				holder.tvTitle.setText(rowData.title);
				holder.tvExplanation.setText(rowData.explanation);
				
				// "-" marks an open article and "+" a closed one.
				if(rowData.isOpen){
					// 説明が開いてる
					holder.tvIsOpen.setText(MINUS_STR);
					holder.tvExplanation.setVisibility(View.VISIBLE);
				}else{
					holder.tvIsOpen.setText(PLUS_STR);
					holder.tvExplanation.setVisibility(View.GONE);
				}
				
				if(rowData.hasRead){
					// 読了
					holder.tvTitle.setTextColor(COLOR_DOKURYO);
				}else{
					// 未読
					holder.tvTitle.setTextColor(COLOR_MIDOKU);
				}
			}
			
			return convertView;			
		}
	}

    /**
     * バイブレーション処理
     */
    public void vibrate(){
		if(vibFlg){
			vibrator.vibrate(15L);
		}
    }
    
    @Override
    protected void onResume() {
    	// Does nothing beyond the superclass.
    	super.onResume();
    	
    }
}
