/*
 * Lets a user write a forum post or a feedback message, optionally attach a cropped photo, and
 * send it to the server. The "Extra" intent value picks the mode, and initView shows or hides the
 * contact and photo controls to match. A photo comes from the camera or the gallery, goes through
 * the crop activity, and ends up in bmpImg through onActivityResult. Emoji picked from the face
 * grid are inserted into whichever field was last touched, as tracked by sFocusedInput. forumPost
 * checks the network and the input, then NetUse sends the data and finishes the activity when the
 * server replies "1".
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.adapter.GridViewFaceAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.Utils;

/**编辑界面
 */
@TargetApi(8)
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener,View.OnTouchListener{
	/** 电话 */
	private EditText mPhoneView;
	/**
	 * 联系方式布局
	 */
	private RelativeLayout mContactLayout;

	/**
	 * 选择图片文字
	 */
	private TextView mChoosePic;
	/**
	 * 选择图片ImageView
	 */
	private ImageView mChooseImageView;
	/**
	 * 主标题 Title
	 */
	private TextView mReportTitleView;
	/**
	 * 主标题 Content
	 */
	private TextView mReportContentView;
	/**
	 * 输入正文标题内容
	 */
	private EditText mTitleView;
	/**
	 * 输入正文内容
	 */
	private EditText mContentView;
	/**
	 * 选择表情
	 */
	private GridView mExfacesGridView;
	/**
	 * 选择表情
	 */
	private Button mBtnExpress;
	/**
	 * 切换软键盘
	 */
	private InputMethodManager mInputMethodManager;

	/**
	 * Mode value for a forum post; it equals the default of getIntExtra in onCreate, so an intent
	 * without "Extra" opens post mode.
	 */
	public static int TASK_BBSREPORT = 0;
	/** 意见反馈 */
	public static int TASK_FEEDBACK = 1;
	/**
	 * Holds TASK_BBSREPORT or TASK_FEEDBACK; any value other than TASK_BBSREPORT is handled as
	 * feedback by initView, forumPost and NetUse.
	 */
	private int mTaskShow;
	/**
	 * 当前栏目ID
	 */
	private String mChid;
	/**
	 * 是否切换到系统键盘
	 */
	private boolean switching = false;

	/**
	 * 0 means the title field was touched last and 1 means the content field; the face grid
	 * inserts into that field. It is static, so its value carries over to the next instance.
	 */
	private static int sFocusedInput = 0;
	/**
	 * MediaStore row that the camera writes into and that the crop activity writes its output to;
	 * onActivityResult reads it back after a crop.
	 */
	private Uri imageFilePath;

	/**
	 * Value sent as obj.logo; it stays null until a crop result arrives.
	 */
	private String bmpImg = null;

	/**
	 * Distinct request codes so that onActivityResult can tell camera, gallery and crop results
	 * apart.
	 */
	private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948;
	private final int MEDIA_CROP_REQUEST_CODE = 203947;


	private StringBuilder sBuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		mChid = getIntent().getStringExtra("ExtraChid");
		mTaskShow = getIntent().getIntExtra("Extra", 0);
		// The camera and crop activities can cause this page to be recreated, so the pending image
		// URI is restored here before any result is handled.
		if (savedInstanceState != null) {
			imageFilePath = savedInstanceState.getParcelable("imageFilePath");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageFilePath", imageFilePath);// 拍照、裁剪时本页可能被重建
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mContactLayout = (RelativeLayout) findViewById(R.id.contact);
		mPhoneView = (EditText) findViewById(R.id.phone);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 标题右边
		mMainRightView.setText(R.string.BBS_write);
		mMainRightView.setOnClickListener(this);
		// 选择图片
		mChoosePic = (TextView) findViewById(R.id.bbs_report_check);
		mChoosePic.setText(R.string.choose_expres);
		mChoosePic.setOnClickListener(this);
		// 选择图片，显示缩略图
		mChooseImageView = (ImageView) findViewById(R.id.bbs_choose_img);
		mChooseImageView.setOnClickListener(this);
		// 主标题View
		mMainTitleView.setText(R.string.BBS_report);
		mReportTitleView = (TextView) findViewById(R.id.bbs_report_title);
		mReportTitleView.setText(R.string.BBS_title);
		mReportContentView = (TextView) findViewById(R.id.bbs_report_cotent);
		mReportContentView.setText(R.string.BBS_content);
		// 输入标题名
		mTitleView = (EditText) findViewById(R.id.bbs_report_titleET);
		mTitleView.setOnTouchListener(this);
		// 输入正文内容
		mContentView = (EditText) findViewById(R.id.bbs_report_cotentET);
		mContentView.setOnTouchListener(this);
		// 选择表情
		mExfacesGridView = (GridView) findViewById(R.id.bbs_report_exfaces);
		mExfacesGridView.setVisibility(View.GONE);

		mBtnExpress = (Button) findViewById(R.id.bbs_report_ex);
		mBtnExpress.setOnClickListener(this);
		mMainRightView.setVisibility(View.VISIBLE);
		// Post mode hides the contact layout and shows the photo picker; feedback mode does the
		// reverse and also changes the page title.
		if (mTaskShow == TASK_BBSREPORT) {
			mContactLayout.setVisibility(View.GONE);
			mChoosePic.setVisibility(View.VISIBLE);
			if(TsouConfig.DETAIL_SHOW_COUNT){
				mMainRightView.setText("发布");
			}
		} else {
			mContactLayout.setVisibility(View.VISIBLE);
			mChoosePic.setVisibility(View.GONE);
			if(TsouConfig.DETAIL_SHOW_COUNT){
				mMainRightView.setText("反馈");
			}

			mMainTitleView.setText("意见反馈");
		}

	}



	/**
	 * Toggles between the face grid and the keyboard: the first press hides the keyboard and shows
	 * the grid, the next press reopens the keyboard (on the title field) and hides the grid.
	 */
	private void showOrHideIMM() {
		if (!switching) {
			mInputMethodManager.hideSoftInputFromWindow(mBtnExpress.getWindowToken(), 0);
			showFace();
			switching = true;
		} else {
			openKeyboard();
			hideFace();
			switching = false;
		}
	}
	/** 显示表情 */
	private void showFace() {
		initGridView();
		mBtnExpress.setTag(1);
		mExfacesGridView.setVisibility(View.VISIBLE);
	}
	/** 隐藏表情 */
	private void hideFace() {
		mBtnExpress.setTag(null);
		mExfacesGridView.setVisibility(View.GONE);
	}
	/** 打开键盘 */
	private void openKeyboard() {
		// Requests the soft keyboard for the title field and also toggles forced input, so the
		// keyboard appears even without an explicit focus change.
		mInputMethodManager.showSoftInput(mTitleView, InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	/** 打开键盘 */
	private void openKeyboardForContent() {
		mInputMethodManager.showSoftInput(mContentView, InputMethodManager.SHOW_FORCED);
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private GridViewFaceAdapter mGVFaceAdapter;
	/**
	 * Builds a new adapter each time the grid is shown; the click listener reads drawable ids from
	 * this current adapter.
	 */
	private void initGridView() {
		mGVFaceAdapter = new GridViewFaceAdapter(this);
		mExfacesGridView.setAdapter(mGVFaceAdapter);
		mExfacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked cell's tag holds the face's text token; an ImageSpan over the whole
				// token shows it as a 45x45 image while the plain token text is what gets
				// submitted.
				SpannableString ss = new SpannableString(view.getTag().toString());
				Drawable d = getResources().getDrawable((int) mGVFaceAdapter.getItemId(position));
				d.setBounds(0, 0, 45, 45);// 设置表情图片的显示大小
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span,0,view.getTag().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Inserts at the cursor of the last touched field; a value other than 0 or 1
				// inserts nothing.
				if (sFocusedInput == 0) {
					mTitleView.getText().insert(mTitleView.getSelectionStart(), ss);
			    } else if (sFocusedInput == 1) {
					mContentView.getText().insert(mContentView.getSelectionStart(), ss);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.main_right_btn){
			forumPost();
		}else if(v.getId()==R.id.bbs_report_ex){
			showOrHideIMM();
		}else if(v.getId()==R.id.bbs_choose_img){

		}else if(v.getId()==R.id.bbs_report_check){
			getSDcardImage();
		}
	}

	/**
	 * Offers camera or gallery. Either choice starts an activity whose result comes back through
	 * onActivityResult.
	 */
	private void getSDcardImage() {
		/** 显示对话框 */
		CharSequence[] items = { getString(R.string.camera), getString(R.string.gallery) };
		new AlertDialog.Builder(EditBBSReport.this).setTitle(R.string.uppic).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					ContentValues values = new ContentValues(3);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
					values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// Creates an empty JPEG entry in shared images first, so that the camera
					// writes its full-size photo there instead of returning a thumbnail.
					imageFilePath = EditBBSReport.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
					startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
				} else if(which == 1){
					Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);
				}
			}
		}).create().show();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any stage returns here and leaves bmpImg with its previous value.
		if (resultCode != RESULT_OK) {
			return;// 取消了拍照、选图或裁剪
		}
		// Final step of both photo paths: the cropped JPEG is read back from imageFilePath, shown
		// as a thumbnail and re-encoded as PNG for upload.
		if (requestCode==MEDIA_CROP_REQUEST_CODE) {
			Bitmap b = decodeUriAsBitmap(imageFilePath);
			if(b!=null){
				mChooseImageView.setImageBitmap(b);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.PNG, 100, baos);
				StringBuffer sb = new StringBuffer();
				byte[] ba = baos.toByteArray();
				// Each PNG byte is written as a signed decimal followed by a comma, and the last
				// comma is then removed; bytes {-1, 2, 3} become "-1,2,3".
				for (int i = 0; i < ba.length; i++) {
					sb.append(ba[i]).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				bmpImg = sb.toString();
			}else{
				// If the cropped file can't be decoded, this fixed file name is sent as the logo
				// instead.
				bmpImg = "0.gif";
			}
		} else if(requestCode==MEDIA_IMAGE_REQUEST_CODE){
			if(data!=null){
				// 裁剪结果另存一张，不覆盖相册里的原图
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				cropImageUri(data.getData(), 500, 300, MEDIA_CROP_REQUEST_CODE);
			}
		} else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// The camera wrote into imageFilePath, so the same URI is both the crop input and the
			// crop output.
			cropImageUri(imageFilePath, 500, 300, MEDIA_CROP_REQUEST_CODE);
		}

	}



	/**
	 * 解码返回的原始图片
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		// Any failure while opening or decoding, including Throwable errors such as running out of
		// memory, is printed and turned into a null result; onActivityResult treats null as a
		// decode failure.
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Base64-decodes the string and decodes the bytes as an image; malformed Base64 is caught and
	 * yields null, and so do bytes that are not an image.
	 */
	public Bitmap stringtoBitmap(String string){
		//将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Compresses to lossless PNG and Base64-encodes it with DEFAULT flags, which wrap the output
	 * in lines.
	 */
	public String bitmaptoString(Bitmap bitmap){
		//将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/**
	 * Asks the system crop activity for a 5:3 selection scaled to outputX by outputY; with 500 by
	 * 300 the ratio matches the aspect extras.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The cropped file is written to imageFilePath and not returned in the intent (return-data
		// is false), so the result handler reads it from that URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 提交
	 */
	private void forumPost() {
		if (!Utils.isConnect(mContext)) {
			mToastShow.show();
		} else {
			// Posts require a login and both title and content to be non-empty; a user who isn't
			// logged in is sent to the login screen and nothing is posted.
			if(mTaskShow==TASK_BBSREPORT){//BBS主题
				if (!isUserLogin()) {
					// 没登录跳转登录界面
					Intent intent = new Intent();
					intent.setClass(EditBBSReport.this, LoadOrRegister.class);
					startActivity(intent);
				} else {
					if(mTitleView.getText().toString().equals("")||mContentView.getText().toString().equals("")){
						mToastShow.show("请输入相关内容之后再发表");
					}else{
						new NetUse().execute();
					}
				}
			}else{//意见反馈
				// Feedback goes as a GET query, so every user-entered value is URL-encoded in
				// UTF-8; an empty contact, title or content field gives an empty parameter value.
				// NetUse later appends sBuilder to the "Sug_Add" endpoint name.
				String title = mTitleView.getText().toString();
				String content = mContentView.getText().toString();
				sBuilder = new StringBuilder();
				sBuilder.append("?obj.cid="+TsouConfig.APP_CID);
				sBuilder.append("&obj.relation=");//联系方式
				try {
					sBuilder.append(URLEncoder.encode(mPhoneView.getText().toString(),"UTF-8"));//联系方式

					sBuilder.append("&obj.title=");
					sBuilder.append(URLEncoder.encode(title,"UTF-8"));
					sBuilder.append("&obj.content=");
					sBuilder.append(URLEncoder.encode(content,"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				new NetUse().execute();
			}
		}


	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records which field was touched, so that faces go into that field, and forces the
		// keyboard open for it.
		if (v.getId() == R.id.bbs_report_titleET) {
			sFocusedInput = 0;
			openKeyboard();
		} else if (v.getId() == R.id.bbs_report_cotentET) {
			sFocusedInput = 1;
			openKeyboardForContent();
		}
		// Returning false lets the EditText still handle the touch, so it gains focus and moves
		// its cursor.
		return false;
	}

	/**
	 * AsyncTask异步线程类
	 * */
	public class NetUse extends AsyncTask<Void, Void, String>{

		/**
		 * A blocking dialog that can't be cancelled, so the user can't change the input while the
		 * request runs.
		 */
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditBBSReport.this);
			pd.setMessage("正在发布中...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty if the request throws, and onPostExecute treats that as a failure.
			String reportCode = "";
			Protocol protocol = Protocol.getInstance(EditBBSReport.this);
			try {
				if(mTaskShow==TASK_BBSREPORT){
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("obj.chid",mChid));
					nameValuePairs.add(new BasicNameValuePair("obj.title",mTitleView.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("obj.relation",mPhoneView.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("obj.content",mContentView.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("obj.uid",AppShareData.userId));
					nameValuePairs.add(new BasicNameValuePair("obj.cid",TsouConfig.APP_CID));
					nameValuePairs.add(new BasicNameValuePair("obj.logo",bmpImg));
					reportCode = protocol.postRequestJsonData("Blog_Add", nameValuePairs);
				} else{
					reportCode = protocol.getJsonData("Sug_Add"+sBuilder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return reportCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog first. A reply of "1" reports success, returns RESULT_OK to the
			// caller and closes the page; "0", an empty string or any other reply shows the
			// failure message and keeps the input for a retry.
			if(pd!=null && pd.isShowing()){
				pd.dismiss();
			}
			//0是失败，1是成功
			if("0".equals(result)){
				mToastShow.show(R.string.fail);
			} else if("1".equals(result)){
				mToastShow.show(R.string.succeed);
				Intent intent=new Intent();
		        setResult(RESULT_OK,intent);
				finish();
			} else {
				mToastShow.show(R.string.fail);
			}

		}
}
}
