/*
 * Lists items the user can add to or remove from the selection, with each row's button set from
 * the "Itemid" preferences, where "-" means selected. Tapping the button flips its label and icon,
 * then either stores "-" and adds the item via ZixuanManager with the current time, or stores "+"
 * and deletes it via DataHelper. Both paths broadcast "updateFrag" and "update". The row count
 * comes from counts, not from the list's size.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;

import java.util.List;

public class ZixuanWeiAdapater extends BaseAdapter {

	Context mContext;
	List<WeiBean> list;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Set to list.size() only at construction; getCount returns this, so after the list grows or
	 * shrinks the caller must call setCounts or rows will be cut off or overrun.
	 */
	int counts;
	/**
	 * When false, getView does not set the add/delete label or icon, so a recycled view keeps
	 * whatever it showed before.
	 */
	boolean flag;

	public ZixuanWeiAdapater(Context mContext, List<WeiBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		sp = mContext.getSharedPreferences("Itemid", Context.MODE_PRIVATE);
		editor = sp.edit();
		counts = list.size();
		flag = true;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	@Override
	public int getCount() {
		return getCounts();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zixuan_wei, null);
			vh.name = (TextView) convertView
					.findViewById(R.id.item_zixuan_wei_tv_name);
			vh.price = (TextView) convertView
					.findViewById(R.id.item_zixuan_wei_tv_price);
			vh.rata = (TextView) convertView
					.findViewById(R.id.item_zixuan_wei_tv_rata);
			vh.rl = (RelativeLayout) convertView
					.findViewById(R.id.item_zixuan_wei_tvrl);
			vh.addimg = (ImageView) convertView
					.findViewById(R.id.item_zixuan_wei_img_addimg);
			vh.tvadd = (TextView) convertView.findViewById(R.id.ttttt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(list.get(position).getName());
		vh.price.setText(list.get(position).getBuyprice() + "元/手");
		// Shows the raw getMinFloat value with no formatting.
		vh.rata.setText(list.get(position).getMinFloat()+"");

		if (PreferenceHelper.SavaModel(mContext).equals("night")) {
			vh.rl.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
			vh.name.setTextColor(mContext.getResources().getColor(R.color.blackae));
			vh.price.setTextColor(mContext.getResources().getColor(R.color.blackae));
			vh.rata.setTextColor(mContext.getResources().getColor(R.color.blackae));
		}
			
		// Any stored value other than "-", including a missing key, shows the add state.
		if (flag) {
			// "-" marks an item that is already in the selection
			if (sp.getString(list.get(position).getItemId(), "")
					.equals("-")) {
				vh.addimg.setImageResource(R.drawable.zixuan_del_1);
				vh.tvadd.setText("删除");
			} else {
				vh.addimg.setImageResource(R.drawable.zixuan_add_1);
				vh.tvadd.setText("添加");
			}
		}

		// Copied to a final local so the click listener can reach this row's views.
		final ViewHolder holder = vh;
		vh.addimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle reads the label currently shown, not the stored preference, so a
				// label left stale while flag is false decides what the tap does.
				if (holder.tvadd.getText().equals("添加")) {
					holder.tvadd.setText("删除");
					holder.addimg.setImageResource(R.drawable.zixuan_del_1);
					editor.putString(list.get(position).getItemId(), "-");
					editor.commit();
					ZixuanManager.getInstance().addWeiBean(
							list.get(position),
							mContext, StringUtils.getcurtime());
				} else {
					holder.tvadd.setText("添加");
					holder.addimg.setImageResource(R.drawable.zixuan_add_1);
					editor.putString(list.get(position).getItemId(), "+");
					editor.commit();
					DataHelper.getDataHelper().delete(
							list.get(position).getItemId());
				}
				Intent in = new Intent("updateFrag");
				mContext.sendBroadcast(in);
				Intent in1 = new Intent("update");
				mContext.sendBroadcast(in1);
				Log.e("TAG---", "TAG------WEI");

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView price;
		TextView rata;
		RelativeLayout rl;
		ImageView addimg;
		TextView tvadd;
	}

}
