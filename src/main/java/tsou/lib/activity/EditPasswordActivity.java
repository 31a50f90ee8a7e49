/*
 * Changes the logged-in user's password. update reads both fields and builds the query string into
 * sBuilder. If neither field is empty, it starts UpdatePW, which calls User_Pass with that query
 * and parses the numeric reply into updateCode. onPostExecute maps the code to a toast, to an
 * error on the old-password field, or to success, which saves the new password under passWord in
 * MyPreference and closes the screen.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.MyPreference;

/**
 * 修改密码窗体
 * 
 */
public class EditPasswordActivity extends TsouProtocolActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private EditText old_Password;// 旧密码
	private EditText new_Password;// 新密码
	private Button update_login;// 确定提交
	private MyPreference mPreference;
	// 拼接字符串
	private StringBuilder sBuilder;
	private String old_p;
	private String new_p;
	/**
	 * Server reply as an int; UpdatePW sets -2 itself when the request fails or the reply is not a
	 * number.
	 */
	private int updateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mPreference = new MyPreference(this);
		initView();
	}

	private void initView() {
		old_Password = (EditText) findViewById(R.id.old_password);
		new_Password = (EditText) findViewById(R.id.new_password);
		update_login = (Button) findViewById(R.id.update_login);

		update_login.setOnClickListener(this);

		old_Password.setOnFocusChangeListener(this);
		new_Password.setOnFocusChangeListener(this);

		// 设置标题
		mMainTitleView.setText("修改密码");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.update_login) {
			update();
		}
	}

	// 修改密码
	private void update() {
		old_p = old_Password.getText().toString();
		new_p = new_Password.getText().toString();

		// 拼接修改网络请求路径拼接
		sBuilder = new StringBuilder();
		try {
			// For example, old "a b", new "c" and userId 7 give obj.password=a+b&password=c&uid=7,
			// because URLEncoder turns a space into '+'.
			sBuilder.append("obj.password=");
			sBuilder.append(URLEncoder.encode(old_p, "UTF-8"));
			sBuilder.append("&password=");
			sBuilder.append(URLEncoder.encode(new_p, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sBuilder.append("&uid=");
		sBuilder.append(AppShareData.userId);
		// The query is built before this check, but the request only starts when both fields are
		// non-empty.
		if (old_p.equals("")) {
			old_Password.setError(mContext.getString(R.string.oldpromptPassword));
			old_Password.setFocusable(true);
		} else if (new_p.equals("")) {
			new_Password.setError(mContext.getString(R.string.promptPassword));
			new_Password.setFocusable(true);
		}else {
			new UpdatePW().execute();
		}

	}

	// 获取焦点时的处理
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.old_password) {
			// Clears the hint while the field has focus and restores it when focus leaves.
			if (hasFocus) {
				old_Password.setHint("");
			} else {
				old_Password.setHint(R.string.old_password);
			}
		} else if (v.getId() == R.id.new_password) {
			if (hasFocus) {
				new_Password.setHint("");
			} else {
				new_Password.setHint(R.string.new_password);
			}
		}
	}

	// 修改密码
	public class UpdatePW extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String returns = mProtocol.getJsonData("User_Pass?"
						+ sBuilder);
				updateCode = Integer.parseInt(returns);
			} catch (Exception e) {// 网络出错或回复不是数字
				e.printStackTrace();
				updateCode = -2;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// -2 means a network or parse failure, 0 a wrong old password, -1 another state of the
			// account shown on the old field; any other number is success.
			if (updateCode == -2) {
				mToastShow.show(R.string.fail);
			} else if (updateCode == 0) {
				old_Password.requestFocus();
				old_Password.setFocusable(true);
				old_Password.setError(getString(R.string.old_password_error));
			} else if (updateCode == -1) {
				old_Password.setError(getString(R.string.promptPwState));
			} else {
				mToastShow.show(R.string.succeed);
				mPreference.editor.putString("passWord",
						new_p);
				mPreference.saveToPref();
				finish();
			}
		}

	}
}
