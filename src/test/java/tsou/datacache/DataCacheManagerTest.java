package tsou.datacache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tsou.AppTestCase;

/** 数据缓存：存入的字符串能读回 */
public class DataCacheManagerTest extends AppTestCase {

	@Test
	public void savesStringAndReadsItBack() {
		final String[] read = new String[1];
		DataCacheManager.getInstance().saveCacheStr(DataCacheManager.CHANNEL_DATA, "[{\"title\":\"宝山要闻\"}]");
		DataCacheManager.getInstance().getCacheString(DataCacheManager.CHANNEL_DATA, new StringCacheListener() {
			@Override
			public void onFinish(String cacheStr) {
				read[0] = cacheStr;
			}
		});
		waitFor(() -> read[0] != null);
		assertEquals("[{\"title\":\"宝山要闻\"}]", read[0]);
	}
}
