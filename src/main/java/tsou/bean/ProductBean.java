package tsou.bean;

/**
 * 产品
 */
public class ProductBean {

	private String proid = "";// 产品编号
	private String title = "";// 产品名称
	private String logo = "";// 图片
	private String des1 = "";// 简介
	private String price1 = "";// 原价
	private String price2 = "";// 现价

	public String getProid() {
		return proid;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getDes1() {
		return des1;
	}
	public String getPrice1() {
		return price1;
	}
	public String getPrice2() {
		return price2;
	}
}
