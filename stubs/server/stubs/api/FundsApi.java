// Stand-in for the app's trading HTTP API (the real server can't be had): funds and card endpoints (cards, charge, cash, records, real-name).
package stubs.api;

public class FundsApi {

	static void register(ApiServer s) {
	}
}
