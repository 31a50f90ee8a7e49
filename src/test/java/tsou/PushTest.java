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

import java.io.File;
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
		// 推送方：测试自己注册的帐号；prosody没开则在此失败
		Process reg = new ProcessBuilder("prosodyctl", "--config", new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath(),
				"register", "pushbot", "appserver.example", "pushbot").inheritIO().start();
		assertEquals(0, reg.waitFor());
		ConnectionConfiguration config = new ConnectionConfiguration("appserver.example", 5222, "appserver.example");
		config.setSecurityMode(SecurityMode.disabled);
		XMPPConnection bot = new XMPPConnection(config);
		ServiceController<TsouNotificationService> service = null;
		try {
			bot.connect();
			bot.login("pushbot", "pushbot");

			final Application app = RuntimeEnvironment.getApplication();
			launch();
			service = Robolectric.buildService(TsouNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return new TsouPreference(app).getIsRegistered();
				}
			});

			String[][] sent = { { "alert", "西湖音乐喷泉今晚暂停", "" }, { "into", "欢迎使用智慧西湖", "" }, { "news", "断桥残雪", "305" } };
			for (String[] s : sent) {
				Message m = new Message("1171vone" + IMEI + "@appserver.example");
				m.setBody("tsou{\"time\":\"" + System.nanoTime() + "\",\"type\":\"" + s[0] + "\",\"message\":\"" + s[1] + "\",\"infoid\":\"" + s[2] + "\"}");
				bot.sendPacket(m);
			}
			final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return nm.size() == 3;
				}
			});

			Intent[] opened = new Intent[3];
			for (int i = 0; i < 3; i++) {
				Notification n = nm.getNotification(i);
				assertEquals(sent[i][1], shadowOf(n).getContentText().toString());
				opened[i] = shadowOf(n.contentIntent).getSavedIntent();
			}
			TsouNotificationActivity alert = Robolectric.buildActivity(TsouNotificationActivity.class, opened[0]).setup().get();
			assertEquals(sent[0][1], text(alert, R.id.message));
			alert.findViewById(R.id.btnEnterApp).performClick();
			next(alert, MainTabhostActivity.class);

			assertEquals(MainTabhostActivity.class.getName(), opened[1].getComponent().getClassName());
			assertEquals(TsouDetailsActivity.class.getName(), opened[2].getComponent().getClassName());
			assertEquals("305", opened[2].getStringExtra("ExtraID"));
		} finally {
			bot.disconnect();
			if (service != null) {
				service.destroy();
			}
		}
	}
}
