/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), written from the app's calls: the result of
 * setting the alias and tags (0 = done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int status, String alias, Set<String> tags);
}
