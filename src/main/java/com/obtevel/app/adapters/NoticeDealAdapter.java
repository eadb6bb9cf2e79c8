/*
 * Shows notices as rows with a time and a content text whose leading characters are drawn in the
 * rede6 colour. getView inflates item_notice_deal once per row view and caches its views in a
 * ViewHolder held in the tag. On every bind it applies night styling when the saved mode is
 * "night", then builds a fresh span-coloured copy of the content.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.NoticeBean;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.List;

public class NoticeDealAdapter extends BaseAdapter {

    /**
     * Notice data; a null list gives zero rows.
     */
    List<NoticeBean> list;
    Context mContext;

    public NoticeDealAdapter(List<NoticeBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_deal, null);
            holder.tiems = (TextView) convertView.findViewById(R.id.item_notice_deal_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_notice_deal_content);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_notice_ll);
            holder.v1 = convertView.findViewById(R.id.item_notice_view1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Night colours are set on each bind while the mode is "night" and are not reset for any
        // other mode.
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            holder.ll.setBackgroundResource(R.drawable.notice_kuang);
            holder.tiems.setTextColor(mContext.getResources().getColor(R.color.text_ok));
            holder.content.setTextColor(mContext.getResources().getColor(R.color.blackae));
            holder.v1.setBackgroundColor(mContext.getResources().getColor(R.color.black18));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(list.get(position).getContent());
        // For content "Price up 3%" (11 characters) the span covers indexes 0 to 6; for "Hi" it
        // covers 0 to 2, so setSpan never gets an end past the text. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge out of the coloured range.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.rede6));
        // colour the first six characters, limited to the content length
        builder.setSpan(redSpan, 0, Math.min(6, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content.setText(builder);
        holder.tiems.setText(list.get(position).getNoticeTime());
        return convertView;
    }

    class ViewHolder {
        TextView tiems;
        TextView content;
        LinearLayout ll;
        View v1;
    }
}
