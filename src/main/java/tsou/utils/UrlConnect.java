/*
 * Constants for building server requests: base addresses, path segments that are appended to them,
 * the preferences file name, share file names and local cache paths.
 */
package tsou.utils;

public class UrlConnect {

	// 服务器地址
	public static final String url = "http://appserver.example/MobiSoft/apk/";

	// 服务器地址
	public static final String urlStr = "http://appserver.example/MobiSoft/apk/";

	// 图片地址
	public static final String urlImgStr = "http://appserver.example/g2manage/upload/";

	// 访问栏目地址
	public static final String urlColumnStr = "http://appserver.example/MobiSoft/apk/ch/";

	// 访问更给多的栏目
	public static final String urlMoreColumnStr = "http://appserver.example/MobiSoft/apk/more/";
	// 访问爆料地址
	public static final String urlMessage = "http://appserver.example/MobiSoft/apk/list/";
	// 获取天气的url
	public static final String urlWeather = "http://appserver.example/Weather/?str=";
	// 更新安装包名称
	public static final String urlUpdateStr = "shangqiu1.0.apk";
	// 注册页面地址接口
	public static final String urlRegisterStr = "reg";

	/**
	 * This base uses a host and port that differ from the other server addresses.
	 */
	public static final String url_update = "http://192.168.18.47:8080/bbus/";

	// 根据id 得到最新的消息
	public static final String num = "num/";
	/**
	 * Segments ending in "/" go straight after a base address or another segment, with no extra
	 * separator.
	 */
	public static final String usernum = "usernum/";
	public static final String msg = "msg/"; // 消息
	public static final String shit = "/";
	/**
	 * Unlike its neighbours, this segment ends in "_" rather than "/".
	 */
	public static final String disE = "dis_";
	public static final String dis = "dis/";
	public static final String addmsg = "addmsg/"; // 加载页面更多
	public static final String disview = "disview/"; // 图文消息ID?id=xxxx
	public static final String disadd = "disadd/"; // 增加一个浏览量
	public static final String VIEW = "view/"; // 查看详细信息

	// 登录
	public static final String LOGIN = "login/";

	// 分页大小
	public static final String PAGE = "?size=10";

	/**
	 * 文章详细信息
	 */
	public static final String ABS_VIEW = "abs_view?id=";

	/**
	 * The flag is not final, so any code can change it at run time and every reader sees the
	 * change.
	 */
	public static Boolean bl = true;

	// 分享的类型
	public final static String ADV = "adv";
	// 保持的xml的名称
	public final static String USER_NAME_PRE = "UserInfo";

	// 分享图片 保存本地 相对路径
	public final static String ADV_IMG = "advImg/";
	// 分享文章 保存 相对路径
	public final static String COLUMN_IMG = "columnImg/";

	// 分享的Json
	public final static String ADV_JSON = ADV + ".txt";

	/**
	 * This evaluates to "columen.txt", in the same way that ADV_JSON evaluates to "adv.txt".
	 */
	public final static String COLUMN_JSON = "columen" + ".txt";

	/**
	 * Both paths are absolute and sit inside the data directory of the com.g2 package.
	 */
	public static final String FILE_IMAGE_PATH = "/data/data/com.g2/cache/img";
	public static final String FILE_JSON_PATH = "/data/data/com.g2/cache/josn";

	public final static String chineseColumn = "chiness";
	public final static String englishColumn = "english";

}
