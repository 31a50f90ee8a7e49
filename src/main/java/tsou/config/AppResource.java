/*
 * Points the shared TsouRescourse drawable fields at this app's generated resource ids: list
 * backgrounds, column icon arrays, the needs radio button background and the search grid
 * backgrounds.
 */
package tsou.config;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.config.TsouRescourse;

/**
 * 程序资源文件
 * */
public class AppResource {
	/**
	 * Called from BaseApplication.initResource; only drawable fields are set here.
	 */
	public static void initResource() {
		initDrawable();
	}

	private static void initDrawable() {
		TsouRescourse.drawable.LIST_VIEW_HEAD_BG = R.drawable.list_view_head_bg;
		// Odd and even rows use the same drawable, so list rows do not alternate backgrounds.
		TsouRescourse.drawable.LIST_VIEW_ODD_BG = R.drawable.list_view_bg;
		TsouRescourse.drawable.LIST_VIEW_EVEN_BG = R.drawable.list_view_bg;
		
		// 栏目ICON
		TsouRescourse.drawable.ICON_ARRAY = new int[] { R.drawable.news_icon_0,
				R.drawable.news_icon_1, R.drawable.news_icon_2,
				R.drawable.news_icon_3, R.drawable.news_icon_4,
				R.drawable.news_icon_5, R.drawable.news_icon_5,
				R.drawable.blog_icon_0, R.drawable.blog_icon_1,
				R.drawable.needs_icon_0 };

		// 选项卡背景
		TsouRescourse.drawable.MENU_BG = -1;
		
		TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;

		TsouRescourse.drawable.ICON_ARRAY = new int[] { R.drawable.needs_icon_0,
				R.drawable.blog_icon_0, R.drawable.blog_icon_1};
		
		// Nine search backgrounds, indexed 0 to 8, one per search_grid resource.
		TsouRescourse.drawable.SEARCH_SHOW_BG_ARRAY = new int[] {R.drawable.search_grid_0, R.drawable.search_grid_1, R.drawable.search_grid_2,
				R.drawable.search_grid_3, R.drawable.search_grid_4, R.drawable.search_grid_5, R.drawable.search_grid_6, R.drawable.search_grid_7, R.drawable.search_grid_8};
	}
}
