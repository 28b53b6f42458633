package tsou.bean;

/**
 * 产品类别
 */
public class ProductTypeBean {

	private String id = "";// 类别编号
	private String title = "";// 类别名称

	public String getId() {
		return id;
	}

	@Override
	public String toString() {// 下拉列表显示的文字
		return title;
	}
}
