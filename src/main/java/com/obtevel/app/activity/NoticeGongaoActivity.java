/*
 * Announcement list: it loads every stored notice through DataHelper, keeps only those typed
 * "notice_gg" and shows them with the same NoticeDealAdapter that the trade reminder screen uses.
 */
package com.obtevel.app.activity;

import android.content.Context;
import android.os.Bundle;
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

//公告提醒；
public class NoticeGongaoActivity extends BaseActivity{
	private ListView lv;
	List<NoticeBean> list=new ArrayList<NoticeBean>();
	private List<NoticeBean> list_gg=new ArrayList<NoticeBean>();
	NoticeDealAdapter adapter;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_gonggao);
		setTitle("公告提醒");
		mContext=this;
		initView();
		initDate();
	}
	private void initView() {
		lv=(ListView)findViewById(R.id.notice_gonggao_lv);
		// Night mode gives the container and the list a dark background.
		if(PreferenceHelper.SavaModel(this).equals("night")){
			initModel();
		}
	}
	private void initModel() {
		LinearLayout lin=(LinearLayout)findViewById(R.id.noticegongg);
		lin.setBackgroundColor(getResources().getColor(R.color.blck30));
		lv.setBackgroundColor(getResources().getColor(R.color.blck30));
		
	}
	private void initDate() {
		list=DataHelper.getDataHelper().getNoticeData();
		// A null or empty store result leaves the list without an adapter.
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				// Exact, case-sensitive match; "notice_deal" entries belong to NoticeDealActivity.
				if(list.get(i).getType().equals("notice_gg")){
					list_gg.add(list.get(i));
				}
			}
			// Bound even when nothing matched, which shows an empty list.
			adapter=new NoticeDealAdapter(list_gg, mContext);
			lv.setAdapter(adapter);
		}
	}
}
