package tsou.bean;

/**
 * 广告
 */
public class AdvertisingBean {

	private String id = "";// 广告编号
	private String title = "";// 广告标题
	private String logo = "";// 广告图片

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
}
