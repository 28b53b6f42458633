package tsou.bean;

/**
 * 新闻
 */
public class NewsBean {

	private String iid = "";// 新闻编号
	private String title = "";// 标题
	private String des = "";// 简介
	private String logo = "";// 图片
	private String regtime = "";// 发布时间

	public String getIid() {
		return iid;
	}
	public String getTitle() {
		return title;
	}
	public String getDes() {
		return des;
	}
	public String getLogo() {
		return logo;
	}
	public String getRegtime() {
		return regtime;
	}
}
