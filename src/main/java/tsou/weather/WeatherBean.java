package tsou.weather;

/**
 * 天气信息：城市、天气、温度
 */
public class WeatherBean {
	private String cityName;
	private String weather;
	private String temp1;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	@Override
	public String toString() {
		return "WeatherBean [cityName=" + cityName + ", weather=" + weather + ", temp1=" + temp1 + "]";
	}
}
