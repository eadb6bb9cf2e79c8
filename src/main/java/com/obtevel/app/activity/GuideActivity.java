/*
 * Shows a full-screen, three-page image tutorial and leaves it for MainActivity either when the
 * last page is tapped or when the user drags past the last page. viewInit fills listview with
 * ImageViews before the adapter is built from that list, and tapping an earlier page moves to the
 * next one. onPageScrollStateChanged and onPageScrolled share the dragOnLastPage flag to detect
 * the drag past the end.
 */
package com.obtevel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belririx.app.ui.R;
import com.obtevel.app.adapters.GuideViewPagerAdapter;
import com.obtevel.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private int imglist[] = { R.drawable.img_guider1,
			R.drawable.img_guider2, R.drawable.img_guider3 };
	private List<View> listview = new ArrayList<View>();
	private boolean dragOnLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// requestFeature must come before setContentView, otherwise the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		viewInit();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new GuideViewPagerAdapter(listview));
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 keeps every page attached, so no ImageView is torn down while swiping.
		viewPager.setOffscreenPageLimit(imglist.length);
	}

	private void viewInit() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		PagerOnClick po = new PagerOnClick();
		for (int i = 0; i < imglist.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(imglist[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(lp);
			// The tag is the page index that PagerOnClick reads to move to index + 1.
			iv.setTag(Integer.valueOf(i));
			iv.setOnClickListener(po);
			listview.add(iv);
		}
		
		final View vp = listview.get(listview.size() - 1);
		// This replaces PagerOnClick on the last page, so tapping it leaves instead of advancing.
		vp.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Made unclickable first so a quick second tap cannot start MainActivity twice.
				vp.setClickable(false);
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				finish();	
			}
		});
		
			
	}

	class PagerOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setCurrentItem(((Integer) v.getTag()).intValue() + 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Recomputed on every state change, so the flag is true only while a drag that began on
		// the last page is in progress.
		dragOnLastPage = state == ViewPager.SCROLL_STATE_DRAGGING
				&& viewPager.getCurrentItem() == listview.size() - 1;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// On the last page (index 2) a drag toward a next page cannot move it, so onPageScrolled
		// keeps reporting position 2 with offset 0. With the flag set, this counts as a swipe past
		// the end. Clearing the flag stops repeated launches.
		if (dragOnLastPage && position == listview.size() -1 && positionOffset == 0f){
			// 在最后一页滑动的时候
			// 跳转
			dragOnLastPage = false;
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
			finish();			
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	private void setCurrentItem(int item) {
		// From PagerOnClick the largest value is 2, because only pages 0 and 1 keep that listener.
		if (item >= 0 && item <= listview.size()) {
			viewPager.setCurrentItem(item);
		}
	}
}
