/*
 * Robolectric tests of the favourites tab, index 2 of the tab host. They cover favouriting from
 * detail pages, listing with the stored summaries, opening a favourite, long-press delete after a
 * confirmation dialog, paging by footer click, and recovery after a failed load or a failed
 * delete. Backend state is seeded with backend() calls on ServersPort URLs, with
 * AppShareData.userId set directly where no login is needed. row() finds a laid-out row by the
 * text of its ItemText view.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.util.ServersPort;
import tsou.stub.backend.Backend;

/** 收藏标签：登录后列出收藏，点开详细，长按删除，上拉翻页 */
public class CollectionTest extends AppTest {

	/**
	 * The titles of news 1 and product 31 as the favourites rows show them.
	 */
	private static final String NEWS = "西湖景区发布夏季游览指南", PRODUCT = "西湖龙井明前茶";

	@Test
	public void favouritesMadeOnDetailsListOpenAndDelete() throws Exception {
		final MainTabhostActivity tabs = tabs();
		// After logging in from tab 2 the tab stays the collection activity, and the empty list
		// shows the no-data toast.
		logIn(tab(tabs, 2), "demo", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return current(tabs) instanceof MainCollectionActivity && "暂无数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		favourite("news", "1");
		favourite("product", "31");
		// Visiting tab 0 before returning to tab 2 lets the list show the two favourites added
		// meanwhile.
		tab(tabs, 0);
		final ListView list = (ListView) tab(tabs, 2).findViewById(R.id.xListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, NEWS) != null && row(list, PRODUCT) != null;
			}
		});
		assertEquals("西湖景区发布夏季游览指南，详情请点击查看。", text(row(list, NEWS), R.id.ItemText_Info));
		assertEquals("西湖龙井明前茶，杭州特产。", text(row(list, PRODUCT), R.id.ItemText_Info));

		// 点开：列表给出的 position 对应所点的收藏
		View news = row(list, NEWS);
		// getPositionForView includes the header offset, so the click tests that the listener maps
		// that position back to the right favourite.
		list.performItemClick(news, list.getPositionForView(news), 0);
		assertDetails(tabs, "news", "1");

		// 长按删除
		View product = row(list, PRODUCT);
		// The long-click listener is called directly; confirming the dialog sends the delete
		// request.
		list.getOnItemLongClickListener().onItemLongClick(list, product, list.getPositionForView(product), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, PRODUCT) == null;
			}
		});
		assertNotNull(row(list, NEWS));
		// Appending 1 to Fav_List() reads user 1's favourites from the backend.
		String favs = backend(ServersPort.getInstance().Fav_List() + 1);
		assertFalse(favs.contains(PRODUCT));
		// Splitting on the infoid key gives one more piece than there are keys, so a result of 1
		// means exactly one favourite remains.
		assertEquals(1, favs.split("\"infoid\"").length - 1);
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		AppShareData.userId = "1";
		// Thirteen favourites is one more than the first page of 12, so the footer click must load
		// the thirteenth.
		for (int i = 1; i <= 13; i++) {
			backend(ServersPort.getInstance().Fav_Add("news", "" + i));
		}
		final ListView list = (ListView) tab(tabs(), 2).findViewById(R.id.xListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getCount() includes footer views, which are subtracted.
				return list.getCount() - list.getFooterViewsCount() == 12;
			}
		});
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getFooterViewsCount() == 13;
			}
		});
	}

	@Test
	public void longPressOnlyAsksToDeleteAndAnEmptyReplyKeepsTheRow() throws Exception {
		AppShareData.userId = "1";
		backend(ServersPort.getInstance().Fav_Add("product", "31"));
		MainTabhostActivity tabs = tabs();
		final ListView list = (ListView) tab(tabs, 2).findViewById(R.id.xListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, PRODUCT) != null;
			}
		});

		// 按住不放直到长按：只弹出删除框，松手不再打开详细页
		View product = row(list, PRODUCT);
		// The touch point is 10 px inside the row's left edge, at its vertical middle.
		float x = product.getLeft() + 10, y = product.getTop() + product.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling past the tap timeout plus the long-press timeout plus a margin makes the long
		// press fire before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No started activity means the release after the long press did not also count as a
		// click.
		assertNull(shadowOf(tabs).getNextStartedActivity());

		// 后台回复空（404）：提示删除失败，行还在
		sBackend.stop();
		// An HttpServer with no contexts answers 404 to every request, giving the app an empty
		// reply on the same host and port.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getByName("appserver.example"), 80), 0);
		empty.start();
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForToast("删除失败");
			assertNotNull(row(list, PRODUCT));
		} finally {
			empty.stop(0);
			sBackend = Backend.start(80);
		}
	}

	@Test
	public void failedLoadLetsPullUpLoadAgain() throws Exception {
		AppShareData.userId = "1";
		MainTabhostActivity tabs = tabs();
		// The backend is stopped before the tab first loads, so that load fails.
		sBackend.stop();
		final ListView list;
		try {
			list = (ListView) tab(tabs, 2).findViewById(R.id.xListView);
			// The latest dialog is the loading dialog opened by the tab; its closing marks the end
			// of the failed load.
			final Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !loading.isShowing();
				}
			});
		} finally {
			sBackend = Backend.start(80);
		}
		backend(ServersPort.getInstance().Fav_Add("news", "1"));
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, NEWS) != null;
			}
		});
	}

	/** 在详细页点收藏按钮 */
	private static void favourite(String type, String id) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TsouDetailsActivity.class).putExtra("ExtraID", id).putExtra("ExtraType", type);
		// The details activity is built straight from the intent, and its favourite button is
		// tapped.
		Robolectric.buildActivity(TsouDetailsActivity.class, in).setup().get().findViewById(R.id.content_collection).performClick();
		waitForToast("收藏成功");
		// Clearing recorded toasts keeps this toast from being seen by the next call.
		ShadowToast.reset();
	}

	/** 标题为 title 的那一行 */
	private static View row(ListView list, String title) {
		// Only laid-out children are searched, so a row scrolled off screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.ItemText);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
