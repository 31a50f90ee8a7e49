/*
 * Tab screen that takes its title from TsouConfig and fills its container with the view built by
 * UIFactory.typeOther().
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;

/**
 * 底部"其他"标签页（TsouConfig.TAB_OTHER_CLASS）：显示 VIEW_OTHER
 */
public class TypeOtherActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_other);
		mMainTitleView.setText(TsouConfig.TAB_OTHER_TITLE);

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// Any exception while building that view is caught and replaced by an error label, so the
		// tab still opens.
		try {
			container.addView(new UIFactory(mContext).typeOther());
		} catch (Exception e) {
			TextView tv = new TextView(mContext);
			tv.setText("对不起，加载组件OTHER出错！");
			container.addView(tv);
		}
	}

}
