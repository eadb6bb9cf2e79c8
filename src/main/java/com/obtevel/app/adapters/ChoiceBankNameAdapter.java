/*
 * Binds a list of BankName entries to rows of item_choicebank_name, showing each name and hiding
 * the row's divider image after every third row and after the last one. getView inflates a row
 * once, caches its child views in a ViewHolder kept as the view tag, and reuses that holder when a
 * recycled row comes back. Night colours and backgrounds are applied on every bind while the saved
 * display mode is "night".
 */
package com.obtevel.app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.bean.BankName;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ChoiceBankNameAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Backing data; getCount reads its size directly, so it must not be null.
     */
    List<BankName> list;

    public ChoiceBankNameAdapter(Context mContext, List<BankName> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the BankName at it, the same number getItemId gives.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choicebank_name, null);
            hodler = new ViewHolder();
            hodler.tv_name = (TextView) convertView.findViewById(R.id.item_choicebank_tv_name);
            hodler.view  = (ImageView)convertView.findViewById(R.id.item_choicebank_view);
            hodler.view2 = convertView.findViewById(R.id.item_choicebank_view2);
            hodler.rel = (RelativeLayout)convertView.findViewById(R.id.item_choiceban_name_rel);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // Night styling is set only when the stored mode equals "night"; otherwise the views keep
        // what the layout or an earlier bind gave them.
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            hodler.tv_name.setTextColor(mContext.getResources().getColor(R.color.black83));
            hodler.view.setImageResource(R.drawable.choicebank_line_night);
            hodler.view2.setBackgroundColor(mContext.getResources().getColor(R.color.black18));
            hodler.rel.setBackgroundResource(R.drawable.tv_choice_selector_night);
        }
        hodler.tv_name.setText(list.get(position).getName());
        // Hides the divider when position+1 is a multiple of three or the row is the last; with 7
        // items, positions 2, 5 and 6 hide it. The else branch matters because a recycled row may
        // still be GONE from its previous position.
        if ((position+1)%3 == 0 || position == (list.size()-1)) {
            hodler.view.setVisibility(View.GONE);
        }else {

            hodler.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView view;
        View view2;
        RelativeLayout rel;
    }
}
