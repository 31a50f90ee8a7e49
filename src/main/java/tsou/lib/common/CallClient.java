/*
 * WebViewClient that hands tel: links to the dialer and, once a page has loaded, flips a
 * ViewSwitcher from its first child to the next.
 */
package tsou.lib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

/**
 * 详情页 WebViewClient：tel: 链接拨号，加载完成后显示网页
 */
public class CallClient extends WebViewClient {

	private Context mContext;
	private ViewSwitcher mViewSwitcher;

	public CallClient(Context context, ViewSwitcher viewSwitcher) {
		mContext = context;
		mViewSwitcher = viewSwitcher;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the tel: URL itself; every other URL
		// returns false and loads in the WebView.
		if (url.startsWith("tel:")) {
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Flips only while child 0 is showing, so later page loads leave the switcher where it is;
		// a null switcher is allowed.
		if (mViewSwitcher != null && mViewSwitcher.getDisplayedChild() == 0) {
			mViewSwitcher.showNext();
		}
	}
}
