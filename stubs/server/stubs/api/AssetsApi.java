// Stand-in for the app's trading HTTP API (the real server can't be had): the account's balances and state (appAccount).
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetsApi {

	static void register(ApiServer s) {
		s.onSession("appClient/appAccount", r -> account(s.state, r.user, r.p("catEntityId", "0")));
	}

	/** The AccountInfo reply; positionCount counts the open lots of catEntityId ("0" = all items). */
	static Map<String, Object> account(State state, State.User u, String catEntityId) {
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("name", u.name);
		m.put("idnum", u.idnum);
		m.put("bankCard", u.bankCard);
		m.put("bankName", u.bankName);
		m.put("bankMobile", u.bankMobile);
		m.put("bankProvince", u.bankProvince);
		m.put("bankCity", u.bankCity);
		m.put("bankcode", u.bankcode);
		m.put("needBindMobile", u.needBindMobile);
		m.put("realName", u.realName);
		m.put("accountType", u.accountType);
		double floatProfit = state.floatProfit.applyAsDouble(u);
		synchronized (u) {
			m.put("balance", yuan(u.balance));
			m.put("giftBalance", yuan(u.giftBalance));
			m.put("lockBalance", yuan(u.lockBalance));
			m.put("available", yuan(u.available()));
			m.put("position", yuan(u.position));
			m.put("withholding", yuan(u.withholding));
			m.put("floatProfit", yuan(floatProfit));
			m.put("total", yuan(u.balance + u.position + u.withholding + floatProfit));
			m.put("totalProfitLoss", yuan(u.totalProfitLoss));
			m.put("dealNumber", u.dealNumber);
		}
		m.put("positionCount", u.positionCount(catEntityId));
		m.put("ts", System.currentTimeMillis());
		List<Map<String, String>> tickets = new ArrayList<>();
		for (State.Ticket t : u.tickets)
			if (t.used().equals("0")) {
				Map<String, String> tm = new LinkedHashMap<>();
				tm.put("tid", t.tid);
				tm.put("value", String.valueOf(t.value));
				tickets.add(tm);
			}
		m.put("tickets", tickets);
		return m;
	}

	static double yuan(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
