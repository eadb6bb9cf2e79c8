// Stand-in for the app's trading HTTP API (the real server can't be had): order endpoints (trade password check, buy, positions, close, plans, history).
package stubs.api;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The order model. Prices are in the app's display units (raw quote times the item's ratio): a buy
 * up ("U") opens at the ask (bid plus the item's spread) and closes at the bid, a buy down ("D")
 * opens at the bid and closes at the ask. Micro items (type 0, h5/buy): margin and fee in yuan per
 * lot, minFloat yuan per point per lot, stops in percent of the margin. Bulk items (type 1, appBuy):
 * margin and fee in percent of the price times unitValue, unitValue yuan per point, stops as prices.
 * Money goes through State.User (hold/release, gift balance). Stops, limit plans and fixed-price
 * closes fire when a request finds the price past them.
 */
public class TradeApi {

	/** An open position (txid). */
	static final class Order {
		String id, zy = "0", zs = "0";
		State.User user;
		Market.Item item;
		String dir;
		int amount, pending; // lots held; lots promised to a fixed-price close
		double buyPrice, margin, fee; // margin and fee of all lots held
		boolean gift;
		long buyTime;
		double closePrice; // fixed-price close, when pending > 0
	}

	/** A limit buy waiting for its price (planid). */
	static final class Plan {
		String id, txid, zy = "0", zs = "0", statusDesc = "委托中";
		State.User user;
		Market.Item item;
		String dir;
		int amount, filled, status = 1; // 1 revocable
		double price, margin, fee;
		boolean gift;
		long time;
	}

	/** A closed deal (all or part of an order). */
	static final class Deal {
		String id, statusDesc;
		State.User user;
		Market.Item item;
		String dir;
		int lots;
		double buyPrice, sellPrice, margin, fee, profit;
		long buyTime, sellTime;
	}

	private final ApiServer s;
	private final AtomicLong ids = new AtomicLong(100001);
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Plan> plans = new LinkedHashMap<>();
	private final Map<String, Deal> deals = new LinkedHashMap<>();

	TradeApi(ApiServer s) {
		this.s = s;
	}

	static void register(ApiServer s) {
		TradeApi t = new TradeApi(s);
		s.state.floatProfit = t::floatProfit;
		s.onSession("h5/checkDealPwd", r -> {
			if (!r.p("dealPwd", "").equals(r.user.tradePwd()))
				return ApiServer.err("1", "交易密码错误");
			Map<String, Object> m = ApiServer.ok("验证成功");
			m.put("ts", System.currentTimeMillis());
			return m;
		});
		s.onSession("h5/buy", r -> t.buy(r, false));
		s.onSession("appClient/appBuy", r -> t.buy(r, true));
		s.onSession("appClient/appOrders", r -> t.list(r.user, true));
		s.onSession("h5/orders", r -> t.list(r.user, false));
		s.onSession("appClient/appSell", r -> t.sell(r.user, r.p("orderid"), r.p("sellCount"), true));
		s.onSession("h5/sell", r -> t.sell(r.user, r.p("orderid"), null, false));
		s.onSession("appClient/fixedPriceSell", r -> t.fixedPriceSell(r.user, r.p("txid"), r.p("count"), r.p("price")));
		s.onSession("appClient/updateOrder", r -> t.updateOrder(r.user, r.p("orderid"), r.p("type", "0"), r.p("zy"), r.p("zs")));
		s.onSession("h5/changeOrder", r -> t.changeOrder(r.user, r.p("orderid"), r.p("zy"), r.p("zs")));
		s.onSession("appClient/appBigOrderPlan", r -> t.plans(r.user));
		s.onSession("appClient/revokePlan", r -> t.revokePlan(r.user, r.p("planId")));
		s.onSession("appClient/orderTxHistoryList", r -> t.history(r.user, r.p("startDate", ""), r.p("endDate", "")));
		s.onSession("h5/orderInfo", r -> t.orderInfo(r.user, r.p("orderid")));
	}

	// ---- prices

	private double bid(Market.Item item) {
		return Math.round(s.market.quote(item.code).price * 100) / 100.0 * item.ratio;
	}

	private double ask(Market.Item item) {
		return bid(item) + item.spreadCount;
	}

	/** The price the order closes at now. */
	private double closeNow(Order o) {
		return o.dir.equals("U") ? bid(o.item) : ask(o.item);
	}

	private static double profit(String dir, Market.Item item, double buy, double sell, int lots) {
		double point = item.type == 0 ? Double.parseDouble(item.minFloat) : item.unitValue;
		return (dir.equals("U") ? sell - buy : buy - sell) * point * lots;
	}

	// ---- buying

	synchronized Object buy(ApiServer.Request r, boolean bulk) {
		settle();
		State.User u = r.user;
		Market.Item item = s.market.item(r.p("itemid"));
		if (item == null || (item.type != 0) != bulk)
			return ApiServer.err("1", "商品不存在");
		if (!s.market.isOpen())
			return ApiServer.err("888", "休市中，暂停交易");
		if (bulk && !"1".equals(u.accountType))
			return ApiServer.err("1", "请先开户");
		String dir = r.p("dir", "");
		int lots = toInt(r.p("count"), 0);
		if (!dir.equals("U") && !dir.equals("D") || lots <= 0)
			return ApiServer.err("1", "参数错误");
		if (u.positionCount(item.itemId) + lots > item.buyLimit)
			return ApiServer.err("1", "超过最大持仓手数" + item.buyLimit + "手");
		boolean plan = bulk && "1".equals(r.p("buyType"));
		double price = plan ? toDouble(r.p("price"), 0) : dir.equals("U") ? ask(item) : bid(item);
		if (price <= 0)
			return ApiServer.err("1", "请输入委托价格");
		String tid = r.p("ticket", "0");
		State.Ticket ticket = tid.equals("0") ? null : u.ticket(tid);
		if (!tid.equals("0") && ticket == null)
			return ApiServer.err("1", "抵用券不可用");
		boolean gift = "1".equals(r.p("payType"));
		double perLot = bulk ? price * 0.01 * item.unitValue : 1; // bulk rates are percents of the price
		double margin = item.price * perLot * lots, fee = Math.max(0, item.buyServiceFee * perLot * lots - (ticket == null ? 0 : ticket.value));
		synchronized (u) {
			if (gift ? !u.debitGift(margin + fee) : u.available() < margin + fee || !u.hold(margin, plan) || !u.debit(fee))
				return ApiServer.err("1", gift ? "体验金余额不足" : "可用余额不足");
		}
		if (ticket != null)
			ticket.status = "2";
		String id = String.valueOf(ids.getAndIncrement());
		Map<String, Object> m = ApiServer.ok("购买成功");
		m.put("price", (int) Math.round(price)); // BuyResp.price is an int
		if (plan) {
			Plan p = new Plan();
			p.id = id;
			p.user = u;
			p.item = item;
			p.dir = dir;
			p.amount = lots;
			p.price = price;
			p.margin = margin;
			p.fee = fee;
			p.gift = gift;
			p.time = s.market.now();
			plans.put(id, p);
			m.put("planid", id);
			settle();
		} else {
			Order o = open(u, item, dir, lots, price, margin, fee, gift, id);
			if (!bulk) {
				o.zy = String.valueOf(toInt(r.p("zy"), 0));
				o.zs = String.valueOf(toInt(r.p("zs"), 0));
			}
			m.put("txid", id);
			// the app tells of a fee ticket for these buys (BuyGoodsDealActivity.OperationOrder)
			if (bulk || !item.itemId.equals("1") && !item.itemId.equals("4"))
				u.addTicket((int) Math.max(1, Math.round(item.buyServiceFee * perLot)), 30);
		}
		return m;
	}

	private Order open(State.User u, Market.Item item, String dir, int lots, double price, double margin, double fee,
			boolean gift, String id) {
		Order o = new Order();
		o.id = id;
		o.user = u;
		o.item = item;
		o.dir = dir;
		o.amount = lots;
		o.buyPrice = price;
		o.margin = margin;
		o.fee = fee;
		o.gift = gift;
		o.buyTime = s.market.now();
		orders.put(id, o);
		u.addPositionCount(item.itemId, lots);
		return o;
	}

	// ---- closing

	/** Closes lots of an order at price and books the profit; returns the deal. */
	private Deal close(Order o, int lots, double price, String why) {
		double share = (double) lots / o.amount, margin = o.margin * share, fee = o.fee * share;
		double profit = AssetsApi.yuan(profit(o.dir, o.item, o.buyPrice, price, lots));
		State.User u = o.user;
		synchronized (u) {
			if (o.gift) {
				u.creditGift(Math.max(0, margin + Math.min(profit, 0)));
				u.credit(Math.max(profit, 0));
				u.totalProfitLoss += profit;
			} else
				u.release(margin, false, profit);
			u.dealNumber++;
		}
		u.addPositionCount(o.item.itemId, -lots);
		o.amount -= lots;
		o.margin -= margin;
		o.fee -= fee;
		if (o.amount == 0)
			orders.remove(o.id);
		Deal d = new Deal();
		d.id = o.amount == 0 && !deals.containsKey(o.id) ? o.id : String.valueOf(ids.getAndIncrement());
		d.user = u;
		d.item = o.item;
		d.dir = o.dir;
		d.lots = lots;
		d.buyPrice = o.buyPrice;
		d.sellPrice = price;
		d.margin = margin;
		d.fee = fee;
		d.profit = profit;
		d.buyTime = o.buyTime;
		d.sellTime = s.market.now();
		d.statusDesc = why;
		deals.put(d.id, d);
		return d;
	}

	synchronized Object sell(State.User u, String id, String count, boolean bulk) {
		settle();
		Order o = orders.get(id);
		if (o == null || o.user != u || (o.item.type != 0) != bulk)
			return ApiServer.err("1", "订单不存在或已平仓");
		if (!s.market.isOpen())
			return ApiServer.err("888", "休市中，暂停交易");
		int lots = count == null ? o.amount : toInt(count, 0);
		if (lots <= 0 || lots > o.amount - o.pending)
			return ApiServer.err("1", "可平手数不足");
		close(o, lots, closeNow(o), "手动平仓");
		return ApiServer.ok("平仓成功");
	}

	synchronized Object fixedPriceSell(State.User u, String id, String count, String price) {
		settle();
		Order o = orders.get(id);
		if (o == null || o.user != u || o.item.type == 0)
			return ApiServer.err("1", "订单不存在或已平仓");
		if (!s.market.isOpen())
			return ApiServer.err("888", "休市中，暂停交易");
		int lots = toInt(count, 0);
		double p = toDouble(price, 0);
		if (lots <= 0 || lots > o.amount - o.pending || o.pending > 0)
			return ApiServer.err("1", "可平手数不足");
		if (p <= 0 || Math.abs(p - o.buyPrice) <= o.item.floatLimit)
			return ApiServer.err("1", "指价价格不在范围内");
		o.pending = lots;
		o.closePrice = p;
		return ApiServer.ok("指价平仓委托成功");
	}

	/** Fires what the current prices reach: limit plans, fixed-price closes, stops. */
	private void settle() {
		if (!s.market.isOpen())
			return;
		for (Plan p : new ArrayList<>(plans.values())) {
			if (p.status != 1 || (p.dir.equals("U") ? ask(p.item) > p.price : bid(p.item) < p.price))
				continue;
			p.status = 0;
			p.filled = p.amount;
			p.statusDesc = "已成交";
			synchronized (p.user) {
				if (!p.gift) {
					p.user.release(p.margin, true, 0);
					p.user.hold(p.margin, false);
				}
			}
			p.txid = String.valueOf(ids.getAndIncrement()); // filled at the price reached
			Order o = open(p.user, p.item, p.dir, p.amount, p.dir.equals("U") ? ask(p.item) : bid(p.item), p.margin, p.fee, p.gift, p.txid);
			o.zy = p.zy;
			o.zs = p.zs;
		}
		for (Order o : new ArrayList<>(orders.values())) {
			double now = closeNow(o), zy = toInt(o.zy, 0), zs = toInt(o.zs, 0);
			boolean up = o.dir.equals("U");
			if (o.pending > 0 && (o.closePrice > o.buyPrice ? now >= o.closePrice : now <= o.closePrice)) {
				int lots = o.pending;
				o.pending = 0;
				close(o, lots, now, "指价平仓");
				if (o.amount == 0)
					continue;
			}
			if (o.item.type == 0) { // stops in percent of the margin
				double pct = profit(o.dir, o.item, o.buyPrice, now, o.amount) / o.margin * 100;
				if (zs > 0 && pct <= -zs)
					close(o, o.amount, now, "止损平仓");
				else if (zy > 0 && pct >= zy)
					close(o, o.amount, now, "止盈平仓");
			} else if (zs > 0 && (up ? now <= zs : now >= zs))
				close(o, o.amount - o.pending, now, "止损平仓");
			else if (zy > 0 && (up ? now >= zy : now <= zy))
				close(o, o.amount - o.pending, now, "止盈平仓");
		}
	}

	// ---- stops

	synchronized Object updateOrder(State.User u, String id, String type, String zyText, String zsText) {
		settle();
		long zy = Math.round(toDouble(zyText, 0)), zs = Math.round(toDouble(zsText, 0));
		if (zy < 0 || zs < 0)
			return ApiServer.err("1", "止盈止损价格错误");
		if (type.equals("1")) {
			Plan p = plans.get(id);
			if (p == null || p.user != u)
				return ApiServer.err("1", "委托单不存在");
			if (p.status == 1) {
				p.zy = String.valueOf(zy);
				p.zs = String.valueOf(zs);
				return ApiServer.ok("设置成功");
			}
			id = p.txid; // filled: the stops go to its order
		}
		Order o = orders.get(id);
		if (o == null || o.user != u || o.item.type == 0)
			return ApiServer.err("1", "订单不存在或已平仓");
		double now = closeNow(o);
		boolean up = o.dir.equals("U");
		if (zs > 0 && (up ? zs >= now : zs <= now))
			return ApiServer.err("1", "止损价格不在范围内");
		if (zy > 0 && (up ? zy <= now : zy >= now))
			return ApiServer.err("1", "止盈价格不在范围内");
		o.zy = String.valueOf(zy);
		o.zs = String.valueOf(zs);
		return ApiServer.ok("设置成功");
	}

	synchronized Object changeOrder(State.User u, String id, String zyText, String zsText) {
		settle();
		Order o = orders.get(id);
		if (o == null || o.user != u || o.item.type != 0)
			return ApiServer.err("1", "订单不存在或已平仓");
		int zy = toInt(zyText, -1), zs = toInt(zsText, -1);
		if (zy < 0 || zs < 0 || zs > 100)
			return ApiServer.err("1", "止盈止损比例错误");
		o.zy = String.valueOf(zy);
		o.zs = String.valueOf(zs);
		return ApiServer.ok("设置成功");
	}

	// ---- lists

	synchronized Object list(State.User u, boolean bulk) {
		settle();
		List<Map<String, Object>> list = new ArrayList<>();
		double total = 0, margin = 0;
		for (Order o : orders.values()) {
			if (o.user != u || (o.item.type != 0) != bulk)
				continue;
			double now = closeNow(o), bidNow = bid(o.item);
			double fv = AssetsApi.yuan(profit(o.dir, o.item, o.buyPrice, bidNow, o.amount));
			double sfv = AssetsApi.yuan(profit(o.dir, o.item, o.buyPrice, now, o.amount));
			double scale = bulk ? 1 : 100; // fractions for bulk orders, percents for micro ones
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("orderid", o.id);
			m.put("code", o.item.code);
			m.put("itemName", o.item.name);
			m.put("buyDate", time(o.buyTime, "yyyy-MM-dd HH:mm:ss"));
			m.put("dir", o.dir);
			m.put("amount", o.amount);
			m.put("availableCount", o.amount - o.pending);
			m.put("buyPrice", o.buyPrice);
			m.put("ratio", o.item.ratio);
			m.put("guaranteedMoney", String.format("%.2f", o.margin));
			m.put("floatValue", fv);
			m.put("floatRate", Math.round(fv / o.margin * scale * 10000) / 10000.0);
			m.put("spreadFloatValue", sfv);
			m.put("spreadFloatRate", Math.round(sfv / o.margin * scale * 10000) / 10000.0);
			m.put("floatLimit", o.item.floatLimit);
			m.put("zy", o.zy);
			m.put("zs", o.zs);
			list.add(m);
			total += fv;
			margin += o.margin;
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("totalFloat", AssetsApi.yuan(total));
		m.put("riskRate", margin == 0 ? 0 : AssetsApi.yuan((u.available() + margin + total) / margin * 100));
		m.put("count", String.valueOf(list.size()));
		if (!list.isEmpty()) // the app clears a list when orders is missing (h5/orders) or count is "0"
			m.put("orders", list);
		return m;
	}

	synchronized Object plans(State.User u) {
		settle();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Plan p : plans.values()) {
			if (p.user != u)
				continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("orderid", p.id);
			m.put("itemName", p.item.name);
			m.put("dir", p.dir);
			m.put("type", p.status == 1 ? "1" : "0"); // 预扣 while pending, 占用 once filled
			m.put("amount", String.valueOf(p.amount));
			m.put("turnoverVolume", String.valueOf(p.filled));
			m.put("planPrice", String.valueOf(Math.round(p.price)));
			m.put("depositMoney", String.format("%.2f", p.margin));
			m.put("date", String.valueOf(p.time));
			m.put("status", p.status);
			m.put("statusDesc", p.statusDesc);
			list.add(0, m);
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("plans", list);
		return m;
	}

	synchronized Object revokePlan(State.User u, String id) {
		settle();
		Plan p = plans.get(id);
		if (p == null || p.user != u)
			return ApiServer.err("1", "委托单不存在");
		if (p.status != 1)
			return ApiServer.err("1", "该委托单不可撤销");
		p.status = 0;
		p.statusDesc = "已撤销";
		synchronized (u) {
			if (p.gift)
				u.creditGift(p.margin + p.fee);
			else {
				u.release(p.margin, true, 0);
				u.credit(p.fee);
			}
		}
		return ApiServer.ok("撤单成功");
	}

	synchronized Object history(State.User u, String start, String end) {
		settle();
		LocalDate from, to;
		try {
			from = LocalDate.parse(start, DateTimeFormatter.BASIC_ISO_DATE);
			to = LocalDate.parse(end, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (Exception e) {
			return ApiServer.err("1", "日期格式错误");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		double total = 0;
		int hands = 0;
		for (Deal d : deals.values()) {
			LocalDate day = Instant.ofEpochMilli(d.sellTime).atZone(ZoneId.systemDefault()).toLocalDate();
			if (d.user != u || day.isBefore(from) || day.isAfter(to))
				continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("orderid", d.id);
			m.put("itemName", d.item.name);
			m.put("dir", d.dir);
			m.put("type", d.item.type == 0 ? 1 : 0); // 0 大盘
			m.put("price", String.valueOf(Math.round(d.sellPrice)));
			m.put("totalValue", String.format("%.2f", d.sellPrice * d.item.unitValue * d.lots));
			m.put("handCount", String.valueOf(d.lots));
			m.put("floatValue", d.profit);
			m.put("day", time(d.sellTime, "M月d"));
			m.put("date", String.valueOf(d.sellTime));
			m.put("serviceFee", String.format("%.2f", d.fee));
			m.put("statusDesc", d.statusDesc);
			list.add(0, m);
			total += d.profit;
			hands += d.lots;
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("totalAmount", AssetsApi.yuan(total));
		m.put("totalHands", String.valueOf(hands));
		m.put("totalOrders", String.valueOf(list.size()));
		m.put("list", list);
		return m;
	}

	synchronized Object orderInfo(State.User u, String id) {
		Deal d = id == null ? null : deals.get(id);
		if (d == null || d.user != u)
			return ApiServer.err("1", "订单不存在");
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("itemName", d.item.name);
		m.put("dir", d.dir);
		m.put("buyDate", time(d.buyTime, "yyyy-MM-dd HH:mm:ss"));
		m.put("sellDate", time(d.sellTime, "yyyy-MM-dd HH:mm:ss"));
		m.put("buyCount", String.valueOf(d.lots));
		m.put("buyPrice", String.valueOf(Math.round(d.buyPrice)));
		m.put("sellPrice", String.valueOf(Math.round(d.sellPrice)));
		m.put("amount", String.format("%.2f", d.margin));
		m.put("floatValue", d.profit);
		m.put("sellServiceFee", String.format("%.2f", d.fee));
		m.put("nightFee", "0.00");
		m.put("statusDesc", d.statusDesc);
		return m;
	}

	/** 浮动盈亏 of the user's open orders (State.floatProfit). */
	synchronized double floatProfit(State.User u) {
		double sum = 0;
		for (Order o : orders.values())
			if (o.user == u)
				sum += profit(o.dir, o.item, o.buyPrice, bid(o.item), o.amount);
		return sum;
	}

	// ---- helpers

	private static String time(long millis, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
	}

	private static int toInt(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static double toDouble(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
