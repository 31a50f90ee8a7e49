/*
 * Shows a single article. The constructor reads type, type id, chid and extra from the intent,
 * turning missing values into empty strings. initView builds the layout and puts a WebView beside
 * the hidden description text, then getData requests the first page of the channel's list. From
 * the first item it shows the logo and loads that item's content page into the WebView.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
  * 单页面文章展示 （包含WebView）
 */

public class SingleView extends BaseView
{
	private String mType;
	private String mTypeID;
	private String mChid;
	private String mExtra;
	private boolean mHasRight;
	
	private WebView mWebView;
	private TextView des;
	private XImageView logo;

	public SingleView(Context context)
	{
		super(context);
	}
	
	public SingleView(Context context, Intent intent)
	{
		super(context, intent);
		
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
		
		// Missing extras become empty strings, so taskGetList never receives null.
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		mChid = mChid == null ? "" : mChid;
		mExtra = mExtra == null ? "" : mExtra;
	}
	
	@Override
	public void setIntent(Intent intent)
	{
		super.setIntent(intent);

	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled") protected void initView()
	{
		mContainer = inflate(R.layout.singleview_layout, null);
		logo = (XImageView) mContainer.findViewById(R.id.logo);
		des  = (TextView) mContainer.findViewById(R.id.des);
		
		// The WebView is created in code and added to the description's parent, and the
		// description is hidden, so the article body is rendered as a web page instead of plain
		// text.
		mWebView = new WebView(mContext);       
		mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setSavePassword(false); 	// 去除保存密码提醒
        webSettings.setAllowFileAccess(true); 	// 设置允许访问文件数据
        webSettings.setBuiltInZoomControls(false); 	// 不使用内置缩放
		((ViewGroup)des.getParent()).addView(mWebView); // 添加webView
		des.setVisibility(View.GONE);
		
		((ScrollView)des.getParent().getParent()).fullScroll(ScrollView.FOCUS_UP);
		logo.setFocusable(true);
		logo.requestFocus();
		
		getData();
	}
	

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		
	}
	
	private void getData()
	{
		// Requests page 1 of the channel's list.
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, 1,
			new Async.TaskStatusListener<AsyncResult<TsouBean>>()
		{
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom)
			{
				// Only a successful, non-empty result changes the view; any other result leaves
				// the logo and WebView as they are.
				if (result.type == AsyncResult.ResultType.SUCCESS )
				{ 
					if (result.list != null && result.list.size() > 0)
			    	{
						NewsListBean bean = (NewsListBean) result.list.get(0);
					   // A logo that is empty or equal to "0.gif" counts as no image, and the logo
					   // view is hidden.
					   if(!HelpClass.isEmpty(bean.getLogo()) && !HelpClass.isEqual(bean.getLogo(), "0.gif")){
						   	logo.setVisibility(View.VISIBLE);
						   	logo.setImageURL(bean.getLogo(),true);
					   }else
					    logo.setVisibility(View.GONE);
				    
					    // The content URL is the server base plus News_Content?id= plus the item
					    // id; an id of 15 gives base + "News_Content?id=15".
					    String url = NetworkConstant.sPortServe()+"News_Content?id=";
					    url += bean.getIid();
					    mWebView.loadUrl(url);
			    	}
				}
			}
		});
	}
}
