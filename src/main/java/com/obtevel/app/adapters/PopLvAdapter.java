/*
 * Shows each contract item's name as one row in a pop-up list. A null list counts as empty, so the
 * adapter can be attached before the data arrives.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.ItemListResponse;

import java.util.List;

/**
 * 合约选择弹框的列表：每行显示一个合约的名称
 */
public class PopLvAdapter extends BaseAdapter {

	private List<ItemListResponse.Categories.ItemList> list;
	private Context mContext;

	public PopLvAdapter(List<ItemListResponse.Categories.ItemList> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Returning 0 for null means getItem and getView are never called against a missing list.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a new row only when there is no recycled view; the name is then set again
			// on every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_lv_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.pop_lv_tv);
		tv.setText(list.get(position).getName());
		return convertView;
	}

}
