package tsou.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.MainActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.product.ProductCartListActivity;
import tsou.bean.User;
import tsou.constant.TYPE_CONST;

/**
 * 账号：注册、登录（错误的密码、空的输入被拒绝），主界面的个人中心、收藏、评论、购物车选项卡随登录、注销切换
 */
public class AccountTest extends AppTestCase {

	/** 用户类型是静态的：恢复为个人用户，免得影响别的测试 */
	@After
	public void personalUser() {
		User.setUserType(TYPE_CONST.USER_TYPE_PERSONAL);
	}

	/** 新用户在个人中心选项卡注册，注销后在收藏选项卡登录；四个选项卡随登录状态切换 */
	@Test
	public void registerLogoutLoginSwitchTabs() {
		// 主界面加上收藏、评论、购物车选项卡（设置 main_tab0.. 之外的），测试后恢复
		int[] tabIds = MainActivity.MAIN_TAB_ID, tabIndex = MainActivity.TAB_INDEX.clone();
		int tabCount = MainActivity.MAIN_TAB_COUNT;
		int[] tabs = { MainActivity.TAB_HOME, MainActivity.TAB_PERSONAL, MainActivity.TAB_COLLECTION,
				MainActivity.TAB_COMMENT, MainActivity.TAB_CART };
		MainActivity.MAIN_TAB_ID = tabs;
		MainActivity.MAIN_TAB_COUNT = tabs.length;
		for (int i = 0; i < tabs.length; i++) {
			MainActivity.TAB_INDEX[tabs[i]] = i;
		}
		try {
			MainActivity main = open(MainActivity.class);
			for (int tab : tabs) {
				MainActivity.setCurrentTab(tab);
				if (tab != MainActivity.TAB_HOME) {
					assertEquals(MainActivity.SIGN[tab], tab(main).getIntent().getStringExtra("Sign"));
				}
			}

			// 个人中心选项卡：注册新用户，注册即登录
			MainActivity.setCurrentTab(MainActivity.TAB_PERSONAL);
			LoginOrRegister login = (LoginOrRegister) tab(main);
			login.findViewById(R.id.register).performClick();
			type(login, R.id.register_userName_edit, "新用户");
			type(login, R.id.register_userEmail_edit, "new@example.com");
			type(login, R.id.register_pw_edit, "abc123");
			type(login, R.id.register_pwAgain_edit, "abc123");
			((RadioButton) login.findViewById(R.id.company)).setChecked(true);
			login.findViewById(R.id.register_btn).performClick();
			waitFor(User::isUserLogined);
			assertEquals("登录成功", lastToast());
			String newId = User.getUserId();
			Map<String, String> user = AppServer.table("users").get(0);
			assertEquals("新用户|new@example.com|company", user.get("username") + "|" + user.get("email") + "|" + user.get("type"));
			// 企业用户的个人中心有企业资料
			MainPersonalCenterActivity center = (MainPersonalCenterActivity) tab(main);
			assertEquals(View.VISIBLE, center.findViewById(R.id.companyInfo).getVisibility());
			assertClass(CollectionListActivity.class, main, MainActivity.TAB_COLLECTION);
			assertClass(CommentsListActivity.class, main, MainActivity.TAB_COMMENT);
			assertClass(ProductCartListActivity.class, main, MainActivity.TAB_CART);

			// 注销：选项卡换回登录页
			MainActivity.setCurrentTab(MainActivity.TAB_PERSONAL);
			center.findViewById(R.id.my_logout).performClick();
			assertFalse(User.isUserLogined());
			User.setUserType(TYPE_CONST.USER_TYPE_PERSONAL);
			assertEquals(LoginOrRegister.class, tab(main).getClass());
			assertClass(LoginOrRegister.class, main, MainActivity.TAB_CART);

			// 收藏选项卡：用刚注册的账号登录（用户名已填好），进入我的收藏
			MainActivity.setCurrentTab(MainActivity.TAB_COLLECTION);
			login = (LoginOrRegister) tab(main);
			assertEquals("新用户", text(login, R.id.load_userName_edit));
			type(login, R.id.load_userPw_edit, "abc123");
			login.findViewById(R.id.userload_login).performClick();
			waitFor(User::isUserLogined);
			assertEquals(newId, User.getUserId());
			assertTrue(User.isCompany()); // 用户类型取自 User_Json
			assertEquals(MainActivity.TAB_INDEX[MainActivity.TAB_COLLECTION], main.getTabHost().getCurrentTab());
			assertEquals(CollectionListActivity.class, tab(main).getClass());
			assertClass(MainPersonalCenterActivity.class, main, MainActivity.TAB_PERSONAL);
		} finally {
			MainActivity.MAIN_TAB_ID = tabIds;
			MainActivity.MAIN_TAB_COUNT = tabCount;
			System.arraycopy(tabIndex, 0, MainActivity.TAB_INDEX, 0, tabIndex.length);
		}
	}

	/** 空的输入、两次密码不一致、已有的用户名、错误的密码都被拒绝；不是选项卡时登录后回到原页面 */
	@Test
	public void wrongInputRefused() {
		LoginOrRegister login = open(LoginOrRegister.class);
		login.findViewById(R.id.userload_login).performClick();
		assertEquals("请输入用户名", lastToast());
		type(login, R.id.load_userName_edit, "test");
		login.findViewById(R.id.userload_login).performClick();
		assertEquals("请输入密码", lastToast());
		type(login, R.id.load_userPw_edit, "654321");
		login.findViewById(R.id.userload_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(User.isUserLogined());

		login.findViewById(R.id.register).performClick();
		type(login, R.id.register_userName_edit, "test");
		type(login, R.id.register_pw_edit, "abc");
		type(login, R.id.register_pwAgain_edit, "abd");
		login.findViewById(R.id.register_btn).performClick();
		assertEquals("两次输入的密码不一致", lastToast());
		type(login, R.id.register_pwAgain_edit, "abc");
		login.findViewById(R.id.register_btn).performClick();
		waitFor(() -> "注册失败，用户名已存在".equals(lastToast()));
		assertFalse(User.isUserLogined());

		login.findViewById(R.id.login).performClick();
		type(login, R.id.load_userPw_edit, "123456");
		login.findViewById(R.id.userload_login).performClick();
		waitFor(User::isUserLogined);
		assertEquals("1", User.getUserId());
		assertTrue(login.isFinishing());
	}

	/** 该选项卡当前的页面类 */
	private void assertClass(Class<?> expected, MainActivity main, int tab) {
		MainActivity.setCurrentTab(tab);
		assertEquals(expected, tab(main).getClass());
	}

	/** 像选项卡宿主一样打开当前选项卡的页面：页面的 getParent() 是主界面 */
	private Activity tab(MainActivity main) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			shadowOf(c.get()).setParent(main);
			c.setup();
			settle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
