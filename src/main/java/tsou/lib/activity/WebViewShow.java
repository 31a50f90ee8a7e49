/*
 * Loads a page in a JavaScript-enabled WebView. It uses the full URL passed as ExtraWebUrl, or,
 * when that is null or empty, a channel content page built from ExtraChid.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;

/**
 * 网页显示：ExtraWebUrl 指定的页面（广告、帮助、自定义内容），
 * 否则显示频道 ExtraChid 的单页内容
 */
public class WebViewShow extends TsouProtocolActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhweb);

		mWebView = (WebView) findViewById(R.id.wv_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, followed links load inside this WebView rather than being
		// handed to another app.
		mWebView.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("ExtraWebUrl");
		if (HelpClass.isEmpty(url)) {
			// 单页频道内容
			url = NetworkConstant.sPortServe() + "Channel_Content?id="
					+ getIntent().getStringExtra("ExtraChid");
		}
		mWebView.loadUrl(url);
	}

}
