package tsou.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.activity.personal.AccountTest.text;
import static tsou.activity.personal.AccountTest.type;
import static tsou.activity.personal.PersonalCenterTest.rows;
import static tsou.activity.personal.PersonalCenterTest.takePhoto;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.MainActivity;
import tsou.activity.MainHomeHandActivity;
import tsou.activity.blog.BlogListActivity;
import tsou.activity.blog.BlogPublishActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.needs.NeedsListActivity;
import tsou.activity.needs.NeedsPublishActivity;
import tsou.bean.User;
import tsou.constant.TYPE_CONST;

/**
 * 发帖：个人中心的论坛发帖（带照片）、看帖、回帖；发布供应信息
 */
public class PublishTest extends AppTestCase {

	/** 个人中心进论坛，发带照片的帖子，列表刷新；看帖，回帖后回帖列表读回 */
	@Test
	public void forumPostAndReply() {
		User.setUserId("1");
		currentTab(open(MainActivity.class)); // 首页取栏目，个人中心从中找论坛
		waitFor(() -> MainHomeHandActivity.sChannelBeanList.size() > 0);
		MainPersonalCenterActivity center = open(MainPersonalCenterActivity.class);
		center.findViewById(R.id.my_forum_comment).performClick();
		BlogListActivity blogs = open(BlogListActivity.class, shadowOf(center).getNextStartedActivity());
		assertEquals(4, rows(blogs).size());

		blogs.findViewById(R.id.header_btn_extra).performClick();
		ShadowActivity.IntentForResult publishIntent = shadowOf(blogs).getNextStartedActivityForResult();
		BlogPublishActivity publish = open(BlogPublishActivity.class, publishIntent.intent);
		type(publish, R.id.bbs_report_titleET, "顾村公园夜景");
		type(publish, R.id.bbs_report_cotentET, "晚上的灯光很漂亮");
		publish.findViewById(R.id.logo).performClick();
		takePhoto(publish);
		publish.findViewById(R.id.header_btn_extra).performClick();
		waitFor(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		Map<String, String> post = AppServer.table("blogs").get(0);
		assertEquals("9500|1|晚上的灯光很漂亮", String.join("|", post.get("chid"), post.get("uid"), post.get("content")));
		assertTrue(post.get("logo").endsWith(".png"));
		shadowOf(blogs).receiveResult(publishIntent.intent, Activity.RESULT_OK, null);
		settle();
		assertTrue(rows(blogs).get(0).contains("顾村公园夜景"));

		// 看帖（Blog_Json）
		Intent intent = new Intent().putExtra("Id", post.get("bid")).putExtra("Type", TYPE_CONST.BLOG)
				.putExtra("HeaderTitle", "宝山论坛");
		BBSMessageActivity message = open(BBSMessageActivity.class, intent);
		assertEquals("顾村公园夜景|晚上的灯光很漂亮", text(message, R.id.bbs_message_head) + "|"
				+ text(message, R.id.bbs_message_body));

		// 回帖（BlogRe_List）
		BBSMessageListActivity replies = open(BBSMessageListActivity.class, intent);
		assertEquals(0, rows(replies).size());
		type(replies, R.id.bbs_report_cotent, "拍得真好");
		replies.findViewById(R.id.btnSend).performClick();
		waitFor(() -> rows(replies).size() == 1);
		assertTrue(rows(replies).get(0).contains("评论：拍得真好"));
	}

	/** 供应信息列表底部的按钮发布供应信息，列表刷新后读回 */
	@Test
	public void needsPublished() {
		User.setUserId("1");
		Intent intent = new Intent().putExtra("Id", "9801").putExtra("Type", TYPE_CONST.NEEDS)
				.putExtra("NeedsType", TYPE_CONST.NEEDS_SUPPLY);
		NeedsListActivity needs = open(NeedsListActivity.class, intent);
		assertEquals(3, rows(needs).size());
		needs.findViewById(R.id.footerBtn).performClick();
		ShadowActivity.IntentForResult publishIntent = shadowOf(needs).getNextStartedActivityForResult();
		NeedsPublishActivity publish = open(NeedsPublishActivity.class, publishIntent.intent);
		assertEquals("发布供应信息", text(publish, R.id.header_title));
		type(publish, com.sylavik.share.library.food.R.id.title, "供应宝山大米");
		publish.findViewById(R.id.btnPublish).performClick(); // 内容为空
		assertEquals("内容不能为空！", String.valueOf(publish.<EditText>findViewById(R.id.content).getError()));
		type(publish, R.id.content, "新米上市");
		type(publish, R.id.phone, "13700000001");
		type(publish, R.id.address, "宝山区罗泾镇");
		publish.findViewById(R.id.btnPublish).performClick();
		waitFor(publish::isFinishing);
		shadowOf(needs).receiveResult(publishIntent.intent, shadowOf(publish).getResultCode(), null);
		settle();
		assertEquals(4, rows(needs).size());
		assertTrue(rows(needs).get(0).contains("供应宝山大米"));
		Map<String, String> row = AppServer.table("needs").get(0);
		assertEquals("9801|supply|1|13700000001", String.join("|", row.get("chid"), row.get("type"), row.get("uid"),
				row.get("tel")));
	}

	/** 发布供求栏目：类型下拉框默认求购（与标题一致），改选供应后发布的是供应信息 */
	@Test
	public void needsTypeTakenFromSpinner() {
		User.setUserId("1");
		Intent intent = new Intent().putExtra("Id", "9803").putExtra("Type", TYPE_CONST.NEEDS)
				.putExtra("NeedsType", TYPE_CONST.NEEDS_PUBLISH);
		NeedsPublishActivity publish = open(NeedsPublishActivity.class, intent);
		Spinner types = publish.findViewById(R.id.type);
		assertEquals(1, types.getSelectedItemPosition());
		types.setSelection(0); // 供应
		type(publish, com.sylavik.share.library.food.R.id.title, "供应旧书架");
		type(publish, R.id.content, "两米高的木书架");
		type(publish, R.id.phone, "13700000002");
		type(publish, R.id.address, "宝山区友谊路");
		publish.findViewById(R.id.btnPublish).performClick();
		waitFor(publish::isFinishing);
		Map<String, String> row = AppServer.table("needs").get(0);
		assertEquals("供应旧书架|supply", row.get("title") + "|" + row.get("type"));
	}
}
