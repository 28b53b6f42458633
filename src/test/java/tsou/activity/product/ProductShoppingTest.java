package tsou.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import server.AppServer;
import tsou.activity.Skip;
import tsou.activity.TsouDetailsActivity;
import tsou.activity.TsouWebActivity;
import tsou.activity.address.AddressInfoActivity;
import tsou.activity.address.AddressListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.User;
import tsou.constant.TYPE_CONST;

/** 商品购物车、收货地址、商品订单（详情、付款页、确认收货） */
public class ProductShoppingTest extends ShoppingTestCase {

	/** 服务器上的商品订单 */
	static Map<String, String> order(String id) {
		for (Map<String, String> row : AppServer.table("orders")) {
			if (id.equals(row.get("id"))) {
				return row;
			}
		}
		return null;
	}

	/** 未登录时在商品详情点加入购物车先去登录；登录后加入，改数量合计跟着变，删除 */
	@Test
	public void addToCartChangeNumberAndDelete() {
		Activity details = open(TsouDetailsActivity.class,
				Skip.getSkipIntent(RuntimeEnvironment.getApplication(), TYPE_CONST.PRODUCT, "2", "月浦老街酥饼"));
		details.findViewById(R.id.btnAddToCart).performClick();
		login(next(details, LoginOrRegister.class), "test");
		details.findViewById(R.id.btnAddToCart).performClick();
		waitFor(() -> "已成功添加至购物车".equals(lastToast()));
		details.findViewById(R.id.btnAddToCart).performClick();
		waitFor(() -> "不能重复购买".equals(lastToast()));

		details.findViewById(R.id.btnCart).performClick();
		ProductCartListActivity cart = next(details, ProductCartListActivity.class);
		ListView list = list(cart);
		assertEquals(2, count(list));
		assertTrue(text(cart).contains("合计：126.0元")); // 28 + 98
		addNumber(row(list, 0), 2); // 新加的酥饼在前，1 -> 3
		waitFor(() -> text(cart).contains("合计：182.0元"));
		row(list, 1).findViewById(R.id.delete).performClick(); // 删掉罗店土布围巾
		waitFor(() -> text(cart).contains("合计：84.0元"));
		assertEquals(1, count(list));
		assertEquals("3", AppServer.table("carts").get(0).get("num"));
	}

	/** 下订单：删旧地址，新建一个（省市区取自本地数据库），选它下单，订单列出它的商品和地址 */
	@Test
	public void orderWithNewAddress() {
		User.setUserId("1");
		ProductCartListActivity cart = open(ProductCartListActivity.class);
		cart.findViewById(R.id.footerBtn).performClick();
		AddressListActivity addresses = next(cart, AddressListActivity.class);
		ListView list = list(addresses);
		row(list, 0).findViewById(R.id.delete).performClick();
		waitFor(() -> AppServer.table("addresses").isEmpty() && count(list) == 0);

		addresses.findViewById(R.id.header_btn_extra).performClick();
		AddressInfoActivity info = next(addresses, AddressInfoActivity.class);
		int[] spinners = { R.id.province, R.id.theCity, R.id.area };
		for (int id : spinners) {
			((Spinner) info.findViewById(id)).setSelection(1);
			settle();
		}
		type(info, R.id.realname, "王小二");
		type(info, R.id.tel, "13900000009");
		type(info, R.id.postcode, "215000");
		type(info, R.id.address, "石路1号");
		info.findViewById(R.id.confirm).performClick();
		waitFor(() -> info.isFinishing());
		returnTo(addresses, info);
		waitFor(() -> count(list) == 1);
		assertTrue(text(addresses).contains("江苏省苏州市姑苏区石路1号"));

		click(list, 0);
		addresses.findViewById(R.id.footerBtn).performClick();
		returnTo(cart, addresses);
		assertEquals("已成功生成一条订单", lastToast());
		assertTrue(AppServer.table("carts").isEmpty());

		ProductOrderListActivity orders = next(cart, ProductOrderListActivity.class);
		String first = screenText(row(list(orders), 0));
		assertTrue(first, first.contains("罗店土布围巾") && first.contains("￥98.00") && first.contains("未付款"));
		click(list(orders), 0);
		Dialog dialog = orderDialog();
		waitFor(() -> count(list(dialog)) == 1);
		String detail = screenText(dialog.getWindow().getDecorView());
		assertTrue(detail, detail.contains("王小二") && detail.contains("江苏省苏州市姑苏区石路1号"));
		assertTrue(screenText(row(list(dialog), 0)).contains("罗店土布围巾"));
	}

	/** 付款页只回答未付款；测试自己付款后，订单详情里确认收货，订单变成交易完成 */
	@Test
	public void payPageAnswersUnpaidThenConfirmReceipt() {
		User.setUserId("1");
		ProductOrderListActivity orders = open(ProductOrderListActivity.class);
		ListView list = list(orders);
		click(list, 1); // 种子订单：月浦老街酥饼，未付款
		Button pay = (Button) orderDialog().findViewById(R.id.header_btn_extra);
		waitFor(() -> "付款".equals(pay.getText().toString()));
		pay.performClick();
		Intent intent = shadowOf(orders).getNextStartedActivity();
		TsouWebActivity page = open(TsouWebActivity.class, intent);
		String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals("http://appserver.example/Service/Alipay_Send?str=20240520100000001", url);
		assertTrue(fetch(url).contains("未付款"));
		assertEquals("0", order("1").get("payStatus"));

		AppServer.markPaid("20240520100000001");
		page.finish();
		returnTo(orders, page);
		waitFor(() -> count(list) == 2 && screenText(row(list, 1)).contains("已付款"));
		click(list, 1);
		waitFor(() -> "确认收货".equals(pay.getText().toString()));
		pay.performClick();
		waitFor(() -> "确认收货成功".equals(lastToast()));
		waitFor(() -> count(list) == 2 && screenText(row(list, 1)).contains("交易完成"));
		assertEquals("2", order("1").get("sendStatus"));
	}

	/** 未登录：购物车、我的订单栏目和详情里的购物车按钮都先去登录 */
	@Test
	public void loggedOutUserSentToLogin() {
		assertEquals(LoginOrRegister.class.getName(), channel("9923").getComponent().getClassName());
		assertEquals(LoginOrRegister.class.getName(), channel("9924").getComponent().getClassName());
		Activity details = open(TsouDetailsActivity.class,
				Skip.getSkipIntent(RuntimeEnvironment.getApplication(), TYPE_CONST.PRODUCT, "1", "罗店土布围巾"));
		details.findViewById(R.id.btnCart).performClick();
		next(details, LoginOrRegister.class);
		assertEquals(1, AppServer.table("carts").size());
	}
}
