/*
 * Robolectric tests of the home screen. They check the channel rows from the backend, in order,
 * with icons downloaded, and the extras passed when the first channel is opened. They also check
 * the failure view and its tap-to-retry, and the update dialog shown when the backend reports a
 * newer version.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.stub.backend.Backend;

/** 首页：后台的栏目列表、点击栏目、加载失败重试、版本检查 */
public class MainHomeTest extends AppTest {

	/**
	 * The order must match the backend's channel list, because child i is compared with entry i.
	 */
	private static final String[] CHANNELS = { "西湖新闻", "美景图片", "杭州特产", "商家推荐", "展会活动", "团购优惠", "西湖论坛", "供求信息", "便民服务" };

	@Test
	public void showsChannelsAndNewsChannelOpensItsList() throws Exception {
		final MainHomeActivity home = home();
		final ViewGroup rows = waitForChannels(home);
		// The title layout holds one child.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.home_title_layout)).getChildCount());
		for (int i = 0; i < CHANNELS.length; i++) {
			assertEquals(CHANNELS[i], text(rows.getChildAt(i), R.id.item_title));
		}
		// 图标从后台下载
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < rows.getChildCount(); i++) {
					Drawable d = ((ImageView) rows.getChildAt(i).findViewById(R.id.item_image)).getDrawable();
					// Any icon not yet a BitmapDrawable with a bitmap keeps the wait going.
					if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
						return false;
					}
				}
				return true;
			}
		});
		// 版本相同：不提示更新
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		final TsouListActivity list = open(home, CHANNELS[0]);
		Intent intent = list.getIntent();
		// The list intent carries the channel's id, type, type id and title as extras.
		assertEquals("101", intent.getStringExtra("ExtraChid"));
		assertEquals("news", intent.getStringExtra("ExtraType"));
		assertEquals("0", intent.getStringExtra("ExtraTypeID"));
		assertEquals("西湖新闻", intent.getStringExtra("ExtraTitle"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(list.getWindow().getDecorView(), "西湖景区发布夏季游览指南") != null;
			}
		});
	}

	@Test
	public void backendDownShowsFailureAndRetryLoads() throws Exception {
		// 手机连着WiFi（非WiFi时失败结果会被缓存5分钟，重试读到的仍是缓存）
		wifi();
		sBackend.stop();
		final MainHomeActivity home = (MainHomeActivity) current(tabs());
		final TextView text = (TextView) home.findViewById(R.id.loading_text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The loading text changes to the try-again string once the load fails.
				return home.getString(R.string.data_load_try).equals(text.getText().toString());
			}
		});
		assertTrue(home.findViewById(R.id.xLoadingView).isShown());

		sBackend = Backend.start(80);
		home.findViewById(R.id.loading_container).performClick();
		// The tap switches the text back to loading at once, before any reply arrives.
		assertEquals(home.getString(R.string.data_loading), text.getText().toString());
		assertEquals(CHANNELS.length, waitForChannels(home).getChildCount());
		// The loading view is hidden once the channels are shown.
		assertTrue(!home.findViewById(R.id.xLoadingView).isShown());
	}

	@Test
	public void newerVersionPromptsToDownload() throws Exception {
		// The backend now reports version 2, newer than the app's.
		sBackend.setVersion("2");
		home();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本，是否下载安装？"));
		// The negative button closes the dialog without downloading.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
	}
}
