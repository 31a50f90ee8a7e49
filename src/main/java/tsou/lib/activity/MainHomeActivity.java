/*
 * Builds the home screen from TsouConfig switches and shared channel data. init chooses which
 * title bar, weather views, ad host and search controls are shown. getData then loads weather
 * (optionally reloading it once a location is known), runs the update check, builds the home
 * sections from the channel list and requests ad data. When AppShareData.channelList is null,
 * initData loads it asynchronously and channelDatahandle runs again on success. A failure is shown
 * in XLoadingView, whose retry calls getData again. The back key asks before exiting the app, and
 * onDestroy removes the location callback that getData may register.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.XLoadingView;

public class MainHomeActivity extends TsouProtocolActivity {
    private LinearLayout mHomeListContainer; // 自定义首页
    private LinearLayout mUserDefinedLayout; // 自定义首页滑动
    private ImageView mLogoView; // logo

    /**
     * Created reflectively from TsouConfig.VIEW_MAIN_TITLE in init. It stays null if that fails.
     */
    private BaseView homeBaseView; // 首页可用view的父类(侧滑菜单横向切换)

    /**
     * Ad host. It starts as a standalone ADLayout and is replaced by the extra top bar view when
     * that bar is used. getData and typeAd branch on which of the two it holds.
     */
    private View mADLayout;
    private List<ChannelBean> mChannelList;

    private XLoadingView mXLoadingView;
    /**
     * Static, so the chosen other channel stays reachable through the class after
     * channelDatahandle sets it.
     */
    public static ChannelBean sOtherBottom; // 其他栏目
    private RelativeLayout mHomeWeatherLayout;
    private RelativeLayout homeSearchLayout;
    private ImageView homeSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_home);
        init();
        getData();
    }

    private void init() {
        homeSearchLayout = (RelativeLayout) findViewById(R.id.home_search_layout);
        // The search bar is made visible only for one configured APP_CID value. Otherwise its
        // visibility comes from the layout.
        if (TsouConfig.APP_CID.equals("1122")) {
            homeSearchLayout.setVisibility(View.VISIBLE);
        }
        homeSearch = (ImageView) findViewById(R.id.home_search);
        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHomeActivity.this, MainSearchActivity.class);
                startActivity(intent);
            }
        });
        mADLayout = new ADLayout(this);
        mXLoadingView = (XLoadingView) findViewById(R.id.xLoadingView);
        mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
            @Override
            public void onLoad() {
                // A retry reruns all of getData, including the weather load and the update check.
                getData();
            }
        });

        // extra
        View mainExtraTitle = findViewById(R.id.main_extra_title);
        // The homeTopMargin dimension is applied to the parent of the extra title only when that
        // parent's layout params support margins.
        ViewGroup.LayoutParams params = ((View) mainExtraTitle.getParent()).getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, getResources().getDimensionPixelSize(R.dimen.homeTopMargin), 0, 0);
        }
        ((View) mainExtraTitle.getParent()).invalidate();

        // title
        ViewGroup mainTitleLayout = (ViewGroup) findViewById(R.id.home_title_layout);
        try {
            // The configured title class needs a public constructor taking a Context. Any failure
            // is only logged, which leaves the title area empty and homeBaseView null.
            homeBaseView = (BaseView) TsouConfig.VIEW_MAIN_TITLE.getConstructor(Context.class).newInstance(this);
            View view = homeBaseView.getView();
            mainTitleLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Weather
        mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
        // These lookups come after the title view is added, because the weather views are searched
        // inside mainTitleLayout. The extra-top branch below replaces them with the extra bar's
        // own weather views.
        mWeatherImage = (ImageView) mainTitleLayout.findViewById(R.id.main_weather_img);
        mWeatherText = (TextView) mainTitleLayout.findViewById(R.id.main_weather_text);
        if (TsouConfig.HOME_HAS_BOTTOM_TAB) {
            mainExtraTitle.setVisibility(View.GONE);
            mainTitleLayout.setVisibility(View.VISIBLE);

            // With an extra top bar, that bar becomes both the ad host and the weather holder, and
            // the normal title is hidden. It also wires the settings, personal centre and search
            // buttons.
            if (TsouConfig.HOME_HAS_EXTRA_TOP) {
                mADLayout = mainExtraTitle;
                mWeatherImage = (ImageView) mainExtraTitle.findViewById(R.id.main_weather_img);
                mWeatherText = (TextView) mainExtraTitle.findViewById(R.id.main_weather_text);
                mainExtraTitle.setVisibility(View.VISIBLE);
                mainTitleLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.main_extra_logo)).setImageResource(R.drawable.logo);
                mainExtraTitle.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainHomeActivity.this, MainSettingActivity.class));
                    }
                });
                mainExtraTitle.findViewById(R.id.btn_personal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users go straight to the personal centre. Others go to
                        // LoadOrRegister with TASK_SPECIAL_PERSONAL. Both paths pass ExtraHasBack.
                        if (isUserLogin()) {
                            startActivity(new Intent(MainHomeActivity.this, PersonalCenterActivity.class).putExtra("ExtraHasBack", true));
                        } else {
                            startActivity(new Intent(MainHomeActivity.this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("ExtraHasBack", true));
                        }
                    }
                });
                mainExtraTitle.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainHomeActivity.this, MainSearchActivity.class));
                    }
                });
            }
        }

        mLogoView = (ImageView) findViewById(R.id.home_logo);
        mLogoView.setImageResource(R.drawable.logo);

        // Container
        mHomeListContainer = (LinearLayout) findViewById(R.id.home_listContainer);

        // user container
        mUserDefinedLayout = (LinearLayout) findViewById(R.id.home_container);

        // The listener goes on the weather image's parent, so a tap anywhere in that container
        // opens WeatherActivity.
        if (TsouConfig.HOME_WEATHER_CLICKEABLE)
            ((View) mWeatherImage.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainHomeActivity.this, WeatherActivity.class));
                }
            });

        // This runs after the branches above, so a disabled title bar stays hidden even when
        // HOME_HAS_BOTTOM_TAB made it visible.
        if (!TsouConfig.HOME_HAS_TITLE_BAR) {
            mainTitleLayout.setVisibility(View.GONE);
        }

        if (TsouConfig.HOME_INCLUDE_SEARCH) {
            findViewById(R.id.home_search_Layout).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.home_search_EditText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts to the keyboard's search action or to the key-up of Enter; the
                    // key-down half of Enter is ignored.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (v != null) {
                            String keyword = v.getText().toString().trim();
                            // Example: "  tea " is trimmed to "tea" and opens TsouListActivity as
                            // a SEARCH list. A blank entry falls through to the hint toast.
                            if (!TextUtils.isEmpty(keyword)) {
                                Intent intent = new Intent(MainHomeActivity.this, TsouListActivity.class);
                                intent.putExtra("ExtraType", TypeConstant.SEARCH);
                                intent.putExtra("ExtraTitle", getString(R.string.grabble));
                                intent.putExtra("Extra", keyword);
                                startActivity(intent);
                                return true;
                            }
                        }
                        Toast.makeText(MainHomeActivity.this, R.string.home_text_notice, Toast.LENGTH_SHORT).show();
                    }
                    // Returns true for every editor action, so the EditText never gets its default
                    // handling.
                    return true;
                }
            });
        }
    }

    private void getData() {
        try {
            // 天气
            if (TsouConfig.HOME_HAS_WEATHER) {
                mHomeWeatherLayout.setVisibility(View.VISIBLE);
                loadNewWeatherInfo();
                // With a fixed weather location, weather is loaded now and loaded again from
                // knowLocation when the application reports a location. The callback is registered
                // before the location client is started.
                if (TsouConfig.HOME_IS_WEATHER_FIXED) {
                    ((TsouApplication) getApplication()).setNotifyLocation(new TsouApplication.NotifyLocation() {
                        @Override
                        public void knowLocation() {
                            loadNewWeatherInfo();
                        }
                    });
                    ((TsouApplication) getApplication()).startLocationClient();
                }
            } else {
                mHomeWeatherLayout.setVisibility(View.GONE);
            }

            // update
            new UpdateSoft.UpdateSoftware(this).execute();

            // channel（栏目异步读取时广告照样加载）
            channelDatahandle();
            if (TsouConfig.HOME_HAS_EXTRA_TOP) {
                // ad 数据
                ADLayout ad;
                // Outside the extra-bar path the ad host is the standalone ADLayout. Inside it,
                // the ADLayout is found within the bar by R.id.adLayout.
                if (mADLayout instanceof ADLayout) {
                    ad = (ADLayout) mADLayout;
                } else {
                    ad = (ADLayout) mADLayout.findViewById(R.id.adLayout);
                }

                mCommonAsyncTask.taskInitAD(ad, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
                    @Override
                    public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
                        if (status == AsyncResult.ResultType.SUCCESS) {
                            typeAd(result.list);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here is only logged, so a failure part-way leaves the later steps
            // undone.
            e.printStackTrace();
        }
    }

    private void initData() {
        mCommonAsyncTask.taskInitChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
            @Override
            public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
                if (status == AsyncResult.ResultType.SUCCESS) {
                    // The list is cached app-wide, so the channelDatahandle call below takes its
                    // build branch and later calls skip the request.
                    AppShareData.channelList = result.list;
                    channelDatahandle();
                } else if (result != null && result.netType == AsyncResult.NetType.NONE) {
                    mXLoadingView.loadFailed(getString(R.string.waiting_no_net));
                } else {
                    mXLoadingView.loadFailed();
                }
            }
        });
    }

    /**
     * Returns false when it only started the asynchronous load, and true when it built the screen
     * from the cached list.
     */
    private boolean channelDatahandle() {
        if (AppShareData.channelList == null) {
            initData();
            return false;
        } else {
            mXLoadingView.loadSuccess();
            mChannelList = AppShareData.channelList;

            // Picks the other channel. No APP_OTHER_POS means the last top-level channel, e.g.
            // index 4 of five. {2, 0} means the first child of channel 2. Any other length uses
            // only the first entry, so {3} means channel 3.
            if (TsouConfig.APP_OTHER_POS == null || TsouConfig.APP_OTHER_POS.length == 0) {
                sOtherBottom = AppShareData.channelList.get(mChannelList.size() - 1);
            } else {
                if (TsouConfig.APP_OTHER_POS.length == 2) {
                    // 二级栏目: 第一个为栏目位置, 第二个为子栏目位置
                    sOtherBottom = AppShareData.channelList.get(TsouConfig.APP_OTHER_POS[0]).getSon().get(TsouConfig.APP_OTHER_POS[1]);
                } else {
                    sOtherBottom = AppShareData.channelList.get(TsouConfig.APP_OTHER_POS[0]);
                }
            }
            // When some configured part is listed in USER_TYPE_NEED_TO_SCROLL (isNeedScrollParent
            // false), the sections go into mHomeListContainer. Otherwise they go into
            // mUserDefinedLayout, whose parent is made visible too.
            if (!isNeedScrollParent()) {
                mHomeListContainer.setVisibility(View.VISIBLE);
                new UIFactory(mHomeListContainer).createView(); // 自定义视图
            } else {
                mUserDefinedLayout.setVisibility(View.VISIBLE);
                ((ViewGroup) mUserDefinedLayout.getParent()).setVisibility(View.VISIBLE);
                new UIFactory(mUserDefinedLayout).createView();
            }
            if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SLIDINGMENU) {
                // For the sliding-menu category, the title view receives a null data source once
                // the channel list is ready.
                homeBaseView.setDataSource(null);
            }
            return true;
        }
    }

    private TextView mWeatherText; // 天气
    private ImageView mWeatherImage; // 天气

    private void loadNewWeatherInfo() {
        // The callback writes the temperature and the city on two lines, then shows the matching
        // weather icon.
        WeatherUtil.loadNewWeatherInfo(this, new WeatherUtil.CallBack() {
            @Override
            public void back(final WeatherJsonBean bean) {
                mWeatherText.setText(bean.getWeather0().getTemperature() + "\n" + bean.getCity().getCity());
                // The weather logo name is resolved as a raw resource of this package and shown
                // through an android.resource URI. getIdentifier yields 0 when no such resource
                // exists.
                int resID = getResources().getIdentifier(bean.getWeather0().getLogo(), "raw", getPackageName());
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + resID);
                mWeatherImage.setImageURI(uri);
                // Width and height are both set to 28 dp converted to pixels.
                mWeatherImage.getLayoutParams().height = mWeatherImage.getLayoutParams().width = DimensionUtility.dip2px(mContext, 28.0F);
                mWeatherImage.invalidate();
            }
        });
    }

    // ad
    private void typeAd(List<ADBean> list) {
        // Does nothing for a null or empty list. With a standalone ADLayout, only the title is
        // hidden and the point gravity set. On the extra-bar path, when AD_COMPATIBLE, the list is
        // also handed to the ADLayout, and the title, point, navigator and auto-scroll switches
        // are applied.
        if (list != null && list.size() > 0) {
            if (mADLayout instanceof ADLayout) {
                ADLayout ad = (ADLayout) mADLayout;
                ad.hideTitle();
                // 指示点位置
                ViewGroup.LayoutParams params = ad.getADPointLayout().getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = TsouConfig.AD_POINTS_POSITION;
                }
            } else if (TsouConfig.AD_COMPATIBLE) {
                ADLayout ad = (ADLayout) mADLayout.findViewById(R.id.adLayout);
                ad.setDataSource(list);
                if (!TsouConfig.AD_HAS_TITLE) ad.hideTitle();
                if (!TsouConfig.AD_HAS_POINTS) ad.hidePoint();
                if (TsouConfig.AD_NAV_ABLE) ad.openNavigator();
                if (TsouConfig.AD_AUTO_SCROLL) ad.openAutoScroll();
                // 指示点位置
                ViewGroup.LayoutParams params = ad.getADPointLayout().getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = TsouConfig.AD_POINTS_POSITION;
                }
            }
        }
    }

    private boolean isNeedScrollParent() {
        boolean needScrollParent = true;

        // needScrollParent becomes false once any HOME_DEFINED_TYPE part also appears in
        // USER_TYPE_NEED_TO_SCROLL. The break leaves only the inner loop, but the result never
        // turns true again. Example: defined parts {A, B} with scroll parts {B} give false.
        for (TsouConfig.HomePart part : TsouConfig.HOME_DEFINED_TYPE) {
            for (TsouConfig.HomePart scrollPart : TsouConfig.USER_TYPE_NEED_TO_SCROLL) {
                if (part == scrollPart) {
                    needScrollParent = false;
                    break;
                }
            }
        }

        return needScrollParent;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event opens the quit dialog, and returning true keeps the
        // activity from handling back itself. Yes calls AppManager's AppExit, and No just closes
        // the dialog. Other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(getString(R.string.quit)).setMessage(getString(R.string.isQuit));
            // 编辑按钮响应事件
            b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppManager.getAppManager().AppExit();
                }
            }).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback keeps the application from reloading weather into this destroyed
        // activity's views.
        super.onDestroy();
        ((TsouApplication) getApplication()).setNotifyLocation(null);
    }
}
