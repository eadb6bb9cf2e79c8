// Stand-in for the app's trading HTTP API (the real server can't be had): the account's balances and state (appAccount).
package stubs.api;

public class AssetsApi {

	static void register(ApiServer s) {
	}
}
