package tsou.bean;

/**
 * 论坛帖子回复
 */
public class BBSMessageListBean {

	private String btitle = "";// 帖子标题
	private String content = "";// 回复内容
	private String regtime = "";// 回复时间
	private String uid = "";// 回复用户
	private String logo = "";// 用户头像

	public String getBtitle() {
		return btitle;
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
