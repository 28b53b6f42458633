package tsou.bean;

/**
 * 企业
 */
public class CompanyBean {

	private String id = "";// 企业编号
	private String title = "";// 企业名称
	private String logo = "";// 企业图片
	private String tel = "";// 电话
	private String address = "";// 地址
	private String maplat = "0";// 纬度，"0"表示没有位置
	private String maplng = "0";// 经度，"0"表示没有位置

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getTel() {
		return tel;
	}
	public String getAddress() {
		return address;
	}
	public String getMaplat() {
		return maplat;
	}
	public String getMaplng() {
		return maplng;
	}
}
