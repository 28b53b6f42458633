package tsou.bean;

/**
 * 我的分享
 */
public class ShareBean {

	private String title = "";// 分享标题
	private String regtime = "";// 分享时间

	public String getTitle() {
		return title;
	}
	public String getRegtime() {
		return regtime;
	}
}
