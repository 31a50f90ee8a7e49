/*
 * An ImageView that loads its picture or its background from a URL through the application's
 * shared FinalBitmap loader, and can clip itself to a circle or a rounded rectangle. The
 * constructor reads layout attributes for zoom, clipping, corner radii and a fixed aspect ratio.
 * The setImageURL and setBackgroundURL families record the target in mTask, then loadImage
 * prefixes relative paths with an upload base and hands the URL to the loader with this view as
 * listener. The callbacks put a blank placeholder on the target, store the bitmap size for
 * onMeasure, and after a failure let a tap replay the last URL on the same target.
 */
package tsou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.tsz.afinal.core.ImageLoadingListener;

import tsou.lib.R;
import tsou.lib.base.TsouApplication;

@SuppressLint("DefaultLocale")
public class XImageView extends ImageView implements ImageLoadingListener,
		View.OnClickListener {

	/**
	 * Values for mTask, which starts at 0. The callbacks test only for TASK_IMAGE, so 0 is handled
	 * like TASK_BACKGROUND.
	 */
	private final int TASK_IMAGE = 1;
	private final int TASK_BACKGROUND = 2;

	/**
	 * Holds the full URL after prefixing. A retry from onClick passes it back in, and because it
	 * already starts with http it is not prefixed a second time.
	 */
	private String mUrl;
	private boolean isAnimation = true;
	private int mTask = 0;

	/**
	 * Pixel size of the last loaded bitmap. Both stay 0 until a load completes, which keeps the
	 * aspect-ratio branch of onMeasure off.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private boolean isZoom = false;
	private boolean isRound = false;
	private int mRoundColor = Color.BLACK;
	private boolean isShowImage = true;

	/**
	 * Last listener given to setOnClickListener, including this view itself after a failed load.
	 * While it is non-null, no retry handler is installed.
	 */
	private OnClickListener mOnClickListener;
	/**
	 * Height-to-width ratio used by onMeasure when no bitmap size applies; for example 0.5 with a
	 * width of 400 gives a height of 200.
	 */
	private float mZoomSize = 0;

	// 圆角
	private boolean isRoundCorner;
	/**
	 * Per-corner radii used by onDraw. A non-zero radii replaces all four in the constructor.
	 */
	private float radii, radiiTopLeft, radiiTopRight, radiiBottomLeft,
			radiiBottomRight;

	public XImageView(Context context) {
		this(context, null);
	}

	public XImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.XImageView);
		isZoom = a.getBoolean(R.styleable.XImageView_autoZoom, false);
		isAnimation = a.getBoolean(R.styleable.XImageView_isAnim, true);
		isRound = a.getBoolean(R.styleable.XImageView_round, false);
		isRoundCorner = a.getBoolean(R.styleable.XImageView_roundCorner, false);
		isShowImage = a.getBoolean(R.styleable.XImageView_showImage, true);
		mRoundColor = a.getColor(R.styleable.XImageView_roundColor, Color.BLACK);
		radii = a.getFloat(R.styleable.XImageView_radii, 0);
		radiiTopLeft = a.getFloat(R.styleable.XImageView_radiiTopLeft, 0);
		radiiTopRight = a.getFloat(R.styleable.XImageView_radiiTopRight, 0);
		radiiBottomLeft = a.getFloat(R.styleable.XImageView_radiiBottomLeft, 0);
		radiiBottomRight = a.getFloat(R.styleable.XImageView_radiiBottomRight, 0);
		mZoomSize = a.getFloat(R.styleable.XImageView_zoomSize, 0);
		a.recycle();

		// A single radius overrides the corner values and turns rounded corners on, even if
		// roundCorner was false.
		if (radii != 0) {
			radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
			isRoundCorner = true;
		}

		if (isZoom && getDrawable() != null) {
			setImageDrawable(getDrawable());
		}

		if (isRound || isRoundCorner) {
			this.invalidate();
		}
		// With showImage false, the drawable set in the layout is removed through the superclass.
		if(!isShowImage)
		{
			super.setImageDrawable(null);
		}
	}

	/**
	 * 
	 * @Chinese 设置圆形图片
	 *
	 * @param isRound
	 */
	@Deprecated
	public void setRound(boolean isRound) {
		// The flag is only read in onDraw, so the change shows at the next redraw.
		this.isRound = isRound;
	}

	/**
	 * 
	 * @Chinese 设置圆形图片边框颜色
	 * 
	 * @param roundColor
	 */
	@Deprecated
	public void setRoundColor(int roundColor) {
		this.mRoundColor = roundColor;
	}

	/**
	 * 
	 * @param isRound
	 * @param roundColor
	 */
	public void setRound(boolean isRound, int roundColor) {
		this.isRound = isRound;
		this.mRoundColor = roundColor;
	}

	/**
	 * 
	 * @param isRoundCorner
	 */
	public void setRoundCorner(boolean isRoundCorner) {
		this.isRoundCorner = isRoundCorner;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is centred and fits the shorter side; a 200x100 view gives centre (100,50)
		// and radius 50.
		float h = getHeight();
		float w = getWidth();
		float x = w / 2;
		float y = h / 2;

		// The clip is set before super.onDraw so the image is cut to the shape. Circle wins over
		// rounded corners when both are set.
		if (isRound) {
			Path clipPath = new Path();
			clipPath.addCircle(x, y, Math.min(x, y), Path.Direction.CW);
			canvas.clipPath(clipPath);
		} else if (isRoundCorner) {
			try {
				Path clipPath = new Path();

				RectF rect = new RectF(0, 0, (int) w, (int) h);

				float dt = 1;

				// Each corner takes its x radius as configured and its y radius scaled by h/w with
				// dt at 1; a radius of 20 on a 200x100 view gives an x radius of 20 and a y radius
				// of 10.
				clipPath.addRoundRect(rect, new float[] { radiiTopLeft,
						radiiTopLeft * dt / w * h, radiiTopRight,
						radiiTopRight * dt / w * h, radiiBottomRight,
						radiiBottomRight * dt / w * h, radiiBottomLeft,
						radiiBottomLeft * dt / w * h }, Path.Direction.CW);

				canvas.clipPath(clipPath);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDraw(canvas);

		// The border is drawn under the same clip, so only the inner half of the 10-pixel stroke
		// is visible.
		if (isRound) {
			Paint p = new Paint();
			p.setColor(mRoundColor);
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(10);
			canvas.drawCircle(x, y, Math.min(x, y), p);
		}
	}

	/**
	 * set animation
	 * 
	 * @param isAnimation
	 */
	public void setAnimation(boolean isAnimation) {
		this.isAnimation = isAnimation;
	}

	/**
	 * set image network source, using application default
	 * <code>isZoom</code>
	 * 
	 * @param url
	 */
	public void setImageURL(String url) {
		setImageURL(url, isZoom);
	}

	public void setImageURL8(String url) {
		setImageURL8(url, isZoom);
	}

	/**
	 * Sets the target and zoom, then loads without touching the stored isShowImage.
	 */
	public void setImageURL8(String url, boolean isZoom) {
		mTask = TASK_IMAGE;
		this.isZoom = isZoom;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;

		loadImage(url);
	}

	/**
	 * set image network source
	 * 
	 * @param url
	 * @param isZoom
	 *            true zoom size, false show real image size
	 */
	public void setImageURL(String url, boolean isZoom) {
		setImageURL(url, isZoom, true);
	}

	/**
	 * set image network source
	 * 
	 * @param url
	 * @param isZoom
	 *            true zoom size, false show real image size
	 * @param isCacheInMemory
	 *            can cache in memory
	 */
	public void setImageURL(String url, boolean isZoom,
			@Deprecated boolean isCacheInMemory) {
		mTask = TASK_IMAGE;
		loadImage(url, isZoom, isCacheInMemory, isShowImage);
	}

	/**
	 * Also replaces the stored isShowImage, which later overloads and retries reuse.
	 */
	public void setImageURL(String url, boolean isZoom,
			@Deprecated boolean isCacheInMemory, boolean isShowImage) {
		mTask = TASK_IMAGE;
		loadImage(url, isZoom, isCacheInMemory, isShowImage);
	}

	/**
	 * set background network source, using application default
	 * <code>isZoom</code>
	 * 
	 * @param url
	 */
	public void setBackgroundURL(String url) {
		setBackgroundURL(url, isZoom);
	}

	/**
	 * Blog variants differ only in using loadBlogImage, which has a different upload base for
	 * relative paths.
	 */
	public void setBlogBackgroundURL(String url) {
		setBlogBackgroundURL(url, isZoom);
	}

	/**
	 * set background network source
	 * 
	 * @param url
	 * @param isZoom
	 *            true zoom size, false show real image size
	 */
	public void setBackgroundURL(String url, boolean isZoom) {
		setBackgroundURL(url, isZoom, true);
	}

	/**
	 * set background network source
	 * 
	 * @param url
	 * @param isZoom
	 *            true zoom size, false show real image size
	 */
	public void setBlogBackgroundURL(String url, boolean isZoom) {
		setBlogBackgroundURL(url, isZoom, true);
	}

	public void setBackgroundURL(String url, boolean isZoom,
			@Deprecated boolean isCacheInMemory) {
		mTask = TASK_BACKGROUND;
		loadImage(url, isZoom, isCacheInMemory, isShowImage);
	}

	public void setBlogBackgroundURL(String url, boolean isZoom,
			@Deprecated boolean isCacheInMemory) {
		mTask = TASK_BACKGROUND;
		loadBlogImage(url, isZoom, isCacheInMemory, isShowImage);
	}

	public void setBackgroundURL(String url, boolean isZoom,
			boolean isCacheInMemory, boolean isShowImage) {
		mTask = TASK_BACKGROUND;
		loadImage(url, isZoom, isCacheInMemory, isShowImage);
	}

	/**
	 * using AFinal by load async image
	 * 
	 * @param url
	 */
	private void loadImage(String url, boolean isZoom,
			boolean isCacheInMemory, boolean isShowImage) {
		// Stored on the view so shorter overloads and onClick retries keep these settings.
		this.isZoom = isZoom;
		this.isShowImage = isShowImage;
		loadImage(url);
	}

	private void loadBlogImage(String url, boolean isZoom,
			boolean isCacheInMemory, boolean isShowImage) {
		this.isZoom = isZoom;
		this.isShowImage = isShowImage;
		loadBlogImage(url);
	}

	private void loadImage(String url) {
		boolean isHTTP = url != null && url.toLowerCase().matches("https?://.*");
		mUrl = !isHTTP ? "http://upload-host.example/MobiSoftManage/upload/"
				+ url : url;
		// Passing this as the listener routes the loader's progress to the callbacks below.
		TsouApplication.sFinalBitmap.display(this, mUrl, this);
	}

	private void loadBlogImage(String url) {
		boolean isHTTP = url != null && url.toLowerCase().matches("https?://.*");
		mUrl = !isHTTP ? "http://upload-host.example/MobiSoft/upload/" + url
				: url;
		TsouApplication.sFinalBitmap.display(this, mUrl, this);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (mTask == TASK_IMAGE) {
			// An empty BitmapDrawable clears the target while loading, so an earlier image does
			// not stay on screen.
			super.setImageDrawable(new BitmapDrawable(getResources()));
		} else {
			super.setBackgroundDrawable(new BitmapDrawable(getResources()));
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view) {
		// let the user retry a failed load by tapping the view
		if (mOnClickListener == null && !(getParent() instanceof AdapterView)) {
			// This goes through the override below, so mOnClickListener becomes this and a later
			// failure does not install it again.
			setOnClickListener(this);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// Only the size is kept here; onMeasure uses it at the next measure pass.
		if (loadedImage != null) {
			mImageWidth = loadedImage.getWidth();
			mImageHeight = loadedImage.getHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the spec size whatever its mode, and height keeps the bitmap ratio; an
		// 800x600 bitmap at width 400 gives height 300.
		if (mImageWidth != 0 && mImageHeight != 0 && isZoom) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = (int) ((float) mImageHeight * w / mImageWidth);
			setMeasuredDimension(w, h);
		} else if (mZoomSize != 0) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = (int) (w * mZoomSize);
			setMeasuredDimension(w, h);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void onClick(View v) {
		// Retries on the same target with the stored absolute URL and the current zoom setting.
		if (mTask == TASK_IMAGE) {
			setImageURL(mUrl, isZoom);
		} else {
			setBackgroundURL(mUrl, isZoom);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);

		// Recording the listener lets onLoadingFailed see that a caller has already claimed
		// clicks.
		mOnClickListener = l;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams lp = super.getLayoutParams();

		// Never returns null. Without params, a new MATCH_PARENT pair is returned on each call and
		// is not stored.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return lp;
	}
}
