// Stand-in for the app's trading HTTP API (the real server can't be had): per-product price feed with minute and day history.
package stubs.api;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Prices move by a seeded random walk, one step per elapsed second, caught up whenever they are read. */
public class Market {

	static final long MINUTE = 60_000L, DAY = 86_400_000L;
	static final int KEEP_MINUTES = 7 * 1440, PAST_DAYS = 1500;
	static final double SIGMA = 0.00005; // per sqrt(second): about 1.5% a day
	static final ZoneId ZONE = ZoneId.systemDefault();

	/** One bar; time is the start of its period (epoch millis). */
	public static final class Bar {
		public final long time;
		public double open, high, low, close;

		Bar(long time, double open) {
			this.time = time;
			this.open = high = low = close = open;
		}

		void add(double p) {
			close = p;
			high = Math.max(high, p);
			low = Math.min(low, p);
		}

		Bar copy() {
			Bar b = new Bar(time, open);
			b.high = high;
			b.low = low;
			b.close = close;
			return b;
		}
	}

	/** A product and its history (minutes: last 7 days; days: the last one is today). */
	public static final class Product {
		public final String code, name, unit;
		final List<Bar> minutes = new ArrayList<>(), days = new ArrayList<>();

		Product(String code, String name, String unit) {
			this.code = code;
			this.name = name;
			this.unit = unit;
		}
	}

	/** A snapshot of a product's quote. */
	public static final class Quote {
		public final String code, name;
		public final double price, lastClose, open, high, low;
		public final long time; // start of the current minute

		Quote(Product p) {
			Bar d = p.days.get(p.days.size() - 1);
			code = p.code;
			name = p.name;
			price = d.close;
			lastClose = p.days.get(p.days.size() - 2).close;
			open = d.open;
			high = d.high;
			low = d.low;
			time = p.minutes.get(p.minutes.size() - 1).time;
		}
	}

	/** A tradable contract on a product. type 0 (微盘): price = margin per lot and buyServiceFee = fee per lot, in yuan,
	 * minFloat = yuan per point per lot. type 1 (大盘): price and buyServiceFee are percent of (quote × unitValue) per lot,
	 * spreadCount = points added to a buy-up, floatLimit = points a limit price / stop may lie from the price. */
	public static final class Item {
		public final String itemId, code, name, minFloat;
		public final int type, price, buyLimit, spreadCount, floatLimit;
		public final float unitValue, ratio, buyServiceFee;

		Item(String itemId, String code, String name, int type, int price, float buyServiceFee, int buyLimit, float unitValue,
				int spreadCount, int floatLimit, String minFloat) {
			this.itemId = itemId;
			this.code = code;
			this.name = name;
			this.type = type;
			this.price = price;
			this.buyServiceFee = buyServiceFee;
			this.buyLimit = buyLimit;
			this.unitValue = unitValue;
			this.spreadCount = spreadCount;
			this.floatLimit = floatLimit;
			this.minFloat = minFloat;
			this.ratio = 1;
		}
	}

	/** The contracts, by category: items "1".."3" on Ag (千克), "4".."6" on CON (桶). */
	public static final List<Item> ITEMS = List.of(
			new Item("1", "Ag", "白银10元", 0, 10, 1, 50, 1, 6, 0, "0.1"),
			new Item("2", "Ag", "白银100元", 0, 100, 8, 20, 1, 6, 0, "1"),
			new Item("3", "Ag", "白银大合约", 1, 10, 0.3f, 20, 1, 6, 10, "1"),
			new Item("4", "CON", "原油10元", 0, 10, 1, 50, 1, 6, 0, "0.1"),
			new Item("5", "CON", "原油100元", 0, 100, 8, 20, 1, 6, 0, "1"),
			new Item("6", "CON", "原油大合约", 1, 10, 0.3f, 20, 10, 6, 2, "10"));

	public Item item(String itemId) {
		for (Item i : ITEMS)
			if (i.itemId.equals(itemId))
				return i;
		return null;
	}

	private final Random random;
	private final Map<String, Product> products = new LinkedHashMap<>();
	private long offset, last;
	private volatile boolean open = true;

	public Market(long seed) {
		random = new Random(seed);
		last = now() / 1000 * 1000;
		add("Ag", "白银", "千克", 3600);
		add("CON", "原油", "桶", 420);
	}

	private void add(String code, String name, String unit, double start) {
		Product p = new Product(code, name, unit);
		long t0 = last / MINUTE * MINUTE - (KEEP_MINUTES - 1) * MINUTE;
		double price = start;
		for (long t = t0; t <= last; t += MINUTE) { // 7 days of minutes, four 15 s steps each
			Bar b = new Bar(t, price);
			for (int i = 0; i < 4; i++)
				b.add(price = step(price, 15));
			put(p, b);
		}
		List<Bar> past = new ArrayList<>(); // older days, walked backwards from the first minute
		double close = p.minutes.get(0).open;
		long day = p.days.get(0).time;
		for (int i = 0; i < PAST_DAYS; i++) {
			day = startOfDay(day - DAY / 2);
			double o = step(close, 86_400);
			Bar b = new Bar(day, o);
			b.add(step(o, 21_600));
			b.add(step(o, 21_600));
			b.add(close);
			past.add(0, b);
			close = o;
		}
		p.days.addAll(0, past);
		products.put(code, p);
	}

	private double step(double p, int seconds) {
		return p * Math.exp(SIGMA * Math.sqrt(seconds) * random.nextGaussian());
	}

	/** Appends a closed minute bar to the minute and day series. */
	private static void put(Product p, Bar m) {
		p.minutes.add(m);
		Bar d = p.days.isEmpty() ? null : p.days.get(p.days.size() - 1);
		long day = startOfDay(m.time);
		if (d == null || d.time != day)
			p.days.add(d = new Bar(day, m.open));
		d.high = Math.max(d.high, m.high);
		d.low = Math.min(d.low, m.low);
		d.close = m.close;
	}

	static long startOfDay(long t) {
		return Instant.ofEpochMilli(t).atZone(ZONE).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
	}

	/** Catches the walk up to now (only while the market is open). */
	private void update() {
		long now = now();
		if (!open) {
			last = now;
			return;
		}
		last = Math.max(last, now - KEEP_MINUTES * MINUTE);
		for (; last + 1000 <= now; last += 1000) {
			long t = (last + 1000) / MINUTE * MINUTE;
			for (Product p : products.values()) {
				Bar m = p.minutes.get(p.minutes.size() - 1);
				if (m.time != t)
					put(p, m = new Bar(t, m.close));
				double price = step(m.close, 1);
				m.add(price);
				p.days.get(p.days.size() - 1).add(price);
			}
		}
		for (Product p : products.values())
			if (p.minutes.size() > 2 * KEEP_MINUTES)
				p.minutes.subList(0, p.minutes.size() - KEEP_MINUTES).clear();
	}

	public long now() {
		return System.currentTimeMillis() + offset;
	}

	/** Moves the market's clock forward (tests). */
	public synchronized void advance(long millis) {
		offset += millis;
	}

	public boolean isOpen() {
		return open;
	}

	public synchronized void setOpen(boolean open) {
		update();
		this.open = open;
	}

	public synchronized List<Product> products() {
		return new ArrayList<>(products.values());
	}

	/** The current quote, or null for an unknown code. */
	public synchronized Quote quote(String code) {
		Product p = products.get(code);
		if (p == null)
			return null;
		update();
		return new Quote(p);
	}

	/** Bars of `period` minutes, oldest first, the last one still running. */
	public synchronized List<Bar> minuteBars(String code, int period) {
		Product p = products.get(code);
		if (p == null)
			return null;
		update();
		return group(p.minutes, m -> m.time / (period * MINUTE));
	}

	/** Day ("d"), week ("w") or month ("m") bars, oldest first, the last one still running. */
	public synchronized List<Bar> dayBars(String code, String unit) {
		Product p = products.get(code);
		if (p == null)
			return null;
		update();
		return group(p.days, d -> {
			LocalDate l = Instant.ofEpochMilli(d.time).atZone(ZONE).toLocalDate();
			return unit.equals("w") ? l.get(IsoFields.WEEK_BASED_YEAR) * 100L + l.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: unit.equals("m") ? l.getYear() * 100L + l.getMonthValue() : l.toEpochDay();
		});
	}

	private static List<Bar> group(List<Bar> bars, java.util.function.ToLongFunction<Bar> key) {
		List<Bar> out = new ArrayList<>();
		long k = Long.MIN_VALUE;
		for (Bar b : bars) {
			long bk = key.applyAsLong(b);
			if (out.isEmpty() || bk != k) {
				out.add(b.copy());
				k = bk;
			} else {
				Bar g = out.get(out.size() - 1);
				g.high = Math.max(g.high, b.high);
				g.low = Math.min(g.low, b.low);
				g.close = b.close;
			}
		}
		return out;
	}
}
