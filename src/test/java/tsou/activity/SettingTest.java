package tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.FeedbackActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.MainPersonalCenterActivity;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.utils.DownloadService;

/**
 * 设置：关于、帮助、新版本检测与下载、个人中心、分享软件、意见反馈；分享选项卡
 */
public class SettingTest extends AppTestCase {

	/** 主界面的设置选项卡：每一项打开各自的页面 */
	@Test
	public void settingItemsOpenTheirScreens() {
		MainActivity main = open(MainActivity.class);
		MainActivity.setCurrentTab(MainActivity.TAB_SETTINGS);
		MainSettingActivity setting = (MainSettingActivity) currentTab(main);
		// 关于、帮助的标题来自服务器的 Help_List
		waitFor(() -> "使用帮助".equals(text(setting, R.id.newHandHelp)));
		assertEquals("关于我们", text(setting, R.id.About_Us));

		setting.findViewById(R.id.personal_about_layout).performClick();
		Intent about = next(setting, TsouWebActivity.class);
		assertEquals("关于我们", about.getStringExtra("Title"));
		TsouWebActivity web = open(TsouWebActivity.class, about);
		assertEquals("关于我们", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
		assertEquals("http://appserver.example/Service/Help_Page?id=1",
				shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

		setting.findViewById(R.id.personal_help_layout).performClick();
		Intent help = next(setting, TsouWebActivity.class);
		assertEquals("使用帮助", help.getStringExtra("Title"));
		assertTrue(help.getStringExtra("Url").endsWith("Help_Page?id=2"));

		// 未登录时个人中心先去登录，登录后打开个人中心
		setting.findViewById(R.id.personal_center_layout).performClick();
		LoginOrRegister login = open(LoginOrRegister.class, next(setting, LoginOrRegister.class));
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("test");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		login.findViewById(R.id.userload_login).performClick();
		waitFor(() -> User.isUserLogined());
		assertEquals("1", User.getUserId());
		setting.findViewById(R.id.personal_center_layout).performClick();
		next(setting, MainPersonalCenterActivity.class);

		setting.findViewById(R.id.personal_feedback_layout).performClick();
		next(setting, FeedbackActivity.class);

		// 分享软件：分享页面显示在设置页下方，带软件名称和下载地址
		setting.findViewById(R.id.personal_share_layout).performClick();
		settle();
		String share = screenText(setting.findViewById(R.id.layout));
		assertTrue(share, share.contains("下载掌上宝山") && share.contains(CONST.URL_SHARE_SOFTWARE));
	}

	/** 分享选项卡显示分享页面：软件名称和下载地址 */
	@Test
	public void shareTabShowsAppAndUrl() {
		MainShareActivity share = open(MainShareActivity.class);
		String text = screenText(share.findViewById(R.id.body));
		assertTrue(text, text.contains("下载掌上宝山") && text.contains("http://appserver.example/Service/Soft_Down?cid=1"));
		assertEquals("分享软件", ((TextView) share.findViewById(R.id.header_title)).getText().toString());
	}

	/** 服务器有新版本：确定更新后下载服务下载安装包，通知栏提示下载完成 */
	@Test
	public void newerVersionIsDownloaded() {
		MainSettingActivity setting = checkUpdate();
		AlertDialog dialog = updateDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("V1.1"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		File apk = new File(Environment.getExternalStorageDirectory(), "zsbaoshan.apk");
		NotificationManager nm = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> "下载完成".equals(title(nm)));
		assertTrue(apk.exists());
		assertEquals(3, apk.length());
		// 下载结束后解除绑定
		assertEquals(1, shadowOf(setting.getApplication()).getUnboundServiceConnections().size());
	}

	/** 安装包写不进存储卡（同名的目录占着）：下载以失败通知结束，解除绑定 */
	@Test
	public void failedDownloadEnds() {
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zsbaoshan.apk").mkdirs());
		MainSettingActivity setting = checkUpdate();
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> shadowOf(setting.getApplication()).getUnboundServiceConnections().size() == 1);
		NotificationManager nm = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getNotification(10).flags & Notification.FLAG_ONGOING_EVENT);
	}

	/** 服务器上的版本就是正在用的版本：提示已是最新版本，不下载 */
	@Test
	public void sameVersionIsLatest() {
		AppServer.setAll("version", "verName", "1.0");
		MainSettingActivity setting = open(MainSettingActivity.class);
		setting.findViewById(R.id.personal_update_layout).performClick();
		waitFor(() -> "已是最新版本".equals(lastToast()));
		assertNull(updateDialog());
	}

	/** 设置页里点新版本检测，等询问是否更新的对话框 */
	private MainSettingActivity checkUpdate() {
		MainSettingActivity setting = open(MainSettingActivity.class);
		// 宿主的职责：绑定 DownloadService 时交出服务的 binder
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent(setting, DownloadService.class);
		shadowOf(setting.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(setting, DownloadService.class), service.onBind(bind));

		setting.findViewById(R.id.personal_update_layout).performClick();
		waitFor(() -> updateDialog() != null);
		return setting;
	}

	/** 询问是否更新的对话框（检测时的进度对话框除外） */
	private static AlertDialog updateDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String title(NotificationManager nm) {
		Notification n = shadowOf(nm).getNotification(10);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
	}

	/** 下一个启动的页面是 cls */
	private static Intent next(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 离开分享选项卡再回来：分享页面仍只有一个 */
	@Test
	public void shareTabResumedShowsOnePage() {
		ActivityController<MainShareActivity> controller = Robolectric.buildActivity(MainShareActivity.class).setup();
		controller.pause().resume();
		settle();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.body)).getChildCount());
	}
}
