package tsou.bean;

/**
 * 区（县），来自本地数据库表hat_area
 */
public class Area {

	private String area;// 区名称
	private String areaID;// 区编号

	public Area(String area, String areaID) {
		this.area = area;
		this.areaID = areaID;
	}

	public String getArea() {
		return area;
	}

	@Override
	public String toString() {// 下拉列表显示的文字
		return area;
	}
}
