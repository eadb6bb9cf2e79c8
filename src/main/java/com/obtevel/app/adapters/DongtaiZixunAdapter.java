/*
 * Lists notices, each row showing a title, content and time. The three TextViews are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip the view lookups. The title colour is
 * read again from the saved display mode on every bind, so a mode change reaches each row as it is
 * redrawn.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.Information;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.List;

/**
 * 资讯列表：每行显示标题、摘要和时间
 */
public class DongtaiZixunAdapter extends BaseAdapter {
	private List<Information.Notice> list;
	private Context mContext;

	public DongtaiZixunAdapter(List<Information.Notice> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only rows inflated here carry a ViewHolder tag, so any convertView passed back must be
		// one of this adapter's rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dongtai_zixun, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_zixun_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_zixun_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_zixun_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A mode value of "night" selects whitea2; any other value selects text_title. Setting the
		// colour on every bind stops a recycled row from keeping the colour of its earlier mode.
		holder.title.setTextColor(mContext.getResources().getColor(
				PreferenceHelper.SavaModel(mContext).equals("night") ? R.color.whitea2 : R.color.text_title));
		Information.Notice notice = list.get(position);
		holder.title.setText(notice.getTitle());
		holder.content.setText(notice.getContent());
		holder.time.setText(notice.getTime());
		return convertView;
	}

	/**
	 * Holds the row's three views so getView can reach them without calling findViewById again.
	 */
	class ViewHolder {
		TextView title, content, time;
	}
}
