/*
 * Shows weather for the located city, falling back to a string resource when StaticConstant.city
 * is empty. The city is fixed in onCreate. A WeatherTask then fetches the data off the main
 * thread, and its result replaces the loading text on the UI thread.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.WeatherUtil;

/**
 * 天气：显示定位城市的天气（城市、温度、天气、图标）
 */
public class WeatherActivity extends TsouProtocolActivity {

	private TextView mCityView;
	private TextView mTempView;
	private TextView mWeatherView;
	private ImageView mWeatherImage;

	/**
	 * City name sent to the weather lookup; it is set once before the task starts and only read
	 * afterwards.
	 */
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);

		mCityView = (TextView) findViewById(R.id.weather_position);
		mTempView = (TextView) findViewById(R.id.weather_temp1);
		mWeatherView = (TextView) findViewById(R.id.weather_weather);
		mWeatherImage = (ImageView) findViewById(R.id.weather_img_title1);

		// 定位城市，没有时用默认城市
		mCity = HelpClass.isEmpty(StaticConstant.city) ? getString(R.string.tsou_city_tianqi)
				: StaticConstant.city;
		mCityView.setText(mCity);
		mWeatherView.setText(R.string.data_loading);

		// Started only after mCity is assigned, because doInBackground reads it.
		new WeatherTask().execute();
	}

	// 后台加载天气
	class WeatherTask extends AsyncTask<Void, Void, WeatherJsonBean> {

		@Override
		protected WeatherJsonBean doInBackground(Void... params) {
			return WeatherUtil.getWeatherJsonBean(mCity, mContext);
		}

		@Override
		protected void onPostExecute(WeatherJsonBean result) {
			// A null result or a missing getWeather0() entry leaves temperature and icon unset and
			// shows the failure text.
			if (result == null || result.getWeather0() == null) {
				mWeatherView.setText(R.string.data_load_failed);
				return;
			}
			// The label switches to the city name the server returned only when that name is
			// non-empty; otherwise the requested name stays.
			if (result.getCity() != null && !HelpClass.isEmpty(result.getCity().getCity())) {
				mCityView.setText(result.getCity().getCity());
			}
			mTempView.setText(result.getWeather0().getTemperature());
			mWeatherView.setText(result.getWeather0().getWeather());
			mWeatherImage.setImageDrawable(WeatherUtil.getWeatherImgId(
					result.getWeather0().getWeather(), mContext));
		}
	}

}
