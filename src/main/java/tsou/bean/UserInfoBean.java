package tsou.bean;

/**
 * 用户资料
 */
public class UserInfoBean {

	private String type = "";// 用户类型，见TYPE_CONST
	private String realname = "";// 姓名
	private String sex = "";// 性别
	private String company = "";// 单位名称
	private String phone = "";// 手机
	private String tel = "";// 电话
	private String email = "";// 邮箱
	private String address = "";// 地址
	private String postcode = "";// 邮编
	private String area = "";// 地区
	private String qq = "";// QQ
	private String web = "";// 网址（微博）
	private String des = "";// 简介
	private String companylogo = "";// 企业图片

	public String getType() {
		return type;
	}
	public String getRealname() {
		return realname;
	}
	public String getSex() {
		return sex;
	}
	public String getCompany() {
		return company;
	}
	public String getPhone() {
		return phone;
	}
	public String getTel() {
		return tel;
	}
	public String getEmail() {
		return email;
	}
	public String getAddress() {
		return address;
	}
	public String getPostcode() {
		return postcode;
	}
	public String getArea() {
		return area;
	}
	public String getQq() {
		return qq;
	}
	public String getWeb() {
		return web;
	}
	public String getDes() {
		return des;
	}
	public String getCompanylogo() {
		return companylogo;
	}
}
