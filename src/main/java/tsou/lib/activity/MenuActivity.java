/*
 * Channel screen whose whole content is a MenuView; the activity only builds it and installs its
 * root view.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouViewActivity;
import tsou.lib.view.MenuView;

/**
 * 菜单频道（类型 menu，类型ID 0）：由 MenuView 显示子频道
 */
public class MenuActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new MenuView(mContext);
		setContentView(mView.getView());
	}

}
