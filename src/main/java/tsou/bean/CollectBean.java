package tsou.bean;

/**
 * 我的收藏
 */
public class CollectBean {

	private String id = "";// 收藏编号
	private String infotype = "";// 信息类型，见TYPE_CONST
	private String infoid = "";// 信息编号
	private String infotitle = "";// 信息标题
	private String regtime = "";// 收藏时间

	public String getId() {
		return id;
	}
	public String getInfotype() {
		return infotype;
	}
	public String getInfoid() {
		return infoid;
	}
	public String getInfotitle() {
		return infotitle;
	}
	public String getRegtime() {
		return regtime;
	}
}
