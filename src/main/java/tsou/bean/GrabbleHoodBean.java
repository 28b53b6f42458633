package tsou.bean;

/**
 * 热门搜索关键字
 */
public class GrabbleHoodBean {

	private String str = "";// 关键字
	private String click = "";// 搜索次数

	public String getStr() {
		return str;
	}
	public String getClick() {
		return click;
	}
}
