/*
 * Extends the bank card list so that the row whose bindid equals the one given at construction
 * shows its marker image, and every other row hides it.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.Cards;

import java.util.List;

/**
 * 银行卡列表（可删除）：标出上次选中的卡，每行带一个默认隐藏的“删除”(item_trcash_sc)
 */
public class BlankAdapter extends BankAdapter {
	String bindid;// 上次选中的卡

	public BlankAdapter(Context context, List<Cards.CardList> list, String bindid) {
		super(context, list);
		this.bindid = bindid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// A null bindid marks no row. INVISIBLE, unlike GONE, keeps the image's space, so marked
		// and unmarked rows stay aligned.
		boolean chosen = bindid != null && bindid.equals(list.get(position).getBindid());
		v.findViewById(R.id.item_trcash_img).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
