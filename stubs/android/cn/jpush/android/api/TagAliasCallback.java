// Stand-in for the JPush 1.x SDK (not served by Maven Central): called members only.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
