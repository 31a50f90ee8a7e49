/*
 * Tests the settings tab (tab index 4): the help rows loaded from the backend, the feedback form,
 * sharing, the business phone page, the no-network guard on every row, and the version check. The
 * help row titles and URLs come from a help list that the tab loads behind a loading dialog; two
 * tests cover that dialog being cancelled and the list failing. Feedback is checked by reading the
 * stored rows from the backend's sugs table.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.TempActivity;
import tsou.lib.activity.WebViewShow;
import tsou.stub.backend.Backend;

/** 设置标签：帮助页、意见反馈、分享、招商电话、无网络、检查更新 */
public class SettingsTest extends AppTest {

	@Test
	public void rowsOpenTheirPagesAndFeedbackReachesTheBackend() throws Exception {
		final MainSettingActivity set = tab(tabs(), 4);
		// V1.0 is the version shown in the update row's label.
		assertEquals("检查更新(V1.0)", text(set, R.id.tvVersion));
		// 帮助列表给两行命名，点击打开各自的帮助页
		waitForText(set, R.id.newHandHelp, "使用帮助");
		assertEquals("关于智慧西湖", text(set, R.id.About_Us));
		set.findViewById(R.id.personal_about_layout).performClick();
		WebViewShow about = next(set, WebViewShow.class);
		assertEquals("关于智慧西湖", text(about, R.id.main_title_tv));
		// About is help page id 1, and usage help is id 2.
		assertEquals("http://appserver.example/MobiSoft/Help_Page?id=1",
				shadowOf((WebView) about.findViewById(R.id.wv_web)).getLastLoadedUrl());
		set.findViewById(R.id.personal_help_layout).performClick();
		// The help URL is read from the ExtraWebUrl extra of the started intent.
		assertEquals("http://appserver.example/MobiSoft/Help_Page?id=2", shadowOf(set).getNextStartedActivity().getStringExtra("ExtraWebUrl"));

		// 意见反馈：标题、内容必填，提交失败时提示；成功后关闭，后台存下
		set.findViewById(R.id.personal_feedback_layout).performClick();
		final EditBBSReport feedback = next(set, EditBBSReport.class);
		assertEquals("意见反馈", text(feedback, R.id.main_title_tv));
		assertTrue(feedback.findViewById(R.id.contact).isShown());
		type(feedback, R.id.bbs_report_titleET, "建议");
		// A title without content makes the submit report failure and leaves the form open.
		feedback.findViewById(R.id.main_right_btn).performClick();
		waitForToast("提交失败");
		type(feedback, R.id.bbs_report_cotentET, "希望增加停车场信息 & 实时客流");
		type(feedback, R.id.phone, "13900000000");
		feedback.findViewById(R.id.main_right_btn).performClick();
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		// The row keys are the submitted parameter names, and the content arrives whole rather
		// than cut at its &.
		JsonObject sug = JsonParser.parseString(sBackend.rows("sugs")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("建议", sug.get("obj.title").getAsString());
		assertEquals("希望增加停车场信息 & 实时客流", sug.get("obj.content").getAsString());
		assertEquals("13900000000", sug.get("obj.relation").getAsString());
		// Only the successful submission stored a row; the failed one stored none.
		assertEquals(1, JsonParser.parseString(sBackend.rows("sugs")).getAsJsonArray().size());

		// 分享：系统选择框，带邀请语和下载地址
		set.findViewById(R.id.personal_share_layout).performClick();
		Intent chooser = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在使用“智慧西湖”,这是一款非常好的软件，推荐给你哦！下载地址 http://app-share.example/BCdb0Z",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// 招商电话
		set.findViewById(R.id.temp_layout).performClick();
		TempActivity temp = next(set, TempActivity.class);
		assertEquals("招商电话", text(temp, R.id.main_title_tv));

		// 没有网络：每一行都提示，不打开任何页面
		shadowOf((ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		int[] rows = { R.id.personal_about_layout, R.id.personal_help_layout, R.id.personal_update_layout,
				R.id.personal_feedback_layout, R.id.personal_share_layout, R.id.temp_layout };
		for (int row : rows) {
			// Comparing toast counts shows that each click adds exactly one toast.
			int shown = ShadowToast.shownToastCount();
			set.findViewById(row).performClick();
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(set).getNextStartedActivity());
		}
	}

	@Test
	public void updateAfterCancellingTheLoadingDialogGivesNoNetworkWarning() throws Exception {
		MainSettingActivity set = tab(tabs(), 4);
		long opened = System.currentTimeMillis();
		// 帮助列表的加载框按返回键取消，再检查更新
		ShadowDialog.getLatestDialog().cancel();
		set.findViewById(R.id.personal_update_layout).performClick();
		waitForToast("当前已是最新版本");
		// 第一个加载框的10秒计时到了也不提示网络
		Thread.sleep(Math.max(0, opened + 11000 - System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!ShadowToast.showedToast("请检查网络连接"));
	}

	@Test
	public void updateSaysUpToDateOrOffersTheNewVersion() throws Exception {
		MainSettingActivity set = tab(tabs(), 4);
		set.findViewById(R.id.personal_update_layout).performClick();
		waitForToast("当前已是最新版本");

		// Backend version 2 is newer than the app's 1.0, so the update dialog appears.
		sBackend.setVersion("2");
		set.findViewById(R.id.personal_update_layout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && "软件更新".equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		// Only the start of the message is checked; the rest is not.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("发现新版本，是否下载安装？"));
	}

	@Test
	public void failedHelpListClosesTheLoadingDialog() throws Exception {
		MainTabhostActivity tabs = tabs();
		// The backend is stopped before the tab opens so that the help list fails.
		sBackend.stop();
		try {
			long start = System.currentTimeMillis();
			tab(tabs, 4);
			final Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !loading.isShowing();
				}
			});
			// 不是等到10秒超时才关
			assertTrue(System.currentTimeMillis() - start < 10000);
		} finally {
			sBackend = Backend.start(80);
		}
	}
}
