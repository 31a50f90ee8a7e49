/*
 * Shows a pull-to-load list of entries fetched through mCommonAsyncTask.taskGetList, split into
 * two categories that the buttons btn_gyxx (category "1", selected at start) and btn_qgxx
 * (category "2") switch between. The current category is kept in mNeedsType, so loading more pages
 * and reloading after the publish screen returns both ask for the same category. The adapter holds
 * the rows and supplies the page index for each request. Tapping a row opens its content screen,
 * and the title bar's right button opens EditNeedsFbActivity with the channel extras this screen
 * was started with.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.NeedsBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

public class ListNeedsActivity extends TsouProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private Button btn_qgxx, btn_gyxx;

    public static final int ADVERTISING_END = 1000;
    /**
     * Category last passed to getListData; it starts empty and becomes "1" as soon as onCreate
     * loads the first page.
     */
    private String mNeedsType = "";

    private XListView xListView;
    private NeedsAdapter mAdapter;

    /**
     * Read from the launching intent's extras, with a missing extra turned into an empty string,
     * so requests and forwarded extras never carry null.
     */
    private String mType, mTypeID, mChid;

    /**
     * Id of the button whose category is shown; onClick compares against it so tapping the already
     * selected button does not clear and reload the list.
     */
    public int mSelectedButtonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.needs);
        initData();
        initView();
        // Must come after initView, because getListData reads the adapter's page index and
        // mAdapter is only created there.
        getListData("1");

    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("ExtraType");
        mTypeID = intent.getStringExtra("ExtraTypeID");
        mChid = intent.getStringExtra("ExtraChid");
        mType = mType == null ? "" : mType;
        mTypeID = mTypeID == null ? "" : mTypeID;
        mChid = mChid == null ? "" : mChid;
    }

    /**
     * Records the category first, even when offline, so a later load-more or reload repeats it.
     * When connected, it requests the adapter's current page for that category. On SUCCESS each
     * returned bean is cast to NeedsBean and handed to the adapter. EMPTY tells the list there is
     * nothing more to load, and any other status only stops the loading footer.
     * Utils.onfinishDialog is called in all three cases.
     */
    private void getListData(String type) {
        mNeedsType = type;
        if (Utils.isConnect(ListNeedsActivity.this)) {
            mCommonAsyncTask.taskGetList(mChid, mType, "", type, mAdapter.getPageIndex(), new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
                @Override
                public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
                    if (status == AsyncResult.ResultType.SUCCESS) {
                        List<NeedsBean> list = new ArrayList<NeedsBean>();
                        for (TsouBean bean : result.list) {
                            list.add((NeedsBean) bean);
                        }
                        mAdapter.refresh(list);
                    } else if (status == AsyncResult.ResultType.EMPTY) {
                        xListView.stopLoadMoreEnd();
                    } else {
                        xListView.stopLoadMore();
                    }
                    Utils.onfinishDialog();
                }
            });
        } else {
            mToastShow.show();
        }
    }

    public void initView() {
        btn_qgxx = (Button) this.findViewById(R.id.btn_qgxx);
        btn_qgxx.setOnClickListener(this);

        btn_gyxx = (Button) this.findViewById(R.id.btn_gyxx);
        btn_gyxx.setOnClickListener(this);

        xListView = (XListView) this.findViewById(R.id.xListView);
        xListView.setOnItemClickListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter = new NeedsAdapter(this);
        xListView.setAdapter(mAdapter);
        // The initial look matches the initial category "1": btn_gyxx gets the selected background
        // and text color and btn_qgxx the plain ones, and onClick swaps these same values.
        btn_gyxx.setBackgroundResource(R.drawable.record_fb_bg2);
        btn_qgxx.setBackgroundResource(R.drawable.record_fb_bg);
        btn_gyxx.setTextColor(0xffaf0a16);
        btn_qgxx.setTextColor(0xf0000000);
        mSelectedButtonId = btn_gyxx.getId();
        mMainRightView.setText("发布");
        mMainRightView.setOnClickListener(this);

    }

    /**
     * 按钮及发布信息按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gyxx) {
            if (mSelectedButtonId != btn_gyxx.getId()) {
                btn_gyxx.setBackgroundResource(R.drawable.record_fb_bg2);
                btn_qgxx.setBackgroundResource(R.drawable.record_fb_bg);
                btn_gyxx.setTextColor(0xffaf0a16);
                btn_qgxx.setTextColor(0xf0000000);
                mSelectedButtonId = btn_gyxx.getId();
                // Clearing before the fetch drops the other category's rows, so the new category's
                // response is not shown alongside them.
                mAdapter.clear();
                getListData("1");
            }
        } else if (v.getId() == R.id.btn_qgxx) {
            if (mSelectedButtonId != btn_qgxx.getId()) {
                btn_qgxx.setBackgroundResource(R.drawable.record_fb_bg2);
                btn_gyxx.setBackgroundResource(R.drawable.record_fb_bg);
                btn_qgxx.setTextColor(0xffaf0a16);
                btn_gyxx.setTextColor(0xf0000000);
                mSelectedButtonId = btn_qgxx.getId();
                mAdapter.clear();
                getListData("2");
            }
        } else if (v.getId() == R.id.main_right_btn) {
            // Forwards the type, type id and channel extras this screen received; request code 1
            // brings control back to onActivityResult.
            Intent intent = new Intent(this, EditNeedsFbActivity.class);
            intent.putExtra("ExtraTitle", "发布供求");
            intent.putExtra("ExtraType", mType);
            intent.putExtra("ExtraTypeID", mTypeID);
            intent.putExtra("ExtraChid", mChid);
            startActivityForResult(intent, 1);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Skip skip = new Skip(this);
        skip.skipToContentActivity(TypeConstant.NEEDS, TypeConstant.ID_0, mAdapter.getItem(position));
    }

    @Override
    public void onLoadMore() {
        // Repeats the current category; the page to fetch comes from the adapter inside
        // getListData.
        getListData(mNeedsType);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, so even a cancelled publish screen clears the list
        // and reloads the current category.
        mAdapter.clear();
        getListData(mNeedsType);
    };
}
