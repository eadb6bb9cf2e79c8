/*
 * Renders a list of tickets, each row showing an expiry date, a value prefixed with ￥, and a
 * status look chosen by the ticket's getUsed() code. Rows are inflated once, their child views
 * cached in a ViewHolder stored as the tag, and recycled rows reuse that holder. The night colour
 * for the separator view is applied only when a row is first inflated, so it stays on that view
 * for every later reuse. Each of the four status branches sets the same group of views: stamp
 * visibility, header and body backgrounds, both texts and their colour.
 */
package com.obtevel.app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.MyTickets;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.List;

public class KaQuanAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Ticket data; a null list makes getCount report zero rows, so getView is not asked to bind
     * any.
     */
    List<MyTickets.MyTicketslist> list;
    Dialog dialog;

    public KaQuanAdapter(Context mContext, List<MyTickets.MyTicketslist> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ticket object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan, null);
            hodler = new ViewHolder();
            hodler.img_zhuangtai = (ImageView) convertView.findViewById(R.id.img_zhuangtai);
            hodler.tv_zhuangtai = (TextView) convertView.findViewById(R.id.item_kaquan_zhuangtai);
            hodler.tv_num = (TextView) convertView.findViewById(R.id.item_kaquan_num);
            hodler.line = (LinearLayout) convertView.findViewById(R.id.item_kaquan_line_title);
            hodler.rel = (RelativeLayout) convertView.findViewById(R.id.item_kaquan_rel_context);
            hodler.v1  = convertView.findViewById(R.id.mykaquan_view);
            // Checked only at inflation time; a recycled row keeps the separator colour it got
            // then.
            if (PreferenceHelper.SavaModel(mContext).equals("night")) {
                hodler.v1.setBackgroundColor(mContext.getResources().getColor(R.color.black18));
            }
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // Skips binding when the list is empty; getUsed() must be non-null, since every test below
        // calls equals on it.
        if (list.size() > 0) {
            // Codes are compared as strings; a code other than "0", "1", "2" or "3" matches no
            // branch and the row keeps whatever state it had from its last bind or from the
            // layout.
            if (list.get(position).getUsed().equals("0")) {
                // 代表未使用
                hodler.img_zhuangtai.setVisibility(View.GONE);
                // Unused tickets hide the stamp and draw white text on the quan_wei backgrounds.
                hodler.line.setBackgroundResource(R.drawable.quan_wei_title);
                hodler.rel.setBackgroundResource(R.drawable.quan_wei_context);
                hodler.tv_zhuangtai.setText("有效期至: " + list.get(position).getExpire());
                hodler.tv_num.setText("￥" + list.get(position).getValue());
                hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
                hodler.tv_zhuangtai.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (list.get(position).getUsed().equals("2")) {
                // 代表已使用
                hodler.img_zhuangtai.setVisibility(View.VISIBLE);
                // Used and expired tickets share the grey backgrounds and the cccc text colour;
                // only the stamp image set a few lines below tells them apart.
                hodler.line.setBackgroundResource(R.drawable.quan_shiyong_title);
                hodler.rel.setBackgroundResource(R.drawable.quan_shiyong_context);
                hodler.tv_zhuangtai.setText("有效期至: " + list.get(position).getExpire());
                hodler.tv_num.setText("￥" + list.get(position).getValue());
                hodler.img_zhuangtai.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quan_shiyong));
                hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.cccc));
                hodler.tv_zhuangtai.setTextColor(mContext.getResources().getColor(R.color.cccc));
            } else if (list.get(position).getUsed().equals("3")) {
                // 代表已过期
                hodler.img_zhuangtai.setVisibility(View.VISIBLE);
                hodler.line.setBackgroundResource(R.drawable.quan_shiyong_title);
                hodler.rel.setBackgroundResource(R.drawable.quan_shiyong_context);
                hodler.tv_zhuangtai.setText("有效期至: " + list.get(position).getExpire());
                hodler.tv_num.setText("￥" + list.get(position).getValue());
                hodler.img_zhuangtai.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quan_guoqi));
                hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.cccc));
                hodler.tv_zhuangtai.setTextColor(mContext.getResources().getColor(R.color.cccc));
            } else if (list.get(position).getUsed().equals("1")) {
                // 代表冻结
                hodler.img_zhuangtai.setVisibility(View.VISIBLE);
                // Frozen tickets get their own header and body backgrounds, their own stamp, and
                // the e2e2 text colour.
                hodler.line.setBackgroundResource(R.drawable.quan_dongjie_title);
                hodler.rel.setBackgroundResource(R.drawable.quan_dongjie_context);
                hodler.tv_zhuangtai.setText("有效期至: " + list.get(position).getExpire());
                hodler.tv_num.setText("￥" + list.get(position).getValue());
                hodler.img_zhuangtai.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quan_dongjie));
                hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.e2e2));
                hodler.tv_zhuangtai.setTextColor(mContext.getResources().getColor(R.color.e2e2));
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_zhuangtai;
        TextView tv_zhuangtai;
        TextView tv_num;
        LinearLayout line;
        RelativeLayout rel;
        View v1;
    }
}
