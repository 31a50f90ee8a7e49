/*
 * Sets the static fields inherited from TsouConfig for this app: a normal-category app without
 * splash, a single OTHER home section, five bottom tabs, the ad and grid layout values, and the
 * view and adapter classes. The values are plain assignments, with no logic of their own.
 */
package tsou.config;

import tsou.adapter.CompanyAdapter;
import tsou.adapter.ImageAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.adapter.ProductAdapter;
import tsou.lib.config.TsouConfig;
import tsou.view.MainHomeTitleView;
import tsou.view.MultiRecommendView;
import tsou.view.OtherView;

/**
 * 全局配置类
 * */
public class AppConfig extends TsouConfig {

	/**
	 * Called from BaseApplication.initConstant; fields are assigned in one pass, so when a field
	 * is assigned twice the later assignment is the one that stays.
	 */
	public static void initConstants() {
		/**
		 * 应用分类标识
		 * */
		APP_CATEGORY = Category.NORMAL;

		/** 是否需要启动动画 */
		BOOT_NEED_SPLASH = false;

		/** 首页自定义配置 */
		HOME_DEFINED_TYPE = new HomePart[] {
				HomePart.OTHER
		};

		/** 底部标签类型配置 */
		TAB_BOTTOM_TYPE = new BottomType[] { BottomType.HOME,
				BottomType.PERSEONAL, BottomType.COLLECTION, BottomType.MAP,
				BottomType.SET };

		// 此处请填入网站的栏目ID
		APP_CID = "1171";

		// 此处请填入APP分享出去后，用户下载的邀请码
		APP_SHARE_URL_INDENT = "BCdb0Z";

		// Weather is fixed in place but switched off, and the home search is left out.
		HOME_IS_WEATHER_FIXED = true;
		HOME_HAS_WEATHER = false;
		HOME_INCLUDE_SEARCH = false;

		// 广告自动滚动更换
		AD_AUTO_SCROLL = true;
		AD_HAS_TITLE = false;
		AD_HAS_POINTS = false;
		AD_POINTS_POSITION = 81;

		// 网格展示
		GRID_HAS_TITLE = false;
		// Four columns per row; GRID_DATA_START and GRID_DATA_END are both 0.
		GRID_COLUMN = 4;
		GRID_WIDTH = 160;
		GRID_HEIGHT = 131;
		GRID_DATA_START = 0;
		GRID_DATA_END = 0;

		// 界面
		VIEW_MAIN_TITLE = MainHomeTitleView.class;
		VIEW_OTHER = OtherView.class;

		ADAPTER_PRODUCT = ProductAdapter.class;
		ADAPTER_COMPANY = CompanyAdapter.class;
		ADAPTER_IMAGE = ImageAdapter.class;
		ADAPTER_NEWS = NewsListAdapter.class;
		
		// The position array holds one entry, 2, and both recommend counts are four.
		MULTI_RECOMMEND_POS_ARRAY = new int[]{2};
		MULTI_RECOMMEND_GRID_NUM = 4;
		MULTI_RECOMMEND_NUM = 4;
		VIEW_MULTI_RECOMMEND = MultiRecommendView.class;
		
		METRO_DATA_START = 1;
		METRO_DATA_END = 1;

		VIEW_OTHER = OtherView.class;
		PAGER_SHOW_TYPE = HomePart.OTHER;
	}

}
