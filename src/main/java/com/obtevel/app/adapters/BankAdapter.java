/*
 * Adapts a list of bank cards for a list view, one row per card. Each row reads bank and cardEnd4
 * and shows them as one label. The list is kept by reference and not copied, so changes to it
 * appear only after the owner notifies the adapter.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.Cards;

import java.util.List;

/**
 * 充值/提现选卡弹窗的银行卡列表，每行显示 银行(卡号后四位)
 */
public class BankAdapter extends BaseAdapter {
	/**
	 * Package-private so BlankAdapter can read the same list and context.
	 */
	Context mContext;
	List<Cards.CardList> list;

	public BankAdapter(Context context, List<Cards.CardList> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			// Inflating with attachToRoot false keeps the parent's layout params without adding
			// the row, and a recycled convertView skips inflation entirely.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trcash_bank, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_trcash_name);
		// A bank of "X" with cardEnd4 "1234" shows as "X(1234)".
		name.setText(list.get(position).getBank() + "(" + list.get(position).getCardEnd4() + ")");
		return convertView;
	}
}
