package tsou.bean;

/**
 * 企业产品
 */
public class CompanyProductBean {

	private String id = "";// 产品编号
	private String companyid = "";// 企业编号
	private String title = "";// 产品名称
	private String logo = "";// 图片
	private String content = "";// 内容
	private String regtime = "";// 发布时间

	public String getId() {
		return id;
	}
	public String getCompanyid() {
		return companyid;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getContent() {
		return content;
	}
	public String getRegtime() {
		return regtime;
	}
}
