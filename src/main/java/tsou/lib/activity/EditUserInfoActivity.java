/*
 * Shows the signed-in user's profile, lets the user switch into an edit mode, submits the edited
 * fields and optionally a new cropped avatar, then reloads the profile. Loading and saving both
 * run on the inner AsyncTask. It receives a task code (GET_USER_END or UPDATE_USER_END), does the
 * network work off the UI thread and branches on the same code in onPostExecute. The avatar goes
 * through the camera or the gallery, then the system crop activity, and ends up as Base64 PNG text
 * in bmpImg, which the save task uploads after the profile update. The edit state lives in isEdit
 * and isUpdateHead, and only setViewVisibility flips them.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

@SuppressLint("NewApi")
public class EditUserInfoActivity extends TsouProtocolActivity implements
		View.OnClickListener {
	private TextView tvScore;
	private RadioButton reg_man, reg_woman;
	private EditText userName_e, userUnit_e, phone_e, email_e, address_e,qq_e,
			microblog_e, explain_e, zipCode_e;
	/**
	 * Task codes passed to UserAsync.execute. They are also the switch labels in onPostExecute, so
	 * they must stay distinct compile-time constants.
	 */
	private final int UPDATE_USER_END = 1002;
	private final int GET_USER_END = 1003;
	/**
	 * bmpImg holds the cropped avatar as Base64 PNG text until the save task uploads it. loadImg
	 * holds the Base64 avatar text fetched from the server; it is written on the background thread
	 * and decoded later in setUserData on the UI thread.
	 */
	private String bmpImg = null, loadImg = null;
	/**
	 * isEdit is true when the next press of the right button should enter edit mode and false when
	 * it should save; the first setViewVisibility call in initView leaves it true. isUpdateHead
	 * decides whether tapping the avatar opens the picker.
	 */
	private boolean isEdit = false, isUpdateHead = false;
	private ImageView image_head;
	/**
	 * Request codes for the camera, gallery and crop activities; onActivityResult routes each
	 * result by these values.
	 */
	private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948;
	private final int MEDIA_CROP_REQUEST_CODE = 203947;
	/**
	 * Content URI the camera writes its photo into; it is needed again when the camera returns so
	 * that photo can be cropped.
	 */
	private Uri imageFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_xml);
		if (savedInstanceState != null) {
			imageFilePath = savedInstanceState.getParcelable("imageFilePath");
		}
		initView();
		setDataList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageFilePath", imageFilePath);// 拍照时本页可能被重建
	}

	/**
	 * Loads the profile only when a connection exists, showing the shared progress dialog that
	 * onPostExecute dismisses; without a connection only the toast is shown.
	 */
	private void setDataList() {
		if(Utils.isConnect(mContext)){
			Utils.onCreateDialog(this);
			new UserAsync().execute(GET_USER_END);
		}else{
			mToastShow.show();
		}
	}

	private void initView() {
		reg_man = (RadioButton) findViewById(R.id.reg_man);
		reg_woman = (RadioButton) findViewById(R.id.reg_woman);
		userName_e = (EditText) findViewById(R.id.userName_e);
		userUnit_e = (EditText) findViewById(R.id.userUnit_e);
		phone_e = (EditText) findViewById(R.id.phone_e);
		email_e = (EditText) findViewById(R.id.email_e);
		address_e = (EditText) findViewById(R.id.address_e);
		zipCode_e = (EditText) findViewById(R.id.zipCode_e);
		qq_e = (EditText) findViewById(R.id.qq_e);
		microblog_e = (EditText) findViewById(R.id.microblog_e);
		explain_e = (EditText) findViewById(R.id.explain_e);
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setText(R.string.user_compile);
		mMainRightView.setOnClickListener(this);
		image_head = (ImageView) findViewById(R.id.image_head);
		image_head.setOnClickListener(this);
		tvScore = (TextView) findViewById(R.id.tvScore);
		// Called with false here, so the fields start read-only, the button shows the edit label,
		// and isEdit ends up true.
		setViewVisibility(isEdit);
	}

	@Override
	public void onClick(View view) {
		// The first press (isEdit true) unlocks the fields and flips isEdit to false; the next
		// press saves. No progress dialog is shown for a save.
		if (view.getId() == R.id.main_right_btn) {
			if(isEdit){
				setViewVisibility(isEdit);
				mMainRightView.setText(R.string.user_save);
			} else {
				if(Utils.isConnect(mContext)){
					// After a save the server answers "1", onPostExecute calls setViewVisibility
					// to lock the fields and then reloads the profile.
					new UserAsync().execute(UPDATE_USER_END);
				}else{
					mToastShow.show();
				}
			}
		} else if (view.getId() == R.id.image_head) {
			if(isUpdateHead){
				getSDcardImage();
			}
		}
	}

	/**
	 * Copies the parsed profile into the widgets. The man radio button is checked only when the
	 * sex value equals the localized man string; any other value checks the woman button.
	 */
	private void setUserData(UserInfoBean user) {
		if (TsouConfig.APP_CID.equals("495")) {
			tvScore.setText(user.getScore());
		}
		userName_e.setText(user.getRealname());
		zipCode_e.setText(user.getPostcode());
		if (user.getSex().equals(getString(R.string.man))) {
			reg_man.setChecked(true);
		} else {
			reg_woman.setChecked(true);
		}
		userUnit_e.setText(user.getCompany());
		phone_e.setText(user.getPhone());
		email_e.setText(user.getEmail());
		address_e.setText(user.getAddress());
		qq_e.setText(user.getQq());
		microblog_e.setText(user.getWeb());
		explain_e.setText(user.getDes());
		// A bad or undecodable avatar string is swallowed, so the previous image stays on screen.
		try{
			if (loadImg != null && !loadImg.equals("")) {
				byte[] bs = Base64.decode(loadImg ,Base64.DEFAULT);  
				Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				image_head.setImageBitmap(bitmap);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Applies the given mode to all nine text fields and to the avatar gate, then inverts the
	 * isEdit field instead of storing the parameter. Passing the current field value therefore
	 * alternates modes: false locks the fields and sets the field to true, and true unlocks them
	 * and sets it to false.
	 */
	private void setViewVisibility(boolean isEdit) {
		isUpdateHead = isEdit;
		userName_e.setEnabled(isEdit);
		userUnit_e.setEnabled(isEdit);
		phone_e.setEnabled(isEdit);
		email_e.setEnabled(isEdit);
		address_e.setEnabled(isEdit);
		zipCode_e.setEnabled(isEdit);
		qq_e.setEnabled(isEdit);
		microblog_e.setEnabled(isEdit);
		explain_e.setEnabled(isEdit);
		if (isEdit) {
			// For app 495 the score row is hidden while editing and shown again when the fields
			// are locked.
			if (TsouConfig.APP_CID.equals("495")) {
				((LinearLayout)tvScore.getParent()).setVisibility(View.GONE);
			}
			userName_e.setFocusable(isEdit);
			userUnit_e.setFocusable(isEdit);
			phone_e.setFocusable(isEdit);
			email_e.setFocusable(isEdit);
			address_e.setFocusable(isEdit);
			zipCode_e.setFocusable(isEdit);
			qq_e.setFocusable(isEdit);
			microblog_e.setFocusable(isEdit);
			explain_e.setFocusable(isEdit);
			mMainRightView.setText(R.string.user_save);
			userName_e.setBackgroundResource(R.drawable.img_bbs_head);
			userUnit_e.setBackgroundResource(R.drawable.img_bbs_head);
			phone_e.setBackgroundResource(R.drawable.img_bbs_head);
			email_e.setBackgroundResource(R.drawable.img_bbs_head);
			address_e.setBackgroundResource(R.drawable.img_bbs_head);
			zipCode_e.setBackgroundResource(R.drawable.img_bbs_head);
			qq_e.setBackgroundResource(R.drawable.img_bbs_head);
			microblog_e.setBackgroundResource(R.drawable.img_bbs_head);
			explain_e.setBackgroundResource(R.drawable.img_bbs_head);
		} else {
			mMainRightView.setText(R.string.user_compile);
			if (TsouConfig.APP_CID.equals("495")) {
				((LinearLayout)tvScore.getParent()).setVisibility(View.VISIBLE);
			}
			// Clearing the background makes locked fields look like plain text.
			userName_e.setBackgroundDrawable(null);
			userUnit_e.setBackgroundDrawable(null);
			phone_e.setBackgroundDrawable(null);
			email_e.setBackgroundDrawable(null);
			address_e.setBackgroundDrawable(null);
			zipCode_e.setBackgroundDrawable(null);
			qq_e.setBackgroundDrawable(null);
			microblog_e.setBackgroundDrawable(null);
			explain_e.setBackgroundDrawable(null);
		}
		// toggles the field, not the parameter
		this.isEdit = !this.isEdit;
	}

	/**
	 * Builds the query fragment for the update request. Each value is URL-encoded as UTF-8 and
	 * prefixed with "&info.<key>=", so the result starts with '&'; a name of "A B" becomes
	 * "&info.realname=A+B". For sex it sends the localized man string if the man button is
	 * checked, otherwise the woman string.
	 */
	private StringBuffer getUpdateParams() throws Exception {
		StringBuffer str = new StringBuffer();
		str.append("&info.realname=").append(
				URLEncoder.encode(userName_e.getText().toString(), "utf-8"));
		str.append("&info.postcode=").append(
				URLEncoder.encode(zipCode_e.getText().toString(), "utf-8"));
		str.append("&info.sex=");
		if (reg_man.isChecked()) {
			str.append(URLEncoder.encode(getString(R.string.man), "utf-8"));
		} else {
			str.append(URLEncoder.encode(getString(R.string.woman), "utf-8"));
		}
		str.append("&info.company=").append(
				URLEncoder.encode(userUnit_e.getText().toString(), "utf-8"));
		str.append("&info.phone=").append(
				URLEncoder.encode(phone_e.getText().toString(), "utf-8"));
		str.append("&info.email=").append(
				URLEncoder.encode(email_e.getText().toString(), "utf-8"));
		str.append("&info.address=").append(
				URLEncoder.encode(address_e.getText().toString(), "utf-8"));
		str.append("&info.qq=").append(
				URLEncoder.encode(qq_e.getText().toString(), "utf-8"));
		str.append("&info.web=").append(
				URLEncoder.encode(microblog_e.getText().toString(), "utf-8"));
		str.append("&info.des=").append(
				URLEncoder.encode(explain_e.getText().toString(), "utf-8"));
		return str;
	}
	
	/**
	 * Builds an indeterminate, cancelable progress dialog whose message comes from the given
	 * string resource.
	 */
	protected ProgressDialog onCreateDialogByResId(int resId) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getText(resId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Offers camera or gallery; item index 0 and 1 follow the order of the items array.
	 */
	private void getSDcardImage() {
		final CharSequence[] items = { getString(R.string.camera),
				getString(R.string.gallery) };
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(R.string.uppic)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if(item == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							ContentValues values = new ContentValues(3);
							values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
							values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							// Inserting a MediaStore row first gives a URI that the camera app
							// writes into through EXTRA_OUTPUT, so the full photo lands there.
							imageFilePath = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
							intent.putExtra( MediaStore.EXTRA_OUTPUT, imageFilePath);
							startActivityForResult( intent,MEDIA_CAMERA_REQUEST_CODE);
						} else if(item == 1) {
							Intent getImageFromGalleryIntent = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(getImageFromGalleryIntent,
									MEDIA_IMAGE_REQUEST_CODE);
						}
					}
				}).create();
		dlg.show();
	}
	
	@Override
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;// 取消了拍照、选图或裁剪
		}
		// With return-data set, the crop result carries the bitmap in the "data" extra. It is
		// shown, compressed as PNG (the quality value does not apply to PNG) and Base64-encoded
		// for upload at save time.
		if (requestCode == MEDIA_CROP_REQUEST_CODE) {
			if (data != null && data.getParcelableExtra("data") != null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				image_head.setImageBitmap(bitmap);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
				bmpImg = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);  
			}
		}else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
			// A gallery pick returns the image URI in the result intent, and that image goes on to
			// cropping.
			if (data != null) {
				Uri imageUri = data.getData();
				Intent cropIntent = getCropImageIntent(imageUri);
				startActivityForResult(cropIntent, MEDIA_CROP_REQUEST_CODE);
			}
		}else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// The camera result may carry no data when EXTRA_OUTPUT was given, so the URI stored
			// earlier is cropped instead.
			Intent cropIntent = getCropImageIntent(imageFilePath);
			startActivityForResult(cropIntent, MEDIA_CROP_REQUEST_CODE);
		}
	}
	
	/**
	 * Builds an intent for the crop action with a 1:1 aspect ratio and 300x300 output, and asks
	 * for the bitmap to be returned in the result.
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(photoUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		return intent;
	}
	
	class UserAsync extends AsyncTask<Integer, Void, AsyncResult<UserInfoBean>> {

		/**
		 * Remembers which task code ran so onPostExecute, on the UI thread, can branch on it.
		 */
		private Integer mTask;

		@Override
		protected AsyncResult<UserInfoBean> doInBackground(Integer... params) {
			AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();
			try {
				// The update sends the field query and stores the server reply in result.msg. It
				// uploads the avatar only when bmpImg has content.
				if ((mTask = params[0]) == UPDATE_USER_END) {
					result.msg = mProtocol
							.getJsonData(mServersPort.User_Update(getUpdateParams().toString()));
					if(!HelpClass.isEmpty(bmpImg)){
						Protocol.getInstance(EditUserInfoActivity.this).postUpLogo(bmpImg);
					}
				} else if (params[0] == GET_USER_END) {
					StringBuilder str = new StringBuilder();
					// Fetches the avatar as text from User_Logo for the current userId before it
					// fetches the profile JSON.
					str.append(NetworkConstant.sPortServe()).append("User_Logo?id=");
					loadImg = mProtocol.getHttpGep(str.toString() + AppShareData.userId);
					String data = mProtocol.getJsonData(mServersPort.User_Json());
					// An empty string or an empty JSON array means there is no profile, and the
					// task reports FAILED.
					if (data.isEmpty() || data.equals("[]")) {
						result.type = AsyncResult.ResultType.FAILED;
						return result;
					}
					Type userType = new TypeToken<UserInfoBean>() {
					}.getType();
					Gson gson = new Gson();
					result.t = gson.fromJson(data, userType);
					result.type = AsyncResult.ResultType.SUCCESS;
				}
			} catch (Exception e) {
				// Any exception marks the task as failed, so onPostExecute only closes the dialog.
				e.printStackTrace();
				result.type = AsyncResult.ResultType.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<UserInfoBean> result) {
			// The dialog is closed for every outcome; on failure nothing else happens.
			Utils.onfinishDialog();
			if (result.type == AsyncResult.ResultType.SUCCESS) {
				switch (mTask) {
				case UPDATE_USER_END:
					// A reply of exactly "1" means the profile was saved; anything else shows the
					// update error.
					if("1".equals(result.msg)){
						setViewVisibility(isEdit);
						new UserAsync().execute(GET_USER_END);
					} else {
						mToastShow.show(R.string.update_error);
					}
					break;
				case GET_USER_END:
					setUserData(result.t);
					break;
				}
			}
		}

	}

}
