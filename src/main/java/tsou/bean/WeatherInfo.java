package tsou.bean;

/**
 * 一天的天气
 */
public class WeatherInfo {

	private String temperature = "";// 温度
	private String logo = "";// 天气图标（raw资源名）

	public String getTemperature() {
		return temperature;
	}
	public String getLogo() {
		return logo;
	}
}
