/*
 * Process-wide singleton that opens one XMPP connection with Smack on first use and hands it out
 * until closeConnection clears it. Connecting and disconnecting each run on a short-lived worker
 * thread that the caller joins. The network work leaves the calling thread, but the call still
 * blocks until it ends. A failed connect caches nothing, so the next getConnection tries again.
 */
package tsou.notification;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * XMPP连接管理：第一次取连接时连上推送服务器
 */
public class XmppConnManager {
	private static final String SERVER_HOST = "appserver.example";
	private static final int SERVER_PORT = 5222;
	private static final String SERVER_NAME = "appserver.example";

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static XmppConnManager sInstance = new XmppConnManager();

	private XMPPConnection mConnection;

	private XmppConnManager() {
	}

	public static XmppConnManager getInstance() {
		return sInstance;
	}

	/**
	 * 取连接，没有就新建并连上；连不上返回null
	 */
	public XMPPConnection getConnection() {
		if (mConnection == null) {
			openConnection();
		}
		// Null when the connect attempt did not end in a live connection.
		return mConnection;
	}

	private void openConnection() {
		ConnectionConfiguration config = new ConnectionConfiguration(SERVER_HOST, SERVER_PORT, SERVER_NAME);
		config.setReconnectionAllowed(true);
		// 服务器提供TLS时加密
		config.setSecurityMode(SecurityMode.enabled);
		config.setSendPresence(true);
		final XMPPConnection conn = new XMPPConnection(config);
		// 在主线程调用：网络操作放到子线程，等它完成
		runAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					conn.connect();
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
		// Only a live connection is cached; an XMPPException is printed and leaves conn
		// unconnected, so mConnection stays null.
		if (conn.isConnected()) {
			mConnection = conn;
		}
	}

	public void closeConnection() {
		if (mConnection != null) {
			final XMPPConnection conn = mConnection;
			// The field is cleared before the disconnect runs, so a later getConnection opens a
			// new connection instead of returning this one.
			mConnection = null;
			runAndWait(new Runnable() {
				@Override
				public void run() {
					conn.disconnect();
				}
			});
		}
	}

	private void runAndWait(Runnable runnable) {
		Thread thread = new Thread(runnable, "XmppConnManager");
		thread.start();
		try {
			// join blocks the caller until the worker ends; if the caller is interrupted, the wait
			// stops early and the method returns while the worker may still run.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
