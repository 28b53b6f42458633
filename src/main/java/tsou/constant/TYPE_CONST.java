package tsou.constant;

/**
 * 类型常量：服务器频道数据中的类型(type)、子类型(typeid)、供求类型(needsType)及用户类型
 */
public class TYPE_CONST {

	/* ---------- 频道类型 ChannelBean.getType()，也是详细页、评论、收藏的信息类型 ---------- */
	/** 菜单（子频道） */
	public static final String MENU = "menu";
	/** 新闻 */
	public static final String NEWS = "news";
	/** 图片 */
	public static final String IMAGE = "image";
	/** 企业 */
	public static final String COMPANY = "company";
	/** 博客（论坛） */
	public static final String BLOG = "blog";
	/** 文本（单页、链接、商铺等） */
	public static final String TXT = "txt";
	/** 产品 */
	public static final String PRODUCT = "product";
	/** 团购 */
	public static final String GROUP = "group";
	/** 展会 */
	public static final String SHOW = "show";
	/** 供求 */
	public static final String NEEDS = "needs";
	/** 固定菜单 */
	public static final String FIXED_MENU = "fixed";
	/** 自定义（本地功能） */
	public static final String CUSTOM = "custom";

	/* ---------- 菜单子类型 ChannelBean.getTypeid()，type为MENU ---------- */
	/** 子频道列表 */
	public static final String MENU_LIST = "list";
	/** 子频道列表，第一项为“全部” */
	public static final String MENU_LIST_ADD_ALL = "listall";
	/** 子频道列表，点击进入企业产品地图列表 */
	public static final String MENU_LIST_MAP = "listmap";
	/** 块状子频道列表 */
	public static final String MENU_LIST_BLOCK = "block";
	/** 宫格子频道列表 */
	public static final String MENU_GRID = "grid";
	/** 顶部标签页 */
	public static final String MENU_DEFAULT_TOP = "tabs";
	/** 顶部标签页为图标 */
	public static final String MENU_LOGO = "logo";

	/* ---------- 文本子类型，type为TXT ---------- */
	/** 商铺列表 */
	public static final String TXT_SHOP = "shop";
	/** 名人列表 */
	public static final String TXT_STAR = "star";
	/** 外部链接 */
	public static final String TXT_LINK = "link";
	/** 商铺产品分类 */
	public static final String TXT_PRODUCT = "shopproduct";
	/** 热销产品 */
	public static final String TXT_PRODUCT_HOT = "hot";
	/** 产品排行 */
	public static final String TXT_PRODUCT_TOP = "top";
	/** 关于我们（图文单页） */
	public static final String TXT_CONTENT_ZUNYI = "about";

	/* ---------- 其他频道子类型 ---------- */
	/** 新闻列表样式二 */
	public static final String NEWS_II = "news2";
	/** 企业列表按当前位置排序 */
	public static final String COMPANY_DISPLAY_USAGE = "nearby";
	/** 企业列表单图样式 */
	public static final String COMPANY_1IMAGE = "oneimage";
	/** 产品列表单图样式 */
	public static final String PRODUCT_1IMAGE = "oneimage";

	/* ---------- 供求类型：typeid或needsType ---------- */
	/** 供应信息 */
	public static final String NEEDS_SUPPLY = "supply";
	/** 求购信息 */
	public static final String NEEDS_PURCHASE = "purchase";
	/** 供求菜单（供应、求购两个标签页） */
	public static final String NEEDS_MENU = "menu";
	/** 发布供求信息 */
	public static final String NEEDS_PUBLISH = "publish";

	/* ---------- 自定义子类型，type为CUSTOM ---------- */
	/** 个人中心 */
	public static final String CUSTOM_PERSONAL = "personal";
	/** 设置 */
	public static final String CUSTOM_SETTINGS = "settings";
	/** 地图 */
	public static final String CUSTOM_MAP = "map";
	/** 搜索 */
	public static final String CUSTOM_SEARCH = "search";
	/** 购物车 */
	public static final String CUSTOM_CART = "cart";
	/** 订单 */
	public static final String CUSTOM_ORDER = "order";

	/* ---------- 用户类型 ---------- */
	/** 个人用户 */
	public static final String USER_TYPE_PERSONAL = "personal";
	/** 企业用户 */
	public static final String USER_TYPE_COMPANY = "company";
}
