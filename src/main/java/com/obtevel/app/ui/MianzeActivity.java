/*
 * Static disclaimer screen that inflates its layout and sets the title "免责条款" on top of the
 * BaseActivity setup.
 */
package com.obtevel.app.ui;

import android.os.Bundle;

import com.belririx.app.ui.R;
import com.obtevel.app.base.BaseActivity;

public class MianzeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianze);
		setTitle("免责条款");
	}

}
