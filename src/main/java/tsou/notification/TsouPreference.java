/*
 * Opens the private "tsou_notification" preferences file and reads whether push registration has
 * been recorded; writes go through the public editor.
 */
package tsou.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存推送注册状态
 */
public class TsouPreference {
	private SharedPreferences mPreferences;
	/**
	 * Created once in the constructor and shared; edits made through it take effect only after
	 * commit or apply.
	 */
	public SharedPreferences.Editor mEditor;

	public TsouPreference(Context context) {
		mPreferences = context.getSharedPreferences("tsou_notification", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	public boolean getIsRegistered() {
		// Returns false until true has been stored under "isRegistered" and written out.
		return mPreferences.getBoolean("isRegistered", false);
	}
}
