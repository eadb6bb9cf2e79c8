// Stand-in for the app's trading HTTP API (the real server can't be had): order endpoints (trade password check, buy, positions, close, plans, history).
package stubs.api;

public class TradeApi {

	static void register(ApiServer s) {
	}
}
