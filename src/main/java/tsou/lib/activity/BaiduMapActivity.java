/*
 * Shows the current location held in the shared StaticConstant fields, which this screen only
 * reads. The text is refreshed on every resume, so a fix stored while the screen was hidden
 * appears when the user returns.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;

/**
 * 地图：显示当前定位（纬度、经度、城市）
 */
public class BaiduMapActivity extends TsouProtocolActivity {

	private TextView mCityView;
	private TextView mLocationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);

		mCityView = (TextView) findViewById(R.id.tvTitle);
		mLocationView = (TextView) findViewById(R.id.location_addr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLocation();
	}

	// 显示定位信息，尚未定位时给出提示
	private void showLocation() {
		// Latitude and longitude both exactly 0.0 count as no fix yet, so the city is blanked and
		// the locating hint is shown.
		if (StaticConstant.latitude == 0.0 && StaticConstant.longitude == 0.0) {
			mCityView.setText("");
			mLocationView.setText(R.string.locating);
		} else {
			mCityView.setText(HelpClass.isEmpty(StaticConstant.city) ? "" : StaticConstant.city);
			mLocationView.setText("纬度：" + StaticConstant.latitude + "\n经度："
					+ StaticConstant.longitude);
		}
	}

}
