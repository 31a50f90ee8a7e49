/*
 * Fetches a city's weather by name and parses the JSON with Gson into WeatherJsonBean.
 * loadNewWeatherInfo runs the fetch on an AsyncTask, stores a good result in
 * AppShareData.weatherJsonBean, then calls back on the main thread. getWeatherJosn reduces a reply
 * to today's WeatherBean. getWeatherImgId maps a weather description to a drawable.
 */
package tsou.lib.util;

import java.lang.reflect.Type;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;

/**
 * 天气 (Weather/?str=城市名，数据格式见WeatherJsonBean)
 */
public class WeatherUtil {

	public interface CallBack {
		public void back(WeatherJsonBean bean);
	}

	/**
	 * 后台加载当前城市天气，成功后在主线程回调
	 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {
			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				return getWeatherJsonBean(getCity(context), context);
			}

			@Override
			protected void onPostExecute(WeatherJsonBean result) {
				// A failed fetch, or a reply without today's forecast, leaves the shared bean
				// unchanged and never calls the callback.
				if (result != null && result.getWeather0() != null) {
					AppShareData.weatherJsonBean = result;
					callBack.back(result);
				}
			}
		}.execute();
	}

	/**
	 * 定位城市，没有时用默认城市
	 */
	private static String getCity(Context context) {
		String city = null;
		// The configured city is used only when the fixed-weather flag is on. Otherwise, or when
		// it is empty, the city comes from a string resource.
		if (TsouConfig.HOME_IS_WEATHER_FIXED) {
			city = StaticConstant.city;
		}
		return HelpClass.isEmpty(city) ? context.getString(R.string.tsou_city_tianqi) : city;
	}

	/**
	 * 取某城市天气（在子线程调用），失败返回null
	 */
	public static WeatherJsonBean getWeatherJsonBean(String city, Context context) {
		try {
			String json = Protocol.getInstance(context).getJsonData(NetworkConstant.urlWeather_str + city);
			// An empty reply or [] yields null, as does any network or parse exception.
			if (HelpClass.isEmpty(json) || json.equals("[]")) {
				return null;
			}
			Type type = new TypeToken<WeatherJsonBean>() {
			}.getType();
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取某城市今天的天气（在子线程调用），失败返回null
	 */
	public static WeatherBean getWeatherJosn(String city, Context context) {
		WeatherJsonBean json = getWeatherJsonBean(city, context);
		if (json == null || json.getWeather0() == null) {
			return null;
		}
		WeatherBean bean = new WeatherBean();
		// Falls back to the requested city name when the reply has no city record.
		bean.setCityName(json.getCity() != null ? json.getCity().getCity() : city);
		bean.setTemp1(json.getWeather0().getTemperature());
		bean.setWeather(json.getWeather0().getWeather());
		return bean;
	}

	/**
	 * 根据天气文字取图片
	 */
	public static Drawable getWeatherImgId(String weather, Context context) {
		int id;
		if (weather == null) {
			id = R.drawable.qing;
		} else if (weather.contains("雷阵雨")) {
			id = R.drawable.leizhenyu;
		} else if (weather.contains("暴雨")) {
			id = R.drawable.baoyu;
		} else if (weather.contains("大雨")) {
			id = R.drawable.dayu;
		} else if (weather.contains("中雨")) {
			id = R.drawable.zhongyu;
		} else if (weather.contains("阵雨")) {
			id = R.drawable.zhenyu;
		} else if (weather.contains("雨")) {
			id = R.drawable.xiaoyu;
		} else if (weather.contains("雪")) {
			id = R.drawable.xue;
		} else if (weather.contains("多云")) {
			id = R.drawable.duoyun;
		} else if (weather.contains("阴")) {
			id = R.drawable.yin;
		} else {
			id = R.drawable.qing;
		}
		return context.getResources().getDrawable(id);
	}
}
