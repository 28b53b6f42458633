package tsou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import server.AppServer;
import tsou.bean.User;

/**
 * 测试基类：本机的替代服务器（stubs/server）、像用户一样打开界面、等后台任务完成。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() {
		AppServer.start(80);
	}

	private static HttpServer sWebPage;

	/** 对每个请求都回答一张网页（不是 JSON，如出错页面）的服务器：它的服务地址 */
	protected static String webPageServer() throws IOException {
		if (sWebPage == null) {
			sWebPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sWebPage.createContext("/", ex -> {
				byte[] page = "<html><body>出错了</body></html>".getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, page.length);
				ex.getResponseBody().write(page);
				ex.close();
			});
			sWebPage.start();
		}
		return "http://127.0.0.1:" + sWebPage.getAddress().getPort() + "/Service/";
	}

	@Before
	public void resetServer() {
		AppServer.reset();
		User.LogOut();
		// 设备：SD 卡已装上且有空间（数据缓存写在 SD 卡上）
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/** 打开界面并等它从服务器取完数据 */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	/** 宿主的职责：启动选项卡当前的 Intent（Robolectric 的 TabHost 只记下它） */
	protected Activity currentTab(TabActivity host) {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 等条件成立：后台线程工作，主线程处理消息 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("等待超时");
			}
			sleep(20);
		}
	}

	/** 等后台任务的结果送回主线程 */
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 界面上可见的全部文字 */
	protected static String screenText(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
