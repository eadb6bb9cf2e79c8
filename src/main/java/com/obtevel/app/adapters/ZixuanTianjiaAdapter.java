/*
 * Shows the user's selected items in a grid with two row layouts, chosen by each bean's goodstype.
 * Type 0 rows show name, buy price and a percent rate; type 1 rows show ratio × quoted price, a
 * change value and a rate. The three quote lists (listrata, listfloat, listprice) are read by the
 * same index as listinfo, and each bind matches item codes against listinfo to pick that item's
 * values. Deleting a row writes "+" for its id to the "Itemid" preferences that ZixuanWeiAdapater
 * also reads, deletes it through DataHelper, removes it from the shared list, refreshes the given
 * sibling adapter and this one, then broadcasts "updateFrag" and "update".
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ZixuanTianjiaAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list is changed in place when a row is deleted, so the caller sees the removal
	 * too.
	 */
	private List<GridViewBean> list;

	/**
	 * Only notified after a type 0 delete; adapter_da is only notified after a type 1 delete.
	 */
	ZixuanWeiAdapater adapter_wei;
	ZixuanDaAdapter adapter_da;
	/**
	 * Opened on the "Itemid" file, the same one ZixuanWeiAdapater uses, where "-" marks an id as
	 * selected and "+" as not selected.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Quote lists are indexed like this one: listrata.get(j) belongs to listinfo.get(j), so each
	 * quote list must be at least as long as listinfo once a code matches.
	 */
	private List<ItemListResponse.Categories> listinfo;

	List<Float> listrata;

	/**
	 * Per-bind scratch lists, rebuilt in getView to run parallel to list so that get(position)
	 * gives the current row's quote.
	 */
	List<Float> ratalist;

	List<Float> listfloat;

	List<Float> listprice;

	List<Float> floatvalue;

	List<Float> price;

	LayoutInflater inflate;

	public ZixuanTianjiaAdapter(Context mContext, List<GridViewBean> list,
			ZixuanWeiAdapater adapter_wei, ZixuanDaAdapter adapter_da,
			List<Float> listrata, List<Float> listfloat,
			List<Float> listprice, List<ItemListResponse.Categories> listinfo) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.adapter_wei = adapter_wei;
		this.adapter_da = adapter_da;
		this.listinfo = listinfo;
		this.listrata = listrata;
		this.listfloat = listfloat;
		this.listprice = listprice;
		ratalist = new ArrayList<Float>();
		floatvalue = new ArrayList<Float>();
		price = new ArrayList<Float>();
		sp = mContext.getSharedPreferences("Itemid", Context.MODE_PRIVATE);
		editor = sp.edit();
		inflate = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must match the number of values getItemViewType returns (0 and 1), so recycled views always
	 * come back with a holder of the right class.
	 */
	final int VIEW_COUNT = 2;
	final int TYPE_1 = 1;
	final int TYPE_0 = 0;

	/**
	 * goodstype 0 maps to type 0, 1 to type 1, and any other value to 0. getView binds only types
	 * 0 and 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int p = list.get(position).getGoodstype();
		int type = 0;
		if (p == 0) {
			type = 0;
		} else if (p == 1) {
			type = 1;
		} else {
			type = 0;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type is set; the other stays null and is never touched.
		ViewHolder1 vh1 = null;
		ViewHolder2 vh2 = null;
		int type = getItemViewType(position);
		// A recycled convertView is always of this position's type because getItemViewType and
		// getViewTypeCount are overridden, so casting its tag is valid.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_dt_gridview, null);
				vh2 = new ViewHolder2();
				vh2.name = (TextView) convertView
						.findViewById(R.id.item_wei_name);
				vh2.bodong = (TextView) convertView
						.findViewById(R.id.item_wei_rate);
				vh2.price = (TextView) convertView
						.findViewById(R.id.item_wei_price);
				vh2.rl = (RelativeLayout) convertView.findViewById(R.id.rel);
				vh2.img_delete = (ImageView) convertView
						.findViewById(R.id.item_wei_delete);
				vh2.img_type = (ImageView) convertView
						.findViewById(R.id.item_wei_imgtype);
				convertView.setTag(vh2);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_gridview, null);
				vh1 = new ViewHolder1();
				vh1.vh1_name = (TextView) convertView
						.findViewById(R.id.item_gd_name);
				vh1.vh1_price = (TextView) convertView
						.findViewById(R.id.item_gd_price);
				vh1.vh1_floatvalue = (TextView) convertView
						.findViewById(R.id.item_gd_fv);
				vh1.vh1_rate = (TextView) convertView
						.findViewById(R.id.item_gd_rate);
				vh1.vh1_delete = (ImageView) convertView
						.findViewById(R.id.item_gd_delete);
				vh1.vh1_rl = (RelativeLayout) convertView
						.findViewById(R.id.item_dagridview_rel);
				convertView.setTag(vh1);
				break;
			}
		} else {
			switch (type) {
			case 0:
				vh2 = (ViewHolder2) convertView.getTag();
				break;
			case 1:
				vh1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0:
			vh2.name.setText(list.get(position).getName());
			if (PreferenceHelper.SavaModel(mContext).equals("night")){
				vh2.rl.setBackgroundColor(mContext.getResources().getColor(
						R.color.black2b));
				vh2.name.setTextColor(mContext.getResources().getColor(
						R.color.whitea2));
				vh2.img_type.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.img_dazong_night));
			}
			else{
				vh2.rl.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
				vh2.name.setTextColor(mContext.getResources().getColor(
						R.color.black59));
				vh2.img_type.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.img_dz));
			}
				
			// The bean's own rate sets a first colour; a matched quote further down can replace
			// it.
			if (list.get(position).getFloatRate() > 0) {
				vh2.bodong.setTextColor(mContext.getResources().getColor(
						R.color.redfe6a));
			} else {
				vh2.bodong.setTextColor(mContext.getResources().getColor(
						R.color.greencd21));

			}

			// With no quote data, the text is the default string and the colour from the bean's
			// rate stays.
			if (listrata == null || listrata.size() == 0) {
				vh2.bodong.setText(mContext.getResources().getString(
						R.string.default_text));
			} else {
				// collect the rates of the listed items by matching their codes
				ratalist.clear();
				// Matches every row, not only this one, in n × m steps for n rows and m codes. If
				// several listinfo entries share a code the last match wins; no match leaves null,
				// which shows the default text.
				for (int i = 0; i < list.size(); i++) {
					Float r = null;
					for (int j = 0; j < listinfo.size(); j++) {
						if (listinfo.get(j).getCode()
								.equals(list.get(i).getCode())) {
							r = listrata.get(j);
						}
					}
					ratalist.add(r);
				}
				if (ratalist.size() == 0 || ratalist == null) {
					vh2.bodong.setText(mContext.getResources().getString(
							R.string.default_text));
				} else {
					if (ratalist.get(position) == null) {
						vh2.bodong.setText(mContext.getResources().getString(
								R.string.default_text));
					} else {
						// A rate of exactly 0 changes no colour here, so the colour
						// set from getFloatRate above stays.
						if (ratalist.get(position) > 0.f) {
							vh2.bodong.setTextColor(mContext.getResources()
									.getColor(R.color.redfe6a));
							// Only type 0 rows put "+" in front of a positive rate; type 1 rows
							// show it without a sign.
							vh2.bodong.setText("+"
									+ StringUtils.toFloats(ratalist
											.get(position)) + "%");
						} else if (ratalist.get(position) < 0.f) {
							vh2.bodong.setTextColor(mContext.getResources()
									.getColor(R.color.greencd21));
							vh2.bodong.setText(StringUtils.toFloats(ratalist
									.get(position)) + "%");
						} else {
							vh2.bodong.setText(StringUtils.toFloats(ratalist
									.get(position)) + "%");
						}
					}
				}
			}

			vh2.price.setText(list.get(position).getItemBuyprice() + "元/手");

			vh2.img_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writing "+" makes ZixuanWeiAdapater show this item as addable again the next
					// time it binds.
					editor.putString(list.get(position).getItemId(), "+");
					editor.commit();
					DataHelper.getDataHelper().delete(
							list.get(position).getItemId());
					// Removing shifts every later row down by one; notifyDataSetChanged rebinds
					// them so their listeners capture the new positions.
					list.remove(position);
					adapter_wei.notifyDataSetChanged();
					notifyDataSetChanged();
					// Both broadcasts are sent after every delete, on either row type.
					Intent in = new Intent("updateFrag");
					mContext.sendBroadcast(in);
					Intent in1 = new Intent("update");
					mContext.sendBroadcast(in1);
				}
			});

			break;
		case 1:
			// Night mode recolours the row; the day branch sets no colours here.
			if (PreferenceHelper.SavaModel(mContext).equals("night")) {
				vh1.vh1_rl.setBackgroundColor(mContext.getResources().getColor(
						R.color.black2b));
				vh1.vh1_name.setTextColor(mContext.getResources().getColor(
						R.color.blackae));
				vh1.vh1_price.setTextColor(mContext.getResources().getColor(
						R.color.blackae));
				vh1.vh1_rate.setTextColor(mContext.getResources().getColor(
						R.color.blackae));
			}
			vh1.vh1_name.setText(list.get(position).getName());
			if (listprice == null || listprice.size() == 0) {
				vh1.vh1_price.setText(mContext.getResources().getString(
						R.string.default_text));
			} else {
				// Same code matching as for rates, but taking values from listprice.
				price.clear();
				for (int i = 0; i < list.size(); i++) {
					Float p = null;
					for (int j = 0; j < listinfo.size(); j++) {
						if (listinfo.get(j).getCode()
								.equals(list.get(i).getCode())) {
							p = listprice.get(j);
						}
					}
					price.add(p);
				}
				if (price == null || price.size() == 0
						|| price.get(position) == null) {
					vh1.vh1_price.setText(mContext.getResources().getString(
							R.string.default_text));
				} else {
					// color the price by comparing the shown value with the new one
					if (!vh1.vh1_price.getText().equals(
							mContext.getResources().getString(
									R.string.default_text))
							&& vh1.vh1_code != null
							&& vh1.vh1_code.equals(list.get(position).getCode())) {
						float pricevalue = 0;
						pricevalue = vh1.vh1_value;
						float f = price.get(position)
								* list.get(position).getRatio();
						if (pricevalue > f) {
							vh1.vh1_price.setTextColor(mContext.getResources()
									.getColor(R.color.greencd21));
						} else if (pricevalue < f) {
							vh1.vh1_price.setTextColor(mContext.getResources()
									.getColor(R.color.redfd));
						}
					}
					// The shown price is ratio × quote passed through StringUtils.getInt as text.
					vh1.vh1_price.setText("" + StringUtils.getInt(String
							.valueOf(list.get(position).getRatio()
									* price.get(position))));
					// Saved on the holder so the next bind of this view can compare old and new
					// values.
					vh1.vh1_code = list.get(position).getCode();
					vh1.vh1_value = list.get(position).getRatio()
							* price.get(position);
				}
			}

			if (listrata == null || listrata.size() == 0) {
				vh1.vh1_rate.setText(mContext.getResources().getString(
						R.string.default_text));
			} else {
				// Rebuilt again for type 1 rows, with the same code matching as in the type 0
				// branch.
				ratalist.clear();
				for (int i = 0; i < list.size(); i++) {
					Float r = null;
					for (int j = 0; j < listinfo.size(); j++) {
						if (listinfo.get(j).getCode()
								.equals(list.get(i).getCode())) {
							r = listrata.get(j);
						}
					}
					ratalist.add(r);
				}
				if (ratalist.size() == 0 || ratalist == null) {
					vh1.vh1_rate.setText(mContext.getResources().getString(
							R.string.default_text));
				} else {
					if (ratalist.get(position) == null) {
						vh1.vh1_rate.setText(mContext.getResources().getString(
								R.string.default_text));
					} else {
						if (ratalist.get(position) > 0.f) {
							vh1.vh1_rate.setTextColor(mContext.getResources()
									.getColor(R.color.redfe6a));
							vh1.vh1_rate.setText(StringUtils
									.toFloats(ratalist.get(position)) + "%");
						} else if (ratalist.get(position) < 0.f) {
							vh1.vh1_rate.setTextColor(mContext.getResources()
									.getColor(R.color.greencd21));
							vh1.vh1_rate.setText(StringUtils
									.toFloats(ratalist.get(position)) + "%");
						} else {
							vh1.vh1_rate.setText(StringUtils
									.toFloats(ratalist.get(position)) + "%");
						}
					}
				}
			}

			if (listfloat == null || listfloat.size() == 0) {
				vh1.vh1_floatvalue.setText(mContext.getResources().getString(
						R.string.default_text));
			} else {
				// Same code matching, taking values from listfloat.
				floatvalue.clear();
				for (int i = 0; i < list.size(); i++) {
					Float f = null;
					for (int j = 0; j < listinfo.size(); j++) {
						if (listinfo.get(j).getCode()
								.equals(list.get(i).getCode())) {
							f = listfloat.get(j);
						}
					}
					floatvalue.add(f);
				}
				if (floatvalue == null || floatvalue.size() == 0
						|| floatvalue.get(position) == null) {
					vh1.vh1_floatvalue.setText(mContext.getResources()
							.getString(R.string.default_text));
				} else {
					// The float value is the quote times the ratio, e.g. 0.25 × 40 = 10.0.
					// Positive values get a "+" prefix and negative ones carry their own minus
					// sign. Exactly 0 sets the text but no colour.
					float fvvalue = floatvalue.get(position)
							* list.get(position).getRatio();
					if (fvvalue > 0) {
						vh1.vh1_floatvalue.setTextColor(mContext.getResources()
								.getColor(R.color.redfe6a));
						vh1.vh1_floatvalue.setText("+"
								+ StringUtils.getInt(String.valueOf(fvvalue)));
					} else if (fvvalue < 0) {
						vh1.vh1_floatvalue.setTextColor(mContext.getResources()
								.getColor(R.color.greencd21));
						vh1.vh1_floatvalue.setText(""
								+ StringUtils.getInt(String.valueOf(fvvalue)));
					} else {
						vh1.vh1_floatvalue.setText(""
								+ StringUtils.getInt(String.valueOf(fvvalue)));
					}
				}
			}

			vh1.vh1_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the position being deleted before the row is removed.
					ActivityUtil.showToast(mContext, "执行删除" + position);
					editor.putString(list.get(position).getItemId(), "+");
					editor.commit();
					DataHelper.getDataHelper().delete(
							list.get(position).getItemId());
					list.remove(position);
					adapter_da.notifyDataSetChanged();
					notifyDataSetChanged();
					Intent in = new Intent("updateFrag");
					mContext.sendBroadcast(in);
					Intent in1 = new Intent("update");
					mContext.sendBroadcast(in1);
				}
			});
			break;
		}

		return convertView;
	}

	public List<Float> getListrata() {
		return listrata;
	}

	/**
	 * The setters only swap the source list and reset its scratch list; nothing is redrawn until
	 * getView runs again.
	 */
	public void setListrata(List<Float> listrata) {
		ratalist = new ArrayList<Float>();
		this.listrata = listrata;
	}

	public List<Float> getListfloat() {
		return listfloat;
	}

	public void setListfloat(List<Float> listfloat) {
		floatvalue = new ArrayList<Float>();
		this.listfloat = listfloat;
	}

	public List<Float> getListprice() {
		return listprice;
	}

	public void setListprice(List<Float> listprice) {
		price = new ArrayList<Float>();
		this.listprice = listprice;
	}

	/**
	 * Holder for type 1 rows. vh1_code and vh1_value outlive a single bind because the view is
	 * recycled, which lets the price colour show rise or fall.
	 */
	static class ViewHolder1 {
		Object vh1_code;
		float vh1_value;
		TextView vh1_name;
		TextView vh1_price;
		TextView vh1_floatvalue;
		TextView vh1_rate;
		ImageView vh1_delete;
		RelativeLayout vh1_rl;

	}

	/**
	 * Holder for type 0 rows.
	 */
	static class ViewHolder2 {
		ImageView img_type;
		TextView name;
		TextView bodong;
		TextView price;
		ImageView img_delete;
		RelativeLayout rl;
	}

}
