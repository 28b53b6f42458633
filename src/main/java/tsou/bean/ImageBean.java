package tsou.bean;

/**
 * 图片
 */
public class ImageBean {

	private String iid = "";// 图片编号
	private String title = "";// 标题
	private String des = "";// 简介
	private String logo = "";// 图片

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
}
