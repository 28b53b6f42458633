/*
 * Holds a base server address and relative request paths; COM_VIEW and TO_COM end in "id=", so
 * callers append an id.
 */
package tsou.utils;

public class InfoUrlConnect {

	// 1.首页
	public static final String HOME_URL = "Port_Channel_List?uid=8";
	// 2.企业
	// 2.1 查看企业
	public static final String COM_VIEW = "Port_Info_View?id=";
	// 2.2
	public static final String TO_COM = "Port_Channel_Switch?id="; // 栏目切换

	// 总地址
	public static final String URL = "http://192.168.18.222:100/company/";
}
