/*
 * Lets a user log in or register on the two children of one ViewSwitcher, with the title bar's
 * right button flipping between them. Each form validates its fields, URL-encodes them into a
 * query string held in a field, and starts an AsyncTask. The task's background step sends the
 * request through Protocol and parses the reply as an integer into errCode or loginCode, which
 * onPostExecute then reads on the UI thread. A successful login code is kept as the user id, saved
 * to preferences and AppShareData, and the task code from the "Extra" extra decides which screen
 * follows.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.UserInfor;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.MyPreference;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;

public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
    private ViewSwitcher mViewSwitcher;
    private Button btnRegisterReg, btnLogin;
    private TextView userNameRegView, userEmailView, passWordRegView, passWordAgainView, phoneNumView;
    private TextView userNameView, passWordView;
    private EditText userNameReg, userEmail, passWordReg, passWordAgain, phoneNum;
    private EditText userNameEdit, passWordEdit;
    private CheckBox savePassWord;
    /**
     * Query strings built by the click handlers and read later by NetUse and NetUseLoad; each is
     * rebuilt right before its task is started.
     */
    private StringBuilder sBuilderRegister, sBuilder;
    private UserInfor uInfor;
    /**
     * Written in doInBackground and read in onPostExecute; a request error or a reply that does
     * not parse as an integer becomes 0.
     */
    private int errCode, loginCode;
    /**
     * Values of the last login attempt, kept so that a successful login stores exactly what was
     * sent.
     */
    private String userName = "", passWord = "";
    private String mType;
    public String mExtraTitle;
    /**
     * Activity to show in the current tab after login; only read for
     * TASK_CHANGE_MAIN_TAB_BY_CLASS.
     */
    private Class<? extends Activity> clazz;
    private MyPreference mPreference;
    /**
     * Chooses what happens after a successful login; it is 0, TASK_FINISH, when the intent has no
     * "Extra" value.
     */
    private int mTask;

    public static int TASK_FINISH = 0;
    public static int TASK_TO_PERSONAL_CENTER = 1;
    public static int TASK_CHANGE_MAIN_TAB_BY_CLASS = 2;
    public static int TASK_CHANGE_MAIN_BY_TYPE = 3;
    public static int TASK_SPECIAL_PERSONAL = 4;
    public static int TASK_SPECIAL_COLLECTION = 5;
    public static int TASK_COMMENT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadorregister);
        mPreference = new MyPreference(this);
        mTask = this.getIntent().getIntExtra("Extra", 0);
        // Unchecked cast of the serializable "DATA" extra; it is null when the extra is absent.
        clazz = (Class<? extends Activity>) this.getIntent().getSerializableExtra("DATA");
        mType = this.getIntent().getStringExtra("ExtraType");
        initView();
        // The login fields read mPreference, so it must exist before loadInit runs, and each click
        // handler is attached only after the init step that looks up its button.
        loadInit();
        loadSetOnClick();
        registerInit();
        registerSetOnClick();
    }

    private void initView() {
        mViewSwitcher = (ViewSwitcher) this.findViewById(R.id.viewSwitcher);
        mMainRightView.setOnClickListener(this);
        mMainRightView.setText(R.string.register);
        mMainTitleView.setText(R.string.login);
        // Without the "ExtraHasBack" extra, the left button is hidden with INVISIBLE, which keeps
        // its space in the title bar.
        boolean isVisible = getIntent().getBooleanExtra("ExtraHasBack", false);
        if (isVisible) {
            mMainLeftView.setVisibility(View.VISIBLE);
        } else {
            mMainLeftView.setVisibility(View.INVISIBLE);
        }
        mMainRightView.setVisibility(View.VISIBLE);
    }

    private void loadInit() {
        userNameView = (TextView) this.findViewById(R.id.load_userName);
        userNameView.setText(R.string.userName);
        passWordView = (TextView) this.findViewById(R.id.load_userPw);
        passWordView.setText(R.string.passWord);
        userNameEdit = (EditText) this.findViewById(R.id.load_userName_edit);
        userNameEdit.setHint(R.string.hintUserName);
        passWordEdit = (EditText) this.findViewById(R.id.load_userPw_edit);
        passWordEdit.setHint(R.string.hintPassword);
        btnLogin = (Button) this.findViewById(R.id.userload_login);
        btnLogin.setText(R.string.login);
        // Prefills the last saved credentials; a successful login writes null for the password
        // when the remember box was off.
        if (mPreference.userName != null) {
            userNameEdit.setText(mPreference.userName);
        }
        if (mPreference.passWord != null) {
            passWordEdit.setText(mPreference.passWord);
        }
        savePassWord = (CheckBox) this.findViewById(R.id.auto_save_password);
        savePassWord.setText(R.string.rememberPassword);
        // Remembering the password is switched on again each time this screen is created.
        savePassWord.setChecked(true);
    }

    private void registerInit() {
        btnRegisterReg = (Button) this.findViewById(R.id.register_btn);
        btnRegisterReg.setText(R.string.register);
        userNameRegView = (TextView) this.findViewById(R.id.register_userName);
        userNameRegView.setText(R.string.userName);
        userEmailView = (TextView) this.findViewById(R.id.register_email);
        userEmailView.setText(R.string.email);
        passWordRegView = (TextView) this.findViewById(R.id.register_pw);
        passWordRegView.setText(R.string.passWord);
        passWordAgainView = (TextView) this.findViewById(R.id.register_pwAgain);
        passWordAgainView.setText(R.string.AgainPw);
        phoneNumView = (TextView) this.findViewById(R.id.register_phoneNum);
        phoneNumView.setText(R.string.PhoneNum);
        userNameReg = (EditText) this.findViewById(R.id.register_userName_edit);
        userNameReg.setHint(R.string.hintUserName);
        userEmail = (EditText) this.findViewById(R.id.register_userEmail_edit);
        userEmail.setHint(R.string.hintemail);
        passWordReg = (EditText) this.findViewById(R.id.register_pw_edit);
        passWordReg.setHint(R.string.hintPassword);
        passWordAgain = (EditText) this.findViewById(R.id.register_pwAgain_edit);
        passWordAgain.setHint(R.string.hintpwagain);
        phoneNum = (EditText) this.findViewById(R.id.register_phoneNum_edit);
        phoneNum.setHint(R.string.hintPhoneNum);
        rgPC = (RadioGroup) this.findViewById(R.id.rgPC);
        // The rgPC group is made visible only for this one configured cid; otherwise it keeps the
        // visibility the layout gives it.
        if (TsouConfig.APP_CID.equals("685")) {
            rgPC.setVisibility(View.VISIBLE);
        }
    }

    private RadioGroup rgPC;

    private void loadSetOnClick() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = userNameEdit.getText().toString();
                passWord = passWordEdit.getText().toString();

                // The query is built before the empty checks, so it always matches the current
                // fields, but it is only sent when both fields are non-empty.
                sBuilder = new StringBuilder();
                try {
                    sBuilder.append("?username=").append(URLEncoder.encode(userName, "UTF-8"));
                    sBuilder.append("&password=").append(URLEncoder.encode(passWord, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These are plain equality checks with "", so unlike the trimmed registration
                // fields, a name made only of spaces passes.
                if (userName.equals("")) {
                    userNameEdit.requestFocus();
                    userNameEdit.setFocusable(true);
                    userNameEdit.setError(mContext.getString(R.string.promptUsername));
                } else if (passWord.equals("")) {
                    passWordEdit.requestFocus();
                    passWordEdit.setFocusable(true);
                    passWordEdit.setError(mContext.getString(R.string.promptPassword));
                } else {
                    // The dialog opened here is closed in NetUseLoad.onPostExecute for every
                    // outcome.
                    Utils.onCreateDialog(mContext);
                    new NetUseLoad().execute();
                }

            }
        });
    }

    private void registerSetOnClick() {
        btnRegisterReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connection check, so field errors show even when
                // offline; checkInformation also fills uInfor, which is read below.
                if (checkInformation()) {
                    if (Utils.isConnect(mContext)) {

                        // Example: name "a b" and password "x&y" give
                        // ?obj.username=a+b&obj.password=x%26y..., since URLEncoder turns spaces
                        // into + and escapes &.
                        sBuilderRegister = new StringBuilder();
                        try {
                            sBuilderRegister.append("?obj.username=").append(URLEncoder.encode(uInfor.getName(), "UTF-8"));
                            sBuilderRegister.append("&obj.password=").append(URLEncoder.encode(uInfor.getPw(), "UTF-8"));
                            sBuilderRegister.append("&obj.tel=").append(URLEncoder.encode(uInfor.getPhone(), "UTF-8"));
                            sBuilderRegister.append("&obj.email=").append(URLEncoder.encode(uInfor.getEmail(), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new NetUse().execute();
                    } else {
                        mToastShow.show();
                    }
                }
            }
        });
    }

    /**
     * Reads and trims all five registration fields into a new uInfor, then checks them in a fixed
     * order, marking only the first failing field with focus and an error. Name, email, password
     * and repeated password must be non-empty, and the two passwords must be equal. The phone
     * number may be empty, and the email format is not checked.
     */
    private boolean checkInformation() {
        uInfor = new UserInfor();
        uInfor.setName(userNameReg.getText().toString().trim());
        uInfor.setEmail(userEmail.getText().toString().trim());
        uInfor.setPw(passWordReg.getText().toString().trim());
        uInfor.setPwAgain(passWordAgain.getText().toString().trim());
        uInfor.setPhone(phoneNum.getText().toString().trim());

        if (uInfor.getName().equals("")) {
            userNameReg.requestFocus();
            userNameReg.setFocusable(true);
            userNameReg.setError(getString(R.string.promptUsername));
            return false;
        } else if (uInfor.getEmail().equals("")) {
            userEmail.requestFocus();
            userEmail.setFocusable(true);
            userEmail.setError(getString(R.string.promptemail));
            return false;
        } else if (uInfor.getPw().equals("")) {
            passWordReg.requestFocus();
            passWordReg.setFocusable(true);
            passWordReg.setError(getString(R.string.promptPassword));
            return false;
        } else if (uInfor.getPwAgain().equals("")) {
            passWordAgain.requestFocus();
            passWordAgain.setFocusable(true);
            passWordAgain.setError(getString(R.string.promptAgainPw));
            return false;
        } else if (!uInfor.getPwAgain().equals(uInfor.getPw())) {
            passWordAgain.requestFocus();
            passWordAgain.setFocusable(true);
            passWordAgain.setError(getString(R.string.promptAgainPw1));
            return false;
        } else {
            return true;
        }
    }

    public class NetUse extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The full URL comes from NetworkConstant.sPortServe(), and the app's cid is
                // appended after the encoded fields.
                String returns = Protocol.getInstance(LoadOrRegister.this).getHttpGep(NetworkConstant.sPortServe() + "User_Reg" + sBuilderRegister + "&obj.cid=" + TsouConfig.APP_CID);

                // A non-numeric reply throws here, and the catch turns it into 0, which is
                // reported as a failed registration.
                errCode = Integer.parseInt(returns);

            } catch (Exception e) {
                e.printStackTrace();
                errCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A code of -1 means the user exists, and any other non-positive code is a plain
            // failure. A positive code resets the titles and calls showNext, which wraps from the
            // register child back to child 0, the login form. The new name is then prefilled,
            // along with the password if remembering is checked.
            if (errCode <= 0) {
                if (errCode == -1) {
                    Toast.makeText(LoadOrRegister.this, "该用户已存在！！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoadOrRegister.this, "注册失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (errCode > 0) {
                mMainRightView.setText(R.string.register);
                mMainTitleView.setText(R.string.login);
                Toast.makeText(LoadOrRegister.this, "注册成功！", Toast.LENGTH_SHORT).show();
                mViewSwitcher.showNext();
                userNameEdit.setText(uInfor.getName());
                if (savePassWord.isChecked()) {
                    passWordEdit.setText(uInfor.getPw());
                }
            } else if (errCode == -1) {
                Toast.makeText(LoadOrRegister.this, "帐号已存在或资料不完整！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 用于验证账号密码是否正确
     */
    public class NetUseLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Here getJsonData receives only the method name and query, whereas registration
                // passes a full URL to getHttpGep; the reply is expected to be a bare integer.
                String returns = Protocol.getInstance(LoadOrRegister.this).getJsonData("User_Log" + sBuilder);

                loginCode = Integer.parseInt(returns);

            } catch (Exception e) {
                e.printStackTrace();
                loginCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Utils.onfinishDialog();
            // 0 covers an explicit 0 reply as well as any request or parse error, and -1 marks the
            // password as wrong. Any other value, positive or negative, counts as success and is
            // stored as the user id.
            if (loginCode == 0) {
                mToastShow.show(R.string.promptLoginState);
            } else if (loginCode == -1) {
                passWordEdit.requestFocus();
                passWordEdit.setFocusable(true);
                passWordEdit.setError(getString(R.string.promptPwState));
            } else {
                // The same name, password and id also go into AppShareData for the running
                // process; saveToPref is called once all editor writes are done.
                mPreference.editor.putString("userName", userName);
                if (savePassWord.isChecked()) {
                    mPreference.editor.putString("passWord", passWord);
                } else {
                    // Unchecking the box writes null, so the remembered password is cleared rather
                    // than left from an earlier login.
                    mPreference.editor.putString("passWord", null);
                }
                mPreference.editor.putString("userId", String.valueOf(loginCode));
                AppShareData.userId = String.valueOf(loginCode);
                AppShareData.userName = userName;
                AppShareData.passWord = passWord;

                mPreference.saveToPref();
                /** 登录成功后隐藏键盘抽动  */
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passWordEdit.getWindowToken(), 0);

                TabManager tm = TabManager.instance();

                // Replaces the current tab's content with an intent for clazz and restarts that
                // tab.
                if (mTask == TASK_CHANGE_MAIN_TAB_BY_CLASS) { // 切换Tab

                    tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("act", new Intent(mContext, clazz)));


                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_FINISH) { // 退出

                    finish();
                } else if (mTask == TASK_TO_PERSONAL_CENTER) { // 进入个人中心
                    Intent intent = new Intent(LoadOrRegister.this, PersonalCenterActivity.class);
                    // Only for these three cids does the personal center get a back button.
                    if (TsouConfig.APP_CID.equals("1115") || TsouConfig.APP_CID.equals("1155") || TsouConfig.APP_CID.equals("1227")) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_CHANGE_MAIN_BY_TYPE) { // 按类型切至主界面
                    // The list title depends on mType; any type other than these three gives an
                    // empty title.
                    String title = "";
                    if (TypeConstant.COMMENT.equals(mType)) {
                        title = getString(R.string.my_comment);
                    } else if (TypeConstant.SHARE.equals(mType)) {
                        title = getString(R.string.my_share);
                    } else if (TypeConstant.SHOPPING.equals(mType)) {
                        title = getString(R.string.shopping_cart);
                    }
                    tm.setTabSpac(tm.getCurPosition(),
                            tm.new TabSpac("activity",
                                    new Skip(tm.getTabHost()).getListIntent(mType, TypeConstant.ID_0, "", title)));
                    tm.startTabActivity(tm.getCurPosition());
                } else if (mTask == TASK_SPECIAL_PERSONAL) { // 进入个人中心
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    // The back button is added only when SPECIAL_INSIDE is off.
                    if (!TsouConfig.SPECIAL_INSIDE) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_COMMENT) { // 进入我的评论
                    String title = getString(R.string.my_comment);
                    Intent intent = new Skip(mContext).getListIntent(TypeConstant.COMMENT, TypeConstant.ID_0, "", title);
                    intent.putExtra("ExtraHasBack", true);
                    startActivity(intent);
                    finish();
                } else if (mTask == TASK_SPECIAL_COLLECTION) { // 进入收藏
                    Intent intent = new Intent(mContext, MainCollectionActivity.class);
                    if (!TsouConfig.SPECIAL_INSIDE) {
                        intent.putExtra("ExtraHasBack", true);
                    }
                    startActivity(intent);
                    finish();
                }

                // Without a bottom tab bar, the screen is closed after every successful login,
                // including after the tab-switching branches.
                if (!TsouConfig.HOME_HAS_BOTTOM_TAB) {
                    finish();
                }
            }
        }
    }

    /**
     * Toggles between the two forms. Child 0 is the login form, so its title reads login and the
     * right button offers register; the other child shows the reverse.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_right_btn) {
            mViewSwitcher.showNext();
            if (mViewSwitcher.getDisplayedChild() == 0) {
                mMainRightView.setText(R.string.register);
                mMainTitleView.setText(R.string.login);
            } else {
                mMainRightView.setText(R.string.login);
                mMainTitleView.setText(R.string.register);
            }
        }
    }
}
