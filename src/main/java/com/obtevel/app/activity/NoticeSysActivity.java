/*
 * Lists the locally stored notices whose type is "notice_sys". onCreate binds the layout, applies
 * night colours when the saved mode is "night", then keeps only the matching rows from DataHelper
 * and hands them to a NoticeDealAdapter.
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

public class NoticeSysActivity extends BaseActivity{
	Context mContext;
	String notice;
	private ListView lv;
	NoticeDealAdapter adapter;
	List<NoticeBean> list=new ArrayList<NoticeBean>();
	 /**
	  * Holds only the "notice_sys" rows; initDate appends to it, and only onCreate calls initDate,
	  * so it is filled once per activity instance.
	  */
	 private List<NoticeBean> list_sys = new ArrayList<NoticeBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_sys);
		setTitle("系统提醒");
		mContext=this;
		initView();
		initDate();
	}
	
	private void initView(){
		lv=(ListView) findViewById(R.id.notice_sys_lv);
		// Night colours apply only when the stored mode string equals "night"; any other value
		// keeps the layout defaults.
		if (PreferenceHelper.SavaModel(NoticeSysActivity.this).equals("night")) {
			initModel();
		}
	}
	
	/**
	 * 夜间模式
	 */
	private void initModel(){
		LinearLayout lin= (LinearLayout) findViewById(R.id.noticesys);
		lin.setBackgroundColor(getResources().getColor(R.color.blck30));
		lv.setBackgroundColor(getResources().getColor(R.color.blck30));

	}

	
	private void initDate(){
		 list = DataHelper.getDataHelper().getNoticeData();
	        // With a null or empty result no adapter is set, so the list view stays blank.
	        if (list!=null&&list.size()>0) {
	        	 for (int i = 0; i < list.size(); i++) {
	        		 // For stored rows typed "notice_sys", "notice_deal", "notice_sys", two
	        		 // entries are kept, in their stored order.
	        		 if (list.get(i).getType().equals("notice_sys")) {
						list_sys.add(list.get(i));
					 }
	        	 }
	        	 adapter=new NoticeDealAdapter(list_sys,mContext);
				 lv.setAdapter(adapter);
	        }
	}
	

}
