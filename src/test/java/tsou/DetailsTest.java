/*
 * Robolectric tests of TsouDetailsActivity for news and products. They check the shown fields, the
 * web view's URL, comment sending and read-back, the favourite stored on the backend, and the
 * dial, share and map-route intents. They also check replies for blank, duplicate and unknown-user
 * requests, a missing network, and the login gate. openNews clicks a news row and waits for its
 * title; send opens the comment bar, types and presses send.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.util.ServersPort;
import tsou.widget.XListView;

/** 详细页：新闻、商品的内容，评论、收藏、分享、电话、导航 */
public class DetailsTest extends AppTest {

	@Test
	public void newsAndProductOpenWithTheirDataAndKeepACommentAndAFavourite() throws Exception {
		AppShareData.userId = "1";
		Activity home = home();
		// 新闻列表第二行
		TsouDetailsActivity news = openNews(open(home, "西湖新闻"), 1, "苏堤春晓迎来赏花高峰");
		// News shows the image section and hides the phone section two levels above the phone
		// text.
		assertEquals("2014-06-28 09:00:00", text(news, R.id.content_regtime));
		assertEquals(View.VISIBLE, ((View) news.findViewById(R.id.content_img).getParent()).getVisibility());
		assertEquals(View.GONE, ((View) news.findViewById(R.id.content_tel).getParent().getParent()).getVisibility());
		assertEquals("http://appserver.example/MobiSoft/News_Content?id=2", shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());

		// 评论：成功后清空输入框；右按钮的评论列表读回
		send(news, "苏堤的桃花开得正好");
		// The input is cleared only after a successful reply.
		waitForToast("评论成功");
		assertEquals("", text(news, R.id.et_comments));
		news.findViewById(R.id.main_right_btn).performClick();
		// The right title button opens the comment list for this item.
		TsouListActivity comments = next(news, TsouListActivity.class);
		waitForView(comments, R.id.mainmessage_list_item_title);
		assertEquals("苏堤的桃花开得正好", text(comments, R.id.mainmessage_list_item_title));
		// The user name column shows user id 1; the date is checked only against its pattern.
		assertEquals("1", text(comments, R.id.mainmessage_list_item_userName));
		assertTrue(text(comments, R.id.mainmessage_list_item_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// 商品列表第一格
		TsouListActivity products = open(home, "杭州特产");
		waitForView(products, R.id.imageViewList);
		// The first cell's image in the product list opens that product.
		products.findViewById(R.id.imageViewList).performClick();
		TsouDetailsActivity pro = next(products, TsouDetailsActivity.class);
		waitForText(pro, R.id.content_title, "西湖龙井明前茶");
		// Prices come back with one decimal place.
		assertEquals("￥398.0", text(pro, R.id.content_price1));
		assertEquals("￥328.0", text(pro, R.id.content_price2));
		assertEquals("0571-87000000", text(pro, R.id.content_tel));
		assertEquals("杭州市西湖区龙井路1号", text(pro, R.id.content_location));
		assertEquals("http://appserver.example/MobiSoft/Pro_Content?id=31", shadowOf((WebView) pro.findViewById(R.id.webview)).getLastLoadedUrl());

		// 收藏：Fav_List读回
		pro.findViewById(R.id.content_collection).performClick();
		waitForToast("收藏成功");
		String favs = backend(ServersPort.getInstance().Fav_List() + 1);
		// favs is passed as the message so a failure prints the whole reply.
		assertTrue(favs, favs.contains("\"infotype\":\"product\",\"infoid\":\"31\""));

		// 电话、分享
		pro.findViewById(R.id.content_tel_iv).performClick();
		Intent dial = shadowOf(pro).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-87000000", dial.getDataString());
		pro.findViewById(R.id.content_share).performClick();
		// Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(pro).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("发现一条不错的信息，分享给你们哦！  西湖龙井明前茶   http://appserver.example/MobiSoft/Pro_Page?id=31", send.getStringExtra(Intent.EXTRA_TEXT));

		// 导航：百度地图的路线；没有应用接收时提示下载
		pro.findViewById(R.id.content_location_iv).performClick();
		Intent route = shadowOf(pro).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// The route intent targets the map app's package, with the product's coordinates as
		// destination.
		assertTrue(route.getDataString(), route.getDataString().startsWith("bdapp://map/direction?") && route.getDataString().contains("destination=30.2366,120.1247"));
		// checkActivities(true) makes intents with no matching activity fail, so the second tap
		// finds no map app and offers the download dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pro.findViewById(R.id.content_location_iv).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载百度地图", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("应用正在下载中...稍后将会安装"));
	}

	@Test
	public void commentAndFavouriteReplies() throws Exception {
		AppShareData.userId = "1";
		TsouListActivity list = open(home(), "西湖新闻");
		TsouDetailsActivity news = openNews(list, 0, "西湖景区发布夏季游览指南");
		// 空评论不发送
		send(news, "  ");
		// A blank comment is refused before any request, so its toast is already shown without a
		// wait.
		assertEquals("请输入内容之后再评论", ShadowToast.getTextOfLatestToast());
		// 演示用户已评论过这条：重复，不提示，输入框不清空，后台不多存
		send(news, "再说一句");
		news.findViewById(R.id.content_collection).performClick();
		waitForToast("收藏成功");
		// The two toasts are the blank-comment prompt and the favourite success; the duplicate
		// comment added none.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("再说一句", text(news, R.id.et_comments));
		// DisAll_List with 1 appended reads every comment on news 1; one uid 1 entry means the
		// repeat was not stored.
		String all = backend(ServersPort.getInstance().DisAll_List("news", "1") + 1);
		assertEquals(1, all.split("\"uid\":\"1\"").length - 1);
		// 重复收藏
		news.findViewById(R.id.content_collection).performClick();
		waitForToast("您已收藏过该信息");

		// 后台不认的用户：失败
		AppShareData.userId = "99";
		news = openNews(list, 0, "西湖景区发布夏季游览指南");
		send(news, "好");
		waitForToast("评论失败");
		news.findViewById(R.id.content_collection).performClick();
		waitForToast("收藏失败");
	}

	@Test
	public void favouriteWithoutANetworkFails() throws Exception {
		AppShareData.userId = "1";
		TsouDetailsActivity news = openNews(open(home(), "西湖新闻"), 0, "西湖景区发布夏季游览指南");
		// With no active network the favourite fails, and the backend list for user 1 stays empty.
		shadowOf((ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		news.findViewById(R.id.content_collection).performClick();
		waitForToast("收藏失败");
		assertEquals("[]", backend(ServersPort.getInstance().Fav_List() + 1));
	}

	@Test
	public void commentFavouriteAndShareNeedALogin() throws Exception {
		final TsouDetailsActivity news = openNews(open(home(), "西湖新闻"), 1, "苏堤春晓迎来赏花高峰");
		send(news, "先登录");
		news.findViewById(R.id.content_collection).performClick();
		news.findViewById(R.id.content_share).performClick();
		// Each of the three gated actions started LoadOrRegister with TASK_FINISH, in click order.
		for (int i = 0; i < 3; i++) {
			Intent in = shadowOf(news).getNextStartedActivity();
			assertEquals(LoadOrRegister.class.getName(), in.getComponent().getClassName());
			assertEquals(LoadOrRegister.TASK_FINISH, in.getIntExtra("Extra", -1));
		}
		// The gated actions showed no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// 登录后回到详细页，评论发出
		news.findViewById(R.id.btn_send).performClick();
		logInAsDemo(news);
		news.findViewById(R.id.btn_send).performClick();
		waitForToast("评论成功");
	}

	// ---------- 帮助 ----------

	/** 新闻列表点第row行，等详细页显示标题 */
	private static TsouDetailsActivity openNews(TsouListActivity list, int row, String title) throws Exception {
		// Rows are clicked only after a news row view exists.
		waitForView(list, R.id.news_item_title);
		XListView lv = (XListView) list.findViewById(R.id.xListView);
		lv.performItemClick(null, lv.getHeaderViewsCount() + row, 0);
		TsouDetailsActivity details = next(list, TsouDetailsActivity.class);
		waitForText(details, R.id.content_title, title);
		return details;
	}

	/** 打开评论栏，输入后点发送 */
	private static void send(Activity details, String comment) {
		details.findViewById(R.id.content_write_comment).performClick();
		type(details, R.id.et_comments, comment);
		details.findViewById(R.id.btn_send).performClick();
	}

	private static void waitForView(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// findViewById gives null until a view with that id has been inflated.
				return a.findViewById(id) != null;
			}
		});
	}
}
