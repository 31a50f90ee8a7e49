// 替身：外部库 luki.base 的 AppManager，只有应用调用的成员。
package luki.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 退出应用：结束所有 Activity，再结束进程
	 */
	public void AppExit() {
		if (activityStack != null) {
			for (int i = 0, size = activityStack.size(); i < size; i++) {
				activityStack.get(i).finish();
			}
			activityStack.clear();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
