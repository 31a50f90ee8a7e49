/*
 * Wraps the userinfo SharedPreferences. userName and passWord are read once in the constructor,
 * callers write through the public editor, and saveToPref commits. The two fields do not change
 * after a commit.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户名、密码
 */
public class MyPreference {

	private SharedPreferences pref;
	public SharedPreferences.Editor editor;
	public String userName;
	public String passWord;

	public MyPreference(Context context) {
		pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = pref.edit();
		userName = pref.getString("userName", null);
		passWord = pref.getString("passWord", null);
	}

	public void saveToPref() {
		editor.commit();
	}
}
