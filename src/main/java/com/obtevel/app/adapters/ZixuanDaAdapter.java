/*
 * Shows a list of DaBean commodities with name, price, change and change rate, and lets the user
 * add or remove each one from a personal list. Price and change are the bean's raw values
 * multiplied by its ratio, coloured by direction and sign. Whether an item is in the list is kept
 * in the "Itemid" SharedPreferences file, keyed by item id: "-" means added, and anything else,
 * including a missing key, means not added. Tapping the icon flips that flag, adds the bean
 * through ZixuanManager or deletes it through DataHelper, and broadcasts "updateFrag" and
 * "update".
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;

import java.util.List;

/**
* 大宗商品适配器
* 添加&删除
 */
public class ZixuanDaAdapter extends BaseAdapter {
    List<String> listcode;
    List<ItemListResponse.Categories> listinfo;
    Context mContext;
    List<Float> listprice;
    List<Float> listfloat;
    List<Float> listrata;
    List<DaBean> list;
    List<String> direction;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * The row count that getCount reports is taken from list.size() once, in the constructor.
     * After the list grows or shrinks, setCounts must be called before notifyDataSetChanged, or
     * the view shows the old number of rows.
     */
    int counts;


    public ZixuanDaAdapter(Context context,
                               List<DaBean> list,
                               List<Float> listprice,
                               List<Float> listfloat,
                               List<Float> listrata,
                               List<String> direction) {
        this.mContext = context;
        this.listprice = listprice;
        this.listfloat = listfloat;
        this.listrata = listrata;
        this.list = list;
        this.direction = direction;
        this.counts = list.size();
        // sp and editor stay bound to the "Itemid" file for the adapter's lifetime: getView reads
        // through sp and the click listener writes through editor.
        sp = mContext.getSharedPreferences("Itemid", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    @Override
    public int getCount() {
        return getCounts();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;

        // Views are found once per inflated row and the ViewHolder travels in the tag, so all
        // values below are set again for recycled rows.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_zixuan_da, null);
            vh = new ViewHolder();

            vh.name = (TextView) view
                    .findViewById(R.id.item_zixuan_da_tv_name);
            vh.price = (TextView) view
                    .findViewById(R.id.item_zixuan_da_tv_price);
            vh.bodong = (TextView) view
                    .findViewById(R.id.item_zixuan_da_tv_bodong);
            vh.rata = (TextView) view
                    .findViewById(R.id.item_zixuan_da_tv_rata);
            vh.img = (ImageView) view.findViewById(R.id.item_zixuan_da_img);
            vh.tvadd = (TextView) view.findViewById(R.id.da_tt);
            vh.rl = (RelativeLayout) view.findViewById(R.id.item_zixuan_da_rel);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        //夜间模式设置
        if (PreferenceHelper.SavaModel(mContext).equals("night")) {
            // The night colours for price and rate are replaced further down whenever a direction
            // or a rate is present.
            vh.rl.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
            vh.name.setTextColor(mContext.getResources().getColor(R.color.blackae));
            vh.price.setTextColor(mContext.getResources().getColor(R.color.blackae));
            vh.rata.setTextColor(mContext.getResources().getColor(R.color.blackae));

        }

        vh.name.setText(list.get(i).getName());
        //最新价，根据定义的比例进行换算得到。
        if (list.size() > 0) {
            if (list.get(i).getPrice() == null) {
                vh.price.setText("-- --");
            } else {
                // The shown price is price times ratio, passed as a string to StringUtils.getInt.
                // For example, price 12.5 with ratio 100 gives "1250.0".
                float price = list.get(i).getPrice();
                String str = String.valueOf(price * list.get(i).getRatio());
                vh.price.setText(StringUtils.getInt(str) + "");
            }
        }

        // Direction "D" colours the price green59 and any other non-empty direction colours it
        // redfd. A null or empty direction leaves the current colour.
        if (!StringUtils.isEmptyOrNull(list.get(i).getDir())) {
            if (list.get(i).getDir().equals("D")) {
                vh.price.setTextColor(mContext.getResources().getColor(
                        R.color.green59));
            } else {
                vh.price.setTextColor(mContext.getResources().getColor(
                        R.color.redfd));
            }
        }

        // 跌涨换算
        if (list.get(i).getFloatValue() == null) {
            vh.bodong.setText(mContext.getResources().getString(R.string.default_text));
        } else {
            // The change is also scaled by ratio. A negative result is shown in green with its own
            // minus sign, and zero or positive is red with a "+" prefix. For example, -0.5 with
            // ratio 10 gives -5.0 in green.
            float fu = list.get(i).getFloatValue() * list.get(i).getRatio();
            if ( fu < 0.0f) {
                vh.bodong.setTextColor(mContext.getResources().getColor(
                        R.color.green74ca));
                vh.bodong.setText(StringUtils.getInt(fu + "") + "");
            } else {
                vh.bodong.setTextColor(mContext.getResources().getColor(
                        R.color.redfe6a));
                vh.bodong.setText("+" + StringUtils.getInt(fu + "") + "");
            }
        }
        // 比率  比率添加百分号
        if (list.get(i).getFloatRate() == null) {
            // The rate is not scaled by ratio. It is formatted by StringUtils.toFloats, gets a "%"
            // suffix and follows the same sign and colour rule as the change.
            vh.rata.setText(mContext.getResources().getString(R.string.default_text));
        } else if (list.get(i).getFloatRate() < 0.0f) {
            vh.rata.setTextColor(mContext.getResources().getColor(
                    R.color.green74ca));
            vh.rata.setText(StringUtils.toFloats(list.get(i).getFloatRate())
                    + "" + "%");
        } else {
            vh.rata.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
            vh.rata.setText("+"+ StringUtils.toFloats(list.get(i).getFloatRate()) + "" + "%");

        }

        vh.tvadd.setText("添加");
        // A stored "-" marks the item as added, so the icon offers deletion. A missing key reads
        // as an empty string and shows the add state.
        if (sp.getString(list.get(i).getItemId(), "").equals("-")) {
            vh.img.setImageResource(R.drawable.zixuan_del_1);
            vh.tvadd.setText("删除");
        } else {
            vh.img.setImageResource(R.drawable.zixuan_add_1);
            vh.tvadd.setText("添加");
        }

        vh.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the label on screen, not from the preferences, so the
                // label, the icon and the stored flag are changed together below.
                if (vh.tvadd.getText().equals("添加")) {
                    vh.tvadd.setText("删除");
                    vh.img.setImageResource(R.drawable.zixuan_del_1);
                    // commit writes the flag at once, before the bean is added with the current
                    // time from StringUtils.getcurtime.
                    editor.putString(list.get(i).getItemId(), "-");
                    editor.commit();

                    ZixuanManager.getInstance().addDaBean(list.get(i), mContext, StringUtils.getcurtime());
                } else {
                    vh.tvadd.setText("添加");
                    vh.img.setImageResource(R.drawable.zixuan_add_1);
                    // Removal stores "+" instead of deleting the key; "+" and a missing key both
                    // read as not added.
                    editor.putString(list.get(i).getItemId(), "+");
                    editor.commit();
                    DataHelper.getDataHelper().delete(list.get(i).getItemId());
                }
                // Both broadcasts are sent after either action, so receivers registered for
                // "updateFrag" or "update" can refresh.
                Intent in = new Intent("updateFrag");
                mContext.sendBroadcast(in);

                Intent in1 = new Intent("update");
                mContext.sendBroadcast(in1);
            }
        });

        return view;
    }

    public List<Float> getListprice() {
        return listprice;
    }

    public void setListprice(List<Float> listprice) {
        this.listprice = listprice;
    }

    public List<Float> getListfloat() {
        return listfloat;
    }

    public void setListfloat(List<Float> listfloat) {
        this.listfloat = listfloat;
    }



    public List<Float> getListrata() {
        return listrata;
    }

    public void setListrata(List<Float> listrata) {
        this.listrata = listrata;
    }

    public List<String> getDirection() {
        return direction;
    }

    public void setDirection(List<String> direction) {
        this.direction = direction;
    }

    public List<ItemListResponse.Categories> getListinfo() {
        return listinfo;
    }

    public void setListinfo(List<ItemListResponse.Categories> listinfo) {
        this.listinfo = listinfo;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        TextView bodong;
        TextView rata;
        TextView tvadd;
        ImageView img;
        RelativeLayout rl;
    }
}
