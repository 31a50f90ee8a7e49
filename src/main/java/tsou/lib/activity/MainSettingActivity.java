/*
 * Builds the settings page behind the home screen's bottom tab, with rows for about, help,
 * feedback, update check, sharing, a convenience channel, user info and a phone page. onCreate
 * sets up the rows and, when online, opens a progress dialog and submits a HelpListTask. That task
 * fills mData with help entries and always posts HELP_DATA_END. mHandler then calls setView, which
 * writes the first two titles and closes the dialog. The about and help rows open entries 0 and 1
 * of mData, so they do nothing until that list has loaded.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;

/**
 *
 * 首页面底部的设置页面
 *
 */
public class MainSettingActivity extends TsouProtocolActivity implements
		View.OnClickListener {
	/**
	 * 关于我们
	 */
	private RelativeLayout personal_about_layout;
	/**
	 * 新手帮助
	 */
	private RelativeLayout personal_help_layout;
	/**
	 * 意见反馈
	 */
	private RelativeLayout personal_feedback_layout;
	private TextView About_Us;
	private TextView newHandHelp;

	private String httpUrl;

	private View title_back_img;
	private TextView top_title_tv;
	private TextView tvVersion;

	/**
	 * Holds the parsed help entries: index 0 feeds the about row and index 1 the help row.
	 */
	private List<TsouBean> mData = new ArrayList<TsouBean>();
	private final int NEWSLISTBEAN_DATA_END = 1001;
	/**
	 * Posted by HelpListTask; NEWSLISTBEAN_DATA_END is the other code mHandler switches on.
	 */
	private final int HELP_DATA_END = 1003;
	private List<Ver_AndroidBean> verList = new ArrayList<Ver_AndroidBean>();
	
	private UMShareUtil mUmShareUtil;
	
	/**
	 * 检查更新的布局
	 */
	private RelativeLayout personal_update_layout;
	/**
	 * 便民布局
	 */
	private RelativeLayout personal_bianmin_layout;
	/**
	 * 用户信息布局
	 */
	private RelativeLayout personal_personal_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		// Used for sharing only when SETTING_SHARE_IN_SYSTEM is false and DETAIL_SHARE_TYPE is 1.
		mUmShareUtil = new UMShareUtil(this, TsouConfig.APP_WX_ID);

		initView();
		setDataList();
	}
	
	private void setDataList() {
		if (Utils.isConnect(mContext)) {
			// The dialog opened here is closed by setView once HELP_DATA_END arrives; offline, no
			// dialog is shown.
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(
					new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
	}

	private void initView() {
		title_back_img = findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);

		top_title_tv = (TextView) findViewById(R.id.main_title_tv);
		top_title_tv.setText(R.string.install);

		// 关于我们
		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout);
		personal_about_layout.setOnClickListener(this);
		// 便民
		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout);
		personal_bianmin_layout.setOnClickListener(this);
		// The convenience and user-info rows are shown or hidden by their TsouConfig flags.
		if (TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING == true) {
			personal_bianmin_layout.setVisibility(android.view.View.VISIBLE);
		} else {
			personal_bianmin_layout.setVisibility(android.view.View.GONE);
		}
		// 用户信息
		personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout);
		personal_personal_layout.setOnClickListener(this);
		if (TsouConfig.SETTING_IS_PERSONAL_IN_SETTING == true) {
			personal_personal_layout.setVisibility(android.view.View.VISIBLE);
		} else {
			personal_personal_layout.setVisibility(android.view.View.GONE);
		}
		// 检查更新
		personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout);
		personal_update_layout.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		// verName stays null if the package lookup fails, and then no suffix is added; otherwise a
		// versionName of 2.1 appends "(V2.1)" to the row's existing text.
		String verName = null;
		try {
			verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(verName != null){
			tvVersion.append("(V" + verName + ")");
		}

		// 新手帮助
		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout);
		personal_help_layout.setOnClickListener(this);
		// 意见反馈
		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout);
		personal_feedback_layout.setOnClickListener(this);
		findViewById(R.id.temp_layout).setOnClickListener(this);

		// 分享
		findViewById(R.id.personal_share_layout).setOnClickListener(this);

		About_Us = (TextView) findViewById(R.id.About_Us);
		newHandHelp = (TextView) findViewById(R.id.newHandHelp);
	}

	@Override
	public void onClick(View v) {
		// Every branch runs inside this try, and any exception is swallowed with no output, so a
		// failing click simply does nothing.
		try{
		// Offline, every row, including the back image, shows the toast instead of acting.
		if (Utils.isConnect(mContext)) {
			if (v.getId() == R.id.personal_about_layout) {// 关于我们
				if (mData.size() > 0) {
					toOtherActivity(mData.get(0)
							.getId(), mData.get(0).getTitle());
				}
			} else if (v.getId() == R.id.personal_bianmin_layout) {
				// 便民
				if (TsouConfig.BIAN_MIN_POS == -1) {
					// -1 means no position was configured, so the last channel is used, e.g. 5
					// channels gives index 4; the result is written back to the static config, so
					// later clicks reuse it.
					TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size() - 1;
				}
				new Skip(mContext).skipToListActivity(AppShareData.channelList
						.get(TsouConfig.BIAN_MIN_POS));
			} else if (v.getId() == R.id.personal_personal_layout) {
				// 用户信息
				if (!AppShareData.userId.equals("")) {
					startActivity(new Intent(this, PersonalCenterActivity.class)
							.putExtra("ExtraHasBack",
									true));
				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra("Extra",
									LoadOrRegister.TASK_SPECIAL_PERSONAL)
							.putExtra("DATA",
									PersonalCenterActivity.class).putExtra(
									"ExtraHasBack", true);
					startActivity(intent);
				}
			} else if (v.getId() == R.id.personal_update_layout) {
				// 检查更新
				updateSoftware();
			} else if (v.getId() == R.id.personal_help_layout) {
				// 新手帮助
				if (mData.size() > 1) {
					toOtherActivity(mData.get(1).getId(), mData.get(1)
							.getTitle());
				}
			} else if (v.getId() == R.id.personal_feedback_layout) {
				// 意见反馈
				Intent intent = new Intent(this, EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
				startActivity(intent);
			} else if (v.getId() == R.id.main_left_img) {
				finish();
			} else if (v.getId() == R.id.personal_share_layout) {
				String indent = TsouConfig.APP_SHARE_URL_INDENT;
				String shareUrl;
				// An indent that starts with "http" is used as the full link; any other value is
				// appended to the fixed share host to build it.
				if(indent.startsWith("http")){
					shareUrl="<a href='" + indent + "'>"
							+ indent + "</a>";
				}else{
					shareUrl="<a href='http://app-share.example/"
							+ indent + "'>"
							+ "http://app-share.example/" + indent + "</a>";
				}
				
				// fromHtml drops the anchor tags, so shareText, and its toString, carry only the
				// visible link text.
				Spanned shareText = Html.fromHtml(shareUrl);
				
				if(TsouConfig.SETTING_SHARE_IN_SYSTEM){
					Intent software = new Intent(Intent.ACTION_SEND);
					software.setType("text/plain"); // 纯文本
					software.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					software.putExtra(
							Intent.EXTRA_TEXT,
							"我正在使用“"+getString(R.string.app_name)+"”,这是一款非常好的软件，推荐给你哦！"
									+ "下载地址 " +
							shareText);
					startActivity(Intent.createChooser(software, "分享到"));
				}else{
					if(TsouConfig.DETAIL_SHARE_TYPE == 1){
						mUmShareUtil.share(shareText.toString());
					} else {

						// This path receives the raw HTML string rather than the parsed text.
						UMSnsService.share(this, shareUrl, null);
					}
				}
			} else if (v.getId() == R.id.temp_layout) {
				Intent intent = new Intent(this, TempActivity.class);
				intent.putExtra("ExtraTitle", "招商电话");
				intent.putExtra("ExtraHasBack", true);
				intent.putExtra("ExtraHasRight", false);
				startActivity(intent);
			}
		} else {
			mToastShow.show();
		}
		}catch (Exception e){
		}
	}

	/**
	 * 打开帮助页面
	 * 
	 * @param id
	 *            帮助页面的ID
	 * @param title
	 *            标题
	 */
	private void toOtherActivity(String id, String title) {
		// The page URL is the server base from NetworkConstant.sPortServe() plus "Help_Page?id="
		// and the id, e.g. id 7 gives that base followed by "Help_Page?id=7".
		startActivity(new Intent(this, WebViewShow.class).putExtra(
				"ExtraWebUrl",
				NetworkConstant.sPortServe() + "Help_Page?id=" + id).putExtra(
				"ExtraTitle", title));
	}

	/**
	 * 更新
	 */
	private void updateSoftware() {
		// Opens the progress dialog and stores the version URL in httpUrl before
		// UpdateSoft.UpdateSoftware runs.
		Utils.onCreateDialog(this);

		httpUrl = mServersPort.Ver_Android();
		new UpdateSoft.UpdateSoftware(this).execute();

	}

	class HelpListTask extends Task {
		public HelpListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String helpListString = mProtocol.getJsonData(httpUrl);
				if (!HelpClass.isEmpty(helpListString)
						&& !helpListString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<ImageListBean>>() {
					}.getType();
					Gson gson = new Gson();
					// Cleared only once a non-empty, non-"[]" response arrives, so an empty reply
					// keeps any earlier entries.
					mData.clear();
					mData.addAll(gson.fromJson(
							helpListString, listType));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after the try/catch, so setView runs and the dialog is closed even when the
			// data is empty or the request failed.
			mHandler.sendEmptyMessage(HELP_DATA_END); // 没有数据或失败时也关闭进度框
		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				// The dialog is closed here when verList is null, or when the version code is
				// non-zero and below the local latest value.
				if (verList != null) {
					int cur = Utils.getAppVersionCode(mContext);
					int latest = 2;
					if (cur != 0 && cur < latest) {
						Utils.onfinishDialog();
					}
				} else {
					Utils.onfinishDialog();
				}
				break;
			case HELP_DATA_END:
				setView();
				break;
			}
		};
	};

	/**
	 * 显示帮助列表的标题
	 */
	private void setView() {
		if (mData != null) {
			// Only indexes 0 and 1 are used; further entries are ignored, and an empty list leaves
			// both rows with their layout text.
			for (int i = 0; i < mData.size(); i++) {
				if (i == 0) {
					About_Us.setText(mData.get(0).getTitle());

				} else if (i == 1) {
					newHandHelp.setText(mData.get(1).getTitle());
				}
			}
		}

		// Closes the dialog opened in setDataList.
		Utils.onfinishDialog();
	}
}
