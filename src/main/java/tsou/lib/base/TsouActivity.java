/*
 * Base activity that wraps each screen's layout in a shared main_fragment shell with a title bar,
 * a back icon and a right button. onCreate registers the activity with AppManager and reads the
 * title-bar options from the launching intent. The overridden setContentView variants then inflate
 * the shell, place the subclass's view into main_content below a top margin, and set up the header
 * from those options. Subclasses must therefore call setContentView after super.onCreate.
 * onDestroy unregisters the activity and clears the image loader's memory cache.
 */
package tsou.lib.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;

/**
 * App基础类<br>
 * 由所有其他App的其他Activity继承
 * <b>MainTabhostActivity为例外</b>
 *
 */
public class TsouActivity extends ActivityGroup {
	/**
	 * Left null here; TsouProtocolActivity fills it with the class name.
	 */
	protected String TAG;//输出调试用Tag
	protected Activity mActivity;
	protected Context mContext;
	//--------------------title头部设置
	protected String mTitle;
	
	protected View mHeaderView,mContentView,mMainLeftView;
	protected TextView mMainTitleView;
	protected Button mMainRightView;
	protected LinearLayout mContainerLayout;
	private boolean mHasHeader, mHasRightView;

	//--------------------title头部设置结束
	
	protected int GONE = View.GONE; //缩写
	protected int VISIBLE = View.VISIBLE; //缩写
	protected int INVISIBLE = View.INVISIBLE; //缩写
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so every created instance is also dropped from
		// the manager.
		AppManager.getAppManager().addActivity(this);
		mActivity = this;
		mContext = this;
		
		// The intent options must be read before any setContentView call, because initView relies
		// on mHasHeader, mHasRightView and mTitle.
		initData();
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The given layout never becomes the window content directly; the shell does, and the
		// layout is inflated and nested inside it.
		super.setContentView(R.layout.main_fragment);
		initView(layoutResID);
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The caller's params size the inflated shell; the caller's view gets its own match-parent
		// params with a top margin in initView.
		super.setContentView(View.inflate(this, R.layout.main_fragment, null), params);
		initView(view);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
		
		// Runs after super.onDestroy and only frees the image loader's memory cache; disk-cached
		// images stay.
		finishWork();
	}
	
	
	private void finishWork() {
		// The loader is set up in TsouApplication.initImageLoader; this guard skips the call if
		// that has not happened yet.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().clearMemoryCache();
	}

	private void initData() {
		Intent intent = getIntent();
		// Defaults: header shown, right button not made visible, and an empty title when none is
		// passed.
		mHasHeader = intent.getBooleanExtra("ExtraTitleBarAble", true);
		mHasRightView = intent.getBooleanExtra("ExtraHasRight", false);
		mTitle = intent.getStringExtra("ExtraTitle");
		mTitle = null == mTitle ? "" : mTitle;
	}

	private void initView(int layoutResID) {
		initView(View.inflate(this, layoutResID, null));
	}
	
	@SuppressWarnings("deprecation")
	private void initView(View view) {
		mContentView = view;
		mContainerLayout = (LinearLayout) this.findViewById(R.id.main_content);
		
		//如果父Activity不是MainTabhostActivity，则设置Background
		if ((null != getParent()) && (getParent() instanceof MainTabhostActivity)) {
		} else {
			// Only screens that are not hosted inside MainTabhostActivity get this background;
			// hosted screens keep their parent's look.
			int resid = R.drawable.bg_inbody;
			mContainerLayout.setBackgroundResource(resid);
		}
		
		Resources resources = getResources();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The top margin keeps the content clear of the header that shares the shell.
		params.setMargins(0, resources.getDimensionPixelSize(R.dimen.topMargin), 0, 0);
		mContainerLayout.addView(mContentView,params);
		
		
		mHeaderView = this.findViewById(R.id.main_container_title); // Title底部bar
		mMainLeftView = this.findViewById(R.id.main_left_img); // 左侧图标
		ViewGroup.LayoutParams lp = mMainLeftView.getLayoutParams();
		// The icon is resized only when the layout gives it fixed positive sizes, because
		// MATCH_PARENT and WRAP_CONTENT are negative. It becomes a tenth of the screen width with
		// its aspect ratio kept: for 60x40 and sWidth 720, the width becomes 72 and the height
		// becomes (int)(72*0.667) = 48.
		if (lp.width > 0 && lp.height > 0){
			float scale = lp.height*1.0f/lp.width;
			lp.width = StaticConstant.sWidth/10;
			lp.height = (int) (lp.width * scale);
		}
		
		mMainRightView = (Button) this.findViewById(R.id.main_right_btn);// 右侧按钮
		mMainTitleView = (TextView) this.findViewById(R.id.main_title_tv); // 标题
		
		mHeaderView.setBackgroundResource(R.drawable.bg_header_small);
		mMainLeftView.setBackgroundResource(R.drawable.button_return);
		mMainRightView.setBackgroundResource(R.drawable.bt_select);
		
		if (!mHasHeader) {
			mHeaderView.setVisibility(View.GONE);
		} else {
			// The back icon shows only for a top-level activity; inside an activity group it is
			// INVISIBLE, so it still takes up its space in the bar.
			if (null == getParent()) {
				mMainLeftView.setVisibility(View.VISIBLE);
			} else {
				mMainLeftView.setVisibility(View.INVISIBLE);
			}

			mMainLeftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.main_left_img) {
						finish();
					}

				}
			});

			// The button is only ever made visible here, never hidden, so without the extra it
			// keeps the visibility set in the layout.
			if (mHasRightView) {
				mMainRightView.setVisibility(View.VISIBLE);
			} 

			mMainTitleView.setText(mTitle);

		}
		
	}
	
	
	/**
	 * Login state is nothing more than a non-empty AppShareData.userId.
	 */
	protected boolean isUserLogin() {
		
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
