/*
 * Binds a grid of quote cells to a list of GridViewBean items and picks one of three layouts for
 * each item from its goods type: a quote cell with a rate, a quote cell with price, float value
 * and rate, or an add tile that opens ZiXuanActivity. The rate, float and price lists are indexed
 * like listinfo and are matched to each grid item by code on every bind, so each of them must keep
 * listinfo's order. When a recycled cell last showed the same code, its old text is compared with
 * the new value and showimg flashes the cell background. Colours and drawables follow the "night"
 * mode value read from PreferenceHelper on each bind, and new values set through the setters show
 * only when getView next runs.
 */
package com.obtevel.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.ui.ZiXuanActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShouyeWeipanAdaptersss extends BaseAdapter {
	/**
	 * Holds the drawable most recently built by showimg; each call replaces it.
	 */
	private AnimationDrawable animation;
	private Context mContext;
	private List<GridViewBean> list;
	private List<ItemListResponse.Categories> listinfo;
	/**
	 * listrata, listfloat and listprice hold one value per listinfo entry, at the same index as
	 * that entry.
	 */
	List<Float> listrata,listfloat, listprice, listcha;
	/**
	 * Working lists with one entry per grid position, rebuilt during getView; a null entry means
	 * listinfo has no item with that code.
	 */
	List<Float>ratalist, 
		floatvalue, 
		price;
	LayoutInflater inflater;

	/**
	 * One layout for each of the three type constants below.
	 */
	final int VIEW_COUNT = 3;
	final int TYPE_1 = 1;
	final int TYPE_0 = 0;
	final int TYPE_3 = -1;
	
	/**
	 * The lists are kept by reference, not copied, so later changes the caller makes to them are
	 * seen on the next bind.
	 */
	public ShouyeWeipanAdaptersss(Context mContext, List<GridViewBean> list, List<ItemListResponse.Categories> listinfo,
			List<Float> listrata,List<Float> listfloat,List<Float> listprice) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.listinfo = listinfo;
		this.listrata = listrata;
		this.listfloat = listfloat;
		this.listprice = listprice;
		ratalist=new ArrayList<Float>();
		floatvalue=new ArrayList<Float>();
		price=new ArrayList<Float>();
				
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an error.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items move.
		return position;
	}
	
	   @Override
	    public int getItemViewType(int position) {
	    	// goodstype 0 maps to TYPE_0, 1 to TYPE_1 and -1 to TYPE_3; any other value, say 5,
	    	// falls through to TYPE_1 and gets the three-value layout.
	    	int type=-1;
	    	type=list.get(position).getGoodstype();
	        return type==0?TYPE_0:type==1?TYPE_1:type==-1?TYPE_3:1;
	    }
	    
	    @Override
	    public int getViewTypeCount() {
	        return VIEW_COUNT;
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		ViewHolderAdd hoderadd = null;
		// The type is computed once and used both to inflate the layout and to cast the recycled
		// tag, so the cast relies on the grid handing back only views of the same type.
		final int type=getItemViewType(position);
        if(convertView==null){//缓存为空
            switch (type) {
            case TYPE_0:
            	convertView=inflater.inflate(R.layout.item_dt_gridview, null);
            	holder2 = new ViewHolder2();
            	holder2.name=(TextView)convertView.findViewById(R.id.item_wei_name);
            	holder2.bodong=(TextView)convertView.findViewById(R.id.item_wei_rate);
            	holder2.price=(TextView)convertView.findViewById(R.id.item_wei_price);
            	holder2.rl=(RelativeLayout)convertView.findViewById(R.id.rel);
            	holder2.img=(ImageView)convertView.findViewById(R.id.item_dt_grid_img);
            	holder2.imgtype=(ImageView)convertView.findViewById(R.id.item_wei_imgtype);
            	// The holder rides on the view as its tag so a recycled view skips the
            	// findViewById lookups.
            	convertView.setTag(holder2);
                break;
            case TYPE_1:
            	convertView=inflater.inflate(R.layout.item_gridview, null);
            	holder1 = new ViewHolder1();
            	holder1.vh1_name=(TextView)convertView.findViewById(R.id.item_gd_name);
            	holder1.vh1_price=(TextView)convertView.findViewById(R.id.item_gd_price);
            	holder1.vh1_floatvalue=(TextView)convertView.findViewById(R.id.item_gd_fv);
            	holder1.vh1_rate=(TextView)convertView.findViewById(R.id.item_gd_rate);
            	holder1.vh1_rl=(RelativeLayout)convertView.findViewById(R.id.item_dagridview_rel);
            	holder1.vh1_imgtype=(ImageView)convertView.findViewById(R.id.item_da_type);
            	holder1.vh1_img=(ImageView)convertView.findViewById(R.id.item_gridview_img);
                convertView.setTag(holder1);
                break;
            case TYPE_3:
            	convertView=inflater.inflate(R.layout.item_dt_gridview_add, null);
            	hoderadd = new ViewHolderAdd();
            	hoderadd.imgadd=(ImageView)convertView.findViewById(R.id.item_dt_gridview_add);
            	convertView.setTag(hoderadd);
                break;
            }
        }else{
            switch (type) {
            case TYPE_0:
            	holder2=(ViewHolder2)convertView.getTag();
                break;
            case TYPE_1:
            	holder1=(ViewHolder1)convertView.getTag();
                break;
            case TYPE_3:
            	hoderadd=(ViewHolderAdd)convertView.getTag();
                break;
            }
        }
        
        	/* 处理涨跌幅返回值，数量根据list列表数量已经单品数据的code码进行匹配
        	 * 
        	 */
        	if(listrata!=null&&listrata.size()>0){
        			// Rebuilt on every bind with one entry per list position: the rate of the
        			// first listinfo item with the same code, or null when none matches.
        			ratalist=new ArrayList<Float>();
    			// Worked example: list codes [A, B], listinfo codes [B, A] and listrata [1.2,
    			// -0.5] give ratalist [-0.5, 1.2]; this nested scan runs for the whole list on
    			// every single cell bind.
    			for (int i = 0; i < list.size(); i++) {
    				Float rate=null;
    				for (int j = 0; j < listinfo.size(); j++) {
    					if(listinfo.get(j).getCode().equals(list.get(i).getCode())){
    						rate=listrata.get(j);
    						break;
    					}
    				}
    				ratalist.add(rate);
    			}
    		}
        	
        // Fills the holder chosen above; exactly one of the three holder variables is non-null
        // here.
        switch (type) {
		case TYPE_0:
			// The mode string is read on every bind, so a change of mode shows on the next redraw
			// without recreating the adapter.
			if(PreferenceHelper.SavaModel(mContext).equals("night")){
				holder2.name.setTextColor(mContext.getResources().getColor(R.color.blackae));
				holder2.imgtype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_dz));
				holder2.rl.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
			}else{
				holder2.name.setTextColor(mContext.getResources().getColor(R.color.black59));
				holder2.imgtype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_dz));
				holder2.rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			holder2.name.setText(list.get(position).getName());			
			/*
			 * 判断itemlist数据中的rate返回值
			 * 并显示数据
			 */
			if(ratalist!=null&&ratalist.size()>0){
				if(ratalist.get(position)==null){
					holder2.bodong.setText(mContext.getResources().getString(R.string.default_text));
				}else {
					// The text still on the view is what it showed last. It is compared with the
					// new rate to choose the flash colour only when the view last showed this code.
					if(holder2.code!=null&&holder2.code.equals(list.get(position).getCode())
							&&!holder2.bodong.getText().equals(mContext.getResources().getString(R.string.default_text))){
						// The last character is the percent sign, so "+1.25%" becomes "+1.25",
						// which Float.valueOf parses as 1.25.
						String bd=holder2.bodong.getText().toString();
						float f1=Float.valueOf(bd.substring(0, bd.length()-1));
						float f2=Float.valueOf(StringUtils.toFloats(ratalist.get(position)));
						// A lower new rate flashes with type 0 and a higher one with type 1; equal
						// values leave the background as set above.
						if(f1>f2){
							showimg(holder2.rl,0);
						}else if(f1<f2){
							showimg(holder2.rl,1);

						}
					}
					// A rate of exactly 0 is drawn in the same colour as a loss.
					if(ratalist.get(position)>0){
						holder2.bodong.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
						holder2.bodong.setText("+"+StringUtils.toFloats(ratalist.get(position))+"%");
					}else if(ratalist.get(position)<=0){
						holder2.bodong.setTextColor(mContext.getResources().getColor(R.color.greencd21));
						holder2.bodong.setText(StringUtils.toFloats(ratalist.get(position))+"%");
					}
				}
			}else{
				holder2.bodong.setText(mContext.getResources().getString(R.string.default_text));
			}
			// The price text comes from the item itself, not from the value lists, so it is shown
			// even when no quote matched.
			holder2.price.setText(list.get(position).getItemBuyprice()+"元/手");
			// The code is stored after the comparison above, so the next bind compares against the
			// value drawn now.
			holder2.code=list.get(position).getCode();
			break;
		case TYPE_1:
			if(PreferenceHelper.SavaModel(mContext).equals("night")){
				holder1.vh1_name.setTextColor(mContext.getResources().getColor(R.color.blackae));
				holder1.vh1_imgtype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_wei));
				holder1.vh1_rl.setBackgroundColor(mContext.getResources().getColor(R.color.black2b));
			}else{
				holder1.vh1_name.setTextColor(mContext.getResources().getColor(R.color.black59));
				holder1.vh1_imgtype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_wei));
				holder1.vh1_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));

			}
			holder1.vh1_name.setText(list.get(position).getName());
			
			/*
			 * 判断itemlist数据中的rate返回值
			 * 并显示数据
			 */
			if(ratalist!=null&&ratalist.size()>0){
				if(ratalist.get(position)==null){
					holder1.vh1_rate.setText(mContext.getResources().getString(R.string.default_text));
				}else if(ratalist.get(position)>0){
					holder1.vh1_rate.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
					holder1.vh1_rate.setText("+"+StringUtils.toFloats(ratalist.get(position))+"%");
				}else if(ratalist.get(position)<=0){
					holder1.vh1_rate.setTextColor(mContext.getResources().getColor(R.color.greencd21));
					holder1.vh1_rate.setText(StringUtils.toFloats(ratalist.get(position))+"%");
				}
				if(ratalist!=null&&ratalist.size()>0){
					listcha=new ArrayList<Float>();
					for (int i = 0; i < ratalist.size(); i++) {
						listcha.add(ratalist.get(i));
					}
				}
			}else{
				holder1.vh1_rate.setText(mContext.getResources().getString(R.string.default_text));
			}
			
			/*
			 * 根据浮动值的获取每一条件变量进行乘法运算返回到ui
			 */
			if(listfloat!=null&&listfloat.size()!=0){
				// Same matching by code as for rates, giving one float per grid position or null.
				floatvalue=new ArrayList<Float>();
				for (int i = 0; i < list.size(); i++) {
					Float value=null;
					for (int j = 0; j < listinfo.size(); j++) {
						if(listinfo.get(j).getCode().equals(list.get(i).getCode())){
							value=listfloat.get(j);
							break;
						}
					}
					floatvalue.add(value);
				}
				// A missing float for this position shows the default text instead of a number.
				if(floatvalue.size()!=0&&floatvalue.get(position)!=null){
					// Shown value is float times ratio, e.g. 2.5 * 10 = 25, displayed with a
					// leading "+" in red. Zero is drawn in the same colour as a loss.
					float values=floatvalue.get(position)
									*list.get(position).getRatio();
					if(values>0){
						holder1.vh1_floatvalue.setTextColor(mContext.getResources().getColor(R.color.redfe6a));
						holder1.vh1_floatvalue.setText("+"+StringUtils.getInt(String.valueOf(values)));
					}else if(values<=0){
						holder1.vh1_floatvalue.setTextColor(mContext.getResources().getColor(R.color.greencd21));
						holder1.vh1_floatvalue.setText(""+StringUtils.getInt(String.valueOf(values)));
					}
				}else{
					holder1.vh1_floatvalue.setText(mContext.getResources().getString(R.string.default_text));
				}
			}else{
				holder1.vh1_floatvalue.setText(mContext.getResources().getString(R.string.default_text));
			}
			
			if(listprice!=null&&listprice.size()!=0){
				price=new ArrayList<Float>();
				for (int i = 0; i < list.size(); i++) {
					Float value=null;
					for (int j = 0; j < listinfo.size(); j++) {
						if(listinfo.get(j).getCode().equals(list.get(i).getCode())){
							// price is rebuilt on every bind from the current listprice.
							value=listprice.get(j);
							break;
						}
					}
					price.add(value);
				}
				
				if(price!=null&&price.size()!=0&&price.get(position)!=null){
					if(holder1.code!=null&&holder1.code.equals(list.get(position).getCode())
							&&!holder1.vh1_price.getText().equals(mContext.getResources().getString(R.string.default_text))){
						// The previous text is parsed as a plain number, so it must be exactly
						// what the setText below wrote or the default text. It is compared only
						// when the view last showed this code.
						float f1=Float.valueOf(holder1.vh1_price.getText().toString());
						// f2 is computed exactly as the value written below, price times ratio,
						// for example 3.5 * 2 = 7.0, so an unchanged price compares equal and does
						// not flash.
						float f2=price.get(position)*list.get(position).getRatio();
						if(f1>f2){
							// The price text colour is set only here, so it keeps the colour of
							// its last change until the next change.
							holder1.vh1_price.setTextColor(mContext.getResources().getColor(R.color.greencd21));
							showimg(holder1.vh1_rl,0);
						}else if(f1<f2){
							holder1.vh1_price.setTextColor(mContext.getResources().getColor(R.color.redfd));
							showimg(holder1.vh1_rl,1);

						}
					}
					
					holder1.vh1_price.setText(StringUtils.getInt(String.valueOf(price.get(position)*list.get(position).getRatio()))+"");
					// The code is stored only when a price is shown; when the price is missing,
					// the holder keeps the code it held before.
					holder1.code=list.get(position).getCode();
				}else{
					holder1.vh1_price.setText(mContext.getResources().getString(R.string.default_text));
				}
			}else{
				holder1.vh1_price.setText(mContext.getResources().getString(R.string.default_text));
			}
			break;
		case TYPE_3:
			if(PreferenceHelper.SavaModel(mContext).equals("night")){
				hoderadd.imgadd.setImageDrawable(mContext.getResources().getDrawable(R.drawable.addgoods_night));
			}else{
				hoderadd.imgadd.setImageDrawable(mContext.getResources().getDrawable(R.drawable.addgoogs_1));
			}
			// A new listener replaces the old one on every bind and opens ZiXuanActivity from the
			// adapter's context.
			hoderadd.imgadd.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  Intent intent=new Intent(mContext,ZiXuanActivity.class);
					  mContext.startActivity(intent);
				  }
			});
			break;
		}
		
		return convertView;
	}
	/**
	 * code is the item code whose price this holder last drew, and is used to decide whether the
	 * old text can be compared with the new one.
	 */
	class ViewHolder1{
		String code;
		TextView vh1_name,vh1_price,vh1_floatvalue,vh1_rate;
		RelativeLayout vh1_rl;
		ImageView vh1_imgtype,vh1_img;
	}
	
	/**
	 * code is the item code whose rate this holder last drew; it is set on every TYPE_0 bind.
	 */
	class ViewHolder2{
		String code;
		TextView name,bodong,price;
		RelativeLayout rl;
		ImageView img,imgtype;
	}
	
	class ViewHolderAdd{
		ImageView imgadd;
	}
	
	public List<Float> getListrata() {
		return listrata;
	}

	/**
	 * Replaces the rate list; ratalist is rebuilt from it on the next bind.
	 */
	public void setListrata(List<Float> listrata) {
		this.listrata = listrata;
	}

	public List<Float> getListfloat() {
		return listfloat;
	}

	public void setListfloat(List<Float> listfloat) {
		this.listfloat = listfloat;
	}

	public List<Float> getListprice() {
		return listprice;
	}

	public void setListprice(List<Float> listprice) {
		// Clears the working price list as well, though getView rebuilds it from listprice anyway
		// whenever listprice is non-empty.
		this.price=new ArrayList<Float>();
		this.listprice = listprice;
	}

	/**
	 * 改变白天明亮模式对比
	 * 
	 * @param rl
	 * @param type
	 *            0 增益 1 损色
	 */
	private void showimg(RelativeLayout rl, int type) {
		// A new drawable is built per call, so two cells flashing at once each get their own
		// animation.
		animation = new AnimationDrawable();
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			// Each branch plays a 500 ms flash colour, then the normal background colour of the
			// mode for a very long frame (1,000,000 ms or 100,000,000 ms), so in practice it
			// flashes once and holds the background.
			if (type == 0) {
				animation
						.addFrame(mContext.getResources().getDrawable(R.color.grenshan), 500);
				animation
						.addFrame(mContext.getResources().getDrawable(R.color.black2b),
								1000000);
			} else {
				animation.addFrame(mContext.getResources().getDrawable(R.color.redshan),
						500);
				animation
						.addFrame(mContext.getResources().getDrawable(R.color.black2b),
								100000000);
			}
		}else{
			if (type == 0) {
				animation
						.addFrame(mContext.getResources().getDrawable(R.color.grenshan), 500);
				animation
						.addFrame(mContext.getResources().getDrawable(R.color.white),
								1000000);
			} else {
				animation.addFrame(mContext.getResources().getDrawable(R.color.redshan),
						500);
				animation.addFrame(mContext.getResources().getDrawable(R.color.white),
						100000000);
			}
		}
		
		// Looping is on, but the long second frame means the flash would repeat only after that
		// frame ends.
		animation.setOneShot(false);
		// This replaces the plain background colour set earlier in getView until the next bind
		// sets it again.
		rl.setBackgroundDrawable(animation);
		// 启动动画
		animation.start();

	}

}
