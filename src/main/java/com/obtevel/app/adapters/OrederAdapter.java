/*
 * Lists orders, each row showing a direction image, a type image, the item name, price, total
 * value, hand count with 手, a float value coloured by its sign, and a day count with 日. Rows are
 * inflated once with their views cached in a ViewHolder tag, and night-mode colours are applied
 * only at that inflation. Each bind installs a click listener that starts PingOrderActivity with
 * the order's id and the order object as extras.
 */
package com.obtevel.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.DealDetails;
import com.obtevel.app.ui.PingOrderActivity;
import com.obtevel.app.utils.PreferenceHelper;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrederAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Order data; getCount reads its size directly, so it must not be null.
	 */
	private List<DealDetails.Orders> list ;

	public OrederAdapter(Context mContext, List<DealDetails.Orders> list)

	{
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
			vh.img1 = (ImageView) convertView.findViewById(R.id.item_order_img_1);
			vh.img2 = (ImageView) convertView.findViewById(R.id.item_order_img_2);
			vh.name = (TextView) convertView.findViewById(R.id.item_order_tv_name);
			vh.price = (TextView) convertView.findViewById(R.id.item_order_tv_price);
			vh.time = (TextView) convertView.findViewById(R.id.item_order_tv_time);
			vh.cashnum = (TextView) convertView.findViewById(R.id.item_order_tv_cashnum);
			vh.countnum = (TextView) convertView.findViewById(R.id.item_order_tv_countnum);
			vh.ratanum = (TextView) convertView.findViewById(R.id.item_order_tv_ratanum);
			vh.ll_bg = (LinearLayout)convertView.findViewById(R.id.item_ll_bg);
			vh.text5 = (TextView) convertView.findViewById(R.id.textView5);
			vh.text6 = (TextView) convertView.findViewById(R.id.textView7);
			vh.text7 = (TextView) convertView.findViewById(R.id.textView9);
			vh.text8 = (TextView) convertView.findViewById(R.id.textView11);
			// Checked only when a row is first inflated, so a recycled row keeps the colours it
			// got then.
			if (PreferenceHelper.SavaModel(mContext).equals("night")) {
				vh.ll_bg.setBackgroundResource(R.drawable.item_order_night);
				vh.name.setTextColor(mContext.getResources().getColor(R.color.blackae));
				vh.text5.setTextColor(mContext.getResources().getColor(R.color.blackae));
				vh.text6.setTextColor(mContext.getResources().getColor(R.color.blackae));
				vh.text7.setTextColor(mContext.getResources().getColor(R.color.blackae));
				vh.text8.setTextColor(mContext.getResources().getColor(R.color.blackae));
				vh.time.setTextColor(mContext.getResources().getColor(R.color.black59));
				vh.price.setTextColor(mContext.getResources().getColor(R.color.black83));
				vh.cashnum.setTextColor(mContext.getResources().getColor(R.color.black83));
				vh.countnum.setTextColor(mContext.getResources().getColor(R.color.black83));
				vh.ratanum.setTextColor(mContext.getResources().getColor(R.color.black83));
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Direction "U" selects chicang_zhang_1; every other value, including lowercase "u",
		// selects chicang_die_1. getDir() must be non-null.
		if (list.get(position).getDir().equals("U"))
		{
			vh.img1.setBackgroundResource(R.drawable.chicang_zhang_1);
		}else {
			vh.img1.setBackgroundResource(R.drawable.chicang_die_1);
		}
		// Type 0 picks img_dz; any other number picks img_wei.
		if (list.get(position).getType() == 0) {
			vh.img2.setBackgroundResource(R.drawable.img_dz);}else {
			vh.img2.setBackgroundResource(R.drawable.img_wei);}
		vh.name.setText(list.get(position).getItemName());
		vh.price.setText(list.get(position).getPrice());
		vh.cashnum.setText(list.get(position).getTotalValue());
		vh.countnum.setText(list.get(position).getHandCount() + "手");
		// Only a strictly positive value is red; zero and negatives are green, so 0.0 shows green.
		// The text set below is the value's plain string form, e.g. 1.5 becomes "1.5".
		if (list.get(position).getFloatValue().floatValue() > 0) {
			vh.ratanum.setTextColor(mContext.getResources().getColor(R.color.redfd));
		} else {
			vh.ratanum.setTextColor(mContext.getResources().getColor(R.color.green59));
		}
		vh.ratanum.setText("" + list.get(position).getFloatValue());
		vh.time.setText(list.get(position).getDay() + "日");
		// A new listener replaces the previous one on every bind, so a recycled row always opens
		// the order at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到评仓页面
				Intent intent = new Intent(mContext, PingOrderActivity.class);
				intent.putExtra("orderId", list.get(position).getOrderid());
				// The order is cast to Serializable, so DealDetails.Orders must implement it or
				// the click throws ClassCastException.
				intent.putExtra("Orders", (Serializable) list.get(position));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img1;
		ImageView img2;
		LinearLayout ll_bg;
		TextView name;
		TextView price;
		TextView ratanum;
		TextView cashnum;
		TextView time;
		TextView countnum;
		TextView text5;
		TextView text6;
		TextView text7;
		TextView text8;
	}

}
