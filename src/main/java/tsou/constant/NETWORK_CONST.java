package tsou.constant;

/**
 * 网络常量，服务器地址由TsouApplication在启动时根据配置赋值
 */
public class NETWORK_CONST {
	/** 服务器接口地址，以"/"结尾，接口名直接拼接在后面 */
	public static String port_serve = "http://appserver.example/Service/";
	/** 本地上传图片的服务器地址 */
	public static String url_image_upload = "http://appserver.example/MobiSoftManage/upload/";
	/** 连接与读取超时（毫秒） */
	public static int OVERTIME = 10000;
}
