/*
 * Lets the user pick either a bound bank card or a preset cash amount, depending on the
 * constructor's i flag. The card path opens a dialog and starts a GetCrad request with act "0";
 * GetCrad.updateUI then refills the shared list and puts a new BlankAdapter on lv. Picking a row
 * writes the card label into tv_bankname and saves it under the in or out preference slot chosen
 * by j. A long-pressed row can send act "2" through the same request with that card's bindid. The
 * amount path shows a bottom popup wheel, and its choice goes into et_num.
 */
package com.obtevel.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.NewIdCardActivity;
import com.obtevel.app.adapters.BlankAdapter;
import com.obtevel.app.beans.Cards;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.widget.ArrayWheelAdapter;
import com.obtevel.app.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChoiceBankName {
	 PopupWindow popupWindow;
	 TextView tv_bankname;
	ImageView img,popimg;
	BlankAdapter adapter;
	Context mContext;
	Dialog dialogView;
	List<Cards.CardList> list;
	EditText et_num;
	private String strca;
	 TextView text1;
	/**
	 * Static, so the last picked card's bindid is shared by every instance and is sent with the
	 * next act "0" list request.
	 */
	static String bindid;
	/**
	 * Wheel entries for the amount popup; the wheel's current index picks the string copied into
	 * et_num.
	 */
	private String[] cash={"50","100","200","500","1000","2000"};
	LinearLayout ll,ll_bg;
	ListView lv;
	String bankname;
	/**
	 * Chooses the preference slot: 0 means the "in" bank info and any other value the "out" one,
	 * both when saving a pick and when building the adapter.
	 */
	private int j;
	
	/**
	 * The view is shown from the constructor itself: i == 0 opens the card dialog for slot j and
	 * any other i opens the amount wheel, so only the widgets that path uses need to be non-null.
	 */
	public ChoiceBankName(Context mContext, TextView tv_bankname2,ImageView img,EditText et,int i,int j) {
		this.mContext = mContext;
		this.tv_bankname = tv_bankname2;
		this.img = img;
		this.et_num = et;
		this.j = j;
		if (i==0) {
			showblank(j);
		}else {
			showpop();
		}
	}
	
	
	public void showblank(final int j) {
		// Resets list and starts the list request before lv is assigned below, so updateUI relies
		// on lv being set by the time it runs.
		getBlank();
		dialogView = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		View view = LayoutInflater.from(mContext).inflate(R.layout.trcash_pop_blank, null);
		 lv = (ListView) view.findViewById(R.id.trcash_pop_list);
		 ll_bg = (LinearLayout) view.findViewById(R.id.pop_bank_ll_bg);
		 text1 = (TextView) view.findViewById(R.id.text_cancel);
		 ll = (LinearLayout) view.findViewById(R.id.trcash_pop_ll);
		 popimg = (ImageView) view.findViewById(R.id.trcash_pop_img_1);
		 dialogView.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		 // Taps outside do not close the dialog; it closes through the cancel text, a card pick or
		 // the add-card row.
		 dialogView.setCanceledOnTouchOutside(false);
		 dialogView.setContentView(view);
		 dialogView.show();
		 text1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogView.dismiss();
				
			}
		});
		 
		 // The add-card row opens NewIdCardActivity for result with request code 1, passing j as
		 // the string extra "id"; the cast means mContext must be a FragmentActivity or a
		 // ClassCastException is thrown.
		 ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringUtils.setImgBackground(mContext, popimg, R.drawable.check_2);
				dialogView.dismiss();
				Intent intent = new Intent(mContext, NewIdCardActivity.class);
        		intent.putExtra("id",j+"");
        		((FragmentActivity) mContext).startActivityForResult(intent, 1);
				
			}
		});
		 lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position,
					long arg3) {
				// The label is the bank name followed by the last four digits in parentheses, for
				// example Bank(1234); the same string and the bindid are then persisted.
				tv_bankname.setText(list.get(position).getBank()+"("+list.get(position).getCardEnd4()+")");
				bindid = list.get(position).getBindid();
				if (j==0) {
					PreferenceHelper.saveBankInfoin(mContext, list.get(position).getBank()+"("+list.get(position).getCardEnd4()+")", list.get(position).getBindid());
				}else {
					PreferenceHelper.saveBankInfoout(mContext, list.get(position).getBank()+"("+list.get(position).getCardEnd4()+")", list.get(position).getBindid());
				}
				dialogView.dismiss();
				
			}
		});
		 lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position,
					long arg3) {
				
				TextView tv_sc = (TextView) v.findViewById(R.id.item_trcash_sc);
				// Visibility 0 is View.VISIBLE, so each long press toggles the delete label on
				// that row.
				if (tv_sc.getVisibility()==0) {
					tv_sc.setVisibility(View.GONE);
				}else{
					tv_sc.setVisibility(View.VISIBLE);
				}
				// The delete label sends act "2" with this row's bindid; the card list in the
				// reply then replaces list in updateUI.
				tv_sc.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new GetCrad(mContext, "2", list.get(position).getBindid(), "", "", "", "", "", "", "").execute();	
					}
				});
				// Returning true consumes the long press so the item click listener does not also
				// pick the card.
				return true;
			}
		});
	}
	
	private void getBlank() {
		list = new ArrayList<Cards.CardList>();
		new GetCrad(mContext, "0", bindid, "", "", "", "", "", "", "").execute();	
	}
	
	/**
	 * Holds one request's form values; doTask fetches into cards, then updateUI reads cards to
	 * update the list or report the result code.
	 */
	public class GetCrad extends HandlerHelp{
		Cards cards;
		Context mContext;
		String act,bindid,card,bank,branch,p,c,name,mobile;
		
		public GetCrad(Context context, String act,String bindid,String card,
				String bank,String branch,String p,String c,String name,String mobile) {
			super(context);
			this.mContext = context;
			this.act = act;
			this.bindid = bindid;
			this.card = card;
			this.bank = bank;
			this.branch = branch;
			this.p = p;
			this.c = c;
			this.name = name;
			this.mobile = mobile;
		}

		@Override
		public void updateUI() {
			if (cards!=null) {
				// Result code "0" rebuilds the list, "5" clears the saved token, and any other
				// code shows the server message as a toast; a null cards changes nothing.
				if (cards.getResultCode().equals("0")) {
					Log.e("ETAG---", cards.getMsg()+"--"+cards+"---");
					list.clear();// 每次回复都是完整的卡列表（删除后即剩余的卡）
					for (int i = 0; i < cards.getCardList().size(); i++) {
						list.add(cards.getCardList().get(i));
					}
					if (j==0) {
						// The adapter also gets the bindid saved for the slot matching j.
						adapter = new BlankAdapter(mContext, list,PreferenceHelper.getBankinforinbindid(mContext));
					}else{
						adapter = new BlankAdapter(mContext, list,PreferenceHelper.getBankinforoutbindid(mContext));
					}
					lv.setAdapter(adapter);
				}else if (cards.getResultCode().equals("5")) {
					PreferenceHelper.saveToken(mContext, "");
				}else {
					ActivityUtil.showToast(mContext, cards.getMsg());
				}
			}
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// This local list shadows the outer card list and only carries the request parameters.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(getValue("ts", StringUtils.setDateTime()));
			RequestEntity entity = new RequestEntity();
			entity.setContext(mContext);
			list.add(getValue("act", act));
			list.add(getValue("bindid",bindid));
			list.add(getValue("card",card));
			list.add(getValue("bank",bank));
			list.add(getValue("branch",branch));
			list.add(getValue("p",p));
			list.add(getValue("c",c));
			list.add(getValue("name",name));
			list.add(getValue("mobile", ""));
			entity.setList(list);
			// The result is cast to Cards, so the entity class set here must match that cast.
			entity.setEntity(Cards.class);
			entity.setType(2);
			entity.setUrl("https://service.example/app/h5/cards");
			Log.e("TAG---",
					"act"+act+
					"--bindid"+bindid+
					"--card"+card+
					"--bank"+bank+
					"--branch"+branch+
					"--p"+p+
					"--c"+c+
					"--name"+name+
					"--mobile"+mobile);
			cards = (Cards) BaseService.getData(entity);
		}

		/**
		 * Left empty, so no request or UI change is made from this path.
		 */
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			
		}
		
		/**
		 * Wraps one key and value as a form pair.
		 */
		public NameValuePair getValue(String key,String value){
			NameValuePair pair = new BasicNameValuePair(key, value);
			return pair;
		}
		
	}
	
	 private void showpop() {
			View view = LayoutInflater.from(mContext).inflate(R.layout.fragtrin_pop, null);
			TextView ok = (TextView) view.findViewById(R.id.fragtrin_pop_tv_ok);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.pop_transin_bg);
			// In night mode the popup's background, divider and text colours are swapped for dark
			// ones.
			if (PreferenceHelper.SavaModel(mContext).equals("night")) {
				RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.trinpop_rel);
				TextView tv = (TextView) view.findViewById(R.id.trinpop_tv);
				View v1 = (View) view.findViewById(R.id.trinpop_view1);
				rel.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
				v1.setBackgroundColor(mContext.getResources().getColor(R.color.black18));
				tv.setTextColor(mContext.getResources().getColor(R.color.blackae));
				ok.setTextColor(mContext.getResources().getColor(R.color.redab3e));
			}
			final WheelView wv = (WheelView) view.findViewById(R.id.mypop);
			wv.setVisibleItems(5); // Number of items
			wv.setCyclic(true); // Whether the items are cyclical
			wv.setAdapter(new ArrayWheelAdapter<String>(cash));
			// Full-screen and focusable; setting even an empty BitmapDrawable as the background is
			// what lets a PopupWindow close on an outside touch or the back key.
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT,true);
			popupWindow.setAnimationStyle(R.style.MyPopStyleBottom);
			BitmapDrawable dw = new BitmapDrawable();
			popupWindow.setBackgroundDrawable(dw);
			// Alpha 100 out of 255 leaves the backdrop partly see-through.
			ll.getBackground().setAlpha(100);
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The wheel index maps straight into cash; for example, index 3 gives "500".
					strca = cash[wv.getCurrentItem()];
					et_num.setText(strca);
					popupWindow.dismiss();
				}
			});
			// Any touch on the root view closes the popup and drops the reference; returning false
			// lets the touch still reach child views such as the wheel.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					
					return false;
				}
			});
			// Shown at the bottom of the window that holds img.
			popupWindow.showAtLocation(img, Gravity.BOTTOM, 0, 0);
		}
}
