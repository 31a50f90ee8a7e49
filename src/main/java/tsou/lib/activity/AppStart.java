/*
 * Launcher activity that starts the notification service, records the screen size and scale
 * factors in static fields, then, according to TsouConfig flags, shows a splash animation, a
 * swipe-through guide, or goes straight to the main screen. The splash path ends in guide() or
 * skip(), either through an animation listener or through a timer that posts to the handler. The
 * guide shows GUARD_ARRAY images one at a time, moving on horizontal flings, and reveals a start
 * button on the last image; pressing it stores isFirst=false in the myfile preferences, so later
 * launches skip the guide. skip() opens MainHomeActivity or MainTabhostActivity, and end()
 * finishes this activity two seconds later.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import tsou.lib.R;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.notification.TsouNotificationService;

public class AppStart extends Activity {

	/**
	 * Static screen fields read by other code; scaleRate_W is width/640 and scaleRate is
	 * height/960, so a 1080x1920 screen gives 1.6875 and 2.0.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static double scaleRate_W = 0;
	public static double scaleRate = 0;
	/**
	 * Position in GUARD_ARRAY, kept between 0 and count-1 by the fling handler.
	 */
	private int index = 0;
	private ImageView logoImage;
	private int count;
	private GestureDetector gd;

	/**
	 * Design width of 640 and the start button's top margin of 790 at that width; guide() scales
	 * the margin to the real width.
	 */
	private int originalW = 640;
	private int orignalBtnH = 790;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any branch, so the notification service is started on every launch, with
		// APP_CID and the two activity classes.
		startService( TsouNotificationService.getPendingIntent( this, TsouConfig.APP_CID, MainTabhostActivity.class, TsouDetailsActivity.class, true ) );
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Raw pixel size used by guide() to scale the start button position.
		StaticConstant.sWidth = metric.widthPixels; // 宽度
		StaticConstant.sHeight = metric.heightPixels;
		getScreenMatrix();
		getScreenMatrix();
		// init() must come before flash() or guide(), because both use logoImage and views from
		// the loading layout.
		if (TsouConfig.BOOT_NEED_SPLASH) {
			init();
			flash();
		} else if (TsouConfig.BOOT_NEED_GUIDE) {
			init();
			guide();
		} else {
			skip();
		}

	}

	private void getScreenMatrix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 找出缩放比例
		double realW = screenWidth * 1.0 / 640;
		double realH = screenHeight * 1.0 / 960;
		scaleRate_W = screenWidth * 1.0 / 640;
		scaleRate = screenHeight * 1.0 / 960;
		System.out.println("screenW=" + screenWidth + " screenH=" + screenHeight
				+ " scaleRate_W=" + scaleRate_W + " scaleRate_H=" + scaleRate);
	}

	private void init() {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		logoImage = (ImageView) findViewById(R.id.logo);
	}

	private void guide() {
		// Mode 0 is private; isFirst defaults to true, so the guide shows until the start button
		// is pressed.
		final SharedPreferences pre = getSharedPreferences("myfile", 0);
		boolean isFirst = pre.getBoolean("isFirst", true);
		if (isFirst) {
			// Example: a width of 1080 gives a scale of 1.6875, and h = (int)(790 * 1.6875) =
			// 1333.
			float scale = StaticConstant.sWidth * 1.0f / originalW;
			int h = (int) (orignalBtnH * scale);
			final ImageView ivStart = (ImageView) findViewById(R.id.ivStart);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivStart.getLayoutParams();
			params.topMargin = h;
			ivStart.setVisibility(View.GONE);
			ivStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ivStart.setVisibility(View.GONE);
					// The flag is committed before leaving, so the next launch reads false.
					pre.edit().putBoolean("isFirst", false).commit();
					skip();
				}
			});
			// GUARD_ARRAY must hold at least one image, since index 0 is shown right away.
			count = TsouRescourse.drawable.GUARD_ARRAY.length;
			// 初始为第一张图
			index = 0;
			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
			// 手势监听器
			GestureDetector.SimpleOnGestureListener gdListener = new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					// Returning true keeps the gesture, so the detector goes on to report onFling.
					return true;
				}

				@Override
				public void onShowPress(MotionEvent e) {
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					// 拖动大于10像素才需要响应
					float distance = e1.getX() - e2.getX();
					// distance is start x minus end x, so a leftward swipe moves forward; with
					// count 3 and index 2 a further left swipe stays at 2.
					if (Math.abs(distance) > 10) {
						if (distance > 0) {
							index = index + 1;
							index = index < count ? index : count - 1;
						} else {
							index = index - 1;
							index = index >= 0 ? index : 0;
						}
						logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
						// The start button shows only on the last image and hides again if the
						// user swipes back.
						if (index == count - 1) {
							ivStart.setVisibility(View.VISIBLE);
						} else {
							ivStart.setVisibility(View.GONE);
						}
					}
					return true;
				}
			};
			// 初始化手势处理器
			gd = new GestureDetector(this, gdListener);
			// 往ImageView提供一个触摸监听器
			logoImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every touch is passed to the detector, and its result decides whether the
					// touch is consumed.
					return gd.onTouchEvent(event);
				}
			});
		} else {
			skip();
		}
	}

	private void flash() {
		// 动画监听器
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (TsouConfig.BOOT_NEED_GUIDE) {
					guide();
				} else {
					skip();
				}
			}
		};
		if (TsouConfig.BOOT_HAS_MULTI_SPLASH) {
			logoImage.setImageResource(R.drawable.loding_multi);
			// The frame animation starts 500 ms after posting, from the image view's queue.
			logoImage.postDelayed(new Runnable() {

				@Override
				public void run() {
					AnimationDrawable aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();
					final Timer timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							// The task cancels its own timer so the timer thread ends after one
							// run, then hands off to the handler so skip() runs on the main
							// thread.
							timer.cancel(); // 只跑一次，结束计时线程
							handler.sendEmptyMessage(1);
						}
					};
					// The wait is the single splash time times the frame count; for example, 1000
					// ms with 3 gives 3000 ms.
					timer.schedule(tt, TsouConfig.BOOT_SPLASH_TIME * TsouConfig.BOOT_SPLASH_MULTI_NUM);
				}
			}, 500);
		} else {
			// Fades from 0.1 to full opacity over BOOT_SPLASH_TIME ms; the listener then picks
			// guide() or skip().
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(listener);
		}
	}

	/**
	 * Created with the activity on the main thread; any message, whatever its what value, leads to
	 * skip().
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			skip();
		}
		
	};

	protected void skip() {
		// The sliding menu category, or no bottom tab, goes to MainHomeActivity; otherwise the tab
		// host opens. Both get ExtraTitleBarAble=false.
		if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SLIDINGMENU
				|| TsouConfig.HOME_HAS_BOTTOM_TAB == false) {
			startActivity(new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble", false));
		} else {
			startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
		}

		end();
	};

	private void end() {
		// The activity finishes 2000 ms after the next one is started, not right away.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 2000);

	}

}
