package tsou.bean;

/**
 * 天气城市
 */
public class WeatherCity {

	private String city = "";// 城市名称

	public String getCity() {
		return city;
	}
}
