package tsou.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import tsou.activity.MainActivity;
import tsou.activity.MainHomeHandActivity;
import tsou.activity.Skip;
import tsou.activity.TsouActivity;
import tsou.activity.UpdatePasswordActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.product.ProductCartListActivity;
import tsou.activity.product.ProductOrderListActivity;
import tsou.activity.shop.PublishProductActivity;
import tsou.activity.shop.ShopCartListActivity;
import tsou.activity.shop.ShopMyProductListActivity;
import tsou.activity.shop.ShopOrderListActivity;
import tsou.bean.ChannelBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/**
 * 个人中心：我的资料、企业资料、我的店铺、购物车、订单、我的评论、我的分享、论坛、我的收藏、修改密码、注销
 * 
 * 未登录时进入登录页
 */
public class MainPersonalCenterActivity extends TsouActivity implements View.OnClickListener {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main_personal_center);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.title_personal_center);

		TextView tvMyInfo = (TextView) findViewById(R.id.my_material);
		if (User.isCompany()) {
			tvMyInfo.setText(R.string.my_material_company);
		} else {
			tvMyInfo.setText(R.string.my_material);
		}
		findViewById(R.id.myInfo).setOnClickListener(this);

		// 企业用户才有企业资料
		initItem(R.id.companyInfo, User.isCompany());

		// 商铺
		initItem(R.id.openShop, CONST.HAS_SHOP);
		initItem(R.id.myShop, CONST.HAS_SHOP);
		initItem(R.id.shopCart, CONST.HAS_SHOP);
		initItem(R.id.shopOrder, CONST.HAS_SHOP);

		// 商品购物车和订单
		initItem(R.id.productCart, CONST.ENABLE_PRODUCT_PAY);
		initItem(R.id.productOrder, CONST.ENABLE_PRODUCT_PAY);

		initItem(R.id.my_message_comment, true);
		initItem(R.id.my_goods_comment, CONST.HAS_PERSONAL_PRODUCT_COMMENT);
		initItem(R.id.my_forum_comment, CONST.HAS_PERSONAL_FORUM);
		initItem(R.id.my_share, CONST.HAS_PERSONAL_SHARE);
		initItem(R.id.my_collect, true);
		initItem(R.id.change_password, true);
		initItem(R.id.my_logout, true);
	}

	/**
	 * 显示或隐藏一项，显示时响应点击
	 */
	private void initItem(int id, boolean isShow) {
		View item = findViewById(id);
		if (isShow) {
			item.setVisibility(View.VISIBLE);
			item.setOnClickListener(this);
		} else {
			item.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 未登录（或已在别处注销），进入登录页；主界面选项卡由主界面按登录状态切换
		if (!User.isUserLogined() && !(getParent() instanceof MainActivity)) {
			goToLogin();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.myInfo:
			intent = new Intent(this, MyInfoActivity.class);
			intent.putExtra("Id", User.getUserId());
			intent.putExtra("Editable", true);
			break;
		case R.id.companyInfo:
			intent = new Intent(this, CompanyInfoActivity.class);
			break;
		case R.id.openShop:
			intent = new Intent(this, PublishProductActivity.class);
			break;
		case R.id.myShop:
			intent = new Intent(this, ShopMyProductListActivity.class);
			break;
		case R.id.shopCart:
			intent = new Intent(this, ShopCartListActivity.class);
			break;
		case R.id.shopOrder:
			intent = new Intent(this, ShopOrderListActivity.class);
			break;
		case R.id.productCart:
			intent = new Intent(this, ProductCartListActivity.class);
			break;
		case R.id.productOrder:
			intent = new Intent(this, ProductOrderListActivity.class);
			break;
		case R.id.my_message_comment:
		case R.id.my_goods_comment:
			intent = new Intent(this, CommentsListActivity.class);
			break;
		case R.id.my_forum_comment:
			ChannelBean forum = getForumChannel();
			if (forum != null) {
				intent = Skip.getSkipIntent(this, forum);
			} else {
				showToast("暂无论坛");
			}
			break;
		case R.id.my_share:
			intent = new Intent(this, ShareListActivity.class);
			break;
		case R.id.my_collect:
			intent = new Intent(this, CollectionListActivity.class);
			break;
		case R.id.change_password:
			intent = new Intent(this, UpdatePasswordActivity.class);
			break;
		case R.id.my_logout:
			User.LogOut();
			showToast("已注销");
			goToLogin();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * @return 首页频道中的论坛（博客）频道，没有时返回null
	 */
	private ChannelBean getForumChannel() {
		for (ChannelBean data : MainHomeHandActivity.sChannelBeanList) {
			if (TYPE_CONST.BLOG.equals(data.getType())) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 进入登录页：在主界面选项卡中时，由主界面把选项卡换成登录页；否则打开登录页并关闭个人中心
	 */
	private void goToLogin() {
		if (getParent() instanceof MainActivity) {
			MainActivity.setCurrentTab(MainActivity.TAB_PERSONAL);
		} else {
			startActivity(new Intent(this, LoginOrRegister.class));
			finish();
		}
	}
}
