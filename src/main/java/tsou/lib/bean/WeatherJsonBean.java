/*
 * Maps the weather reply into a city record and today's forecast. Only city and weather0 have
 * fields here, so Gson drops weather1 and weather2 when it parses the reply. The nested classes
 * also implement Serializable, so the whole bean can be serialized.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 天气 Weather/?str=城市名 返回一个对象（weather0今天，weather1明天，weather2后天）：<br>
 * {"city":{"id":"101210101","city":"杭州"},<br>
 * "weather0":{"week":"星期一","temperature":"15℃~22℃","weather":"多云","wind":"东风3级","logo":"day_1_2"},<br>
 * "weather1":{...},"weather2":{...}}<br>
 * logo为res/raw中的图片名
 */
public class WeatherJsonBean implements Serializable {

	private static final long serialVersionUID = 896285743162399769L;

	private City city;
	private Weather weather0;

	public City getCity() {
		return city;
	}

	public Weather getWeather0() {
		return weather0;
	}

	/**
	 * City part of the reply: the city's id code and its name as the server returns them.
	 */
	public static class City implements Serializable {

		private static final long serialVersionUID = -6552486102014728119L;

		private String city;
		private String id;

		public String getCity() {
			return city;
		}

		public String getId() {
			return id;
		}
	}

	public static class Weather implements Serializable {

		private static final long serialVersionUID = -4482681274308381168L;

		private String logo;
		private String temperature;
		private String weather;
		private String week;
		private String wind;

		public String getLogo() {
			return logo;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getWeather() {
			return weather;
		}

		public String getWeek() {
			return week;
		}

		public String getWind() {
			return wind;
		}
	}

}
