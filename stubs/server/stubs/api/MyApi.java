// Stand-in for the app's trading HTTP API (the real server can't be had): "my" tab endpoints (tickets, profile, version, broker, logout).
package stubs.api;

public class MyApi {

	static void register(ApiServer s) {
	}
}
