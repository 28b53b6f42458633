package tsou.bean;

/**
 * 市，来自本地数据库表hat_city
 */
public class City {

	private String city;// 市名称
	private String cityID;// 市编号，区的father

	public City(String city, String cityID) {
		this.city = city;
		this.cityID = cityID;
	}

	public String getCity() {
		return city;
	}
	public String getCityID() {
		return cityID;
	}

	@Override
	public String toString() {// 下拉列表显示的文字
		return city;
	}
}
