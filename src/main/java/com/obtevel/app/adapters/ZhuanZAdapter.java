/*
 * Shows a list of TransBean.Trans records, one item_zhuanzhang row each, with order id, date,
 * amount, pay type and description. getView reuses rows through a ViewHolder kept in the view tag
 * and sets the five value fields again on every call.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.TransBean;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.List;

public class ZhuanZAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<TransBean.Trans> list;
	
	public ZhuanZAdapter(Context context,List<TransBean.Trans> list){
		this.mContext=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// Unlike WTDAdapter, the list must not be null here, because size is called on it
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Night colours are set only inside this branch, when a row is first inflated. A recycled
		// row keeps the colours it got at inflation, so the saved mode is read once per inflated
		// row.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_zhuanzhang, null);
			vh.id=(TextView) convertView.findViewById(R.id.item_zz_tv_id);
			vh.time=(TextView) convertView.findViewById(R.id.item_zz_tv_time);
			vh.cash=(TextView) convertView.findViewById(R.id.item_zz_tv_cash);
			vh.qudao=(TextView) convertView.findViewById(R.id.item_zz_tv_qudao);
			vh.isau=(TextView) convertView.findViewById(R.id.item_zz_tv_isau);
			vh.ll_bg=(LinearLayout) convertView.findViewById(R.id.sear_item_ll_bg);
			// text1 to text4 only get colours here; their text comes from the layout.
			vh.text1=(TextView) convertView.findViewById(R.id.sear_item_text1);
			vh.text2=(TextView) convertView.findViewById(R.id.sear_item_text2);
			vh.text3=(TextView) convertView.findViewById(R.id.sear_item_text3);
			vh.text4=(TextView) convertView.findViewById(R.id.sear_item_text4);
			
			//夜间模式设置
	  		if(PreferenceHelper.SavaModel(mContext).equals("night")){
	  			vh.ll_bg.setBackgroundResource(R.drawable.sear_bg);
	  			vh.time.setTextColor(mContext.getResources().getColor(R.color.black59));
	  			vh.text1.setTextColor(mContext.getResources().getColor(R.color.blackae));
	  			vh.text2.setTextColor(mContext.getResources().getColor(R.color.blackae));
	  			vh.text3.setTextColor(mContext.getResources().getColor(R.color.blackae));
	  			vh.text4.setTextColor(mContext.getResources().getColor(R.color.blackae));
	  			
	  			vh.id.setTextColor(mContext.getResources().getColor(R.color.black83));
	  			vh.cash.setTextColor(mContext.getResources().getColor(R.color.black83));
	  			vh.qudao.setTextColor(mContext.getResources().getColor(R.color.black83));
	  			vh.isau.setTextColor(mContext.getResources().getColor(R.color.black83));
	  			
	  		}
			
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// Values are set on every call, recycled rows included, so a row never keeps the previous
		// record's data.
		vh.id.setText(list.get(position).getOrderid());
		vh.time.setText(list.get(position).getDate());
		vh.cash.setText(list.get(position).getAmount());
		vh.qudao.setText(list.get(position).getPayType());
		vh.isau.setText(list.get(position).getDesc());
		return convertView;
	}
	
	class ViewHolder{

		TextView id;
		TextView time;
		TextView cash;
		TextView qudao;
		TextView isau;
		
		LinearLayout ll_bg;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
	
}
