/*
 * Fetches one price series from the quotes endpoint and passes it to a DongTaiView. doTask queues
 * a message to h, which shows a progress dialog, and then stores the requested OHLCEntity in
 * lineData. updateUI closes that dialog. On result code "0", it turns the parallel string lists
 * into reversed arrays, builds KlineEntity and KlineMAEntity objects, and calls setOHLCData on the
 * view. Any other code shows the server message as a toast. The dialog field is shared, and
 * updateUI uses the dialog that h creates.
 */
package com.obtevel.app.kline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belririx.app.ui.R;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.KlineMAEntity;
import com.obtevel.app.kline.view.entity.OHLCEntity;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.utils.ActivityUtil;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DongTailine extends HandlerHelp {

	Context mContext;

	OHLCEntity lineData;

	List<OHLCEntity> listLine;

	float mStartx;

	KlineMAEntity klinma;

	Dialog dialog = null;

	/**
	 * Creates the dialog on the first message only, then reuses it and shows it again for each
	 * later message.
	 */
	Handler h = new Handler() {
		@Override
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

	String timecount;
	String lintype;

	public List<KlineEntity> ohlc5 = new ArrayList<KlineEntity>();

	DongTaiView k;

	String p_after;

	String p_count;

	String p_type;

	String p_code;

	public DongTailine(Context context, String p_code, String p_type,
			String p_counte, String p_after, DongTaiView view) {
		super(context);
		this.mContext = context;
		this.p_code = p_code;
		this.p_type = p_type;
		this.p_count = p_counte;
		this.p_after = p_after;
		this.k = view;

		Log.e("TAG---P_COUNT", p_counte + "---首页图形");

	}

	@Override
	public void updateUI() {
		// Expects h to have created the dialog by this point.
		dialog.dismiss();

		if (lineData != null) {
			// Only code "0" counts as success; on any other code the view keeps its current data.
			if (lineData.getResultCode().equals("0")) {

				List<String> open = lineData.getOpen();
				List<String> hi = lineData.getHi();
				List<String> low = lineData.getLow();
				List<String> close = lineData.getClose();
				List<String> time = lineData.getTime();

				List<String> ma5 = lineData.getMa5();
				List<String> ma10 = lineData.getMa10();
				List<String> ma15 = lineData.getMa15();

				String getopen[] = new String[lineData.getOpen().size()];
				String gethi[] = new String[lineData.getHi().size()];
				String getlow[] = new String[lineData.getLow().size()];
				String getclose[] = new String[lineData.getClose().size()];
				String gettime[] = new String[lineData.getTime().size()];

				List<Float> listma5 = new ArrayList<Float>();
				List<Float> listma10 = new ArrayList<Float>();
				List<Float> listma15 = new ArrayList<Float>();

				float getma5[] = new float[lineData.getMa5().size()];
				float getma10[] = new float[lineData.getMa10().size()];
				float getma15[] = new float[lineData.getMa15().size()];

				// The loop count comes from the time list, so every other list needs at least that
				// many entries; Float.valueOf throws on text that is not a number.
				for (int j = 0; j < lineData.getTime().size(); j++) {
					String strop = open.get(j);
					String strhi = hi.get(j);
					String strlow = low.get(j);
					String strclose = close.get(j);
					String s = time.get(j);

					float strma5 = Float.valueOf(ma5.get(j));
					float strma10 = Float.valueOf(ma10.get(j));
					float strma15 = Float.valueOf(ma15.get(j));

					// Each pass writes both mirrored slots, so the arrays end reversed: for
					// [a,b,c], j=0 gives [c,_,a], j=1 fills b, and j=2 rewrites the ends again,
					// which leaves [c,b,a].
					getma5[j] = Float.valueOf(ma5
							.get(lineData.getMa5().size() - 1 - j));
					getma10[j] = Float.valueOf(ma10
							.get(lineData.getMa10().size() - 1 - j));
					getma15[j] = Float.valueOf(ma15
							.get(lineData.getMa15().size() - 1 - j));

					getopen[j] = open.get(lineData.getOpen().size() - 1 - j);
					gethi[j] = hi.get(lineData.getHi().size() - 1 - j);
					getlow[j] = low.get(lineData.getLow().size() - 1 - j);

					getclose[j] = close.get(lineData.getClose().size() - 1 - j);
					gettime[j] = time.get(lineData.getTime().size() - 1 - j);

					getopen[open.size() - 1 - j] = strop;
					gethi[hi.size() - 1 - j] = strhi;
					getlow[low.size() - 1 - j] = strlow;
					getclose[close.size() - 1 - j] = strclose;
					getma5[ma5.size() - 1 - j] = strma5;
					getma10[ma10.size() - 1 - j] = strma10;
					getma15[ma15.size() - 1 - j] = strma15;
				}

				// Bounded by the length of getma15, so getma5 and getma10 must be at least that
				// long.
				for (int i = 0; i < getma15.length; i++) {
					listma5.add(Float.valueOf(getma5[i]));
					listma10.add(Float.valueOf(getma10[i]));
					listma15.add(Float.valueOf(getma15[i]));
				}

				// One entity per time entry in reversed order, so index 0 holds the server's last
				// entry.
				for (int d = 0; d < time.size(); d++) {
					KlineEntity o = new KlineEntity(Float.valueOf(getopen[d]),
							Float.valueOf(gethi[d]), Float.valueOf(getlow[d]),
							Float.valueOf(getclose[d]), gettime[d]);
					ohlc5.add(o);
				}

				klinma = new KlineMAEntity(listma5, listma10, listma15);

				// setOHLCData stores the list and MA entity and asks the view to redraw.
				if (ohlc5 != null && ohlc5.size() > 0) {
					k.setOHLCData(ohlc5, klinma);
				}
			} else {
				ActivityUtil.showToast(mContext, lineData.getMsg());
			}
		}
	}

	@Override
	public void doTask(android.os.Message msg) throws Exception {
		// The dialog is shown through h instead of directly, because doTask runs on a worker
		// thread; the message is queued before the request, so it comes before updateUI.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message m = new Message();
				m.what = 1;
				h.sendMessage(m);
			}
		}).run();

		// ts comes from StringUtils.setDateTime, and start and end are always "0".
		ArrayList<NameValuePair> listlineData = new ArrayList<NameValuePair>();
		listlineData.add(getValue("ts", StringUtils.setDateTime()));
		listlineData.add(getValue("code", p_code));
		listlineData.add(getValue("type", p_type));
		listlineData.add(getValue("count", p_count));
		listlineData.add(getValue("start", "0"));
		listlineData.add(getValue("end", "0"));

		RequestEntity entity = new RequestEntity();
		entity.setContext(mContext);
		entity.setList(listlineData);
		entity.setType(2);
		entity.setEntity(OHLCEntity.class);
		entity.setUrl("http://quotes.example/app/appClient/lineData");

		// The cast relies on BaseService returning an instance of the class given to setEntity;
		// updateUI reads the result.
		lineData = (OHLCEntity) BaseService.getData(entity);
	}

	@Override
	public void doTaskAsNoNetWork(android.os.Message msg) throws Exception {

	}

	/**
	 * Wraps one request parameter as a BasicNameValuePair.
	 */
	public NameValuePair getValue(String key, String value) {
		return new BasicNameValuePair(key, value);
	}

}
