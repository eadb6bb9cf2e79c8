package com.obtevel.app.ui;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.kline.view.GetLineData;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;
import com.obtevel.app.utils.ZixuanManager;

/**
 * Trading screen for one item: chart period tabs, indicator choice, watchlist toggle, landscape
 * switch and the buy-up and buy-down entry points.
 */
@TargetApi(16)
public class BuyGoodsDealActivity extends Activity  implements View.OnClickListener{
	private TextView buy_kd,buy_kw,buy_km,titles,tvadd,choicezhibiao;
	private RelativeLayout buyview;
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy_back:
				finish();
				break;
			case R.id.buy_oneday_k://分钟
				// Every tab is reset before the chosen one is highlighted; reversing the order
				// would wipe the highlight.
				clearButtonbg();
				onetime.setTextColor(getResources().getColor(R.color.bg_colors));
				llview1.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				choicezhibiao.setText("指标");
				my_charts_timeop.setTitle("MACD");
				type="time";
				isjinkai=true;
				new GetPrice(mContext, lincode).execute();
				break;
			case R.id.buy_choice_times://特定分钟
				clearButtonbg();
				buytime.setTextColor(getResources().getColor(R.color.bg_colors));
				llview2.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				StringUtils.setImgBackground(mContext,img_min_up,R.drawable.img_buy_up);
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				showPopWindow();
				break;
			case R.id.buy_choice_kd://1日K
				clearButtonbg();
				llview3.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_kd.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="kd";
				// Requests data for the chosen period; type is passed in two argument positions.
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			case R.id.buy_choice_kw://周K
				clearButtonbg();
				llview4.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_kw.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="kw";
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			case R.id.buy_choice_km://月K
				clearButtonbg();
				llview5.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				buy_km.setTextColor(getResources().getColor(R.color.bg_colors));
				buytime.setText("分钟");
				type="km";
				new GetLineData(mContext, lincode, type, klinenum, "0", type, kchartsview5op, my_charts_timeop,
						buyview, ll, time, open, close, hi, low, rata, p_type, ratio).execute();
				choicezhibiao.setText(zhibiaotitle);
				kchartsview5op.setTitle(zhibiaotitle);
				break;
			case R.id.buy_choice_zhibiaos://指标选择
				choicezhibiao.setTextColor(getResources().getColor(R.color.bg_colors));
				llview6.setBackgroundColor(getResources().getColor(R.color.bg_colors));
				// In time mode the indicator label is reset and no indicator popup opens; other
				// chart types show the picker.
				if(type.equals("time")){
					choicezhibiao.setText("指标");
				}else {
					choicezhibiao.setText(zhibiaotitle);
					showPopWindowzhibiao();
				}

				break;
			// Hands the current chart state, item and trading parameters to the landscape screen.
			case R.id.img_switch://横盘
				Intent intents=new Intent(mContext,LandBuyActivity.class);
				intents.putExtra("lincode", lincode);
				intents.putExtra("strzuoshou", strzuoshou);
				intents.putExtra("type", type);
				intents.putExtra("zhibiaotitle", zhibiaotitle);
				intents.putExtra("buylimit", buylimit);
				intents.putExtra("ptype", p_type);
				intents.putExtra("ratio",ratio);
				intents.putExtra("buyPrice", buyPrice);
				intents.putExtra("title",titles.getText().toString());
				intents.putExtra("buyServiceFee", buyServiceFee);
				intents.putExtra("itemId", itemId);
				intents.putExtra("unitValue", unitValue);
				intents.putExtra("floatLimit", floatLimit);
				startActivity(intents);
				break;
			case R.id.buy_zixuan_lin:
				// Toggles the watchlist entry for itemId. The label text holds the state: if it
				// already shows the remove string the item is removed, otherwise it is added. The
				// preference under itemId becomes "-" after adding and "+" after removing.
				if (listinfos != null && listinfos.getItemList().size() > 0) {
						if (!tvadd.getText().toString().equals(getResources().getString(R.string.del_zixuan))) {
							tvadd.setText(getResources().getString(R.string.del_zixuan));
							zixuan.setBackgroundResource(R.drawable.zixuan_delete);
							editor.putString(itemId, "-");
							editor.commit();
							// If no item matches itemId, j stays 0 and the first item is used;
							// with several matches the last one wins.
							int j = 0;
							for (int i = 0; i < listinfos.getItemList().size(); i++) {
								String id = listinfos.getItemList().get(i).getItemId();
								if (id.equals(itemId)) {
									j = i;
								}
							}
							if (p_type == 0) {
								WeiBean weiBean = new WeiBean();
								weiBean.setCode(listinfos.getCode());
								weiBean.setName(listinfos.getItemList().get(j).getName());
								weiBean.setBuyprice(listinfos.getItemList().get(j).getPrice());
								weiBean.setMinFloat(listinfos.getItemList().get(j).getMinFloat());
								weiBean.setItemId(listinfos.getItemList().get(j).getItemId());
								weiBean.setFloatRate(floatrate);
								weiBean.setRatio(listinfos.getItemList().get(j).getRatio());
								weiBean.setType(listinfos.getItemList().get(j).getType());
								ZixuanManager.getInstance().addWeiBean(weiBean, BuyGoodsDealActivity.this, StringUtils.getcurtime());
							} else {
								DaBean daBean = new DaBean();
								daBean.setItemId(listinfos.getItemList().get(j).getItemId());
								daBean.setName(listinfos.getItemList().get(j).getName());
								daBean.setCode(listinfos.getCode());
								daBean.setFloatRate(floatrate);
								daBean.setFloatValue(chajia);
								// Price is the item's ratio times flprice, e.g. ratio 2 and
								// flprice 10.5 give 21.0.
								daBean.setPrice(listinfos.getItemList().get(j).getRatio() * flprice);
								daBean.setDir("");
								daBean.setRatio(listinfos.getItemList().get(j).getRatio());
								daBean.setType(1);
								ZixuanManager.getInstance().addDaBean(daBean, BuyGoodsDealActivity.this, StringUtils.getcurtime());
							}
							ActivityUtil.showToast(mContext, getResources().getString(R.string.add_zixuan));
						} else {
							tvadd.setText(getResources().getString(R.string.add_zixuan));
							zixuan.setBackgroundResource(R.drawable.zixuan_add);
							editor.putString(itemId, "+");
							editor.commit();
							DataHelper.getDataHelper().delete(itemId);
							ActivityUtil.showToast(mContext, getResources().getString(R.string.del_zixuan));

						}
					// Both broadcasts go out after either adding or removing, but only when the
					// list is non-empty.
					Intent in=new Intent("updateFrag");
					mContext.sendBroadcast(in);
					Intent in1=new Intent("update");
					mContext.sendBroadcast(in1);
				}
				break;
			case R.id.buy_deal_danjia:
				// Without a token the login screen opens and the price popup is not shown.
				if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
					Intent mIntent = new Intent(mContext, LoginNewActivity.class);
					mContext.startActivity(mIntent);
					return;
				}
				if (listinfos != null && listinfos.getItemList().size() > 0) {
					showPopView();
				}
				break;
			case R.id.buy_maidie:
				// Taps that isFastClick reports as too quick are ignored.
				if (!StringUtils.isFastClick()) {
					if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
						Intent mIntent = new Intent(mContext, LoginNewActivity.class);
						mContext.startActivity(mIntent);
						return;
					}
					// With no account type yet, the account info is fetched and this tap stops
					// here without opening the order popup.
					if (StringUtils.isEmptyOrNull(accountType)) {
						new GetAccountInfo(mContext, itemId).execute();
						return;
					}
					// Only account type "0" passes through these gates; any other type goes
					// straight to the order popup. Here p_type 1 is checked before realName, so it
					// reaches kaihu even when realName is "0".
					if (accountType.equals("0")) {
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(mContext, RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						}
						if (p_type == 1) {
							kaihu(realName);
							return;
						}
						if(realName.equals("0")){
							showKaihu();
							return;
						}
					}
					// Direction and flag are set before showBottomPopwindow is called, so they are
					// in place when it runs.
					buyDir = "D";
					ischang = true;
					showBottomPopwindow();
				}
				break;
			case R.id.buy_maizhang:
				if (!StringUtils.isFastClick()) {
					if (StringUtils.isEmptyOrNull(PreferenceHelper.getToken(mContext))) {
						Intent mIntent = new Intent(mContext, LoginNewActivity.class);
						mContext.startActivity(mIntent);
						return;
					}
					if (StringUtils.isEmptyOrNull(accountType)) {
						new GetAccountInfo(mContext, itemId).execute();
						return;
					}
					if (accountType.equals("0")) {
						if (needBindMobile.equals("1")) {
							Intent intent = new Intent(mContext, RegisteNewInputActivity.class);
							startActivity(intent);
							return;
						}
						// Same gates as the buy-down case, but realName "0" is checked before
						// p_type, so showKaihu is reached ahead of kaihu.
						if(realName.equals("0")){
							showKaihu();
							return;
						}
						if(p_type==1){
							kaihu(realName);
							return;
						}
					}
					buyDir = "U";
					ischang = true;
					showBottomPopwindow();
				}
				break;
			default:
				break;
		}

	}

		/**
	 * 恢复按钮背景
	 */
	private void clearButtonbg() {
		onetime.setTextColor(getResources().getColor(R.color.black59));

		buytime.setTextColor(getResources().getColor(R.color.black59));

		buy_kd.setTextColor(getResources().getColor(R.color.black59));

		buy_kw.setTextColor(getResources().getColor(R.color.black59));

		buy_km.setTextColor(getResources().getColor(R.color.black59));


		// Inactive underlines take black59 in night mode and transparent otherwise.
		if(PreferenceHelper.SavaModel(mContext).equals("night")){
			llview1.setBackgroundColor(getResources().getColor(R.color.black59));
			llview2.setBackgroundColor(getResources().getColor(R.color.black59));
			llview3.setBackgroundColor(getResources().getColor(R.color.black59));
			llview4.setBackgroundColor(getResources().getColor(R.color.black59));
			llview5.setBackgroundColor(getResources().getColor(R.color.black59));
			llview6.setBackgroundColor(getResources().getColor(R.color.black59));
		}else{
			llview1.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview2.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview3.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview4.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview5.setBackgroundColor(getResources().getColor(R.color.transparent));
			llview6.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		// The arrow is reset to down; the minute tab sets it back to up after calling this.
		StringUtils.setImgBackground(mContext,img_min_up,R.drawable.img_buy_down);
	}
	
	Context mContext;
	private TextView onetime,buytime;
	private ImageView zixuan;
	private ImageView img_min_up;
	View llview1,llview2, llview3, llview4, llview5,llview6;
	String type, zhibiaotitle, strzuoshou, klinenum;
	private boolean isjinkai = true;
	String lincode, buyDir;
	// 选择类型
	boolean ischang = false;
	TimesView my_charts_timeop;
	KChartsView kchartsview5op;
	LinearLayout ll;
	// 增加自选所用参数
	float floatrate, unitValue, flprice, ratio;
	int buyPrice, p_type, buylimit, floatLimit;
	float buyServiceFee;
	String itemId;
	private SharedPreferences.Editor editor;
	private String accountType;
	String realName,needBindMobile;
	ItemListResponse.Categories listinfos;
	private Float chajia;
    ///对应的标头显示
	TextView open, close, hi, low, time, rata;

}
