package tsou.bean;

/**
 * 信息评论
 */
public class WebMessageCommentBean {

	private String ptitle = "";// 信息标题
	private String title = "";// 评论标题
	private String content = "";// 评论内容
	private String regtime = "";// 评论时间
	private String uid = "";// 评论用户
	private String logo = "";// 用户头像

	public String getPtitle() {
		return ptitle;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getRegtime() {
		return regtime;
	}
	public String getUid() {
		return uid;
	}
	public String getLogo() {
		return logo;
	}
}
