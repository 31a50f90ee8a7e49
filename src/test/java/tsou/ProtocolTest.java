/*
 * Tests Protocol's reads and writes against the test backend, and how Async turns replies into
 * result types, toasts and cached pages. Protocol calls return the raw reply string and return
 * null for an unknown path. With the backend stopped, getJsonData and postRequestJsonData throw
 * AppException. Async reports through a TaskStatusListener, and the helpers reply() and list()
 * collect what the listener receives and wait for it. The tests that stop sBackend restart it on
 * port 80 in a finally block so later tests still have a backend.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import luki.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.stub.backend.Backend;

/** Protocol 读写后台替身；Async 对各种回复的解读与缓存 */
public class ProtocolTest extends AppTest {

	/**
	 * One Protocol for the application context, taken when each test instance is created.
	 */
	private final Protocol protocol = Protocol.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void readsChannelsListDetailAndUserRoundTrip() throws Exception {
		Gson gson = new Gson();
		List<ChannelBean> channels = gson.fromJson(protocol.getJsonData("Channel_List?cid=" + TsouConfig.APP_CID), new TypeToken<ArrayList<ChannelBean>>() {
		}.getType());
		assertEquals("西湖新闻", channels.get(0).getTitle());
		assertEquals("news", channels.get(0).getType());

		// The list URL with page 1 appended; the first news page holds 12 items.
		List<TsouBean> page = gson.fromJson(protocol.getJsonData(ServersPort.getInstance().List("news", "101", "0", "") + 1), TypeConstant.getListType("news", ""));
		assertEquals(12, page.size());
		assertEquals("西湖景区发布夏季游览指南", page.get(0).getTitle());
		ContentBean detail = gson.fromJson(protocol.getJsonData(ServersPort.getInstance().Detail("news", page.get(0).getId())), ContentBean.class);
		assertEquals("西湖景区发布夏季游览指南", detail.getTitle());

		String reg = NetworkConstant.sPortServe() + "User_Reg?obj.username=小明&obj.password=abc&obj.tel=13900001111&obj.email=x@m.cn&obj.cid=" + TsouConfig.APP_CID;
		// Registration returns the new user id, and registering the same name again returns -1.
		String uid = protocol.getHttpGep(reg);
		assertEquals("-1", protocol.getHttpGep(reg));
		assertEquals(uid, protocol.getJsonData("User_Log?username=小明&password=abc"));
		// Login returns the id on success, -1 for a wrong password and 0 for an unknown name.
		assertEquals("-1", protocol.getJsonData("User_Log?username=小明&password=abd"));
		assertEquals("0", protocol.getJsonData("User_Log?username=小红&password=abc"));

		AppShareData.userId = uid;
		// The values are URL-encoded so the space and the non-ASCII text arrive intact; a
		// successful update replies 1.
		assertEquals("1", protocol.getJsonData(ServersPort.getInstance().User_Update("&info.realname=" + URLEncoder.encode("王 小明", "UTF-8") + "&info.sex=" + URLEncoder.encode("女", "UTF-8"))));
		UserInfoBean user = gson.fromJson(protocol.getJsonData(ServersPort.getInstance().User_Json()), UserInfoBean.class);
		assertEquals("王 小明", user.getRealname());
		assertEquals("女", user.getSex());
		assertEquals("13900001111", user.getPhone());
	}

	@Test
	public void failuresGiveNullOrAppException() throws Exception {
		// An unknown path gives null from each call, while a page past the end gives the empty
		// array "[]", not null.
		assertNull(protocol.getJsonData("No_Such_Path?id=1"));
		assertNull(protocol.postRequestJsonData("No_Such_Path", params("obj.id", "1")));
		assertNull(protocol.getBitmapFromNet("http://upload-host.example/MobiSoftManage/upload/no-such.png"));
		assertEquals("[]", protocol.getJsonData(ServersPort.getInstance().News_List("101") + 99));

		// With the backend down, JSON requests throw, the bitmap fetch still returns null, and an
		// Async list reports ERROR.
		sBackend.stop();
		try {
			try {
				protocol.getJsonData("Channel_List?cid=" + TsouConfig.APP_CID);
				fail();
			} catch (AppException e) {
			}
			try {
				protocol.postRequestJsonData("DisAll_Add", params("obj.linkid", "1"));
				fail();
			} catch (AppException e) {
			}
			assertNull(protocol.getBitmapFromNet("http://upload-host.example/MobiSoftManage/upload/n1.png"));
			assertEquals(Arrays.asList(ResultType.ERROR), list("news", "1094", 1));
		} finally {
			// Restarted on port 80 so other tests in the run find the backend again.
			sBackend = Backend.start(80);
		}
	}

	@Test
	public void asyncReadsStatusReplies() throws Exception {
		AppShareData.userId = "1";
		Async async = new Async(RuntimeEnvironment.getApplication());
		final List<ResultType> got = new ArrayList<ResultType>();
		Async.TaskStatusListener<AsyncResult<Integer>> listener = new Async.TaskStatusListener<AsyncResult<Integer>>() {
			public void onResult(ResultType type, AsyncResult<Integer> result, LoadedFrom loadedFrom) {
				got.add(type);
			}
		};
		// The first favourite succeeds, the same one again is REPEAT and an unknown id is FAILED;
		// each step waits for its own reply.
		async.taskCollection("news", "1", listener);
		reply(got, ResultType.SUCCESS, "收藏成功");
		async.taskCollection("news", "1", listener);
		reply(got, ResultType.REPEAT, "您已收藏过该信息");
		async.taskCollection("news", "99999", listener);
		reply(got, ResultType.FAILED, "收藏失败");

		async.taskSendReport("2", "news", "苏堤春晓迎来赏花高峰", "好看", null, listener);
		reply(got, ResultType.SUCCESS, "评论成功");
		async.taskSendReport("2", "news", "苏堤春晓迎来赏花高峰", "再评", null, listener);
		// A second comment by the same user on the same item is REPEAT, and its toast is not
		// checked.
		reply(got, ResultType.REPEAT, null);
		AppShareData.userId = "999";
		async.taskSendReport("2", "news", "苏堤春晓迎来赏花高峰", "好看", null, listener);
		reply(got, ResultType.FAILED, "评论失败");
	}

	/** 等下一个回复：结果类型与提示 */
	private static void reply(final List<ResultType> got, ResultType type, String toast) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() > 0;
			}
		});
		// The checked reply is removed so the next reply() waits for a new one.
		assertEquals(type, got.remove(0));
		if (toast != null)
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void asyncListsPagesAndCaches() throws Exception {
		// 手机网络：列表、"[]"、404
		assertEquals(Arrays.asList(ResultType.SUCCESS, "西湖景区发布夏季游览指南", LoadedFrom.NET, 12), list("news", "101", 1));
		// Page 99 is an empty list, which gives EMPTY; type order with no chid gets no list, which
		// gives FAILED.
		assertEquals(Arrays.asList(ResultType.EMPTY), list("news", "101", 99));
		assertEquals(Arrays.asList(ResultType.FAILED), list("order", "", 1));

		// 五分钟内再取同一页：读缓存，不看新帖
		assertEquals(Arrays.asList(ResultType.SUCCESS, "断桥边偶遇的日落", LoadedFrom.NET, 2), list("blog", "107", 1));
		// A new post reaches the backend, yet on a mobile network the same page within five
		// minutes comes from cache with the old 2 items.
		assertEquals("1", protocol.postRequestJsonData("Blog_Add", params("obj.chid", "107", "obj.title", "雨中西湖", "obj.content", "烟雨朦胧", "obj.uid", "1")));
		assertEquals(Arrays.asList(ResultType.SUCCESS, "断桥边偶遇的日落", LoadedFrom.CACHE, 2), list("blog", "107", 1));

		// WiFi：总是取网络
		wifi();
		// WiFi always fetches, so the page now has 3 items with the new post first.
		assertEquals(Arrays.asList(ResultType.SUCCESS, "雨中西湖", LoadedFrom.NET, 3), list("blog", "107", 1));

		// 断网：有缓存读缓存，没有则失败
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the cached blog page is served, while news page 2 was never
		// cached and fails.
		assertEquals(Arrays.asList(ResultType.SUCCESS, "雨中西湖", LoadedFrom.CACHE, 3), list("blog", "107", 1));
		assertEquals(Arrays.asList(ResultType.FAILED), list("news", "101", 2));
	}

	@Test
	public void aFailedFetchKeepsTheCachedPage() throws Exception {
		wifi();
		assertEquals(Arrays.asList(ResultType.SUCCESS, "断桥边偶遇的日落", LoadedFrom.NET, 2), list("blog", "107", 1));
		sBackend.stop();
		try {
			// On WiFi with the backend down the fetch gives ERROR, and the check below shows that
			// this does not replace the cached page.
			assertEquals(Arrays.asList(ResultType.ERROR), list("blog", "107", 1));
		} finally {
			sBackend = Backend.start(80);
		}
		// 断网：读回之前取到的一页，而不是那次出错
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList(ResultType.SUCCESS, "断桥边偶遇的日落", LoadedFrom.CACHE, 2), list("blog", "107", 1));
	}

	/** 像列表屏那样取一页：[结果类型, 第一条标题, 来源, 条数]，没有列表时只有类型 */
	private static List<Object> list(String type, String chid, int page) throws Exception {
		final List<Object> out = new ArrayList<Object>();
		// The output is [type], or [type, first title, source, count] when there are items; a full
		// news page 1 gives [SUCCESS, 西湖景区发布夏季游览指南, NET, 12].
		new Async(RuntimeEnvironment.getApplication()).taskGetList(chid, type, "0", "", page, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
			public void onResult(ResultType type, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
				out.add(type);
				if (result.list != null && result.list.size() > 0)
					out.addAll(Arrays.asList(result.list.get(0).getTitle(), loadedFrom, result.list.size()));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits only for the first callback; anything reported later is appended after the
				// result is read.
				return out.size() > 0;
			}
		});
		return out;
	}
}
