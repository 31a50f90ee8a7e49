/*
 * Builds a home screen by walking the configured list of home parts in order and appending one
 * view per part to a container layout. type() maps each part to a builder; several builders create
 * their view class by reflection from TsouConfig, and the recommend and AD builders start loads on
 * a shared Async whose callbacks fill the views later. Builders read static TsouConfig and
 * TsouRescourse fields that initView overwrites for each grid section, so those assignments must
 * come before each type() call. createView needs the LinearLayout constructor, because type() adds
 * every view to mContainer.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.Gallery3DAdapter;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.Async.LoadedFrom;
import tsou.lib.common.Async.TaskStatusListener;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.lib.view.GalleryFlow;
import tsou.lib.view.MenuView;
import tsou.lib.view.MetroView;
import tsou.lib.view.PagerView;
import tsou.lib.view.TsouListView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class UIFactory {

    private LinearLayout mContainer;
    /**
     * Captures the reference held by AppShareData.channelList at construction; grid, metro and
     * header code also read AppShareData.channelList directly.
     */
    private List<ChannelBean> mChannelList = AppShareData.channelList;
    private Context mContext;
    /**
     * One Async per factory, shared by the recommend and AD builders.
     */
    private Async mCommonAsyncTask;

    /**
     * Leaves mContainer unset, so only the public type* builders can be used; createView needs the
     * other constructor.
     */
    public UIFactory(Context context) {
        mContext = context;
        mCommonAsyncTask = new Async(mContext);
    }

    /**
     * Clears the container's padding and takes the Context from the container itself.
     */
    public UIFactory(LinearLayout view) {
        mContainer = view;
        mContainer.setPadding(0, 0, 0, 0);
        mContext = view.getContext();
        mCommonAsyncTask = new Async(mContext);
    }

    public void createView() {
        initView();// 初始化UI
    }

    /**
     * Each HOME_DEFINED_TYPE entry appends views in array order. A GRID entry with MULTI_GRID set
     * expands into one grid per MULTI_GRID_COLUMN element, so three columns settings give three
     * grid sections for that single entry.
     */
    private void initView() {
        for (int i = 0; i < TsouConfig.HOME_DEFINED_TYPE.length; i++) {
            if (HomePart.GRID == TsouConfig.HOME_DEFINED_TYPE[i] && TsouConfig.MULTI_GRID) { // 多模块grid
                int size = TsouConfig.MULTI_GRID_COLUMN.length;
                for (int j = 0; j < size; j++) {
                    // Stored so typeGrid can pass the section index to its adapter through setPos.
                    AppShareData.currentGridPos = j;
                    // The required MULTI_GRID_* arrays (column, width, height, start, end, scale)
                    // are read at j without a length check, so each must be at least as long as
                    // MULTI_GRID_COLUMN.
                    TsouConfig.GRID_COLUMN = TsouConfig.MULTI_GRID_COLUMN[j];
                    TsouConfig.GRID_WIDTH = TsouConfig.MULTI_GRID_WIDTH[j];
                    TsouConfig.GRID_HEIGHT = TsouConfig.MULTI_GRID_HEIGHT[j];
                    TsouConfig.GRID_DATA_START = TsouConfig.MULTI_GRID_START[j];
                    TsouConfig.GRID_DATA_END = TsouConfig.MULTI_GRID_END[j];
                    TsouConfig.GRID_TOTAL_SCALE = TsouConfig.MULTI_GRID_TOTAL_SCALE[j];
                    // Optional per-section arrays fall back when null or too short; -1 tells
                    // typeGrid to keep the layout's own background.
                    if (TsouRescourse.drawable.GRID_VIEW_BG_ARRAY != null && TsouRescourse.drawable.GRID_VIEW_BG_ARRAY.length > j) {
                        TsouRescourse.drawable.GRID_VIEW_BG = TsouRescourse.drawable.GRID_VIEW_BG_ARRAY[j];
                    } else {
                        TsouRescourse.drawable.GRID_VIEW_BG = -1;
                    }
                    if (TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY != null
                            && TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY.length > j) {
                        TsouConfig.GRID_HORIZONTAL_SPACING_TEMP = TsouConfig.MULTI_GRID_HORIZONTAL_SPACING_ARRAY[j];
                    } else {
                        // Integer.MIN_VALUE tells typeGrid not to call setHorizontalSpacing; the
                        // vertical fallback below works the same way.
                        TsouConfig.GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
                    }
                    if (TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY != null
                            && TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY.length > j) {
                        TsouConfig.GRID_VERTICAL_SPACING_TEMP = TsouConfig.MULTI_GRID_VERTICAL_SPACING_ARRAY[j];
                    } else {
                        TsouConfig.GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;
                    }

                    if (TsouConfig.MULTI_GRID_HAS_HEADER_TITLE != null
                            && TsouConfig.MULTI_GRID_HAS_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HAS_HEADER_TITLE = TsouConfig.MULTI_GRID_HAS_HEADER_TITLE[j];
                    } else {
                        // With no per-section flag the header stays hidden; with the flag but no
                        // title, typeGrid uses the start channel's title.
                        TsouConfig.GRID_HAS_HEADER_TITLE = false;
                    }
                    if (TsouConfig.MULTI_GRID_HEADER_TITLE != null && TsouConfig.MULTI_GRID_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HEADER_TITLE = TsouConfig.MULTI_GRID_HEADER_TITLE[j];
                    } else {
                        TsouConfig.GRID_HEADER_TITLE = null;
                    }
                    // type() reads the GRID_* statics just written, synchronously, so this call
                    // must stay after the assignments.
                    type(TsouConfig.HOME_DEFINED_TYPE[i]);
                }
            } else {
                type(TsouConfig.HOME_DEFINED_TYPE[i]);
            }
        }
    }

    /**
     * Any exception from a builder, including reflection and index errors, is caught and replaced
     * by a centred black error TextView naming the part. A null view, from an enum value without a
     * case or a builder that returns null, becomes a placeholder TextView. Either way exactly one
     * child is added per call.
     */
    private void type(final HomePart homePart) {

        View child = null;
        List<ChannelBean> list = null;
        try {
            switch (homePart) {
            case PAGER: // pager
                list = mChannelList;
                child = typePager(list);
                break;
            case GALLERY3D:
                list = mChannelList;
                child = typeGallery3D(list);
                break;
            case LIST: // List
                child = typeList();
                break;
            case MENU: // Menu
                child = typeMenu();
                break;
            case LINE: // line
                child = typeLine();
                break;
            case MULTI_RECOMMEND:
                child = typeRecommendList();
                break;
            case GRID: // Grid
                // 初始化边
                if (TsouConfig.GRID_DATA_END == -1 || TsouConfig.GRID_DATA_END > mChannelList.size() - 1) {
                    TsouConfig.GRID_DATA_END = mChannelList.size();
                }

                // Equal start and end switch from a slice of top-level channels to the child
                // channels of one channel: START = END = 2 shows the sons of channel 2.
                if (TsouConfig.GRID_DATA_END == TsouConfig.GRID_DATA_START) {
                    list = AppShareData.channelList.get(TsouConfig.GRID_DATA_START).getSon();
                } else {
                    list = AppShareData.channelList.subList(TsouConfig.GRID_DATA_START, TsouConfig.GRID_DATA_END);
                }

                child = typeGrid(list);

                break;
            case SINGLE_RECOMMEND:
                child = typeRecommendSingle();
                break;
            case METRO: // metro
                // 初始化边
                if (TsouConfig.METRO_DATA_END == -1 || TsouConfig.METRO_DATA_END > mChannelList.size() - 1) {
                    TsouConfig.METRO_DATA_END = mChannelList.size();
                }
                if (TsouConfig.METRO_DATA_END == TsouConfig.METRO_DATA_START) {
                    list = AppShareData.channelList.get(TsouConfig.METRO_DATA_START).getSon();
                } else {
                    list = AppShareData.channelList.subList(TsouConfig.METRO_DATA_START, TsouConfig.METRO_DATA_END);
                }
                child = typeMetro(list);
                break;
            case AD: // 广告
                child = typeAD();
                break;
            case HORIZONTAL:
                child = typeHorizontal(mChannelList);
                break;
            case OTHER:
                child = typeOther();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Anonymous TextView subclass whose instance initializer sets the text, colour and
            // centring.
            child = new TextView(mContext) {
                {
                    setText("对不起，加载组件" + homePart.toString() + "出错！");
                    setTextColor(Color.BLACK);
                    setGravity(Gravity.CENTER);
                }
            };
        }

        // typeRecommendSingle returns null when no channel is configured, so that case ends up
        // here.
        if (child == null) {
            child = new TextView(mContext) {
                {
                    setText("还未实现！！！" + homePart.toString());
                    setTextColor(Color.BLACK);
                    setGravity(Gravity.CENTER);
                }
            };
        }
        mContainer.addView(child);
    }

    /**
     * Each image gets width (screen width − (N−1)·2·margin) / N; with sWidth 720, N 3 and margin
     * 10 that is (720 − 40) / 3 = 226 after integer division. All four margins come from the
     * horizontal_margin_left dimension, and one params object is shared by every image.
     */
    private View typeHorizontal(List<ChannelBean> list) {
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);

        LinearLayout.LayoutParams params = new LayoutParams(0, 0);
        params.width = (StaticConstant.sWidth - (TsouConfig.HORIZONTAL_NUM - 1) * 2 * TsouConfig.HORIZONTAL_MARGIN)
                / TsouConfig.HORIZONTAL_NUM;
        int left = (int) mContext.getResources().getDimension(R.dimen.horizontal_margin_left);
        int top = (int) mContext.getResources().getDimension(R.dimen.horizontal_margin_left);
        int right = (int) mContext.getResources().getDimension(R.dimen.horizontal_margin_left);
        int bottom = (int) mContext.getResources().getDimension(R.dimen.horizontal_margin_left);
        params.setMargins(left, top, right, bottom);

        LinearLayout layout = new LinearLayout(mContext);
        for (int i = 0; i < list.size(); i++) {
            XImageView iv = new XImageView(mContext);
            iv.setLayoutParams(params);
            layout.addView(iv);
            // The ChannelBean travels in the view's tag so the click listener can read it from the
            // clicked view.
            iv.setTag(list.get(i));
            iv.setImageURL(list.get(i).getLogo(), true);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Skip s = new Skip(mContext);
                    s.skipToListActivity((ChannelBean) v.getTag());
                }
            });
        }
        scroll.addView(layout);
        return scroll;
    }

    /**
     * Converts the channel list with BaseView.sArray and hands it to a PagerView as its data.
     */
    public View typePager(List<ChannelBean> list) {
        PagerView view = new PagerView(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
        result.list = BaseView.sArray(list);
        view.setDataSource(result);
        return view.getView();
    }

    @SuppressWarnings("deprecation")
    public View typeGallery3D(List<ChannelBean> list) {
        GalleryFlow gf = new GalleryFlow(mContext);
        // Height is four fifths of the screen width: 720 gives 576.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, StaticConstant.sWidth * 4 / 5);
        gf.setLayoutParams(params);

        int padding = DimensionUtility.dip2px(mContext, 15);
        gf.setPadding(padding, padding, padding, padding);
        // A negative spacing makes neighbouring items overlap by 40dp.
        gf.setSpacing(DimensionUtility.dip2px(mContext, -40));
        Gallery3DAdapter adapter = new Gallery3DAdapter(mContext, list);
        gf.setAdapter(adapter);
        gf.setSelection(500);// 设置一个足够大的初始值，使adapter的position的实现方式成为可能
        gf.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is taken from the clicked view's tag rather than from position, so
                // item views must carry a ChannelBean tag for this cast.
                ChannelBean model = (ChannelBean) view.getTag();
                Skip s = new Skip(mContext);
                s.skipToListActivity(model);
            }
        });
        return gf;
    }

    /**
     * VIEW_OTHER needs a public constructor taking a Context; any reflection failure propagates to
     * type(). The whole top-level channel list becomes the view's data.
     */
    public View typeOther() throws Exception {
        BaseView view = TsouConfig.VIEW_OTHER.getConstructor(Context.class).newInstance(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
        result.list = mChannelList;
        view.setDataSource(result);
        return view.getView();
    }

    /**
     * LIST_RECOMMENT_POS picks the channel whose list intent drives the view: {1, 3} selects son 3
     * of channel 1, {1} selects channel 1, any other length selects channel 0. When the setting is
     * null a plain intent marked with TypeConstant.MENU is used instead.
     */
    public View typeList() {
        TsouListView viewList = new TsouListView(mContext);
        Intent intent = new Intent();
        if (TsouConfig.LIST_RECOMMENT_POS != null) {
            ChannelBean channel = null;
            if (TsouConfig.LIST_RECOMMENT_POS.length == 2) {
                channel = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]).getSon().get(TsouConfig.LIST_RECOMMENT_POS[1]);
            } else if (TsouConfig.LIST_RECOMMENT_POS.length == 1) {
                channel = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]);
            } else {
                channel = mChannelList.get(0);
            }
            intent = new Skip(mContext).getListIntent(channel);
        } else {
            intent.putExtra("ExtraType", TypeConstant.MENU);
        }
        viewList.setIntent(intent);
        return viewList.getView();
    }

    /**
     * Passes an empty Intent and calls isChannel(true) before the view is fetched.
     */
    public View typeMenu() {
        BaseView view = new MenuView(mContext);
        view.setIntent(new Intent());
        ((MenuView) view).isChannel(true);
        return view.getView();
    }

    /**
     * Both line bounds are clamped and written back into the config: END -1 or past the last index
     * becomes the list size, and a START at or past the size resets to 0. With an empty list both
     * become 0 and the view gets an empty sublist.
     */
    public View typeLine() throws Exception {
        BaseView view = TsouConfig.VIEW_LINE.getConstructor(Context.class).newInstance(mContext);
        AsyncResult<TsouBean> result = new AsyncResult<TsouBean>();
        if (TsouConfig.LINE_DATA_END == -1 || TsouConfig.LINE_DATA_END > mChannelList.size() - 1) {
            TsouConfig.LINE_DATA_END = mChannelList.size();
        }
        if (TsouConfig.LINE_DATA_START >= mChannelList.size()) {
            TsouConfig.LINE_DATA_START = 0;
        }
        result.list = BaseView.sArray(mChannelList.subList(TsouConfig.LINE_DATA_START, TsouConfig.LINE_DATA_END));
        view.setDataSource(result);
        return view.getView();
    }

    /**
     * MULTI_RECOMMEND_POS_ARRAY is a path: the first index selects a top-level channel and each
     * later index selects a son of the previous one, so {2, 0, 1} means son 1 of son 0 of channel
     * 2. The view is returned at once and filled later by the callbacks.
     */
    public View typeRecommendList() throws Exception {
        final BaseView view = TsouConfig.VIEW_MULTI_RECOMMEND.getConstructor(Context.class).newInstance(mContext);
        ChannelBean bean = null;
        if (TsouConfig.MULTI_RECOMMEND_POS_ARRAY != null) {
            for (int i = 0; i < TsouConfig.MULTI_RECOMMEND_POS_ARRAY.length; i++) {
                if (bean == null) {
                    bean = mChannelList.get(TsouConfig.MULTI_RECOMMEND_POS_ARRAY[i]);
                } else {
                    bean = bean.getSon().get(TsouConfig.MULTI_RECOMMEND_POS_ARRAY[i]);
                }
            }
        }
        if (bean == null) { // 未配置推荐栏目：不加载
            return view.getView();
        }
        // For the three listed app ids the channel's sub-channel list is loaded; for every other
        // id its content list is loaded.
        if (TsouConfig.APP_CID.equals("1095") || TsouConfig.APP_CID.equals("62") || TsouConfig.APP_CID.equals("1157")) {
            recommendLayer2(view, bean);
        } else {
            recommendLayer1(view, bean);
        }
        return view.getView();
    }

    /**
     * Requests the channel list for bean's chid. On a non-empty success, the three listed app ids
     * use that list directly as data. Other ids descend into the first returned channel: with
     * MULTI_RECOMMEND_LAYER 3 the counter goes 3→2→1 over two more channel-list requests before
     * recommendLayer1 loads content. The decrement changes the static config. A failure or an
     * empty list leaves the view without data.
     */
    public void recommendLayer2(final BaseView view, final ChannelBean bean) {
        String url = ServersPort.getInstance().Channel_List(bean.getChid());
        mCommonAsyncTask.taskInitChannel(url, new TaskStatusListener<AsyncResult<ChannelBean>>() {
            @Override
            public void onResult(ResultType status, AsyncResult<ChannelBean> result, LoadedFrom loadedFrom) {
                if (status == ResultType.SUCCESS && result.list.size() != 0) {
                    if (!TsouConfig.APP_CID.equals("1095") && !TsouConfig.APP_CID.equals("62") && !TsouConfig.APP_CID.equals("1157")) {
                        ChannelBean channel = result.list.get(0);
                        if (TsouConfig.MULTI_RECOMMEND_LAYER >= 2) {
                            TsouConfig.MULTI_RECOMMEND_LAYER--;
                            recommendLayer2(view, channel);
                        } else {
                            recommendLayer1(view, channel);
                        }
                    } else {
                        view.setDataSource(result);
                    }
                }
            }
        });
    }

    /**
     * Loads page 1 of bean's content list. On a non-empty success it stores the channel's type in
     * result.msg before handing the result to the view; otherwise the view stays empty.
     */
    public void recommendLayer1(final BaseView view, final ChannelBean bean) {
        mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1,
                new TaskStatusListener<AsyncResult<TsouBean>>() {
                    @Override
                    public void onResult(ResultType status, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
                        if (status == ResultType.SUCCESS && result.list.size() != 0) {
                            result.msg = bean.getType();
                            view.setDataSource(result);
                        }
                    }

                });
    }

    @SuppressWarnings("deprecation")
    public View typeMetro(List<ChannelBean> list) {
        // The view is fetched before its data is set, then forced to fill its parent in both
        // directions.
        BaseView view = new MetroView(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
        result.list = BaseView.sArray(list);

        View v = view.getView();
        view.setDataSource(result);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        return v;
    }

    /**
     * Plain GridView using only GRID_COLUMN, without the sizing, spacing or background settings
     * that typeGrid applies.
     */
    public View typeSimpleGridView(List<ChannelBean> list) {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(TsouConfig.GRID_COLUMN);
        HomeGridAdapter adapter = new HomeGridAdapter(mContext, list);
        gridView.setAdapter(adapter);
        return gridView;
    }

    /**
     * Inflates a layout holding two grids and shows one of them. All settings come from the GRID_*
     * statics that initView prepares for each section.
     */
    public View typeGrid(List<ChannelBean> list) {
        View view = View.inflate(mContext, R.layout.user_define_grid, null);
        if (TsouConfig.GRID_HAS_HEADER_TITLE) {
            TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            tvHeader.setVisibility(View.VISIBLE);
            if (TsouConfig.GRID_HEADER_TITLE == null) {
                // The fallback title is written into the static config, so it remains for later
                // reads unless initView resets it.
                TsouConfig.GRID_HEADER_TITLE = AppShareData.channelList.get(TsouConfig.GRID_DATA_START).getTitle();
            }
            tvHeader.setText(TsouConfig.GRID_HEADER_TITLE);
        }

        boolean useNormalGrid = true;
        // GRID listed in USER_TYPE_NEED_TO_SCROLL selects gv_in_scroll; otherwise gv_normal is
        // used. The unused grid is hidden.
        for (HomePart part : TsouConfig.USER_TYPE_NEED_TO_SCROLL) {
            if (HomePart.GRID == part) {
                useNormalGrid = false;
                break;
            }
        }
        MyGridView gridView = null;
        if (useNormalGrid) {
            gridView = (MyGridView) view.findViewById(R.id.gv_normal);
            view.findViewById(R.id.gv_in_scroll).setVisibility(View.GONE);
        } else {
            gridView = (MyGridView) view.findViewById(R.id.gv_in_scroll);
            view.findViewById(R.id.gv_normal).setVisibility(View.GONE);
        }
        gridView.setVisibility(View.VISIBLE);

        // The height follows the width times GRID_TOTAL_SCALE, plus vertical padding. A zero width
        // is replaced by the screen width minus horizontal padding: 720 minus 10 and 10 gives 700,
        // and scale 0.5 with 5 and 5 vertical padding gives 350 + 10 = 360.
        if (TsouConfig.GRID_TOTAL_SCALE != -1) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            if (params != null) {
                if (params.width == 0) {
                    params.width = StaticConstant.sWidth - gridView.getPaddingLeft() - gridView.getPaddingRight();
                }
                params.height = ((int) (params.width * TsouConfig.GRID_TOTAL_SCALE)) + gridView.getPaddingTop()
                        + gridView.getPaddingBottom();
            }
        }
        if (TsouRescourse.drawable.GRID_VIEW_BG != -1) {
            gridView.setBackgroundResource(TsouRescourse.drawable.GRID_VIEW_BG);
        }
        // Per-section spacing is applied only in multi-grid mode; a single grid keeps the spacing
        // from its layout.
        if (TsouConfig.MULTI_GRID) {
            if (TsouConfig.GRID_HORIZONTAL_SPACING_TEMP != Integer.MIN_VALUE) {
                gridView.setHorizontalSpacing(DimensionUtility.dip2px(mContext,
                        TsouConfig.GRID_HORIZONTAL_SPACING_TEMP));
            }
            if (TsouConfig.GRID_VERTICAL_SPACING_TEMP != Integer.MIN_VALUE) {
                gridView.setVerticalSpacing(DimensionUtility.dip2px(mContext, TsouConfig.GRID_VERTICAL_SPACING_TEMP));
            }
        }

        gridView.setSelector(new BitmapDrawable());// 去掉点击GridView item的背景色

        gridView.setNumColumns(TsouConfig.GRID_COLUMN);
        HomeGridAdapter adapter = new HomeGridAdapter(mContext, list);
        // The adapter receives the section index and runs calc on the grid with the item count
        // before it is attached.
        adapter.setPos(AppShareData.currentGridPos);
        adapter.calc(gridView, list.size());
        gridView.setAdapter(adapter);

        return view;
    }

    /**
     * SINGLE_RECOMMEND_POS selects either a top-level channel {i} or son j of channel i {i, j},
     * and only indices below the list sizes are used. Any other case leaves channel null and
     * returns null, which type() turns into a placeholder. An empty array throws at recoArray[0],
     * and type() turns that into its error text.
     */
    public View typeRecommendSingle() throws Exception {
        View child = null;
        final BaseView view = TsouConfig.VIEW_SINGLE_RECOMMEND.getConstructor(Context.class).newInstance(mContext);
        ChannelBean channel = null; // 要获取的频道
        int[] recoArray = TsouConfig.SINGLE_RECOMMEND_POS;
        if (recoArray != null) {
            int i = recoArray[0];
            int size = mChannelList.size();
            if (recoArray.length == 1 && i < size) {
                channel = mChannelList.get(i);
            } else if (recoArray.length == 2) {
                int j = recoArray[1];
                if (recoArray.length == 2 && i < size && j < mChannelList.get(i).getSon().size()) {
                    channel = mChannelList.get(i).getSon().get(j);
                }
            }
        }

        if (channel != null) {
            final ChannelBean bean = channel;
            mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1,
                    new TaskStatusListener<AsyncResult<TsouBean>>() {
                        @Override
                        public void onResult(ResultType status, AsyncResult<TsouBean> result, LoadedFrom loadedFrom) {
                            if (status == ResultType.SUCCESS && result.list.size() != 0) {
                                // The first loaded item becomes result.t, takes the channel's type
                                // and is also set as the view's tag.
                                result.t = result.list.get(0);
                                result.t.setType(bean.getType());
                                view.setDataSource(result);
                                view.getView().setTag(result.t);
                            }
                        }
                    });
            child = view.getView();
        }

        return child;
    }

    @SuppressWarnings("deprecation")
    public View typeAD() throws Exception {
        final ADLayout adLayout = TsouConfig.VIEW_AD_LAYOUT.getConstructor(Context.class).newInstance(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.height = StaticConstant.sWidth / 2;
        adLayout.setLayoutParams(params);
        mCommonAsyncTask.taskInitAD(adLayout, null, new TaskStatusListener<AsyncResult<ADBean>>() {
            @Override
            public void onResult(ResultType status, AsyncResult<ADBean> result, LoadedFrom loadedFrom) {
                if (status == ResultType.SUCCESS) {
                    // Display options are applied only after a successful load. AD_COMPATIBLE
                    // gates the title, point, navigator and point-position settings, while auto
                    // scroll is controlled separately.
                    if (TsouConfig.AD_COMPATIBLE) {
                        if (!TsouConfig.AD_HAS_TITLE) {
                            adLayout.hideTitle();
                        }
                        if (!TsouConfig.AD_HAS_POINTS) {
                            adLayout.hidePoint();
                        }
                        if (TsouConfig.AD_NAV_ABLE) {
                            adLayout.openNavigator();
                        }
                        // Changes gravity on the point layout's existing params object; the cast
                        // requires that layout to sit in a FrameLayout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getADPointLayout()
                                .getLayoutParams();
                        params.gravity = TsouConfig.AD_POINTS_POSITION;
                    }
                    if (TsouConfig.AD_AUTO_SCROLL) {
                        adLayout.openAutoScroll();
                    }
                }
            }
        });
        return adLayout;
    }

}
