package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/** 应用启动经过的替身：百度定位、IMEI上报、FinalBitmap（XImageView经UIL加载） */
@Config(shadows = StandInTest.ShadowHangzhouGeocoder.class)
public class StandInTest extends AppTest {

	/** 地理编码服务：任何位置都在杭州市西湖区 */
	@Implements(Geocoder.class)
	public static class ShadowHangzhouGeocoder {
		/**
		 * The coordinates and maxResults are ignored and one address is always returned. It has no
		 * thoroughfare, so LocationClient builds its BDLocation with a null street.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("浙江省");
			a.setLocality("杭州市");
			a.setSubLocality("西湖区");
			return Arrays.asList(a);
		}
	}

	@Test
	public void startLocatesAndReportsImei() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without this permission, a SecurityException in LocationClient.report is treated as "no
		// location", nothing is reported, and the StaticConstant asserts below would fail.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(30.2592);
		gps.setLongitude(120.1483);
		// report keeps the first fix it finds and replaces it only with one whose time is strictly
		// newer, so a current timestamp makes this GPS fix win over older fixes.
		gps.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

		// onCreate 中 post 的定位与上报
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.2592, StaticConstant.latitude, 1e-9);
		assertEquals(120.1483, StaticConstant.longitude, 1e-9);
		// The traced path is setLocality("杭州市") in the shadow, then getLocality(), then
		// BDLocation's city, then StaticConstant.city.
		assertEquals("杭州市", StaticConstant.city);

		// The row is parsed as element 0 of the "imeis" array, so this assumes the report is the
		// first row the backend holds.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sBackend.rows("imeis").contains(IMEI);
			}
		});
		JsonObject row = JsonParser.parseString(sBackend.rows("imeis")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(IMEI, row.get("imei").getAsString());
		assertEquals(TsouConfig.APP_CID, row.get("id").getAsString());
		assertEquals("智慧西湖", row.get("soft").getAsString());
	}

	@Test
	public void imeiReportKeepsAnAppNameWithAnAmpersand() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The label is changed before the report is awaited. The row's soft field must come back
		// as the whole label, ampersand and spaces included.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nonLocalizedLabel = "西湖 & 灵隐";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sBackend.rows("imeis").contains(IMEI);
			}
		});
		JsonObject row = JsonParser.parseString(sBackend.rows("imeis")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("西湖 & 灵隐", row.get("soft").getAsString());
	}

	@Test
	public void xImageViewLoadsThroughFinalBitmap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final XImageView logo = new XImageView(app);
		final XImageView missing = new XImageView(app);
		// In these tests a successful load leaves no click listener on the view, while a failed
		// load (no-such.png) leaves one.
		logo.setImageURL("n1.png");
		missing.setImageURL("no-such.png");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = logo.getDrawable();
				// Both conditions are polled together, so neither assertion below runs before both
				// loads have finished.
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && missing.hasOnClickListeners();
			}
		});
		assertEquals(160, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		assertTrue(!logo.hasOnClickListeners());
	}
}
