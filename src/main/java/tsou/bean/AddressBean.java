package tsou.bean;

/**
 * 收货地址
 */
public class AddressBean {

	private String id = "";// 地址编号
	private String realname = "";// 收货人
	private String tel = "";// 电话
	private String postcode = "";// 邮编
	private String address = "";// 详细地址

	public String getId() {
		return id;
	}
	public String getRealname() {
		return realname;
	}
	public String getTel() {
		return tel;
	}
	public String getPostcode() {
		return postcode;
	}
	public String getAddress() {
		return address;
	}
}
