/*
 * These tests drive user flows through the tabbed main screen against the test backend:
 * registration, login, profile and avatar editing, password change, logout, and the "my comments"
 * and "my shares" lists. tab(i) launches the tab host, stores it in tabs and returns the page
 * shown in tab i. logIn and current(tabs) then use that field to see which page the tab has
 * switched to. The backend is seeded with user demo, password 123456, id "1", whose profile name
 * is 张三. User_Log answers with the user id for matching credentials and "-1" otherwise. The
 * remaining helpers (type, text, next, waitFor…, backend, params, wifi, assertDetails) come from
 * AppTest.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.EditPasswordActivity;
import tsou.lib.activity.EditUserInfoActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.protocol.Protocol;

/** 注册、登录、个人中心（资料、密码、我的评论、我的分享、注销） */
public class UserTest extends AppTest {

	/**
	 * This field is set on each tab(int) call. logIn and current(tabs) read it, so a test must
	 * call tab before either of them.
	 */
	private MainTabhostActivity tabs;

	@Test
	public void registersLogsInAndShowsPersonalCenter() throws Exception {
		// While logged out, tab 1 shows LoadOrRegister. main_right_btn flips its ViewSwitcher to
		// the register form (child 1), and a successful registration flips it back to the login
		// form (child 0).
		final LoadOrRegister login = tab(1);
		click(login, R.id.main_right_btn);
		type(login, R.id.register_userName_edit, "xiaoming");
		type(login, R.id.register_userEmail_edit, "xm@example.com");
		type(login, R.id.register_pw_edit, "abc123");
		type(login, R.id.register_pwAgain_edit, "abc123");
		type(login, R.id.register_phoneNum_edit, "13900000000");
		click(login, R.id.register_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewSwitcher) login.findViewById(R.id.viewSwitcher)).getDisplayedChild() == 0;
			}
		});
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// After registering, the login form is prefilled with the new name and password, and
		// logIn(…, null, null, …) relies on that.
		assertEquals("xiaoming", text(login, R.id.load_userName_edit));
		assertEquals("abc123", text(login, R.id.load_userPw_edit));

		PersonalCenterActivity personal = logIn(login, null, null, PersonalCenterActivity.class);
		assertEquals(login.getString(R.string.personal_center), text(personal, R.id.main_title_tv));
		// The id the app stores must equal what User_Log returns for the same credentials, which
		// is the registered user's id and not "-1".
		assertEquals(backend("User_Log?username=xiaoming&password=abc123"), AppShareData.userId);
		assertEquals("xiaoming", AppShareData.userName);
		// Remember-password is on by default, so both name and password are stored in "userinfo".
		// The login test below turns it off and sees passWord become null.
		SharedPreferences pref = login.getSharedPreferences("userinfo", 0);
		assertEquals("xiaoming", pref.getString("userName", null));
		assertEquals("abc123", pref.getString("passWord", null));
	}

	@Test
	public void nameAndPasswordsWithQueryCharactersRegisterLogInAndChangeAsTyped() throws Exception {
		LoadOrRegister login = tab(1);
		click(login, R.id.main_right_btn);
		// The name, email and passwords contain &, =, +, spaces and Chinese characters. The
		// asserts check that each arrives at the backend exactly as typed.
		type(login, R.id.register_userName_edit, "小明&a=b");
		type(login, R.id.register_userEmail_edit, "xm+1@example.com");
		type(login, R.id.register_pw_edit, "a&b=c+d 中");
		type(login, R.id.register_pwAgain_edit, "a&b=c+d 中");
		click(login, R.id.register_btn);
		waitForToast("注册成功！");
		PersonalCenterActivity personal = logIn(login, null, null, PersonalCenterActivity.class);
		assertEquals("xm+1@example.com", JsonParser.parseString(backend("User_Json?id=" + AppShareData.userId))
				.getAsJsonObject().get("email").getAsString());

		click(personal, R.id.change_password);
		EditPasswordActivity pw = next(personal, EditPasswordActivity.class);
		type(pw, R.id.old_password, "a&b=c+d 中");
		// "%41" must reach the backend literally and not be decoded to "A". That is why the check
		// below URL-encodes the typed value once before asking User_Log.
		type(pw, R.id.new_password, "%41 x&y=z");
		click(pw, R.id.update_login);
		waitForToast(pw.getString(R.string.succeed));
		assertEquals(AppShareData.userId, backend("User_Log?username=" + URLEncoder.encode("小明&a=b", "UTF-8")
				+ "&password=" + URLEncoder.encode("%41 x&y=z", "UTF-8")));
	}

	@Test
	public void registerRefusesEmptyFieldsUnequalPasswordsAndTakenName() throws Exception {
		LoadOrRegister login = tab(1);
		click(login, R.id.main_right_btn);
		// Each click fills one more field and exposes the next check in order: name, email,
		// password, then the password mismatch. These appear as EditText errors, not toasts, as
		// the zero toast count confirms.
		click(login, R.id.register_btn);
		assertEquals(login.getString(R.string.promptUsername), error(login, R.id.register_userName_edit));
		type(login, R.id.register_userName_edit, "demo");
		click(login, R.id.register_btn);
		assertEquals(login.getString(R.string.promptemail), error(login, R.id.register_userEmail_edit));
		type(login, R.id.register_userEmail_edit, "d2@example.com");
		click(login, R.id.register_btn);
		assertEquals(login.getString(R.string.promptPassword), error(login, R.id.register_pw_edit));
		type(login, R.id.register_pw_edit, "abc123");
		type(login, R.id.register_pwAgain_edit, "abc124");
		click(login, R.id.register_btn);
		assertEquals(login.getString(R.string.promptAgainPw1), error(login, R.id.register_pwAgain_edit));
		assertEquals(0, ShadowToast.shownToastCount());

		// No phone number is typed in this test, yet the request still reaches the server and gets
		// the "taken" toast, so the client does not require a phone.
		type(login, R.id.register_pwAgain_edit, "abc123");
		click(login, R.id.register_btn);
		waitForToast("该用户已存在！！");
		assertEquals(1, ((ViewSwitcher) login.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		// The form stays on the register child, and demo's stored password is not replaced by
		// abc123.
		assertEquals("-1", backend("User_Log?username=demo&password=abc123"));
	}

	@Test
	public void loginRefusesUnknownUserAndWrongPasswordThenCollectionTabTakesItsScreen() throws Exception {
		// Tab 2 also shows the login page while logged out. After a login it switches to
		// MainCollectionActivity.
		final LoadOrRegister login = tab(2);
		logIn(login, "nobody", "123456");
		// The two failures are reported differently: an unknown user gets a toast, and a wrong
		// password gets an error on the password field.
		waitForToast(login.getString(R.string.promptLoginState));

		logIn(login, "demo", "wrong");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.getString(R.string.promptPwState).equals(error(login, R.id.load_userPw_edit));
			}
		});
		// An empty userId means nobody is logged in; logout resets it to "" as well.
		assertEquals("", AppShareData.userId);

		// 不记住密码登录：收藏标签换成收藏页
		click(login, R.id.auto_save_password);
		logIn(login, "demo", "123456", MainCollectionActivity.class);
		assertEquals("1", AppShareData.userId);
		assertEquals("demo", AppShareData.userName);
		SharedPreferences pref = login.getSharedPreferences("userinfo", 0);
		assertEquals("demo", pref.getString("userName", null));
		assertNull(pref.getString("passWord", null));
	}

	@Test
	public void editInfoSavesFieldsAndAvatarThatReadBack() throws Exception {
		PersonalCenterActivity personal = logIn(tab(1), "demo", "123456", PersonalCenterActivity.class);
		click(personal, R.id.my_material);
		final EditUserInfoActivity edit = next(personal, EditUserInfoActivity.class);
		waitForText(edit, R.id.userName_e, "张三");
		assertEquals("杭州市西湖区", text(edit, R.id.address_e));
		// The fields stay disabled until main_right_btn switches to edit mode and relabels itself
		// user_save. Saving turns the label back to user_compile.
		assertFalse(edit.findViewById(R.id.userName_e).isEnabled());

		click(edit, R.id.main_right_btn);
		assertTrue(edit.findViewById(R.id.userName_e).isEnabled());
		assertEquals(edit.getString(R.string.user_save), text(edit, R.id.main_right_btn));
		type(edit, R.id.userName_e, "李四");
		type(edit, R.id.address_e, "杭州市上城区");
		// 头像：从相册选图，裁剪返回 Bitmap
		click(edit, R.id.image_head);
		// Item 1 of the avatar dialog is the album choice. It must start ACTION_PICK on the
		// external images URI, followed by the CROP activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/head.png")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());// 裁剪程序没交回图：头像不变
		// The second crop result carries a 6×4 bitmap. The width of 6 checked after reopening
		// proves this is the avatar that was saved.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
		click(edit, R.id.main_right_btn);
		waitForText(edit, R.id.main_right_btn, edit.getString(R.string.user_compile));

		// 重新打开资料页：读回保存的资料与头像
		click(personal, R.id.my_material);
		EditUserInfoActivity again = next(personal, EditUserInfoActivity.class);
		waitForText(again, R.id.userName_e, "李四");
		assertEquals("杭州市上城区", text(again, R.id.address_e));
		final ImageView head = (ImageView) again.findViewById(R.id.image_head);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(6, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void passwordChangeChecksOldOneAndNextLoginTakesTheNewOne() throws Exception {
		PersonalCenterActivity personal = logIn(tab(1), "demo", "123456", PersonalCenterActivity.class);
		click(personal, R.id.change_password);
		final EditPasswordActivity pw = next(personal, EditPasswordActivity.class);
		// A wrong old password sets an error on old_password and leaves the page open. The correct
		// one shows the succeed toast and finishes the page.
		type(pw, R.id.old_password, "wrong");
		type(pw, R.id.new_password, "654321");
		click(pw, R.id.update_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pw.getString(R.string.old_password_error).equals(error(pw, R.id.old_password));
			}
		});
		type(pw, R.id.old_password, "123456");
		click(pw, R.id.update_login);
		waitForToast(pw.getString(R.string.succeed));
		assertTrue(pw.isFinishing());

		// 注销：标签里回到登录页，记住的密码已是新密码，用它登录
		click(personal, R.id.my_logout);
		assertEquals("", AppShareData.userId);
		LoadOrRegister login = (LoadOrRegister) current(tabs);
		assertEquals("demo", text(login, R.id.load_userName_edit));
		assertEquals("654321", text(login, R.id.load_userPw_edit));
		logIn(login, null, null, PersonalCenterActivity.class);
		// The old password no longer works after the change.
		assertEquals("-1", backend("User_Log?username=demo&password=123456"));
	}

	@Test
	public void myCommentsAndSharesListWhatTheUserMadeOpenTheItemAndLongPressDeletes() throws Exception {
		PersonalCenterActivity personal = logIn(tab(1), "demo", "123456", PersonalCenterActivity.class);
		// 在详情页发表的评论与分享（按 Async 的方式发给后台）
		assertEquals("1", post("DisAll_Add", "obj.type", "news", "obj.linkid", "2", "obj.title", "苏堤春晓迎来赏花高峰",
				"obj.content", "花开得正好", "obj.uid", "1", "obj.cid", "1171", "obj.score", "0", "obj.logo", "0.gif"));
		assertEquals("1", post("Share_Add", "obj.infoid", "3", "obj.title", "断桥残雪景点完成修缮", "obj.type", "news",
				"obj.uid", "1", "obj.cid", "1171"));

		// "My collection" opens MainCollectionActivity as a new activity outside the tab.
		click(personal, R.id.my_collect);
		assertEquals(MainCollectionActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());

		// WiFi 下列表总从后台读（移动网络下缓存未过期时读缓存）
		wifi();
		click(personal, R.id.my_message_comment);
		TsouListActivity comments = next(personal, TsouListActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.xListView);
		// The comment posted above shows at index 0. The seeded comment 西湖景区发布夏季游览指南 shows at
		// index 1, and its text is "指南很实用", as the check after deleting shows.
		waitForRows(list, 2);
		assertEquals("苏堤春晓迎来赏花高峰", text(row(list, 0), R.id.myComments_style_title));
		assertEquals("花开得正好", text(row(list, 0), R.id.myComments_style_comments));
		assertEquals("西湖景区发布夏季游览指南", text(row(list, 1), R.id.myComments_style_title));
		tap(list, 0);
		// Tapping row 0 opens details for the posted linkid, news 2.
		assertDetails(comments, "news", "2");

		// 长按列表头（广告位）：不是评论，不弹删除框
		ShadowAlertDialog.reset();
		row(list, -1).performLongClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		row(list, 1).performLongClick();
		AlertDialog del = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(comments.getString(R.string.tip_delete), shadowOf(del).getMessage().toString());
		// The positive button deletes the seeded comment. Only the new one remains, and the
		// backend's own DisAll_Local listing no longer contains its text.
		del.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows(list, 1);
		assertEquals("花开得正好", text(row(list, 0), R.id.myComments_style_comments));
		assertFalse(backend("DisAll_Local?uid=1&cid=1171&size=12&page=1").contains("指南很实用"));

		click(personal, R.id.my_share);
		TsouListActivity shares = next(personal, TsouListActivity.class);
		ListView shareList = (ListView) shares.findViewById(R.id.xListView);
		waitForRows(shareList, 1);
		// Share rows use the news item layout, so the title is read from news_item_title.
		assertEquals("断桥残雪景点完成修缮", text(row(shareList, 0), R.id.news_item_title));
		tap(shareList, 0);
		assertDetails(shares, "news", "3");
	}

	// ---------- 辅助 ----------

	/** 启动应用，点底部第 i 个标签，返回标签里的页面 */
	private <T extends Activity> T tab(int i) {
		// The tab host is stored before delegating, for logIn and current(tabs) to use later.
		return tab(tabs = tabs(), i);
	}

	/** 在登录页登录（name 为 null 时用已填的），等标签换成 clazz */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T logIn(LoadOrRegister login, String name, String pw, final Class<T> clazz) throws Exception {
		logIn(login, name, pw);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends only once the tab's current page is of the requested class, and
				// the unchecked cast below relies on that.
				return clazz.isInstance(current(tabs));
			}
		});
		return (T) current(tabs);
	}

	private static android.view.View row(ListView list, int i) {
		// getChildAt counts only laid-out children, while positions count header rows. For
		// example, with one header and first visible position 0, i=1 gives child 2, and i=-1 gives
		// child 0, the header.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static void tap(ListView list, int i) {
		// ListView item positions include header rows, so the click handler receives the same
		// position as a real tap on data row i.
		int pos = list.getHeaderViewsCount() + i;
		list.performItemClick(row(list, i), pos, list.getItemIdAtPosition(pos));
	}

	private static void waitForRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is measured and laid out at 480×800 on every poll, so its child views
				// exist for row() to find.
				list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 800);
				// Headers and footers are removed from the count. For example, 1 header + 2 rows +
				// 1 footer gives getCount 4, which is compared as 2.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	private static String post(String path, String... kv) throws Exception {
		// The request goes through the app's own Protocol singleton. kv alternates keys and
		// values, as the calls above pass them.
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).postRequestJsonData(path, params(kv));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		// The result is null when the field carries no error, so comparing it with a prompt string
		// fails for a field that passed.
		return e == null ? null : e.toString();
	}
}
