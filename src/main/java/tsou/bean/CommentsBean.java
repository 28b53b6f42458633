package tsou.bean;

/**
 * 我的评论
 */
public class CommentsBean {

	private String type = "";// 被评论信息的类型，见TYPE_CONST
	private String linkid = "";// 被评论信息的编号
	private String title = "";// 被评论信息的标题
	private String content = "";// 评论内容
	private String regtime = "";// 评论时间

	public String getType() {
		return type;
	}
	public String getLinkid() {
		return linkid;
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
}
