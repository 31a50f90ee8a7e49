/*
 * Lists the channels under the channel id passed in the intent, with an advert header above them,
 * and opens the tapped channel. onCreate reads the extras, sets up the list and adapter, then
 * starts the advert load and the channel-list load. The channel callback fills mData and attaches
 * the adapter, and taps map back into mData after the header row is subtracted.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;

@Deprecated
public class ListColumnClassification  extends TsouProtocolActivity implements AdapterView.OnItemClickListener{
	private List<ChannelBean> mData;
	private TsouAdapter<ChannelBean> mAdapter;
	
	private String mType,mTypeID,mChid,mExtra;
	private ListView mXListView;
	private ADLayout mADLayout;
	
	public ListColumnClassification(){
		mData = new ArrayList<ChannelBean>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); 
		// initData reads this extra again and turns null into an empty string, overwriting this
		// value.
		mChid = intent.getExtras().getString("ExtraChid");
		init();
		initData();
		setListData();
	}
	
	private void init() {
		if(TsouConfig.APP_CID.equals("535")){
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}
		mXListView = (ListView) findViewById(R.id.xListView);
		mADLayout = new ADLayout(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		mADLayout.setLayoutParams(params);
		// The advert header starts hidden. It is added before any adapter is set, which older
		// ListView versions require for header views.
		mADLayout.setVisibility(View.GONE);
		mXListView.addHeaderView(mADLayout);
		mXListView.setOnItemClickListener(this);
		try{
			// The adapter class comes from configuration and is built through its Context
			// constructor; if that fails the error is only printed and mAdapter stays null.
			mAdapter = TsouConfig.ADAPTER_LISTCOLUMN.getConstructor(Context.class).newInstance(this);
			if(mAdapter instanceof ListColumnAdapter){
				((ListColumnAdapter)mAdapter).calc(mXListView);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initData(){
		Intent intent = getIntent(); 
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		mChid = mChid == null ? "" : mChid;
		mExtra = mExtra == null ? "" : mExtra;
	}

	public void setListData() {
		// Shows the progress dialog, then starts the advert load into the header and the channel
		// load; the callback closes the dialog whatever the status.
		Utils.onCreateDialog(this);
		mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		mCommonAsyncTask.taskInitChannel(mServersPort.Channel_List(mChid), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status,  AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					// Results are appended, so each successful load adds to the earlier list.
					mData.addAll(result.list);
					mAdapter.setType(mType,mTypeID);
					mAdapter.refresh(mData);
					mXListView.setAdapter(mAdapter);
				}
				Utils.onfinishDialog();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row; with one header, position 1 maps to mData index 0.
		int index = position -mXListView.getHeaderViewsCount();
		// When opened from FirstMainHomeActivity, the chosen channel's area is stored globally and
		// the main home screen opens. Otherwise Skip routes to the list screen for that channel.
		if(AppShareData.contentSign.equals("FirstMainHomeActivity")){
	    	AppShareData.area = mData.get(index).getArea();
	        Intent intent = new Intent(mContext,MainHomeActivity.class);
	        startActivity(intent);
		}else{
		new Skip(this).skipToListActivity(mData.get(index));
		}
	}
}
