/*
 * Holds a city plus four weather entries, numbered 0 to 3. city and weather0 stay null until set.
 * weather1 to weather3 start as empty WeatherInfo objects, so their getters return a usable object
 * even when no setter was called.
 */
package tsou.bean;

public class WeatherJsonBean {
	private WeatherCity city;
	private WeatherInfo weather0;
	private WeatherInfo weather1 = new WeatherInfo();
	private WeatherInfo weather2 = new WeatherInfo();
	private WeatherInfo weather3 = new WeatherInfo();
	
	public WeatherCity getCity() {
		return city;
	}
	public void setCity(WeatherCity city) {
		this.city = city;
	}
	public WeatherInfo getWeather0() {
		return weather0;
	}
	public void setWeather0(WeatherInfo weather0) {
		this.weather0 = weather0;
	}
	public WeatherInfo getWeather1() {
		return weather1;
	}
	public void setWeather1(WeatherInfo weather1) {
		this.weather1 = weather1;
	}
	public WeatherInfo getWeather2() {
		return weather2;
	}
	public void setWeather2(WeatherInfo weather2) {
		this.weather2 = weather2;
	}
	public WeatherInfo getWeather3() {
		return weather3;
	}
	public void setWeather3(WeatherInfo weather3) {
		this.weather3 = weather3;
	}
}
