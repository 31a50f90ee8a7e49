/*
 * Base class for the Robolectric app tests. It starts a test backend on port 80 once per class and
 * gives the emulated phone a device id and phone-state permission before each test. After each
 * test it clears shared login, channel and backend state. The static helpers drive the app as a
 * user would: launch through AppStart, enter the tab host, open tabs and channels, log in, and
 * type and read text. They poll with waitFor, which pumps the main looper until a condition holds.
 * Most helpers assert as they go, so a wrong screen fails at the step that reached it.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.protocol.Protocol;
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
		/**
		 * Reports that no intent is an SDK sandbox activity intent, so each child activity starts
		 * as a normal one.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	public static final String IMEI = "860000000000001";

	protected static Backend sBackend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// One backend serves every test in the class; reset after each test clears its state.
		sBackend = Backend.start(80);
	}

	@AfterClass
	public static void stopBackend() {
		sBackend.stop();
	}

	@Before
	public void setUpPhone() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting READ_PHONE_STATE lets the app read the device id set on the next line without a
		// security exception.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void resetState() throws Exception {
		// Static app state survives between tests in the same JVM, so the channel list and user id
		// are cleared to start each test logged out with no cached channels.
		AppShareData.channelList = null;
		AppShareData.userId = "";
		sBackend.reset();
	}

	/** 等待后台线程与主线程消息，直到条件成立（最多20秒） */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Each round first runs main-thread messages posted by background threads, then checks
			// the condition; background work keeps going during the 50 ms sleep, so a condition
			// that holds on the third check returns after about 100 ms of sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails the test once the 20-second deadline has passed with the condition still
			// false.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** 下一个被启动的Activity */
	public static <T extends Activity> T next(Activity from, Class<T> clazz) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be claimed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + clazz.getSimpleName() + " but got " + intent,
				intent != null && clazz.getName().equals(intent.getComponent().getClassName()));
		// Builds the real activity with the same intent, and setup runs it through create, start
		// and resume.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** 从启动器启动应用，返回AppStart */
	public static AppStart launch() {
		return Robolectric.buildActivity(AppStart.class).setup().get();
	}

	/** 启动应用，进入标签页 */
	protected static MainTabhostActivity tabs() {
		// AppStart must have started MainTabhostActivity by the end of its setup, or next fails.
		return next(launch(), MainTabhostActivity.class);
	}

	/** 标签页中当前的页面 */
	protected static Activity current(MainTabhostActivity tabs) {
		// The LocalActivityManager tracks the activity shown in the selected tab.
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** 点底部第 i 个标签，返回标签里的页面 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(MainTabhostActivity tabs, int i) {
		((ViewGroup) tabs.findViewById(R.id.buttom_radioGroup)).getChildAt(i).performClick();
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		return (T) current(tabs);
	}

	/** 启动应用进入首页，等栏目列表出现 */
	protected static MainHomeActivity home() throws Exception {
		MainHomeActivity home = (MainHomeActivity) current(tabs());
		waitForChannels(home);
		return home;
	}

	/** 等首页栏目列表出现 */
	protected static ViewGroup waitForChannels(final Activity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// lvOther is the container the app's OtherView fills with channel rows.
				ViewGroup rows = (ViewGroup) home.findViewById(R.id.lvOther);
				return rows != null && rows.getChildCount() > 0;
			}
		});
		return (ViewGroup) home.findViewById(R.id.lvOther);
	}

	/** 首页点击栏目 */
	protected static TsouListActivity open(Activity home, String title) {
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.lvOther);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every row whose title matches is clicked, not just the first; if none match, next
			// fails because nothing was started.
			if (title.equals(text(rows.getChildAt(i), R.id.item_title))) {
				rows.getChildAt(i).performClick();
			}
		}
		return next(home, TsouListActivity.class);
	}

	/** 在登录页登录（name 为 null 时用已填的） */
	protected static void logIn(LoadOrRegister login, String name, String pw) {
		// With a null name, both fields keep what is already typed and pw is ignored.
		if (name != null) {
			type(login, R.id.load_userName_edit, name);
			type(login, R.id.load_userPw_edit, pw);
		}
		login.findViewById(R.id.userload_login).performClick();
	}

	/** from 打开的登录页中以 demo 登录，等登录页关闭 */
	protected static void logInAsDemo(Activity from) throws Exception {
		final LoadOrRegister login = next(from, LoadOrRegister.class);
		logIn(login, "demo", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login screen finishing is taken as the sign that login succeeded.
				return login.isFinishing();
			}
		});
	}

	/** from 启动了 type/id 的详细页 */
	protected static Intent assertDetails(Activity from, String type, String id) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(TsouDetailsActivity.class.getName(), in.getComponent().getClassName());
		// The details screen is identified by the "ExtraType" and "ExtraID" extras.
		assertEquals(type, in.getStringExtra("ExtraType"));
		assertEquals(id, in.getStringExtra("ExtraID"));
		return in;
	}

	/** 手机连着WiFi（非WiFi时列表5分钟内读缓存） */
	protected static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Installs a connected WiFi network as the active one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** 经应用的 Protocol 读后台 */
	protected static String backend(String path) throws Exception {
		// Goes through the same Protocol singleton the app uses, so the request reaches the test
		// backend.
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(path);
	}

	protected static List<NameValuePair> params(String... kv) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// Arguments pair up as key then value: params("id", "5", "page", "1") gives two pairs, and
		// an odd count throws on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return p;
	}

	protected static void waitForToast(final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast's text is compared, so a matching toast followed by
				// another one does not count.
				return s.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void waitForText(final Activity a, final int id, final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(text(a, id));
			}
		});
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static String text(Activity a, int id) {
		// Searches the whole window from its decor view.
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 显示文字为 s 的可见视图 */
	protected static View find(View v, String s) {
		// Depth-first search that returns the first match in child order; a view matches only if
		// isShown is true, which needs it and all its ancestors visible.
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
