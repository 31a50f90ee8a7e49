/*
 * Tests the map tab, the weather channel and the web-page channels through the running app.
 * Location comes from Robolectric's LocationManager shadow, which locate() fills, and from
 * ShadowCityGeocoder, which maps any coordinate to the city held in its static sCity.
 * forgetLocation() clears the app's static StaticConstant position before and after each test, so
 * a position from one test cannot carry into the next. Channels are opened the way the channel
 * list opens them: open() reads the parent's child channels from the backend as JSON and hands the
 * matching ChannelBean to Skip.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.WeatherActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.Skip;

/** 地图标签、天气栏目、网页栏目 */
@Config(shadows = MapWeatherWebTest.ShadowCityGeocoder.class)
public class MapWeatherWebTest extends AppTest {

	/** 地理编码：任何位置都在 sCity */
	@Implements(Geocoder.class)
	public static class ShadowCityGeocoder {
		/**
		 * Set only by locate(); until it is set again, every geocoder lookup in the process
		 * returns this city.
		 */
		static String sCity;

		/**
		 * Replaces Geocoder.getFromLocation for the app. It ignores the coordinates and maxResults
		 * and returns one Address whose locality is sCity, so a null sCity gives an address with
		 * no locality.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(sCity);
			return Arrays.asList(a);
		}
	}

	/** 定位结果是进程里的静态量：每个测试从未定位开始 */
	@Before
	@After
	public void forgetLocation() {
		// The map test first asserts the not-yet-located text, and that depends on starting from
		// these zero coordinates and a null city.
		StaticConstant.latitude = 0.0;
		StaticConstant.longitude = 0.0;
		StaticConstant.city = null;
	}

	@Test
	public void mapTabSaysLocatingThenShowsTheReportedPosition() throws Exception {
		MainTabhostActivity tabs = tabs();
		// Tab index 3 is the map tab; with no known position, its address line shows the locating
		// message.
		tab(tabs, 3);
		assertEquals("暂未获取到您的位置，正在定位…", text(current(tabs), R.id.location_addr));

		// 定位替身有了位置，应用的定位客户端再次请求
		locate(30.2592, 120.1302, "杭州市");
		((TsouApplication) RuntimeEnvironment.getApplication()).startLocationClient();
		// The test leaves tab 3 and comes back to it so the map screen reads the position the
		// restarted location client now has.
		tab(tabs, 0);
		tab(tabs, 3);
		assertTrue(current(tabs) instanceof BaiduMapActivity);
		assertEquals("杭州市", text(current(tabs), R.id.tvTitle));
		// Latitude and longitude each go on their own line, with the digits exactly as passed to
		// locate(): 30.2592 and 120.1302.
		assertEquals("纬度：30.2592\n经度：120.1302", text(current(tabs), R.id.location_addr));

		// 地图栏目 txt/1200 同样打开
		BaiduMapActivity map = open(tabs, "109", "1092", BaiduMapActivity.class);
		assertEquals("纬度：30.2592\n经度：120.1302", text(map, R.id.location_addr));
		// Skip's list intent for type txt, with 2000 as the second argument and chid 1092, also
		// resolves to BaiduMapActivity.
		assertEquals(BaiduMapActivity.class.getName(),
				new Skip(tabs).getListIntent("txt", "2000", "1092", "地图").getComponent().getClassName());
	}

	@Test
	public void weatherChannelShowsTheUsersCityWeatherOrSaysItFailed() throws Exception {
		locate(30.2592, 120.1302, "杭州市");
		MainTabhostActivity tabs = tabs();
		// Channel 1091 under parent 109 is the weather channel, and the city set just before
		// opening decides which weather is shown.
		final WeatherActivity weather = open(tabs, "109", "1091", WeatherActivity.class);
		waitForText(weather, R.id.weather_weather, "多云");
		assertEquals("西湖天气", text(weather, R.id.main_title_tv));
		// The position shows the geocoder's 杭州市 without its trailing 市, while the failure case
		// below shows 苏州市 unchanged.
		assertEquals("杭州", text(weather, R.id.weather_position));
		assertEquals("22℃~30℃", text(weather, R.id.weather_temp1));

		// 到了后台没有天气的城市
		locate(31.2990, 120.5853, "苏州市");
		((TsouApplication) RuntimeEnvironment.getApplication()).startLocationClient();
		// The channel is reopened after the location client restarts so it picks up the new city;
		// the backend has no weather for that city, so the weather field ends with the failure
		// text.
		WeatherActivity failed = open(tabs, "109", "1091", WeatherActivity.class);
		assertEquals("苏州市", text(failed, R.id.weather_position));
		waitForText(failed, R.id.weather_weather, "数据加载失败");
	}

	@Test
	public void webChannelsLoadTheirPagesWithTheirTitles() throws Exception {
		MainTabhostActivity tabs = tabs();
		// txt/1100：频道内容里的地址
		WebViewShow intro = open(tabs, "109", "1093", WebViewShow.class);
		assertEquals("西湖简介", text(intro, R.id.main_title_tv));
		// Channel 1093 takes its page address from the channel content, here a help page.
		assertEquals("http://appserver.example/MobiSoft/Help_Page?id=3", loaded(intro));

		// 普通 txt：频道的单页内容
		WebViewShow page = open(tabs, "1094", "1103", WebViewShow.class);
		assertEquals("游览须知", text(page, R.id.main_title_tv));
		// A plain txt channel loads Channel_Content with its own chid, 1103, as the id.
		assertEquals("http://appserver.example/MobiSoft/Channel_Content?id=1103", loaded(page));
		// Robolectric's WebView shadow only records the URL, so the page body is fetched directly
		// to check its text.
		assertTrue(Protocol.getInstance(page).getHttpGep(loaded(page)).contains("景区全天开放"));
	}

	// ---------- 辅助 ----------

	/** 定位替身的最近位置（及其所在城市） */
	private static void locate(double lat, double lng, String city) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted on every call, and the position is stored as the
		// GPS provider's last known location with the current time.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		ShadowCityGeocoder.sCity = city;
	}

	/** 从后台读出 parent 的子栏目，像栏目列表那样用 Skip 打开 chid */
	private static <T extends Activity> T open(Activity from, String parent, String chid, Class<T> clazz) throws Exception {
		// Reads parent's children from the backend. Every child whose chid matches is opened
		// through Skip; if none matches, Skip is never called.
		List<ChannelBean> sons = new Gson().fromJson(backend("Channel_List?id=" + parent),
				new TypeToken<ArrayList<ChannelBean>>() {
				}.getType());
		for (ChannelBean c : sons) {
			if (chid.equals(c.getChid())) {
				new Skip(from).skipToListActivity(c);
			}
		}
		return next(from, clazz);
	}

	private static String loaded(Activity web) {
		// Returns the URL last passed to the WebView with id wv_web, not any loaded content.
		return shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
	}
}
