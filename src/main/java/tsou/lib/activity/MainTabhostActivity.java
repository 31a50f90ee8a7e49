/*
 * Builds the app's bottom tab bar and hosts each tab's screen inside this activity group. onCreate
 * optionally shows a home title with weather, then initView creates one radio button per
 * configured bottom type and registers a launch Intent for it in the shared TabManager. Checking a
 * button calls onCheckedChanged, which may swap in a login screen for member-only tabs before
 * starting that tab's activity. The back key returns to the home tab, or asks to quit when already
 * there. Weather is fetched on a background thread into the static AppShareData.weatherBean and
 * shown through a Handler.
 */
package tsou.lib.activity;

import static tsou.lib.config.TsouConfig.*;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.WeatherUtil;

/**
 * 主Tab管理
 * 
 */
public class MainTabhostActivity extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	private RadioGroup mRadioGroup;
	/**
	 * Tab index of the HOME type, which is not a child index of mRadioGroup; it stays 0 if no HOME
	 * type is configured.
	 */
	private int mHomePosition;
	private FrameLayout mContent;
	private Context mContext;
	public static String cityName;

	// 底部按钮是否显示
	private boolean isShow = true;

	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main_tabhost);

		// Only the SPECIAL category shows the home title bar with logo and weather; other
		// categories leave those views untouched.
		if (APP_CATEGORY == Category.SPECIAL) {
			homeTitleLayout = (LinearLayout) findViewById(R.id.in_home_title_layout);
			homeTitleLayout.setVisibility(View.VISIBLE);
			initSpecial1View();
		}

		initView();
	}

	/**
	 * 初始化首页主频道蓝版
	 */
	private void initSpecial1View() {
		mLogoView = (ImageView) findViewById(R.id.home_logo);
		mLogoView.setImageResource(R.drawable.logo);

		mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
		mWeatherImageView = (ImageView) findViewById(R.id.main_weather_img);
		mWeatherTextView = (TextView) findViewById(R.id.main_weather_text);

		if (HOME_HAS_WEATHER) {
			mHomeWeatherLayout.setVisibility(View.VISIBLE);
			loadWeatherInfo();
			// With a fixed city the weather is loaded again once the application reports a known
			// location, so the display can refresh after the first attempt.
			if (HOME_IS_WEATHER_FIXED) {
				((TsouApplication) getApplication())
						.setNotifyLocation(new TsouApplication.NotifyLocation() {

							@Override
							public void knowLocation() {
								loadWeatherInfo();
							}
						});
			}

		} else {
			mHomeWeatherLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 异步加载天气信息
	 */
	private void loadWeatherInfo() {
		// A Handler created without a Looper binds to the creating thread; from onCreate that is
		// the UI thread, so handleMessage may touch views.
		Handler weatherHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Reads the drawable and temperature that the worker thread stored in fields just
				// before sending the message.
				mWeatherImageView.setBackgroundDrawable(mWeatherDrawable);
				mWeatherTextView.setText(mWeatherTemp1 + "\n"
						+ AppShareData.weatherBean.getCityName());
				super.handleMessage(msg);
			}

		};

		Thread loadWeather = new Thread(new Runnable() {

			@Override
			public void run() {
				// Fetches only when there is no cached bean with a non-empty temperature; the
				// static bean is reused otherwise.
				if (AppShareData.weatherBean == null
						|| AppShareData.weatherBean.getTemp1() == null
						|| "".equals(AppShareData.weatherBean.getTemp1())) {

					String city;
					if (HOME_IS_WEATHER_FIXED) {
						city = StaticConstant.city;
					} else {
						city = getString(R.string.tsou_city_tianqi);
					}

					AppShareData.weatherBean = WeatherUtil.getWeatherJosn(
							HelpClass.isEmpty(city) ? getString(R.string.tsou_city_tianqi) : city, mContext);
				}

				try {
					// The fetch may still yield nothing; the thread then returns without a message
					// and the weather views keep their layout defaults.
					if (AppShareData.weatherBean == null
							|| "".equals(AppShareData.weatherBean.getTemp1())
							|| AppShareData.weatherBean.getTemp1() == null) {
						return;
					}
					mWeatherDrawable = WeatherUtil.getWeatherImgId(
							AppShareData.weatherBean.getWeather(), mContext);
					mWeatherTemp1 = AppShareData.weatherBean.getTemp1();
					// An exception from the image lookup ends the thread before this point, so the
					// views are not updated.
					weatherHandler.sendEmptyMessage(0);
				} catch (Exception e) {

				}
			}
		});
		loadWeather.start();
	}

	/**
	 * 初始化底部按钮
	 */
	private void initView() {
		mLineView = (ImageView) findViewById(R.id.user_defined_line);
		if (TAB_HAS_TOP) {
			// Scales a 10-px design height from a 640-px-wide design; for sWidth 1080 this gives
			// 1080 / 640 * 10 = 16.875, truncated to 16 px.
			mLineView.getLayoutParams().height = (int) (StaticConstant.sWidth / 640f * 10f);
			mLineView.setVisibility(View.VISIBLE);
		}

		DisplayMetrics metric = new DisplayMetrics();

		findViewById(R.id.layout_maintab).setBackgroundResource(
				R.drawable.bg_body);

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		mContent = (FrameLayout) findViewById(R.id.layout_content);
		ViewGroup.LayoutParams contentParams = mContent.getLayoutParams();
		// The bottom margin is applied only when the parent layout supplies margin params.
		if (contentParams instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) contentParams).setMargins(
					0,
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.tsou_bottomMargin)); // 设置下外边框
		}

		TabManager tm = TabManager.instance();
		tm.setTabHost(this);
		tm.setContent(mContent);
		// One spec is set per bottom type, at the same index i used in the loop below.
		tm.initTabSpac(TAB_BOTTOM_TYPE.length);
		mRadioGroup = (RadioGroup) findViewById(R.id.buttom_radioGroup);

		// size:作用用来计算图片的大小
		int size = 0;
		// The extra show/hide button takes a share of the width too; with 4 types it is added as a
		// fifth button, so each gets screenWidth / 5.
		if (TAB_HAS_SHOW_EXTRA_ITEM) {
			size = TAB_BOTTOM_TYPE.length + 1;
		} else {
			size = TAB_BOTTOM_TYPE.length;
		}
		
		// 底部按钮是否显示
		if (TAB_HAS_SHOW_EXTRA_ITEM) {
			Button btn = new Button(mContext);
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			par.weight = 1;
			btn.setBackgroundResource(R.drawable.bt_show);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断底部有多少个按钮
					int count = mRadioGroup.getChildCount();

					// The extra button is added first, so it is child 0; the loops start or stop
					// at 1 to leave it visible while every tab button toggles.
					if (isShow) {
						btn.setBackgroundResource(R.drawable.bt_show2);
						isShow = false;
						// 让底部所有按钮除了扩展按钮都隐藏
						for (int i = count - 1; i > 0; i--) {
							mRadioGroup.getChildAt(i).setVisibility(
									View.INVISIBLE);
						}
					} else {
						btn.setBackgroundResource(R.drawable.bt_show);
						isShow = true;
						// 让底部所有按钮除了扩展按钮都显示
						for (int i = 1; i < count; i++) {
							mRadioGroup.getChildAt(i).setVisibility(
									View.VISIBLE);
						}
					}
				}
			});

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / size, 0);

			// Height keeps the TAB_WIDTH:TAB_HEIGHT ratio; the multiply comes before the divide so
			// integer math drops less precision.
			params.height = params.width * TAB_HEIGHT / TAB_WIDTH;

			mRadioGroup.addView(btn, params);
		}

		for (int i = 0; i < TAB_BOTTOM_TYPE.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.main_tabhost_radio, null);
			rb.setBackgroundResource(getBottomImgId(TAB_BOTTOM_TYPE[i]));
			rb.setText(getBottomText(TAB_BOTTOM_TYPE[i]));
			rb.setOnCheckedChangeListener(this);
			// The plain tag carries the BottomType and the keyed tag the tab index;
			// onCheckedChanged reads both back.
			rb.setTag(TAB_BOTTOM_TYPE[i]);
			rb.setTag(R.id.buttom_radioGroup, i);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / size, 0);

			params.height = params.width * TAB_HEIGHT / TAB_WIDTH;

			mRadioGroup.addView(rb, params);

			Intent intent = new Intent(this,
					getClassByType(TAB_BOTTOM_TYPE[i]));

			// HOME keeps the class from getClassByType but hides its title bar; the types below
			// replace the Intent entirely.
			if (TAB_BOTTOM_TYPE[i] == BottomType.HOME) {

				intent.putExtra("ExtraTitleBarAble", false);
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.COMMENT) {
				intent = new Skip(this).getListIntent(TypeConstant.COMMENT,
						TypeConstant.ID_0, "", getString(R.string.my_comment));
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.SHARE) {
				intent = new Skip(this).getListIntent(TypeConstant.SHARE,
						TypeConstant.ID_0, "", getString(R.string.my_share));
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.SHOPPING) {
				intent = new Skip(this).getListIntent(TypeConstant.SHOPPING,
						TypeConstant.ID_0, "",
						getString(R.string.shopping_cart));
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL0) {
				intent = getSpcialIntent(SPECIAL_POS_ARRAY[0]);
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL1) {
				intent = getSpcialIntent(SPECIAL_POS_ARRAY[1]);
			} else if (TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL2) {
				intent = getSpcialIntent(SPECIAL_POS_ARRAY[2]);
			}
			// Every tab screen is told not to show a back button, including the replaced intents.
			intent.putExtra("ExtraHasBack", false);
			// The spec is stored before setChecked below, because checking fires onCheckedChanged,
			// which starts the activity at this index at once.
			tm.setTabSpac(i, tm.new TabSpac("item", intent));
			if (TAB_BOTTOM_TYPE[i] == TAB_DEFAULT_CHECKED) {
				rb.setChecked(true);
			}

			if (TAB_BOTTOM_TYPE[i] == BottomType.HOME) {
				// Also published through AppShareData so other code can find the home tab.
				mHomePosition = i;
				AppShareData.mHomePosition = i;
			}

		}
	}

	/**
	 * Builds the Intent for a SPECIAL tab. With IS_PRODUCT_BY_SELECT the position is ignored and a
	 * fixed category menu opens; otherwise pos picks a channel from AppShareData.channelList, with
	 * -1 meaning the last channel, e.g. 5 channels give index 4.
	 */
	private Intent getSpcialIntent(int pos) {
		Intent intent = null;
		if (TsouConfig.IS_PRODUCT_BY_SELECT) {
			intent = new Skip(mContext).getListIntent(TypeConstant.MENU, "1",
					"", "分类");
		} else {
			// 判断是否传入参数来决定频道作为分类导航还是产品列表
			int index = (pos == -1 ? AppShareData.channelList.size() - 1 : pos); // 默认是最后一个为分类导航
			ChannelBean bean = (AppShareData.channelList.get(index));
			intent = new Skip(mContext).getListIntent(bean.getType(),
					bean.getTypeid(), bean.getChid(), bean.getTitle());

			// SPECIAL_INSIDE hides the target's title bar; otherwise it is shown.
			if (TsouConfig.SPECIAL_INSIDE) {
				intent.putExtra("ExtraTitleBarAble", false); // 是否显示标题栏
			} else {
				intent.putExtra("ExtraTitleBarAble", true); // 是否显示标题栏
			}
		}
		return intent;
	}

	/**
	 * 取得UI需要的图片ID
	 */
	private int getBottomImgId(BottomType type) {
		// Types with no case, such as any added later, keep 0 as the resource ID.
		int imgId = 0;
		switch (type) {
		case HOME:
			imgId = R.drawable.bottom_home;
			break;
		case PERSEONAL:
			imgId = R.drawable.bottom_personal;
			break;
		case COLLECTION:
			imgId = R.drawable.bottom_collection;
			break;
		case MAP:
			imgId = R.drawable.bottom_map;
			break;
		case SET:
			imgId = R.drawable.bottom_set;
			break;
		case MORE:
			imgId = R.drawable.bottom_more;
			break;
		case SEARCH:
			imgId = R.drawable.bottom_search;
			break;

		case COMMENT:
			imgId = R.drawable.bottom_comment;
			break;
		case SHARE:
			imgId = R.drawable.bottom_share;
			break;
		case SHOPPING:
			imgId = R.drawable.bottom_shopping;
			break;
		case OTHER:
			imgId = R.drawable.bottom_other;
			break;
		// All three special tabs share one image.
		case SPECIAL0:
		case SPECIAL1:
		case SPECIAL2:
			imgId = R.drawable.bottom_special0;
			break;
		}

		return imgId;
	}

	/**
	 * 取得底部按钮上的文字
	 */
	private String getBottomText(BottomType type) {
		// MORE and the SPECIAL types have no case, so their buttons get null text.
		String text = null;
		switch (type) {
		case HOME:
			text = getString(R.string.home_text);
			break;
		case PERSEONAL:
			text = getString(R.string.personal_center);
			break;
		case COLLECTION:
			text = getString(R.string.collection_title);
			break;
		case MAP:
			text = getString(R.string.map_work);
			break;
		case SET:
			text = getString(R.string.install);
			break;
		case SEARCH:
			text = getString(R.string.grabble);
			break;
		case COMMENT:
			text = getString(R.string.my_comment);
			break;
		case SHARE:
			text = getString(R.string.my_share);
			break;
		case SHOPPING:
			text = getString(R.string.shopping_cart);
			break;
		case OTHER:
			// The OTHER tab's label and class come from configuration rather than resources.
			text = TAB_OTHER_TITLE;
			break;
		}

		return text;
	}

	/**
	 * 取得点击ain_tab要进入的Class
	 */
	private Class<?> getClassByType(BottomType type) {
		// The returned class is only a start point; initView replaces the Intent for COMMENT,
		// SHARE, SHOPPING and the SPECIAL types.
		Class<?> cls = null;
		switch (type) {
		case HOME:
			cls = MainHomeActivity.class;
			break;
		case PERSEONAL:
			cls = PersonalCenterActivity.class;
			break;
		case COLLECTION:
			cls = MainCollectionActivity.class;
			break;
		case MAP:
			cls = BaiduMapActivity.class;
			break;
		case SET:
			cls = MainSettingActivity.class;
			break;
		case MORE:
			// MORE opens a different screen in the SPECIAL category than elsewhere.
			cls = APP_CATEGORY == Category.SPECIAL ? SpecialMoreActivity.class
					: MainSettingActivity.class;
			break;
		case SEARCH:
			cls = MainSearchActivity.class;
			break;

		case COMMENT:
			cls = TsouListActivity.class;
			break;
		case SHARE:
			cls = TypeOtherActivity.class;
			break;
		case SHOPPING:
			cls = TsouListActivity.class;
			break;
		case OTHER:
			cls = TAB_OTHER_CLASS;
			break;
		default:
			// The SPECIAL types land here, but their Intents are replaced in initView.
			cls = PersonalCenterActivity.class;
		}

		return cls;
	}

	/**
	 * Records whether the personal tab was last registered with its real screen rather than the
	 * login screen.
	 */
	private boolean isPersonalInit = false;
	private ImageView mLogoView; // 频道logo图片
	private ImageView mLineView; // 频道间分割线
	private RelativeLayout mHomeWeatherLayout; // 蓝版频道天气管理
	private ImageView mWeatherImageView; // 天气图片控件
	private Drawable mWeatherDrawable;
	private String mWeatherTemp1;
	private TextView mWeatherTextView; // 天气信息显示

	private LinearLayout homeTitleLayout; // 首页主频道标题

	// 是否已登录
	public boolean isUserLogin() {
		// Any non-empty userId counts as logged in.
		return !AppShareData.userId.equals("") ? true : false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TabManager tm = TabManager.instance();

		// Unchecked events from the previously selected button are ignored, so each tab switch is
		// handled once.
		if (isChecked) {

			BottomType type = (BottomType) buttonView.getTag();
			int position = Integer.parseInt(buttonView.getTag(
					R.id.buttom_radioGroup).toString());
			Intent intent;
			switch (type) {
			// HOME and MAP keep the spec set in initView; types with no case here do too.
			case HOME:
				break;
			case PERSEONAL:

				// Member-only tabs are re-registered on every check, so a user who logs in later
				// gets the real screen without rebuilding the tab bar.
				if (isUserLogin()) {
					tm.setTabSpac(position, tm.new TabSpac("item", new Intent(
							this, PersonalCenterActivity.class)));
					isPersonalInit = true;
				} else {
					// Logged-out users get the login screen with the target class, so after login
					// it can switch this tab to the real screen.
					intent = new Intent(
							this,
							LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
							.putExtra("DATA", PersonalCenterActivity.class);

					tm.setTabSpac(position, tm.new TabSpac("item", intent));
					isPersonalInit = false;
				}

				break;

			case COLLECTION:

				if (isUserLogin()) {

					intent = new Intent(this, MainCollectionActivity.class);
					intent.putExtra("ExtraTitle",
							getString(R.string.collection_title));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				} else {
					intent = new Intent(
							this,
							LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
							.putExtra("DATA", MainCollectionActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				break;
			case MAP:
				break;

			case COMMENT:

				if (isUserLogin()) {

					intent = new Skip(this).getListIntent(TypeConstant.COMMENT,
							TypeConstant.ID_0, "",
							getString(R.string.my_comment));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				} else {
					// List-based tabs pass a type code instead of a class, using the by-type task.
					intent = new Intent(this, LoadOrRegister.class).putExtra(
							"Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
							"ExtraType", TypeConstant.COMMENT);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				break;
			case SHARE:

				if (isUserLogin()) {

					intent = new Skip(this).getListIntent(TypeConstant.SHARE,
							TypeConstant.ID_0, "", getString(R.string.my_share));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				} else {
					intent = new Intent(this, LoadOrRegister.class).putExtra(
							"Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
							"ExtraType", TypeConstant.SHARE);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}

				break;
			case SHOPPING:

				if (isUserLogin()) {

					intent = new Skip(this).getListIntent(
							TypeConstant.SHOPPING, TypeConstant.ID_0, "",
							getString(R.string.shopping_cart));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				} else {
					intent = new Intent(this, LoadOrRegister.class).putExtra(
							"Extra",
							LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE).putExtra(
							"ExtraType", TypeConstant.SHOPPING);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}

				break;
			}

			// Starts whatever spec is now stored at this index, either the original one or the
			// replacement set above.
			tm.startTabActivity(position);

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press is handled; other keys and the key-up go to the
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			TabManager tm = TabManager.instance();
			if (tm.getCurPosition() != mHomePosition) {
				tm.startTabActivity(mHomePosition);

				// With the extra button at child 0, the home radio button sits one child later,
				// e.g. home index 0 is child 1.
				if (TAB_HAS_SHOW_EXTRA_ITEM)
					((RadioButton) mRadioGroup.getChildAt(mHomePosition + 1))
							.setChecked(true);
				else
					((RadioButton) mRadioGroup.getChildAt(mHomePosition))
							.setChecked(true);
			} else {
				// Already on the home tab, so back asks for confirmation; Yes finishes the
				// activity and No just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.quit)).setMessage(
								getString(R.string.isQuit));
				builder.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						}).setNeutralButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
			}
			// The back press is consumed in both branches, so the default handling never closes
			// the activity directly.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
