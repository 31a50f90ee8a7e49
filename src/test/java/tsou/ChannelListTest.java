/*
 * Robolectric tests that open channel lists from the home screen and check them. They cover footer
 * paging, the ad banner header, each channel's first row, sub-channel menus and the intents their
 * rows start, search, the supply and demand switch, empty and failed loads, the group-buy login
 * and cart, and row recycling that must hide a missing price. titles() is the shared reader: it
 * walks the window's view tree and gathers the items of every XListView's wrapped TsouAdapter. So
 * the counts and indexes in the assertions are loaded items, not on-screen rows. Row clicks add
 * getHeaderViewsCount() because XListView positions include its header views.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WeatherActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;
import tsou.lib.view.TsouListView;
import tsou.stub.backend.Backend;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

/** 栏目列表：分页、广告、搜索、供求切换、空栏目、加载失败、子栏目与跳转 */
public class ChannelListTest extends AppTest {

	@Test
	public void newsChannelLoadsPagesUntilTheEnd() throws Exception {
		Activity home = home();
		final TsouListActivity list = open(home, "西湖新闻");
		// The first page holds 12 items.
		waitForRows(list, 12);
		assertEquals("西湖景区发布夏季游览指南", titles(list).get(0));

		// 上拉（点footer）：第二页接在后面
		footer(list).performClick();
		// The second footer click appends three more, so the last item of the second page sits at
		// index 14.
		waitForRows(list, 15);
		assertEquals("西溪湿地与西湖联票发售", titles(list).get(14));
		// 第三页为空：停在已加载全部
		footer(list).performClick();
		// The third page brings nothing, so the row count cannot change; the wait is on the footer
		// hint text instead.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已加载全部".equals(text(footer(list), R.id.xlistview_footer_hint_textview));
			}
		});
		// The empty third page added no items to the adapter.
		assertEquals(15, titles(list).size());
		// 已加载全部后再点footer：不再加载
		footer(list).performClick();
		// A click after everything is loaded must leave the hint showing; only its visibility is
		// checked here.
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

		// 广告头：本栏目的两条广告，点击打开广告页
		ADLayout adLayout = ((TsouListView) list.getView()).getADLayout();
		final AdapterView<?> gallery = (AdapterView<?>) adLayout.getGallery();
		// banner(adLayout, 2) becomes true once the gallery has an adapter and the indicator row
		// has two dots, one per ad of this channel.
		waitFor(banner(adLayout, 2));
		assertTrue(((TsouListView) list.getView()).getADLayout().isShown());
		gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
		Intent ad = shadowOf(list).getNextStartedActivity();
		assertEquals(WebViewShow.class.getName(), ad.getComponent().getClassName());
		// The expected ad id follows the parity of the selected position: even gives id 4 and odd
		// gives id 5, so position 3 gives 3 % 2 == 1 and id 5.
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=" + (gallery.getSelectedItemPosition() % 2 == 0 ? "4" : "5"),
				ad.getStringExtra("ExtraWebUrl"));
		// 同一广告位再载入另一组广告（旧图还在缓存里）：换成新的一组
		new Async(list).taskInitAD(adLayout, "103", null);
		waitFor(banner(adLayout, 1));

		// 点一行：详细页
		XListView lv = listView(list);
		// Header count plus 1 selects the second item, which is news item 2.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		Intent detail = assertDetails(list, "news", "2");
		assertEquals("苏堤春晓迎来赏花高峰", ((ContentBean) detail.getSerializableExtra("ExtraContentBean")).getTitle());
	}

	@Test
	public void adsSharingALogoShowTheirBanner() throws Exception {
		TsouListActivity list = open(home(), "美景图片");
		// Both ads of this channel must bind, giving two indicator dots.
		waitFor(banner(((TsouListView) list.getView()).getADLayout(), 2));
	}

	@Test
	public void everyChannelOpensAndListsItsItems() throws Exception {
		Activity home = home();
		// Each entry is the channel title, the expected item count and the expected first title.
		// The title is also the assertion message, so a failure names its channel.
		String[][] lists = { { "美景图片", "4", "平湖秋月" }, { "杭州特产", "4", "西湖龙井明前茶" }, { "商家推荐", "3", "楼外楼" },
				{ "展会活动", "2", "西湖国际博览会" }, { "团购优惠", "2", "西湖游船双人票" }, { "西湖论坛", "2", "断桥边偶遇的日落" },
				{ "供求信息", "2", "供应新鲜龙井茶叶" } };
		for (String[] l : lists) {
			TsouListActivity list = open(home, l[0]);
			waitForRows(list, Integer.parseInt(l[1]));
			assertEquals(l[0], l[2], titles(list).get(0));
		}

		// 便民服务：列出子栏目，点击按类型跳转
		TsouListActivity menu = open(home, "便民服务");
		// The service menu lists 10 sub-channels.
		waitForRows(menu, 10);
		// Each sub-channel type starts a different activity, which is read from the intent that
		// tap() pops.
		assertEquals(WeatherActivity.class.getName(), tap(menu, "西湖天气").getComponent().getClassName());
		assertEquals(BaiduMapActivity.class.getName(), tap(menu, "景区地图").getComponent().getClassName());
		Intent web = tap(menu, "西湖简介");
		assertEquals(WebViewShow.class.getName(), web.getComponent().getClassName());
		assertEquals("http://appserver.example/MobiSoft/Help_Page?id=3", web.getStringExtra("ExtraWebUrl"));
		// 跳转栏目：按内容打开西湖新闻
		Intent jump = tap(menu, "新闻速递");
		// A jump sub-channel starts a list for its target channel and type, not for itself.
		assertEquals("101", jump.getStringExtra("ExtraChid"));
		assertEquals("news", jump.getStringExtra("ExtraType"));
		// The target loads the same 12 news rows as opening the news channel from home.
		waitForRows(build(jump), 12);
		waitForRows(build(tap(menu, "旅游攻略")), 3);

		// 菜单类别0：子栏目分页
		final TsouListActivity pages = build(tap(menu, "游玩住宿"));
		// A category 0 menu shows a page per sub-channel. titles() gathers every page's list, so
		// contains() is used rather than an index.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(pages).contains("环湖骑行路线推荐") && titles(pages).contains("湖畔青年旅舍");
			}
		});
		// The radio group on the paged screen has three children.
		assertEquals(3, ((ViewGroup) pages.findViewById(R.id.radioGroup)).getChildCount());
	}

	@Test
	public void jumpChannelBeansGiveTheirListOrTheirOwnPage() throws Exception {
		Activity home = home();
		// If no channel has that title, jump stays null and is passed to getListIntent as such.
		ChannelBean jump = null;
		for (ChannelBean c : AppShareData.channelList) {
			// Index 4 of the service menu's sub-channels is the bean expected to jump to channel
			// 101, type news.
			if ("便民服务".equals(c.getTitle()))
				jump = c.getSon().get(4);
		}
		// 像菜单页那样，一个 Skip 依次给各子频道取 Intent：跳转频道按内容打开西湖新闻
		Skip skip = new Skip(home);
		Intent in = skip.getListIntent(jump);
		assertEquals(TsouListActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("101", in.getStringExtra("ExtraChid"));
		assertEquals("news", in.getStringExtra("ExtraType"));
		// 内容不是"频道ID|类型|类型ID|附加参数"：显示本频道的单页
		in = skip.getListIntent(new Gson().fromJson("{\"chid\":\"1095\",\"type\":\"txt\",\"typeid\":\"10\",\"content\":\"101|news\"}", ChannelBean.class));
		assertEquals(WebViewShow.class.getName(), in.getComponent().getClassName());
		assertEquals("1095", in.getStringExtra("ExtraChid"));
	}

	@Test
	public void searchBoxListsTheChannelsMatches() throws Exception {
		TsouListActivity menu = open(home(), "便民服务");
		waitForRows(menu, 10);
		TsouListActivity news = build(tap(menu, "景区公告"));
		// The announcement sub-channel lists two items before the search narrows them to one.
		waitForRows(news, 2);
		search(news, "码头");
		waitFor(rows(news, 1));
		assertEquals("游船码头临时调整公告", titles(news).get(0));

		// 供求的搜索不限栏目
		TsouListActivity needs = build(tap(menu, "供求搜索"));
		// The supply and demand search page starts with one item. Its search finds a listing from
		// the supply and demand channel.
		waitForRows(needs, 1);
		assertEquals("供应新鲜莼菜", titles(needs).get(0));
		search(needs, "民宿");
		waitFor(rows(needs, 1));
		assertEquals("出租西湖边民宿", titles(needs).get(0));
	}

	@Test
	public void needsSwitchReloadsWithItsType() throws Exception {
		TsouListActivity needs = open(home(), "供求信息");
		waitForRows(needs, 2);
		assertEquals("出租西湖边民宿", titles(needs).get(1));
		// find() looks for the switch by its visible text anywhere in the window; clicking it
		// reloads the list with the other type.
		find(needs.getWindow().getDecorView(), "求购信息").performClick();
		waitFor(rows(needs, 1));
		assertEquals("求购二手自行车", titles(needs).get(0));
	}

	@Test
	public void emptyAndFailedChannelsShowTheirMessages() throws Exception {
		Activity home = home();
		TsouListActivity menu = open(home, "便民服务");
		waitForRows(menu, 10);
		TsouListActivity empty = build(tap(menu, "失物招领"));
		// An empty sub-channel shows the help text instead of rows.
		waitForText(empty, R.id.listHelpText, "暂无数据");

		// WiFi下不读缓存（移动网络下5分钟内重试只会读回缓存的失败结果）
		wifi();
		// With the backend down, the first load fails and shows the retry text.
		sBackend.stop();
		TsouListActivity failed = open(home, "西湖新闻");
		waitForText(failed, R.id.listHelpText, "加载失败，点击重试");
		// The backend is restarted on port 80 before the retry click, so the retry can succeed.
		sBackend = Backend.start(80);
		failed.findViewById(R.id.listHelpText).performClick();
		waitForRows(failed, 12);
	}

	@Test
	public void groupBuyNeedsLoginThenAddsToCart() throws Exception {
		TsouListActivity menu = open(home(), "便民服务");
		waitForRows(menu, 10);
		TsouListActivity group = build(tap(menu, "限时抢购"));
		waitForRows(group, 1);
		// btnQiang is the buy button of the first group-buy row.
		View buy = group.findViewById(R.id.btnQiang);
		// Without a login this click leads to the login flow, which logInAsDemo completes.
		buy.performClick();
		logInAsDemo(group);

		// Once logged in, the first buy adds the item to the cart and a second buy of the same
		// item is refused.
		buy.performClick();
		waitForToast("已成功添加至购物车");
		buy.performClick();
		waitForToast("不能重复购买");
	}

	@Test
	public void groupRowReusedForAnItemWithoutAPriceHidesThePrice() throws Exception {
		TsouListActivity group = open(home(), "团购优惠");
		waitForRows(group, 2);
		// findViewById returns the first price view in the tree, that of the first row.
		View price = group.findViewById(R.id.price);
		assertEquals(View.VISIBLE, price.getVisibility());

		// 第一格换成没有报价的团购，列表重绘时复用这一行
		TsouAdapter<?> adapter = (TsouAdapter<?>) ((HeaderViewListAdapter) listView(group).getAdapter()).getWrappedAdapter();
		((ImageListBean) adapter.getItem(0)).setPrice2(null);
		adapter.notifyDataSetChanged();
		// Idling the main looper lets the relayout caused by notifyDataSetChanged run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The same view object proves the row was reused. Its adapter must therefore set GONE
		// itself rather than rely on a freshly inflated row.
		assertEquals(price, group.findViewById(R.id.price));
		assertEquals(View.GONE, price.getVisibility());
	}

	@Test
	public void companyListsShowOneItemPerRow() throws Exception {
		Activity home = home();
		// 类别400：每行一家，点一行打开这一家
		TsouListActivity shops = open(home, "商家推荐");
		waitForRows(shops, 3);
		// oneItemPerRow checks that there is one row per item and that each laid-out row shows its
		// item's title.
		XListView lv = oneItemPerRow(shops, "楼外楼");
		// The second item of the company list has id 42.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		assertDetails(shops, "company", "42");

		// 类别1001：游玩住宿中的住宿页
		TsouListActivity menu = open(home, "便民服务");
		waitForRows(menu, 10);
		final TsouListActivity pages = build(tap(menu, "游玩住宿"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(pages).contains("北山街民宿");
			}
		});
		// On the lodging page, the list containing this title is checked; its second item has id
		// 45.
		lv = oneItemPerRow(pages, "湖畔青年旅舍");
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		assertDetails(pages, "company", "45");
	}

	@Test
	public void reusedProductRowHidesThePriceOfAnItemWithoutOne() throws Exception {
		TsouListActivity products = open(home(), "杭州特产");
		waitForRows(products, 4);
		XListView lv = listView(products);
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// 第一行两件都有价；滚出后其视图复用于第二行，第二行的杭州丝绸围巾没有价格
		View row = a.getView(0, null, lv);
		assertEquals("￥328", text(row, R.id.price));
		row = a.getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
		// Each product row holds two items. price belongs to the first cell and price1 to the
		// second, so only the first cell's price is hidden.
		assertEquals("￥99", text(row, R.id.price1));
	}

	// ---------- 帮助 ----------

	/** 子栏目列表中点击一行，返回启动的 Intent */
	private static Intent tap(TsouListActivity menu, String title) {
		XListView lv = listView(menu);
		// The item index is offset by the header count. If the title is not listed, indexOf gives
		// -1 and the click lands one position too early.
		lv.performItemClick(null, lv.getHeaderViewsCount() + titles(menu).indexOf(title), 0);
		// getNextStartedActivity pops the intent the click started, or gives null if none was
		// started.
		return shadowOf(menu).getNextStartedActivity();
	}

	private static TsouListActivity build(Intent intent) {
		// setup() takes the activity through create, start and resume, so its list load is already
		// under way when this returns.
		return org.robolectric.Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
	}

	private static void search(TsouListActivity list, String str) {
		EditText et = (EditText) list.findViewById(R.id.search_EditText);
		et.setText(str);
		// Sending IME_ACTION_SEARCH acts like the keyboard's search key, which submits the query.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static XListView listView(Activity list) {
		return (XListView) list.findViewById(R.id.xListView);
	}

	private static View footer(Activity list) {
		ListAdapter a = listView(list).getAdapter();
		// The adapter is header-wrapped, so its last position is the footer; HeaderViewListAdapter
		// returns the footer view itself there, so clicks reach the live footer.
		return a.getView(a.getCount() - 1, null, listView(list));
	}

	/** 列表中各行的标题 */
	private static List<String> titles(Activity list) {
		List<String> out = new ArrayList<String>();
		// The walk starts at the decor view, so lists on every page of a paged menu are included.
		titles(list.getWindow().getDecorView(), out);
		return out;
	}

	/** 各个列表（菜单的每页一个）中各行的标题 */
	private static void titles(View v, List<String> out) {
		// XListView subtrees are not descended into. Items come from the adapter, so rows not laid
		// out still count.
		if (v instanceof XListView) {
			ListAdapter a = ((HeaderViewListAdapter) ((XListView) v).getAdapter()).getWrappedAdapter();
			for (TsouBean bean : ((TsouAdapter<?>) a).getList()) {
				out.add(bean.getTitle());
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				titles(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** 含 first 的列表每项一行：行数即项数，已排出的每行显示它那一项的标题 */
	private static XListView oneItemPerRow(Activity list, String first) {
		XListView lv = listOf(list.getWindow().getDecorView(), first);
		TsouAdapter<?> a = (TsouAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A count equal to the list size means each row holds exactly one item rather than a group
		// of items.
		assertEquals(a.getList().size(), a.getCount());
		int shown = 0;
		for (int k = 0; k < lv.getChildCount(); k++) {
			// Child k shows adapter position first visible + k minus the header count. Header and
			// footer children fall outside 0..count-1 and are skipped.
			int i = lv.getFirstVisiblePosition() + k - lv.getHeaderViewsCount();
			if (i >= 0 && i < a.getCount()) {
				String title = a.getList().get(i).getTitle();
				assertNotNull(title, find(lv.getChildAt(k), title));
				shown++;
			}
		}
		// Every item must be among the laid-out children, so a list longer than the screen fails
		// this check.
		assertEquals(a.getCount(), shown);
		return lv;
	}

	/** v 中列出 title 的列表 */
	private static XListView listOf(View v, String title) {
		List<String> out = new ArrayList<String>();
		titles(v, out);
		// The titles are gathered again at each level. The search descends only into groups whose
		// subtree lists the title and returns the first matching list in child order.
		if (v instanceof XListView && out.contains(title)) {
			return (XListView) v;
		}
		if (v instanceof ViewGroup && out.contains(title)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				XListView lv = listOf(((ViewGroup) v).getChildAt(i), title);
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}

	/** 广告位绑定了 n 条广告 */
	private static Callable<Boolean> banner(final ADLayout ad, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The number of ads is read from the dot indicator row, not from the gallery
				// adapter.
				return ((AdapterView<?>) ad.getGallery()).getAdapter() != null && ad.getADPointLayout().getChildCount() == n;
			}
		};
	}

	private static Callable<Boolean> rows(final Activity list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return titles(list).size() == n;
			}
		};
	}

	private static void waitForRows(Activity list, int n) throws Exception {
		waitFor(rows(list, n));
		// isShown() also needs every ancestor visible, so a list hidden behind a loading or help
		// view fails here.
		assertTrue(listView(list).isShown());
	}
}
