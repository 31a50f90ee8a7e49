/*
 * Runs the app's server requests on AsyncTask threads and hands each result to a caller's
 * listener. Each public task method tags a Params subclass with its TASK, rejects it through
 * isParamEmpty, fills in a ServersPort URL when none was given, and starts a CommonTask.
 * CommonTask.doInBackground picks cache or network from the connection type and cache age, parses
 * the reply according to the task, and stores reusable results under an MD5 key built from the
 * URL. onPostExecute then updates the ad layout or channel list or shows a toast, and always
 * finishes by calling onResult.
 */
package tsou.lib.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.NetType;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.Category;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;

/**
 * 异步线程管理类
 * 
 */
public class Async
{

	private Context mContext;

	private Protocol mProtocol;

	private ServersPort mServersPort;

	protected ToastShow mToastShow;

	/**
	 * Taken from a static field on TsouApplication, so that application object must already exist
	 * before any Async is constructed.
	 */
	private TsouApplication mApplication;

	/** 缓存的时间，默认5分钟 */
	private long cacheTime = 5 * 60 * 1000l;

	/** 异步任务状态监听器 */
	public interface TaskStatusListener<T>
	{
		/**
		 * Called on the UI thread from onPostExecute, or straight from the task method when
		 * isParamEmpty rejects the params; in that case result and loadedFrom are null.
		 */
		public void onResult(ResultType type, T result, LoadedFrom loadedFrom);
	}

	/**
	 * Collects shared helpers: the protocol for HTTP calls, the URL builder, the toast helper and
	 * the application used for network state and the object cache.
	 */
	public Async(Context context)
	{
		mContext = context;
		mProtocol = Protocol.getInstance(context);
		mServersPort = ServersPort.getInstance();
		mToastShow = ToastShow.getInstance(mContext);
		mApplication = TsouApplication.sTsouApplication;
	}

	/**
	 * The anonymous subclass with an initializer block is still an ADParams, so the instanceof
	 * checks in isParamEmpty and the casts in CommonTask work on it.
	 */
	public void taskInitAD(final ADLayout adLayout, final String chid, TaskStatusListener<AsyncResult<ADBean>> listener)
	{
		taskInitAD(new ADParams()
		{
			{
				setAdLayout(adLayout);
				// An empty chid becomes null here, so this wrapper always requests the full ad
				// list rather than reaching the empty-URL branch below.
				setChid(HelpClass.isEmpty(chid) ? null : chid);
				setListener(listener);
			}
		});
	}

	/**
	 * 初始化广告
	 */
	@Deprecated
	public void taskInitAD(ADParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskInitAD() -> params is null");

		params.task = TASK.TASK_INIT_AD;

		// A null adLayout counts as empty; the listener then gets PARAMS_NULL and no request is
		// made.
		boolean empty = isParamEmpty(params);

		if (!empty)
		{
			if (HelpClass.isEmpty(params.url))
			{
				// A null chid selects the general ad list, a non-empty chid selects that channel's
				// list, and an empty chid leaves the URL empty.
				if (params.chid == null)
				{
					params.url = mServersPort.Adv_List();
				}
				else if (HelpClass.isEmpty(params.chid))
				{
					params.url = "";
				}
				else
				{
					params.url = mServersPort.Adv_chidList(params.chid);
				}
			}

			new CommonTask().execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	public void taskInitChannel(final String httpUrl, TaskStatusListener<AsyncResult<ChannelBean>> listener)
	{
		// A blank httpUrl leaves url unset so the overload below supplies the default channel URL.
		taskInitChannel(new Params<ChannelBean>()
		{
			{
				setListener(listener);
				if (!HelpClass.isEmpty(httpUrl))
					url = httpUrl;
			}
		});
	}

	/**
	 * 初始化频道
	 */
	@Deprecated
	public void taskInitChannel(Params<ChannelBean> params)
	{
		// Unlike the other task methods, a null argument is replaced with defaults here, and
		// channel params are never validated because isParamEmpty returns false for a plain
		// Params.
		if (params == null)
		{
			params = new Params<ChannelBean>();
		}

		params.task = TASK.TASK_INIT_CHANNEL;

		if (HelpClass.isEmpty(params.url))
		{
			// A relative default URL with the app's cid; onPostExecute stores the result globally
			// only when the URL contains "cid", which this default always does.
			params.url = "Channel_List?cid=" + TsouConfig.APP_CID;
		}

		CommonTask task = new CommonTask();
		task.execute(params);
	}

	/**
	 * Only type is checked before the request; chid, typeid and extra go unchecked into
	 * ServersPort.List.
	 */
	public void taskGetList(final String chid, final String type, final String typeid, final String extra, final int page, final TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		taskGetList(new ListParams()
		{
			{
				setChid(chid);
				setType(type);
				setTypeid(typeid);
				setExtra(extra);
				setPage(page);
				setListener(listener);
			}
		});
	}

	/**
	 * 获取列表
	 */
	@Deprecated
	public void taskGetList(ListParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskSendReport() -> params is null");

		params.task = TASK.TASK_LIST;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{
			if (HelpClass.isEmpty(params.url))
			{
				// CommonTask appends the page number directly to this URL, so the built URL must
				// end where the page value belongs.
				params.url = mServersPort.List(params.type, params.chid, params.typeid, params.extra);
			}

			CommonTask task = new CommonTask();
			task.execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	/**
	 * The bitmap may be null; it is then sent as the fixed value "0.gif" instead of image data.
	 */
	public void taskSendReport(final String id, final String type, final String title, final String content, final Bitmap bitmap, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskSendReport(new CommentParams()
		{
			{
				setId(id);
				setType(type);
				setTitle(title);
				setContent(content);
				setBitmap(bitmap);
				setListener(listener);
			}
		});
	}

	/**
	 * 发送评论回复
	 */
	@Deprecated
	public void taskSendReport(CommentParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskSendReport() -> params is null");

		params.task = TASK.TASK_COMMENT;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{

			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.DisAll_Add();
			}

			// Write requests bypass the cache in both directions: no cached copy is returned and
			// the reply is not stored.
			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);

		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	public void taskGetAllCommentCount(final String type, final String id, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskGetAllCommentCount(new TypeParams()
		{
			{
				setType(type);
				setId(id);
				setListener(listener);
			}
		});
	}

	/**
	 * 获取所有的信息评论条数
	 */
	public void taskGetAllCommentCount(TypeParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskGetAllCommentCount() -> params is null");

		params.task = TASK.TASK_GET_ALL_COMMENT_COUNT;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{
			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.DisAll_Count(params.type, params.id);
			}

			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	/**
	 * isGroup is stored in the type field and id in the id field; Cart_Add later receives them in
	 * the order id, type.
	 */
	public void taskAddToShoppingCart(final String isGroup, final String id, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskAddToShoppingCart(new TypeParams()
		{
			{
				setType(isGroup);
				setId(id);
				setListener(listener);
			}
		});
	}

	public void taskCollection(final String type, final String id, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskCollection(new TypeParams()
		{
			{
				setType(type);
				setId(id);
				setListener(listener);
			}
		});
	}

	/**
	 * 添加商品到购物车
	 */
	public void taskAddToShoppingCart(TypeParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");

		params.task = TASK.TASK_SHOPPING_CART_ADD;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{
			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.Cart_Add(params.id, params.type);
			}

			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	/**
	 * 收藏
	 */
	public void taskCollection(TypeParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");

		params.task = TASK.TASK_COLLECTION;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{
			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.Fav_Add(params.type, params.id);
			}

			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	public void taskDeleteMyComment(final String logo, final String id, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskDeleteMyComment(new TypeParams()
		{
			{
				setType(logo);
				setId(id);
				setListener(listener);
			}
		});
	}

	/**
	 * 删除我发表的评论
	 */
	public void taskDeleteMyComment(TypeParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskDeleteMyComment() -> params is null");

		params.task = TASK.TASK_DELETE_MY_COMMENT;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{

			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.DisAll_Del(params.id, params.type);
			}

			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);
		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	public void taskShareAdd(final String id, final String type, final String title, final TaskStatusListener<AsyncResult<Integer>> listener)
	{
		taskShareAdd(new TypeParams()
		{
			{
				setType(type);
				setId(id);

				// The share title goes into the untyped obj slot; getShareParams calls toString on
				// it, so it must be non-null or the request step fails and reports ERROR.
				setObj(title);

				setListener(listener);
			}
		});
	}

	/**
	 * 分享成功增加分享次数
	 */

	public void taskShareAdd(TypeParams params)
	{
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskShareAdd() -> params is null");

		params.task = TASK.TASK_SHARE_ADD;

		boolean empty = isParamEmpty(params);

		if (!empty)
		{

			if (HelpClass.isEmpty(params.url))
			{
				params.url = mServersPort.Share_Add();
			}

			params.isAllowLoadCache = false;

			CommonTask task = new CommonTask();
			task.execute(params);

		}
		else
		{
			onResult(params, ResultType.PARAMS_NULL, null, null);
		}
	}

	/** 异步任务的枚举 */
	enum TASK
	{
		/** 初始化广告 */
		TASK_INIT_AD,
		/** 初始化频道 */
		TASK_INIT_CHANNEL,
		/** 评论任务 */
		TASK_COMMENT,
		/** 收藏 */
		TASK_COLLECTION,
		/** 获取信息一共被评论的条数 */
		TASK_GET_ALL_COMMENT_COUNT,
		/** 删除我的评论 */
		TASK_DELETE_MY_COMMENT,
		/** 列表 */
		TASK_LIST,

		/**
		 * Sends a share record by POST and counts a reply of "1" as success.
		 */
		TASK_SHARE_ADD,

		/**
		 * Adds an item to the shopping cart; a reply of "-1" is reported as REPEAT.
		 */
		TASK_SHOPPING_CART_ADD,
	}

	/**
	 * Tells the listener whether the result came from a fresh server reply or from the local
	 * object cache.
	 */
	public enum LoadedFrom
	{
		NET, CACHE;
	}

	/**
	 * Carries one request from the task method through doInBackground to onPostExecute; task and
	 * url are package-private so CommonTask can read and change them.
	 */
	public static class Params<T>
	{

		/**
		 * May be null; onResult then skips the callback and only the built-in toasts or view
		 * updates happen.
		 */
		private TaskStatusListener<AsyncResult<T>> listener;

		/** 任务枚举 */
		TASK task;
		/** 获取信息数据的网址链接 */
		String url;

		/**
		 * True by default so read-only tasks cache their results; write tasks set it to false
		 * before starting.
		 */
		boolean isAllowLoadCache = true;

		public void setListener(TaskStatusListener<AsyncResult<T>> listener)
		{
			this.listener = listener;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		public String getUrl()
		{
			return url;
		}

		@Override
		public String toString()
		{
			return "Params [task=" + task + ", url=" + url + "]";
		}

	}

	public static class ADParams extends Params<ADBean>
	{

		/**
		 * Required; onPostExecute sets its height, data source and visibility, and a null value
		 * makes isParamEmpty reject the params.
		 */
		private ADLayout adLayout;

		/**
		 * Null means the general ad list; otherwise it selects the channel-specific ad URL.
		 */
		private String chid;

		public void setAdLayout(ADLayout adLayout)
		{
			this.adLayout = adLayout;
		}

		public void setChid(String chid)
		{
			this.chid = chid;
		}

		@Override
		public String toString()
		{
			return "ADParams [adLayout=" + adLayout + ", chid=" + chid + ", task=" + task + ", url=" + url + "]";
		}
	}

	public static class ListParams extends Params<TsouBean>
	{

		private String type;

		private String typeid;

		private String chid;

		private String extra;

		/**
		 * Appended as text after the URL in doInBackground; a value of 0 appends "0".
		 */
		private int page;

		public String getType()
		{
			return type;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public String getTypeid()
		{
			return typeid;
		}

		public void setTypeid(String typeid)
		{
			this.typeid = typeid;
		}

		public String getChid()
		{
			return chid;
		}

		public void setChid(String chid)
		{
			this.chid = chid;
		}

		public String getExtra()
		{
			return extra;
		}

		public void setExtra(String extra)
		{
			this.extra = extra;
		}

		public int getPage()
		{
			return page;
		}

		public void setPage(int page)
		{
			this.page = page;
		}

		@Override
		public String toString()
		{
			return "ListParams [type=" + type + ", typeid=" + typeid + ", chid=" + chid + ", extra=" + extra + ", page=" + page + ", task=" + task + ", url=" + url + "]";
		}

	}

	public static class TypeParams extends Params<Integer>
	{

		private String type;

		private String id;

		/**
		 * Holds extra data for the share task only; other TypeParams tasks ignore it.
		 */
		private Object obj;

		public void setType(String type)
		{
			this.type = type;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		@Override
		public String toString()
		{
			return "TypeParams [type=" + type + ", id=" + id + ", task=" + task + ", url=" + url + "]";
		}

		public void setObj(Object obj)
		{
			this.obj = obj;
		}

	}

	public static class CommentParams extends Params<Integer>
	{

		private String id;

		private String type;

		private String title;

		private String content;

		/**
		 * Optional attachment; resized and Base64-encoded by disposeGettedPhoto before it is
		 * posted.
		 */
		private Bitmap bitmap;

		public void setBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public void setContent(String content)
		{
			this.content = content;
		}

		@Override
		public String toString()
		{
			return "CommentParams [id=" + id + ", type=" + type + ", title=" + title + ", content=" + content + ", bitmap=" + bitmap + ", task=" + task + ", url=" + url + "]";
		}

	}

	/**
	 * Raw generic types let one task class serve every Params subclass; each branch casts mParams
	 * back to the subclass that its task method built.
	 */
	@SuppressWarnings("hiding")
	class CommonTask extends AsyncTask<Params, Void, AsyncResult>
	{

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these one after the
		 * other, so the field is assigned before it is read.
		 */
		private Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult doInBackground(Params... params)
		{
			// Each task method starts the task with exactly one params object.
			mParams = params[0];

			AsyncResult result = new AsyncResult<>();

			Type listType = null;

			Gson gson = new Gson();

			List list = new XArrayList(); // 列表集合（如果不是列表集合时，该参数无效）
			// The list is attached before parsing so that default-branch entries added later
			// appear in the returned result.
			result.list = list;

			boolean isNeedArea = true;

			String httpUrl = mParams.url;

			switch (mParams.task)
			{

			case TASK_INIT_AD:

				listType = new TypeToken<ArrayList<ADBean>>()
				{
				}.getType();

				// Ad requests never get the area suffix, even in area-category apps.
				isNeedArea = false;

				break;

			case TASK_INIT_CHANNEL:

				listType = new TypeToken<ArrayList<ChannelBean>>()
				{
				}.getType();

				break;

			case TASK_LIST:

				listType = TypeConstant.getListType(((ListParams) mParams).type, ((ListParams) mParams).extra);

				// For example, a List URL followed by page 3 gets the digit 3 appended.
				httpUrl += ((ListParams) mParams).page;

				// For these listed channel ids the area parameter is left off; every other list
				// request keeps it.
				if (HelpClass.isEqual(((ListParams) mParams).chid, "15405", "15406", "15407", "15408", "15801", "15802", "15803", "15804", "15805"))
				{
					isNeedArea = false;
				}
				else
				{
					isNeedArea = true;
				}

				break;

			case TASK_COMMENT:

				isNeedArea = false;

				break;

			case TASK_SHARE_ADD:

				isNeedArea = false;

				break;
			}

			// The area suffix also changes the cache key below, so the same list in different
			// areas is cached separately.
			if (TsouConfig.APP_CATEGORY == Category.AREA && isNeedArea)
			{
				httpUrl += "&area=" + AppShareData.area;
			}

			/** 获取数据的键 */
			String key = getKey(httpUrl);

			try
			{
				// On WiFi the request always goes to the network; on any other connection it does
				// so only when connected and isCacheDataFailure reports the key's cache older than
				// cacheTime.
				if (mApplication.getNetworkType() == NetType.WIFI)
				{
					// WiFi
				}
				else if (mApplication.isNetworkConnected() && mApplication.isCacheDataFailure(key, cacheTime))
				{
					// 本地缓存的过期了
				}
				else
				{
					// This branch covers an offline device or a still-fresh cache. Read tasks
					// return the cached object, or FAILED when none exists; write tasks return
					// FAILED without contacting the server.
					if (mParams.isAllowLoadCache)
					{
						// 从本地数据库缓存读取
						result = (AsyncResult) mApplication.readObject(key);
						if (result == null)
						{
							result = new AsyncResult<>();
							result.type = ResultType.FAILED;
						}
						else
						{
							result.loadedFrom = LoadedFrom.CACHE;
						}
					}
					else
					{
						// 不读缓存的任务（评论、收藏、分享……）没有网络时不发送：失败
						result.type = ResultType.FAILED;
					}
					// 直接返回缓存结果，不再从网络获取
					result.netType = mApplication.getNetworkType();
					// The early return skips parsing and saving, and the listener still gets a
					// cache-sourced result.
					return result;
				}

				try
				{

					String JSONString;
					// Comment and share send form fields by POST; every other task uses a plain
					// GET on the built URL.
					switch (mParams.task)
					{

					case TASK_COMMENT:

						JSONString = mProtocol.postRequestJsonData(httpUrl, getReportParams(((CommentParams) mParams)));

						break;

					case TASK_SHARE_ADD:

						JSONString = mProtocol.postRequestJsonData(httpUrl, getShareParams(((TypeParams) mParams)));

						break;

					default:

						JSONString = mProtocol.getJsonData(httpUrl);

						break;
					}

					if (JSONString != null)
					{
						// "[]" is treated as EMPTY and "" as FAILED in the else branch, so only a
						// non-blank reply gets parsed.
						if (!JSONString.isEmpty() && !JSONString.equals("[]"))
						{

							switch (mParams.task)
							{

							case TASK_COMMENT:
							{
								// For comments, any reply except "0" and "-1" counts as success,
								// whereas the write tasks below accept only "1".
								if ("0".equals(JSONString))
								{
									result.type = ResultType.FAILED;
								}
								/**
								 * 同一用户对某一信息不能重复评论
								 */
								else if ("-1".equals(JSONString))
								{
									result.type = ResultType.REPEAT;
								}
								else
								{
									result.type = ResultType.SUCCESS;
								}
							}
								break;

							case TASK_COLLECTION:
							case TASK_DELETE_MY_COMMENT:
							case TASK_SHARE_ADD:
							case TASK_SHOPPING_CART_ADD:
							{
								// Replies map as "1" to SUCCESS, "-1" to REPEAT, and "0" or any
								// other text to FAILED.
								if ("0".equals(JSONString))
								{
									result.type = ResultType.FAILED;

								}
								else if ("1".equals(JSONString))
								{
									result.type = ResultType.SUCCESS;

								}
								else if ("-1".equals(JSONString))
								{
									result.type = ResultType.REPEAT;

								}
								else
								{
									result.type = ResultType.FAILED;
								}
							}
								break;

							case TASK_GET_ALL_COMMENT_COUNT:

								if (JSONString != null && !JSONString.equals("[]"))
								{
									// The count reply is plain text parsed by HelpClass.toInt;
									// result.type is not set in this branch.
									result.t = HelpClass.toInt(JSONString);
								}
								else
								{
									result.t = 0;
								}

								break;

							default:
							{
								// Gson parses the reply as the list type chosen in the first
								// switch; the default branch only fills the list and leaves
								// result.type as AsyncResult starts it.
								list.addAll((Collection) gson.fromJson(JSONString, listType));

							}
								break;
							}

							result.loadedFrom = LoadedFrom.NET;

						}
						else
						{
							if (JSONString.equals("[]"))
							{
								result.type = ResultType.EMPTY;
							}
							else
							{
								result.type = ResultType.FAILED;
							}
						}
					}
					else
					{
						// A null reply from the protocol is reported as FAILED, separate from
						// thrown errors, which become ERROR.
						result.type = ResultType.FAILED;
					}
				}
				catch (Exception e)
				{
					// Parsing and request exceptions are caught here so the outer handler's cache
					// fallback is not triggered for them.
					result.type = ResultType.ERROR;

					e.printStackTrace();
				}

				// 失败、出错的结果不存，留着之前的缓存
				if (result.type != ResultType.FAILED && result.type != ResultType.ERROR)
				{
					// Only cache-enabled tasks with a non-failing result overwrite the stored
					// copy, so a bad reply never replaces good cached data.
					if (mParams.isAllowLoadCache)
					{
						// 存入本地数据库缓存
						mApplication.saveObject((result), key);
					}
				}
			}
			catch (Exception e)
			{
				// 从本地数据库缓存读取
				result = (AsyncResult) mApplication.readObject(key);
				// Reached when the network checks or cache calls throw; this fallback reads the
				// cache even for tasks that set isAllowLoadCache to false.
				if (result == null)
				{
					result = new AsyncResult<>();
					result.type = ResultType.FAILED;
				}
				else
				{
					result.loadedFrom = LoadedFrom.CACHE;
				}
			}

			// Records the connection type at completion on every path that reaches the end.
			result.netType = mApplication.getNetworkType();

			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult result)
		{
			super.onPostExecute(result);

			if (result.type == ResultType.SUCCESS)
			{
				switch (mParams.task)
				{

				case TASK_INIT_AD:
				{
					ADParams adp = (ADParams) mParams;
					final ADLayout adLayout = adp.adLayout;

					// An empty ad list hides the layout instead of showing an empty banner.
					if (result.list != null && result.list.size() > 0)
					{
						List<ADBean> data = result.list;

						if (adLayout.getLayoutParams() != null)
						{
							// Sets the banner height to half the stored screen width, e.g. 720
							// gives 360.
							adLayout.getLayoutParams().height = StaticConstant.sWidth / 2;
						}

						adLayout.setDataSource(data);

						adLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						adLayout.setVisibility(View.GONE);
					}
				}
					break;

				case TASK_INIT_CHANNEL:
				{
					if (result.list != null && result.list.size() > 0)
					{
						// Only URLs containing "cid" replace the shared channel list; other
						// channel URLs just go to the listener.
						if (mParams.url.contains("cid"))
						{
							AppShareData.channelList = result.list;
						}
					}
				}
					break;

				case TASK_COMMENT:
				{
					mToastShow.show("评论成功");
				}
					break;
				case TASK_COLLECTION:
				{
					mToastShow.show("收藏成功");
				}
					break;
				case TASK_DELETE_MY_COMMENT:
				{
					mToastShow.show("成功删除！^_^！");
				}
					break;

				case TASK_SHARE_ADD:
				{
					mToastShow.show("分享成功！^_^！");
				}
					break;
				case TASK_SHOPPING_CART_ADD:
				{
					mToastShow.show("已成功添加至购物车");
				}
					break;
				}
			}
			else if (result.type == ResultType.EMPTY)
			{
				// EMPTY gets the same messages as failure for write tasks; list and channel tasks
				// show nothing.
				switch (mParams.task)
				{

				case TASK_INIT_AD:
				{
					ADParams adp = (ADParams) mParams;
					adp.adLayout.setVisibility(View.GONE);
				}
					break;

				case TASK_COMMENT:
				{
					mToastShow.show("评论失败");
				}
					break;
				case TASK_COLLECTION:
				{
					mToastShow.show(R.string.collect_error);
				}
					break;
				case TASK_DELETE_MY_COMMENT:
				{
					mToastShow.show("删除失败！-_-");
				}
					break;

				case TASK_SHARE_ADD:
				{
					mToastShow.show("分享失败！-_-");
				}
					break;
				case TASK_SHOPPING_CART_ADD:
				{
					mToastShow.show("购买失败");
				}
					break;
				}
			}
			else if (result.type == ResultType.FAILED || result.type == ResultType.ERROR)
			{
				// The ad layout is hidden on failure so that no stale banner stays visible.
				switch (mParams.task)
				{

				case TASK_INIT_AD:
				{
					ADParams adp = (ADParams) mParams;
					adp.adLayout.setVisibility(View.GONE);
				}
					break;

				case TASK_COMMENT:
				{
					mToastShow.show("评论失败");
				}
					break;
				case TASK_COLLECTION:
				{
					mToastShow.show(R.string.collect_error);
				}
					break;
				case TASK_DELETE_MY_COMMENT:
				{
					mToastShow.show("删除失败！-_-");
				}
					break;

				case TASK_SHARE_ADD:
				{
					mToastShow.show("分享失败！-_-");
				}
					break;
				case TASK_SHOPPING_CART_ADD:
				{
					mToastShow.show("购买失败");
				}
					break;
				}
			}
			else if (result.type == ResultType.REPEAT)
			{
				// Only collection and cart have a REPEAT message; a repeated comment is passed to
				// the listener with no toast.
				switch (mParams.task)
				{

				case TASK_COLLECTION:
				{
					mToastShow.show(R.string.delete_repeat);
				}
					break;
				case TASK_SHOPPING_CART_ADD:
				{
					mToastShow.show("不能重复购买");
				}
					break;
				}
			}

			// Runs after the built-in UI handling for every result type, so listeners see the
			// outcome after toasts and view changes.
			onResult(mParams, result.type, result, result.loadedFrom);
		}
	}

	/**
	 * Builds the comment form fields; the user id and app cid come from global settings, not from
	 * the params.
	 */
	private List<NameValuePair> getReportParams(CommentParams params)
	{
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("obj.type", params.type));
		p.add(new BasicNameValuePair("obj.linkid", params.id));
		p.add(new BasicNameValuePair("obj.title", params.title));
		p.add(new BasicNameValuePair("obj.content", params.content));
		p.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
		p.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
		p.add(new BasicNameValuePair("obj.score", "0"));
		// The photo field holds Base64 PNG data or the fixed fallback from disposeGettedPhoto.
		p.add(new BasicNameValuePair("obj.logo", disposeGettedPhoto(params.bitmap)));

		return p;
	}

	private List<NameValuePair> getShareParams(TypeParams params)
	{
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("obj.infoid", params.id));
		// Requires obj to be set; taskShareAdd's wrapper puts the title there.
		p.add(new BasicNameValuePair("obj.title", params.obj.toString()));
		p.add(new BasicNameValuePair("obj.type", params.type));
		p.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
		p.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));

		return p;
	}

	@TargetApi(8)
	private String disposeGettedPhoto(Bitmap gettedPhoto)
	{
		// A null bitmap produces this fixed value instead of encoded image data.
		String photoString = "0.gif";
		if (gettedPhoto == null)
		{
			photoString = "0.gif";
		}
		else
		{
			// Resized to the 300 by 300 bounds before encoding so the posted field stays small.
			Bitmap photo = Utils.resizeBitmap(gettedPhoto, 300, 300);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(CompressFormat.PNG, 100, baos);
			// DEFAULT flags make Android's Base64 insert line breaks into the encoded text.
			photoString = Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
			if (photoString == null)
			{
				photoString = "";
			}
		}
		return photoString;
	}

	private boolean isParamEmpty(Params params)
	{
		// A null params counts as empty, which sends PARAMS_NULL to the listener.
		boolean empty = true;

		if (params != null)
		{
			// Anonymous subclasses from the wrapper methods still match these instanceof checks,
			// so every wrapper gets the same required-field rules.
			if (params instanceof ADParams)
			{
				ADParams p = (ADParams) params;

				empty = p.adLayout == null;
			}
			else if (params instanceof CommentParams)
			{
				CommentParams p = (CommentParams) params;

				empty = HelpClass.isEmpty(p.id) || HelpClass.isEmpty(p.type) || HelpClass.isEmpty(p.title) || HelpClass.isEmpty(p.content);

			}
			else if (params instanceof TypeParams)
			{
				TypeParams p = (TypeParams) params;

				empty = HelpClass.isEmpty(p.id) || HelpClass.isEmpty(p.type);
			}
			else if (params instanceof ListParams)
			{
				ListParams p = (ListParams) params;

				empty = HelpClass.isEmpty(p.type);
			}
			else
			{
				// Plain Params, as used for channels, has no required fields.
				empty = false;
			}
		}

		return empty;
	}

	private void onResult(Params params, ResultType type, AsyncResult result, LoadedFrom loadedFrom)
	{
		// Missing params or listener make this a no-op.
		if (params != null && params.listener != null)
		{
			params.listener.onResult(type, result, loadedFrom);
		}
	}

	private String getKey(String url)
	{
		String key = url;

		if (url != null)
		{
			// Replaces URL punctuation with "+" and collapses runs, e.g. "a.b/?c=1" becomes
			// "a+b++c+1" and then "a+b+c+1", before hashing; a null URL gives a null key.
			key = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
			key = md5s(key);
		}

		return key;
	}

	private static String md5s(String plainText)
	{
		String result = null;
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the key depends on it for non-ASCII
			// URLs.
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++)
			{
				i = b[offset];
				// Shifts signed bytes into 0 to 255 and pads single digits, so -1 becomes "ff" and
				// 10 becomes "0a", giving 32 lowercase hex characters.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		return result;
	}

}
