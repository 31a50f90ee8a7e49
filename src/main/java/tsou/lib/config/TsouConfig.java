/*
 * Central tunable configuration for the app, made of public, non-final static fields whose
 * defaults apply unless code reassigns them. A reassignment only affects reads that happen after
 * it. Adapter and view fields hold Class objects whose generic bounds tie each adapter to one bean
 * type and each view to a base view type. The three enums at the end supply the values for the
 * category, home-section and tab fields.
 */
package tsou.lib.config;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.BlogAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.CompanyAdapter;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ImageAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.MainCollectionAdapter;
import tsou.lib.adapter.MyShareListAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.NewsListAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.adapter.ShowAdapter;
import tsou.lib.adapter.TxtHotAdapter;
import tsou.lib.adapter.TxtTopAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.CollectBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.view.BaseView;
import tsou.lib.view.LineView;
import tsou.lib.view.MainHomeTitleView;
import tsou.lib.view.MultiRecommendView;
import tsou.lib.view.OtherView;
import tsou.lib.view.SingleRecommendView;
import tsou.widget.ADLayout;

public class TsouConfig {

	public static Category APP_CATEGORY = Category.NORMAL;
	
	public static String APP_CID = "121";
	
	
	public static String APP_WX_ID = "";
	
	
	public static String APP_SHARE_URL_INDENT = "0Z6831";
	
	public static int[] APP_OTHER_POS  = null;
	
	public static boolean BOOT_NEED_GUIDE = false;
	public static boolean BOOT_NEED_SPLASH = false;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static int BOOT_SPLASH_TIME = 2000;
	
	public static int BOOT_SPLASH_MULTI_NUM = 3;
	
	public static HomePart[] HOME_DEFINED_TYPE = {HomePart.AD, HomePart.GRID, HomePart.LINE};
	
	public static BottomType [] TAB_BOTTOM_TYPE = {BottomType.HOME, BottomType.PERSEONAL, BottomType.COLLECTION, BottomType.SET};
	
	public static HomePart [] USER_TYPE_NEED_TO_SCROLL = {HomePart.LIST, HomePart.MENU, HomePart.PAGER};
	
	public static boolean HOME_HAS_TITLE_BAR = true;
	public static boolean HOME_IS_WEATHER_FIXED = false;
	public static boolean HOME_INCLUDE_SEARCH = false;
	public static boolean HOME_HAS_BOTTOM_TAB = true;
	public static boolean HOME_HAS_EXTRA_TOP = false;
	public static boolean HOME_HAS_WEATHER = true;
	public static boolean HOME_WEATHER_CLICKEABLE = false;
	
	/**
	 * HOME, the default checked tab, is also an entry of TAB_BOTTOM_TYPE; if that array is
	 * reassigned without it, the two settings no longer agree.
	 */
	public static BottomType TAB_DEFAULT_CHECKED = BottomType.HOME;
	
	public static boolean TAB_HAS_SHOW_EXTRA_ITEM = false;
	
	public static boolean TAB_HAS_TOP = false;
	
	public static int TAB_WIDTH = 160;
	public static int TAB_HEIGHT = 114;
	
	/**
	 * The bound accepts only ActivityGroup subclasses, so the compiler rejects any other activity
	 * type here.
	 */
	public static Class<? extends ActivityGroup> TAB_OTHER_CLASS =  TypeOtherActivity.class;
	public static String TAB_OTHER_TITLE = "推荐";
	
	@Deprecated
	public static boolean AD_HAS_TITLE = true;
	@Deprecated
	public static boolean AD_HAS_POINTS = true;
	@Deprecated
	public static boolean AD_AUTO_SCROLL = false;
	@Deprecated
	public static boolean AD_NAV_ABLE = false;
	public static int AD_SIZE = 5;
	
	@Deprecated
	public static int AD_POINTS_POSITION = 85;
	
	public static boolean AD_COMPATIBLE = true;
	
	public static boolean DETAIL_SHOW_RIGHT = true;
	
	public static boolean DETAIL_SHOW_COUNT = false;
	
	public static boolean DETAIL_RIGHT_TXT = false;
	
	public static int DETAIL_SHARE_TYPE = 1;
	
	/**
	 * Each adapter field stores a Class whose bound names the bean type it lists, so assigning an
	 * adapter written for another bean fails to compile; ADAPTER_NEWS and ADAPTER_SEARCH share one
	 * class.
	 */
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_NEWS = NewsListAdapter.class;
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_SEARCH = NewsListAdapter.class;
	public static Class<? extends TsouAdapter<ShowBean>> ADAPTER_SHOW = ShowAdapter.class;
	public static Class<? extends TsouAdapter<BlogBean>> ADAPTER_BLOG = BlogAdapter.class;
	/**
	 * The company adapter works on ImageListBean, the same element type TypeConstant.getListType
	 * returns for the company type.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_COMPANY = CompanyAdapter.class;
	
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_IMAGE = ImageAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_GROUP = GroupAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_PRODUCT = ProductAdapter.class;
	public static Class<? extends TsouAdapter<MyCommentsBean >> ADAPTER_COMMENT = CommentsAdapter.class;
	public static Class<? extends TsouAdapter<CollectBean >> ADAPTER_COLLECTION = MainCollectionAdapter.class;
	public static Class<? extends TsouAdapter<ShareBean >> ADAPTER_SHARE = MyShareListAdapter.class;
	public static Class<? extends TsouAdapter<NeedsBean >> ADAPTER_NEEDS = NeedsAdapter.class;
	public static Class<? extends TsouAdapter<ShoppingBean >> ADAPTER_SHOPPING = ShoppingAdapter.class;
	/**
	 * Order detail reuses ShoppingAdapter, matching getListType, which maps orderdetail and
	 * shopping alike to ShoppingBean lists.
	 */
	public static Class<? extends TsouAdapter<ShoppingBean >> ADAPTER_ORDERDETIAL = ShoppingAdapter.class;
	public static Class<? extends TsouAdapter<OrderBean >> ADAPTER_ORDER = OrderAdapter.class;
	public static Class<? extends TsouAdapter<AddressBean >> ADAPTER_ADDRESS = AddressAdapter.class;
	/**
	 * Vertical and list-column adapters take ChannelBean, the element type getListType returns for
	 * an empty type.
	 */
	public static Class<? extends TsouAdapter<ChannelBean >> ADAPTER_VERTICAL = HomeListAdapter.class;
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_LISTCOLUMN = ListColumnAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean >> ADAPTER_TXT_HOT = TxtHotAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean >> ADAPTER_TXT_TOP = TxtTopAdapter.class;
	/**
	 * New-item lists reuse TxtHotAdapter; only the top list has its own adapter class.
	 */
	public static Class<? extends TsouAdapter<ImageListBean >> ADAPTER_TXT_NEW = TxtHotAdapter.class;
	
	
	public static boolean PAGER_IS_SHOW_POINT = false;
	public static int PAGER_COUNT = 6;
	public static HomePart PAGER_SHOW_TYPE = HomePart.GRID;
	
	public static int HORIZONTAL_NUM = 4;
	
	public static int HORIZONTAL_MARGIN = 5;
	
	public static int VERTICAL_SHOW_TYPE = 2;
	
	public static boolean METRO_HAS_TEXT_SHOW = false;
	
	public static int METRO_DATA_START = 0;
	
	/**
	 * Same start 0 and end -1 pairing as the GRID and LINE ranges; -1 lies outside any list's
	 * index range, unlike the start of 0.
	 */
	public static int METRO_DATA_END = -1;
	
	public static boolean GRID_HAS_TITLE = false;
	
	public static int GRID_COLUMN = 3;
	public static int GRID_WIDTH = 213;
	public static int GRID_HEIGHT = 212;
	
	public static int GRID_DATA_START = 0;
	public static int GRID_DATA_END = -1;
	
	public static boolean GRID_HAS_LINE_BG = false;
	
	public static float GRID_TOTAL_SCALE = -1;
	
	public static boolean GRID_HAS_HEADER_TITLE = false;
	
	public static String GRID_HEADER_TITLE = null;
	
	public static boolean MULTI_GRID = false;
	
	/**
	 * The MULTI_GRID_ arrays have no initializer and so stay null, unlike the single-grid fields
	 * above that carry defaults; they must be assigned before any read that indexes them.
	 */
	public static int[] MULTI_GRID_COLUMN;
	public static int[] MULTI_GRID_END;
	public static boolean[] MULTI_GRID_HAS_HEADER_TITLE;
	public static boolean[] MULTI_GRID_HAS_TITLE_ARRAY;
	public static String[] MULTI_GRID_HEADER_TITLE;
	public static int[] MULTI_GRID_HEIGHT;
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY;
	public static int[] MULTI_GRID_START;
	public static float[] MULTI_GRID_TOTAL_SCALE;
	public static int[] MULTI_GRID_VERTICAL_SPACING_ARRAY;
	public static int[] MULTI_GRID_WIDTH;
	
	/**
	 * Integer.MIN_VALUE is the default, far outside any real spacing, so it can be told apart from
	 * a spacing that was set.
	 */
	public static int GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
	public static int GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;
	
	/**
	 * new int[1] gives one position holding 0, not null.
	 */
	public static int [] SINGLE_RECOMMEND_POS = new int [1];
	
	@Deprecated
	public static int MULTI_RECOMMEND_POS = -1;
	
	/**
	 * Null by default, while the deprecated scalar beside it holds -1.
	 */
	public static int [] MULTI_RECOMMEND_POS_ARRAY = null;

	public static int MULTI_RECOMMEND_NUM = 3;

	@Deprecated
	public static int MULTI_RECOMMEND_LAYER = 1;
	
	public static int MULTI_RECOMMEND_GRID_NUM = 1;
	
	/**
	 * View fields hold Class objects bounded by BaseView, or by LineView and ADLayout for the line
	 * and ad layouts, so only those hierarchies fit.
	 */
	public static Class<? extends BaseView> VIEW_SINGLE_RECOMMEND = SingleRecommendView.class;
	
	public static Class<? extends BaseView> VIEW_MULTI_RECOMMEND = MultiRecommendView.class;
	
	public static Class<? extends BaseView> VIEW_MAIN_TITLE = MainHomeTitleView.class;
	
	public static Class<? extends  LineView> VIEW_LINE = LineView.class;
	
	public static Class<? extends BaseView> VIEW_OTHER = OtherView.class;
	
	
	public static Class<? extends ADLayout> VIEW_AD_LAYOUT = ADLayout.class;
	
	public static int [] LIST_RECOMMENT_POS = null;
	
	public static boolean LIST_HAS_COLUMN_TITLE = true;
	
	/**
	 * An empty array rather than null, so it can be looped over without a null check; the
	 * two-level array next to it is null.
	 */
	public static String [] LIST_HAS_DIVIDER_TYPE_ARRAY = new String[]{};
	
	public static String [][] LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY = null;
	
	public static int GALLERY_3D_HEIGHT = 1;
	public static int GALLERY_3D_WIDTH = 1;
	
	public static int LINE_DATA_START = 0;
	
	public static int LINE_DATA_END = -1;
	
	/**
	 * Three positions, 0 to 2, by default.
	 */
	public static int [] SPECIAL_POS_ARRAY = new int []{0,1,2};
	
	public static boolean SPECIAL_INSIDE = true;
	
	/**
	 * Both search arrays start null.
	 */
	public static String [] SEARCH_TYPE_ARRAY = null;
	
	public static String [][] SEARCH_TYPEID_ARRAY = null;
	

	public static boolean SEARCH_IN_BODY_BG = false;
	
	public static int SEARCH_SHOW_TYPE = 0;
	
	public static int SEARCH_GRID_SHOW_COLUMN = 3;
	
	public static boolean SEARCH_HAS_ITEM_DIFFERENT_BG = false;
	
	public static String [] LISTVIEW_HAS_HEADER_TYPE_ARRAY = null;
	
	public static boolean LISTVIEW_HAS_DIVIDER = true;
	
	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	
	public static String [] LISTVIEW_HAS_DIFFERENT_BG_TYPE_ARRAY = null;
	
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	
	public static String [] LISTVIEW_HAS_ICON_TYPE_ARRAY = null;
	
	public static int AREA_POS_IN_CHANNEL_LIST = 0;
	
	public static int AREA_POS_DEFAULT_SELECTED = 0;
	
	public static String [] PRO_LISTSON_TJ_CHID_ARRAY = new String[]{};
	
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = false;
	
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = false;
	
	public static boolean SETTING_SHARE_IN_SYSTEM = true;
	
	public static float BIAN_MIN_SCALE = 1;
	
	public static int BIAN_MIN_POS = 0;
	
	public static int  TJ_LEVEL = 1;
	
	
	public static boolean NEEDS_SEPARATE = false;
	
	public static boolean SEARCH_ALL = false;
	
	/**
	 * Copied from APP_SHARE_URL_INDENT when the class initializes, so it starts as "0Z6831", but a
	 * later assignment to APP_SHARE_URL_INDENT does not carry over here.
	 */
	public static String DOWNLOAD_ACCESS_TAG = APP_SHARE_URL_INDENT;
	
	public static boolean  IS_PRODUCT_BY_SELECT = false;

	public static int SLIDING_DEFAULT_SHOW_POS = 0;
	
	/**
	 * A static field keeps the ViewGroup it holds reachable for as long as the class stays loaded,
	 * until the field is set back to null.
	 */
	public static ViewGroup SLIDING_CONTENT_LAYOUT = null;
	
	/**
	 * Values for APP_CATEGORY, whose default is NORMAL.
	 */
	public enum Category {
		NORMAL, SPECIAL, SHOPPING, AREA, SLIDINGMENU;
	}
	
	/**
	 * Section kinds used by HOME_DEFINED_TYPE, USER_TYPE_NEED_TO_SCROLL and PAGER_SHOW_TYPE;
	 * renaming a constant breaks any lookup of it by name.
	 */
	public enum HomePart {
		
		GRID, PAGER, LIST, AD, MULTI_RECOMMEND, SINGLE_RECOMMEND, METRO, HORIZONTAL, LINE, MENU, GALLERY3D, CIRCLE, OTHER;
	}
	
	/**
	 * Tab kinds used by TAB_BOTTOM_TYPE and TAB_DEFAULT_CHECKED.
	 */
	public enum BottomType {
		
		HOME, PERSEONAL, COLLECTION, MAP, SET, MORE, SEARCH, COMMENT, SHARE, SHOPPING, OTHER, 
		SPECIAL0, SPECIAL1, SPECIAL2;
	}
}
