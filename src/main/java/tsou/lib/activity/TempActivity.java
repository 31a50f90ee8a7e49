/*
 * Static screen that only inflates the temp layout; it holds no state or logic.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 招商电话
 */
public class TempActivity extends TsouProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
	}

}
