/*
 * Mutable holder for today's weather in one city, set field by field by
 * WeatherUtil.getWeatherJosn.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 当天天气，由WeatherUtil.getWeatherJosn从WeatherJsonBean取得
 */
public class WeatherBean implements Serializable {

	private static final long serialVersionUID = 4794609711022665016L;

	private String cityName;
	/**
	 * Holds the whole temperature text from weather0, such as a range like 15℃~22℃, not a single
	 * number.
	 */
	private String temp1;
	private String weather;

	public String getCityName() {
		return cityName;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getWeather() {
		return weather;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

}
