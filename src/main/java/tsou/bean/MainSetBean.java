package tsou.bean;

/**
 * 设置页的帮助信息
 */
public class MainSetBean {

	private String id = "";// 编号
	private String title = "";// 标题

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
}
