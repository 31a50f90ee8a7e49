/*
 * Application base that sets up process-wide services at startup: AppException configuration, the
 * subclass's constants and resources, a FinalBitmap instance and the Universal Image Loader. After
 * onCreate returns, a posted task starts a Baidu location client and reports the device to a
 * server. Location fixes are stored in static StaticConstant fields and wake a single registered
 * NotifyLocation callback. The class also offers network-type checks and helpers that serialize
 * objects into app-private files and decide whether such a cache file is missing or stale.
 */
package tsou.lib.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Locale;

import luki.base.AppException;

import net.tsz.afinal.FinalBitmap;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.bean.AsyncResult;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

public abstract class TsouApplication extends Application {
	public static String TAG = "TsouApplication";

	/**
	 * Set at the start of onCreate; the posted location task uses it as the client's context.
	 */
	public static TsouApplication sTsouApplication;
	
	public static FinalBitmap sFinalBitmap;
	
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	protected abstract void initConstant();
	
	protected abstract void initResource();

	private String imei;

	private String appname;
	
	@Override
	public void onCreate() {
		
		// Configured first, before the subclass hooks and loaders run, with AppStart as the
		// activity target and the app name as the log name.
		new AppException.Config(this).clazz(AppException.IntentType.ACTIVITY, AppStart.class)
		.resease(true).logName(getResources().getString(R.string.app_name));
		
		//程序创建的时候执行		
		sTsouApplication = this;
		// Subclass hooks run in this order and both finish before the image loaders are created.
		initConstant();
		
		initResource();
		
		//用于本地緩存图片
		sFinalBitmap = FinalBitmap.create(this).configBitmapLoadThreadSize(10).configLoadingImage(R.drawable.acquiescein);
		
		initImageLoader(getApplicationContext());
		
		// Posting to a Handler on the main looper delays location setup and the device report
		// until after onCreate has returned.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				// 地位
				mLocationClient = new LocationClient(sTsouApplication);
				mLocationClient.registerLocationListener(myListener);
				setLocationOption();
				startLocationClient();
				
				try {
					// The tab size is measured from bt_home only when HOME is the default tab; any
					// failure is ignored, and TAB_WIDTH and TAB_HEIGHT keep their earlier values.
					if (TsouConfig.TAB_DEFAULT_CHECKED == TsouConfig.BottomType.HOME){
						Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.bt_home);
						
						TsouConfig.TAB_WIDTH = decodeResource.getWidth();
						TsouConfig.TAB_HEIGHT = decodeResource.getHeight();
					}
				} catch (Exception e) {
				}
				try {
					
					imei = Utils.getIMEI(TsouApplication.this);
					appname = Utils.getAPPname(TsouApplication.this);
					
					// Only the app name is URL-encoded; the IMEI and APP_CID are added as they
					// are. Any exception, including one from the encoder or the request, is
					// silently dropped.
					Protocol.getInstance(TsouApplication.this).getJsonIMEI("http://imei.example/IMEI/saveImei?imei="+imei+"&soft="+URLEncoder.encode(appname, "UTF-8")+"&id="+TsouConfig.APP_CID);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 启动应用时，初始化图片加载类
	 *
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void initImageLoader(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half the width and height, so a 1000x800 image becomes
		// 500x400, a quarter of the pixels.
		options.inSampleSize = 2;//在内存中缩小了两倍
		
		// 创建配置过得DisplayImageOption对象
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.cacheOnDisc(true)
				.decodingOptions(options)
				.cacheInMemory(true)
				.build();
		
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(5)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(30)
				.defaultDisplayImageOptions(defaultOptions)
				.build(); // Initialize ImageLoader with configuration
		
		// Must run before any ImageLoader display call; TsouActivity and onLowMemory use the same
		// singleton.
		ImageLoader.getInstance().init(config);
	
	}
	
	public void startLocationClient() {
		// Starts the client and asks for a fix at once, rather than waiting for the first scan
		// interval.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	
	public void stopLocationClient() {
		mLocationClient.stop();
	}
	
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Asks for a scan every 5000 ms, but the listener stops the client after the first
		// non-null fix.
		option.setScanSpan(5000);
		option.setPriority(2); // 设置网络优先
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
	}
	
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// The fields are replaced wholesale on each fix; the city may be null if the fix
				// carries no address.
				StaticConstant.location = location;
			
				StaticConstant.latitude = location.getLatitude(); // 纬度
				StaticConstant.longitude = location.getLongitude(); // 经度
				StaticConstant.city = location.getCity();

				// Stops the client before notifying, so only one fix is delivered per start.
				stopLocationClient();
				notifyLocation(); // 唤醒正在等待使用地位相关数据的类
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation location) {

		}
		
	}
	
	public interface NotifyLocation {
		void knowLocation();
	}

	/**
	 * Only one callback is kept; setNotifyLocation replaces any earlier one, and null turns
	 * notification off.
	 */
	private NotifyLocation mNotifyLocation;
	
	private void notifyLocation() {
		if (mNotifyLocation != null)
			mNotifyLocation.knowLocation();
	}
	
	public void setNotifyLocation(NotifyLocation notifyLocation) {
		mNotifyLocation = notifyLocation;
	}
	
	/**
	 * Mapping: no active network gives NONE; mobile with an empty extra info also gives NONE,
	 * "cmnet" in any case gives CMNET, and any other value gives CMWAP. Wi-Fi gives WIFI, and any
	 * other network type falls through to NONE.
	 */
	public AsyncResult.NetType getNetworkType() {
		AsyncResult.NetType netType = AsyncResult.NetType.NONE;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			netType = AsyncResult.NetType.NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			if (HelpClass.isEmpty(extraInfo)) {
				netType = AsyncResult.NetType.NONE;
			} else if (extraInfo.toLowerCase(Locale.CHINA).equals("cmnet")) {
				netType = AsyncResult.NetType.CMNET;
			} else {
				netType = AsyncResult.NetType.CMWAP;
			}
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = AsyncResult.NetType.WIFI;
		}
		return netType;
	}
	
	/**
	 * 检测网络是否可用
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	/**
	 * 保存对象
	 * 
	 * @param ser
	 * @param file
	 */
	public boolean saveObject(Serializable ser, String file) {
		// Overwrites the app-private file and returns false on any exception. The finally block
		// closes both streams, and a close on a stream that was never opened throws an exception
		// that is swallowed.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 读取对象
	 * 
	 * @param file
	 * @return
	 */
	public Serializable readObject(String file) {
		// Returns null when the file is missing or cannot be read. Only InvalidClassException and
		// EOFException delete the file, so a stale or truncated cache does not fail again on the
		// next read; other errors leave the file in place.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException || e instanceof EOFException) {
				try {
					File data = getFileStreamPath(file);
					data.delete();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 判断缓存是否存在
	 * 
	 * @param cachefile
	 * @return
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}
	
	/**
	 * 判断缓存数据是否可读
	 * 
	 * @param cachefile
	 * @return
	 */
	public boolean isCacheDataFailure(String cachefile, long cacheTime) {
		// True when the file is missing or is older than cacheTime milliseconds. For example, with
		// cacheTime 60000 and a file modified 90 s ago, 90000 > 60000, so the result is true.
		boolean failure = false;
		File data = getFileStreamPath(cachefile);
		if (data.exists()
				&& (System.currentTimeMillis() - data.lastModified()) > cacheTime)
			failure = true;
		else if (!data.exists())
			failure = true;
		return failure;
	}
	
	/**
	 * 内存回收
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Frees only the image loader's memory cache; the disk cache and FinalBitmap are left as
		// they are.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
}
