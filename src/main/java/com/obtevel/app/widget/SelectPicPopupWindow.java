package com.obtevel.app.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belririx.app.ui.R;

/**
 * 底部弹出的选图菜单：拍照(item_details_1)、从相册选择(item_details_2)、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
		menuView.findViewById(R.id.item_details_1).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.item_details_2).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.pop_select_pic_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.MyPopStyleBottom);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
