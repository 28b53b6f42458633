package tsou.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.activity.personal.AccountTest.text;
import static tsou.activity.personal.AccountTest.type;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.TsouListActivity;
import tsou.activity.UpdatePasswordActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.shop.ShopProductListActivity;
import tsou.bean.User;
import tsou.constant.TYPE_CONST;

/**
 * 个人中心：打开各个页面；我的资料、修改密码、意见反馈、企业资料的保存到达替代服务器，下次打开读回；
 * 我的收藏（删除）、我的评论、我的分享
 */
public class PersonalCenterTest extends AppTestCase {

	/** 用户类型是静态的：恢复为个人用户，免得影响别的测试 */
	@After
	public void personalUser() {
		User.setUserType(TYPE_CONST.USER_TYPE_PERSONAL);
	}

	/** 未登录时进入登录页；登录后每一项打开各自的页面，收藏、评论、分享列表取自服务器，长按删除收藏 */
	@Test
	public void centreOpensItsScreens() {
		MainPersonalCenterActivity center = open(MainPersonalCenterActivity.class);
		assertEquals(LoginOrRegister.class, nextClass(center));
		assertTrue(center.isFinishing());

		User.setUserId("1");
		center = open(MainPersonalCenterActivity.class);
		center.findViewById(R.id.myInfo).performClick();
		Intent myInfo = shadowOf(center).getNextStartedActivity();
		assertEquals("1", myInfo.getStringExtra("Id"));
		assertTrue(myInfo.getBooleanExtra("Editable", false));
		int[] items = { R.id.change_password, R.id.my_message_comment, R.id.my_share, R.id.my_collect };
		Class<?>[] screens = { UpdatePasswordActivity.class, CommentsListActivity.class, ShareListActivity.class,
				CollectionListActivity.class };
		for (int i = 0; i < items.length; i++) {
			center.findViewById(items[i]).performClick();
			assertEquals(screens[i], nextClass(center));
		}

		assertEquals(List.of("周末去顾村公园看樱花\n今年开得特别好。\n2024-05-05 08:00:00\n",
				"宝山区召开经济工作会议\n希望经济越来越好。\n2024-05-20 10:00:00\n"),
				rows(open(CommentsListActivity.class)));
		assertTrue(rows(open(ShareListActivity.class)).get(0).contains("宝山区召开经济工作会议"));

		// 长按收藏，确认删除：服务器上删掉，列表重新取
		CollectionListActivity collection = open(CollectionListActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.list);
		assertEquals(2, rows(collection).size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
		settle();
		assertEquals(List.of("宝钢物流\n2024-05-20 10:00:00\n"), rows(collection));
		assertEquals(1, AppServer.table("favourites").size());
	}

	/** 我的资料：编辑、换头像、保存，下次打开读回；别人的资料只读，标题栏按钮进入其店铺 */
	@Test
	public void myInfoSavedAndReadBack() {
		User.setUserId("1");
		Intent intent = new Intent().putExtra("Id", "1").putExtra("Editable", true);
		MyInfoActivity info = open(MyInfoActivity.class, intent);
		assertEquals("张三", text(info, R.id.userName_e));
		assertFalse(info.findViewById(R.id.userName_e).isEnabled());
		info.findViewById(R.id.header_btn_extra).performClick(); // 编辑
		assertEquals("保存", text(info, R.id.header_btn_extra));
		type(info, R.id.userName_e, "张小三");
		type(info, R.id.qq_e, "20001");
		type(info, R.id.address_e, "宝山区友谊路9号");
		((RadioButton) info.findViewById(R.id.woman)).setChecked(true);
		info.findViewById(R.id.image_head).performClick();
		takePhoto(info);
		info.findViewById(R.id.header_btn_extra).performClick(); // 保存
		waitFor(() -> !info.findViewById(R.id.userName_e).isEnabled());
		Map<String, String> user = AppServer.table("users").get(0);
		assertEquals("张小三|女|20001|宝山区友谊路9号|13800000001",
				String.join("|", user.get("realname"), user.get("sex"), user.get("qq"), user.get("address"), user.get("phone")));
		assertNotEquals("user1.jpg", user.get("userLogo"));

		MyInfoActivity again = open(MyInfoActivity.class, intent);
		assertEquals("张小三", text(again, R.id.userName_e));
		assertEquals("宝山区友谊路9号", text(again, R.id.address_e));
		assertTrue(((RadioButton) again.findViewById(R.id.woman)).isChecked());
		assertNotNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.image_head)).getDrawable()).getBitmap());

		// 名人（别人的）资料：只读，按钮是店铺
		MyInfoActivity star = open(MyInfoActivity.class, new Intent().putExtra("Id", "3").putExtra("Editable", false));
		assertEquals("王五", text(star, R.id.userName_e));
		assertEquals("店铺", text(star, R.id.header_btn_extra));
		star.findViewById(R.id.header_btn_extra).performClick();
		Intent shop = shadowOf(star).getNextStartedActivity();
		assertEquals(ShopProductListActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("Id"));
		assertFalse(star.findViewById(R.id.userName_e).isEnabled());
	}

	/** 修改密码：原密码不对被拒绝；改好后记住的密码也换成新的，用新密码登录 */
	@Test
	public void passwordChanged() {
		LoginOrRegister login = open(LoginOrRegister.class);
		type(login, R.id.load_userName_edit, "test");
		type(login, R.id.load_userPw_edit, "123456");
		login.findViewById(R.id.auto_save_password).performClick();
		login.findViewById(R.id.userload_login).performClick();
		waitFor(User::isUserLogined);

		UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
		type(update, R.id.old_password, "111111");
		type(update, R.id.new_password, "654321");
		update.findViewById(R.id.update_login).performClick();
		waitFor(() -> "原密码错误".equals(String.valueOf(update.<EditText>findViewById(R.id.old_password).getError())));
		assertEquals("123456", AppServer.table("users").get(0).get("password"));
		type(update, R.id.old_password, "123456");
		update.findViewById(R.id.update_login).performClick();
		waitFor(update::isFinishing);
		assertEquals("654321", AppServer.table("users").get(0).get("password"));
		// 原密码和新密码放在表单里，不在请求地址中
		for (String url : AppServer.requests()) {
			assertFalse(url, url.contains("111111") || url.contains("654321"));
		}

		User.LogOut();
		login = open(LoginOrRegister.class);
		assertEquals("654321", text(login, R.id.load_userPw_edit));
		login.findViewById(R.id.userload_login).performClick();
		waitFor(User::isUserLogined);
		assertEquals("1", User.getUserId());
	}

	/** 意见反馈送到服务器 */
	@Test
	public void feedbackSent() {
		FeedbackActivity feedback = open(FeedbackActivity.class);
		type(feedback, R.id.phone, "13900000009");
		type(feedback, R.id.bbs_report_titleET, "建议");
		type(feedback, R.id.bbs_report_cotentET, "希望增加公交查询");
		feedback.findViewById(R.id.header_btn_extra).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("发表成功", lastToast());
		Map<String, String> row = AppServer.table("suggestions").get(0);
		assertEquals("1|13900000009|建议|希望增加公交查询",
				String.join("|", row.get("cid"), row.get("relation"), row.get("title"), row.get("content")));
	}

	/** 企业资料：编辑名称、电话、简介，地图上标的位置，企业图片；保存后服务器记下，下次打开读回 */
	@Test
	public void companyInfoSavedAndReadBack() {
		User.setUserId("2");
		User.setUserType(TYPE_CONST.USER_TYPE_COMPANY);
		MainPersonalCenterActivity center = open(MainPersonalCenterActivity.class);
		center.findViewById(R.id.companyInfo).performClick();
		CompanyInfoActivity company = open(CompanyInfoActivity.class, shadowOf(center).getNextStartedActivity());
		assertEquals("李四百货", text(company, R.id.userName_e));
		company.findViewById(R.id.header_btn_extra).performClick(); // 编辑
		type(company, R.id.userName_e, "李四超市");
		type(company, R.id.phone_e, "021-56009999");
		type(company, R.id.description, "日用百货与家电");
		company.findViewById(R.id.position_btn).performClick();
		Intent map = shadowOf(company).getNextStartedActivity();
		shadowOf(company).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("Latitude", 31.4).putExtra("Longitude", 121.5));
		company.findViewById(R.id.uploading).performClick();
		takePhoto(company);
		company.findViewById(R.id.header_btn_extra).performClick(); // 保存
		waitFor(() -> !company.findViewById(R.id.userName_e).isEnabled());
		settle();
		Map<String, String> user = AppServer.table("users").get(1);
		assertEquals("李四超市|021-56009999|日用百货与家电|31.4|121.5", String.join("|", user.get("company"), user.get("tel"),
				user.get("des"), user.get("maplat"), user.get("maplng")));
		assertNotEquals("company2.jpg", user.get("companylogo"));

		CompanyInfoActivity again = open(CompanyInfoActivity.class);
		assertEquals("李四超市", text(again, R.id.userName_e));
		assertEquals("021-56009999", text(again, R.id.phone_e));
	}

	/** 选照片：选“拍照”，相机送回一张照片 */
	static void takePhoto(Activity activity) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, data);
	}

	private static Class<?> nextClass(Activity activity) {
		try {
			return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 列表每一行显示的文字 */
	static List<String> rows(TsouListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(screenText(adapter.getView(i, null, list)));
		}
		return rows;
	}
}
