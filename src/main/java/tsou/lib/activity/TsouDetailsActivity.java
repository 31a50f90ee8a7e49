/*
 * Shows the detail page for one content item. onCreate reads the intent extras, picks a layout
 * from the item's type and type ID, binds the views, then starts BeanAsyncTask, which fetches the
 * item's JSON and fills the views in onPostExecute. Every clickable view routes to the single
 * onClick, which branches on view id; collecting, commenting, sharing and the cart actions open
 * LoadOrRegister when no user is logged in. The comment bar, the soft keyboard and the emoji grid
 * are coordinated through mHideFlag, sKeyboardInput, the keyboard-state listener and the back key.
 * Handlers that read mData (share, dial, send, company lookup) rely on a detail load having
 * succeeded first.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Type;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.CompanyInfo;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.common.CallClient;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.widget.KeyboardLayout;
import tsou.widget.XImageView;

/**
 * The activity is its own click listener, so any view that gets setOnClickListener(this) must have
 * a branch in onClick, matched by its id.
 */
@SuppressLint("DefaultLocale")
public class TsouDetailsActivity extends TsouProtocolActivity implements View.OnClickListener {
	private TextView mTitleView;
	private TextView mRegTimeView;
	private RatingBar mRatingBar;
	/**
	 * Image view whose parent container is hidden or shown as a whole, depending on the loaded
	 * logo.
	 */
	private XImageView mContentImage;
	private TextView mContentView;
	private TextView mContentTitleView;
	private ImageView mContentArraw;
	private TextView mTelePhoneView;
	private TextView mAddressView;
	private TextView mHelpView;

	private View mPriceLayout;
	private TextView mPrice1View;
	private TextView mPrice2View;

	private View mTimeLayout;
	private TextView mTimeView;

	private View mStatusLayout;
	private TextView mStatusView;

	/**
	 * Shows the item's body for most types; blog and company-profile items hide its parent and use
	 * mContentView instead.
	 */
	private WebView mWebView;
	/**
	 * Child 0 is shown until the first successful load, which switches once to the next child.
	 */
	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	private LinearLayout mCoverLayout;
	/**
	 * Comment input bar; it is shown in place of mCoverLayout while a comment is being written.
	 */
	private LinearLayout mCommentLayout;
	// 数据内容区

	private ContentBean mData;

	/**
	 * Starts as the share-title extra and is overwritten by the loaded title.
	 */
	private String mArticleName;

	private ImageView mContentCompany;

	// 请求参数
	private String mID;

	/**
	 * Coordinates from the intent, or from mOrignalData when the extra is null or empty; used for
	 * navigation unless AppShareData.contentSign is "baidumap".
	 */
	private String mMaplat;
	private String mMaplng;
	private String mType;
	private String mTypeID;
	/**
	 * Appended to the server base, followed by mID, in the shared text.
	 */
	private String mPageUrl;

	/**
	 * Bean passed in by the caller, or an empty bean; it supplies fallback coordinates and the id
	 * used for the company lookup.
	 */
	private ContentBean mOrignalData;

	public static final Integer TASK_GET_ALL_REPORT_COUNT = 1;
	public static final Integer TASK_SEND_REPORT = 2;
	public static final Integer TASK_COLLECTION = 3;

	// 计论评显示隐藏变量
	private static int sKeyboardInput = 0;

	/**
	 * Also serves onActivityResult, so SSO logins started from its share panel can complete.
	 */
	private UMShareUtil mUMShareUtil;
	private ImageView mWriteIView;

	// 评论变量
	private KeyboardLayout mKeyboardLayout;
	private InputMethodManager mInputMethodManager;
	private Button mExpressionBtn;
	private Button mSendView;
	private EditText mCommentsEditText;
	private String mCommentText;
	private Bitmap mUploadBitmap;
	/**
	 * True while the emoji grid is open; showOrHideIMM flips it, and the back key uses it to close
	 * the comment UI.
	 */
	private boolean mHideFlag = false;
	private GridView mExpressionGv;

	/**
	 * Supplies the coordinates used when AppShareData.contentSign is "baidumap".
	 */
	private CompanyInfo mCompanyInfo = CompanyInfo.getCompanyInfo();

	/**
	 * Keeps two detail loads from running at once; set in doInBackground and cleared in each
	 * onPostExecute branch.
	 */
	private boolean isLoadData = false;

	private boolean isShowDes = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(); // 先读出类型，才能找到定制布局
		// The layout name is built from the type and type ID, e.g. type "x" with type ID "5" looks
		// up detail_activity_x_5; getIdentifier returns 0 when no such layout exists, so the
		// default layout is used.
		int resID = mContext.getResources().getIdentifier("detail_activity_" + mType + "_" + mTypeID, "layout", mContext.getPackageName());
		if (resID == 0) {
			resID = R.layout.detail_activity;
		}
		setContentView(resID);
		// Created before intView so the share and SSO handlers have it ready.
		mUMShareUtil = new UMShareUtil(this);
		intView();
		// Started only after intView, because onPostExecute writes to the views bound there.
		new BeanAsyncTask().execute(new Integer[]{});
	}

	/**
	 * The intent must carry extras: getExtras() is dereferenced before any null check.
	 */
	private void initData() {
		Intent intent = getIntent();
		mID = intent.getExtras().getString("ExtraID");
		mArticleName = intent.getExtras().getString("ExtraShareTitle");
		mPageUrl = intent.getExtras().getString("ExtraPageURL");
		mMaplat = intent.getExtras().getString("ExtraLAT");
		mMaplng = intent.getExtras().getString("ExtraLNG");
		mType = getIntent().getStringExtra("ExtraType");
		mTypeID = getIntent().getStringExtra("ExtraTypeID");
		mOrignalData = (ContentBean) getIntent().getSerializableExtra("ExtraContentBean");
		// Null extras are normalized here so later code can use these fields without null checks.
		mOrignalData = mOrignalData == null ? new ContentBean() : mOrignalData;
		mID = mID == null ? "" : mID;
		mArticleName = mArticleName == null ? "" : mArticleName;
		mPageUrl = mPageUrl == null ? "" : mPageUrl;
		// An empty or missing extra falls back to the bean's own coordinates, which may still be
		// null; the location click handles that when parsing.
		mMaplat = (mMaplat == null || mMaplat.equals("")) ? mOrignalData.getMaplat() : mMaplat;
		mMaplng = (mMaplng == null || mMaplng.equals("")) ? mOrignalData.getMaplng() : mMaplng;
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the comment count every time the page returns to the foreground, e.g. after
		// the comment list is closed.
		getAllCommentCount();
	}

	/**
	 * 
	 * 内容概述 : 初始化view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void intView() {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mKeyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
		mKeyboardLayout.setOnkbdStateListener(new onKybdsChange());
		// The right button is shown only when configured, and it shows the comment count unless
		// DETAIL_SHOW_COUNT is off, in which case it carries a fixed label and a comment
		// background.
		if (TsouConfig.DETAIL_SHOW_RIGHT) {
			mMainRightView.setVisibility(VISIBLE);
			if (!TsouConfig.DETAIL_SHOW_COUNT) {
				mMainRightView.setBackgroundResource(R.drawable.bt_comment_select);
				mMainRightView.setText("评论");
			}
		} else {
			mMainRightView.setVisibility(GONE);
		}
		// The listener is attached even when the button is gone; a tap opens the comment list.
		mMainRightView.setOnClickListener(this);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mTitleView = (TextView) findViewById(R.id.content_title);
		mRegTimeView = (TextView) findViewById(R.id.content_regtime);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		mContentImage = (XImageView) findViewById(R.id.content_img);
		mContentView = (TextView) findViewById(R.id.content_content);
		mContentTitleView = (TextView) findViewById(R.id.content_content_title);
		mContentArraw = (ImageView) findViewById(R.id.content_arraw);
		mTelePhoneView = (TextView) findViewById(R.id.content_tel);
		mAddressView = (TextView) findViewById(R.id.content_location);
		mExpressionBtn = (Button) findViewById(R.id.btn_expression);// 表情按钮
		mSendView = (Button) findViewById(R.id.btn_send);// 发送按钮
		findViewById(R.id.content_share).setOnClickListener(this);

		mContentCompany = (ImageView) findViewById(R.id.content_company);
		mContentCompany.setOnClickListener(this);

		// The company button starts hidden in the layout and is shown only for these app CID and
		// type pairs.
		if (TsouConfig.APP_CID.equals("77") && TypeConstant.PRODUCT.equals(mType)) {
			mContentCompany.setVisibility(View.VISIBLE);
		}
		if (TsouConfig.APP_CID.equals("444") && TypeConstant.IMAGE.equals(mType)) {
			mContentCompany.setVisibility(View.VISIBLE);
		}

		// Blog and needs items have no share button.
		if (TypeConstant.BLOG.equals(mType) || TypeConstant.NEEDS.equals(mType)) {
			findViewById(R.id.content_share).setVisibility(GONE);
		}

		// For company-profile items under app CID 77 or 444, the whole detail block is hidden.
		if (TsouConfig.APP_CID.equals("77") && TypeConstant.COMPANYPRO.equals(mType)) {
			findViewById(R.id.detail_layout).setVisibility(View.GONE);
		}
		if (TsouConfig.APP_CID.equals("444") && TypeConstant.COMPANYPRO.equals(mType)) {
			findViewById(R.id.detail_layout).setVisibility(View.GONE);
		}

		findViewById(R.id.content_collection).setOnClickListener(this);// 收藏
		findViewById(R.id.content_tel_iv).setOnClickListener(this);// 电话
		findViewById(R.id.content_location_iv).setOnClickListener(this);// 地址
		findViewById(R.id.content_share1).setOnClickListener(this);// 分享
		findViewById(R.id.content_collection1).setOnClickListener(this);// "收藏"

		findViewById(R.id.content_buy).setOnClickListener(this);// "立即购买"
		findViewById(R.id.content_shopping_cart).setOnClickListener(this);// "进入购物车"

		mExpressionGv = (GridView) findViewById(R.id.gv_message_exfaces);
		// The emoji grid starts hidden and is shown only through showFace.
		mExpressionGv.setVisibility(View.GONE);

		mCommentsEditText = (EditText) findViewById(R.id.et_comments);
		mCommentsEditText.setOnClickListener(this);

		mWriteIView = (ImageView) findViewById(R.id.content_write_comment);// 评论
		mSendView.setText(R.string.send_list);
		mCommentLayout = (LinearLayout) findViewById(R.id.content_comment_layout);
		mCoverLayout = (LinearLayout) findViewById(R.id.content_cover_layout);

		mPriceLayout = findViewById(R.id.content_layout_price);
		mPrice1View = (TextView) findViewById(R.id.content_price1);
		mPrice2View = (TextView) findViewById(R.id.content_price2);

		mTimeLayout = findViewById(R.id.content_layout_time);
		mTimeView = (TextView) findViewById(R.id.content_time);

		mStatusLayout = findViewById(R.id.content_layout_status);
		mStatusView = (TextView) findViewById(R.id.content_status);

		mWebView = (WebView) findViewById(R.id.webview);
		// A background color of 0 is fully transparent, so the layout behind the WebView shows
		// through.
		mWebView.setBackgroundColor(0);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 允许脚本语言
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);// 允许访问文件
		webSettings.setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// CallClient is handed the web-layout switcher along with this activity.
		mWebView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		mWebView.requestFocus();

		mExpressionBtn.setOnClickListener(this);
		mSendView.setOnClickListener(this);
		mWriteIView.setOnClickListener(this);
		mContentView.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		if (v.getId() == R.id.content_buy) {
			addToShoppingCart();
		} else if (v.getId() == R.id.content_shopping_cart) {
			goToShoppingCart();
		} else if (v.getId() == R.id.main_right_btn) {
			Skip skip = new Skip(TsouDetailsActivity.this);
			skip.skipToCommentActivity(mID, mType, "评论列表");
		} else if (v.getId() == R.id.listHelpText) {
			// Retry after a failed load: the page counter is reset and the load restarts. The
			// listener is removed so repeated taps cannot start several tasks; a failing load sets
			// it again.
			mDataPage = 1;
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			new BeanAsyncTask().execute(new Integer[] {});
			mHelpView.setOnClickListener(null);
		} else if (v.getId() == R.id.et_comments) {
			// Forcing the flag to true makes showOrHideIMM take its keyboard branch, so tapping
			// the text field always shows the keyboard and hides the emoji grid.
			mHideFlag = true;
			showOrHideIMM();
		} else if (v.getId() == R.id.content_collection1 || v.getId() == R.id.content_collection) {// 收藏-----------
			collect();
		} else if (v.getId() == R.id.btn_expression) {// 显示表情指示按钮-----------

			// Toggles between the emoji grid and the keyboard, based on mHideFlag.
			showOrHideIMM();
		} else if (v.getId() == R.id.btn_send) {// 发表评论按钮-----------
			speakView();// 评论点击回调函数
		} else if (v.getId() == R.id.content_company) {
			// 打开相关信息
			Async.ListParams params = new Async.ListParams();
			params.setType(TypeConstant.COMPANY);
			System.out.println("---------------" + mOrignalData.getId() + "---------------------");
			// The lookup uses the id of the bean passed in by the intent, not mID; with the empty
			// fallback bean it sends whatever getId returns.
			params.setUrl(ServersPort.getInstance().InfoBind_ByInfo(mOrignalData.getId(), mType));
			params.setListener(new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
					if (result != null && result.list != null && result.list.size() > 0) {
						// The first list entry is cast to ImageListBean, so the list task must
						// return that bean type for the COMPANY request.
						ImageListBean bean = (ImageListBean) result.list.get(0);
						Intent intent = new Skip(mContext).getListIntent(TypeConstant.COMPANYPRO, TypeConstant.ID_0, bean.getId(), bean.getTitle());
						intent.putExtra("Extra", bean.getContent());
						// Reads the loaded detail's channel ID, so this needs a completed detail
						// load.
						intent.putExtra("DATA", mData.getChid());
						mContext.startActivity(intent);
					} else {
						Toast.makeText(TsouDetailsActivity.this, "暂无相关企业介绍", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mCommonAsyncTask.taskGetList(params);
		} else if (v.getId() == R.id.content_share1 || v.getId() == R.id.content_share) {// 分享----------
			if (!isUserLogin()) {
				startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH));
			} else {
				// The share text is a fixed phrase, the loaded title, the server base, the page
				// URL and the ID, joined with spaces.
				String strShare = "发现一条不错的信息，分享给你们哦！  " + mData.getTitle() + "   " + NetworkConstant.sPortServe() + mPageUrl + mID;
				// DETAIL_SHARE_TYPE 1 uses the share-panel helper. Otherwise the SNS service is
				// used, and the share is recorded on the server only when it reports UPDATED;
				// failures are ignored.
				if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
					mUMShareUtil.share(strShare);
				} else {
					UMSnsService.share(this, strShare, new UMSnsService.DataSendCallbackListener() {

						@Override
						public void onDataSendFinished(UMSnsService.RETURN_STATUS status, UMSnsService.SHARE_TO shareTo) {
							if (status == UMSnsService.RETURN_STATUS.UPDATED) {
								mCommonAsyncTask.taskShareAdd(mID, mType, mData.getTitle(), null);
							}
						}

						@Override
						public void onDataSendFailedWithException(UMSNSException exception, UMSnsService.SHARE_TO shareTo) {

						}
					});
				}
			}
		} else if (v.getId() == R.id.content_write_comment) {// 点击评论按钮
			// Swaps the cover bar for the comment bar and opens the keyboard. sKeyboardInput is
			// set to 1 so that the keyboard-hide listener later restores the cover bar.
			mCoverLayout.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.VISIBLE);

			openKeyboard();
			mCommentsEditText.requestFocus();// 需要得到焦点
			sKeyboardInput = 1;
		} else if (v.getId() == R.id.content_location_iv) {// 根据地址定位启用百度地图
			double lat;
			double lng;
			try {
				// Which coordinates to use depends on the global contentSign: the company info
				// when it is "baidumap", otherwise the item's own.
				if (AppShareData.contentSign.equals("baidumap")) {
					lat = Double.valueOf(mCompanyInfo.getMaplat());
					lng = Double.valueOf(mCompanyInfo.getMaplng());
				} else {
					lat = Double.valueOf(mMaplat);
					lng = Double.valueOf(mMaplng);
				}
			} catch (Exception e) {
				mToastShow.show("抱歉，没有坐标不能定位");
				return;
			}
			// A position of 0,0 is treated as having no coordinates at all.
			if (lat == 0.0 && lng == 0.0) {
				mToastShow.show("抱歉，没有坐标不能定位");
			} else {
				try {
					// Builds a driving-route intent URI from the current position in
					// StaticConstant to the item, e.g. destination 30.5, 114.3 gives
					// "destination=30.5,114.3&mode=driving". The scheme and package in the
					// fragment target the map app.
					Intent intent = Intent.getIntent("intent://map/direction?"
							+ "origin=" + StaticConstant.latitude + "," + StaticConstant.longitude + "&"
							+ "destination=" + lat
							+ "," + lng
							+ "&mode=driving" + "&src=" + mContext.getPackageName() + "|" + mContext.getResources().getString(R.string.app_name) + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					startActivity(intent);
				} catch (Exception e) {
					// Reached when the URI cannot be parsed or no app can handle the intent; the
					// user is offered a download of the map app.
					AlertDialog.Builder b = new AlertDialog.Builder(TsouDetailsActivity.this).setTitle("下载提示").setMessage("是否下载百度地图");
					b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							mToastShow.show("应用正在下载中...稍后将会安装");
							new UpdateSoft(TsouDetailsActivity.this, false).downBaiduMapFile();
						}
					}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
				}
			}
		} else if (v.getId() == R.id.content_tel_iv) {// 拨打电话
			// Dials only when a phone number exists. ACTION_DIAL opens the dialer with the number
			// filled in and does not place the call.
			if (mData.getTel() != null && !mData.getTel().equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.getTel()));
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler registered for this request code, so a login
		// started from the share panel can finish.
		UMSsoHandler ssoHandler = mUMShareUtil.getController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void addToShoppingCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// A second price of 0 means there is no quote, so the item cannot be bought.
			if (mData.getPrice2() == 0) {
				mToastShow.show("暂无报价，不能购买，敬请期待！");
			} else {
				int isGroup = 0;
				if (TypeConstant.GROUP.equals(mType)) {
					isGroup = 1;
				}
				// The group flag is sent as "1" for group-buy items and "0" for anything else.
				mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", mID, null);
			}
		}
	}

	private void goToShoppingCart() {
		if (!isUserLogin()) {
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else {
			// Opens the shopping list type with an empty ID and the cart title.
			Intent intent = new Skip(this).getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0, "", getString(R.string.shopping_cart));
			startActivity(intent);
		}
	}

	private void collect() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(TsouDetailsActivity.this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
		} else {
			mCommonAsyncTask.taskCollection(mType, mID, null);
		}
	}

	private void speakView() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(TsouDetailsActivity.this, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
		} else {
			if (Utils.isConnect(mContext)) {
				// Text that is only whitespace trims to empty, so it is rejected with a prompt.
				mCommentText = mCommentsEditText.getText().toString().trim();
				if (!"".equals(mCommentText)) {
					mCommonAsyncTask.taskSendReport(mID, mType, mData.getTitle(), mCommentText, mUploadBitmap, new Async.TaskStatusListener<AsyncResult<Integer>>() {
						@Override
						public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result, Async.LoadedFrom loadedFrom) {
							// The input is cleared and the keyboard closed only on success; after
							// a failure the text stays so it can be sent again.
							if (status == AsyncResult.ResultType.SUCCESS) {
								mCommentsEditText.setText("");
								mCommentsEditText.clearFocus();
								// 发送完毕后之后自动隐藏评论编辑框
								closeKeyboard();
								// Reloads the count so the right button reflects the new comment.
								getAllCommentCount();
							}
						}
					});
				} else {
					mToastShow.show("请输入内容之后再评论");
				}
			} else {
				mToastShow.show();
			}
		}
	}

	/**
	 * Does nothing unless the button is configured to show a count. DETAIL_RIGHT_TXT swaps the
	 * count request for a fixed label, and a failed request shows "0".
	 */
	private void getAllCommentCount() {
		// 当前是显示数字的
		if (TsouConfig.DETAIL_SHOW_COUNT) {
			if (TsouConfig.DETAIL_RIGHT_TXT) {
				mMainRightView.setText("查看评论");
			} else {
				mCommonAsyncTask.taskGetAllCommentCount(mType, mID, new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result, Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							mMainRightView.setText("" + String.valueOf(result.getT()));
						} else {
							mMainRightView.setText("0");
						}
					}
				});
			}
		}
	}

	// 显示软键盘与表情布局
	private void showOrHideIMM() {
		// The emoji branch sets sKeyboardInput to 0 before hiding the keyboard, so the
		// keyboard-hide callback does not collapse the comment bar while the grid is open.
		if (!mHideFlag) {
			sKeyboardInput = 0;
			mInputMethodManager.hideSoftInputFromWindow(mExpressionBtn.getWindowToken(), 0);
			showFace();
			mExpressionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyboard));
			mHideFlag = true;
		} else {
			// Returning to the keyboard sets sKeyboardInput back to 1, so a later keyboard hide
			// restores the cover bar.
			sKeyboardInput = 1;
			mInputMethodManager.showSoftInput(mCommentsEditText, 0);
			hideFace();
			mExpressionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.expression));
			mHideFlag = false;
		}
	}

	// 显示表情
	private void showFace() {
		// The tag marks the button while the grid is visible; hideFace clears it.
		mExpressionBtn.setTag(1);
		mExpressionGv.setVisibility(View.VISIBLE);
	}

	// 隐藏表情
	private void hideFace() {
		mExpressionBtn.setTag(null);
		mExpressionGv.setVisibility(View.GONE);
	}

	private void openKeyboard() {
		// Forces the keyboard open for the comment field and also toggles it, so the keyboard
		// appears right after the comment bar becomes visible.
		mInputMethodManager.showSoftInput(mCommentsEditText, InputMethodManager.SHOW_FORCED);// 显示软键盘
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void closeKeyboard() {
		// Uses the root layout's window token, so it hides the keyboard whatever view holds focus.
		mInputMethodManager.hideSoftInputFromWindow(mKeyboardLayout.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 处理返回键
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHideFlag) {
				mExpressionGv.setVisibility(View.GONE);
				mCoverLayout.setVisibility(View.VISIBLE);
				mCommentLayout.setVisibility(View.GONE);
				mHideFlag = false;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	// 查询详细数据
	class BeanAsyncTask extends AsyncTask<Integer, Void, AsyncResult<ContentBean>> {
		@Override
		@SuppressLint("NewApi")
		protected AsyncResult<ContentBean> doInBackground(Integer... params) {
			AsyncResult<ContentBean> result = new AsyncResult<ContentBean>();
			// If a load is already running, this run returns the untouched result, and
			// onPostExecute handles it by whatever its default type is.
			if (!isLoadData) {
				Gson gson = new Gson();
				isLoadData = true;
				// The detail URL depends only on the type and ID.
				String httpUrl = mServersPort.Detail(mType, mID);
				Type beanType = new TypeToken<ContentBean>() {
				}.getType();
				try {
					String jsonString = mProtocol.getJsonData(httpUrl);
					if (jsonString != null) {
						// 判断是否有数据
						if (jsonString.isEmpty() || jsonString.equals("[]")) {
							if (jsonString.equals("[]")) {
								result.type = AsyncResult.ResultType.EMPTY;
							} else {
								result.type = AsyncResult.ResultType.FAILED;
							}
						} else {
							result.t = gson.fromJson(jsonString, beanType);
							// If parsing yields a null bean, this call throws and the catch turns
							// it into ERROR.
							result.t.setType(mType);
						}
					} else {
						result.type = AsyncResult.ResultType.FAILED;
					}
				} catch (Exception e) {
					result.type = AsyncResult.ResultType.ERROR;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<ContentBean> result) {
			super.onPostExecute(result);

			if (result.type == AsyncResult.ResultType.SUCCESS) {
				if (result.t != null) {
					// Child 0 is the loading view; it is switched away from only once, so reloads
					// do not cycle the switcher.
					if (mViewSwitcher.getDisplayedChild() == 0) {
						mViewSwitcher.showNext();
					}
					isLoadData = false;
					mData = result.t;
					mData.setType(mType);
					mArticleName = mData.getTitle();
					if (!HelpClass.isEmpty(mData.getTitle())) {
						mTitleView.setText(mData.getTitle());
					}
					if (!HelpClass.isEmpty(mData.getRegtime())) {
						mRegTimeView.setText(mData.getRegtime());
					}
					mRatingBar.setRating(mData.getScoreFloat());

					// A logo that is empty or equals "0.gif" in any letter case hides the image
					// container.
					if (HelpClass.isEmpty(mData.getLogo()) || (mData.getLogo().toLowerCase().equals("0.gif"))) {
						((View) mContentImage.getParent()).setVisibility(GONE);
					} else {
						mContentImage.setImageURL8(mData.getLogo(), true);// 请求网络图片
						((View) mContentImage.getParent()).setVisibility(VISIBLE);
					}
					// 该应用的此栏目不显示图片
					if (TsouConfig.APP_CID.equals("989") && HelpClass.isEqual(mData.getChid(), "34607")) {
						((View) mContentImage.getParent()).setVisibility(GONE);
					}

					// Show items get a time range and a status rendered from HTML; group and
					// product items get the price block instead.
					if (TypeConstant.SHOW.equals(mType)) {
						mTimeLayout.setVisibility(VISIBLE);
						mTimeView.setText(mData.getStarttime() + "至" + mData.getEndtime());

						mStatusLayout.setVisibility(VISIBLE);
						mStatusView.setText(Html.fromHtml(mData.getStatus()));
					} else if (HelpClass.isEqual(mType, TypeConstant.GROUP, TypeConstant.PRODUCT)) {
						mPriceLayout.setVisibility(VISIBLE);
						// The first price is drawn struck through, with anti-aliasing kept on.
						mPrice1View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						// A zero price shows "no quote", a non-zero one is shown after a yuan
						// sign; app CID 886 blanks both prices in every case.
						if (mData.getPrice1() == 0.0f) {
							if (TsouConfig.APP_CID.equals("886")) {
								mPrice1View.setText("");
							} else {
								mPrice1View.setText("暂无报价");
							}
						} else {
							if (TsouConfig.APP_CID.equals("886")) {
								mPrice1View.setText("");
							} else {
								mPrice1View.setText("￥" + mData.getPrice1());
							}
						}
						if (mData.getPrice2() == 0.0f) {
							if (TsouConfig.APP_CID.equals("886")) {
								mPrice2View.setText("");
							} else {
								mPrice2View.setText("暂无报价");
							}
						} else {
							if (TsouConfig.APP_CID.equals("886")) {
								mPrice2View.setText("");
							} else {
								mPrice2View.setText("￥" + mData.getPrice2());
							}
						}
						// The buy and cart buttons appear only in apps of the shopping category.
						if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SHOPPING) {
							findViewById(R.id.content_buy).setVisibility(View.VISIBLE);
							findViewById(R.id.content_shopping_cart).setVisibility(VISIBLE);
						}
					}
					// The content page path comes from the type, with image mapped to the news
					// type and product to "pro", passed through firstLetterToUpper. For example, a
					// product with ID 12 builds from "pro" followed by "_Content?id=12".
					String url = NetworkConstant.sPortServe() + HelpClass.firstLetterToUpper(mType.equals(TypeConstant.IMAGE) ? TypeConstant.NEWS : mType.equals(TypeConstant.PRODUCT) ? "pro"
							: mType) + "_Content?id=" + mID;
					// Blog and company-profile items show plain text and hide the WebView's
					// container; every other type loads the page URL.
					if (TypeConstant.BLOG.equals(mType)) {
						mContentView.setVisibility(VISIBLE);
						mContentView.setText(mData.getContent());
						((View) mWebView.getParent()).setVisibility(GONE);
					} else if (TypeConstant.COMPANYPRO.equals(mType)) {
						mContentView.setVisibility(VISIBLE);
						mContentView.setText(mData.getContent());
						((View) mWebView.getParent()).setVisibility(GONE);
					} else {
						mWebView.loadUrl(url);
					}

					// Each of the address and phone rows is hidden on its own when its value is
					// empty.
					if (!HelpClass.isEmpty(mData.getAddress())) {
						mAddressView.setText(mData.getAddress());
					} else {
						((View) mAddressView.getParent()).setVisibility(GONE);
					}
					if (!HelpClass.isEmpty(mData.getTel())) {
						mTelePhoneView.setText(mData.getTel());
					} else {
						((View) mTelePhoneView.getParent()).setVisibility(GONE);
					}

					// When both are empty, the shared container two levels up is hidden as well.
					if (HelpClass.isEmpty(mData.getTel()) && HelpClass.isEmpty(mData.getAddress())) {
						((View) mTelePhoneView.getParent().getParent()).setVisibility(GONE);
					}

				} else {
					// A SUCCESS result without a bean is handled like a failure, and tapping the
					// help text retries.
					isLoadData = false;
					mToastShow.show(R.string.data_load_failed);
					mProgressBar.setVisibility(GONE);
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setOnClickListener(TsouDetailsActivity.this);
				}
			} else if (result.type == AsyncResult.ResultType.EMPTY) {
				// An empty result ends with no retry listener, since reloading would return the
				// same empty data.
				isLoadData = false;
				mToastShow.show(R.string.data_load_end);
				mProgressBar.setVisibility(GONE);
				mHelpView.setText(R.string.data_load_empty);
				mHelpView.setOnClickListener(null);
			} else if (result.type == AsyncResult.ResultType.FAILED | result.type == AsyncResult.ResultType.ERROR) {
				// Failure and error both arm the help text as a retry button, which leads to the
				// listHelpText branch of onClick.
				isLoadData = false;
				mToastShow.show(R.string.data_load_failed);
				mProgressBar.setVisibility(GONE);
				mHelpView.setText(R.string.data_load_try);
				mHelpView.setOnClickListener(TsouDetailsActivity.this);
			}
		}
	}

	/**
	 * When the keyboard hides while sKeyboardInput is 1, the comment bar collapses back to the
	 * cover bar. When the emoji grid caused the hide, sKeyboardInput is 0 and the bar stays.
	 */
	class onKybdsChange implements KeyboardLayout.onKybdsChangeListener {
		@Override
		public void onKeyBoardStateChange(int state) {
			switch (state) {
				case KeyboardLayout.KEYBOARD_STATE_HIDE :
					if (sKeyboardInput == 1) {
						mCoverLayout.setVisibility(View.VISIBLE);
						mCommentLayout.setVisibility(View.GONE);
					}
					break;
				default :
					break;
			}
		}

	}

}
