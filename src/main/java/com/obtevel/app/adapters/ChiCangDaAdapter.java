/*
 * Lists open position orders, one row each, and from each row opens one of three flows. The first
 * is a bottom popup that closes the order by quantity or sets a fixed close price. The second is a
 * quick-close dialog that sells the whole available count at the live price. The third is a dialog
 * that saves take-profit (zy) and stop-loss (zs) prices. Each row finds its live quote by matching
 * the order code against listcode and reading the same index of listprice. The flows share adapter
 * fields: the popup and dialog views, curpostion, the static POS and SHOUYIPOS indexes, and
 * respMsg, which each request class fills in doTask and reads in updateUI.
 */
package com.obtevel.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.OrderInfo;
import com.obtevel.app.beans.PersonOrders;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.frag.FragChiCang_New;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.MyEditTextWacth;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the order rows in list, while listcode and listprice form a separate pair of parallel
 * lists of instrument codes and quotes that rows are matched against by code.
 */
public class ChiCangDaAdapter extends BaseAdapter {
	
	Context mContext = null;
	
	/**
	 * Orders shown as rows; getCount returns its size, or 0 while it is null.
	 */
	List<PersonOrders.Orders> list = null;
	/**
	 * Live quotes indexed like listcode: listprice.get(j) is the quote for listcode.get(j), so it
	 * must be at least as long as listcode whenever it is not empty.
	 */
	List<Float> listprice = null;
	List<Float> listfloat = null;
	List<Float> listrata = null;
	List<String> listcode = null;
	List<String> direction;
	List<Float> price;
	/**
	 * Last quote passed to setCurprice; stored whether or not the quick-close dialog is open.
	 */
	private Float curprice;
	/**
	 * Row index of the order whose close popup or quick-close dialog was opened last; OnClic and
	 * setCurprice read list at this index.
	 */
	int curpostion;
	/**
	 * Index into listcode of the last clicked row's code, set before any of the three flows opens
	 * and reset to -1 after a successful close; public static so other classes can read it.
	 */
	public static int POS = -1;
	/**
	 * Row position of the order whose quick-close dialog was opened last; also reset to -1 after a
	 * successful close.
	 */
	public static int SHOUYIPOS = -1;
	/**
	 * Direction label chosen in getView; one field for all rows, so it holds the label of
	 * whichever row was bound last.
	 */
	String text;
	
	private EditText et_sell_price;
	private EditText et_sell_num;
	private ImageView img_finish;
	private ImageView img_num_add;
	private ImageView img_num_del;
	private ImageView img_sell_add;
	private ImageView img_sell_del;
	PopupWindow popupWindow;
	private Dialog dialog;
	private LinearLayout pop_ll;
	private LinearLayout pop_ll_bg;
	private Button btn;
	
	private RadioButton rb_1;
	private RadioButton rb_2;
	private RadioButton rb_3;
	private RadioGroup rgGroup;
	private TextView zyzstext;
	private TextView text1,text2,text3,text4;
	/**
	 * Available count of the order in the open popup; it caps the quantity plus button and sets
	 * the value the one-third, half and all buttons compute from.
	 */
	int numcount;
	/**
	 * Reset to 0 each time the popup opens, and moved to 1 or 2 only by the price watcher; the
	 * confirm button dispatches on it.
	 */
	int type;//0 按数量平仓 1 指价平仓 2 指价不在范围内
	
	/**
	 * Last expected profit passed to setYjshouyi.
	 */
	private Float yjshouyi;
	Dialog dialog1;
	TextView tv_shouyi;
	TextView tv_name;
	TextView name;
	TextView tv_bianhao;
	TextView tv_junjia;
	TextView tv_price;
	TextView tv_count;
	TextView textprice;
	TextView tv_canle;
	TextView tv_ok;
	/**
	 * Root view shared by the quick-close and the take-profit/stop-loss dialogs; each inflate
	 * replaces it, so it holds whichever dialog was built last.
	 */
	View dView;
	
	TextWatcher textWatcher = null;
	TextWatcher numtextwatcher  = null;
	
	private Dialog dialog2;
	TextView num,tvzs,tvzy;
	Button btnsava;
	Button cancel;
	Button ok;
	ImageView imgcanle,imgmybuyDir;
	/**
	 * Prices parsed from the two edits when the take-profit/stop-loss dialog is saved; an empty
	 * edit gives 0.
	 */
	Float zs = 0f,zy = 0f;
	EditText edtying,edtsun;
	LinearLayout zylin,zslin;
	SeekBar sbzs,sbzy;
	MyEditTextWacth zhisunwatcher = null;
	MyEditTextWacth zhiyingwatcher = null;
	
	OrderInfo orderInfo;
	TextView pc_direct,pc_name,pc_num,pc_price,pc_yingshou;
	
	/**
	 * Response shared by SellOrders, SellOrdersZhijia and ChangOrders: each doTask overwrites it
	 * and each updateUI reads it, so it holds the reply of whichever request wrote it last.
	 */
	RespMsg respMsg;
	/**
	 * Saved take-profit and stop-loss prices parsed in showzyzs, only when the order's stored
	 * value is not "0".
	 */
	int sb_zy;
	int sb_zs;	
	
	
	/**
	 * Stores the caller's list references as they are, so later changes the caller makes to them
	 * show up on the next getView; price starts as an empty list.
	 */
	public ChiCangDaAdapter(Context mContext,
			List<PersonOrders.Orders> list, List<Float> listprice,
			List<Float> listfloat, List<Float> listrata,List<String> direction,List<String> listcode) {
		this.mContext = mContext;
		this.list = list;
		this.listprice = listprice;
		this.listfloat = listfloat;
		this.listrata = listrata;
		this.direction = direction;
		this.listcode = listcode;
		this.price = new ArrayList<Float>();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row through its ViewHolder, reapplies theme colors, fills the order fields
	 * and wires the three row buttons for this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		// Views are looked up only when a row is inflated; the holder rides in the view tag so
		// recycled rows skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chicang_da, null);
			holder.times = (TextView) convertView.findViewById(R.id.item_chicang_tv_time);
			holder.name = (TextView) convertView.findViewById(R.id.item_chicang_tv_name);
			holder.num = (TextView) convertView.findViewById(R.id.item_chicang_tv_handcount);
			holder.price= (TextView) convertView.findViewById(R.id.item_chicang_tv_buyprice);
			holder.dir = (ImageView) convertView.findViewById(R.id.item_chicang_img);
			holder.btnpc = (Button) convertView.findViewById(R.id.item_chicang_btn_pc);
			holder.curprice = (TextView) convertView.findViewById(R.id.item_chicang_tv_curprice);
			holder.currata = (TextView) convertView.findViewById(R.id.item_chicang_tv_rata);
			holder.curyk = (TextView) convertView.findViewById(R.id.item_chicang_tv_yk);
			holder.junjia = (TextView) convertView.findViewById(R.id.item_chicang_tv_junjia);
			holder.zyzs1 = (TextView) convertView.findViewById(R.id.item_chicang_tv_zyzs_1);
			holder.btnjs = (Button) convertView.findViewById(R.id.item_chicang_btn_jspc);
			holder.text7 = (TextView) convertView.findViewById(R.id.textView7);
			holder.text10 = (TextView) convertView.findViewById(R.id.textView10);
			holder.text11 = (TextView) convertView.findViewById(R.id.textView11);
			holder.text14 = (TextView) convertView.findViewById(R.id.textView14);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Any mode string other than "night" gets the day colors; both branches set every color
		// and button background so a recycled row never keeps the other theme.
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			holder.name.setTextColor(mContext.getResources().getColor(R.color.whitea2));
			holder.times.setTextColor(mContext.getResources().getColor(R.color.black59));
			holder.zyzs1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_color_night_selector));
			holder.text7.setTextColor(mContext.getResources().getColor(R.color.whitea2));
			holder.text10.setTextColor(mContext.getResources().getColor(R.color.whitea2));
			holder.text11.setTextColor(mContext.getResources().getColor(R.color.whitea2));
			holder.text14.setTextColor(mContext.getResources().getColor(R.color.whitea2));
			holder.num.setTextColor(mContext.getResources().getColor(R.color.black83));
			holder.curprice.setTextColor(mContext.getResources().getColor(R.color.black83));
			holder.junjia.setTextColor(mContext.getResources().getColor(R.color.black83));
			holder.price.setTextColor(mContext.getResources().getColor(R.color.black83));
			StringUtils.setButtonBackground(mContext, holder.btnjs, R.drawable.btn_jspc_night_selector);
			StringUtils.setButtonBackground(mContext, holder.btnpc, R.drawable.btn_pc_night_selector);
		}else{
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black52));
			holder.times.setTextColor(mContext.getResources().getColor(R.color.blckce));
			holder.zyzs1.setTextColor(mContext.getResources().getColorStateList(R.color.tv_color_selector));
			holder.text7.setTextColor(mContext.getResources().getColor(R.color.black52));
			holder.text10.setTextColor(mContext.getResources().getColor(R.color.black52));
			holder.text11.setTextColor(mContext.getResources().getColor(R.color.black52));
			holder.text14.setTextColor(mContext.getResources().getColor(R.color.black52));
			holder.num.setTextColor(mContext.getResources().getColor(R.color.text_ok));
			holder.curprice.setTextColor(mContext.getResources().getColor(R.color.text_ok));
			holder.junjia.setTextColor(mContext.getResources().getColor(R.color.text_ok));
			holder.price.setTextColor(mContext.getResources().getColor(R.color.text_ok));
			StringUtils.setButtonBackground(mContext, holder.btnjs, R.drawable.btn_jspc_selector);
			StringUtils.setButtonBackground(mContext, holder.btnpc, R.drawable.btn_pc_selector);
		}
		
		
		
		holder.name.setText(list.get(position).getItemName());
		
		// Only the part of the buy date before the first space is shown; with an empty or null
		// date the recycled row keeps its previous time text.
		if(!StringUtils.isEmptyOrNull(list.get(position).getBuyDate())){
			String[] str = list.get(position).getBuyDate().split(" ");
			holder.times.setText(str[0]);
		}
		
		// "U" and "D" each pick an icon; any other direction only sets the label to "--" and
		// leaves the icon as the recycled row had it.
		if(list.get(position).getDir().equals("U")){
			text ="买涨";
			holder.dir.setBackgroundResource(R.drawable.chicang_zhang_1);
		}else if(list.get(position).getDir().equals("D")){
			text ="买跌";
			holder.dir.setBackgroundResource(R.drawable.chicang_die_1);
		}else{
			text = "--";
		}
		// Negative profit is drawn green, and zero or positive red, for both the amount and the
		// rate.
		final float yingkui = list.get(position).getFloatValue();
		holder.num.setText(String.valueOf(list.get(position).getAmount())+"手");
		// The guaranteed money string is parsed as a float and truncated, so "1234.9" shows as
		// 1234.
		holder.price.setText(String.valueOf((int)(1 * Float.valueOf(list.get(position).getGuaranteedMoney()))));
		holder.junjia.setText(String.valueOf((int)(1 * list.get(position).getBuyPrice())));
		
		if(yingkui<0){
			holder.curyk.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
			holder.currata.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
		}else{
			holder.curyk.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
			holder.currata.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
		}
		holder.curyk.setText(String.valueOf(StringUtils.todouble(list.get(position).getFloatValue())));
		// The float rate is multiplied by 100 before StringUtils.toFloats formats it, so 0.05 is
		// shown as roughly 5 followed by "%".
		holder.currata.setText(String.valueOf(StringUtils.toFloats(100*list.get(position).getFloatRate()))+"%");
		
		// Scans every code and updates the price for each match; an empty or null listprice shows
		// "-- --", and a null quote leaves the text unchanged. The quote is scaled by the order's
		// ratio before StringUtils.getInt, so a quote of 3.5 with ratio 100 passes "350.0".
		for(int j = 0;j<listcode.size();j++){
			if(list.get(position).getCode().equals(listcode.get(j))){
				if(listprice==null||listprice.size()==0){
					holder.curprice.setText("-- --");
				}else{
					if(listprice.get(j)!=null){
						holder.curprice.setText(""+StringUtils.getInt(""+listprice.get(j)*list.get(position).getRatio()));
					}
				}
			}
		}
		// Final copy of the holder so the click listeners read the row's displayed price at click
		// time, not at bind time.
		final ViewHolder holder1 = holder;
		holder.btnpc.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog==null || ! dialog.isShowing()){
					// Records the row for the fragment through POSDA, then sets POS to the last
					// listcode index whose code matches; with no match POS keeps its earlier
					// value.
					FragChiCang_New.POSDA = position;
				for(int i =0;i<listcode.size();i++ ){
					if(listcode.get(i).equals(list.get(position).getCode())){
							POS = i;
						}
					}
				curpostion = position;
				// Passes the available count, used to lock the popup when it is zero, and the
				// displayed price text.
				showBottomPopwindow(list.get(position).getAvailableCount(),position,holder1.curprice.getText().toString());
				}
			}
		});
		
		holder.btnjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens a new quick-close dialog only when none is showing, so a double tap does
				// not stack two.
				if(dialog1 == null || !dialog1.isShowing()){
					for(int i =0;i<listcode.size();i++ ){
						if(listcode.get(i).equals(list.get(position).getCode())){
								POS = i;
							}
						}
					curpostion = position;
					SHOUYIPOS = curpostion;
					// showJSdialog parses this price text with Integer.valueOf when it holds
					// digits, and shows other text as it is.
					showJSdialog(position,holder1.curprice.getText().toString());
				}
				
			}
		});
		
		// Underlines the take-profit/stop-loss link; done on every bind because recycled rows
		// share the holder's paint.
		holder.zyzs1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
		holder.zyzs1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for(int i =0;i<listcode.size();i++ ){
					if(listcode.get(i).equals(list.get(position).getCode())){
							POS = i;
						}
					}
				// The take-profit/stop-loss dialog sets only POS; curpostion keeps the row of the
				// last close flow.
				showzyzs(position);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row views found once per inflated row, stored as the row's tag.
	 */
	static class ViewHolder{
		TextView name;
		TextView price;
		TextView times;
		TextView num;
		ImageView dir;
		Button btnpc;
		TextView curprice;
		TextView currata;
		TextView curyk;
		TextView junjia;
		Button btnjs;
		TextView zyzs1;
		TextView text7 ,text10,text11 ,text14 ;
	}
	
	/**
	 * Builds a fresh popup on each call: num is the available count, and str, the row's price
	 * text, is only logged.
	 */
	private void showBottomPopwindow(final int num,final int position,String str) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_chicang, null);
        // Fills the screen and is focusable so the two edit fields can receive keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);    
        popupWindow.setBackgroundDrawable(dw);  
        popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
        popupWindow.setOutsideTouchable(true);
        // Reads the same available count as num; OnCheck and the quantity plus button use this
        // copy.
        numcount = list.get(position).getAvailableCount();
        initPopBottomView(view);
        // With nothing available, the steppers, edits, quick-quantity buttons and confirm button
        // stop responding; the backdrop and finish icon still close the popup.
        if(num == 0){
        	img_sell_del.setClickable(false);
        	img_sell_add.setClickable(false);
        	img_num_add.setClickable(false);
        	img_num_del.setClickable(false);
        	et_sell_price.setEnabled(false);
        	et_sell_num.setEnabled(false);
        	btn.setClickable(false);
        	rb_1.setClickable(false);
        	rb_2.setClickable(false);
        	rb_3.setClickable(false);
        }
        String strzy = list.get(position).getZy();
        String strzs = list.get(position).getZs();
        // Saved take-profit and stop-loss arrive as text and must parse as integers; "0" means the
        // bound is not set.
        int zy = Integer.valueOf(strzy);
        int zs = Integer.valueOf(strzs);
        Log.e("TAG----STR", str +"---");
        // Truncated buy price, shown as the price hint and used to build the range text below.
        final int junjia = (int) (1 * list.get(position).getBuyPrice());
        et_sell_price.setHint(junjia+"");
        Log.e("TAG----", zy +"--"+zs+"--"+ list.get(position).getGuaranteedMoney()+"--"+et_sell_price.getText().toString()+"---"+list.get(position).getBuyPrice());
        // For a buy-up order the profit range runs from junjia plus the float limit up to zy, and
        // the loss range from junjia minus the limit down to zs; an unset bound becomes an open
        // "<" or ">" range. With junjia 3000, limit 20, zy 3100 and zs 0 the text is "3020~3100",
        // a tab gap, then "<2980".
        if(list.get(position).getDir().equals("U")){
        	if(zy!=0 && zs !=0){
 				zyzstext.setText(list.get(position).getFloatLimit()+junjia+"~"+zy+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
 			}else if(zy == 0 && zs!=0){
 				zyzstext.setText(">"+(list.get(position).getFloatLimit()+junjia)+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
 			}else if(zs == 0 && zy !=0){
 				zyzstext.setText(list.get(position).getFloatLimit()+junjia+"~"+zy+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
 			}else if(zy == 0 && zs==0){
 				zyzstext.setText(">"+(list.get(position).getFloatLimit()+junjia)+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
 			}
        }else{
        	if(zy!=0 && zs !=0){
     			zyzstext.setText(zy+"~"+(junjia-list.get(position).getFloatLimit())+"\t\t"+(list.get(position).getFloatLimit()+junjia+"~"+zs));
     		}else if(zy == 0 && zs!=0){
     			zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+(list.get(position).getFloatLimit()+junjia)+"~"+zs);
     		}else if(zs == 0 && zy !=0){
     			zyzstext.setText(">"+(list.get(position).getFloatLimit()+junjia)+"\t\t"+zy+"~"+(junjia-list.get(position).getFloatLimit()));
     		}else if(zy == 0 && zs==0){
     			zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+">"+(list.get(position).getFloatLimit()+junjia));
     		}
        }
        // The quantity starts at the full available count, and type 0 keeps the confirm button on
        // close-by-quantity until a price is typed.
        et_sell_num.setText(num+"");
        type = 0;
        // Keeps the quantity within range: a lone "0" becomes "1", anything above the available
        // count is clamped to it, and a negative value becomes "1".
        numtextwatcher = new TextWatcher() {
    		@Override
    		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    			String str = et_sell_num.getText().toString().trim();
    			// Because a lone "0" is rewritten at once, the quantity minus button's step from
    			// "1" to "0" ends at "1" again.
    			if(str.length()==1&&str.indexOf('0')==0){
    				et_sell_num.setText("1");
    			}
    		}
    		@Override
    		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    			
    		}
    		@Override
    		public void afterTextChanged(Editable arg0) {
    			// Moves the cursor to the end after every change, including the watcher's own
    			// rewrites below.
    			et_sell_num.setSelection(arg0.length());
    			if(!StringUtils.isEmptyOrNull(et_sell_num.getText().toString())){
    				// With 5 available, typing "7" rewrites the field to "5".
    				if(Integer.valueOf(et_sell_num.getText().toString()) > list.get(position).getAvailableCount()){
    					et_sell_num.setText(""+list.get(position).getAvailableCount());
    					et_sell_num.setSelection(et_sell_num.getText().toString().length());
    				}else if(Integer.valueOf(et_sell_num.getText().toString())<0){
    					et_sell_num.setText("1");
    					et_sell_num.setSelection(et_sell_num.getText().toString().length());
    				}
    			}
    		}
    	};
    	et_sell_num.addTextChangedListener(numtextwatcher);
    	// Classifies the typed price against the allowed close ranges, sets type to 1 (inside) or
    	// 2 (outside), and shows the matching range in zyzstext.
    	textWatcher = new TextWatcher() {
    		@Override
    		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    			String str = et_sell_price.getText().toString().trim();
    			Log.e("TAG----","STR===="+str.length()+"--"+str);
    			// A lone "0" is rewritten to "1", so the price field cannot hold just zero from
    			// typing.
    			if(str.length()==1&&str.indexOf('0')==0){
    				et_sell_price.setText("1");
    			}
    		}
    		@Override
    		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    			
    		}
    		@Override
    		public void afterTextChanged(Editable arg0) {
    			et_sell_price.setSelection(arg0.length());
    				if(!StringUtils.isEmptyOrNull(et_sell_price.getText().toString())){
    					// For a buy-up order with zy set, a price is accepted strictly between buy
    					// price plus the limit and zy, or strictly between zs and buy price minus
    					// the limit; these tests use the raw float buy price, not junjia. With buy
    					// 3000, limit 20, zy 3100 and zs 2900: 3050 gives type 1 and "3020~3100",
    					// 2950 gives type 1 and "2900~2980", and 3010 gives type 2.
    					if(list.get(position).getDir().equals("U")){//买涨
    						if(zy !=0){//止盈txt不为空
                    			if(Float.valueOf(et_sell_price.getText().toString())>list.get(position).getBuyPrice()+list.get(position).getFloatLimit() && Float.valueOf(et_sell_price.getText().toString())<zy){
                        			type = 1;
                        			zyzstext.setText((int)(list.get(position).getBuyPrice()+list.get(position).getFloatLimit()) +"~"+ zy);
                        		}else if(Float.valueOf(et_sell_price.getText().toString())<list.get(position).getBuyPrice()-list.get(position).getFloatLimit() && Float.valueOf(et_sell_price.getText().toString())>zs){
                        			type = 1;
                        			if(zs!=0){//止损txt不为空
                        				zyzstext.setText(zs +"~"+ ((int)(list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}else{
                        				zyzstext.setText("<"+ ((int)(list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}
                    			}else{
                    				// Outside both ranges: type 2 makes the confirm button refuse,
                    				// and the full range text from the popup's opening is shown
                    				// again.
                    				type  = 2;
                    				
                    				et_sell_price.removeTextChangedListener(textWatcher);
        	    					et_sell_price.setSelection(arg0.length());
        	    					et_sell_price.addTextChangedListener(textWatcher);
        	    					if(zy!=0 && zs !=0){
        	            				zyzstext.setText((junjia+list.get(position).getFloatLimit())+"~"+zy+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zy == 0 && zs!=0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zs == 0 && zy !=0){
        	            				zyzstext.setText((junjia+list.get(position).getFloatLimit())+"~"+zy+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
        	            			}else if(zy == 0 && zs==0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
        	            			}
                    			}
                    			
                    		}else{
                    			// Without zy, the profit side has no upper bound, so any price
                    			// above buy price plus the limit is accepted.
                    			if(Float.valueOf(et_sell_price.getText().toString())>list.get(position).getBuyPrice()+list.get(position).getFloatLimit()){
                    				Log.e("TAG---TVGONGE---duo",list.get(position).getBuyPrice()+"----");
                        			type = 1;
                        			zyzstext.setText(">"+(int)(1 * list.get(position).getBuyPrice() + list.get(position).getFloatLimit()));
                        		}else if(Float.valueOf(et_sell_price.getText().toString())<list.get(position).getBuyPrice()-list.get(position).getFloatLimit()&& Float.valueOf(et_sell_price.getText().toString())>zs){
                        			type = 1;
                        			if(zs!=0){//止损txt不为空
                        				zyzstext.setText(zs +"~"+ ((int)(list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}else{
                        				zyzstext.setText("<"+ ((int)(list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}
                    			}else{
                    				type  = 2;
                    				et_sell_price.removeTextChangedListener(textWatcher);
        	    					et_sell_price.setSelection(arg0.length());
        	    					et_sell_price.addTextChangedListener(textWatcher);
        	    					if(zy!=0 && zs !=0){
        	            				zyzstext.setText((junjia+list.get(position).getFloatLimit())+"~"+zy+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zy == 0 && zs!=0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zs == 0 && zy !=0){
        	            				zyzstext.setText((junjia+list.get(position).getFloatLimit())+"~"+zy+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
        	            			}else if(zy == 0 && zs==0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+"<"+(junjia-list.get(position).getFloatLimit()));
        	            			}
                    			}
                    		}
    					}else if(list.get(position).getDir().equals("D")){//买跌
    						if(zs !=0){//止损txt不为空
    							if(Float.valueOf(et_sell_price.getText().toString())>list.get(position).getBuyPrice()+list.get(position).getFloatLimit() && Float.valueOf(et_sell_price.getText().toString())<zs){
                        			type = 1;
                        			zyzstext.setText(((int)(list.get(position).getBuyPrice()+list.get(position).getFloatLimit())) +"~"+ zs );
                        		}else if(Float.valueOf(et_sell_price.getText().toString())<list.get(position).getBuyPrice()-list.get(position).getFloatLimit() && Float.valueOf(et_sell_price.getText().toString())>zy){
                        			type = 1;
                        			if(zy!=0){//止盈txt不为空
                        				zyzstext.setText(zy +"~"+ ((int)(1 * list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}else{
                        				zyzstext.setText("<"+ ((int)(1 * list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}
                    			}else{
                    				type  = 2;
                    				et_sell_price.removeTextChangedListener(textWatcher);
        	    					et_sell_price.setSelection(arg0.length());
        	    					et_sell_price.addTextChangedListener(textWatcher);
        	    					if(zy!=0 && zs !=0){
        	            				zyzstext.setText(zy+"~"+(junjia-list.get(position).getFloatLimit())+"\t\t"+(junjia+list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zy == 0 && zs!=0){
        	            				zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+(junjia+list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zs == 0 && zy !=0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+zy+(junjia-list.get(position).getFloatLimit()));
        	            			}else if(zy == 0 && zs==0){
        	            				zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+">"+(junjia+list.get(position).getFloatLimit()));
        	            			}
                    			}
                    		}else{
                    			// Without zs, the loss side has no upper bound, so any price above
                    			// buy price plus the limit is accepted.
                    			if(Float.valueOf(et_sell_price.getText().toString())>list.get(position).getBuyPrice()+list.get(position).getFloatLimit()){
                    				Log.e("TAG---TVGONGE---kong",list.get(position).getBuyPrice()+"----");
                        			type = 1;
                        			zyzstext.setText(">"+((int)(1 * list.get(position).getBuyPrice()+list.get(position).getFloatLimit())));
                        		}else if(Float.valueOf(et_sell_price.getText().toString())<list.get(position).getBuyPrice()-list.get(position).getFloatLimit()&& Float.valueOf(et_sell_price.getText().toString())>zy){
                        			type = 1;
                        			if(zy!=0){//止盈txt不为空
                        				zyzstext.setText(zy +"~"+ ((int)(1 * list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}else{
                        				zyzstext.setText("<"+ ((int)(1 * list.get(position).getBuyPrice()-list.get(position).getFloatLimit())));
                        			}
                    			}else{
                    				type  = 2;
                    				et_sell_price.removeTextChangedListener(textWatcher);
        	    					et_sell_price.setSelection(arg0.length());
        	    					et_sell_price.addTextChangedListener(textWatcher);
        	    					if(zy!=0 && zs !=0){
        	            				zyzstext.setText(zy+"~"+(junjia+list.get(position).getFloatLimit())+"\t\t"+(junjia-list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zy == 0 && zs!=0){
        	            				zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+(junjia+list.get(position).getFloatLimit())+"~"+zs);
        	            			}else if(zs == 0 && zy !=0){
        	            				zyzstext.setText(">"+(junjia+list.get(position).getFloatLimit())+"\t\t"+zy+"~"+(junjia-list.get(position).getFloatLimit()));
        	            			}else if(zy == 0 && zs==0){
        	            				zyzstext.setText("<"+(junjia-list.get(position).getFloatLimit())+"\t\t"+">"+(junjia+list.get(position).getFloatLimit()));
        	            			}
                    			}
                    		}
    					}
    				}
    		}
    	};
        et_sell_price.removeTextChangedListener(textWatcher);
        et_sell_price.addTextChangedListener(textWatcher);
        
    	// Confirm always closes the popup first; the popup's edits stay readable after that, which
    	// the request classes rely on.
    	btn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			if(popupWindow.isShowing()){
    				popupWindow.dismiss();
    			}
    			if(type==1){
    				// A fixed-price close needs a non-empty, nonzero count and a nonzero price;
    				// SellOrdersZhijia reads both from the edits when it sends.
    				if(!StringUtils.isEmptyOrNull(et_sell_num.getText().toString()) && Integer.valueOf(et_sell_num.getText().toString())!=0){
    					if(Integer.valueOf(et_sell_price.getText().toString())!=0){
    						if(list!=null && list.size()>0){
    	    					try {
    								new SellOrdersZhijia(mContext, list.get(position).getOrderid()).execute();
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
    	    				}
    					}else{
    						ActivityUtil.showToast(mContext, "输入的指价价格不能为0");
    					}
    				}else{
    					ActivityUtil.showToast(mContext, "请输入指价平仓单数");
    				}
    			}else if(type == 2){
    				ActivityUtil.showToast(mContext, "您输入的指价价格不在范围内，请重新输入");
    			}else if(type==0){
    				if(!StringUtils.isEmptyOrNull(et_sell_num.getText().toString())){
    					if(Integer.valueOf(et_sell_num.getText().toString()) == list.get(position).getAvailableCount()){
    						new SellOrders(mContext, list.get(position).getOrderid(),position,"1").execute();//全部可平数量平仓
    					}else if(Integer.valueOf(et_sell_num.getText().toString())!=0){
    						new SellOrders(mContext, list.get(position).getOrderid(),position,"0").execute();//按输入数量平仓
    					}else{
    						ActivityUtil.showToast(mContext, "请输入指价平仓单数");
    					}
    				}else{
    					ActivityUtil.showToast(mContext, "请输入指价平仓单数");
    				}
    			}
    		}
    	});
    	// The popup resizes when the keyboard opens so the edits stay visible.
    	popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 初始化pop布局以及点击事件
	 * @param view
	 */
	private void initPopBottomView(View view) {
		// Binds the popup's views into adapter fields that OnClic, OnCheck and both watchers use,
		// so it must run before any of them is attached.
		img_finish = (ImageView) view.findViewById(R.id.pop_chicang_img_finish);
		img_sell_del = (ImageView) view.findViewById(R.id.pop_chicang_img_sell_del);
		img_sell_add = (ImageView) view.findViewById(R.id.pop_chicang_img_sell_add);
		img_num_del = (ImageView) view.findViewById(R.id.pop_chicang_img_num_del);
		img_num_add = (ImageView) view.findViewById(R.id.pop_chicang_img_num_add);
		et_sell_price = (EditText) view.findViewById(R.id.pop_chicang_et_sell);
		et_sell_num = (EditText) view.findViewById(R.id.pop_chicang_et_num);
		zyzstext = (TextView) view.findViewById(R.id.pop_chicang_fanwei); 
		rgGroup = (RadioGroup) view.findViewById(R.id.rgGroup);
		rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
		rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
		rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
		pop_ll = (LinearLayout) view.findViewById(R.id.pop_ll);
		pop_ll_bg = (LinearLayout) view.findViewById(R.id.pop_cc_ll_bg);
		btn = (Button) view.findViewById(R.id.pop_chicang_btn);
		
		text1 = (TextView) view.findViewById(R.id.pop_cc_text1);
		text2 = (TextView) view.findViewById(R.id.pop_cc_text2);
		text3 = (TextView) view.findViewById(R.id.pop_cc_text3);
		text4 = (TextView) view.findViewById(R.id.pop_cc_text4);
		// One OnClic type handles every popup button and dispatches on the view id.
		img_finish.setOnClickListener(new OnClic());
		img_sell_del.setOnClickListener(new OnClic());
		img_sell_add.setOnClickListener(new OnClic());
		img_num_add.setOnClickListener(new OnClic());
		img_num_del.setOnClickListener(new OnClic());
		pop_ll.setOnClickListener(new OnClic());
		et_sell_num.setOnClickListener(new OnClic());
		rb_3.setOnCheckedChangeListener(new OnCheck());
		rb_2.setOnCheckedChangeListener(new OnCheck());
		rb_1.setOnCheckedChangeListener(new OnCheck());
		// Focusing the quantity field clears the quick-quantity choice so no button stays checked
		// beside a typed value.
		et_sell_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					rgGroup.clearCheck();
			        rb_1.setChecked(false);
			        rb_2.setChecked(false);
			        rb_3.setChecked(false);
				}
			}
		});
		// Night mode is chosen by the same preference string as the rows, so the popup matches the
		// list theme.
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			pop_ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
			text1.setTextColor(mContext.getResources().getColor(R.color.blackae));
			text2.setTextColor(mContext.getResources().getColor(R.color.black98));
			text3.setTextColor(mContext.getResources().getColor(R.color.black7f));
			text4.setTextColor(mContext.getResources().getColor(R.color.black98));
			rb_3.setBackgroundResource(R.drawable.rb_num3_night_selector);
			rb_2.setBackgroundResource(R.drawable.rb_num2_night_selector);
			rb_1.setBackgroundResource(R.drawable.rb_numall_night_selector);
			et_sell_price.setBackgroundResource(R.drawable.pop_bianji_1);
			et_sell_num.setBackgroundResource(R.drawable.pop_bianji_1);
		}else{
			pop_ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			text1.setTextColor(mContext.getResources().getColor(R.color.black2c));
			text2.setTextColor(mContext.getResources().getColor(R.color.grayae));
			text3.setTextColor(mContext.getResources().getColor(R.color.grayae));
			text4.setTextColor(mContext.getResources().getColor(R.color.grayae));
			rb_3.setBackgroundResource(R.drawable.rb_num3_selector);
			rb_2.setBackgroundResource(R.drawable.rb_num2_selector);
			rb_1.setBackgroundResource(R.drawable.rb_numall_selector);
			et_sell_price.setBackgroundResource(R.drawable.et_bianji);
			et_sell_num.setBackgroundResource(R.drawable.et_bianji);
		}
	}
	
	/**
	 * Click handler shared by the popup's steppers, its close controls and the quantity field.
	 */
	class OnClic implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap on the backdrop or on the finish icon closes the popup without sending
			// anything.
			case R.id.pop_ll:
				popupWindow.dismiss();
				break;
			case R.id.pop_chicang_img_finish:
					popupWindow.dismiss();
				break;
			// Price minus: an empty field starts from the truncated buy price of curpostion, so a
			// buy price of 3000.7 gives 2999; a negative value is raised to 0 before the step.
			case R.id.pop_chicang_img_sell_del:
				String str = et_sell_price.getText().toString();
				if(StringUtils.isEmptyOrNull(str)){
					str = (int)(1 * list.get(curpostion).getBuyPrice())+"";
				}
				int num = Integer.valueOf(str);
				if(num<0){
					num=0;
				}
				num = num-1;
				et_sell_price.setText(String.valueOf(num));
				break;
			// Price plus: an empty field starts from the truncated buy price, so 3000.7 gives
			// 3001; each setText runs the price watcher, which reclassifies type.
			case R.id.pop_chicang_img_sell_add:
				String str1 = et_sell_price.getText().toString();
				if(StringUtils.isEmptyOrNull(str1)){
					str1 = (int)(1 * list.get(curpostion).getBuyPrice())+"";
				}
				int num1 = Integer.valueOf(str1);
				num1 = num1 +1;
				et_sell_price.setText(String.valueOf(num1));
				break;
			// Quantity minus also clears the quick-quantity choice; 0 stays 0, and any result of
			// "0" is turned into "1" by the quantity watcher.
			case R.id.pop_chicang_img_num_del:
				rgGroup.clearCheck();
		        rb_1.setChecked(false);
		        rb_2.setChecked(false);
		        rb_3.setChecked(false);
				String str2 = et_sell_num.getText().toString();
				if(StringUtils.isEmptyOrNull(str2)){
					str2 = "0";
				}
				int num2 = Integer.valueOf(str2);
				if(num2 == 0){
					num2 = 0;
				}else{
					num2 =num2-1;
				}
				et_sell_num.setText(num2+"");
				break;
			case R.id.pop_chicang_et_num:
				rgGroup.clearCheck();
		        rb_1.setChecked(false);
		        rb_2.setChecked(false);
		        rb_3.setChecked(false);
				break;
			// Quantity plus is capped at numcount: with 5 available, "5" stays "5", and an empty
			// field becomes "1".
			case R.id.pop_chicang_img_num_add:
				rgGroup.clearCheck();
		        rb_1.setChecked(false);
		        rb_2.setChecked(false);
		        rb_3.setChecked(false);
				String str3 = et_sell_num.getText().toString();
				if(StringUtils.isEmptyOrNull(str3)){
					str3 = "0";
				}
				int num3 = Integer.valueOf(str3);
				num3 = num3+1;
				if(num3<=numcount){
					et_sell_num.setText(num3+"");
				}else{
					et_sell_num.setText(numcount+"");
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * 平仓接口
	 */
	class SellOrders extends HandlerHelp{
		/**
		 * str selects the mode: "1" sells the whole available count, and "0" sells the count typed
		 * in the popup; position is the row removed after a successful full close.
		 */
		String orderid,str;
		int position;
		public SellOrders(Context context,String orderid,int position,String str) {
			super(context);
			this.orderid = orderid;
			this.str = str;
			this.position = position;
		}
		@Override
		public void updateUI() {
			if(respMsg!=null){
				// Result code "0" means success: the shared indexes are cleared, the fragment's
				// update action is broadcast and the server message is shown; only the full-close
				// mode removes the row locally, and a partial close waits for the refresh.
				if(respMsg.getResultCode().equals("0")){
					FragChiCang_New.POSDA = -1;
					POS = SHOUYIPOS = -1; // the rows may be gone: the fragment must not read them
					Intent in = new Intent(FragChiCang_New.updatada);
					mContext.sendBroadcast(in);
					ActivityUtil.showToast(mContext, respMsg.getMsg());
					if(str.equals("1")){
						list.remove(position);
						ChiCangDaAdapter.this.notifyDataSetChanged();
					}
				}else{
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}
			}else{
				ActivityUtil.showToast(mContext, "网络错误请检查网络");
			}
		}
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		@Override
		public void doTask(Message msg) throws Exception {
			// Posts ts, orderid and sellCount to the sell endpoint; in mode "0" the count is read
			// from the popup edit at send time, and in mode "1" from the order's available count.
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			listOrders.add(getValue("ts", StringUtils.setDateTime()));
			listOrders.add(getValue("orderid", orderid));
			if(str.equals("0")){
				listOrders.add(getValue("sellCount", et_sell_num.getText().toString()));
				Log.e("TAG----极速平仓---",et_sell_num.getText().toString()+"----");
			}else if(str.equals("1")){
				Log.e("TAG---","执行该处----"+list.get(position).getAvailableCount());
				listOrders.add(getValue("sellCount", list.get(position).getAvailableCount()+""));
				Log.e("TAG----平仓---",list.get(position).getAvailableCount()+"----");
			}
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(listOrders);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/app/appClient/appSell");
			respMsg = (RespMsg) BaseService.getData(entity);
		}
	}
	/**
	 * 指价平仓接口
	 */
	class SellOrdersZhijia extends HandlerHelp{
		/**
		 * txid carries the order id; count and price come from the popup edits when doTask runs,
		 * not when the object is built.
		 */
		String txid;
		public SellOrdersZhijia(Context context,String txid) {
			super(context);
			this.txid = txid;
		}
		@Override
		public void updateUI() {
			if(respMsg!=null){
				Log.e("TAG---","---"+respMsg.getResultCode());
				// A fixed-price close only shows a toast: the list is not changed and no update
				// broadcast is sent.
				if(respMsg.getResultCode().equals("0")){
					ActivityUtil.showToast(mContext, "指价平仓成功");
				}else{
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}
			}else{
				ActivityUtil.showToast(mContext, "服务器异常，请稍后再试");
			}
		}
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		@Override
		public void doTask(Message msg) throws Exception {
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			listOrders.add(getValue("ts", StringUtils.setDateTime()));
			listOrders.add(getValue("txid", txid));
			listOrders.add(getValue("count", et_sell_num.getText().toString()));
			listOrders.add(getValue("price", et_sell_price.getText().toString()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(listOrders);
			entity.setEntity(RespMsg.class);
			entity.setType(2);
			entity.setUrl("https://trade.example/app/appClient/fixedPriceSell");
			Log.e("TAG---SELL---指价","https://trade.example/app/appClient/fixedPriceSell?"
					+"price="+et_sell_price.getText().toString()+"&txid="+txid+"&count="+et_sell_num.getText().toString()+"&ts="+StringUtils.setDateTime());
			respMsg = (RespMsg) BaseService.getData(entity);
		}
	}
	
	/**
	 * Quick quantity buttons: rb_3 sets a third of numcount, rb_2 half and rb_1 all, using integer
	 * division, so 7 available gives 2, 3 and 7.
	 */
	class OnCheck implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if(arg1){
				switch (arg0.getId()) {
				case R.id.rb_3:
					rb_3.setChecked(true);
					// numcount/3 >= numcount holds only when numcount is zero or below, and then
					// the field shows numcount itself.
					if(numcount/3 >= numcount){
						et_sell_num.setText(numcount+"");
					}else{
						et_sell_num.setText(numcount/3+"");
					}
					break;
				case R.id.rb_2:
					rb_2.setChecked(true);
					if(numcount/2 >= numcount){
						et_sell_num.setText(numcount+"");
					}else{
						et_sell_num.setText(numcount/2+"");
					}
					break;
				case R.id.rb_1:
					rb_1.setChecked(true);
					et_sell_num.setText(numcount+"");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Wraps one form field as a name-value pair for the request lists.
	 */
	public NameValuePair getValue(String key,String value){
		return new BasicNameValuePair(key, value);
		}
	
	public List<PersonOrders.Orders> getList() {
		return list;
	}

	public void setList(List<PersonOrders.Orders> list) {
		this.list = list;
	}

	public List<Float> getListprice() {
		return listprice;
	}

	/**
	 * Replaces the quote list and starts price over as an empty list; like the other setters it
	 * does not refresh rows, so the caller must notify the adapter.
	 */
	public void setListprice(List<Float> listprice) {
		this.price = new ArrayList<Float>();
		this.listprice = listprice;
	}

	public List<Float> getListfloat() {
		return listfloat;
	}

	public void setListfloat(List<Float> listfloat) {
		this.listfloat = listfloat;
	}

	public List<Float> getListrata() {
		return listrata;
	}

	public void setListrata(List<Float> listrata) {
		this.listrata = listrata;
	}
	
	public List<String> getListcode() {
		return listcode;
	}

	public void setListcode(List<String> listcode) {
		this.listcode = listcode;
	}

	public List<String> getDirection() {
		return direction;
	}

	public void setDirection(List<String> direction) {
		this.direction = direction;
	}

	 /**
	  * 实时刷新极速平仓界面当前实时价格
	  * @param curprice
	  */
	public void setCurprice(Float curprice) {
		// While the quick-close dialog is open, rewrites its price from the new quote times the
		// order's ratio, truncated, adding 6 for buy-down orders as showJSdialog does: a quote of
		// 30.5 with ratio 100 shows 3050, or 3056 for "D".
		if(dialog1!=null && dialog1.isShowing()){
        	if(list.get(curpostion).getDir().equals("D")){ 
        		tv_price.setText(String.valueOf((int)(1 * curprice * list.get(curpostion).getRatio())+6));
        	}else{
        		tv_price.setText(String.valueOf((int)(1 * curprice * list.get(curpostion).getRatio())));
        	}
        }
		if(popupWindow!=null && popupWindow.isShowing()){
			
		}
		// Stored even when no dialog is open.
		this.curprice = curprice;
	}

	/**
	 * 获取预计收益
	 * @return
	 */
	public Float getYjshouyi() {
		return yjshouyi;
	}
	/**
	 * 实时刷新极速平仓界面收益信息
	 * @param yjshouyi
	 */
	public void setYjshouyi(float yjshouyi,float shouyibl) {
		// Needs tv_shouyi from JsinitView, so it must not be called before a quick-close dialog
		// has been built; zero or positive profit is red, and the rate is multiplied by 100 before
		// formatting.
		if(yjshouyi>=0){
			tv_shouyi.setTextColor(mContext.getResources().getColor(R.color.redtextcolor));
		}else{
			tv_shouyi.setTextColor(mContext.getResources().getColor(R.color.greentextcolor));
		}
		tv_shouyi.setText(StringUtils.toFloats(yjshouyi)+"\t\t"+StringUtils.toFloats(shouyibl*100)+"%");
		this.yjshouyi = yjshouyi;
	}
	/**
	 * 显示极速平仓对话框
	 * @param position
	 */
	private void showJSdialog(final int position,String str) {
		/* 使用自定义dialog */
		dialog1 = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		// Builds a new dialog on each call; JsinitView inflates into dView, and the profit line
		// uses the order's spread value and spread rate.
		JsinitView();
		if (list.get(position).getSpreadFloatValue() >= 0) {
			tv_shouyi.setTextColor(mContext.getResources().getColor(
					R.color.redtextcolor));
		} else {
			tv_shouyi.setTextColor(mContext.getResources().getColor(
					R.color.greentextcolor));
		}
		tv_shouyi.setText(StringUtils.toFloats(list.get(position)
				.getSpreadFloatValue())
				+ "\t\t"
				+ StringUtils.toFloats(list.get(position).getSpreadFloatRate() * 100)
				+ "%");
		tv_name.setText(list.get(position).getItemName());
		tv_bianhao.setText(list.get(position).getOrderid());
		tv_count.setText(list.get(position).getAvailableCount() + "");//可平
		tv_junjia.setText(StringUtils.getInt(list.get(position).getBuyPrice() + "") + "");

		if(list.get(position).getDir().equals("D")){ 
    		// A row price of "3050" shows as 3056 for a buy-down order and 3050 otherwise; text
    		// such as "-- --" is left unchanged.
    		tv_price.setText(str.matches("-?\\d+") ? String.valueOf(Integer.valueOf(str)+6) : str);
    	}else{
    		tv_price.setText(str.matches("-?\\d+") ? Integer.valueOf(str)+"" : str);
    	}

		// Uses the dView just built by JsinitView; initDialogView also writes dView, so nothing
		// may run between the two.
		dialog1.setContentView(dView);
		dialog1.show();//显示对话框

		/* Dialog点击监听事件 */
		tv_canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An order with nothing available is refused with a toast; otherwise the whole
				// available count is sold through SellOrders in mode "1".
				if(list.get(position).getAvailableCount() == 0 ){
					dialog1.dismiss();
					ActivityUtil.showToast(mContext, "委托平仓中,不可极速平仓!");
				}else{
					new SellOrders(mContext, list.get(position).getOrderid(),position,"1").execute();//极速平仓
					dialog1.dismiss();
				}
			}
		});
	}
	/**
	 * Inflates the quick-close layout into dView and binds the fields that setCurprice and
	 * setYjshouyi also write.
	 */
	private void JsinitView() {
		dView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chicang_jspc, null);
		tv_shouyi = (TextView) dView.findViewById(R.id.jspc_tv_shouyi);
		tv_name = (TextView) dView.findViewById(R.id.jspc_tv_name);
		tv_bianhao = (TextView) dView.findViewById(R.id.jspc_tv_biaohao);
		tv_junjia = (TextView) dView.findViewById(R.id.jspc_tv_junjia);
		tv_price = (TextView) dView.findViewById(R.id.jspc_tv_price);
		tv_count = (TextView) dView.findViewById(R.id.jspc_tv_handcount);
		tv_canle = (TextView) dView.findViewById(R.id.jspc_tv_canle);
		tv_ok = (TextView) dView.findViewById(R.id.jspc_tv_ok);
	}
	/**
	 * 止盈止损
	 * @param position
	 */
	private void showzyzs(final int position) {
		/* 使用自定义dialog */
		dialog2 = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		// initDialogView replaces dView and rebinds the edits, labels and buttons read below.
		initDialogView();
		if(list.get(position).getDir().equals("U")){
			imgmybuyDir.setImageResource(R.drawable.img_zhang);
		}else{
			imgmybuyDir.setImageResource(R.drawable.img_die);
		}
		// Truncated buy price and float limit used for hints and checks: with 3000 and 20, a
		// buy-up order hints "<2980" for stop-loss and ">3020" for take-profit.
		int jun = (int) (1 * list.get(position).getBuyPrice());
		final int flaotlimit = list.get(position).getFloatLimit();
		// A stored "0" means unset and only sets a hint; any other value must parse as an integer
		// and fills the edit.
		if(!list.get(position).getZs().equals("0")){
			sb_zs = Integer.valueOf(list.get(position).getZs());
			edtsun.setText(sb_zs+"");
		}else{
			if(list.get(position).getDir().equals("D")){
				edtsun.setHint(">"+(jun+flaotlimit));
			}else{
				edtsun.setHint("<"+(jun-flaotlimit));
			}
		}
		if(!list.get(position).getZy().equals("0")){
			sb_zy = Integer.valueOf(list.get(position).getZy());
			edtying.setText(sb_zy+"");
		}else{
			if(list.get(position).getDir().equals("U")){
				edtying.setHint(">"+(jun+flaotlimit));
			}else{
				edtying.setHint("<"+(jun-flaotlimit));
			}
		}
		// Each edit gets its own MyEditTextWacth built for that edit.
		zhisunwatcher = new  MyEditTextWacth(mContext, edtsun);
		zhiyingwatcher = new  MyEditTextWacth(mContext, edtying);
		edtsun.removeTextChangedListener(zhisunwatcher);
		edtsun.addTextChangedListener(zhisunwatcher);
		edtying.removeTextChangedListener(zhiyingwatcher);
		edtying.addTextChangedListener(zhiyingwatcher);

		name.setText(list.get(position).getItemName());
		num.setText(list.get(position).getAvailableCount()+"");
		textprice.setText(jun+"");

		dialog2.setContentView(dView);
		dialog2.show();

		/* Dialog点击监听事件 */
		btnsava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmptyOrNull(edtsun.getText().toString())){
					zs = Float.valueOf(edtsun.getText().toString());
				}else{
					zs = 0f;
				}
				if(!StringUtils.isEmptyOrNull(edtying.getText().toString())){
					zy = Float.valueOf(edtying.getText().toString());
				}else{
					zy = 0f;
				}
				Log.e("TAG---","-----"+zs+"---"+zy +"--"+edtsun.getText().toString()+"---"+edtying.getText().toString());
				// With both edits empty the dialog just closes; typing "0" in both instead sends
				// "0" for both bounds, which is the request that clears them.
				if(StringUtils.isEmptyOrNull(edtsun.getText().toString())&&StringUtils.isEmptyOrNull(edtying.getText().toString())){
					dialog2.dismiss();
				}else{
					if(list.get(position).getDir().equals("U")){//买涨
						if(zy == 0 && zs ==0){//止盈止损都为0
							Log.e("TAG-----","执行该处-----");
							new ChangOrders(mContext, list.get(position).getOrderid(), "0", "0").execute();
						}else if(zy == 0){//止盈为0 只提交止损
							if(zs != 0){
								// U checks: zs alone must be at most buy minus limit, zy alone at
								// least buy plus limit, and with both set zy >= buy plus limit and
								// zs <= buy minus limit.
								if(zs<=jun-flaotlimit){
									// Sends the edit text as typed, not the parsed float, and "0"
									// for the bound left at zero.
									new ChangOrders(mContext, list.get(position).getOrderid(), edtsun.getText().toString(), "0").execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
								}
							}
						}else if(zs == 0){//止损为0 只提交止盈
							if(zy!=0){
								if(zy>=jun+flaotlimit){
									new ChangOrders(mContext, list.get(position).getOrderid(), "0", edtying.getText().toString()).execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
								}
							}
						}else{
							if(zy!=0 && zs!=0){
								if(zy>=jun+flaotlimit && zs<=jun-flaotlimit){
									new ChangOrders(mContext, list.get(position).getOrderid(), edtsun.getText().toString(), edtying.getText().toString()).execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止盈止损单价小于最小浮动比率");
								}
							}
						}
						
					}else if(list.get(position).getDir().equals("D")){//买跌
						if(zy == 0 && zs ==0){//止盈止损都为0
							Log.e("TAG-----","执行该处-----");
							new ChangOrders(mContext, list.get(position).getOrderid(), "0", "0").execute();
						}else if(zy == 0){//止盈为0 只提交止损
							if(zs != 0){
								if(zs>=jun+flaotlimit){
									new ChangOrders(mContext, list.get(position).getOrderid(), edtsun.getText().toString(), "0").execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
								}
							}
						}else if(zs == 0){//止损为0 只提交止盈
							if(zy!=0){
								if(zy<=jun-flaotlimit){
									new ChangOrders(mContext, list.get(position).getOrderid(), "0", edtying.getText().toString()).execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止盈单价小于最小浮动比率");
								}
							}
						}else{
							if(zy!=0 && zs!=0){
								if(zy<=jun-flaotlimit && zs>=jun+flaotlimit){
									new ChangOrders(mContext, list.get(position).getOrderid(), edtsun.getText().toString(), edtying.getText().toString()).execute();
								}else{
									ActivityUtil.showToast(mContext, "您输入的止损单价小于最小浮动比率");
								}
							}
						}
					}
				}
			}
		});
		imgcanle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
	}


	/**
	 * Inflates the take-profit/stop-loss layout into dView, hides the seek bars and rate labels,
	 * and keeps only the two price edits visible.
	 */
	private void initDialogView() {
		dView = LayoutInflater.from(mContext).inflate(R.layout.chicang_item_zyzs, null);
		btnsava = (Button) dView.findViewById(R.id.chicang_queren_save);
		imgmybuyDir = (ImageView) dView.findViewById(R.id.chicang_zhang_die);
		name = (TextView) dView.findViewById(R.id.chicang_order_name);
		num = (TextView) dView.findViewById(R.id.chicang_order_num);
		textprice = (TextView) dView.findViewById(R.id.chicang_order_price);
		imgcanle = (ImageView) dView.findViewById(R.id.chicang_zyzs_canle);
		edtying = (EditText) dView.findViewById(R.id.chicang_queren_zhiying);
		edtsun = (EditText) dView.findViewById(R.id.chicang_queren_zhisun);
		zylin = (LinearLayout) dView.findViewById(R.id.chicang_zy_lin);
		zslin = (LinearLayout) dView.findViewById(R.id.chicang_zs_lin);
		sbzs = (SeekBar) dView.findViewById(R.id.chicang_sb_zs);
		sbzy = (SeekBar) dView.findViewById(R.id.chicang_sb_zy);
		tvzs = (TextView) dView.findViewById(R.id.chicang_zs_rate);
		tvzy = (TextView) dView.findViewById(R.id.chicang_zy_rate);

		sbzs.setVisibility(View.GONE);
		sbzy.setVisibility(View.GONE);
		tvzs.setVisibility(View.GONE);
		tvzy.setVisibility(View.GONE);
		edtying.setVisibility(View.VISIBLE);
		edtsun.setVisibility(View.VISIBLE);
	}

	class ChangOrders extends HandlerHelp{
		/**
		 * zhisun and zhiying are sent as given, with "0" for a bound that is not set.
		 */
		String orderid, zhisun, zhiying,strzy,strzs;

		public ChangOrders(Context context,String orderid, String zhisun,String zhiying) {
			super(context);
			this.orderid = orderid;
			this.zhisun = zhisun;
			this.zhiying = zhiying;
		}
		@Override
		public void updateUI() {
			if(respMsg!=null){
				Log.e("TAG---RESMSG",respMsg.getResultCode()+"---");
				// Success only closes the dialog if it is still open; no toast is shown and the
				// row's saved values are not updated locally.
				if(respMsg.getResultCode().equals("0")){
					if(dialog2!=null&&dialog2.isShowing()){
						dialog2.dismiss();
					}
				}else{
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				}
			}else{
				ActivityUtil.showToast(mContext, "网络连接错误");
			}
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		@Override
		public void doTask(Message msg) throws Exception {
			// Posts ts, orderid, zy, zs and type "0" to the order update endpoint; this local list
			// hides the adapter's list field inside this method.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			list.add(getValue("orderid", orderid));
			list.add(getValue("zy", zhiying));
			list.add(getValue("zs", zhisun));
			list.add(getValue("type", "0"));
			RequestEntity entity  = new RequestEntity();
			entity.setContext(mContext);
			entity.setList(list);
			entity.setType(2);
			entity.setEntity(RespMsg.class);
			entity.setUrl("https://trade.example/app/appClient/updateOrder");
			Log.e("TAG---ZYZS",zhiying+"--"+zhisun);
			respMsg = (RespMsg) BaseService.getData(entity);
		}

	}
	
}
