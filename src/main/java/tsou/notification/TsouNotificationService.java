/*
 * Runs a background service that registers the device once with an HTTP app server, then logs into
 * an XMPP connection and turns incoming chat messages into status bar notifications. A start
 * intent built by getPendingIntent carries the client id, the target activity classes and the
 * debug and strict-mode flags. onStartCommand stores these and calls connect, which either
 * registers through TsouAsyncTask (an HTTP GET on a worker thread, with the result handed back
 * through a Handler) or goes straight to doConnection. doConnection attaches the message listener
 * and drives tryLogin, which retries login and then reconnection at 10-second delays. Each
 * incoming message is parsed from JSON into a NotificationBean, skipped if it repeats the previous
 * message's time, and otherwise posted under a new id.
 */
package tsou.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import luki.base.AppException;

import tsou.lib.util.HelpClass;

public class TsouNotificationService extends Service
{
	private static final String TAG = TsouNotificationService.class.getSimpleName();
	
	public static final String VERSION_NO = "vone";
	private static final String APPSERVER = "http://appserver.example/OpenFire/OfUser.html?Softid=";
	
	/**
	 * tryLogin tests with > before it increments, so a value of 1 allows two login attempts per
	 * connection round.
	 */
	private static final int MAX_TRY_LOGIN_TIMES = 1;
	/**
	 * reConnection tests with <=, so a value of 1 allows two reconnection rounds after the first
	 * one.
	 */
	private static final int MAX_TRY_RECONNECT_TIMES = 1;
	
	public static final String EXTRA_CID = "ExtraCid";
	public static final String EXTRA_HOME_ACTIVITY = "ExtraHomeActivity";
	public static final String EXTRA_DETAIL_ACTIVITY = "ExtraDetailActivity";
	public static final String EXTRA_DEBUG = "ExtraDebug";
	public static final String EXTRA_CONSTRAINT = "ExtraConstraint";
	
	/**
	 * Incremented after each notify, so every notification gets its own id and none replaces an
	 * earlier one.
	 */
	private int mNotificationId = 0;
	private String mCid;
	private int mTryLoginTimes = 0;
	private int mTryReconnectTimes = 0;
	/**
	 * Filled in onCreate; it is part of both the registration URL and the XMPP username.
	 */
	private String IMEI = "";
	/**
	 * Holds the time of the last message shown, as a string; a message whose time equals it is
	 * dropped. It starts as the service creation time and is read and written only under the lock
	 * on the service.
	 */
	private String mLastTime = System.currentTimeMillis() + "";

	private Class<? extends Activity> mHomeActivity;
	private Class<? extends Activity> mDetailActivity;
	private TsouAsyncTask mTaskSendProgramInfo;
	private boolean isDebug;
	private boolean isConstraint = false;
	private TsouPreference mPreference;

	static 
	{
		// Forces the class to load so its static initializer runs before any connection is made.
		try {
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		new AppException.Config(this).clazz(AppException.IntentType.SERVICE, this.getClass()).resease(true); 
		
		mTaskSendProgramInfo = new TsouAsyncTask(this);
		
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Read here so it is set before onStartCommand builds the registration URL or the login
		// name.
		IMEI = telephonyManager.getDeviceId();
		
		// Created here because connect() reads it on every start.
		mPreference = new TsouPreference(this);

		L.e("Service onCreate");
	}
	
	public static Intent getPendingIntent(Context context, String cid, 
					Class<? extends Activity> homeClazz, Class<? extends Activity> detailClazz) 
	{
		return getPendingIntent(context, cid, homeClazz, detailClazz, false);
	}
	
	public static Intent getPendingIntent(Context context, String cid, 
					Class<? extends Activity> homeClazz, Class<? extends Activity> detailClazz, boolean debug) 
	{
		return getPendingIntent(context, cid, homeClazz, detailClazz, debug, false);
	}
					
	/**
	 * Builds the start intent that onStartCommand reads; the shorter overloads pass false for
	 * debug and then for constraint.
	 */
	public static Intent getPendingIntent(Context context, String cid, 
					Class<? extends Activity> homeClazz, Class<? extends Activity> detailClazz, boolean debug, boolean isConstraint) 
	{
		Intent intent = new Intent(context, TsouNotificationService.class);
		intent.putExtra(EXTRA_CID, cid);
		intent.putExtra(EXTRA_HOME_ACTIVITY, homeClazz);
		intent.putExtra(EXTRA_DETAIL_ACTIVITY, detailClazz);
		intent.putExtra(EXTRA_DEBUG, debug);
		intent.putExtra(EXTRA_CONSTRAINT, isConstraint);
		return intent;
	}
	
	
	@TargetApi(9)
	private void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Any exception while reading extras, including one from a null intent, is caught, so
		// connect() still runs with the values stored by earlier starts.
		try {
			String cid = intent.getStringExtra(EXTRA_CID);
			// A null or empty cid keeps the earlier one.
			if (cid != null) {
				if (!(cid.equals(""))) {					
					mCid = cid;
				}			
			}
			
			// The class extras replace stored values only when present, so a later start without
			// them keeps the classes from the first start.
			Class<? extends Activity> clazz = (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_HOME_ACTIVITY);
			if (clazz != null) {
				mHomeActivity =  clazz;
			}
			
			Class<? extends Activity> detailClazz = (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_DETAIL_ACTIVITY);
			if (detailClazz != null) {
				mDetailActivity =  detailClazz;
			}
			
			isDebug = intent.getBooleanExtra(EXTRA_DEBUG, false);
			if (isDebug) {
				L.enableLogging();
			}
			
			isConstraint = intent.getBooleanExtra(EXTRA_CONSTRAINT, false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		L.e("Cid:" + mCid);
		L.e("clazz:" + mHomeActivity);
		L.e("debug:" + isDebug);
		L.e("constraint:" + isConstraint);
		// Strict mode is turned on only when the constraint flag is set and the API level is 10 or
		// higher.
		if (isConstraint && Build.VERSION.SDK_INT > 9) {
			enableStrictMode();
			L.e("---------------------------------------------------------\n" +
					"ConstraintLine\n" +
					"---------------------------------------------------------");
		}
		
		connect();
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	private void connect() 
	{
		try {
			// Resets the reconnection budget on every start, so each start gets a fresh set of
			// rounds.
			mTryReconnectTimes = 0;
			// Once registration has succeeded, the HTTP step is skipped on later starts.
			if (mPreference.getIsRegistered()) {
				doConnection();
			} else {
				sendProgramInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendProgramInfo() 
	{
		TaskData taskData = new TaskData();
		// For example, cid "12" and IMEI "99" give the server query Softid=12&Ver=vone&Imei=99.
		taskData.mUrl = APPSERVER + mCid + "&Ver=" + VERSION_NO + "&Imei=" + IMEI;
		taskData.mDataType = new TypeToken<OpenFireBean>() {}.getType();
		mTaskSendProgramInfo.start(taskData, new OnPostExecuteListener() 
		{
			@Override
			public void onPostExecute(TaskData taskData) 
			{
				switch (taskData.mResultCode) {
				case SUCCESS: 
					OpenFireBean data = taskData.mResultData;
					// Only a positive code stores the registered flag and connects; a failed
					// request or a code of zero or less does nothing until the next
					// onStartCommand.
					if (data.getCode() > 0) {
						mPreference.mEditor.putBoolean("isRegistered", true).commit();
						doConnection();
					}
					break;
				case FAILED:
					break;
				}
			}
		});
	}

	private void doConnection() 
	{
		initConnection();
		// Resetting here gives every connection round, including each reconnection, a full set of
		// login attempts.
		mTryLoginTimes = 0;
		tryLogin();
	}
	
	private void reConnection() 
	{
		// With the max at 1: a counter of 0 becomes 1, and a counter of 1 becomes 2 and runs a
		// second round; at 2 the check fails and retries stop.
		if (mTryReconnectTimes <= MAX_TRY_RECONNECT_TIMES) {
			++mTryReconnectTimes;
			XmppConnManager.getInstance().closeConnection();
			doConnection();
		}
	}

	private void tryLogin() 
	{
		// Trace with the max at 1: the first call sees 0 and logs in; on failure a call 10 s later
		// sees 1 and logs in again; if that also fails, the next call sees 2 and schedules
		// reConnection after a further 10 s.
		if (mTryLoginTimes > MAX_TRY_LOGIN_TIMES) {
			// A new Handler posts to the looper of the calling thread, which here is the main
			// thread, because doConnection is reached from onStartCommand or from the registration
			// Handler callback.
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run() {
					reConnection();
				}
			}, 10000);
		} else {
			++mTryLoginTimes;
			boolean loginSuccess = login();
			if (!loginSuccess) {
				new Handler().postDelayed(new Runnable() 
				{
					@Override
					public void run() {
						tryLogin();
					}
				}, 10000);
			}
		}
	}

	private void initConnection() 
	{
		XMPPConnection conn = XmppConnManager.getInstance().getConnection();
		// Listeners are attached only to a connection that is already connected; otherwise the
		// round goes straight on to login.
		if(conn != null && conn.isConnected()) 
		{
			L.e("---------------------------------------------------------\n" +
					"initConnection\n" +
					"---------------------------------------------------------");
			
			final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			
			// Only Message packets reach the listener below.
			PacketFilter filter = new PacketTypeFilter(Message.class);
			conn.addPacketListener(new PacketListener()
			{
				@Override
				public void processPacket(Packet packet) 
				{
					System.out.println("Activity----processPacket" + packet.toXML());
					Message mes = (Message) packet;
					L.e("---------------------------------------------------------\n" +
									"来自："+ mes.getFrom()  + "  消息内容：" + mes.getBody() +
									"\n---------------------------------------------------------");
					
					String body = mes.getBody();
					// A "tsou" prefix is four characters, so substring(4) strips it, and trim
					// removes the spaces before the JSON.
					if (body.startsWith("tsou")) {
						body = body.substring(4).trim();
					}
					
					// 通知显示内容的实体类
					NotificationBean bean = new Gson().fromJson(body, new TypeToken<NotificationBean>() {}.getType());
					
					// Locks on the service because packets arrive on the connection's thread while
					// mLastTime and mNotificationId are shared fields.
					synchronized (TsouNotificationService.this) {
						if (!mLastTime.equals(bean.getTime())) {
							mLastTime = bean.getTime();
							// 设置通知栏中的图标
							int icon = R.drawable.notification;

							CharSequence tickerText = "通知";// 通知首次出现在通知栏，带上升动画效果的
							long when = System.currentTimeMillis();// 通知产生的时间,会在通知信息里显示，一般是系统获取到的时间

							Notification notification = new Notification(icon, tickerText, when);

							Intent intent = null;
							// "alert" opens TsouNotificationActivity, "into" opens the home
							// activity, and any other type opens the detail activity with the info
							// id and type as extras.
							if (HelpClass.isEqual(bean.getType(), "alert")) {
								intent = new Intent(TsouNotificationService.this, TsouNotificationActivity.class);
							} else if (HelpClass.isEqual(bean.getType(), "into")) {
								intent = new Intent(TsouNotificationService.this, mHomeActivity);
							} else {
								intent = new Intent(TsouNotificationService.this, mDetailActivity);
								intent.putExtra("ExtraID", bean.getInfoid());
								intent.putExtra("ExtraType", bean.getType());
							}
							
							// A data URI that is unique per message keeps the intents from
							// matching one another. Without it, request code 0 with
							// FLAG_UPDATE_CURRENT would rewrite the extras of an earlier
							// notification's PendingIntent.
							intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							// Every target gets the bean and the home class;
							// TsouNotificationActivity reads both in its initData.
							intent.putExtra(TsouNotificationActivity.EXTRA_NOTIFICATION, bean);
							intent.putExtra(EXTRA_HOME_ACTIVITY, mHomeActivity);
							
							// 点击后激活的界面
							PendingIntent pendingIntent = PendingIntent.getActivity(
									TsouNotificationService.this, 
									0, 
									intent, 
									PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

							String contentTitle = "您有新的消息";// 通知栏展开后左边大的通知标题
							String contentText = bean.getMessage();// 通知栏展开后左边的通知正文

							notification.setLatestEventInfo(TsouNotificationService.this, 
															contentTitle, 
															contentText, 
															pendingIntent);
							// This assignment replaces all flags, so the notification carries only
							// auto-cancel.
							notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动消失
							notification.defaults = Notification.DEFAULT_SOUND;// 系统默认发生警告
							notificationManager.notify(mNotificationId, notification);// 开始发送通知
							++mNotificationId;
						}
					}
				}
			}, filter);
			 
			conn.addConnectionListener(new ConnectionListener()
			{
				@Override
				public void reconnectionSuccessful() { }
				
				@Override
				public void reconnectionFailed(Exception e) { }
				
				@Override
				public void reconnectingIn(int seconds) { }
				
				@Override
				public void connectionClosedOnError(Exception e) { }
				
				@Override
				public void connectionClosed() { }
			});
		}
	}

	private boolean login() 
	{
		boolean loginSuccess = false;
		try {
			// Returns false when no connection is available or when login throws; true only after
			// login returns normally.
			XMPPConnection conn = XmppConnManager.getInstance().getConnection();
			if (conn != null) {
				// The username joins the client id, the version tag and the IMEI with nothing
				// between them.
				conn.login(mCid + VERSION_NO + IMEI, "XMPP_PASSWORD_PLACEHOLDER");
				loginSuccess = true;
				L.e("---------------------------------------------------------\n" +
						"login success\n" +
						"---------------------------------------------------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("---------------------------------------------------------\n" +
					"login fail\n" +
					"---------------------------------------------------------");
		}
		return loginSuccess;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Closes the shared connection so it does not outlive the service.
		XmppConnManager.getInstance().closeConnection();
	}
	
	/**
	 * Carries one request's URL and expected type in, and its parsed result and status code back
	 * to the listener.
	 */
	class TaskData {
		public Object mMethod;
		public Type mDataType;
		public String mUrl;
		protected OpenFireBean mResultData;
		protected ResultCode mResultCode;
	}
	
	enum ResultCode {
		SUCCESS, 
		FAILED,
	}
	
	/**
	 * Called on the thread of the Handler created in TsouAsyncTask.start, after mResultCode is
	 * set.
	 */
	interface OnPostExecuteListener {
		void onPostExecute(TaskData taskData);
	}
	
	/**
	 * Runs one HTTP GET plus JSON parse on a new thread and reports back through a Handler.
	 * Neither constructor keeps its context.
	 */
	@SuppressLint("HandlerLeak") 
	class TsouAsyncTask {
		public TsouAsyncTask() {
		}
		
		public TsouAsyncTask(Context context) {
		}
		
		public void start(final TaskData taskData, final OnPostExecuteListener onPostExecuteListener) {
			// Created on the thread that calls start, so the listener runs on that thread's looper
			// and not on the worker thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 0) {
						taskData.mResultCode = ResultCode.SUCCESS;
					} else {
						taskData.mResultCode = ResultCode.FAILED;
					}
					onPostExecuteListener.onPostExecute(taskData);
				}
			};
			new Thread() { 
				@Override
				public void run() { 
					try {
						String result = getJsonData(taskData.mUrl);
						// A null body, an empty body or "[]" counts as failure (what -1); only a
						// non-empty result is parsed.
						if (result != null && !result.equals("") && !result.equals("[]")) {
							Gson gson = new Gson();
							// mDataType must describe OpenFireBean, since the result is stored in
							// an OpenFireBean field; any exception from parsing or the assignment
							// reaches the catch and sends -1.
							taskData.mResultData = gson.fromJson(result, taskData.mDataType);
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				} 
			}.start(); 
		}
	}

	public String getJsonData(String url) throws HttpHostConnectException, ConnectTimeoutException {
		HttpGet httpGet = new HttpGet(url);
		return getHttp(httpGet);
	}

	/**
	 * Returns the body as a string only for status 200 and null otherwise. The connect and timeout
	 * exceptions rethrown inside are caught by the outer handler, so this method returns null
	 * rather than throwing.
	 */
	public String getHttp(HttpGet httpGet) {
		String result = null;
		try {
			HttpClient httpClient = getHttpClient();
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					InputStream is = httpResponse.getEntity().getContent();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					int len = 0;
					byte[] buff = new byte[1024];
					// Copies the body in 1024-byte chunks until read returns -1.
					while ((len = is.read(buff)) != -1) {
						os.write(buff, 0, len);
					}
					is.close();
					byte[] byteArray = os.toByteArray();
					os.close();
					// Decodes with the platform default charset.
					result = new String(byteArray);
				}
			} catch (HttpHostConnectException e) {
				throw e;
			} catch (ConnectTimeoutException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		return result;
	}

	private HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both the connect timeout and the read timeout are 5000 ms, so one request can take about
		// 10 s before it fails.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		return new DefaultHttpClient(httpParams);
	}
}
