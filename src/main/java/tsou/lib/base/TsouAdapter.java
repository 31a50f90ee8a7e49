/*
 * Generic list adapter base that holds items of a TsouBean subtype in an appendable list, with a
 * page counter for paged loading and a type and type id used on clicks. refresh appends a page and
 * bumps the counter, while clear empties the list and resets the counter; both notify the list
 * view. The adapter is also a click listener that reads each view's tag and opens a list screen or
 * a content screen through Skip. getTypeToken builds the Gson list type from the subclass's type
 * argument.
 */
package tsou.lib.base;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/**
 * 应用通用Adapter，以后全部尽量继承此Adapter
 * 
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements
		View.OnClickListener {
	protected Context mContext;
	protected String TAG = "MainListViewAdapter";

	protected List<T> mData = new ArrayList<T>(); //通用数据源，继承重要B哟
	
	protected String mType; //存放分类类<br> see {@link tsou.lib.config.StaticConstant}
	protected String mTypeID; //存放分类类ID<br> see {@link tsou.lib.config.StaticConstant}
	
	protected int mPageIndex; //分页用数据

	/**
	 * Calling refresh with an empty list leaves mPageIndex at 1 right after construction.
	 */
	public TsouAdapter(Context context) {
		mContext = context;
		TAG = getClass().getSimpleName();
		refresh(new ArrayList<T>());
	}

	public TsouAdapter(Context context, List<T> dataSource) {
		this(context);
		// This constructor calls refresh twice, once in this(context) and once here, so it leaves
		// mPageIndex at 2.
		refresh(dataSource);
	}

	/**
	 * 追加数据并刷新
	 */
	public TsouAdapter<T> refresh(List<T> dataSource) {
		// A null source is logged and handled as an empty page, and it still advances the page
		// counter.
		if (null == dataSource) {
			Log.e(TAG, "Adapter dataSource is null");
			dataSource = new ArrayList<T>();
		}

		// Trace: a new adapter has index 1, refresh(pageData) makes it 2, clear() sets it back to
		// 1, and the next refresh makes it 2 again.
		mPageIndex++;
		mData.addAll(dataSource);
		notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0; the method is final, so subclasses cannot give items distinct
		// ids.
		return 0;
	}

	public final List<T> getList() {
		return null != mData ? mData : new ArrayList<T>();
	}

	/**
	 * 清空
	 * 
	 */
	public final TsouAdapter<T> clear() {
		mPageIndex = 1;
		mData.clear();
		notifyDataSetChanged();
		return this;
	}

	public final int getPageIndex() {
		return mPageIndex;
	}


	/**
	 * 设置当前数据的分类
	 * 
	 * @param type
	 *            see{@link tsou.lib.config.StaticConstant.ChannelType}
	 * @return
	 */
	public final TsouAdapter<T> setType(String type,String typeID) {
		mType = type;
		mTypeID = typeID;
		return this;
	}
	
	public boolean isNeedOnItemClick(){
		return true;
	}
	
	public Type getTypeToken() {
		// Works only when the concrete class directly extends TsouAdapter with a concrete
		// argument. For example, FooAdapter extends TsouAdapter<NewsBean> gives
		// ArrayList<NewsBean>. A raw superclass makes the ParameterizedType cast throw
		// ClassCastException.
		return TypeToken.getParameterized(ArrayList.class, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType();
	}

	@Override
	public void onClick(View view) {
		Skip skip = new Skip(mContext);
		Object tag = view.getTag();
		if (tag != null) {
			// ChannelBean is tested before the general TsouBean case, so a ChannelBean tag opens a
			// list screen. Any other TsouBean tag opens a content screen using mType, and views
			// with no tag or other tags do nothing.
			if (tag instanceof ChannelBean) {
				skip.skipToListActivity((ChannelBean) view.getTag());
			} else if (tag instanceof TsouBean) {
				TsouBean bean = (TsouBean) tag;
				skip.skipToContentActivity(mType,"",bean);
			}
		}
		
	}
}
