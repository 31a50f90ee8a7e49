/*
 * Adds toast, protocol, server-port and Async helpers to TsouActivity, fetching them after the
 * base onCreate and again on every resume, and turns off the window title.
 */
package tsou.lib.base;

import android.os.Bundle;
import android.view.Window;

import tsou.lib.common.Async;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

public class TsouProtocolActivity extends TsouActivity {
	protected ToastShow mToastShow;
	protected Protocol mProtocol;
	protected ServersPort mServersPort;
	protected Async mCommonAsyncTask;
	protected int mDataPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and the subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		initGeneral();
		
	}

	public void initGeneral() {
		mToastShow = ToastShow.getInstance(mContext);
		mProtocol = Protocol.getInstance(mContext);
		mServersPort = ServersPort.getInstance();
		mCommonAsyncTask = new Async(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the first initGeneral in onCreate, so each resume fetches the singletons
		// again and replaces mCommonAsyncTask with a new Async.
		initGeneral();
	}
}
