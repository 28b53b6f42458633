package tsou.bean;

/**
 * 博客（论坛帖子）
 */
public class BlogBean {

	private String bid = "";// 帖子编号
	private String title = "";// 标题
	private String logo = "";// 图片
	private String content = "";// 内容
	private String regtime = "";// 发表时间

	public String getBid() {
		return bid;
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
