/*
 * Supplies banner images to an adapter view, either as a finite list or as an endless one when
 * infinite loop is on. Every position is reduced modulo the number of resource ids, so position 7
 * with 3 images maps to image 1. The resource-id list sets the count. A URL at the same index,
 * when there is one, is loaded with Glide and the resource shown as its placeholder.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 轮播图适配器：图片取本地资源 id（有网址时按网址加载）；无限循环时数量极大，位置对张数取模
 */
public class BannerAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> imageIdList;
	private List<String> imageUrlList;
	private boolean isInfiniteLoop;

	public BannerAdapter(List<Integer> imageIdList, List<String> imageUrlList, Context context) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.imageUrlList = imageUrlList;
	}

	/**
	 * Returns this so the call can be chained after the constructor; until it is called, the loop
	 * flag is false.
	 */
	public BannerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * imageIdList must hold at least one id, since the size is used as the modulus.
	 */
	private int getPosition(int position) {
		return position % imageIdList.size();
	}

	@Override
	public int getCount() {
		// In loop mode the count is Integer.MAX_VALUE, so the user can scroll a very long way in
		// either direction and getPosition wraps the index back into range.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageIdList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getPosition(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled ImageView is reused; any other convertView is ignored and a new ImageView
		// is built.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A URL is used only when the URL list reaches that index. If the URL list is shorter than
		// the id list, the remaining positions fall back to the local resource.
		if (imageUrlList != null && imageUrlList.size() > getPosition(position)) {
			Glide.with(context).load(imageUrlList.get(getPosition(position))).placeholder(imageIdList.get(getPosition(position)))
					.into(imageView);
		} else {
			imageView.setImageResource(imageIdList.get(getPosition(position)));
		}
		return imageView;
	}
}
