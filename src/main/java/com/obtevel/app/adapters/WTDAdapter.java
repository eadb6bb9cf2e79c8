/*
 * Shows a list of PersonOrders.Plans, one row per plan with its name, time, amounts, price,
 * deposit and status, and lets the user revoke a plan whose status is 1. getView binds each row
 * through a ViewHolder. For rows with status 1 it turns the status text into a button, and tapping
 * it opens a confirmation dialog from showdialog. Confirming starts a SetRevokePlan request with
 * the plan's order id and row index. When the reply has result code "0", updateUI sets that row's
 * status to 0, replaces its status text and calls notifyDataSetChanged, so the row is rebuilt
 * without the button.
 */
package com.obtevel.app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.PersonOrders;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Desc: 委托单
 */
@SuppressLint("ResourceAsColor")
public class WTDAdapter extends BaseAdapter {

	/**
	 * The plan list is held by reference, not copied, so the status changes updateUI makes are
	 * seen by whoever passed the list in.
	 */
	Context mContext;
	List<PersonOrders.Plans> list;
	/**
	 * Reply of a revoke request. Each SetRevokePlan keeps its own reply in a field of the same
	 * name, which doTask writes and updateUI reads.
	 */
	RespMsg respMsg;
	/**
	 * These are views of the most recent revoke dialog. showdialog reassigns them each time it
	 * opens one, so they point only into the latest dialog.
	 */
	TextView tv_price,tv_name,tv_count,tv_bzj_text,tv_bzj,tv_canle,tv_ok;
	Dialog dialog;

	public WTDAdapter(Context context, List<PersonOrders.Plans> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the plan object.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder vh;
		// Views are inflated only when no recycled row is given. A recycled row brings its
		// ViewHolder through the tag, so every value below is bound again on each call.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_chicang_wtds, null);
			vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.item_wtd_tv_name);
			vh.time = (TextView) view.findViewById(R.id.item_wtd_tv_time);
			vh.wtl = (TextView) view.findViewById(R.id.item_wtd_tv_wtl);
			vh.cjl = (TextView) view.findViewById(R.id.item_wtd_tv_cjl);
			vh.wtj = (TextView) view.findViewById(R.id.item_wtd_tv_wtprice);
			vh.bzj = (TextView) view.findViewById(R.id.item_wtd_tv_bzj);
			vh.tvwtl = (TextView) view.findViewById(R.id.item_wtd_tv_wtl_tv);
			vh.tvcjl = (TextView) view.findViewById(R.id.item_wtd_tv_cjl_tv);
			vh.tvwtj = (TextView) view.findViewById(R.id.item_wtd_tv_wtprice_tv);
			vh.tvbzj = (TextView) view.findViewById(R.id.item_wtd_tv_bzj_tv);
			vh.isau = (TextView) view.findViewById(R.id.item_wtd_tv_isau);
			vh.dir = (ImageView) view.findViewById(R.id.item_wtd_img_dir);
			vh.img = (ImageView) view.findViewById(R.id.item_wtd_img_lei);
			vh.rl = (LinearLayout) view.findViewById(R.id.rl4);
			vh.llwtd = (LinearLayout) view.findViewById(R.id.wtds_rel);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		
		//夜间模式设置
  		if(PreferenceHelper.SavaModel(mContext).equals("night")){
  			// Night colours are applied on each bind when the saved mode is "night". In other
  			// modes the colours from the layout stay.
  			vh.llwtd.setBackgroundResource(R.drawable.item_order_night);
  			vh.tvbzj.setTextColor(mContext.getResources().getColor(R.color.blackae));
  			vh.tvwtl.setTextColor(mContext.getResources().getColor(R.color.blackae));
  			vh.tvcjl.setTextColor(mContext.getResources().getColor(R.color.blackae));
  			vh.tvwtj.setTextColor(mContext.getResources().getColor(R.color.blackae));
  			vh.name.setTextColor(mContext.getResources().getColor(R.color.blackae));
  			
  			vh.wtl.setTextColor(mContext.getResources().getColor(R.color.black83));
  			vh.wtj.setTextColor(mContext.getResources().getColor(R.color.black83));
  			vh.cjl.setTextColor(mContext.getResources().getColor(R.color.black83));
  			vh.bzj.setTextColor(mContext.getResources().getColor(R.color.black83));
  			
  			vh.time.setTextColor(mContext.getResources().getColor(R.color.black59));
  			vh.isau.setTextColor(mContext.getResources().getColor(R.color.black98));
  		}

		vh.name.setText(list.get(i).getItemName());
		vh.time.setText(StringUtils.getDate(list.get(i).getDate()));
		vh.wtl.setText(list.get(i).getAmount());
		vh.cjl.setText(list.get(i).getTurnoverVolume());
		vh.wtj.setText(list.get(i).getPlanPrice());
		vh.isau.setText(list.get(i).getStatusDesc());
		vh.bzj.setText(list.get(i).getDepositMoney() + "");

		// Plan type "0" gets the zanybzj deposit label and every other type gets yukoubzj;
		// showdialog makes the same choice for the dialog label.
		if(list.get(i).getType().equals("0")){
			vh.tvbzj.setText(mContext.getResources().getString(R.string.zanybzj));
		}else {
			vh.tvbzj.setText(mContext.getResources().getString(R.string.yukoubzj));
		}
		
		// Direction "U" shows the chicang_zhang_1 image. Any other value, including an empty
		// string, shows chicang_die_1.
		if (list.get(i).getDir().equals("U")) {
			vh.dir.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.chicang_zhang_1));
		} else {
			vh.dir.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.chicang_die_1));
		}
		//状态为1时显示撤单按钮
		if (list.get(i).getStatus() == 1) {
			if(PreferenceHelper.SavaModel(mContext).equals("night")){
				vh.isau.setBackgroundResource(R.drawable.chedan_img_selector_night);
			}else{
				vh.isau.setBackgroundResource(R.drawable.chedan_img_selector);
			}
			vh.rl.setVisibility(View.VISIBLE);
			// The status text is cleared so that the selector background alone acts as the revoke
			// button.
			vh.isau.setText("");
		} else {
			// For any status other than 1, the background becomes transparent (colour 0) and the
			// plan's status description stays visible.
			vh.isau.setBackgroundColor(0);
		}

		// A new listener is set on every bind so that a recycled row acts on the plan at its
		// current position i.
		vh.isau.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The status is checked again at tap time, so once a successful revoke has set it
                // to 0, tapping no longer opens the dialog.
                if ( list.get(i).getStatus() == 1) {
                	showdialog(i);
				}
			}
		});
		return view;
	}
	
	/**
	 * 撤单弹出对话框
	 */
	private void showdialog(final int i) {
		// A new Dialog is built on every call and stored in dialog, which both the cancel and the
		// OK listeners dismiss.
		dialog = new Dialog(mContext, R.style.Theme_Light_Dialog1);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.weituo_pop, null);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tv_price = (TextView) contentView.findViewById(R.id.weituo_pop_tv_price);
		tv_name = (TextView) contentView.findViewById(R.id.weituo_pop_tv_name);
		tv_count = (TextView) contentView.findViewById(R.id.weituo_pop_tv_count);
		tv_bzj = (TextView) contentView.findViewById(R.id.weituo_pop_tv_bzj);
		tv_bzj_text = (TextView) contentView.findViewById(R.id.weituo_pop_bzj);

		if(list.get(i).getType().equals("0")){
			tv_bzj_text.setText(mContext.getResources().getString(R.string.zanybzj));
		}else {
			tv_bzj_text.setText(mContext.getResources().getString(R.string.yukoubzj));
		}
		
		tv_canle = (TextView) contentView.findViewById(R.id.weituo_pop_tv_canle);
		tv_ok = (TextView) contentView.findViewById(R.id.weituo_pop_tv_ok);
		
		dialog.setContentView(contentView);
		dialog.show();
		
		tv_price.setText(list.get(i).getPlanPrice());
		tv_bzj.setText(list.get(i).getDepositMoney() + "");
		tv_name.setText(list.get(i).getItemName());
		tv_count.setText(list.get(i).getAmount());
		
		tv_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first. Then the revoke request starts with the plan's
				// order id and the row index that updateUI later writes back to.
				dialog.dismiss();
				new SetRevokePlan(mContext,list.get(i).getOrderid(),i).execute();
			}
		});
	}

	/**
	 * Wraps a key and a value as one form parameter for the list built in doTask.
	 */
	public NameValuePair getValue(String s, String value) {
		return new BasicNameValuePair(s, value);
	}
	
	/**
	 * 设置撤单信息请求
	 */
	class SetRevokePlan extends HandlerHelp{
		String planId;
        /**
         * This is the row index at the time of the tap, and updateUI changes the plan at this
         * index.
         */
        int position;
		RespMsg respMsg;
		public SetRevokePlan(Context context,String _planId,int positon) {
			super(context);
			this.planId=_planId;
            this.position=positon;
		}
		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
            
		}
	
		@Override
		public void doTask(Message msg) throws Exception {
			// Builds the form from two parameters, ts from StringUtils.setDateTime and planId, and
			// asks BaseService for a RespMsg. Type 2 is passed to the RequestEntity unchanged.
			List<NameValuePair> listOrders = new ArrayList<NameValuePair>();
			listOrders.add(getValue("ts", StringUtils.setDateTime()));
			listOrders.add(getValue("planId", planId));
			RequestEntity entity=new RequestEntity();
		    entity.setContext(mContext);
		    entity.setList(listOrders);
		    entity.setEntity(RespMsg.class);
		    entity.setType(2);
		    entity.setUrl("http://trade.example/chsea_app/appClient/revokePlan");
			respMsg = (RespMsg) BaseService.getData(entity);
		}

		@Override
		public void updateUI() {
			// A null reply does nothing: no toast is shown and no row changes.
			if (respMsg != null) {
				// Result code "0" means success. The plan gets status 0 and a fixed status text,
				// and notifyDataSetChanged rebuilds the rows so the revoke button goes away.
				// Success and failure both show the server's message as a toast.
				if (respMsg.getResultCode().equals("0")) {
					list.get(position).setStatus(0);
					list.get(position).setStatusDesc("已撤销");
					notifyDataSetChanged();
					ActivityUtil.showToast(mContext, respMsg.getMsg());
				   }else
				    {
					    ActivityUtil.showToast(mContext, respMsg.getMsg());
				    }
			 }
		      }
		}

	/**
	 * Holds one row's views so that getView looks them up once per inflated row. tvwtl, tvcjl and
	 * tvwtj are only recoloured for night mode, while tvbzj also gets the deposit label text.
	 */
	class ViewHolder {

		TextView name;
		TextView time;
		TextView wtl;
		TextView cjl;
		TextView wtj;
		TextView bzj;
		
		TextView tvwtl;
		TextView tvcjl;
		TextView tvwtj;
		TextView tvbzj;
		TextView isau;

		ImageView dir;
		ImageView img;

		LinearLayout rl;
		LinearLayout llwtd;
	}
}
