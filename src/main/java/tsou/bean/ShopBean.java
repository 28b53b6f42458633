package tsou.bean;

/**
 * 商铺（用户）
 */
public class ShopBean {

	private String uid = "";// 用户编号
	private String shop = "";// 是否开店，"1"已开店
	private String realname = "";// 姓名
	private String phone = "";// 电话
	private String des = "";// 简介
	private String userLogo = "";// 用户头像
	private String company = "";// 商铺名称
	private String companylogo = "";// 商铺图片
	private String address = "";// 地址
	private String maplat = "0";// 纬度
	private String maplng = "0";// 经度

	public String getUid() {
		return uid;
	}
	public String getShop() {
		return shop;
	}
	public String getRealname() {
		return realname;
	}
	public String getPhone() {
		return phone;
	}
	public String getDes() {
		return des;
	}
	public String getUserLogo() {
		return userLogo;
	}
	public String getCompany() {
		return company;
	}
	public String getCompanylogo() {
		return companylogo;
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
