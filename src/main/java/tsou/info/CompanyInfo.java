package tsou.info;

/**
 * 地图上的企业
 */
public class CompanyInfo {

	private String id = "";// 企业编号
	private String title = "";// 企业名称
	private String maplat = "0";// 纬度
	private String maplng = "0";// 经度

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getMaplat() {
		return maplat;
	}
	public String getMaplng() {
		return maplng;
	}
}
