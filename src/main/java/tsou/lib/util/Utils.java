/*
 * Static helpers for network and device queries, CPU strings read from /proc/cpuinfo, bitmap
 * encoding and scaling, header and date parsing, and one shared loading dialog. The dialog code
 * shares static state: onCreateDialog stores the dialog, the context and a TimerTask, and
 * onfinishDialog cancels that task and dismisses the dialog, so one loading dialog is tracked at a
 * time. If the task fires after ten seconds, it closes the dialog and posts Dialog_S to mHandler,
 * which shows a network-check toast using the stored context. getDeviceInfo chains getCpuInfo and
 * getArmType to fill the CPU field of a DeviceInfo.
 */
package tsou.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import tsou.lib.R;
import tsou.lib.bean.DeviceInfo;

@SuppressLint("DefaultLocale")
public class Utils {
	/**
	 * Lowercase markers, matched against lines that getCpuInfo has already lowercased; the arm
	 * marker is also the prefix both parsers slice from.
	 */
	private static final String CPU_INFO_FEATURES = "features";
	private static final String CPU_INFO_ARM = "armv";
	
	/**
	 * Message code that mHandler turns into the network-check toast; the dialog timeout task is
	 * its only sender here.
	 */
	public final static int Dialog_S = 0x3E9;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that first loads
	 * Utils, so messages sent from the Timer thread are handled there; it reads the static
	 * context, which is null until onCreateDialog has run.
	 */
	public static Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Dialog_S:
				ToastShow.getInstance(context).show("请检查网络连接");
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 判断是否有已连接的网络
	 * */
	
	public static boolean isConnect(Context context){
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// Returns on the first network in the CONNECTED state, and any exception,
						// including one from a null context, ends as false.
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}catch(Exception e)
		{}
		return false;

	}
	
	/**
	 * Takes the two characters after "armv", trims them and parses the digits, e.g. "armv7 rev"
	 * gives "7 ", then "7", then 7; digitLength ends at the last digit, so "x7" is parsed whole,
	 * fails, and the default 7 is kept, as it is when there is no digit.
	 */
	public static int getCpuVersion(String cupInfo) {
		int cupStartIndex = cupInfo.indexOf(CPU_INFO_ARM);
		String cpuVersionTmp = cupInfo.substring(cupStartIndex + CPU_INFO_ARM.length(), cupStartIndex + CPU_INFO_ARM.length() + 2).trim();
	
		int digitLength = -1;
		for (int i = 0; i < cpuVersionTmp.length(); i++) {
			if (Character.isDigit(cpuVersionTmp.charAt(i))) {
				digitLength = i;
			}
		}  
	    Integer cupI = 7;
	    
		if (++digitLength > 0) {
			String s = cpuVersionTmp.substring(0, digitLength);
			try {
				cupI = Integer.valueOf(s);
			} catch (NumberFormatException e) {
			}
		}  
		return cupI;
	}
	
	/**
	 * Returns "armv" plus the next two characters, trimmed, e.g. "armv7", or an empty string when
	 * the marker is absent.
	 */
	public static String getArmType(String cupInfo) {
		String cpuVersionTmp = "";
		int cupStartIndex = cupInfo.indexOf(CPU_INFO_ARM);
		if(cupStartIndex != -1)
			cpuVersionTmp = cupInfo.substring(cupStartIndex, cupStartIndex + CPU_INFO_ARM.length() + 2).trim();
		return cpuVersionTmp;
	}

	/**
	 * Slot 0 keeps the last line containing "armv", and slot 1 the last line containing "features"
	 * but not "armv", because the continue skips the second test; a slot stays empty when nothing
	 * matches or the file cannot be read.
	 */
	public static String[] getCpuInfo() {
		String path = "/proc/cpuinfo";
		String[] cpuInfo = { "", "" };
		try {
			FileReader fr = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fr, 8192);
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null) {
					bufferedReader.close();
					return cpuInfo;
				}
				String lowerCase = line.toLowerCase();
				if (lowerCase.contains(CPU_INFO_ARM)) {
					cpuInfo[0] = lowerCase;
					continue;
				}
				if (lowerCase.contains(CPU_INFO_FEATURES)) {
					cpuInfo[1] = lowerCase;
				}
			}
		} catch (IOException e) {
		}
		return cpuInfo;
	}
	
	/**
	 * screenType and machineType are fixed at 1, and cpuVersion is empty when no arm line was
	 * found.
	 */
	public static DeviceInfo getDeviceInfo(Activity context)
	{
		DeviceInfo deviceInfo = new DeviceInfo();
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		deviceInfo.screenWidth = displaysMetrics.widthPixels;
		deviceInfo.screenHeight = displaysMetrics.heightPixels;
		deviceInfo.screenType = 1;
		deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
		deviceInfo.cpuVersion = Utils.getArmType(Utils.getCpuInfo()[0].toLowerCase());
		deviceInfo.machineType = 1;
		deviceInfo.manufacturer = Build.MANUFACTURER;
		deviceInfo.model = Build.MODEL;
		return deviceInfo;
	}
	
	public static byte[] getBitmapByte(Bitmap bitmap){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 100, so any alpha channel is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		  try {
		   out.flush();
		   out.close();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  // toByteArray still works after close, since closing a ByteArrayOutputStream has no
		  // effect.
		  return out.toByteArray();
		 }
	
	private static Context context;
	private static ProgressDialog dialog;
	
	public static void onCreateDialog(Context mContext) {
		// 上一个加载框还没结束：先关掉它，取消它的计时
		onfinishDialog();
		// Climbs to the top-most parent activity, so the dialog is built on it; that same context
		// is kept for the timeout toast.
		if ((mContext instanceof Activity)) {
			while (((Activity) mContext).getParent() != null) {
				mContext = ((Activity) mContext).getParent();
			}
		}
		context = mContext;
		dialog = new ProgressDialog(mContext);
		dialog.setMessage(mContext.getResources().getText(R.string.loading));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		Timer timer = new Timer();
		mSendTimer = new TimerTask() {
			
			@Override
			public void run() {
				// Closes the dialog from the timer thread, then posts Dialog_S so the toast is
				// shown on mHandler's thread.
				onfinishDialog();
				mHandler.sendEmptyMessage(Dialog_S);
			}
		};
		// Fires once after 10000 ms, and does nothing if onfinishDialog has cancelled the task
		// first.
		timer.schedule(mSendTimer, 10000);
	}

	public static void onfinishDialog() {
		// The null checks let this run when no task or dialog exists, and clearing mSendTimer
		// keeps a later call from cancelling again.
		if (mSendTimer != null) {
			mSendTimer.cancel();
			mSendTimer = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	private static TimerTask mSendTimer;
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static int getAppVersionCode(Context context) {
		int version = 0;
         try {
                 PackageManager pm = context.getPackageManager();
                 PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                 String versionName = pi.versionName;
                 int versionCode = pi.versionCode;
                 System.out.println("version  info "+versionCode+"     "+versionName);
                 // Returns 0 on any failure or for a version code that is not positive.
                 version = versionCode > 0 ? versionCode : 0;
         } catch (Exception e) {
                 Log.w("VersionInfo", "Exception", e);
         }
         return version;
 }
	
	 public static String getIMEI(Context context){
		 TelephonyManager telephonyManager = (TelephonyManager) context
		   .getSystemService(Context.TELEPHONY_SERVICE);

		 return  telephonyManager.getDeviceId(); //获取设备ID
	 }
	 
	 
	 
	 public static String getAPPname(Context context){
		 final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
			Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
			PackageManager pm = context.getPackageManager();
			while (i.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = i.next();
				try {
					// A process name that is not a package name makes getApplicationInfo throw,
					// and that process is skipped; the method returns null when no name resolves
					// to a label.
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					if (c == null) {
						continue;
					} else {
						return c.toString();
					}
				} catch (Exception e) {
					continue;
				}
			}
			return null;

	 }
	 
	 /**
	 * 重置图片大小
	 * */
	 
public static Bitmap resizeBitmap(Bitmap bmp,int limitWidth,int limitHeight){
		
		int bmpW = 0;
		int bmpH = 0;
		float scaleW = 1;
		float scaleH = 1;
		if(bmp == null)
			return null;
		bmpW = bmp.getWidth();
		bmpH = bmp.getHeight();
		
		// Only when both sides are strictly below the limits is the same bitmap returned; a side
		// equal to its limit falls through and is copied at scale 1.
		if(bmpW < limitWidth && bmpH < limitHeight)
			return bmp; 		
		
		// Each axis is scaled on its own, so the aspect ratio can change: 800x600 with limits
		// 400x400 gives scales 0.5 and about 0.667, producing a 400x400 bitmap.
		if(bmpW > limitWidth)
			scaleW = (float)limitWidth / (float)bmpW;
		
		if(bmpH > limitHeight)
			scaleH = (float)limitHeight / (float)bmpH;
		
		Matrix mt = new Matrix();  
		mt.postScale(scaleW, scaleH);
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, mt,true);
		return bmp;
	}


public static String getDownloadFileName(HttpResponse response) {
	String fileName = null;
	Header[] headers = response.getAllHeaders();
	for (Header h : headers) {
	String str = "";
	try {
	str = URLDecoder.decode(h.getValue(), "utf-8");
	} catch (UnsupportedEncodingException e1) {
	e1.printStackTrace();
	}
	// For the value attachment; filename="a.txt", start moves 10 characters past the match to just
	// after the opening quote, and end stops at the closing quote, giving a.txt; only the first
	// matching header is used, and null is returned when none matches.
	int start = str.indexOf("filename=\"");
	if (start >= 0) {
	int end = -1;
	start = start + "filename=".length() + 1;
	end = str.indexOf("\"", start);
	fileName = str.substring(start, end);
	break;
	}
	}
	return fileName;
	}

public static String[] divideDate(String date){
	
	// A string of only spaces splits to an empty array, which the length check guards; otherwise
	// in the first token 年 and 月 become hyphens and 日 is dropped, e.g. "Y年M月D日 hh:mm" gives
	// ["Y-M-D", "hh:mm"].
	String[] strArray = date.split(" ");
	if(strArray.length > 0){
		strArray[0] = strArray[0].replace("日", "");
		strArray[0] = strArray[0].replaceAll("年|月", "-");
	}
	return strArray;
}
}
