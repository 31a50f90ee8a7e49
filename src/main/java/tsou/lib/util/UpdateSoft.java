/*
 * Checks the server for a newer app build, then downloads and opens the installer. UpdateSoftware
 * fetches the version JSON through Protocol, parses it into Ver_AndroidBean and compares its
 * version with the app's version code. When the server's build is newer, a dialog offers the
 * update, and its yes button starts DownFileTask through downAppFile. DownFileTask streams the
 * file into the app's external files directory and then starts the package installer.
 */
package tsou.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tsou.lib.R;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;

/**
 * 软件更新：检查版本、下载安装包
 */
public class UpdateSoft {

	private Context mContext;
	private boolean mShowProgress; // 下载时是否显示进度框

	public UpdateSoft(Context context, boolean showProgress) {
		mContext = context;
		mShowProgress = showProgress;
	}

	/**
	 * 下载文件并安装
	 */
	public void downAppFile(String url) {
		new DownFileTask().execute(url);
	}

	/**
	 * 下载百度地图
	 */
	public void downBaiduMapFile() {
		downAppFile(NetworkConstant.DownloadBaiduMap_ZH_URL);
	}

	class DownFileTask extends AsyncTask<String, Void, File> {

		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			if (mShowProgress) {
				mDialog = new ProgressDialog(getDialogContext(mContext));
				mDialog.setMessage(mContext.getString(R.string.loading));
				mDialog.show();
			}
		}

		@Override
		protected File doInBackground(String... params) {
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				String url = params[0];
				conn = (HttpURLConnection) new URL(url).openConnection();
				// The file is named after the last URL segment, so a URL ending in /app.apk saves
				// as app.apk, replacing any earlier file of that name.
				File file = new File(mContext.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				// Any failure returns null, which onPostExecute reports as a failed download.
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					out.close();
				} catch (Exception e) {
				}
				try {
					in.close();
				} catch (Exception e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(File file) {
			// mDialog is set only when mShowProgress was true.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			if (file == null) {
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// 安装
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// The new-task flag lets the installer screen start even when mContext is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * TabActivity中的子Activity要用父Activity弹框
	 */
	private static Context getDialogContext(Context context) {
		// Walks up getParent to the outermost Activity; a context that is not an Activity is
		// returned as it is.
		if (context instanceof Activity) {
			while (((Activity) context).getParent() != null) {
				context = ((Activity) context).getParent();
			}
		}
		return context;
	}

	/**
	 * 检查更新，有新版本时提示下载；从设置页检查时关闭其进度框，并提示已是最新版本
	 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Ver_AndroidBean> {

		private Context mContext;
		private boolean mIsSetting;

		public UpdateSoftware(Context context) {
			mContext = context;
			// Decides once, from the context's type, whether this check was started from the
			// settings page.
			mIsSetting = context instanceof MainSettingActivity;
		}

		@Override
		protected Ver_AndroidBean doInBackground(Void... params) {
			try {
				String json = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().Ver_Android());
				// An empty reply or [] means no version is published, so the task ends quietly
				// with null.
				if (HelpClass.isEmpty(json) || json.equals("[]")) {
					return null;
				}
				Type type = new TypeToken<Ver_AndroidBean>() {
				}.getType();
				return new Gson().fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Ver_AndroidBean bean) {
			if (mIsSetting) {
				// Closes the settings page's progress dialog whether or not the check succeeded.
				Utils.onfinishDialog();
			}
			if (bean == null) {
				return;
			}
			int cur = Utils.getAppVersionCode(mContext);
			// A missing or non-numeric version parses to 0 and so never counts as newer. A server
			// version of 2 against a version code of 1 shows the dialog.
			int latest = HelpClass.toInt(bean.getVersion());
			if (latest > cur) {
				String msg = mContext.getString(R.string.install_tip);
				if (!HelpClass.isEmpty(bean.getDes())) {
					// The server's update notes are appended under the install prompt when
					// present.
					msg += "\n" + bean.getDes();
				}
				new AlertDialog.Builder(getDialogContext(mContext)).setTitle(R.string.software_update).setMessage(msg)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Downloads with a progress dialog, using the url from the same
								// reply.
								new UpdateSoft(mContext, true).downAppFile(bean.getUrl());
							}
						}).setNegativeButton(R.string.no_is_update, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
			} else if (mIsSetting) {
				// Only a check from the settings page says there is no update; anywhere else an
				// up-to-date app shows nothing.
				Toast.makeText(mContext, R.string.no_update, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
