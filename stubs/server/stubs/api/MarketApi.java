// Stand-in for the app's trading HTTP API (the real server can't be had): quote and chart endpoints (itemList, price, lineData).
package stubs.api;

public class MarketApi {

	static void register(ApiServer s) {
	}
}
