/*
 * Lists tickets usable on an order, showing each one by its face value. A null list is treated as
 * empty.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.AccountInfo;

import java.util.List;

/**
 * 下单时可用的抵用券列表：每行显示券的面值
 */
public class TicketAdapter extends BaseAdapter {

	private List<AccountInfo.Tickets> list;
	private Context mContext;

	public TicketAdapter(List<AccountInfo.Tickets> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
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
		// The root of pop_ticket_item must be a TextView because the row is cast to one directly.
		// The value is already a String and is shown without formatting.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_ticket_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getValue());
		return convertView;
	}

}
