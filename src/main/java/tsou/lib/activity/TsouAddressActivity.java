/*
 * Hosts an AddressInfoView for entering a new address and closes when the view reports that it is
 * done.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouViewActivity;
import tsou.lib.view.AddressInfoView;

/**
 * 新建收货地址：由 AddressInfoView 填写并提交，成功后返回列表刷新
 */
public class TsouAddressActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new AddressInfoView(mContext, new AddressInfoView.AddAddressFinishListener() {

			@Override
			public void onFinish(int result) {
				// Any reported code yields RESULT_OK, so the caller can reload.
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(mView.getView());
	}

}
