/*
 * A banner widget that inflates a gallery layout, downloads every item's image through the shared
 * ImageLoader, and binds the data only after each download has either finished or failed. Finished
 * images go into a soft-reference cache keyed by each item's logo string, and that cache is handed
 * to the adapter. Binding builds the adapter and one indicator dot per item, then selects a
 * far-off gallery position. Later selections and clicks are therefore reduced modulo the data
 * size. Selection updates the title, the highlighted dot and an optional listener, while a click
 * opens a detail web page when a network is available. The title, dots and arrows keep their own
 * saved visibility, so hiding and showing the banner restores each of them.
 */
package tsou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.Utils;

public class ADLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure. Entries are keyed by
	 * the raw logo string of each bean, and the same table is passed to the adapter in attachData.
	 */
	private Hashtable<String, SoftReference<Bitmap>> cache = new Hashtable<String, SoftReference<Bitmap>>();
	protected LinearLayout mADPointLayout;
	// 底部点选择器
	private int mSelectedPointResource = R.drawable.bg_roll2;
	private int mUnSelectedPointResource = R.drawable.bg_roll;
	/**
	 * The visibility the dot row had in the inflated layout. setVisibility restores it unless the
	 * banner itself goes GONE, and hidePoint overwrites it with GONE.
	 */
	private int mADPointLayoutVisibility;
	protected BannerGallery mGallery;
	protected TextView mADTitle;
	private int mADTitleVisibility;
	protected List<? extends TsouBean> mData;

	/**
	 * Set only by openNavigator; while it is false, setVisibility keeps both arrows GONE whatever
	 * visibility is requested.
	 */
	private boolean mNavable = false;
	protected ImageView mNavLeftView, mNavRightView;

	private OnItemSelectedListener mOnItemSelectedListener;

	private int resId = R.layout.ad_gallery;
	private View mContainer;
	private Context mContext;

	public ADLayout(Context context, AttributeSet atts) {
		super(context, atts);
		mContext = context;
		init();
	}

	public ADLayout(Context context) {
		this(context, null);
	}

	/**
	 * The delegated constructor has already run init with the default layout. init runs again here
	 * with the given layout, and because addView empties this layout first, only the second
	 * inflation remains. A resId of 0 keeps the default layout.
	 */
	public ADLayout(Context context, int resId) {
		this(context, null);
		if (resId != 0) {
			this.resId = resId;
		}
		init();
	}

	private void init() {
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		try {
			// This call routes through the overridden three-argument addView, which removes all
			// existing children before adding the container.
			addView(mContainer = inflate(getContext(), resId, null), params);

			mGallery = (BannerGallery) findViewById(R.id.adGallery);
			mNavLeftView = (ImageView) findViewById(R.id.ad_left);
			mNavRightView = (ImageView) findViewById(R.id.ad_right);
			mNavLeftView.setOnClickListener(this);
			mNavRightView.setOnClickListener(this);

			mADTitle = (TextView) findViewById(R.id.advertiTitle);
			// The title's layout visibility is saved and then hidden until setVisibility shows the
			// banner.
			mADTitleVisibility = mADTitle.getVisibility();
			mADTitle.setVisibility(GONE);

			mADPointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
			mADPointLayoutVisibility = mADPointLayout.getVisibility();

			mGallery.setOnItemSelectedListener(mDefaultOnSelectedListener);
			mGallery.setOnItemClickListener(mDefaultOnItemClickListener);
		} catch (Exception e) {
			// A failed inflation or missing view is only printed, so later fields stay null and
			// later calls on them throw NullPointerException.
			e.printStackTrace();
		}
	}

	/**
	 * 打开导航按钮。
	 */
	public void openNavigator() {
		mNavable = true;
		mNavLeftView.setVisibility(VISIBLE);
		mNavRightView.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_left) {
			// Sending a DPAD key moves the gallery by one item, as an arrow key would.
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (v.getId() == R.id.ad_right) {
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	public void setGalleryBgNull() {
		mGallery.setBackgroundDrawable(null);
	}

	public void setGalleryPadding(int left, int top, int right, int bottom) {
		mGallery.setPadding(left, top, right, bottom);
	}

	/**
	 * 打开自动滚动
	 */
	public void openAutoScroll() {
		mGallery.openAutoScroll();
	}

	/**
	 * 设置滚动间隔，单位为毫秒。小于3000时会抛出异常
	 */
	public void setPeriod(long period) {
		// 3000 itself is accepted, while 2999 throws.
		if (period < 3000l) {
			throw new IllegalArgumentException("请输入大于3000的整数");
		}

		mGallery.setDelay(period);
	}

	/**
	 * 设置标记位资源
	 */
	public void setSelectRescource(int select, int unselect) {
		mSelectedPointResource = select;
		mUnSelectedPointResource = unselect;
	}

	public void setDataSource(final List<? extends TsouBean> list) {
		mData = list;
		// A one-element array lets the anonymous listeners increment a counter that is shared by
		// this call's loads only.
		final int[] done = { 0 };// 本组已加载完（成功或失败）的图片数
		// With an empty list no load starts, so attachData is never reached and any previous
		// adapter stays in place.
		for (final TsouBean tsouBean : list) {
			final String logo = tsouBean.getLogo();
			ImageLoader loader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton, so it is configured once with this view's
			// context, and only if nothing has initialised it before.
			if (!loader.isInited()) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getContext()).threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCacheSizePercentage(10)
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.threadPoolSize(30).build();
				// Initialize ImageLoader with configuration.
				loader.init(config);
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
			options.inSampleSize = 2;
			DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisc(true)
					.decodingOptions(options).cacheInMemory(true).build();
			loader.loadImage("http://ads.example/MobiSoftManage/upload/" + tsouBean.getLogo(),
					defaultDisplayImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// The cache key is the logo string rather than the full URL, so
							// lookups must use the logo.
							cache.put(logo, new SoftReference<Bitmap>(
									loadedImage));
							// 所有图片加载完成后再绑定数据（已换成新的一组时不绑）
							if (++done[0] == list.size() && list == mData) {
								attachData();
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// 加载失败的也算完成，由适配器再取
							if (++done[0] == list.size() && list == mData) {
								attachData();
							}
						}
					});
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mGallery.setOnItemClickListener(l);
	}

	private AdapterView.OnItemClickListener mDefaultOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (Utils.isConnect(getContext())) {
				// For example, with five items a click at position 15002 opens item 2.
				position %= mData.size();
				TsouBean bean = mData.get(position);
				Intent intent = new Intent(getContext(), WebViewShow.class);
				intent.putExtra("ExtraTitle", "详细信息");
				// The page address is the configured server address plus the bean id.
				intent.putExtra("ExtraWebUrl", NetworkConstant.sPortServe() + "Adv_Page?id=" + bean.getId());
				getContext().startActivity(intent);
			} else {
				Toast.makeText(getContext(), R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private AdapterView.OnItemSelectedListener mDefaultOnSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
			// Dot child i matches item i because attachData adds one dot per item, in order.
			int index = position % mData.size();
			TsouBean bean = mData.get(index);
			mADTitle.setText(bean.getTitle());
			for (int i = 0; i < mADPointLayout.getChildCount(); i++) {
				ImageView pointView = (ImageView) mADPointLayout.getChildAt(i);
				if (i == index) {
					pointView.setImageResource(mSelectedPointResource);
				} else {
					pointView.setImageResource(mUnSelectedPointResource);
				}
			}
			if (mOnItemSelectedListener != null) {
				// The listener receives the raw gallery position, not the reduced index.
				mOnItemSelectedListener.onItemSelected(ADLayout.this, position,
						bean);
			}
		}
	};

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mNavLeftView.setVisibility(mNavable ? visibility : GONE);
		mNavRightView.setVisibility(mNavable ? visibility : GONE);
		// A banner that goes GONE takes the title and dots with it, and any other visibility
		// restores their saved states.
		mADTitle.setVisibility(visibility == GONE ? GONE : mADTitleVisibility);
		mADPointLayout.setVisibility(visibility == GONE ? GONE : mADPointLayoutVisibility);

		// Only direct children are touched, and those listed above are skipped so that their own
		// rules hold.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view == mNavLeftView || view == mNavRightView
					|| view == mADTitle || view == mADPointLayout) {
				continue;
			}
			view.setVisibility(visibility);
		}
	}

	/*
	 * 当开发者不想设置visilbe-->gone,而仅仅只是隐藏标题
	 */
	@Deprecated
	public void hideTitle() {
		// Saving GONE makes later setVisibility calls keep the title hidden.
		mADTitleVisibility = GONE;
		mADTitle.setVisibility(GONE);
	}

	/*
	 * 当开发者不想设置visilbe-->gone,而仅仅只是隐藏圆点
	 */
	@Deprecated
	public void hidePoint() {
		mADPointLayoutVisibility = GONE;
		mADPointLayout.setVisibility(GONE);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		mOnItemSelectedListener = l;
	}

	/**
	 * 当开发者自定义广告时。会得到本对象。可以自定义广告的样式。
	 */
	public TextView getADTitleView() {
		return mADTitle;
	}

	/**
	 * 当开发者自定义广告时。会得到本对象。可以自定义广告的样式。
	 */
	public LinearLayout getADPointLayout() {
		return mADPointLayout;
	}

	/**
	 * 绑定ViewPager
	 */
	public void setPager(ViewPager pager) {
		mGallery.setPager(pager);
	}

	private void attachData() {
		// The adapter receives the shared cache, so it can use images loaded before binding.
		mAdapter = new BananerItemAdapter(getContext(), mData, cache);
		mGallery.setAdapter(mAdapter);
		// 从较大的位置开始，以便向两侧循环滑动
		try {
			// For five items the selection starts at 15000, which maps to item 0. If that
			// selection throws, the middle position is used instead.
			mGallery.setSelection(mAdapter.getCount() * 3000);
		} catch (Exception e) {
			mGallery.setSelection(mAdapter.getCount() / 2);
		}

		mADPointLayout.destroyDrawingCache();
		mADPointLayout.removeAllViews();
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margins are in pixels, and this one params object is shared by every dot.
		params.setMargins(8, 0, 8, 0);
		for (int i = 0; i < mData.size(); i++) {
			ImageView radio = new ImageView(getContext());
			// Dot ids are the item indexes, 0 to size minus 1.
			radio.setId(i);
			radio.setLayoutParams(params);
			if (i == 0) {
				// 设置选中的
				radio.setImageResource(mSelectedPointResource);
			} else {
				radio.setImageResource(mUnSelectedPointResource);
			}
			mADPointLayout.addView(radio);
		}
	}

	protected BananerItemAdapter mAdapter;

	public Object getGallery() {
		return mGallery;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Every addView overload funnels through here, so this layout holds at most one direct
		// child, the last one added.
		removeAllViews();
		super.addView(child, index, params);
	}

	public static interface OnItemSelectedListener {
		public void onItemSelected(ADLayout layout, int index, TsouBean item);
	}

	/**
	 * Downloads each logo in the background through Protocol, caches it under the logo string, and
	 * then binds the data on the UI thread in onPostExecute.
	 */
	class AsyncLogo extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			int size = mData.size();
			String tempUrl;
			Protocol protocol = new Protocol(mContext);
			for (int i = 0; i < size; i++) {
				tempUrl = mData.get(i).getLogo();
				Bitmap bitmap = protocol.getBitmapFromNet(tempUrl);
				cache.put(tempUrl, new SoftReference<Bitmap>(bitmap));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			attachData();
		}
	}
}
