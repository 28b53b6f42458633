package tsou.bean;

/**
 * 购物车中的商品
 */
public class ProductCartBean {

	private String id = "";// 购物车记录编号
	private String proid = "";// 商品编号
	private String isGroup = "";// 是否团购商品，"1"是
	private String title = "";// 商品名称
	private String logo = "";// 商品图片
	private String price = "";// 单价
	private String num = "";// 数量

	public String getId() {
		return id;
	}
	public String getProid() {
		return proid;
	}
	public String getIsGroup() {
		return isGroup;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getPrice() {
		return price;
	}
	public String getNum() {
		return num;
	}
}
