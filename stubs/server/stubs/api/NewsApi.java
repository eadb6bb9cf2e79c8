// Stand-in for the app's trading HTTP API (the real server can't be had): news and profit ranking endpoints.
package stubs.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * noticeInformation pages through the notices of one type, newest first: the announcements kept in State.notices
 * plus the market's own news, written from its day bars (news_quotation: each closed day of each product;
 * news_important: days that moved 1% or more). news_home is the newest of all of them.
 * profitRanking lists the users with a realised profit, largest first.
 */
public class NewsApi {

	static final int NEWS_DAYS = 60; // closed days the market news covers

	/** One notice; time in epoch millis. */
	public static final class Notice {
		public final String type, title, content;
		public final long time;

		public Notice(String type, String title, String content, long time) {
			this.type = type;
			this.title = title;
			this.content = content;
			this.time = time;
		}
	}

	static void register(ApiServer s) {
		long now = s.market.now();
		s.state.notices.add(new Notice("news_notice", "关于交易时间的公告", "商品交易时间为周一至周五，节假日休市，请合理安排交易。", now - 3 * Market.DAY));
		s.state.notices.add(new Notice("news_notice", "关于新用户注册送交易券的公告", "新用户完成注册并开户后，可在卡券中查看赠送的交易券。", now - 2 * Market.DAY));
		s.on("appClient/noticeInformation", r -> notices(s, r.p("type", ""), r.p("pageStart", "0"), r.p("pageSize", "10")));
		s.on("appClient/profitRanking", r -> ranking(s.state));
	}

	static Map<String, Object> notices(ApiServer s, String type, String pageStart, String pageSize) {
		int page, size;
		try {
			page = Integer.parseInt(pageStart);
			size = Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			return ApiServer.err("1", "分页参数错误");
		}
		if (page < 0 || size <= 0)
			return ApiServer.err("1", "分页参数错误");
		List<Notice> all = new ArrayList<>(s.state.notices);
		all.addAll(marketNews(s.market));
		List<Notice> of = new ArrayList<>();
		for (Notice n : all)
			if (type.equals("news_home") || n.type.equals(type))
				of.add(n);
		if (of.isEmpty() && !type.matches("news_(home|important|notice|quotation)"))
			return ApiServer.err("1", "资讯类型不存在");
		of.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = page * size; i < Math.min(of.size(), (page + 1) * size); i++) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("title", of.get(i).title);
			m.put("content", of.get(i).content);
			m.put("time", f.format(of.get(i).time));
			list.add(m);
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("list", list);
		return m;
	}

	/** Reports on the last closed days of each product. */
	static List<Notice> marketNews(Market market) {
		List<Notice> out = new ArrayList<>();
		SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		for (Market.Product p : market.products()) {
			List<Market.Bar> days = market.dayBars(p.code, "d");
			for (int i = Math.max(1, days.size() - 1 - NEWS_DAYS); i < days.size() - 1; i++) {
				Market.Bar b = days.get(i);
				double prev = days.get(i - 1).close, change = (b.close - prev) / prev * 100;
				long time = b.time + Market.DAY - Market.MINUTE;
				String title = String.format(Locale.CHINA, "%s %s 收盘 %.0f（%+.2f%%）", p.name, day.format(b.time), b.close, change);
				String content = String.format(Locale.CHINA, "%s开 %.0f，高 %.0f，低 %.0f，收 %.0f 元/%s，较前一日%s %.0f。", p.name, b.open,
						b.high, b.low, b.close, p.unit, change < 0 ? "跌" : "涨", Math.abs(b.close - prev));
				out.add(new Notice("news_quotation", title, content, time));
				if (Math.abs(change) >= 1)
					out.add(new Notice("news_important", String.format(Locale.CHINA, "%s%s%.2f%%", p.name, change < 0 ? "大跌" : "大涨",
							Math.abs(change)), content, time));
			}
		}
		return out;
	}

	/** Users with a realised profit, largest first (at most 20). */
	static Map<String, Object> ranking(State state) {
		Set<State.User> all = new HashSet<>(state.users.values());
		all.addAll(state.wxUsers.values());
		List<State.User> users = new ArrayList<>();
		for (State.User u : all)
			if (u.totalProfitLoss > 0)
				users.add(u);
		users.sort(Comparator.comparingDouble((State.User u) -> u.totalProfitLoss).reversed());
		List<Map<String, String>> list = new ArrayList<>();
		for (State.User u : users.subList(0, Math.min(20, users.size()))) {
			Map<String, String> m = new LinkedHashMap<>();
			String mobile = u.mobile;
			m.put("name", !u.nickname.isEmpty() ? u.nickname
					: mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
			m.put("profit", String.format(Locale.CHINA, "+%.2f元", u.totalProfitLoss));
			m.put("url", u.headPortraitUrl);
			list.add(m);
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("profitRankingList", list);
		return m;
	}
}
