/*
 * Shows a profit ranking, each row holding a name, a profit value and an avatar that Glide loads
 * from the entry's URL. The row count comes from the constructor's count argument rather than from
 * the list, so the caller decides how many leading entries appear. Rows are inflated once and
 * their views cached in a ViewHolder kept as the view tag, which recycled rows reuse.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.bean.YingliBean;
import com.obtevel.app.utils.PreferenceHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class DongtaiYingliAdapter extends BaseAdapter {
    List<YingliBean.ProfitRankingList> list;
    Context mContext;
    /**
     * Number of rows reported to the list view; it must not exceed list.size(), because getItem
     * and getView index the list with every position below it.
     */
    int count;

    public DongtaiYingliAdapter(List<YingliBean.ProfitRankingList> list, Context mContext, int count) {
        super();
        this.list = list;
        this.mContext = mContext;
        this.count = count;
    }


    @Override
    public int getCount() {
        return count;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dongtai_item_yingli, null);
            holder.img = (ImageView) convertView.findViewById(R.id.yingli_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.yingli_item_name);
            holder.yl = (TextView) convertView.findViewById(R.id.yingli_item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name colour changes in night mode, and it is not reset when the mode is
        // anything else.
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white8a));
        }
        holder.name.setText(list.get(position).getName());
        holder.yl.setText(list.get(position).getProfit());
        // Glide shows dongtai_item_img while the image loads and also when loading fails, and
        // crops the picture to fill the ImageView.
        Glide.with(mContext).load(list.get(position).getUrl()).placeholder(R.drawable.dongtai_item_img)
                .error(R.drawable.dongtai_item_img).centerCrop().into(holder.img);
        return convertView;
    }

    class ViewHolder {

        ImageView img;
        TextView name;
        TextView yl;
    }
}
