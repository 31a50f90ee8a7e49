/*
 * Robolectric test that launches the app into the tab host, then checks the five bottom tabs,
 * their labels and the screen each one opens, and the back key. It waits for the home container to
 * fill and clicks the tabs from last to first. It then expects back from another tab to return
 * home. Back from home must show a quit dialog whose positive button finishes the tab activity.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.MainTabhostActivity;

/** 应用启动：五个标签与返回键 */
public class AppStartTest extends AppTest {

	@Test
	public void startsOnTabsAndBackReturnsHomeThenQuits() throws Exception {
		final MainTabhostActivity tabs = tabs();
		final RadioGroup group = (RadioGroup) tabs.findViewById(R.id.buttom_radioGroup);
		assertEquals(5, group.getChildCount());
		assertTrue(current(tabs) instanceof MainHomeActivity);
		// Home loads in the background from the test backend; waitFor pumps the main looper until
		// home_container has children.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup home = (ViewGroup) current(tabs).findViewById(R.id.home_container);
				return home != null && home.getChildCount() > 0;
			}
		});

		// Tabs 1 and 2 both expect the login screen, as this test never logs in.
		Class<?>[] screens = { MainHomeActivity.class, LoadOrRegister.class, LoadOrRegister.class,
				BaiduMapActivity.class, MainSettingActivity.class };
		String[] words = { "首页", "个人中心", "我的收藏", "地图", "设置" };
		// Clicking from last to first ends on the home tab, and each label is checked before its
		// click.
		for (int i = screens.length - 1; i >= 0; i--) {
			assertEquals(words[i], ((RadioButton) group.getChildAt(i)).getText().toString());
			group.getChildAt(i).performClick();
			assertEquals(screens[i], current(tabs).getClass());
		}

		// Settings is selected again so that the first back press starts away from home.
		group.getChildAt(4).performClick();
		back(tabs);
		assertTrue(current(tabs) instanceof MainHomeActivity);

		back(tabs);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the dialog click run before isFinishing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(tabs.isFinishing());
	}

	static void back(MainTabhostActivity tabs) {
		// Only a down event is sent, so the activity must react on key down.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
