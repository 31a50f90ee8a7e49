/*
 * Lets a logged-in user post a supply or demand entry with a title, content, phone, address and an
 * optional picture. The two toggle buttons set type to "1" or "2". When TsouConfig.NEEDS_SEPARATE
 * is set, the toggle header is hidden and type comes from the launching intent instead. Choosing a
 * picture runs a chain of activity results: camera or gallery, then a 5:3 crop written to
 * imageFilePath, which is read back and turned into the bmpImg string. Submitting checks the four
 * fields in order and starts NetUse, which posts every field plus bmpImg and closes the screen
 * with RESULT_OK when the server answers "1".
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;

/**
 * 需求上报
 * 
 */
public class EditNeedsFbActivity extends TsouProtocolActivity implements
        View.OnClickListener {
    private Button btnReport, btnQgxx, btnGyxx;
    private LinearLayout llHeader;
    /**
     * Sent as obj.type; "1" is the supply choice highlighted by default in initView, "2" is
     * demand.
     */
    private String type = "1";
    /**
     * Extras from the launching intent; initData replaces each missing one with "" so later equals
     * checks and request parameters never see null.
     */
    private String mType, mTypeID, mChid;

    private EditText titleE, contentE, lxrE, addressE;
    private String title, content, contact, address;

    private TextView mChoosePic;
    // 查看的图片
    private ImageView mChooseImageView;
    // 上传的图片保存地址
    private Uri imageFilePath;
    /**
     * Picture sent as obj.logo. It stays null until a crop finishes, then holds the
     * comma-separated PNG bytes, or "0.gif" if the cropped file could not be decoded.
     */
    private String bmpImg = null;

    /**
     * Three distinct request codes let onActivityResult tell camera, gallery and crop results
     * apart.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
    private final int MEDIA_IMAGE_REQUEST_CODE = 203948;
    private final int MEDIA_CROP_REQUEST_CODE = 203947;
    // 网络请求事件
    public static int TASK_BBSREPORT = 0;
    public static int TASK_FEEDBACK = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.needsfb);
        if (savedInstanceState != null) {
            // Without this, a crop or camera result arriving after recreation would decode a null
            // Uri and bmpImg would fall back to "0.gif".
            imageFilePath = savedInstanceState.getParcelable("imageFilePath");
        }
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageFilePath", imageFilePath);// 拍照、裁剪时本页可能被重建
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("ExtraType");
        mTypeID = intent.getStringExtra("ExtraTypeID");
        mChid = intent.getStringExtra("ExtraChid");
        mType = (mType == null) ? "" : mType;
        mTypeID = (mTypeID == null) ? "" : mTypeID;
        mChid = (mChid == null) ? "" : mChid;
        if (TsouConfig.NEEDS_SEPARATE) {
            // In separate mode the type comes from ExtraTypeID; for example, a missing or empty
            // extra falls back to "1".
            type = (mTypeID.equals("")) ? "1" : mTypeID;
        }
    }

    public void initView() {
        llHeader = (LinearLayout) findViewById(R.id.llHeader);
        if (TsouConfig.NEEDS_SEPARATE) {
            // The supply/demand toggle is hidden because the intent already fixed the type.
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);
        }
        // 提交事件
        btnReport = (Button) findViewById(R.id.btn_report);
        btnReport.setOnClickListener(this);
        // 求购
        btnQgxx = (Button) findViewById(R.id.btn_qg);
        btnQgxx.setOnClickListener(this);
        // 供应
        btnGyxx = (Button) findViewById(R.id.btn_gy);
        btnGyxx.setOnClickListener(this);

        // 标题
        titleE = (EditText) findViewById(R.id.bbs_report_titleET);
        // 内容
        contentE = (EditText) findViewById(R.id.bbs_report_cotentET);
        // 联系电话
        lxrE = (EditText) findViewById(R.id.bbs_report_contactET);
        // 地址
        addressE = (EditText) findViewById(R.id.bbs_report_addressET);

        // 默认供应
        btnGyxx.setBackgroundResource(R.drawable.record_fb_bg2);
        btnQgxx.setBackgroundResource(R.drawable.record_fb_bg);
        btnGyxx.setTextColor(0xffaf0a16);
        btnQgxx.setTextColor(0xf0000000);

        // 选择图片
        mChoosePic = (TextView) findViewById(R.id.bbs_report_check);
        mChoosePic.setText(R.string.choose_expres);
        mChoosePic.setOnClickListener(this);
        // 选择图片视图
        mChooseImageView = (ImageView) findViewById(R.id.bbs_choose_img);
        mChooseImageView.setOnClickListener(this);

    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_gy) {
            btnGyxx.setBackgroundResource(R.drawable.record_fb_bg2);
            btnQgxx.setBackgroundResource(R.drawable.record_fb_bg);
            btnGyxx.setTextColor(0xffaf0a16);
            btnQgxx.setTextColor(0xf0000000);
            // Choosing a type also empties the title, content and phone fields; the address text
            // is kept.
            type = "1";
            clearEdit();
        } else if (v.getId() == R.id.btn_qg) {
            btnQgxx.setBackgroundResource(R.drawable.record_fb_bg2);
            btnGyxx.setBackgroundResource(R.drawable.record_fb_bg);
            btnQgxx.setTextColor(0xffaf0a16);
            btnGyxx.setTextColor(0xf0000000);
            clearEdit();
            type = "2";
        } else if (v.getId() == R.id.btn_report) {
            // When not logged in, opens LoadOrRegister with TASK_FINISH instead of posting; the
            // form keeps its text.
            if (!isUserLogin()) {
                Intent intent = new Intent();
                intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
                intent.setClass(this, LoadOrRegister.class);
                startActivity(intent);
            } else {
                title = titleE.getText().toString();
                content = contentE.getText().toString();
                contact = lxrE.getText().toString();
                address = addressE.getText().toString();
                // Fields are checked in form order and only the first empty one gets an error.
                // Text made only of spaces passes the check.
                if (title.equals("")) {
                    titleE.setError("标题不能为空！");
                } else if (content.equals("")) {
                    contentE.setError("内容不能为空！");
                } else if (contact.equals("")) {
                    lxrE.setError("请填写联系电话！");
                } else if (address.equals("")) {
                    addressE.setError("请填写联系地址！");
                } else {
                    // 发布
                    new NetUse().execute();
                }
            }
        } else if (v.getId() == R.id.bbs_report_check) {

            // Only the bbs_report_check text opens the picker dialog.
            getSDcardImage();

        }
    }

    private void clearEdit() {
        titleE.setText("");
        contentE.setText("");
        lxrE.setText("");
    }

    /**
     * 读取SD图片
     */
    private void getSDcardImage() {
        // 调取手机相机拍照上传
        final CharSequence[] items = { getString(R.string.camera),
                getString(R.string.gallery)

        };
        // Item 0 is the camera and item 1 the gallery, matching the order of the items array.
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.uppic)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                                    "testing");
                            values.put(MediaStore.Images.Media.DESCRIPTION,
                                    "this is description");
                            values.put(MediaStore.Images.Media.MIME_TYPE,
                                    "image/jpeg");
                            // Creates an empty MediaStore entry first so the camera writes its
                            // full-size photo there. The same Uri is later the crop source and the
                            // crop output.
                            imageFilePath = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageFilePath);
                            startActivityForResult(intent,
                                    MEDIA_CAMERA_REQUEST_CODE);
                        } else if (item == 1) {
                            Intent getImageFromGalleryIntent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(getImageFromGalleryIntent,
                                    MEDIA_IMAGE_REQUEST_CODE);
                        }
                    }
                }).create();
        dlg.show();
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;// 取消了拍照、选图或裁剪
        }
        // Last step of both chains: the crop has written into imageFilePath, so the image is read
        // back from that file, since return-data is false and data carries no bitmap.
        if (requestCode == MEDIA_CROP_REQUEST_CODE) {
            Bitmap bitmap = decodeUriAsBitmap(imageFilePath);
            if (bitmap != null) {
                // 将bitmap转String
                mChooseImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                StringBuffer sb = new StringBuffer();
                byte[] bytes = baos.toByteArray();
                // Each signed byte is written in decimal followed by a comma. For example, bytes
                // {5, -3, 12} give "5,-3,12" once the trailing comma is removed below.
                for (int i = 0; i < bytes.length; i++) {
                    sb.append(bytes[i]).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                bmpImg = sb.toString();
            } else {
                // A marker string is sent in place of the picture when the crop output cannot be
                // read.
                bmpImg = "0.gif";
            }
        } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
            // 如果是直接从相册获取
            if (data != null) {
                // 裁剪结果另存一张，不覆盖相册里的原图
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Sets imageFilePath before cropping because cropImageUri and the later crop
                // branch both read this field as the output target.
                imageFilePath = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cropImageUri(data.getData(), 500, 300, MEDIA_CROP_REQUEST_CODE);
            }
        } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
            // 如果是调用相机拍照时
            cropImageUri(imageFilePath, 500, 300, MEDIA_CROP_REQUEST_CODE);
        }
    }

    /**
     * Returns null when the Uri cannot be opened or decoded; any Throwable, including
     * out-of-memory during decoding, is caught and printed.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reverses bitmaptoString: decodes Base64 text to bytes and then to a Bitmap, and returns null
     * when either step fails.
     */
    @SuppressLint("NewApi")
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compresses to lossless PNG and returns Base64 text with the DEFAULT flag, which inserts line
     * breaks; the bitmap must not be null.
     */
    @SuppressLint("NewApi")
    public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * Starts the system crop activity on uri. The 5:3 aspect ratio matches the 500x300 output
     * size. Because return-data is false, the result goes only to imageFilePath, so callers must
     * set that field first.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);// 裁剪框比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", outputX);// 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);// 传入目标文件
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    // 上传需求信息
    public class NetUse extends AsyncTask<Void, Void, String> {
        /**
         * Not cancelable, so the form cannot be submitted again while a post is running.
         */
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditNeedsFbActivity.this);
            pd.setMessage("正在发布中...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays "" if the request throws, which onPostExecute treats as a failure.
            String reportCode = "";
            Protocol protocol = Protocol.getInstance(EditNeedsFbActivity.this);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("obj.cid",
                        TsouConfig.APP_CID));// cid
                nameValuePairs.add(new BasicNameValuePair("obj.chid", mChid));// chid
                nameValuePairs.add(new BasicNameValuePair("obj.type", type));// 供应或需求
                nameValuePairs.add(new BasicNameValuePair("obj.uid",
                        AppShareData.userId));// 用户ID
                nameValuePairs.add(new BasicNameValuePair("obj.title", title));// 标题
                nameValuePairs
                        .add(new BasicNameValuePair("obj.content", content));// 内容
                nameValuePairs.add(new BasicNameValuePair("obj.tel", contact));// 联系电话
                nameValuePairs.add(new BasicNameValuePair("obj.address",
                        address));// 联系地址
                // bmpImg is still null when no picture was cropped.
                nameValuePairs.add(new BasicNameValuePair("obj.logo", bmpImg));// 图标
                reportCode = protocol
                        .postRequestJsonData("Needs_Add", nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return reportCode;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pd != null && pd.isShowing())
                pd.dismiss();
            // Only the reply "1" counts as success; any other text, including "", shows the
            // failure toast and keeps the form open.
            if ("0".equals(result)) {
                mToastShow.show(R.string.fail);
            } else if ("1".equals(result)) {
                mToastShow.show(R.string.succeed);
                Intent intent = new Intent();
                EditNeedsFbActivity.this.setResult(RESULT_OK, intent);
                finish();
            } else {
                mToastShow.show(R.string.fail);
            }

        }

    }

}
