package tsou.protocol;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;

import server.AppServer;
import tsou.AppTestCase;
import tsou.bean.NewsBean;
import tsou.constant.NETWORK_CONST;

/** TsouAsyncTask + Protocol：从服务器读列表到 bean，以及各结果码 */
public class TsouAsyncTaskTest extends AppTestCase {

	private TaskData get(String url) {
		final TaskData taskData = new TaskData();
		taskData.mUrl = url;
		taskData.mDataType = new TypeToken<ArrayList<NewsBean>>() {}.getType();
		taskData.mResultCode = -1;
		new TsouAsyncTask(RuntimeEnvironment.getApplication()).start(taskData, null);
		waitFor(() -> taskData.mResultCode != -1);
		return taskData;
	}

	@Test
	public void readsListIntoBeans() {
		TaskData taskData = get("News_List?id=9400&size=12&page=2");
		assertEquals(1, taskData.mResultCode);
		ArrayList<?> list = (ArrayList<?>) taskData.mResultData;
		assertEquals(2, list.size());
		List<String> titles = new ArrayList<String>();
		for (Map<String, String> row : AppServer.table("news")) {
			if (row.get("chid").equals("9400")) {
				titles.add(row.get("title"));
			}
		}
		assertEquals(titles.get(12), ((NewsBean) list.get(0)).getTitle());
	}

	@Test
	public void emptyListIsCodeTwo() {
		assertEquals(2, get("News_List?id=123456").mResultCode);
	}

	@Test
	public void serverDownIsCodeZero() {
		String port = NETWORK_CONST.port_serve;
		NETWORK_CONST.port_serve = "http://127.0.0.1:9/Service/";
		try {
			assertEquals(0, get("News_List?id=9400").mResultCode);
		} finally {
			NETWORK_CONST.port_serve = port;
		}
	}
}
