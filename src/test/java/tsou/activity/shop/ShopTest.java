package tsou.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import server.AppServer;
import tsou.activity.TsouWebActivity;
import tsou.activity.address.AddressListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.MyInfoActivity;
import tsou.activity.product.ProductHotListActivity;
import tsou.activity.product.ProductTopListActivity;
import tsou.activity.product.ShoppingTestCase;
import tsou.bean.User;

/** 商铺：商铺和名人列表、商铺商品、商铺购物车与订单、发布/修改/删除我的商品 */
public class ShopTest extends ShoppingTestCase {

	/** 商铺商品加入购物车（选收货地址），改数量、删除、下订单，订单列出；付款页未付款，测试付款后确认收货 */
	@Test
	public void shopProductOrderedConfirmedAndListed() {
		User.setUserId("1");
		ShopListActivity shops = open(ShopListActivity.class, channel("9901"));
		assertEquals(2, count(list(shops))); // 只列开了店的用户
		click(list(shops), 0);
		ShopProductListActivity products = next(shops, ShopProductListActivity.class);
		assertEquals(3, count(list(products))); // 李四百货的商品
		click(list(products), 1);
		ShopProductDetailsActivity details = next(products, ShopProductDetailsActivity.class);
		assertTrue(text(details).contains("￥19.90"));
		addToCart(details);
		assertEquals("已成功添加到购物车", lastToast());

		details.findViewById(R.id.header_btn_extra).performClick();
		ShopCartListActivity cart = next(details, ShopCartListActivity.class);
		ListView list = list(cart);
		assertTrue(text(cart).contains("总计：69.9元")); // 竹制衣架 19.90 + 种子里的米酒 2 x 25
		addNumber(row(list, 0), 1);
		waitFor(() -> text(cart).contains("总计：89.8元"));
		row(list, 1).findViewById(R.id.delete).performClick();
		waitFor(() -> count(list) == 1 && text(cart).contains("总计：39.8元"));
		cart.findViewById(R.id.footerBtn).performClick();
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);

		ShopOrderListActivity orders = next(cart, ShopOrderListActivity.class);
		ListView orderList = list(orders);
		assertEquals(2, count(orderList));
		assertTrue(screenText(row(orderList, 0)).contains("竹制衣架"));
		Map<String, String> order = AppServer.table("shopOrders").get(0);
		assertEquals("1", order.get("isTurn"));
		click(orderList, 0);
		Button pay = (Button) orderDialog().findViewById(R.id.header_btn_extra);
		pay.performClick();
		TsouWebActivity page = open(TsouWebActivity.class, shadowOf(orders).getNextStartedActivity());
		String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals("http://appserver.example/Service/ShopPay_Send?str=" + order.get("ordernum"), url);
		assertTrue(fetch(url).contains("金额：39.80元<br/>状态：未付款")); // 2 x 19.90

		AppServer.markPaid(order.get("ordernum"));
		page.finish();
		returnTo(orders, page);
		waitFor(() -> count(orderList) == 2 && screenText(row(orderList, 0)).contains("已付款"));
		click(orderList, 0);
		waitFor(() -> "确认收货".equals(pay.getText().toString()));
		pay.performClick();
		waitFor(() -> count(orderList) == 2 && screenText(row(orderList, 0)).contains("交易完成"));
	}

	/** 商铺购物车的总计按分算：单价 19.90 的商品 3 件，总计 59.7 元 */
	@Test
	public void cartTotalInCents() {
		User.setUserId("1");
		AppServer.setAll("shopOrders", "price", "19.90");
		AppServer.setAll("shopOrders", "num", "3");
		ShopCartListActivity cart = open(ShopCartListActivity.class);
		assertEquals(1, count(list(cart)));
		assertTrue(text(cart), text(cart).contains("总计：59.7元"));
	}

	/** 商品详情没取到（店主已删掉这件商品）时加入购物车、选好地址：提示抢购失败，不崩溃 */
	@Test
	public void addToCartWhenDetailsNotLoaded() {
		User.setUserId("1");
		ShopProductDetailsActivity details = open(ShopProductDetailsActivity.class, new Intent().putExtra("Id", "99"));
		addToCart(details);
		assertEquals("抢购失败，请重新尝试", lastToast());
	}

	/** 点加入购物车，选第一个收货地址 */
	private void addToCart(ShopProductDetailsActivity details) {
		details.findViewById(R.id.addShopping).performClick();
		AddressListActivity addresses = next(details, AddressListActivity.class);
		click(list(addresses), 0);
		addresses.findViewById(R.id.footerBtn).performClick();
		returnTo(details, addresses);
	}

	/** 选照片：拍照 */
	private void pickPhoto(Activity activity) {
		activity.findViewById(R.id.photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** 发布商品（要有照片，价格可带两位小数），在我的店铺里修改（换照片）、删除 */
	@Test
	public void productPublishedEditedAndDeleted() {
		User.setUserId("2");
		PublishProductActivity publish = open(PublishProductActivity.class);
		type(publish, R.id.title, "白瓷茶杯");
		type(publish, R.id.description, "景德镇白瓷");
		type(publish, R.id.price, "12.5");
		type(publish, R.id.content, "容量三百毫升");
		((Spinner) publish.findViewById(R.id.type)).setSelection(1);
		publish.findViewById(R.id.btnPublish).performClick();
		assertEquals("请选择一张图片", lastToast());
		pickPhoto(publish);
		publish.findViewById(R.id.btnPublish).performClick();
		waitFor(() -> "发布成功".equals(lastToast()));
		Map<String, String> added = AppServer.table("shopProducts").get(0);
		assertEquals("白瓷茶杯|12.5|2|2", added.get("title") + "|" + added.get("price") + "|" + added.get("type") + "|" + added.get("uid"));
		assertTrue(added.get("logo").endsWith(".png"));

		ShopMyProductListActivity mine = next(publish, ShopMyProductListActivity.class);
		ListView list = list(mine);
		assertEquals(4, count(list));
		click(list, 0);
		PublishProductActivity edit = next(mine, PublishProductActivity.class);
		assertEquals(1, ((Spinner) edit.findViewById(R.id.type)).getSelectedItemPosition());
		type(edit, R.id.price, "15.80");
		pickPhoto(edit);
		edit.findViewById(R.id.btnPublish).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("更新成功", lastToast());
		returnTo(mine, edit);
		waitFor(() -> screenText(row(list, 0)).contains("15.80"));
		assertFalse(added.get("logo").equals(AppServer.table("shopProducts").get(0).get("logo")));

		row(list, 0).findViewById(R.id.btnDelete).performClick();
		waitFor(() -> "删除成功".equals(lastToast()) && count(list) == 3);
		assertFalse(AppServer.table("shopProducts").toString().contains("白瓷茶杯"));
	}

	/** 名人列表（一次取一条，取到没有为止），开店的名人打开只读的资料和店铺；热销、排行只列对应的商品 */
	@Test
	public void famousPeopleAndProductLists() {
		FamousPersonListActivity stars = open(FamousPersonListActivity.class, channel("9902"));
		ListView list = list(stars);
		assertEquals(2, count(list));
		assertNotNull(((BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.logo)).getDrawable()).getBitmap()); // 头像是 Base64 图片
		click(list, 0); // 王五没有开店
		assertNull(shadowOf(stars).getNextStartedActivity());
		click(list, 1);
		MyInfoActivity info = next(stars, MyInfoActivity.class);
		assertFalse(info.findViewById(R.id.userName_e).isEnabled());
		assertTrue(text(info).contains("赵六茶庄"));
		info.findViewById(R.id.header_btn_extra).performClick();
		assertEquals(2, count(list(next(info, ShopProductListActivity.class))));

		String hot = text(open(ProductHotListActivity.class, channel("9904")));
		assertTrue(hot.contains("智能电饭煲") && hot.contains("空气净化器") && !hot.contains("蓝牙耳机"));
		String top = text(open(ProductTopListActivity.class, channel("9905")));
		assertTrue(top.contains("蓝牙耳机") && top.contains("保温杯") && !top.contains("智能电饭煲"));
		assertEquals(5, count(list(open(ShopProductCidListActivity.class, channel("9903")))));
	}

	/** 未登录：商铺商品加入购物车先去登录 */
	@Test
	public void loggedOutUserSentToLogin() {
		ShopProductDetailsActivity details = open(ShopProductDetailsActivity.class, new Intent().putExtra("Id", "2"));
		details.findViewById(R.id.addShopping).performClick();
		next(details, LoginOrRegister.class);
	}
}
