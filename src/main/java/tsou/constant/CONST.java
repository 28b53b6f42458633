package tsou.constant;

/**
 * 全局配置常量，大部分由TsouApplication在启动时根据res/values中的配置赋值
 */
public class CONST {

	/** 公司（应用）编号 */
	public static String CID = "";
	/** 本地数据库名称 */
	public static String DB_NAME = "TSOUDB";
	/** 分享软件的下载地址 */
	public static String URL_SHARE_SOFTWARE = "";

	/** 主页标签中显示的频道数，其余显示在“更多”中 */
	public static int CHANNEL_COUNT_IN_MAIN_TAB = 0;
	/** 标题栏左右按钮功能：1个人中心，2设置，3地图 */
	public static int HEADER_BTN_RIGHT = 0;
	public static int HEADER_BTN_LEFT = 0;
	/** 天气城市来源：0配置城市，1定位城市，2标题栏城市按钮 */
	public static int WEATHER_STYLE = 0;
	/** 标题栏“更多”弹出内容 */
	public static int HEADER_MORE_CONTENT = 0;
	/** 首页频道样式 */
	public static int HOME_CHANNEL_STYLE = 0;
	/** 首页频道列表样式 */
	public static int HOME_CHANNEL_LIST_STYLE = 0;
	/** 搜索页样式：1宫格，2宫格II，其他列表 */
	public static int MAIN_SEARCH_STYLE = 0;

	/** 详细页使用网页 */
	public static boolean USE_WEB_IN_DETAILS = false;
	/** 详细页标题栏显示评论数 */
	public static boolean USE_COMMENT_COUNT_IN_DETAILS = false;
	public static boolean HAS_HOME_ADVERTISEMENT = false;
	public static boolean HAS_HOME_PROMOTION = false;
	public static boolean HAS_HOME_COMPANY_PROMOTION = false;
	public static boolean HAS_HOME_COMPANY_RECOMMEND = false;
	public static boolean HAS_HOME_SEARCH = false;
	public static boolean HAS_HOME_SUB_TABHOST = false;
	public static boolean HAS_MENU_ADVERTISEMENT = false;
	public static boolean HAS_LIST_ADVERTISEMENT = false;
	public static boolean HAS_MENU_SEARCH = false;
	public static boolean HAS_LIST_SEARCH = false;
	public static boolean HAS_HEADER_SEARCH = false;
	public static boolean HAS_MAIN_TAB_SWITCH_BTN = false;
	public static boolean HAS_ADV_BTN_PERSONAL = false;
	public static boolean HAS_ADV_BTN_SETTINGS = false;
	public static boolean ENABLE_ADV_AUTO_SWITCH = false;
	public static boolean HAS_BOOT_SCREEN = false;
	public static boolean HAS_AREA = false;
	public static boolean HAS_NOTIFICATION = false;
	public static boolean HAS_HEADER_EXTRA_BTN_GO_TO_HOME_PAGE = false;
	public static boolean HAS_SHOP = false;
	public static boolean HAS_SHARE_SOFTWARE = false;
	public static boolean HAS_PERSONAL_SHARE = false;
	public static boolean HAS_PERSONAL_FORUM = false;
	public static boolean HAS_PERSONAL_PRODUCT_COMMENT = false;
	public static boolean HAS_REGISTER_TYPE = false;
	public static boolean IS_SHOW_HOME_CHANNEL_TITLE = false;
	public static boolean IS_HIDE_HOME_TAB = false;
	public static boolean ENABLE_PRODUCT_PAY = false;
	public static boolean ENABLE_ENCODE_UTF8 = false;
	public static boolean ENABLE_BROADCAST_CHANNEL = false;
	public static boolean ENABLE_BITMAP_LIMIT_SIZE = false;

	/** 固定菜单的标签标题及对应的请求接口前缀 */
	public static final String[] FIXED_MENU = { "全部产品" };
	public static final String[] FIXED_MENU_REQUEST_STR = { "Pro" };

	/** 供求菜单的标签标题及对应的供求类型 */
	public static final String[] NEEDS_MENU = { "供应信息", "求购信息" };
	public static final String[] NEEDS_MENU_TYPE = { TYPE_CONST.NEEDS_SUPPLY, TYPE_CONST.NEEDS_PURCHASE };

	/**
	 * 信息类型对应的服务器接口前缀，如 News_Json、Pro_Content、Company_Page
	 * @param type TYPE_CONST中的频道类型
	 */
	public static String getRequestStr(String type) {
		if (TYPE_CONST.COMPANY.equals(type)) {
			return "Company";
		} else if (TYPE_CONST.BLOG.equals(type)) {
			return "Blog";
		} else if (TYPE_CONST.PRODUCT.equals(type)) {
			return "Pro";
		} else if (TYPE_CONST.GROUP.equals(type)) {
			return "Group";
		} else if (TYPE_CONST.SHOW.equals(type)) {
			return "Show";
		} else if (TYPE_CONST.NEEDS.equals(type)) {
			return "Needs";
		} else if (TYPE_CONST.MENU.equals(type)) {
			return "Channel";
		} else {
			// 新闻、图片、固定菜单等都使用新闻接口
			return "News";
		}
	}
}
