package tsou.bean;

/**
 * 首页频道
 */
public class HomeBean {

	private String chid = "";// 频道编号
	private String chname = "";// 频道名称
	private String chtype = "";// 频道类型
	private String cid = "";// 公司编号
	private String logo = "";// 图标

	public void setChid(String chid) {
		this.chid = chid;
	}
	public void setChname(String chname) {
		this.chname = chname;
	}
	public void setChtype(String chtype) {
		this.chtype = chtype;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String toString() {
		return "HomeBean [chid=" + chid + ", chname=" + chname + ", chtype=" + chtype
				+ ", cid=" + cid + ", logo=" + logo + "]";
	}
}
