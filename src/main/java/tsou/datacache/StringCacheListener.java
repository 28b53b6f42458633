/*
 * Callback receiving a cached string, or null when none was read.
 */
package tsou.datacache;

public interface StringCacheListener {
	void onFinish(String cacheStr);
}
