package tsou.bean;

/**
 * 频道
 */
public class ChannelBean {

	private String chid = "";// 频道编号
	private String title = "";// 频道名称
	private String des = "";// 频道描述
	private String logo = "";// 频道图标
	private String type = "";// 频道类型，见TYPE_CONST
	private String typeid = "";// 频道子类型，见TYPE_CONST
	private String needsType = "";// 供求类型，见TYPE_CONST
	private String content = "";// 链接地址或内容
	public String area = "";// 地区

	public String getChid() {
		return chid;
	}
	public void setChid(String chid) {
		this.chid = chid;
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
	public String getLogo() {
		return logo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getNeedsType() {
		return needsType;
	}
	public void setNeedsType(String needsType) {
		this.needsType = needsType;
	}
	public String getContent() {
		return content;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
