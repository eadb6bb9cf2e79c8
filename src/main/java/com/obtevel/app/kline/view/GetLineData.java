/*
 * Fetches one code's price series over HTTP and turns it into either intraday points or
 * candlesticks, then installs touch listeners that show the values under the finger. doTask posts
 * a message to h, which shows a progress dialog, then requests the data and stores the parsed
 * response in lineData. updateUI dismisses that dialog and converts lineData into timelist, or
 * into ohlc5 and klinma. It then sends message 1 or 2 to mHendler, which hands the lists to the
 * TimesView or KChartsView and attaches their touch listener. The fields filled by updateUI
 * (timelist, ohlc5, klinma, size, start) are the state that mHendler's listeners read later.
 */
package com.obtevel.app.kline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.KlineMAEntity;
import com.obtevel.app.kline.view.entity.OHLCEntity;
import com.obtevel.app.kline.view.entity.TimesEntity;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLineData extends HandlerHelp{
	/**
	 * Created lazily by h on its first message and reused for later requests; updateUI dismisses
	 * it without a null check, so h must have run first.
	 */
	Dialog dialog = null;
	
	/**
	 * Any message shows the progress dialog: it is built with mContext on first use, and on every
	 * message it is made non-cancelable by outside touches and given the progress layout again.
	 */
	Handler h = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog == null) {
				dialog = new Dialog(mContext, R.style.new_circle_progress);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_progressbar);
			dialog.show();
		}
	};
	
	/**
	 * When it equals "timekmi5" and p_type is not "time", the candles go to t instead of k and the
	 * request count is fixed at 100.
	 */
	String lintype;
	private float dataSpacing;
	/**
	 * Point count from the last intraday response; it is the divisor for touch spacing in message
	 * 1 and is also passed to setTimesList.
	 */
	private int size;
	/**
	 * End id of the last intraday response, persisted with PreferenceHelper.Savalinetime when
	 * message 1 is handled.
	 */
	private String start;
	KlineMAEntity klinma;
	int selectIndext;
	double mCandleWidth;
	float mStartx;
	/**
	 * Written by doTask from the request result and read by updateUI; when it is null, updateUI
	 * only dismisses the dialog.
	 */
	OHLCEntity lineData;
	List<OHLCEntity> listLine;
	Context mContext;
	String p_code,p_type,p_count,p_after;
	KChartsView k;
	TimesView t;
	/**
	 * rl is shown while a candle is touched, timerl while an intraday point is touched; ll is
	 * shown whenever they are hidden and hidden while they show.
	 */
	RelativeLayout rl,timerl;
	LinearLayout ll;
	TextView time,price,rata,open,close,hi,low;
	/**
	 * Reference price for the intraday percentage, parsed with Float.valueOf on every touch; null
	 * or zero makes the touch show "-- --".
	 */
	String zuoshou;
	float flprice;
	/**
	 * Copied from the acode argument; the value 1 makes prices display as ints and enables scaling
	 * by ratio.
	 */
	int type;
	/**
	 * Applied to every price, max, min and moving-average value only when it is nonzero and type
	 * is 1.
	 */
	float ratio;
	private String strjinkai;
	float touchX;
	float ratas;
	String zhibiaotitle;
	/**
	 * Intraday constructor: it is the only one that sets price, timerl, zuoshou, flprice and
	 * strjinkai, all of which message 1 and its listener use.
	 */
	public GetLineData(Context context,String code,String type,String count,String after,String lintype,KChartsView k,TimesView t,
			RelativeLayout rl,LinearLayout ll,RelativeLayout timerl,TextView time,TextView price,TextView rata,String zuoshou,float flprice,int acode,float ratio,String data) {
		super(context);
		this.mContext = context;
		this.p_code = code;
		this.p_type = type;
		this.p_count = count;
		this.p_after = after;
		this.lintype = lintype;
		this.k = k;
		this.t = t;
		this.rl = rl;
		this.timerl = timerl;
		this.ll = ll;
		this.time = time;
		this.price = price;
		this.rata = rata;
		this.zuoshou = zuoshou;
		this.flprice  = flprice;
		this.type = acode;
		this.ratio = ratio;
		this.strjinkai = data;
		timelist = new ArrayList<TimesEntity>();
		ohlc5 = new ArrayList<KlineEntity>();
		height = StringUtils.getScreenHeight(mContext);
		// Screen width minus four axis-title widths; with a 1080-pixel screen and a title size of
		// 20 this gives 1000.
		width = (float) StringUtils.getScreenWidth(mContext)- 4* GridChart.DEFAULT_AXIS_TITLE_SIZE;
	}
	
	/**
	 * Candlestick constructor: it sets open, close, hi and low for message 2's listener, but
	 * leaves price, timerl and zuoshou unset.
	 */
	public GetLineData(Context context,String code,String type,String count,String after,String lintype,KChartsView k,TimesView t,
			RelativeLayout rl,LinearLayout ll,TextView time,TextView open,TextView close,TextView hi,TextView low,TextView rata,int acode,float ratio) {
	 super(context);
	  mContext = context;
	  p_code = code;
	  p_type = type;
	  p_count=count;
	  p_after=after;
	  this.lintype = lintype;
	  this.k = k;
	  this.t = t;
	  this.rl = rl;
	  this.ll = ll;
	  this.time = time;
	  this.open = open;
	  this.close = close;
	  this.hi = hi;
	  this.low = low;
	  this.rata = rata;
	  this.type = acode;
	  this.ratio = ratio;
	  timelist = new ArrayList<TimesEntity>();
	  ohlc5 = new ArrayList<KlineEntity>();
	  height = StringUtils.getScreenHeight(mContext);
	  width = (float) StringUtils.getScreenWidth(mContext)- 4* GridChart.DEFAULT_AXIS_TITLE_SIZE;
 }

	/**
	 * Appended to by updateUI's intraday branch and indexed by message 1's touch listener.
	 */
	private List<TimesEntity> timelist;
	/**
	 * Candles built from the reversed response arrays; message 2's listener maps the leftmost
	 * touch position to the last element.
	 */
	private List<KlineEntity> ohlc5;
	int height;
	float width;
	
	public List<TimesEntity> getTimelist() {
		return timelist;
	}
	
	/**
	 * Replaces the list that updateUI appends to and that the intraday touch listener indexes.
	 */
	public void setTimelist(List<TimesEntity> timelist) {
		this.timelist = timelist;
	}

	/**
	 * Message 1 draws intraday data and message 2 draws candlesticks. updateUI sends each only
	 * after timelist or ohlc5 holds at least one entry, so the listeners can assume a non-empty
	 * list.
	 */
	public Handler mHendler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				Log.e("TAG---GETLINEDATA",timelist.size()+"--2222222"+strjinkai);
				
				t.setTimesList(timelist, flprice,false,false,size,strjinkai,p_code,type);
				// Persists the end id that updateUI read from the intraday response.
				PreferenceHelper.Savalinetime(mContext, start);
				
				// Maps the finger's raw X to an index into timelist and shows that point's time,
				// price and change in timerl. Returning false lets the view's own onTouchEvent
				// still handle the event.
				t.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						touchX = event.getRawX();
						// Width of one point: with width 1000, a title size of 20 and size 230,
						// this is (1000 - 80) / 230 = 4 pixels.
						dataSpacing = (float)(width - 4*GridChart.DEFAULT_AXIS_TITLE_SIZE)*10/10/size;
						// Continuing that example, a raw X of 480 gives (480 - 80) / 4 = index
						// 100.
						int timeposition = (int)((touchX - GridChart.DEFAULT_AXIS_TITLE_SIZE*4 ) / dataSpacing);
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// The bounds here use the raw X, so the area left of four title widths
							// and the area right of width leave the panels untouched.
							if(touchX < width && touchX > 4*GridChart.DEFAULT_AXIS_TITLE_SIZE){
								timerl.setVisibility(View.VISIBLE);
								ll.setVisibility(View.GONE);
								// An index past the list hides timerl again; a negative one is
								// clamped to the first point.
								if(timeposition >= timelist.size()){
									timerl.setVisibility(View.GONE);
									ll.setVisibility(View.VISIBLE);
								}else if(timeposition < 0){
									timeposition = 0;
								}
								if(timeposition <= timelist.size()-1 && timeposition>=0){
									TimesEntity fenshiData = timelist.get(timeposition);
									if(zuoshou!=null){
										if(Float.valueOf(zuoshou)!=0){
											// Percentage against zuoshou scaled by 50: a price of
											// 101 against 100 gives (1 / 100) * 50 = 0.5 before
											// StringUtils.toFloats formats it; red marks zero or
											// more, green marks negative.
											ratas = (fenshiData.getPrice()-Float.valueOf(zuoshou))/Float.valueOf(zuoshou)*50;
											if(ratas>=0){
												rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
											}else{
												rata.setTextColor(mContext.getResources().getColor(R.color.green59));
											}
											rata.setText(StringUtils.toFloats(ratas)+"%");
										}else{
											rata.setText("-- --");
										}
									}else{
										rata.setText("-- --");
									}
									time.setText(fenshiData.getTime());
									// For the code "Ag" or type 1, the price is cut to an int, so
									// 1234.7 shows as 1234.
									if(p_code.equals("Ag")||type==1){
										price.setText((int)fenshiData.getPrice()+"");
									}else{
										price.setText(fenshiData.getPrice()+"");
									}
								}else{
									timerl.setVisibility(View.GONE);
									ll.setVisibility(View.VISIBLE);
								}
							}
							break;
						case MotionEvent.ACTION_UP:
							timerl.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);
							// falls through
						case MotionEvent.ACTION_CANCEL:
							timerl.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);
							return false;
						// MOVE leaves the switch and reaches the shared update below; DOWN reaches
						// it too, so a press runs the update twice.
						case MotionEvent.ACTION_MOVE:
							break;
						case MotionEvent.ACTION_OUTSIDE:
							timerl.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);
							return false;
						default:
							return false;
						}
						// The range check below uses the view-relative X, while timeposition still
						// comes from the raw X read at the top of onTouch.
						touchX = event.getX();

						if(touchX < width && touchX > 4*GridChart.DEFAULT_AXIS_TITLE_SIZE){
							timerl.setVisibility(View.VISIBLE);
							ll.setVisibility(View.GONE);
							if(timeposition >= timelist.size()){
								timerl.setVisibility(View.GONE);
								ll.setVisibility(View.VISIBLE);
							}else if(timeposition < 0){
								timeposition = 0;
							}
							if(timeposition <= timelist.size()-1 && timeposition>=0){
								TimesEntity fenshiData = timelist.get(timeposition);
								if(zuoshou!=null){
									if(Float.valueOf(zuoshou)!=0){
										ratas = (fenshiData.getPrice()-Float.valueOf(zuoshou))/Float.valueOf(zuoshou)*50;
										if(ratas>=0){
											rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
										}else{
											rata.setTextColor(mContext.getResources().getColor(R.color.green59));
										}
										rata.setText(StringUtils.toFloats(ratas)+"%");
									}else{
										rata.setText("-- --");
									}
								}else{
									rata.setText("-- --");
								}
								time.setText(fenshiData.getTime());
								if(p_code.equals("Ag")||type==1){
									price.setText((int)fenshiData.getPrice()+"");
								}else{
									price.setText(fenshiData.getPrice()+"");
								}
								// Keeps ll hidden while a valid point is shown.
								ll.setVisibility(View.GONE);
							}else{
								timerl.setVisibility(View.GONE);
								ll.setVisibility(View.VISIBLE);
							}
						}
						
						return false;
					}
				});
				
				break;
			case 2:
				
				t.setVisibility(View.GONE);
				k.setVisibility(View.VISIBLE);
				// p_count must parse as an int here, or Integer.valueOf throws.
				k.setOHLCData(ohlc5, klinma,p_code,type,Integer.valueOf(p_count));
				
				// Maps the finger to a candle index and fills the time, open, close, high, low and
				// change views in rl.
				k.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						Log.e("TAG-----", "第一次请求的K线信息-------");
						mStartx = event.getRawX();
						// The action is masked so that ACTION_POINTER_UP from a second finger also
						// hides the panel.
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							
							// Mixes the view-relative X for the right bound with the raw X for the
							// left bound.
							if (event.getX() < width && mStartx > 4*GridChart.DEFAULT_AXIS_TITLE_SIZE) {
								rl.setVisibility(View.VISIBLE);
								ll.setVisibility(View.GONE);
								if(ohlc5!=null&&ohlc5.size()>0){
									// With width 1000, a title size of 20 and 100 candles, each
									// candle is (1000 - 80) / 100 = 9.2 pixels wide.
									mCandleWidth = (width - 4* GridChart.DEFAULT_AXIS_TITLE_SIZE)/10.0*10.0 / 
											ohlc5.size();
									int setle = (int)((mStartx-GridChart.DEFAULT_AXIS_TITLE_SIZE*4)/mCandleWidth);
									if(setle >= 0 && setle < ohlc5.size()){
										// The index is mirrored: setle 5 of 100 candles selects
										// element 94, and a setle out of range selects element 0.
										selectIndext = ohlc5.size() - setle -1;
									}else{
										selectIndext = 0;
									}
									time.setText(ohlc5.get(selectIndext).getDate());
									if(p_code.equals("Ag")||type==1){
										open.setText((int)(ohlc5.get(selectIndext).getOpen())+"");
										close.setText((int)(ohlc5.get(selectIndext).getClose())+"");
										hi.setText((int)(ohlc5.get(selectIndext).getHigh())+"");
										low.setText((int)(ohlc5.get(selectIndext).getLow())+"");
									}else{
										open.setText(ohlc5.get(selectIndext).getOpen()+"");
										close.setText(ohlc5.get(selectIndext).getClose()+"");
										hi.setText(ohlc5.get(selectIndext).getHigh()+"");
										low.setText(ohlc5.get(selectIndext).getLow()+"");
									}
									// Change from this candle's close to the next element's close,
									// times 50: closes 200 and 204 give 4 / 200 * 50 = 1.0.
									if(selectIndext!=ohlc5.size()-1){
										double yesdclose = ohlc5.get(selectIndext).getClose();
										double close = ohlc5.get(selectIndext+1).getClose();
										double r = (close - yesdclose)/yesdclose*50;
										if(r>=0){
											rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
										}else{
											rata.setTextColor(mContext.getResources().getColor(R.color.green59));
										}
										rata.setText(StringUtils.todouble(r)+"%");
									}else{
										// The last element has no next one, so it is compared with
										// the previous element instead.
										if(selectIndext>=1){
											double yesdclose = ohlc5.get(selectIndext-1).getClose();
											double close = ohlc5.get(selectIndext).getClose();
											double r = (close - yesdclose)/yesdclose*50;
											if(r>=0){
												rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
											}else{
												rata.setTextColor(mContext.getResources().getColor(R.color.green59));
											}
											rata.setText(StringUtils.todouble(r)+"%");
										}else{
											// A single candle is compared with itself, so r is 0
											// and the text is red.
											double yesdclose = ohlc5.get(selectIndext).getClose();
											double close = ohlc5.get(selectIndext).getClose();
											double r = (close - yesdclose)/yesdclose*50;
											if(r>=0){
												rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
											}else{
												rata.setTextColor(mContext.getResources().getColor(R.color.green59));
											}
											rata.setText(StringUtils.todouble(r)+"%");
										}
									}
								}
							}
							break;
						// Release, cancel or a second finger lifting hides rl and restores ll.
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_POINTER_UP:
							rl.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);

							break;
						// Repeats the DOWN lookup, using the same raw and view-relative bounds.
						case MotionEvent.ACTION_MOVE:
							if(event.getX() < width && mStartx > 4*GridChart.DEFAULT_AXIS_TITLE_SIZE){
								rl.setVisibility(View.VISIBLE);
								ll.setVisibility(View.GONE);
								if(ohlc5!=null&&ohlc5.size()>0){
									mCandleWidth = (width - 4* GridChart.DEFAULT_AXIS_TITLE_SIZE)/10.0*10.0 / 
											Float.valueOf(ohlc5.size());
									int setle = (int)((mStartx-GridChart.DEFAULT_AXIS_TITLE_SIZE*4)/mCandleWidth);

									if(setle >= 0 && setle < ohlc5.size()){
										selectIndext = ohlc5.size() - setle -1;
									}else{
										selectIndext = 0;
									}
									time.setText(ohlc5.get(selectIndext).getDate());
									if(p_code.equals("Ag")||type==1){
										open.setText((int)(ohlc5.get(selectIndext).getOpen())+"");
										close.setText((int)(ohlc5.get(selectIndext).getClose())+"");
										hi.setText((int)ohlc5.get(selectIndext).getHigh()+"");
										low.setText((int)ohlc5.get(selectIndext).getLow()+"");
									}else{
										open.setText(ohlc5.get(selectIndext).getOpen()+"");
										close.setText(ohlc5.get(selectIndext).getClose()+"");
										hi.setText(ohlc5.get(selectIndext).getHigh()+"");
										low.setText(ohlc5.get(selectIndext).getLow()+"");
									}
									if(selectIndext!=ohlc5.size()-1){
										double yesdclose = ohlc5.get(selectIndext).getClose();
										double close = ohlc5.get(selectIndext+1).getClose();
										double r = (close - yesdclose)/yesdclose*50;
										if(r>=0){
											rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
										}else{
											rata.setTextColor(mContext.getResources().getColor(R.color.green59));
										}
										rata.setText(StringUtils.todouble(r)+"%");
									}else{
										if(selectIndext>=1){
											double yesdclose = ohlc5.get(selectIndext-1).getClose();
											double close = ohlc5.get(selectIndext).getClose();
											double r = (close - yesdclose)/yesdclose*50;
											if(r>=0){
												rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
											}else{
												rata.setTextColor(mContext.getResources().getColor(R.color.green59));
											}
											rata.setText(StringUtils.todouble(r)+"%");
										}else{
											double yesdclose = ohlc5.get(selectIndext).getClose();
											double close = ohlc5.get(selectIndext).getClose();
											double r = (close - yesdclose)/yesdclose*50;
											if(r>=0){
												rata.setTextColor(mContext.getResources().getColor(R.color.redfd));
											}else{
												rata.setTextColor(mContext.getResources().getColor(R.color.green59));
											}
											rata.setText(StringUtils.todouble(r)+"%");
										}
									}
								}
							}
							break;
						}
						return false;
					}
				});
				break;
		}
	}
};

@Override
public void updateUI() {
	// Relies on h having created the dialog before this runs.
	dialog.dismiss();
	if (lineData != null) {
		// Result code "0" means success; any other code only shows the server message as a toast.
		if (lineData.getResultCode().equals("0")) {

			// Intraday branch. It is chosen by p_type, unlike the other two branches, which are
			// chosen by lintype.
			if (p_type.equals("time")) {
				
				k.setVisibility(View.GONE);
				t.setVisibility(View.VISIBLE);

				start = lineData.getEndid();
				// The count comes back as a string and must be numeric; it is the limit used by
				// the branches below.
				size = Integer.valueOf(lineData.getCount());
				List<String> time = lineData.getTime();
				List<String> price = lineData.getPrices();
				Float max = lineData.getMax();
				Float min = lineData.getMin();
				String[] gettime = new String[time.size()];
				String[] getprice = new String[time.size()];
				Float[] getmax = new Float[time.size()];
				Float[] getmin = new Float[time.size()];

				// Points are kept when there is at least one and no more than count. Above count,
				// only the first 1320 are kept, and only when there are more than 1320. Any other
				// case adds nothing and sends no message.
				if(time.size()>0&&time.size()<=size){
					// Fills gettime and getprice with time and price in reverse order, e.g. [a, b,
					// c] becomes [c, b, a]. The entities below read price and time in their
					// original order, and every point gets the same max and min.
					for (int i = 0; i < time.size(); i++) {
						String strtime = time.get(i);
						gettime[i] = time.get(time.size() - 1 - i);
						gettime[time.size() - 1 - i] = strtime;
						String strprice = price.get(i);
						getprice[i] = price.get(price.size() - 1 - i);
						getmax[i] = max;
						getmin[i] = min;
						getprice[price.size() - 1 - i] = strprice;
						getmax[i] = max;
						getmin[i] = min;
					}
					for (int i = 0; i < getmin.length; i++) {
						TimesEntity entity;
						// With ratio 4 and type 1, a price of "2.5" becomes 10.0 and max and min
						// are scaled the same way. Otherwise all values are used as parsed.
						if(ratio!=0){
							if(type==1){
								entity = new TimesEntity(Float.valueOf(price.get(i)) * ratio,
										Float.valueOf(getmax[i]) * ratio, Float.valueOf(getmin[i]) * ratio, time.get(i), Float.valueOf(price.get(i)) * ratio);
							}else{
								entity = new TimesEntity(Float.valueOf(price.get(i)),
										Float.valueOf(getmax[i]), Float.valueOf(getmin[i]), time.get(i), Float.valueOf(price.get(i)));
							}
						}else{
							entity = new TimesEntity(Float.valueOf(price.get(i)),
									Float.valueOf(getmax[i]), Float.valueOf(getmin[i]), time.get(i), Float.valueOf(price.get(i)));
						}
						timelist.add(entity);
					}
					if(timelist!=null&&timelist.size()>0){
						 mHendler.sendEmptyMessage(1);
					}

				}else if(time.size()>1320){
					for (int i = 0; i <1320 ; i++) {
						String strtime = time.get(i);
						gettime[i] = time.get(time.size() - 1 - i);
						gettime[time.size() - 1 - i] = strtime;
						String strprice = price.get(i);
						getprice[i] = price.get(price.size() - 1 - i);
						getmax[i] = max;
						getmin[i] = min;
						getprice[price.size() - 1 - i] = strprice;
						getmax[i] = max;
						getmin[i] = min;
					}
					for (int i = 0; i < 1320; i++) {
						TimesEntity entity;
						if(ratio!=0){
							if(type==1){
								entity = new TimesEntity(Float.valueOf(price.get(i)) * ratio,
										Float.valueOf(getmax[i]) * ratio, Float.valueOf(getmin[i]) * ratio , time.get(i), Float.valueOf(price.get(i)) * ratio);
							}else{
								entity = new TimesEntity(Float.valueOf(price.get(i)),
										Float.valueOf(getmax[i]), Float.valueOf(getmin[i]), time.get(i), Float.valueOf(price.get(i)));
							}
								
						}else{
							entity = new TimesEntity(Float.valueOf(price.get(i)),
									Float.valueOf(getmax[i]), Float.valueOf(getmin[i]),time.get(i), Float.valueOf(price.get(i)));
						}
						timelist.add(entity);
					}
					if(timelist!=null&&timelist.size()>0){
						 mHendler.sendEmptyMessage(1);
					}
				}
				
			} else if(lintype.equals("timekmi5")){
				k.setVisibility(View.GONE);
				t.setVisibility(View.VISIBLE);
				List<String> open = lineData.getOpen();
				List<String> hi = lineData.getHi();
				List<String> low = lineData.getLow();
				List<String> close = lineData.getClose();
				List<String> time = lineData.getTime();
				List<String> ma5 = lineData.getMa5();
				List<String> ma10 = lineData.getMa10();
				List<String> ma15 = lineData.getMa15();
				String[] getopen = new String[lineData.getOpen().size()];
				String[] gethi = new String[lineData.getHi().size()];
				String[] getlow = new String[lineData.getLow().size()];
				String[] getclose = new String[lineData.getClose().size()];
				String[] gettime = new String[lineData.getTime().size()];
				float[] getma5 = new float[lineData.getMa5().size()];
				float[] getma10 = new float[lineData.getMa10().size()];
				float[] getma15 = new float[lineData.getMa15().size()];

				// Reverses every series in place by filling both mirrored slots per step. Each
				// list must be exactly as long as time, or an index goes out of range or a slot
				// stays null and fails to parse later.
				for (int i = 0; i < lineData.getTime().size(); i++) {
					String strop = open.get(i);
					String strhi = hi.get(i);
					String strlow = low.get(i);
					String strclose = close.get(i);
					String s = time.get(i);
					float strma5 = Float.valueOf(ma5.get(i));
					float strma10 = Float.valueOf(ma10.get(i));
					float strma15 = Float.valueOf(ma15.get(i));
					getma5[i] = Float.valueOf(ma5.get(lineData.getMa5().size() - 1 - i));
					getma10[i] = Float.valueOf(ma10.get(lineData.getMa10().size() - 1 - i));
					getma15[i] = Float.valueOf(ma15.get(lineData.getMa15().size() - 1 - i));
					getopen[i] = open.get(lineData.getOpen().size() - 1 - i);
					gethi[i] = hi.get(lineData.getHi().size() - 1 - i);
					getlow[i] = low.get(lineData.getLow().size() - 1 - i);
					getclose[i] = close.get(lineData.getClose().size() - 1 - i);
					gettime[i] = time.get(lineData.getTime().size() - 1 - i);
					getopen[open.size() - 1 - i] = strop;
					gethi[hi.size() - 1 - i] = strhi;
					getlow[low.size() - 1 - i] = strlow;
					getclose[close.size() - 1 - i] = strclose;
					getma5[ma5.size() - 1 - i] = strma5;
					getma10[ma10.size() - 1 - i] = strma10;
					getma15[ma15.size() - 1 - i] = strma15;
				}

				for (int i = 0; i <time.size(); i++) {
					if(ratio!=0){
						if(type==1){
							KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]) * ratio,
									Float.valueOf(gethi[i]) * ratio, Float.valueOf(getlow[i]) * ratio, Float
									.valueOf(getclose[i]) * ratio, gettime[i]);
							ohlc5.add(entity);
						}else{
							KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]),
									Float.valueOf(gethi[i]), Float.valueOf(getlow[i]), Float
									.valueOf(getclose[i]), gettime[i]);
							ohlc5.add(entity);
						}
					}else{
						KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]),
								Float.valueOf(gethi[i]), Float.valueOf(getlow[i]), Float
								.valueOf(getclose[i]), gettime[i]);
						ohlc5.add(entity);
					}
				}
				
				// Draws the candles on t, with the candle count passed as a string.
				t.setOHLCData(ohlc5,String.valueOf(ohlc5.size()));
				
			}else{
				t.setVisibility(View.GONE);
				k.setVisibility(View.VISIBLE);

				// Persists the response's end id before the candles are built.
				PreferenceHelper.SavaKline(mContext, lineData.getEndid());
				Log.e("TAG---STARTID",start+"---"+lineData.getEndid());
				List<String> open = lineData.getOpen();
				List<String> hi = lineData.getHi();
				List<String> low = lineData.getLow();
				List<String> close = lineData.getClose();
				List<String> time = lineData.getTime();
				List<String> ma5 = lineData.getMa5();
				List<String> ma10 = lineData.getMa10();
				List<String> ma15 = lineData.getMa15();
				String[] getopen = new String[lineData.getOpen().size()];
				String[] gethi = new String[lineData.getHi().size()];
				String[] getlow = new String[lineData.getLow().size()];
				String[] getclose = new String[lineData.getClose().size()];
				String[] gettime = new String[lineData.getTime().size()];
				List<Float> listma5 = new ArrayList<Float>();
				List<Float> listma10 = new ArrayList<Float>();
				List<Float> listma15 = new ArrayList<Float>();

				float[] getma5 = new float[lineData.getMa5().size()];
				float[] getma10 = new float[lineData.getMa10().size()];
				float[] getma15 = new float[lineData.getMa15().size()];

				for (int i = 0; i < lineData.getTime().size(); i++) {
					String strop = open.get(i);
					String strhi = hi.get(i);
					String strlow = low.get(i);
					String strclose = close.get(i);
					String s = time.get(i);
					float strma5 = Float.valueOf(ma5.get(i));
					float strma10 = Float.valueOf(ma10.get(i));
					float strma15 = Float.valueOf(ma15.get(i));
					getma5[i] = Float.valueOf(ma5.get(lineData.getMa5().size() - 1 - i));
					getma10[i] = Float.valueOf(ma10.get(lineData.getMa10().size() - 1 - i));
					getma15[i] = Float.valueOf(ma15.get(lineData.getMa15().size() - 1 - i));
					getopen[i] = open.get(lineData.getOpen().size() - 1 - i);
					gethi[i] = hi.get(lineData.getHi().size() - 1 - i);
					getlow[i] = low.get(lineData.getLow().size() - 1 - i);
					getclose[i] = close.get(lineData.getClose().size() - 1 - i);
					gettime[i] = time.get(lineData.getTime().size() - 1 - i);
					getopen[open.size() - 1 - i] = strop;
					gethi[hi.size() - 1 - i] = strhi;
					getlow[low.size() - 1 - i] = strlow;
					getclose[close.size() - 1 - i] = strclose;
					getma5[ma5.size() - 1 - i] = strma5;
					getma10[ma10.size() - 1 - i] = strma10;
					getma15[ma15.size() - 1 - i] = strma15;
				}

				// Copies the reversed moving averages into lists, scaled by ratio under the same
				// rule as the prices.
				for (int i = 0; i < getma15.length; i++) {
					if(ratio!=0){
						if(type==1){
							listma5.add(getma5[i] * ratio);
							listma10.add(getma10[i] * ratio);
							listma15.add(getma15[i] * ratio);
						}else{
							listma5.add(getma5[i]);
							listma10.add(getma10[i]);
							listma15.add(getma15[i]);
						}
					}else{
						listma5.add(getma5[i]);
						listma10.add(getma10[i]);
						listma15.add(getma15[i]);
					}
				}
				

				for (int i = 0; i < time.size(); i++) {
					if(ratio!=0){
						if(type==1){
							KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]) * ratio,
									Float.valueOf(gethi[i]) * ratio, Float.valueOf(getlow[i]) * ratio, Float
									.valueOf(getclose[i]) * ratio, gettime[i]);
							ohlc5.add(entity);
						}else{
							KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]),
									Float.valueOf(gethi[i]), Float.valueOf(getlow[i]), Float
									.valueOf(getclose[i]), gettime[i]);
							ohlc5.add(entity);
						}
					}else{
						KlineEntity entity = new KlineEntity(Float.valueOf(getopen[i]),
								Float.valueOf(gethi[i]), Float.valueOf(getlow[i]), Float
								.valueOf(getclose[i]), gettime[i]);
						ohlc5.add(entity);
					}
				}
				
				// Bundles the three moving-average lists for k.setOHLCData in message 2.
				klinma = new KlineMAEntity(listma5, listma10, listma15);
				if(ohlc5!=null&&ohlc5.size()>0){
					mHendler.sendEmptyMessage(2);
				}
			
			}

		} else {
			// Shows the server's message for a non-zero result code.
			ActivityUtil.showToast(mContext, lineData.getMsg());
		}
	}
}

@Override
public void doTask(Message msg) throws Exception {
	
	// The dialog message is posted before the request so that h shows the dialog on its own
	// thread before updateUI dismisses it.
	new Thread(new Runnable() {
		@Override
		public void run() {
			Message m = new Message();
			m.what = 1;
			h.sendMessage(m);
		}
	}).run();
	
	List<NameValuePair> listLineData = new ArrayList<NameValuePair>();
	// ts is a timestamp from StringUtils.setDateTime, and start and end are always sent as "0".
	listLineData.add(getValue("ts", StringUtils.setDateTime()));
	listLineData.add(getValue("code", p_code));
	listLineData.add(getValue("type", p_type));
	listLineData.add(getValue("start", "0"));
	listLineData.add(getValue("end", "0"));
	// Intraday and "timekmi5" requests always ask for 100 points; other candlestick requests use
	// p_count.
	if(p_type.equals("time")){
		listLineData.add(getValue("count", "100"));
	}else{
		if(lintype.equals("timekmi5")){
			listLineData.add(getValue("count", "100"));
		}else{
			listLineData.add(getValue("count", p_count));
		}
	}
	RequestEntity entity = new RequestEntity();
	entity.setContext(mContext);
	entity.setList(listLineData);
	entity.setType(2);
	entity.setEntity(OHLCEntity.class);
	entity.setUrl("http://api.quotes.example/quote_app/appClient/lineData");
	// The logged URL uses the saved K-line id as start and p_count as count, so it can differ from
	// the parameters actually sent.
	Log.e("TAG---", "http://api.quotes.example/quote_app/appClient/lineData?ts="+StringUtils.setDateTime()+"&code="+p_code+"&type="+p_type+
			"&start="+PreferenceHelper.GetKline(mContext)+"&end=0"+"&count="+p_count);
	// Blocks until BaseService returns, then stores the result cast to OHLCEntity for updateUI.
	lineData = (OHLCEntity) BaseService.getData(entity);
}

@Override
public void doTaskAsNoNetWork(Message msg) throws Exception {

}

/**
 * Wraps one request parameter as a BasicNameValuePair.
 */
public NameValuePair getValue(String key, String value) {
	return new BasicNameValuePair(key, value);
}

}
