package tsou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Callable;

import tsou.lib.activity.AppStart;
import tsou.lib.base.AppShareData;
import tsou.stub.backend.Backend;

/**
 * 测试基类：后台替身在80端口（hosts设置把代码中的主机指向本机），
 * 应用由清单中的Application和AppStart启动
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTest {

	/** 宿主：TabManager的LocalActivityManager经ActivityThread启动子Activity，Robolectric缺少其沙箱检查 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	public static final String IMEI = "860000000000001";

	protected static Backend sBackend;

	@BeforeClass
	public static void startBackend() throws Exception {
		sBackend = Backend.start(80);
	}

	@AfterClass
	public static void stopBackend() {
		sBackend.stop();
	}

	@Before
	public void setUpPhone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void resetState() throws Exception {
		AppShareData.channelList = null;
		AppShareData.userId = "";
		sBackend.reset();
	}

	/** 等待后台线程与主线程消息，直到条件成立（最多20秒） */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** 下一个被启动的Activity */
	public static <T extends Activity> T next(Activity from, Class<T> clazz) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + clazz.getSimpleName() + " but got " + intent,
				intent != null && clazz.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** 从启动器启动应用，返回AppStart */
	public static AppStart launch() {
		ActivityController<AppStart> start = Robolectric.buildActivity(AppStart.class).setup();
		return start.get();
	}
}
