/*
 * Runs the push path end to end over a real XMPP connection (Smack) to a server at
 * appserver.example on port 5222. A bot account sends three messages to the device's account. The
 * test checks that the app registered the device, that each message became one notification with
 * its text, and that each notification's intent opens the screen for its type: the alert screen,
 * the home tabs, or the detail page for the info id. The bot connection and the service are closed
 * in finally whether or not the checks pass.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.notification.R;
import tsou.notification.TsouNotificationActivity;
import tsou.notification.TsouNotificationService;
import tsou.notification.TsouPreference;

/** 推送：启动时注册设备帐号、登录prosody，消息变成通知，点开按类型进入提醒、首页或详情 */
public class PushTest extends AppTest {

	@Test
	public void messagesBecomeNotificationsThatOpenAlertHomeOrDetail() throws Exception {
		// 推送方：经后台注册的帐号 pushbot；prosody没开则在此失败
		assertEquals("{\"code\":1}", backend("http://appserver.example/OpenFire/OfUser.html?Softid=push&Ver=bot&Imei="));
		ConnectionConfiguration config = new ConnectionConfiguration("appserver.example", 5222, "appserver.example");
		// With security disabled, the bot connects without TLS.
		config.setSecurityMode(SecurityMode.disabled);
		XMPPConnection bot = new XMPPConnection(config);
		ServiceController<TsouNotificationService> service = null;
		try {
			bot.connect();
			bot.login("pushbot", "XMPP_PASSWORD_PLACEHOLDER");

			final Application app = RuntimeEnvironment.getApplication();
			launch();
			// Launching the app starts the notification service; the test builds the service from
			// that start intent and runs onStartCommand with flags 0 and start id 1.
			service = Robolectric.buildService(TsouNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Messages are sent only after the preference reports the device account as
					// registered.
					return new TsouPreference(app).getIsRegistered();
				}
			});

			String[][] sent = { { "alert", "西湖音乐喷泉今晚暂停", "" }, { "into", "欢迎使用智慧西湖", "" }, { "product", "龙井上新", "31" } };
			for (String[] s : sent) {
				// The recipient is a fixed prefix followed by the device's IMEI, at the same XMPP
				// domain.
				Message m = new Message("1171vone" + IMEI + "@appserver.example");
				// The body is the tsou prefix followed by a JSON object; nanoTime gives each
				// message a different time value.
				m.setBody("tsou{\"time\":\"" + System.nanoTime() + "\",\"type\":\"" + s[0] + "\",\"message\":\"" + s[1] + "\",\"infoid\":\"" + s[2] + "\"}");
				bot.sendPacket(m);
			}
			final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Three messages sent, three notifications expected; the loop below reads them
					// in index order against the send order.
					return nm.size() == 3;
				}
			});

			Intent[] opened = new Intent[3];
			for (int i = 0; i < 3; i++) {
				Notification n = nm.getNotification(i);
				assertEquals(sent[i][1], shadowOf(n).getContentText().toString());
				// The saved intent of each PendingIntent is what tapping the notification would
				// launch.
				opened[i] = shadowOf(n.contentIntent).getSavedIntent();
			}
			TsouNotificationActivity alert = Robolectric.buildActivity(TsouNotificationActivity.class, opened[0]).setup().get();
			assertEquals(sent[0][1], text(alert, R.id.message));
			alert.findViewById(R.id.btnEnterApp).performClick();
			next(alert, MainTabhostActivity.class);

			assertEquals(MainTabhostActivity.class.getName(), opened[1].getComponent().getClassName());
			// The product message with infoid 31 opens the detail page, which loads the item whose
			// title is checked.
			assertEquals(TsouDetailsActivity.class.getName(), opened[2].getComponent().getClassName());
			TsouDetailsActivity details = Robolectric.buildActivity(TsouDetailsActivity.class, opened[2]).setup().get();
			waitForText(details, tsou.activity.zhihuixihu.ui.R.id.content_title, "西湖龙井明前茶");
		} finally {
			bot.disconnect();
			if (service != null) {
				service.destroy();
			}
		}
	}
}
