/*
 * Builds a configurable list screen whose adapter, header views, search box, category buttons and
 * checkout footer are all chosen from the type, type id, channel id and extra carried by the
 * launching Intent. setIntent stores and normalizes those arguments, initView builds the view tree
 * and calls setAdapter and then getData, and each loaded page comes back through setDataSource and
 * onDataAttached, which swaps the progress view for the list and hands the items to the adapter.
 * mType and mExtra are shared state that the search box and the needs radio buttons rewrite; the
 * mOrignal fields keep the opening values for click routing. Shopping, address, order and
 * order-detail types add a flow: cart, then address choice, then order creation, plus payment or
 * receipt confirmation from an order's details.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

public class TsouListView extends BaseView implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Log tag used when a click position falls outside the item range.
     */
    private String TAG;
    private XListView mXListView;
    private EditText mSearchView;
    private View mNeedsView;
    /**
     * Adapter built reflectively in setAdapter; getData reads its page index, so clearing it
     * before getData restarts loading from its first page.
     */
    private TsouAdapter mBaseAdapter;
    private ADLayout mADLayout;
    private ViewSwitcher mViewSwitcher;
    private ProgressBar mProgressBar;
    private TextView mHelpView;

    // content argument
    public String preChid;
    /**
     * Current request type; starts from the Intent, but doSearch sets it to the search type and
     * the needs radio buttons set it back to needs, so code that must know the opening type reads
     * mOrignalType.
     */
    private String mType;
    private String mTypeID;
    private String mChid;
    /**
     * Extra request argument; after a search it holds "keyword||originalType", which setAdapter
     * splits on the double bar.
     */
    private String mExtra;
    /**
     * Set only for order-detail lists, from the "ExtraContentBean" extra; both the order header
     * and the pay button read it, so those paths need it to be present.
     */
    private OrderBean orderBean;
    /**
     * Written by the background address lookup in initOrderDetialHeader and read only in its
     * onPostExecute after a successful parse.
     */
    private AddressBean addressBean;

    /**
     * Snapshots of the Intent values taken in setIntent after nulls become ""; setAdapter can
     * still replace mOrignalType from a search extra or from AppShareData.currentType.
     */
    private String mOrignalType;
    private String mOrignalTypeID;
    private String mOrignalChid;
    private String mOrignalExtra;

    // title argument
    private boolean mHasRight;
    private String mTitle;

    // shopping footer
    private RelativeLayout rlFooter;
    private TextView tvTotal;
    private Button btnOrder;

    // order details
    private TextView mTvOrderNum;
    private TextView mTvOrderTime;
    private TextView mTvTotalCost;
    private TextView mTvNum;
    private TextView mTvPayStatus;
    private TextView mTvPayAccount;
    private TextView mTvOrderStatus;
    private TextView mTvPayTime;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvPostcode;
    private TextView mTvAddress;

    /**
     * Holds the raw "Extra" string; for company-product lists it becomes the text of a header row
     * after HTML tags are stripped.
     */
    private String companyProTitle;
    private ImageView columenlistop;
    private ToastShow mToastShow;

    /**
     * Kept only by the Intent constructor; initView reads it for the embedded-activity case and
     * for the search flag.
     */
    private Intent mIntent;

    /**
     * Leaves the content arguments unset; setIntent has to run before initView for the type checks
     * to work.
     */
    public TsouListView(Context context) {
        super(context);
        mToastShow = ToastShow.getInstance(context);
    }

    /**
     * setIntent runs first so every content field is filled before any view is built.
     */
    public TsouListView(Context context, Intent intent) {
        super(context);
        setIntent(intent);
        mIntent = intent;
        mToastShow = ToastShow.getInstance(context);
    }

    /**
     * Drops the loaded items and reloads from the adapter's restarted page index without reloading
     * ads; used by reflushListener when cart or address rows change.
     */
    public void flushData() {
        mBaseAdapter.clear();
        getData(false);
    }

    public ADLayout getADLayout() {
        return mADLayout;
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    /**
     * Text type with id 1100 embeds the activity named by the Intent, keyed by its title and with
     * its title bar turned off, and builds no list or adapter; every other type builds the list
     * below and starts the first load.
     */
    @Override
    protected void initView() {
        if (TypeConstant.TXT.equals(mType) && TypeConstant.ID_1100.equals(mTypeID)) {
            mContainer = getLocalActivityManager().startActivity(mIntent.getStringExtra("ExtraTitle"),
                    mIntent.putExtra("ExtraTitleBarAble", false)).getDecorView();
        } else {
            mContainer = inflate(R.layout.list_activity, null);

            // 设置不同视图不同背景
            int resid = mContext.getResources().getIdentifier("bg_inbody_" + mType + "_" + mTypeID, "drawable",
                    mContext.getPackageName());
            if (resid != 0) {
                mContainer.setBackgroundResource(resid);
            }
            mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mHelpView = (TextView) findViewById(R.id.listHelpText);
            columenlistop = (ImageView) mContainer.findViewById(R.id.listtopimg);
            // The top image is shown only when the configured app id is "797" and the list is the
            // menu type with id 1.
            if (TsouConfig.APP_CID.equals("797") && TypeConstant.MENU.equals(mType) && TypeConstant.ID_1.equals(mTypeID)) {
                columenlistop.setVisibility(View.VISIBLE);
            }
            mXListView = (XListView) findViewById(R.id.xListView);
            mXListView.setXListViewListener(this);
            /* 设置下拉刷新 支持上拉 */
            if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS, TypeConstant.ORDER,
                    TypeConstant.ORDERDETIAL)) {
                mXListView.setPullLoadEnable(false);
            } else {
                mXListView.setPullLoadEnable(true);
            }

            // 设置购物车footer
            if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
                rlFooter = (RelativeLayout) findViewById(R.id.shopping_footer);
                rlFooter.setVisibility(VISIBLE);
                tvTotal = (TextView) findViewById(R.id.tvTotal);
                btnOrder = (Button) findViewById(R.id.btnOrder);
                btnOrder.setOnClickListener(this);
            }

            // Decorative image header added only for types listed in the configuration.
            if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_HEADER_TYPE_ARRAY)) {
                ImageView iv = new ImageView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(lp);
                iv.setImageResource(TsouRescourse.drawable.LIST_VIEW_HEAD_BG);
                mXListView.addHeaderView(iv);
            }

            // 是否显示分割线
            if (!TsouConfig.LISTVIEW_HAS_DIVIDER) {
                mXListView.setDivider(null);
            }

            // 设置listview分割线
            if (TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY != null && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY != null) {
                final int length = TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY.length;
                for (int i = 0; i < length; i++) {
                    if (HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY[i])) {
                        if (TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY.length > i
                                && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i] != null) {
                            if (HelpClass.isEqual(mTypeID, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i])) {
                                mXListView.setDivider(
                                        mContext.getResources().getDrawable(R.drawable.line_a));
                            }
                        } else {
                            mXListView.setDivider(
                                    mContext.getResources().getDrawable(R.drawable.line_a));
                        }
                    }
                }
            } else if (HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY)) {
                mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
            }

            // Company-product lists show the Intent's extra text as a header row, with markup
            // removed through Html.fromHtml.
            if (HelpClass.isEqual(mType, TypeConstant.COMPANYPRO)) {
                TextView tvHeader = new TextView(mContext);
                // 设置默认文本框样式
                tvHeader.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                System.out.println("companyProTitle--->" + companyProTitle);
                tvHeader.setTextColor(Color.BLACK);
                tvHeader.setText(Html.fromHtml(companyProTitle).toString());

                mXListView.addHeaderView(tvHeader);
            }

            // find need add search
            boolean addSearch = false;
            if (TypeConstant.SEARCH.equals(mType)) {
                addSearch = mIntent.getBooleanExtra("DATA", true);
            } else if (TypeConstant.NEWS.equals(mType)) {
                if (HelpClass.isEqual(mTypeID, "100", "8")) {
                    addSearch = true;
                }
            } else if (TypeConstant.NEEDS.equals(mType)) {
                if (HelpClass.isEqual(mTypeID, "8")) {
                    addSearch = true;
                }
            } else if (TypeConstant.COMPANY.equals(mType)) {
                if (HelpClass.isEqual(mTypeID, "8")) {
                    addSearch = true;
                }
            }

            String[] searchTypeArray = TsouConfig.SEARCH_TYPE_ARRAY;
            String[][] searchTypeIdArray = TsouConfig.SEARCH_TYPEID_ARRAY;

            // Same parallel-array rule as the dividers: when no id list exists at index i, every
            // type id of that type gets the search box.
            if (searchTypeArray != null) {
                final int length = searchTypeArray.length;
                for (int i = 0; i < length; i++) {
                    // 如果发现mType,那么再找mTypeID
                    if (HelpClass.isEqual(mType, searchTypeArray[i])) {
                        if (searchTypeIdArray != null && searchTypeIdArray.length > i) {
                            if (HelpClass.isEqual(mTypeID, searchTypeIdArray[i])) {
                                addSearch = true;
                            }
                        } else {
                            // 如果没上面，那么全都添加
                            addSearch = true;
                        }
                    }
                }
            }

            // add unfix search to list head
            if (addSearch) {
                ((ViewGroup) mXListView.getParent()).addView(initSearchView(), 0);
            }

            // add unfix part of category to list head
            if (TypeConstant.NEEDS.equals(mType) && !TsouConfig.NEEDS_SEPARATE) {
                initNeedsView();
                ((ViewGroup) mXListView.getParent()).addView(mNeedsView, 0);
            }

            // add order detials header
            if (TypeConstant.ORDERDETIAL.equals(mType)) {
                View view = initOrderDetialHeader();
                mXListView.addHeaderView(view);
            }

            // add ad layout
            int resId = mContext.getResources().getIdentifier("ad_gallery_" + mType + "_" + mTypeID, "layout",
                    mContext.getPackageName());
            mADLayout = new ADLayout(mContext, resId);
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            // Custom page indicator drawables are applied only when both the selected and the
            // unselected one exist.
            int selected = mContext.getResources().getIdentifier("bg_roll2_" + mType + "_" + mTypeID, "drawable",
                    mContext.getPackageName());
            int unselected = mContext.getResources().getIdentifier("bg_roll_" + mType + "_" + mTypeID, "drawable",
                    mContext.getPackageName());
            if (selected != 0 && unselected != 0) {
                mADLayout.setSelectRescource(selected, unselected);
            }
            mADLayout.setLayoutParams(p);
            mADLayout.setVisibility(GONE);
            mXListView.addHeaderView(mADLayout);

            // A failure to build the adapter is printed and swallowed, so the list stays without
            // an adapter.
            try {
                setAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // First load, the only one that requests ads.
            getData(true);
        }
    }

    /**
     * Fills the order fields at once from orderBean, then fetches the delivery address by
     * orderBean.getAddr() on a background task; the name, phone, postcode and address fields are
     * set only if that fetch returns 1.
     */
    private View initOrderDetialHeader() {

        View headerBlock = LayoutInflater.from(getContext()).inflate(R.layout.block_product_order_details_header, null);

        mTvOrderNum = (TextView) headerBlock.findViewById(R.id.orderNum);
        mTvOrderTime = (TextView) headerBlock.findViewById(R.id.orderTime);
        mTvTotalCost = (TextView) headerBlock.findViewById(R.id.totalCost);
        mTvNum = (TextView) headerBlock.findViewById(R.id.num);
        mTvPayStatus = (TextView) headerBlock.findViewById(R.id.payStatus);
        mTvPayAccount = (TextView) headerBlock.findViewById(R.id.payAccount);
        mTvOrderStatus = (TextView) headerBlock.findViewById(R.id.orderStatus);
        mTvPayTime = (TextView) headerBlock.findViewById(R.id.payTime);
        mTvName = (TextView) headerBlock.findViewById(R.id.name);
        mTvPhone = (TextView) headerBlock.findViewById(R.id.phone);
        mTvPostcode = (TextView) headerBlock.findViewById(R.id.postcode);
        mTvAddress = (TextView) headerBlock.findViewById(R.id.address);

        mTvOrderNum.setText(orderBean.getOrdernum());
        mTvOrderTime.setText(orderBean.getRegtime());
        mTvTotalCost.setText(orderBean.getPrice());
        mTvNum.setText(orderBean.getNum());
        mTvPayStatus.setText(orderBean.getPayStatusString());
        mTvOrderStatus.setText(orderBean.getSendStatusString());
        mTvPayAccount.setText(orderBean.getPayInfo());
        mTvPayTime.setText(orderBean.getPayTime());

        new AsyncTask<String, Void, Integer>() {
            @SuppressLint("NewApi")
            @Override
            protected Integer doInBackground(String... params) {
                // Relative request path built from the address id; Protocol resolves and fetches
                // it.
                String httpUrl = "Address_Json?id=" + params[0];// 地址编号

                Type type = new TypeToken<AddressBean>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
                    // A null reply, an empty string, "[]" and any exception all return 0, which
                    // leaves the recipient fields as the layout has them.
                    if (JSONString == null) {
                        return 0;
                    }
                    if (JSONString.isEmpty() || JSONString.equals("[]")) {
                        if (JSONString.equals("[]")) {
                            return 0;
                        } else {
                            return 0;
                        }

                    }
                    // Assigned on the background thread; onPostExecute runs after doInBackground
                    // on the UI thread, so the value is complete when it is read.
                    addressBean = gson.fromJson(JSONString, type);
                    return 1;

                } catch (Exception e) {
                    return 0;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 1) {
                    mTvName.setText(addressBean.getRealname());
                    mTvPhone.setText(addressBean.getTel());
                    mTvPostcode.setText(addressBean.getPostcode());
                    mTvAddress.setText(addressBean.getAddress());
                }
            }
        }.execute(orderBean.getAddr());
        return headerBlock;
    }

    /**
     * Expects the layout root to be a RadioGroup. Each RadioButton gets its child index as id, so
     * doSearch's check(-1) clears all of them, and each button's tag must hold the category string
     * sent as mExtra.
     */
    private void initNeedsView() {
        mNeedsView = View.inflate(mContext, R.layout.list_needs_part, null);
        RadioGroup rg = (RadioGroup) mNeedsView;
        for (int i = 0; i < rg.getChildCount(); i++) {
            View v = rg.getChildAt(i);
            if (v instanceof RadioButton) {
                RadioButton rb = (RadioButton) v;
                rb.setId(i);
                rb.setTextColor(mContext.getResources().getColorStateList(R.color.needs_radio_button_color));
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ignores the unchecked half of a switch, so one category change triggers
                        // one reload.
                        if (isChecked) {
                            mType = TypeConstant.NEEDS;
                            mExtra = buttonView.getTag().toString();
                            if (mBaseAdapter instanceof NeedsAdapter) {
                                ((NeedsAdapter) mBaseAdapter).setNeedsType(mExtra);
                            }
                            // Resets paging and any typed keyword before loading the newly chosen
                            // category.
                            if (mBaseAdapter != null) {
                                mBaseAdapter.clear();
                                if (mSearchView != null)
                                    mSearchView.setText("");

                                getData(false);
                            }
                        }
                    }
                });
                if (i == 0) {
                    rb.setChecked(true);
                }
            }
        }
    }

    /**
     * Stretches the search field to the screen width minus its margins and keeps the layout's
     * height-to-width ratio; the layout must give it a LinearLayout parent and a fixed positive
     * width. Example: 300x40 with margins 10 and 10 on a 720-wide screen gives width 700 and
     * height (int)(700 * 40/300) = 93.
     */
    private View initSearchView() {
        View view = View.inflate(mContext, R.layout.list_search_part, null);
        mSearchView = (EditText) view.findViewById(R.id.search_EditText);

        // set view size
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchView.getLayoutParams();
        int marginLeft = params.leftMargin;
        int marginRight = params.rightMargin;
        float scale = ((float) params.height) / params.width;
        params.width = StaticConstant.sWidth - marginLeft - marginRight;
        params.height = (int) (params.width * scale);

        // set listener
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or on Enter key-up; event is null for IME
                // actions, hence the null check. Returning true consumes every editor action,
                // including ones that do not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_UP
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String str = "";
                    if (v != null) {
                        str = v.getText().toString().trim();
                    }
                    doSearch(str);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Clears the category selection, stores the keyword joined with the opening type, switches
     * mType to search and reloads from the first page. Example: keyword "abc" typed in a list
     * opened as type T gives mExtra "abc||T"; an empty keyword still searches.
     */
    private void doSearch(String str) {
        if (mNeedsView != null) {
            ((RadioGroup) mNeedsView).check(-1);// 恢复radioButton选中状态
        }
        mExtra = str + "||" + mOrignalType;
        mBaseAdapter.clear();
        mType = TypeConstant.SEARCH;
        getData(false);
    }

    /**
     * SUCCESS with items flips the ViewSwitcher off its first child once, updates the footer and
     * refreshes the adapter; SUCCESS with a null or empty list only clears isLoadData. EMPTY shows
     * the empty text and ends paging, FAILED and ERROR show a tappable retry text, and both hide
     * the cart footer.
     */
    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
        if (result.type == AsyncResult.ResultType.SUCCESS) {
            if (result.list != null && result.list.size() > 0) {

                if (mViewSwitcher.getDisplayedChild() == 0) {
                    mViewSwitcher.showNext();
                }

                if (TypeConstant.SHOPPING.equals(mType)) {
                    rlFooter.setVisibility(VISIBLE);
                    setTotalMoneyText(result.list);
                } else if (TypeConstant.ADDRESS.equals(mType)) {
                    rlFooter.setVisibility(VISIBLE);
                    tvTotal.setText("选择完地址后点击下定单");
                }

                // filter needs type
                if (HelpClass.isEqual(mOrignalType, TypeConstant.NEEDS) && TsouConfig.NEEDS_SEPARATE) {
                    List data = new ArrayList<TsouBean>();
                    for (TsouBean bean : result.list) {
                        if (HelpClass.isEqual(((NeedsBean) bean).getType(), mTypeID))
                            data.add(bean);
                    }
                    if (data.size() == 0) {
                        mProgressBar.setVisibility(GONE);
                        mHelpView.setText(R.string.data_load_empty);
                        mHelpView.setOnClickListener(null);
                        mXListView.stopLoadMoreEnd();
                        if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
                            rlFooter.setVisibility(GONE);
                        }
                        isLoadData = false;
                        return;
                    } else {
                        result.list = data;
                    }
                }
                // Passes the page to the adapter and ends the footer's loading state, leaving
                // paging open.
                mBaseAdapter.refresh(result.list);
                mXListView.stopLoadMore();
            }
        } else if (result.type == AsyncResult.ResultType.EMPTY) {
            mProgressBar.setVisibility(GONE);
            mHelpView.setText(R.string.data_load_empty);
            mHelpView.setOnClickListener(null);
            mXListView.stopLoadMoreEnd();
            if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
                rlFooter.setVisibility(GONE);
            }
        } else if (result.type == AsyncResult.ResultType.FAILED || result.type == AsyncResult.ResultType.ERROR) {
            mProgressBar.setVisibility(GONE);
            mHelpView.setText(R.string.data_load_try);
            mHelpView.setOnClickListener(this);
            mXListView.stopLoadMore();
            if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
                rlFooter.setVisibility(GONE);
            }
        }
        isLoadData = false;
    }

    /**
     * Set when a request starts and cleared when its result is handled, including the
     * filtered-empty return; only onLoadMore checks it.
     */
    private boolean isLoadData = false;

    /**
     * initAD is true only for the first load from initView; ads are skipped for search, comment,
     * share and checkout types. Menu lists fetch the channel list for mChid without paging; every
     * other type calls taskGetList with the adapter's page index.
     */
    private void getData(boolean initAD) {
        isLoadData = true;

        if (initAD && HelpClass.isNotEquals(mType, TypeConstant.SEARCH, TypeConstant.COMMENT, TypeConstant.SHARE,
                TypeConstant.SHOPPING, TypeConstant.ORDER, TypeConstant.ADDRESS, TypeConstant.ORDERDETIAL)) {
            mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
        }

        if (mType.equals(TypeConstant.MENU)) {
            mCommonAsyncTask.taskInitChannel(ServersPort.getInstance().Channel_List(mChid),
                    new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
                @Override
                public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
                        Async.LoadedFrom loadedFrom) {
                    setDataSource(result);
                }
            });
        } else {
            // For app id "77" this replaces mExtra on every load, including a keyword set by
            // doSearch.
            if (TsouConfig.APP_CID.equals("77")) {
                mExtra = preChid;
            }
            mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, mBaseAdapter.getPageIndex(),
                    new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
                        @Override
                        public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result,
                                Async.LoadedFrom loadedFrom) {
                            setDataSource(result);
                        }
                    });
        }
    }

    /**
     * Maps mType to an adapter class from TsouConfig and builds it through its single Context
     * constructor. A type with no match leaves mBaseAdapter unchanged, which is null on the first
     * call. ListColumnAdapter is sized against the list view before use.
     */
    private void setAdapter() throws Exception {
        Class<? extends TsouAdapter> clazz = null;

        if (TypeConstant.NEWS.equals(mType)) {
            clazz = TsouConfig.ADAPTER_NEWS;
        } else if (TypeConstant.SEARCH.equals(mType)) {
            // The regex "[|][|]" matches a literal "||". Example: "abc||T" makes mType and
            // mOrignalType T, the recursive call picks T's adapter, and mType goes back to search;
            // "||T" still splits into two parts.
            String[] extras = mExtra.split("[|][|]");
            if (extras.length > 1) {// searchAdapter需要根据校验标示重新设置
                mType = mOrignalType = extras[1];
                setAdapter();
                mType = TypeConstant.SEARCH;
            } else {
                clazz = TsouConfig.ADAPTER_SEARCH;
            }
        } else if (TypeConstant.SHOW.equals(mType)) {
            clazz = TsouConfig.ADAPTER_SHOW;
        } else if (TypeConstant.BLOG.equals(mType)) {
            clazz = TsouConfig.ADAPTER_BLOG;
        } else if (TypeConstant.COMPANY.equals(mType)) {
            clazz = TsouConfig.ADAPTER_COMPANY;
        } else if (TypeConstant.IMAGE.equals(mType)) {
            clazz = TsouConfig.ADAPTER_IMAGE;
        } else if (TypeConstant.GROUP.equals(mType)) {
            clazz = TsouConfig.ADAPTER_GROUP;
        } else if (TypeConstant.PRODUCT.equals(mType) || TypeConstant.COMPANYPRO.equals(mType)) {
            clazz = TsouConfig.ADAPTER_PRODUCT;
        } else if (TypeConstant.COMMENT.equals(mType)) {
            clazz = TsouConfig.ADAPTER_COMMENT;
        } else if (TypeConstant.SHARE.equals(mType)) {
            clazz = TsouConfig.ADAPTER_SHARE;
        } else if (TypeConstant.NEEDS.equals(mType)) {
            clazz = TsouConfig.ADAPTER_NEEDS;
        } else if (TypeConstant.SHOPPING.equals(mType)) {
            clazz = TsouConfig.ADAPTER_SHOPPING;
        } else if (TypeConstant.ORDER.equals(mType)) {
            clazz = TsouConfig.ADAPTER_ORDER;
        } else if (TypeConstant.ADDRESS.equals(mType)) {
            clazz = TsouConfig.ADAPTER_ADDRESS;
        } else if (TypeConstant.ORDERDETIAL.equals(mType)) {
            clazz = TsouConfig.ADAPTER_ORDERDETIAL;
        } else if (TypeConstant.TXT.equals(mType)) {
            if (TypeConstant.ID_TOP.equals(mTypeID)) {
                clazz = TsouConfig.ADAPTER_TXT_TOP;
            } else if (TypeConstant.ID_2.equals(mTypeID)) {
                clazz = TsouConfig.ADAPTER_TXT_NEW;
            } else if (TypeConstant.ID_HOT.equals(mTypeID)) {
                clazz = TsouConfig.ADAPTER_TXT_HOT;
            }
        } else if (TypeConstant.MENU.equals(mType)) {
            if (HelpClass.isEmpty(mTypeID)) {
                clazz = TsouConfig.ADAPTER_VERTICAL;
            } else {
                clazz = TsouConfig.ADAPTER_LISTCOLUMN;
            }
            mXListView.setPullLoadEnable(false);
        } else if (HelpClass.isEmpty(mType)) {
            clazz = HomeListAdapter.class;
        }

        if (clazz != null) {
            mBaseAdapter = clazz.getConstructor(Context.class).newInstance(mContext);
            if (mBaseAdapter instanceof ListColumnAdapter)
                ((ListColumnAdapter) mBaseAdapter).calc(mXListView);
        }

        // Search results take the opening type so rows render in that type's layout.
        if (mBaseAdapter != null) {
            if (mType == TypeConstant.SEARCH && !HelpClass.isEmpty(mOrignalType)) {// if type is search,set origial
                                                                                   // type
                mBaseAdapter.setType(mOrignalType, mTypeID);
            } else {
                mBaseAdapter.setType(mType, mTypeID);
            }

            // some view need set listener
            if (mBaseAdapter instanceof NeedsAdapter) {
                ((NeedsAdapter) mBaseAdapter).setNeedsType("1");
            } else if (mBaseAdapter instanceof ShoppingAdapter) {
                ((ShoppingAdapter) mBaseAdapter).setReflushListener(reflushListener);
                if (TypeConstant.ORDERDETIAL.equals(mType))
                    ((ShoppingAdapter) mBaseAdapter).enableEdit(false);
            } else if (mBaseAdapter instanceof AddressAdapter) {
                ((AddressAdapter) mBaseAdapter).setReflushListener(reflushListener);
            }

            // Adapters that do not want clicks get no click listeners and a selector drawable
            // instead.
            if (mBaseAdapter.isNeedOnItemClick()) {
                mXListView.setOnItemClickListener(this);
                mXListView.setOnItemLongClickListener(this);
            } else {
                mXListView.setSelector(R.drawable.acquiescein);
            }
            mXListView.setAdapter(mBaseAdapter);
        }
        // During a main-screen search the opening type is taken from shared state; onDestroy
        // resets those flags.
        if (TsouConfig.SEARCH_ALL && AppShareData.isMainSearch && AppShareData.currentType != null) {
            mOrignalType = AppShareData.currentType;
        }
    }

    /**
     * Reads the launch arguments, turns null strings into "" and copies them into the mOrignal
     * fields; companyProTitle keeps the raw Extra value, which can be null.
     */
    @Override
    public void setIntent(Intent intent) {
        mType = intent.getStringExtra("ExtraType");
        mTypeID = intent.getStringExtra("ExtraTypeID");
        mChid = intent.getStringExtra("ExtraChid");
        companyProTitle = mExtra = intent.getStringExtra("Extra");
        mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
        mTitle = intent.getStringExtra("ExtraTitle");

        mType = mType == null ? "" : mType;
        mOrignalType = mType;

        mTypeID = mTypeID == null ? "" : mTypeID;
        mOrignalTypeID = mTypeID;

        mChid = mChid == null ? "" : mChid;
        mOrignalChid = mChid;

        mExtra = mExtra == null ? "" : mExtra;
        mOrignalExtra = mExtra;

        if (TypeConstant.ORDERDETIAL.equals(mType))
            orderBean = (OrderBean) intent.getSerializableExtra("ExtraContentBean");

        if (TsouConfig.APP_CID.equals("77")) {
            preChid = intent.getStringExtra("DATA");
        }

    }

    /**
     * Shows the right title button only when the Intent asked for it; it starts with a publish
     * label, which cart, address and order-detail lists replace, and its clicks go to onClick.
     */
    @Override
    public void setMainRightView(Button btn) {
        super.setMainRightView(btn);
        if (mHasRight) {
            mMainRightView.setVisibility(VISIBLE);
            mMainRightView.setText("发布");
            mMainRightView.setOnClickListener(this);
            if (TypeConstant.SHOPPING.equals(mType)) {
                mMainRightView.setText("订单");
            } else if (TypeConstant.ADDRESS.equals(mType)) {
                mMainRightView.setText("新地址");
            } else if (TypeConstant.ORDERDETIAL.equals(mType)) {
                mMainRightView.setText("付款");
            }
        }
    }

    /**
     * Dispatches by view id: the right title button acts per type, the help text retries a failed
     * load, and the footer button moves the checkout along.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_right_btn) {
            // Blog uses request code 100 and needs uses 1; onActivityResult reloads whatever the
            // code.
            if (TypeConstant.BLOG.equals(mType)) {
                Intent intent = new Intent(mContext, EditBBSReport.class);
                intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
                intent.putExtra("ExtraChid", mChid);
                startActivityForResult(intent, 100);
            } else if (TypeConstant.NEEDS.equals(mType)) {

                Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
                String title;

                // Separate needs screens put their own title after the publish prefix; the
                // combined screen uses one fixed title.
                if (TsouConfig.NEEDS_SEPARATE) {
                    title = "发布" + mTitle;
                } else {
                    title = "发布供求";
                }
                intent.putExtra("ExtraTitle", title);
                intent.putExtra("ExtraType", mType);
                intent.putExtra("ExtraTypeID", mTypeID);
                intent.putExtra("ExtraChid", mChid);
                startActivityForResult(intent, 1);

            } else if (TypeConstant.SHOPPING.equals(mType)) {// 查看订单
                Intent intent = new Skip(getContext()).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0, "",
                        getContext().getString(R.string.order));
                startActivity(intent);

            } else if (TypeConstant.ADDRESS.equals(mType)) {// 新建地址
                Intent intent = new Intent(mContext, TsouAddressActivity.class);
                intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
                intent.putExtra("ExtraHasRight", true);
                startActivityForResult(intent, 1);
            } else if (TypeConstant.ORDERDETIAL.equals(mType)) {// 付款
                if (orderBean.getSendStatus().equals("0")) {

                    String url = NetworkConstant.sPortServe() + "Alipay_Send?str=" + orderBean.getOrdernum();
                    AppShareData.contentSign = TypeConstant.TXT;
                    Intent intent = new Intent(mContext, WebViewShow.class);
                    intent.putExtra("ExtraWebUrl", url);
                    intent.putExtra("ExtraTitle", "支付宝");
                    mContext.startActivity(intent);
                } else {

                    new AsyncTask<String, Void, Integer>() {
                        @SuppressLint("NewApi")
                        @Override
                        protected Integer doInBackground(String... params) {
                            String httpUrl = ServersPort.getInstance().Order_Status(params[0]);// 订单编号

                            try {
                                String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
                                if (JSONString == null) {
                                    return -1;
                                }
                                if (JSONString.isEmpty() || JSONString.equals("[]")) {
                                    return -1;
                                } else if (JSONString.equals("1")) {
                                    return 1;
                                } else {
                                    return -1;
                                }

                            } catch (AppException e) {
                                e.printStackTrace();
                                return -1;
                            }
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            if (result == 1) {
                                mToastShow.show("确认收货成功");
                            } else {
                                mToastShow.show("确认收货失败");
                            }
                        }
                    }.execute(orderBean.getId());
                }
            }
        } else if (v.getId() == R.id.listHelpText) {// 数据加载失败重新请求数据
            mHelpView.setText(R.string.data_loading);
            mProgressBar.setVisibility(VISIBLE);
            getData(false);
            mHelpView.setOnClickListener(null);
        } else if (v.getId() == R.id.btnOrder) {
            if (TypeConstant.SHOPPING.equals(mType)) {
                if (mBaseAdapter.getCount() <= 0) {
                    mToastShow.show("购物车为空");
                } else {

                    Intent intent = new Skip(mContext).getListIntent(TypeConstant.ADDRESS, TypeConstant.ID_0, "",
                            mContext.getString(R.string.address)).putExtra("ExtraHasRight", true);
                    startActivityForResult(intent, 0);
                }

            } else if (TypeConstant.ADDRESS.equals(mType)) {
                // updata add choosed address
                String addressId = ((AddressAdapter) mBaseAdapter).getCheckedAddressId();
                createOrder(addressId);
            }

        }
    }

    /**
     * Any reply that is not null, empty or "[]" counts as success. Both outcomes finish the
     * hosting activity, so mContext must be an Activity; success sets result 100, and the cart's
     * onActivityResult then reloads and clicks its right button, which opens the order list.
     */
    private void createOrder(String address) {
        new AsyncTask<String, Void, Integer>() {
            @SuppressLint("NewApi")
            @Override
            protected Integer doInBackground(String... params) {
                String httpUrl = ServersPort.getInstance().Order_Add(params[0]);// 地址编号

                try {
                    String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
                    if (JSONString == null) {
                        return -1;
                    }
                    if (JSONString.isEmpty() || JSONString.equals("[]")) {
                        return -1;
                    }
                    return 1;
                } catch (AppException e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                Activity activity = (Activity) mContext;
                if (result != 1) {
                    mToastShow.show("订单生成失败");
                    activity.finish();
                } else {
                    mToastShow.show("已成功生成一条订单");
                    activity.setResult(100);
                    activity.finish();
                }
            }
        }.execute(address);
    }

    /**
     * Ignored while a request is running, so repeated pull-ups don't request the same page twice.
     */
    @Override
    public void onLoadMore() {
        if (!isLoadData) {
            getData(false);
        }
    }

    /**
     * Subtracts list headers (ad gallery, decorative image, company or order header) to get the
     * item index; the search box and category buttons sit outside the list and are not counted.
     * Example: one ad header and position 3 give item 2. Routing checks mOrignalType first for
     * search, share and cart types, then mType for order, address and menu lists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XListView listView = (XListView) parent;
        int headerCount = listView.getHeaderViewsCount();
        int i = position - headerCount;
        if (i < 0 || i >= listView.getCount()) {
            Log.v(TAG, "Invalid position:" + i + " headerCount:" + headerCount);
        } else {
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }

            if ((mBaseAdapter != null) && mBaseAdapter.getList().size() > i) {
                Skip skip = new Skip(mContext);
                // The user's own comments open their content for a result, routed by each
                // comment's own type.
                if (TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID)) {
                    MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getList().get(i);
                    skip.skipToContentActivityForResult((Activity) mContext, bean.getType(), "", bean);
                } else {
                    if (TypeConstant.SEARCH.equals(mOrignalType)) {
                        skip.skipToContentActivity(TypeConstant.NEWS, mTypeID, mBaseAdapter.getItem(i));
                    } else if (TypeConstant.SHARE.equals(mOrignalType)) {
                        skip.skipToContentActivity(mBaseAdapter.getItem(i).getType(), mTypeID, mBaseAdapter.getItem(i));
                    } else if (TypeConstant.SHOPPING.equals(mOrignalType) || TypeConstant.ORDERDETIAL.equals(mOrignalType)) {// 购物车
                                                                                                                            // 跳到对应的详情页
                        ShoppingBean data = (ShoppingBean) mBaseAdapter.getItem(i);
                        // Cart and order-detail rows open a group item when isGroup is "1",
                        // otherwise a product.
                        if (data.getIsGroup() != null && data.getIsGroup().equals("1")) {
                            skip.skipToContentActivity(TypeConstant.GROUP, mTypeID, mBaseAdapter.getItem(i));
                        } else {
                            skip.skipToContentActivity(TypeConstant.PRODUCT, mTypeID, mBaseAdapter.getItem(i));
                        }
                    } else if (TypeConstant.ORDER.equals(mType)) {// 点事订单列表跳到对应的订单详情
                        OrderBean bean = (OrderBean) mBaseAdapter.getItem(i);
                        Intent intent = new Skip(mContext).getListIntent(TypeConstant.ORDERDETIAL, TypeConstant.ID_0,
                                bean.getOrdernum(), mContext.getString(R.string.order_detial))
                                .putExtra("ExtraContentBean", bean).putExtra("ExtraHasRight", true);
                        startActivity(intent);

                    } else if (TypeConstant.ADDRESS.equals(mType)) {// 选择地址
                        // The row's position comes from the tag the address adapter set on the
                        // view, not from the computed index.
                        int pos = (Integer) view.getTag();
                        ((AddressAdapter) mBaseAdapter).setCheckedPosiiton(pos);
                        mBaseAdapter.notifyDataSetInvalidated();

                    } else if (TypeConstant.MENU.equals(mType)) {
                        skip.skipToListActivity((ChannelBean) mBaseAdapter.getItem(i));
                    } else {
                        skip.skipToContentActivity(mOrignalType, mTypeID, mBaseAdapter.getItem(i));// 点击list-item
                                                                                                   // 浏览完毕后返回list
                    }
                }
            }
        }
    }

    /**
     * Every returning activity reloads the list from its first page; result 100 also clicks the
     * right title button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mBaseAdapter.clear();
        getData(false);
        if (resultCode == 100) {
            mMainRightView.performClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the cart and address adapters; each change they report reloads the list from its
     * first page.
     */
    public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() {
        @Override
        public void reflush() {
            flushData();
        }
    };

    /**
     * Only the user's own comment list acts on a long press, by asking before deleting that
     * comment; any valid row returns true even when nothing is done, and header positions return
     * false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {// 处理 mycomments
                                                                                             // 事件，进行删除
        XListView listView = (XListView) parent;

        int headerCount = listView.getHeaderViewsCount();

        final int pos = position - headerCount;

        boolean handled = true;

        if (pos < 0 || pos >= mBaseAdapter.getCount()) {
            Log.v(TAG, "Invalid position:" + pos + " headerCount:" + headerCount);
            handled = false;
        } else {// 只处理这个我的评论
            if (TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID)) {
                new AlertDialog.Builder(mContext).setTitle(R.string.delete).setMessage(R.string.tip_delete)
                        .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommentsAdapter adapter = (CommentsAdapter) mBaseAdapter;
                                MyCommentsBean bean = adapter.getItem(pos);
                                // Deletes by the comment's logo and id; on success the list is
                                // cleared and reloaded through onLoadMore, which does nothing if a
                                // load is already running.
                                mCommonAsyncTask.taskDeleteMyComment(bean.getLogo(), bean.getId(),
                                        new Async.TaskStatusListener<AsyncResult<Integer>>() {
                                            @Override
                                            public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t,
                                                    Async.LoadedFrom loadedFrom) {
                                                if (status == AsyncResult.ResultType.SUCCESS) {
                                                    mBaseAdapter.clear();
                                                    onLoadMore();// 重新加载
                                                }
                                            }
                                        });
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }

        }

        return handled;
    }

    /**
     * Sums price times quantity over the cart rows, skipping other bean types; Float.parseFloat
     * throws on a non-numeric price or quantity, which propagates out of onDataAttached. Example:
     * 12.5 x 2 + 3 x 1 = 28 prints "28.00"; "#.00" drops the leading zero, so 0.5 prints ".50".
     */
    private void setTotalMoneyText(List<? extends TsouBean> data) {
        float sum = 0;
        for (TsouBean bean : data) {
            if (bean instanceof ShoppingBean) {
                sum = sum + Float.parseFloat(((ShoppingBean) bean).getPrice())
                        * Float.parseFloat(((ShoppingBean) bean).getNum());
            }
        }
        if (sum != 0) {
            DecimalFormat df = new DecimalFormat("#.00");
            tvTotal.setText("合计：" + df.format(sum) + "元");
        } else {
            tvTotal.setText("合计：0.0元");
        }
    }

    /**
     * Always true for this list view.
     */
    @Override
    protected boolean isNeedRefreshed() {
        return true;
    }

    /**
     * Clears the global main-search flags that setAdapter reads, so a later list does not inherit
     * the search's type.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppShareData.isMainSearch = false;
        AppShareData.currentType = null;
    }
}
