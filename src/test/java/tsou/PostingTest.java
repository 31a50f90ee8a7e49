/*
 * Tests posting from the forum (blog) channel and the supply-and-demand (needs) channel. The
 * list's 发布 button opens an editor, which checks login and required fields, submits to the
 * backend, and on success finishes with RESULT_OK so that the list refreshes. AppShareData.userId
 * is the login state the editors check; 999 is a user the backend answers with 0, and the tests
 * use it for the failure path. Images come through the app's chooser dialog (item 0 camera, item 1
 * gallery) and then a crop intent, whose output URI the test backs with a generated PNG. Each
 * posting test confirms the result by reading the channel's list from the backend.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import tsou.activity.zhihuixihu.ui.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;

/** 发帖：论坛栏目和供求栏目的“发布” */
public class PostingTest extends AppTest {

	@Test
	public void loggedInUserPostsToBlogAndNeedsChannelsFromTheirLists() throws Exception {
		wifi();// 非WiFi时列表5分钟内读缓存，发帖后刷新看不到新帖
		// Any set id counts as logged in; 1 is a user the backend accepts.
		AppShareData.userId = "1";
		Activity home = home();

		// 论坛：标题、正文加表情、相册选图
		final TsouListActivity blogs = open(home, "西湖论坛");
		final EditBBSReport bbs = open(blogs, EditBBSReport.class);
		type(bbs, R.id.bbs_report_titleET, "湖边晨跑");
		EditText content = (EditText) bbs.findViewById(R.id.bbs_report_cotentET);
		content.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		content.setText("空气很好");
		// The cursor goes to the end so the chosen face code is appended after the typed text,
		// giving 空气很好[f001].
		content.setSelection(content.length());
		bbs.findViewById(R.id.bbs_report_ex).performClick();
		GridView faces = (GridView) bbs.findViewById(R.id.bbs_report_exfaces);
		// The main looper is idled so the face grid lays out its children before getChildAt(0) is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		assertEquals("空气很好[f001]", content.getText().toString());
		// A successful crop means an uploaded image, so the stored post's logo value below starts
		// with up.
		pickImage(bbs, R.id.bbs_report_check, Activity.RESULT_OK);
		bbs.findViewById(R.id.main_right_btn).performClick();
		posted(blogs, bbs, "湖边晨跑");
		// The list URL with page 1 appended; the stored fields are matched in the order title,
		// content, logo.
		String blog = backend(ServersPort.getInstance().List("blog", "107", "0", "") + 1);
		assertTrue(blog, blog.contains("\"title\":\"湖边晨跑\",\"content\":\"空气很好[f001]\",\"logo\":\"up"));

		// 供求：求购，列表换到求购后看到
		final TsouListActivity needs = open(home, "供求信息");
		EditNeedsFbActivity fb = open(needs, EditNeedsFbActivity.class);
		// btn_qg switches the form to demand (求购), which the backend stores as type 2, as checked
		// below.
		fb.findViewById(R.id.btn_qg).performClick();
		type(fb, R.id.bbs_report_titleET, "求购茶具");
		type(fb, R.id.bbs_report_cotentET, "要一套紫砂茶具");
		type(fb, R.id.bbs_report_contactET, "13900000009");
		type(fb, R.id.bbs_report_addressET, "杭州市西湖区");
		fb.findViewById(R.id.btn_report).performClick();
		// The list is still on its supply tab, so the refresh is confirmed with an existing supply
		// title; the new demand post only appears after switching to the demand tab.
		posted(needs, fb, "供应新鲜龙井茶叶");
		find(needs.getWindow().getDecorView(), "求购信息").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(needs.getWindow().getDecorView(), "求购茶具") != null;
			}
		});
		// A fourth List argument of 2 selects demand items; a post with no image has the logo
		// 0.gif.
		String demand = backend(ServersPort.getInstance().List("needs", "108", "0", "2") + 1);
		assertTrue(demand, demand.contains("\"type\":\"2\",\"tel\":\"13900000009\",\"address\":\"杭州市西湖区\""));
		assertTrue(demand.contains("\"title\":\"求购茶具\",\"content\":\"要一套紫砂茶具\",\"logo\":\"0.gif\""));
	}

	@Test
	public void needsPageOfAMenuChannelPublishesToItsChannel() throws Exception {
		wifi();
		AppShareData.userId = "1";
		// Opens menu channel 1100 the way the home page does; its 二手闲置 entry leads to a needs list
		// whose publish button posts there.
		final TsouListActivity menu = list("menu", "1100", "游玩住宿");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(menu.getWindow().getDecorView(), "二手闲置") != null;
			}
		});
		find(menu.getWindow().getDecorView(), "二手闲置").performClick();
		EditNeedsFbActivity fb = open(menu, EditNeedsFbActivity.class);
		type(fb, R.id.bbs_report_titleET, "转让自行车");
		type(fb, R.id.bbs_report_cotentET, "九成新");
		type(fb, R.id.bbs_report_contactET, "13900000008");
		type(fb, R.id.bbs_report_addressET, "杭州市西湖区");
		fb.findViewById(R.id.btn_report).performClick();
		posted(menu, fb, "转让自行车");
		// The post is stored under channel 1104 as a supply item (type 1), not in the general
		// needs channel 108.
		assertTrue(backend(ServersPort.getInstance().List("needs", "1104", "0", "1") + 1).contains("\"title\":\"转让自行车\""));
	}

	@Test
	public void blogPostNeedsLoginTitleAndContentAndKeepsTextOnFailure() throws Exception {
		TsouListActivity blogs = list("blog", "107", "西湖论坛");
		EditBBSReport bbs = open(blogs, EditBBSReport.class);
		// With no userId set, submitting sends the user to LoadOrRegister before any field is
		// checked.
		bbs.findViewById(R.id.main_right_btn).performClick();
		assertEquals(LoadOrRegister.class.getName(), shadowOf(bbs).getNextStartedActivity().getComponent().getClassName());

		AppShareData.userId = "1";
		type(bbs, R.id.bbs_report_cotentET, "正文");
		bbs.findViewById(R.id.main_right_btn).performClick();
		// Content without a title gives the same toast as a title without content, so either empty
		// field blocks the post.
		assertEquals("请输入相关内容之后再发表", ShadowToast.getTextOfLatestToast());
		type(bbs, R.id.bbs_report_cotentET, "");
		type(bbs, R.id.bbs_report_titleET, "标题");
		// The reset makes sure the next assertion sees a toast from this click and not the earlier
		// one.
		ShadowToast.reset();
		bbs.findViewById(R.id.main_right_btn).performClick();
		assertEquals("请输入相关内容之后再发表", ShadowToast.getTextOfLatestToast());

		AppShareData.userId = "999";// 后台不认识的用户：回复0
		type(bbs, R.id.bbs_report_cotentET, "正文");
		bbs.findViewById(R.id.main_right_btn).performClick();
		// After the backend rejects the post, the editor stays open and the title is still typed.
		failed(bbs, R.id.bbs_report_titleET, "标题");
		// Counts the "bid" keys on page 1: splitting on the key and subtracting 1 gives 2, the
		// same as before, so the rejected post was not stored.
		assertEquals(2, backend(ServersPort.getInstance().List("blog", "107", "0", "") + 1).split("\"bid\"").length - 1);
	}

	@Test
	public void needsPostNeedsLoginAndEveryFieldAndKeepsTextOnFailure() throws Exception {
		TsouListActivity needs = list("needs", "108", "供求信息");
		EditNeedsFbActivity fb = open(needs, EditNeedsFbActivity.class);
		fb.findViewById(R.id.btn_report).performClick();
		Intent login = shadowOf(fb).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		// The login request carries TASK_FINISH in its Extra; the default of -1 would mean the
		// extra is missing.
		assertEquals(LoadOrRegister.TASK_FINISH, login.getIntExtra("Extra", -1));

		AppShareData.userId = "1";
		int[] fields = { R.id.bbs_report_titleET, R.id.bbs_report_cotentET, R.id.bbs_report_contactET, R.id.bbs_report_addressET };
		String[] errors = { "标题不能为空！", "内容不能为空！", "请填写联系电话！", "请填写联系地址！" };
		// Each round submits with only the first i fields filled, so the error lands on field i,
		// and then fills that field with x0 to x3; after the loop all four are set.
		for (int i = 0; i < fields.length; i++) {
			fb.findViewById(R.id.btn_report).performClick();
			assertEquals(errors[i], ((EditText) fb.findViewById(fields[i])).getError().toString());
			type(fb, fields[i], "x" + i);
		}

		// Every field is now valid, so the refusal comes from the backend, and the address field
		// must still hold x3.
		AppShareData.userId = "999";
		fb.findViewById(R.id.btn_report).performClick();
		failed(fb, R.id.bbs_report_addressET, "x3");
		String supply = backend(ServersPort.getInstance().List("needs", "108", "0", "1") + 1);
		// No supply item has the title x0, so the refused post was not stored.
		assertFalse(supply.contains("\"x0\""));
	}

	@Test
	public void needsImageSurvivesRecreationWhileTheCameraIsOpenAndCancelledStepsKeepIt() throws Exception {
		AppShareData.userId = "1";
		TsouListActivity needs = list("needs", "108", "供求信息");
		needs.findViewById(R.id.main_right_btn).performClick();
		// Built through a controller rather than next() so that the test can recreate the
		// activity.
		ActivityController<EditNeedsFbActivity> c = Robolectric.buildActivity(EditNeedsFbActivity.class,
				shadowOf(needs).getNextStartedActivity()).setup();
		// 拍照时本页被重建：回来后裁剪拍下的照片
		Intent camera = camera(c.get());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The page is recreated while the camera is out, so the new instance must still know the
		// photo URI for the crop to use it.
		EditNeedsFbActivity fb = c.recreate().get();
		// The PNG bytes are registered on the recreated instance's resolver, because that is the
		// one that reads the photo.
		shadowOf(fb.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
		shadowOf(fb).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(fb).getNextStartedActivity();
		// The crop's input is exactly the URI the camera was told to write to.
		assertEquals(photo, crop.getData());
		shadowOf(fb).receiveResult(crop, Activity.RESULT_OK, null);
		// 取消拍照不裁剪，取消裁剪留着已选的图
		shadowOf(fb).receiveResult(camera(fb), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(fb).getNextStartedActivity());
		pickImage(fb, R.id.bbs_report_check, Activity.RESULT_CANCELED);

		int[] fields = { R.id.bbs_report_titleET, R.id.bbs_report_cotentET, R.id.bbs_report_contactET, R.id.bbs_report_addressET };
		for (int i = 0; i < fields.length; i++) {
			type(fb, fields[i], "y" + i);
		}
		fb.findViewById(R.id.btn_report).performClick();
		waitForToast("提交成功");
		String supply = backend(ServersPort.getInstance().List("needs", "108", "0", "1") + 1);
		// A logo starting with up shows that the image chosen before both cancels was still
		// uploaded.
		assertTrue(supply, supply.contains("\"title\":\"y0\",\"content\":\"y1\",\"logo\":\"up"));
	}

	/** 点选图，选“拍照”，返回相机的 Intent */
	private static Intent camera(Activity edit) {
		edit.findViewById(R.id.bbs_report_check).performClick();
		// Item 0 of the image chooser is taking a photo; pickImage uses item 1, the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	private static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 50x30 ARGB bitmap encoded as PNG gives real image bytes to serve from content URIs.
		Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** 栏目列表（首页点栏目时的 Intent） */
	private static TsouListActivity list(String type, String chid, String title) {
		// The same list intent the home page builds, with 0 as the second argument and the given
		// title.
		Intent in = new Skip(RuntimeEnvironment.getApplication()).getListIntent(type, "0", chid, title);
		return Robolectric.buildActivity(TsouListActivity.class, in).setup().get();
	}

	/** 列表标题栏右边的“发布” */
	private static <T extends Activity> T open(TsouListActivity list, Class<T> clazz) {
		TextView right = (TextView) list.findViewById(R.id.main_right_btn);
		// Fails early if the list's right-hand button is not the publish button.
		assertEquals("发布", right.getText().toString());
		right.performClick();
		return next(list, clazz);
	}

	/** 发布成功：提示、关闭、结果交回列表，列表刷新后出现 title */
	private static void posted(final TsouListActivity list, final Activity edit, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Finishing the editor is the success signal; the toast and result code are
				// checked only after it.
				return edit.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The editor's result is handed to the list by hand, matched to the editor's own start
		// intent, and the looper is idled so the list reacts before the title is looked for.
		shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(list.getWindow().getDecorView(), title) != null;
			}
		});
	}

	/** 后台回复失败：提示“fail”，不关闭，所填内容还在 */
	private static void failed(Activity edit, int field, String typed) throws Exception {
		waitForToast("提交失败");
		assertFalse(edit.isFinishing());
		// typed is the value the field must still hold after the failure.
		assertEquals(typed, text(edit, field));
	}

	/** 选图：从相册（共享存储）选一张，裁剪到另一张图（不覆盖原图），以 cropResult 回来 */
	private static void pickImage(Activity edit, int pick, int cropResult) throws Exception {
		// The gallery pick returns this content URI, and the crop must write somewhere else.
		Uri uri = Uri.parse("content://media/external/images/media/42");
		edit.findViewById(pick).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(uri, crop.getData());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop output differs from the source, so the gallery image is not overwritten.
		assertFalse(uri.equals(out));
		// Only a successful crop has bytes behind its output URI; a cancelled crop leaves nothing
		// to read.
		if (cropResult == Activity.RESULT_OK) {
			shadowOf(edit.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png()));
		}
		shadowOf(edit).receiveResult(crop, cropResult, null);
	}
}
