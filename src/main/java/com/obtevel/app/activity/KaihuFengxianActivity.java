/*
 * Shows a fixed screen: onCreate inflates a static layout and sets the title, with no data loading
 * or user input.
 */
package com.obtevel.app.activity;

import android.os.Bundle;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;

/**
 * 开户风险提示：开户最后一步显示的静态说明
 */
public class KaihuFengxianActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaihu_fengxian);
		setTitle("开户风险提示");
	}
}
