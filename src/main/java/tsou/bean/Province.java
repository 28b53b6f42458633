package tsou.bean;

/**
 * 省，来自本地数据库表hat_province
 */
public class Province {

	private String provinceID;// 省编号
	private String province;// 省名称

	public Province(String provinceID, String province) {
		this.provinceID = provinceID;
		this.province = province;
	}

	public String getProvinceID() {
		return provinceID;
	}
	public String getProvince() {
		return province;
	}

	@Override
	public String toString() {// 下拉列表显示的文字
		return province;
	}
}
