/*
 * Trade reminder list: initDate loads every stored notice through DataHelper, keeps those whose
 * type is "notice_deal" and shows them with NoticeDealAdapter. If the store returns null or no
 * notices, no adapter is set and the list stays empty.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.NoticeDealAdapter;
import com.obtevel.app.base.BaseActivity;
import com.obtevel.app.beans.NoticeBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

//交易提醒；
public class NoticeDealActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Replaced by the DataHelper result in initDate; list_deal holds only the filtered subset.
	 */
	List<NoticeBean> list = new ArrayList<NoticeBean>();
	private List<NoticeBean> list_deal = new ArrayList<NoticeBean>();
	NoticeDealAdapter adapter;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_deal);
		setTitle("交易提醒");
		mContext = this;
		initView();
		initDate();
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.notice_deal_lv);
		// Night mode gives the container and the list a dark background.
		if (PreferenceHelper.SavaModel(this).equals("night")) {
			initModel();
		}
	}

	private void initModel() {
		LinearLayout lin = (LinearLayout) findViewById(R.id.noticedeal);
		lin.setBackgroundColor(getResources().getColor(R.color.blck30));
		lv.setBackgroundColor(getResources().getColor(R.color.blck30));

	}

	private void initDate() {
		list = DataHelper.getDataHelper().getNoticeData();
		if (list != null && list.size() > 0) {
			// Logs only the first notice's content and type.
			Log.e("list", "list=" + list.get(0).getContent());
			Log.e("list", "list=" + list.get(0).getType());
			for (int i = 0; i < list.size(); i++) {
				// Exact, case-sensitive match on the type; notices typed "notice_gg" are left to
				// NoticeGongaoActivity.
				if (list.get(i).getType().equals("notice_deal"))
					list_deal.add(list.get(i));
			}
			Log.e("listdeal", "list_Deal=" + list_deal.size());
			// Bound even when no notice matched, which shows an empty list.
			adapter = new NoticeDealAdapter(list_deal, mContext);
			lv.setAdapter(adapter);
		}
	}

}
