/*
 * Shows a search screen with a keyword box and a paged list or grid of suggested entries loaded
 * from the server. onResume clears the adapter and calls setListData, which stores the request URL
 * and submits a GrabbleHoodTask. That task fetches JSON for httpUrl plus the adapter's page index,
 * parses it into mData and posts a message to mHandler, which refreshes the adapter on the main
 * thread and ends the load-more state. isLoading links the two sides so that pull-to-load cannot
 * start a second request while one is running. Tapping a suggestion copies its text into the box,
 * and the search button opens TsouListActivity with the keyword.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.adapter.GrabbleHoodAdapter;
import tsou.lib.adapter.GrabbleHoodGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;
import tsou.widget.MyGridView;
import tsou.widget.XListView;

/**
 *
 * 更多的搜索首页面
 *
 */
public class MainSearchActivity extends TsouProtocolActivity implements
		View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener {

	private Button grabble_bt;
	private EditText grabble_e;
	private XListView mXListView;
	/**
	 * Set in setListData just before the task is submitted; the task appends the adapter's page
	 * index to it when it runs.
	 */
	private String httpUrl;
	/**
	 * Either the grid or the list adapter, chosen in initView; onItemClick reads its current list
	 * by position.
	 */
	private TsouAdapter<NewsListBean> mAdapter;
	/**
	 * True from submitting a request until mHandler handles any message; onLoadMore checks it to
	 * skip overlapping requests.
	 */
	private boolean isLoading;
	private List<NewsListBean> mData = new ArrayList<NewsListBean>();
	private final int NEWSLISTBEAN_DATA_END = 1001;
	private MyGridView mGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empties the adapter before reloading, so returning to this screen does not keep the
		// previously shown entries.
		mAdapter.clear();
		setListData();
	}

	public void setListData() {
		if (Utils.isConnect(mContext)) {
			isLoading = true;
			httpUrl = mServersPort.SchKey_Cid();
			TaskManager.getInstance().submit(
					new GrabbleHoodTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			// Offline: only the shared toast is shown and isLoading stays unchanged, so a later
			// pull can try again.
			mToastShow.show();
		}
	}
	
	private void initView(){
		mMainTitleView.setText("搜索");
		grabble_bt=(Button)findViewById(R.id.grabble_bt);
		grabble_bt.setOnClickListener(this);
		grabble_e=(EditText)findViewById(R.id.grabble_e);
		
		mXListView = (XListView) findViewById(R.id.xListView);
		
		// The left title view is shown only when APP_CID equals one of these listed ids and is
		// hidden otherwise.
		if(TsouConfig.APP_CID.equals("1157")
				||TsouConfig.APP_CID.equals("1142")
				||TsouConfig.APP_CID.equals("1178")
				||TsouConfig.APP_CID.equals("1195")
				||TsouConfig.APP_CID.equals("1203")
				||TsouConfig.APP_CID.equals("1211")
				||TsouConfig.APP_CID.equals("1122")
				||TsouConfig.APP_CID.equals("1118")){
			mMainLeftView.setVisibility(android.view.View.VISIBLE);
		}else{
			mMainLeftView.setVisibility(android.view.View.GONE);
		}
		
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		
		mXListView.setOnItemClickListener(this);
		
		mXListView.setDividerHeight(0);
		
		mGridView = (MyGridView) findViewById(R.id.mGridView);
		mGridView.setNumColumns(TsouConfig.SEARCH_GRID_SHOW_COLUMN);
		
		// A SEARCH_SHOW_TYPE of 1 shows the grid and hides the list; any other value uses the
		// XListView, whose item click listener was set above.
		if(TsouConfig.SEARCH_SHOW_TYPE == 1){
			mAdapter = new GrabbleHoodGridAdapter(this);
			mGridView.setAdapter(mAdapter);
			
			mGridView.setVisibility(android.view.View.VISIBLE);
			mXListView.setVisibility(android.view.View.GONE);
			
			mGridView.setOnItemClickListener(this);
		}else{
			mAdapter = new GrabbleHoodAdapter(this);
			mXListView.setAdapter(mAdapter);
			
			mGridView.setVisibility(android.view.View.GONE);
			mXListView.setVisibility(android.view.View.VISIBLE);
		}
		
		if(TsouConfig.SEARCH_IN_BODY_BG){
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.grabble_bt) {
			// Blank or whitespace-only input is rejected with a toast and nothing is launched.
			if ("".equals(grabble_e.getText().toString().trim())) {
				Toast.makeText(mContext, "请输入内容之后再搜索", Toast.LENGTH_SHORT).show();
			} else {
				keyword = grabble_e.getText().toString().trim();
				// With SEARCH_ALL the dialog index picks the type at the same position, e.g.
				// choosing the second item sets currentType to TypeConstant.COMPANY; otherwise
				// AppShareData is left as it is.
				if(TsouConfig.SEARCH_ALL){
					new AlertDialog.Builder(mContext).setTitle("选择搜索内容")
							.setItems(itemArray, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									AppShareData.currentType=typeArray[which];
									AppShareData.isMainSearch=true;
									startSearch();
								}
							}).show();
				}else{
					startSearch();
				}
			}
		}
	}
	
	/**
	 * itemArray and typeArray are parallel arrays and must keep the same order and length.
	 */
	private String[] itemArray=new String[]{"产品","企业","供求","文章"};	
	private String [] typeArray=new String[]{TypeConstant.PRODUCT,TypeConstant.COMPANY,TypeConstant.NEEDS,TypeConstant.NEWS};
	private String keyword;		
	
	private void startSearch(){
		Intent intent=new Intent(this,TsouListActivity.class);
		intent.putExtra("ExtraType",TypeConstant.SEARCH);
		intent.putExtra("ExtraTitle",getString(R.string.grabble));
		intent.putExtra("Extra",keyword);
		intent.putExtra("DATA",false);
		startActivity(intent);
}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only fills the box with the chosen entry's text; the search still needs the button.
		grabble_e.setText(mAdapter.getList().get(position).getStr());
	}

	class GrabbleHoodTask extends Task {

		public GrabbleHoodTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String hoodString = Protocol.getInstance(MainSearchActivity.this)
						.getJsonData(httpUrl + mAdapter.getPageIndex());
				if (!HelpClass.isEmpty(hoodString) && !hoodString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<NewsListBean>>() {
					}.getType();
					Gson gson = new Gson();
					// mData is replaced, not appended to, so refresh receives only the page just
					// fetched.
					mData.clear();
					mData.addAll((ArrayList<NewsListBean>) gson.fromJson(
							hoodString, listType));
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reset for every message code, before the switch.
			isLoading = false;
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				mAdapter.refresh(mData);
				break;
			}
			mXListView.stopLoadMore();
		};
	};

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			setListData();
		}
	}
	
	@Override
	protected void onDestroy() {
		mData.clear();
		super.onDestroy();
	}
}
