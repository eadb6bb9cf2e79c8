// Stand-in for the app's trading HTTP API (the real server can't be had): news and profit ranking endpoints.
package stubs.api;

public class NewsApi {

	static void register(ApiServer s) {
	}
}
