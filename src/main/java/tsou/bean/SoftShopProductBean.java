package tsou.bean;

/**
 * 商铺产品
 */
public class SoftShopProductBean {

	private String id = "";// 产品编号
	private String uid = "";// 店主用户编号
	private String type = "";// 产品类别编号
	private String title = "";// 产品名称
	private String des = "";// 简介
	private String price = "";// 价格
	private String content = "";// 详细内容
	private String logo = "";// 图片

	public String getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getDes() {
		return des;
	}
	public String getPrice() {
		return price;
	}
	public String getContent() {
		return content;
	}
	public String getLogo() {
		return logo;
	}
}
