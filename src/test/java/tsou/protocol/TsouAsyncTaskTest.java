package tsou.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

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

	/** 图片上传：正文以 Content-Type 声明的 boundary 的分隔行 "--" + boundary 开头 */
	@Test
	public void uploadOpensWithDeclaredBoundary() throws Exception {
		final String[] sent = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			sent[0] = ex.getRequestHeaders().getFirst("Content-Type");
			sent[1] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, 1);
			ex.getResponseBody().write('1');
			ex.close();
		});
		server.start();
		String port = NETWORK_CONST.port_serve;
		NETWORK_CONST.port_serve = "http://127.0.0.1:" + server.getAddress().getPort() + "/Service/";
		try {
			assertEquals("1", Protocol.sendPostFile("Upload", new ByteArrayInputStream("GIF89a".getBytes()), "a.gif"));
		} finally {
			NETWORK_CONST.port_serve = port;
			server.stop(0);
		}
		String boundary = sent[0].substring(sent[0].indexOf("boundary=") + "boundary=".length());
		assertTrue(sent[1], sent[1].startsWith("--" + boundary + "\r\n"));
	}

	@Test
	public void nonJsonBodyIsCodeZero() {
		// 服务器回答的是网页，不是 JSON
		assertEquals(0, get("News_Page?id=1").mResultCode);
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
