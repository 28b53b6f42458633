package tsou.bean;

/**
 * 供求信息
 */
public class NeedsBean {

	private String id = "";// 信息编号
	private String uid = "";// 发布用户编号
	private String title = "";// 标题
	private String logo = "";// 图片
	private String regtime = "";// 发布时间
	private String company = "";// 公司名称
	private String tel = "";// 联系电话
	private String address = "";// 地址

	public String getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getRegtime() {
		return regtime;
	}
	public String getCompany() {
		return company;
	}
	public String getTel() {
		return tel;
	}
	public String getAddress() {
		return address;
	}
}
