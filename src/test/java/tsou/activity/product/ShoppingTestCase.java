package tsou.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.Skip;
import tsou.activity.TsouDialog;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ChannelBean;
import tsou.bean.User;

/**
 * 购物测试的共用操作：跟着界面启动的 Intent 走、点列表的行、把结果交回调用的界面
 */
public abstract class ShoppingTestCase extends AppTestCase {

	/** 栏目按 Skip 打开（与首页点栏目相同） */
	protected static Intent channel(String chid) {
		for (Map<String, String> row : AppServer.table("channels")) {
			if (row.get("chid").equals(chid)) {
				Gson gson = new Gson();
				return Skip.getSkipIntent(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(row), ChannelBean.class));
			}
		}
		throw new AssertionError("没有栏目 " + chid);
	}

	/** 打开界面刚启动的下一个界面 */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** 被调用的界面结束后，把它的结果交回调用它的界面 */
	protected void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	protected static ListView list(Object owner) {
		return (ListView) (owner instanceof Activity ? ((Activity) owner).findViewById(R.id.list)
				: ((Dialog) owner).findViewById(R.id.list));
	}

	/** 列表里的数据条数（不算列表头和脚） */
	protected static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** 列表第 position 条数据的行视图（先排版，像屏幕上显示出来一样） */
	protected View row(ListView list, int position) {
		settle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected void click(ListView list, int position) {
		list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
		settle();
	}

	/** 界面上的文字（有列表时先排版列表） */
	protected String text(Activity activity) {
		if (activity.findViewById(R.id.list) != null) {
			row(list(activity), 0);
		}
		return screenText(activity.getWindow().getDecorView());
	}

	/** 最近显示的订单详情对话框 */
	protected static Dialog orderDialog() {
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof TsouDialog) {
				found = dialog;
			}
		}
		return found;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 在登录页用种子用户登录（密码 123456） */
	protected void login(LoginOrRegister login, String userName) {
		type(login, R.id.load_userName_edit, userName);
		type(login, R.id.load_userPw_edit, "123456");
		login.findViewById(R.id.userload_login).performClick();
		waitFor(() -> User.isUserLogined());
		settle();
	}

	/** 点行里的数量，在选数量的对话框里加 times 次，确定 */
	protected void addNumber(View row, int times) {
		row.findViewById(R.id.num).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < times; i++) {
			dialog.findViewById(R.id.increment).performClick();
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** 像网页控件一样取付款页的内容 */
	protected static String fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
