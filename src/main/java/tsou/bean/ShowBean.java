package tsou.bean;

/**
 * 展会
 */
public class ShowBean {

	private String id = "";// 展会编号
	private String title = "";// 展会名称
	private String logo = "";// 图片
	private String starttime = "";// 开始时间
	private String endtime = "";// 结束时间
	private String status = "";// 状态：未结束/已结束
	private String master = "";// 主办单位

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getLogo() {
		return logo;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getStatus() {
		return status;
	}
	public String getMaster() {
		return master;
	}
}
