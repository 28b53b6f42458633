package tsou.bean;

/**
 * 商铺产品详细信息
 */
public class ProductDetailBean {

	private String id = "";// 产品编号
	private String title = "";// 产品名称
	private String des = "";// 简介
	private String content = "";// 详细内容
	private String price = "";// 价格
	private String logo = "";// 图片
	private String regtime = "";// 发布时间

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getDes() {
		return des;
	}
	public String getContent() {
		return content;
	}
	public String getPrice() {
		return price;
	}
	public String getLogo() {
		return logo;
	}
	public String getRegtime() {
		return regtime;
	}
}
