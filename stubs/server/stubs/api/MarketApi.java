// Stand-in for the app's trading HTTP API (the real server can't be had): quote and chart endpoints (itemList, price, lineData).
package stubs.api;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketApi {

	static final String CLOSED = "888";
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm"), MDHM = DateTimeFormatter.ofPattern("MM-dd HH:mm"),
			YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd"), YM = DateTimeFormatter.ofPattern("yyyy-MM");

	static void register(ApiServer s) {
		Market market = s.market;

		s.on("appClient/itemList", r -> {
			List<Map<String, Object>> cats = new ArrayList<>();
			for (Market.Product p : market.products()) {
				Map<String, Object> c = new LinkedHashMap<>();
				c.put("code", p.code);
				c.put("name", p.name);
				c.put("ratios", 1);
				List<Market.Item> items = new ArrayList<>();
				for (Market.Item i : Market.ITEMS)
					if (i.code.equals(p.code))
						items.add(i);
				c.put("itemList", items);
				cats.add(c);
			}
			Map<String, Object> m = ApiServer.ok("成功");
			m.put("categories", cats);
			return m;
		});

		// one code and a chart type: PriceResp; codes joined by "," with no kType: lists in code order (PriceList)
		s.on("appClient/price", r -> {
			String kType = r.p("kType", "");
			String[] codes = r.p("code", "").split(",");
			List<Market.Quote> quotes = new ArrayList<>();
			for (String c : codes) {
				Market.Quote q = market.quote(c.trim());
				if (q == null)
					return ApiServer.err("1", "商品不存在: " + c);
				quotes.add(q);
			}
			if (!market.isOpen())
				return ApiServer.err(CLOSED, "休市中");
			Map<String, Object> m = ApiServer.ok("成功");
			if (!kType.isEmpty()) {
				Market.Quote q = quotes.get(0);
				m.put("price", round(q.price));
				m.put("lastClose", round(q.lastClose));
				m.put("todayOpen", round(q.open));
				m.put("highest", String.valueOf(round(q.high)));
				m.put("lowest", String.valueOf(round(q.low)));
				m.put("direction", q.price >= q.lastClose ? "U" : "D");
				m.put("position", position(market, q, kType));
				return m;
			}
			List<Object> price = new ArrayList<>(), lastClose = new ArrayList<>(), open = new ArrayList<>(), high = new ArrayList<>(),
					low = new ArrayList<>(), dir = new ArrayList<>();
			for (Market.Quote q : quotes) {
				price.add(round(q.price));
				lastClose.add(round(q.lastClose));
				open.add(round(q.open));
				high.add(round(q.high));
				low.add(round(q.low));
				dir.add(q.price >= q.lastClose ? "U" : "D");
			}
			m.put("itemCount", quotes.size());
			m.put("price", price);
			m.put("lastClose", lastClose);
			m.put("todayOpen", open);
			m.put("highest", high);
			m.put("lowest", low);
			m.put("direction", dir);
			return m;
		});

		// type "time": today's minute prices (from start, an earlier endid, when given); else bars of the type, the last
		// `count` of those from start on. Lists run oldest to newest; endid is the id of the newest (still running) one.
		s.on("appClient/lineData", r -> {
			String code = r.p("code", ""), type = r.p("type", "time");
			long start = Long.parseLong(r.p("start", "0"));
			if (market.quote(code) == null)
				return ApiServer.err("1", "商品不存在: " + code);
			Map<String, Object> m = ApiServer.ok("成功");
			if (type.equals("time")) {
				long day = Market.startOfDay(market.now()) / Market.MINUTE;
				List<Market.Bar> bars = from(market.minuteBars(code, 1), Math.max(start, day));
				List<String> time = new ArrayList<>(), prices = new ArrayList<>();
				double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
				for (Market.Bar b : from(market.minuteBars(code, 1), day)) {
					max = Math.max(max, b.high);
					min = Math.min(min, b.low);
				}
				for (Market.Bar b : bars) {
					time.add(label(HM, b.time));
					prices.add(String.valueOf(round(b.close)));
				}
				m.put("time", time);
				m.put("prices", prices);
				m.put("max", round(max));
				m.put("min", round(min));
				m.put("count", "1440");
				m.put("endid", bars.isEmpty() ? "0" : String.valueOf(bars.get(bars.size() - 1).time / Market.MINUTE));
				return m;
			}
			List<Market.Bar> all = bars(market, code, type);
			if (all == null)
				return ApiServer.err("1", "不支持的类型: " + type);
			int count = Integer.parseInt(r.p("count", "100"));
			int from = all.size();
			while (from > 0 && all.get(from - 1).time / Market.MINUTE >= start && all.size() - from < count)
				from--;
			List<String> open = new ArrayList<>(), hi = new ArrayList<>(), low = new ArrayList<>(), close = new ArrayList<>(),
					time = new ArrayList<>(), ma5 = new ArrayList<>(), ma10 = new ArrayList<>(), ma15 = new ArrayList<>();
			for (int i = from; i < all.size(); i++) {
				Market.Bar b = all.get(i);
				open.add(String.valueOf(round(b.open)));
				hi.add(String.valueOf(round(b.high)));
				low.add(String.valueOf(round(b.low)));
				close.add(String.valueOf(round(b.close)));
				time.add(label(type, b.time));
				ma5.add(String.valueOf(ma(all, i, 5)));
				ma10.add(String.valueOf(ma(all, i, 10)));
				ma15.add(String.valueOf(ma(all, i, 15)));
			}
			m.put("open", open);
			m.put("hi", hi);
			m.put("low", low);
			m.put("close", close);
			m.put("time", time);
			m.put("ma5", ma5);
			m.put("ma10", ma10);
			m.put("ma15", ma15);
			m.put("count", String.valueOf(time.size()));
			m.put("endid", String.valueOf(all.get(all.size() - 1).time / Market.MINUTE));
			return m;
		});
	}

	/** Bars of a chart type (kmi1/5/15/30, kh1, kd, kw, km), oldest first; null for another type. */
	static List<Market.Bar> bars(Market market, String code, String type) {
		if (type.startsWith("kmi"))
			return market.minuteBars(code, Integer.parseInt(type.substring(3)));
		if (type.equals("kh1"))
			return market.minuteBars(code, 60);
		if (type.equals("kd") || type.equals("kw") || type.equals("km"))
			return market.dayBars(code, type.substring(1));
		return null;
	}

	/** The time of the bar (of kType) the quote falls in, as lineData labels it. */
	static String position(Market market, Market.Quote q, String kType) {
		if (kType.equals("time"))
			return label(HM, q.time);
		List<Market.Bar> bars = bars(market, q.code, kType);
		return bars == null ? label(HM, q.time) : label(kType, bars.get(bars.size() - 1).time);
	}

	static String label(String type, long time) {
		return label(type.equals("km") ? YM : type.equals("kd") || type.equals("kw") ? YMD : MDHM, time);
	}

	static String label(DateTimeFormatter f, long time) {
		return f.format(Instant.ofEpochMilli(time).atZone(Market.ZONE));
	}

	static List<Market.Bar> from(List<Market.Bar> bars, long startMinute) {
		int i = bars.size();
		while (i > 0 && bars.get(i - 1).time / Market.MINUTE >= startMinute)
			i--;
		return bars.subList(i, bars.size());
	}

	/** Mean close of the n bars up to i (fewer at the start of the series). */
	static double ma(List<Market.Bar> bars, int i, int n) {
		double sum = 0;
		int k = 0;
		for (int j = i; j >= 0 && k < n; j--, k++)
			sum += bars.get(j).close;
		return round(sum / k);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
