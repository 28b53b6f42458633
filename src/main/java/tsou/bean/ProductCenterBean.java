package tsou.bean;

/**
 * 产品中心栏目
 */
public class ProductCenterBean {

	private String id = "";// 编号
	private String title = "";// 标题
	private String des = "";// 简介

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public String toString() {
		return "ProductCenterBean [id=" + id + ", title=" + title + ", des=" + des + "]";
	}
}
