/*
 * Shows the user's favorites in a pull-to-load list, opens a detail screen on tap and deletes an
 * entry after a long-press confirmation. Network work runs in Task subclasses submitted to
 * TaskManager. Each task writes its result into activity fields (list, deleteCode, item) and then
 * posts a message to mHandler. The handler updates the adapter, clears the in-flight flag, closes
 * the progress dialog and stops the load-more footer. onLoadMore consults ifFinish, so it starts
 * no new list request while one is pending.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.adapter.MainCollectionAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.CollectBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

/**
 * 收藏列表页面
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})
public class MainCollectionActivity extends TsouProtocolActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    private XListView mXListView;
    boolean isRefresh = true; // 是否刷新
    boolean isFirstRun = true; // 是否第一次加载

    private MainCollectionAdapter mAdapter = null;
    private List<CollectBean> list = new ArrayList<>();

    // Adapter position of the entry being deleted. -100 is the value for none. The Fav_DelTask
    // constructor sets it, and the handler checks it before removing a row.
    private int item = -100; // 删除的

    // Base list URL from mServersPort.Fav_List(). CollectListTask appends the adapter's page index
    // to it.
    private String httpUrl; // 地址

    // True from submitting a list request until mHandler handles any message. onLoadMore ignores
    // pull-ups while it is true.
    private boolean ifFinish = false; // 是否加载完

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_collection);
        initView();
        setListData();
    }

    // Without a connection only a toast is shown and ifFinish is left unchanged, so a later
    // pull-up can try again. httpUrl is stored before the task is submitted because the task reads
    // it when it runs.
    public void setListData() {
        if (Utils.isConnect(mContext)) {
            Utils.onCreateDialog(this); // 创建
            httpUrl = mServersPort.Fav_List();
            ifFinish = true;
            TaskManager.getInstance().submit(new CollectListTask(Task.TASK_PRIORITY_HEIGHT));
        } else {
            mToastShow.show();
        }
    }

    // 0x3E9 is 1001 and 0x3EB is 1003. Both are distinct from the 1000 no-data message and the 0
    // failure message that the tasks also send.
    public static final int NEWSLISTBEAN_DATA_END = 0x3E9;
    public static final int DELETE_DATA_END = 0x3EB;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Every message, including a failure that falls to default, clears ifFinish, closes
            // the dialog and stops the load-more footer, so loading can be tried again.
            ifFinish = false;
            switch (msg.what) {
                case 1000:
                    mToastShow.show(R.string.not_data);
                    break;
                case NEWSLISTBEAN_DATA_END:
                    mAdapter.refresh(list);
                    break;
                case DELETE_DATA_END:
                    // deleteCode holds the raw server response. null (request failed) or "0" shows
                    // an error, and "1" removes the row locally without reloading. Any other
                    // response changes nothing on screen.
                    if (deleteCode == null || deleteCode.equals("0")) {
                        mToastShow.show(R.string.delete_error);
                    } else if (deleteCode.equals("1")) {
                        // The row is removed only when a delete position was recorded; -100 means
                        // none.
                        if (item != -100) {
                            mAdapter.getList().remove(item);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
            Utils.onfinishDialog(); // 结束
            mXListView.stopLoadMore();
        }
    };

    private void initView() {

        // getParent() is non-null when this activity is embedded as a child of another activity;
        // in that case the left view is hidden.
        if (getParent() != null) {
            mMainLeftView.setVisibility(View.GONE);
        } else {
            mMainLeftView.setVisibility(View.VISIBLE);
        }
        mMainTitleView.setText(R.string.collection_title);// title

        // xlistview
        mXListView = (XListView) findViewById(R.id.xListView);
        mXListView.setOnItemLongClickListener(this);
        mXListView.setPullLoadEnable(true);
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);

        // Adapter
        mAdapter = new MainCollectionAdapter(getBaseContext());
        mXListView.setAdapter(mAdapter);

    }

    // 切换到详细页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CollectBean bean = mAdapter.getList().get(position);
        String type = mAdapter.getList().get(position).getInfotype();// type
        String page_url = null;
        // 取得链接id
        String infoId = bean.getInfoid();
        Intent intent = new Intent();
        intent.putExtra("ExtraID", infoId);
        intent.putExtra("ExtraCount", position);
        intent.putExtra("ExtraType", bean.getInfotype());
        intent.putExtra("ExtraShareTitle", bean.getInfotitle());
        intent.putExtra("ExtraTitle", "详细信息");
        // Only the news, image, company, product and needs types get a page URL. Any other type
        // sends a null ExtraPageURL.
        if (TypeConstant.NEWS.equals(type) || TypeConstant.IMAGE.equals(type)) {
            page_url = "News_Page?id=";

        } else if (TypeConstant.COMPANY.equals(type)) { // 注意类型
            page_url = "Company_Page?id=";

        } else if (TypeConstant.PRODUCT.equals(type)) {
            page_url = "Pro_Page?id=";
        } else if (TypeConstant.NEEDS.equals(type)) {
            page_url = "Needs_Page?id=";
        }
        intent.putExtra("ExtraPageURL", page_url);
        Class<? extends Activity> clazz = TsouDetailsActivity.class;
        // Looks up an activity named tsou.activity.Details plus the type as returned by
        // HelpClass.firstLetterToUpper. If the class is missing or the cast fails, the exception
        // is swallowed and clazz keeps TsouDetailsActivity.
        try {
            // 优先使用按类型命名的详情页面，找不到则用默认详情页面
            clazz = (Class<? extends Activity>) Class.forName("tsou.activity.Details" + HelpClass.firstLetterToUpper(type));
        } catch (Exception e) {
        }
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    // 上啦
    @Override
    public void onLoadMore() {
        if (!ifFinish) {
            setListData();
        }
    }

    // 长按删除
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // 创建对话框
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("删除").setMessage("是否删除当前数据？");
        // 编辑按钮响应事件
        b.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Utils.isConnect(mContext)) {
                    // The id is read when the user confirms, from the adapter's current list at
                    // the long-pressed position, and is built into the delete URL.
                    String id = mAdapter.getList().get(position).getId();
                    TaskManager.getInstance().submit(new Fav_DelTask(Task.TASK_PRIORITY_HEIGHT, position, mServersPort.Fav_Del(id)));
                } else {
                    mToastShow.show();
                }
                dialog.cancel();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
        // Returning true consumes the long press, so the item click listener does not also fire.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_left_img) {
            finish();
        }
    }

    class CollectListTask extends Task {
        public CollectListTask(int priority) {
            super(priority);
        }

        @Override
        protected void doTask() {
            try {
                // The adapter's page index is appended directly to httpUrl, with no separator
                // added here.
                String collectListString = mProtocol.getJsonData(httpUrl + mAdapter.getPageIndex());
                // A null response, an empty string and "[]" all count as no data and post message
                // 1000.
                if ((collectListString == null || collectListString.equals("")) || collectListString.equals("[]")) {
                    mHandler.sendEmptyMessage(1000);
                } else {
                    Type listType = new TypeToken<ArrayList<CollectBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // list is cleared and refilled before the message is posted, so the handler
                    // passes only the newly fetched page to mAdapter.refresh.
                    list.clear();
                    list.addAll(gson.fromJson(collectListString, listType));
                    mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
                }
            } catch (AppException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0); // 加载失败：关闭进度框，可再次加载
            }
        }
    }

    // 删除任务
    class Fav_DelTask extends Task {

        private String url; // 删除地址，不与列表任务共用 httpUrl

        public Fav_DelTask(int priority, int position, String url) {
            super(priority);
            // Writes the outer item field at construction, so the handler removes the position
            // stored by the most recently constructed delete task.
            item = position;
            this.url = url;
        }

        @Override
        protected void doTask() {
            try {
                deleteCode = mProtocol.getJsonData(url);
                mHandler.sendEmptyMessage(DELETE_DATA_END);
            } catch (AppException e) {
                e.printStackTrace();
                deleteCode = null; // 删除失败
                mHandler.sendEmptyMessage(DELETE_DATA_END);
            }
        }
    }

    // Raw response of the last delete request, written by Fav_DelTask and read by mHandler.
    private String deleteCode;
}
