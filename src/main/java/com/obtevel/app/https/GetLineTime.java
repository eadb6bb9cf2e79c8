/*
 * Fetches line data for one product code and shows it either as a time-share line or as candles,
 * with a readout of the point under the finger. doTask sends the request and stores the parsed
 * OHLCEntity in lineData. updateUI turns lineData into TimesEntity or KlineEntity lists, scaled by
 * ratio when ratio is nonzero and type is 1, then posts message 3 or 2 to mHendler to draw them.
 * The end id of each response is saved, and doTask sends it as the start parameter of the next
 * request. Instances from the second constructor also take EventBus refreshes: messages 1 and 4
 * attach touch listeners that map the touch x to an index in mytime or mykline.
 */
package com.obtevel.app.https;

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
import com.obtevel.app.beans.MyLineKEvent;
import com.obtevel.app.beans.MyLineTimeEvent;
import com.obtevel.app.kline.view.GridChart;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLineTime extends HandlerHelp{
	float mStartx;
	/**
	 * Index into mykline chosen by the last k-line touch, counted back from the end of the list.
	 */
	int selectIndext;
	/**
	 * Pixels per candle, recomputed on each k-line touch from width and the size of mykline.
	 */
	double mCandleWidth;
	/**
	 * Pixels per time-share point, recomputed on each touch from width and size.
	 */
	private float dataSpacing;
    /**
     * Candles built by updateUI and drawn by message 2; this class only appends to the list.
     */
    List<KlineEntity> ohlc5 = new ArrayList<KlineEntity>();
    List<OHLCEntity> listLine;
    /**
     * Time-share points built by updateUI and drawn by message 3; this class only appends to the
     * list.
     */
    List<TimesEntity> timelist = new ArrayList<TimesEntity>();
    /**
     * Replaced by each MyLineTimeEvent; the message 1 touch readout indexes into it.
     */
    List<TimesEntity> mytime = new ArrayList<TimesEntity>();
    /**
     * Replaced by each MyLineKEvent; the message 4 touch readout indexes into it.
     */
    List<KlineEntity> mykline = new ArrayList<KlineEntity>();
    Context mContext;
    String p_code;
    String p_type;
    String p_count;
    String p_after;
    String lintype;
    /**
     * Written by doTask and read by updateUI; while null, updateUI does nothing.
     */
    OHLCEntity lineData;
    KChartsView klineView;
    TimesView timesView;
    RelativeLayout klineInfoLayout;
    RelativeLayout timerl;
    LinearLayout defaultInfoLayout;
    TextView time;
    TextView open;
    TextView close;
    TextView hi;
    TextView low;
    TextView price;
    TextView rata;
    /**
     * Reference price as text, parsed on every time-share touch; when it is null or zero the rate
     * shows "-- --".
     */
    String zuoshou;
    float flprice;
    /**
     * Right edge of the touch area. The plot span used for index maths is width less another four
     * axis title sizes.
     */
    float width;
    float ratas;
    int type;
    /**
     * Multiplier for prices and averages, applied only when it is nonzero and type is 1.
     */
    float ratio;
    float touchX;
    int height;
    /**
     * Point count from the response's count field, used as the divisor for dataSpacing. Zero makes
     * the float division infinite, so every in-range touch maps to index 0.
     */
    int size;
    String zhibiaotitle;
    KlineMAEntity klinma;
	/**
	 * Keeps timerl, price and zuoshou for the time-share readout. It leaves open, close, hi and
	 * low null and does not register with EventBus.
	 */
	public GetLineTime(Context context, String p_code, String p_type,
			String p_count, String p_after, String lintype,
			KChartsView klineView, TimesView timesView,
			RelativeLayout klineInfoLayout, LinearLayout defaultInfoLayout,
			RelativeLayout timerl, TextView time, TextView price, TextView rata,
			String zuoshou, float flprice, int type, float ratio) {
		super(context);
		this.mContext=context;
		this.p_code=p_code;
		this.p_type=p_type;
		this.p_count=p_count;
		this.p_after=p_after;
		this.lintype=lintype;
		this.klineView=klineView;
		this.timesView=timesView;
		this.klineInfoLayout=klineInfoLayout;
		this.timerl=timerl;
		this.defaultInfoLayout=defaultInfoLayout;
		this.time=time;
		this.price=price;
		this.rata=rata;
		this.zuoshou=zuoshou;
		this.flprice=flprice;
		this.type=type;
		this.ratio=ratio;
		height=StringUtils.getScreenHeight(mContext);
		width=StringUtils.getScreenWidth(mContext)-GridChart.DEFAULT_AXIS_TITLE_SIZE*4;
		float value=StringUtils.getScreenWidth(mContext)-GridChart.DEFAULT_AXIS_TITLE_SIZE*4-GridChart.DEFAULT_AXIS_TITLE_SIZE*4;
		
	}
	/**
	 * Keeps the open, close, hi and low fields for the k-line readout. It never sets timerl, price
	 * or zuoshou, so they stay null.
	 */
	public GetLineTime(Context context, String p_code, String p_type,
			String p_count, String p_after, String lintype,
			KChartsView klineView, TimesView timesView,
			RelativeLayout klineInfoLayout, LinearLayout defaultInfoLayout,
			TextView time, TextView open, TextView close, TextView hi,
			TextView low, TextView rata,int type,float ratio) {
    	super(context);
        mContext = context;
        this.p_code = p_code;
        this.p_type = p_type;
        this.p_count = p_count;
        this.p_after = p_after;
        this.lintype = lintype;
        this.klineView=klineView;
        this.timesView=timesView;
        this.klineInfoLayout=klineInfoLayout;
        this.defaultInfoLayout=defaultInfoLayout;
        this.time=time;
        this.open=open;
        this.close=close;
        this.hi=hi;
        this.low=low;
        this.rata=rata;
        this.type=type;
        this.ratio=ratio;
        // only this constructor registers with EventBus, so only instances built with it receive
        // the MyLineTimeEvent and MyLineKEvent refreshes; message 4 unregisters once the refreshed
        // candles have their readout
        EventBus.getDefault().register(this);
        height=StringUtils.getScreenHeight(mContext);
		width=StringUtils.getScreenWidth(mContext)-GridChart.DEFAULT_AXIS_TITLE_SIZE*4;
	}
    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread. An empty list
     * leaves the current chart alone.
     */
    public void onEventMainThread(MyLineTimeEvent event){
    	
    	mytime=event.getListtime();
    	Log.e("TAG---mytime.size()=", mytime.size()+"----");
    	if(mytime!=null&& mytime.size()>0){
    		mHendler.sendEmptyMessage(1);
    	}
    
    }
    /**
     * Message 4 unregisters this instance, so only the first non-empty k-line refresh gets
     * through.
     */
    public void onEventMainThread(MyLineKEvent event){
    	
    	mykline=event.getListtime();
    	if(mykline!=null&& mykline.size()>0){
    		Log.e("TAG-----MYKLINET----", mykline.size()+"----"+mykline);
    		mHendler.sendEmptyMessage(4);
    	}
    
    }
    /**
     * Message 1 attaches the time-share touch readout, 2 draws the candles, 3 draws the time-share
     * line, and 4 attaches the k-line touch readout to the refreshed candles.
     */
    public Handler mHendler= new Handler(){
    	@SuppressWarnings("deprecation")
    	@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				klineView.setVisibility(View.GONE);
				timesView.setVisibility(View.VISIBLE);
				timesView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Without the time-share readout views the listener does nothing. That is
						// the case for every instance from the second constructor.
						if(timerl==null || price==null){
							return false;
						}
						touchX = event.getRawX(); 
						// Example: with 600 px between the margin and width and size 240,
						// dataSpacing is 2.5 px. A touch 100 px right of the margin then gives
						// timeposition 40.
						dataSpacing=(width-GridChart.DEFAULT_AXIS_TITLE_SIZE*4)*10/10/size;
						int timeposition = (int) ((touchX-GridChart.DEFAULT_AXIS_TITLE_SIZE*4) / dataSpacing);
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(touchX<width && touchX>GridChart.DEFAULT_AXIS_TITLE_SIZE*4){
								timerl.setVisibility(View.VISIBLE);
								defaultInfoLayout.setVisibility(View.GONE);
							// Positions past the data hide the readout; negative ones are pulled
							// back to the first point.
							if (timeposition >= mytime.size() ) {
								timerl.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);
							} else {
								if (timeposition < 0) {
									timeposition = 0;
								}
							}
							// After the clamp, only positions at or past the end of mytime reach
							// the hiding branch.
							if (timeposition < 0 || timeposition > mytime.size() - 1) {

								timerl.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);
							} else {
							TimesEntity fenshiData = mytime
									.get(timeposition);
							if(zuoshou!=null){
								if(Float.valueOf(zuoshou)!=0){
								// Example: zuoshou "100" and a price of 102 give (102 - 100) / 100
								// * 50 = 1.0 before StringUtils.toFloats formats it.
								ratas = ((fenshiData
										.getPrice()- Float.valueOf(zuoshou))/Float.valueOf(zuoshou))*50;
								// Zero and gains take redfd; losses take green59.
								if(ratas>=0){
									rata.setTextColor(mContext.getResources()
											.getColor(R.color.redfd));
								}else{
									rata.setTextColor(mContext.getResources()
											.getColor(R.color.green59));
								}
								rata.setText(StringUtils.toFloats(ratas) +"%"
										);
								}else{
									rata.setText("-- --"
											);
								}
							}else{
								rata.setText("-- --"
										);
							}
							time.setText(fenshiData
									.getTime());
							// For "Ag" or type 1 the price is shown truncated to an int, so 102.9
							// shows as 102.
							if(p_code.equals("Ag") || type==1){
								price.setText(((int)fenshiData.getPrice())+"");
							}else{
							price.setText((fenshiData.getPrice())+"");
							}
							}
						}
							// a press goes on with the same handling as a move
						case MotionEvent.ACTION_MOVE:
							// The range test below uses the view-relative x, while timeposition
							// keeps the value computed from the raw x.
							touchX = event.getX(); 
							if(touchX<width && touchX>GridChart.DEFAULT_AXIS_TITLE_SIZE*4){
								timerl.setVisibility(View.VISIBLE);
								defaultInfoLayout.setVisibility(View.GONE);
							if (timeposition >= mytime.size() ) {
								timerl.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);
							} else {
								if (timeposition < 0) {
									timeposition = 0;
								}
							}
								
							// Only a position inside mytime updates the readout. A position past
							// the end leaves the old text under the hidden layout.
							if (timeposition >= 0 && timeposition <= mytime.size() - 1) {
							TimesEntity fenshiData2 = mytime
									.get(timeposition);
							if(zuoshou!=null){
							if(Float.valueOf(zuoshou)!=0){
								ratas = ((fenshiData2								
										.getPrice() - Float.valueOf(zuoshou))/Float.valueOf(zuoshou))*50;
								if(ratas>=0){
									rata.setTextColor(mContext.getResources()
											.getColor(R.color.redfd));
								}else{
									rata.setTextColor(mContext.getResources()
											.getColor(R.color.green59));
								}
								rata.setText(StringUtils.toFloats(ratas) +"%"
										);
								}else{
									rata.setText("-- --"
											);
								}
							}else{
								rata.setText("-- --"
										);
							}
								time.setText(fenshiData2
										.getTime());
								if(p_code.equals("Ag")|| type==1){
									price.setText((int)(fenshiData2
											.getPrice())+"");
								}else{
								price.setText((fenshiData2
										.getPrice())+"");
								}
							defaultInfoLayout.setVisibility(View.GONE);	
							}
							}else{
								timerl.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);								
							}
							break;	
						// Up and outside fall through to cancel, so each of them hides the readout
						// and brings back the default info.
						case MotionEvent.ACTION_UP:
							timerl.setVisibility(View.GONE);
							defaultInfoLayout.setVisibility(View.VISIBLE);	
						case MotionEvent.ACTION_OUTSIDE:	
							timerl.setVisibility(View.GONE);
							defaultInfoLayout.setVisibility(View.VISIBLE);	
						case MotionEvent.ACTION_CANCEL:
							timerl.setVisibility(View.GONE);
							defaultInfoLayout.setVisibility(View.VISIBLE);	
							break;	
						default:

							break;

						}
						// Returning false leaves the event to the view's own touch handling.
						return false;
					}
				});
				break;
			case 2:
				klineView.setVisibility(View.VISIBLE);
				timesView.setVisibility(View.GONE);
				// The empty string and p_code go straight to KChartsView together with the
				// averages built by updateUI.
				klineView.setMyOHLCData(ohlc5, klinma,"",p_code,type);
				break;
			case 3:
				klineView.setVisibility(View.GONE);
				timesView.setVisibility(View.VISIBLE);
				timesView.setTimesList(timelist);
				break;
			case 4:
				Log.e("TAG----再次刷新的K线信息--",  mykline.get(0).getDate()+"---mykline-----K线数据");
				// Unregistering here stops later MyLineTimeEvent and MyLineKEvent deliveries to
				// this instance.
				EventBus.getDefault().unregister(GetLineTime.this);
				timesView.setVisibility(View.GONE);
				klineView.setVisibility(View.VISIBLE);
				klineView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						mStartx=ev.getRawX();
						
						// Masking the action lets pointer-up events from a second finger match
						// ACTION_POINTER_UP below.
						switch (ev.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_MOVE:
							if(ev.getX() <width && mStartx>GridChart.DEFAULT_AXIS_TITLE_SIZE*4){
								klineInfoLayout.setVisibility(View.VISIBLE);
								defaultInfoLayout.setVisibility(View.GONE);
								// Example: 500 px of plot and 50 candles give 10 px per candle. A
								// touch 125 px right of the margin gives setle 12, which selects
								// index 50 - 12 - 1 = 37.
								mCandleWidth = ((width-GridChart.DEFAULT_AXIS_TITLE_SIZE*4 )/10.0)*10.0/ Float.valueOf(mykline.size());
								int setle = (int)((mStartx-GridChart.DEFAULT_AXIS_TITLE_SIZE*4) / mCandleWidth);			
								if (setle >= 0 && setle < mykline.size()) {
										// The touch index is counted from the end of mykline, so
										// the leftmost candle is the last element.
										selectIndext = (mykline.size()-setle-1) ;

								} else {
									// An index outside the list falls back to the first element.
									selectIndext = 0;
								}
								time.setText(mykline.get(selectIndext)
										.getDate());
								open.setText(mykline.get(selectIndext)
										.getOpen()+"");
								close
										.setText(mykline.get(selectIndext)
												.getClose()+"");
								hi
										.setText(mykline.get(selectIndext)
												.getHigh()+"");
								low
										.setText(mykline.get(selectIndext)
												.getLow()+"");
												// The rate compares the selected close with the next
												// one: (next - selected) / selected * 50. Closes of
												// 200 and 204 give 1.0.
												if(selectIndext!= mykline.size()-1){
													// Inside this block the local close hides the
													// TextView field of the same name.
													double yesdclose = mykline.get(selectIndext).getClose();
													double close = mykline.get(selectIndext+1).getClose();
													double priceRate = ((close - yesdclose)/yesdclose)*50;
													if (priceRate >= 0) {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.redfd));
													} else {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.green59));
													}
													rata.setText(StringUtils.todouble(priceRate)+"%"
														);
												}else if(selectIndext>0){
													double yesdclose = mykline.get(selectIndext-1).getClose();
													double close = mykline.get(selectIndext).getClose();
													double priceRate = ((close - yesdclose)/yesdclose)*50;
													if (priceRate >= 0) {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.redfd));
													} else {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.green59));
													}
													rata.setText(StringUtils.todouble(priceRate)+"%"
														);
												}
							}
							break;	
							case MotionEvent.ACTION_UP:
								klineInfoLayout.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);
								break;
							case MotionEvent.ACTION_DOWN:
								
								if(ev.getX() <width && mStartx>GridChart.DEFAULT_AXIS_TITLE_SIZE*4){
								klineInfoLayout.setVisibility(View.VISIBLE);
								defaultInfoLayout.setVisibility(View.GONE);																							
								mCandleWidth = ((width-GridChart.DEFAULT_AXIS_TITLE_SIZE*4 )/10.0)*10.0/ mykline
										.size();
								// Unlike the move case, a press adds KChartsView.mDataStartIndext
								// to the index before reversing it.
								int setle = (int)((mStartx-GridChart.DEFAULT_AXIS_TITLE_SIZE*4) / mCandleWidth)+KChartsView.mDataStartIndext;			
								Log.e("positiont----positiont", setle+"--------------");
								if (setle >= 0 && setle < mykline.size()) {
										selectIndext = (mykline.size()-setle-1) ;

								} else {
									selectIndext = 0;
								}
								time.setText(mykline.get(selectIndext)
										.getDate());
								open.setText(mykline.get(selectIndext)
										.getOpen()+"");
								close
										.setText(mykline.get(selectIndext)
												.getClose()+"");
								hi
										.setText(mykline.get(selectIndext)
												.getHigh()+"");
								low
										.setText(mykline.get(selectIndext)
												.getLow()+"");
												if(selectIndext!= mykline.size()-1){
													double yesdclose = mykline.get(selectIndext).getClose();
													double close = mykline.get(selectIndext+1).getClose();
													double priceRate = ((close - yesdclose)/yesdclose)*50;
													if (priceRate >= 0) {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.redfd));
													} else {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.green59));
													}
													rata.setText(StringUtils.todouble(priceRate)+"%"
														);
												}else if(selectIndext>0){
													double yesdclose = mykline.get(selectIndext-1).getClose();
													double close = mykline.get(selectIndext).getClose();
													double priceRate = ((close - yesdclose)/yesdclose)*50;
													if (priceRate >= 0) {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.redfd));
													} else {
														rata.setTextColor(mContext.getResources().getColor(
																R.color.green59));
													}
													rata.setText(StringUtils.todouble(priceRate)+"%"
														);
												}				
								
							}
								break;	
								
							// Lifting a second finger hides the readout, as lifting the first
							// does.
							case MotionEvent.ACTION_POINTER_UP:	
								klineInfoLayout.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);	
								break;
							// Cancel falls through to default, which only breaks.
							case MotionEvent.ACTION_CANCEL:
								klineInfoLayout.setVisibility(View.GONE);
								defaultInfoLayout.setVisibility(View.VISIBLE);	
							default:
								break;	
						}
						return false;
					}
				});
				break;

			default:
				break;
			}
    		
    	}
    };
	/**
	 * Nothing happens unless lineData is set and its result code is "0"; any other code shows the
	 * server message as a toast.
	 */
	@Override
	public void updateUI() {
		if(lineData!=null){
			if(lineData.getResultCode().equals("0")){
			
				
				// Parsing branches on lintype, while doTask built the request from p_type.
				if(lintype.equals("time")){
					size=Integer.valueOf(lineData.getCount());
					// An end id of "0" is not saved, so the next time-share request reuses the
					// previously saved start.
					if(!lineData.getEndid().equals("0")){
					  PreferenceHelper.Savalinetime(mContext, lineData.getEndid());
					  Log.e("TAG----STARTTIME----ID", lineData.getEndid()+"---");	
					}
					List<String> time = lineData.getTime();
					List<String> price = lineData.getPrices();
					Float max = lineData.getMax();
					Float min = lineData.getMin();
					String[] gettime=new String[time.size()];
		            String[] getprice=new String[time.size()];
		            Float[] getmax=new Float[time.size()];
		            Float[] getmin=new Float[time.size()];
					// Each pass writes both mirrored slots, so the arrays end up reversed: for n =
					// 3, slot 0 gets element 2 and slot 2 gets element 0. Prices must be as many
					// as times, or an index falls outside getprice.
					for(int i=0;i<time.size();i++){
						String strprice = price.get(i);
						String strtime = time.get(i);
						gettime[i]=time.get(time.size()-1-i);
	            		gettime[time.size()-1-i]=strtime;
	            		getprice[i]=price.get(price.size()-1-i);
	            		// Every slot gets the same response-wide max and min.
	            		getmax[i]=max;
	            		getmin[i]=min;
	            		getprice[price.size()-1-i]=strprice;
	            		getmax[i]=max;
	            		getmin[i]=min;
					}
					// Prices and times are taken from the lists in their received order; only max
					// and min come from the arrays.
					for(int i=0;i<getmin.length;i++){
						TimesEntity entity=null;
		            	if(ratio!=0){
		            		if(type==1){
		            			// Example: price "10.5" with ratio 2 and type 1 is stored as 21.0,
		            			// and max and min are scaled the same way.
		            			entity = new TimesEntity(Float.valueOf(price.get(i))*ratio, Float.valueOf(getmax[i])*ratio, Float.valueOf(getmin[i])*ratio,
		    	            		time.get(i), Float.valueOf(price.get(i))*ratio);
		    					timelist.add(entity);
		            		}else{
		            		    entity = new TimesEntity(Float.valueOf(price.get(i)), Float.valueOf(getmax[i]), Float.valueOf(getmin[i]),
		            		    	time.get(i), Float.valueOf(price.get(i)));
		            		    timelist.add(entity);
		            		}
		            		
		            	}else{
		            		 entity = new TimesEntity(Float.valueOf(price.get(i)), Float.valueOf(getmax[i]), Float.valueOf(getmin[i]),
		            				time.get(i), Float.valueOf(price.get(i)));
		            		 timelist.add(entity);
		            	}
		            } 
			         	 // Message 3 is posted only when at least one point was built.
			         	 if(timelist!=null&& timelist.size()>0){
			 			 mHendler.sendEmptyMessage(3);	 
			 		     }
				}else{
					// The saved k-line end id is sent as start by the next non-"timekmi5" k-line
					// request.
					if(!lineData.getEndid().equals("0")){
						PreferenceHelper.SavaKline(mContext, lineData.getEndid());  
					}
						List<String> open = lineData.getOpen();
						List<String> hi = lineData.getHi();
						List<String> low = lineData.getLow();
						List<String> close = lineData.getClose();
						List<String> time = lineData.getTime();
						List<String> ma5 = lineData.getMa5();
						List<String> ma10 = lineData.getMa10();
						List<String> ma15 = lineData.getMa15();
						String[] getopen=new String[lineData.getOpen().size()];
						String[] gethi=new String[lineData.getHi().size()];
						String[] getlow=new String[lineData.getLow().size()];
						String[] getclose=new String[lineData.getClose().size()];
						String[] gettime=new String[lineData.getTime().size()];
						List<Float> listma5 =new ArrayList<Float>();
						List<Float> listma10 =new ArrayList<Float>();
						List<Float> listma15 =new ArrayList<Float>();
						float[] getma5=new float[lineData.getMa5().size()];
						float[] getma10=new float[lineData.getMa10().size()];
						float[] getma15=new float[lineData.getMa15().size()];
						// The loop runs over the times, so every price and average list must be
						// exactly as long, or an index goes out of range.
						for(int i=0;i<lineData.getTime().size();i++){
							String strop = open.get(i);
							String strhi = hi.get(i);
							String strlow = low.get(i);
							String strclose = close.get(i);
							String s = time.get(i);
							float strma5 = Float.valueOf(ma5.get(i));
							float strma10 = Float.valueOf(ma10.get(i));
							float strma15 = Float.valueOf(ma15.get(i));
							getma5[i]=Float.valueOf(ma5.get(lineData.getMa5().size()-1-i));
							getma10[i]=Float.valueOf(ma10.get(lineData.getMa10().size()-1-i));
							getma15[i]=Float.valueOf(ma15.get(lineData.getMa15().size()-1-i));
							getopen[i]=open.get(lineData.getOpen().size()-1-i);
							gethi[i]=hi.get(lineData.getHi().size()-1-i);
							getlow[i]=low.get(lineData.getLow().size()-1-i);
							getclose[i]=close.get(lineData.getClose().size()-1-i);
							gettime[i]=time.get(lineData.getTime().size()-1-i);
							getopen[open.size()-1-i]=strop;
							gethi[hi.size()-1-i]=strhi;
							getlow[low.size()-1-i]=strlow;
							getclose[close.size()-1-i]=strclose;
							getma5[ma5.size()-1-i]=strma5;
							getma10[ma10.size()-1-i]=strma10;
							getma15[ma15.size()-1-i]=strma15;
						}
						// The averages are added in reversed order and scaled by ratio under the
						// same rule as the candles.
						for(int i=0;i<getma15.length;i++){
							
							if(ratio!=0){								
								if(type==1){
									listma5.add(getma5[i]*ratio);
									listma10.add(getma10[i]*ratio);
									listma15.add(getma15[i]*ratio);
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
						// Candles are built from the reversed arrays, so their order matches the
						// averages.
						for(int i=0;i<time.size();i++){
			            	if(ratio!=0){
			            		if(type==1){
			            			KlineEntity entity = new KlineEntity(Float
											.valueOf(getopen[i])*ratio, Float
											.valueOf(gethi[i])*ratio, Float
											.valueOf(getlow[i])*ratio, Float
											.valueOf(getclose[i])*ratio,
			    								gettime[i]);
									ohlc5.add(entity);
			            		}else{
			            		  KlineEntity entity = new KlineEntity(Float
										.valueOf(getopen[i]), Float
										.valueOf(gethi[i]), Float
										.valueOf(getlow[i]), Float
										.valueOf(getclose[i]),
										gettime[i]);
								  ohlc5.add(entity);
			            		}
								
			            	}else{
			            		  KlineEntity entity = new KlineEntity(Float
											.valueOf(getopen[i]), Float
											.valueOf(gethi[i]), Float
											.valueOf(getlow[i]), Float
											.valueOf(getclose[i]),
			    								gettime[i]);
							      ohlc5.add(entity);
			            	}
			            }	
						
						// The moving-average entity is replaced on each update, while ohlc5 keeps
						// growing.
						klinma = new KlineMAEntity(listma5, listma10, listma15);
						Log.e("TAG-----OHLC", "-------------"+ohlc5.size());
			         	 if(ohlc5!=null&& ohlc5.size()>0){
			 			 mHendler.sendEmptyMessage(2);	 
			 		     }
				 
			}
			}else{
				ActivityUtil.showToast(mContext, lineData.getMsg());
			}
			
			  
		}
	}
	/**
	 * Builds the form parameters for the line-data request and stores the parsed OHLCEntity in
	 * lineData for updateUI.
	 */
	@Override
	public void doTask(Message msg) throws Exception {
		 List<NameValuePair> listLineData = new ArrayList<NameValuePair>();
         listLineData.add(getValue("ts", StringUtils.setDateTime()));
         listLineData.add(getValue("code", p_code));
         listLineData.add(getValue("type", p_type));
         listLineData.add(getValue("end", "0"));
         // Time-share requests send count "0" and the saved time-share end id as start.
         if(p_type.equals("time")){
        	 listLineData.add(getValue("count", "0"));
        	 listLineData.add(getValue("start", PreferenceHelper.getlinetime(mContext)));
         }else{
        	 // "timekmi5" asks for 100 points and sends no start. Other k-line types send p_count
        	 // and the saved k-line end id.
        	 if(lintype.equals("timekmi5")){
        		 listLineData.add(getValue("count", "100"));
        	 }else{
        		 Log.e("TAG----ZHIXINGCISHU", "---------------------");
        		 listLineData.add(getValue("count", p_count));
        		 listLineData.add(getValue("start", PreferenceHelper.GetKline(mContext)));
        	 }
        
         }
         RequestEntity entity = new RequestEntity();
         entity.setContext(mContext);
         entity.setList(listLineData);
         entity.setType(2);
         entity.setEntity(OHLCEntity.class);
         entity.setUrl("http://quotes.example/app/appClient/lineData");
         // The logged URL always shows the time-share start and count=0, whatever branch built the
         // parameters.
         Log.e("TAG---再次shuaxin", "http://quotes.example/app/appClient/lineData" + "?ts=" + StringUtils.setDateTime() + "&code=" + p_code + "&type="
                 + p_type + "&start="+PreferenceHelper.getlinetime(mContext)+"&end=0&count=0");
         // The result is cast to OHLCEntity, matching the entity class set above.
         lineData=(OHLCEntity)BaseService.getData(entity);
		
	}

	/**
	 * Left empty, so a call makes no request and changes nothing.
	 */
	@Override
	public void doTaskAsNoNetWork(Message msg) throws Exception {
		
	}
    /**
     * Wraps one key and value as a form parameter for the request list.
     */
    public NameValuePair getValue(String key, String value){
        return  new BasicNameValuePair(key, value);
    }
   
}
