/*
 * 替身：应用所连的 MobiSoft 后台（http://appserver.example/MobiSoft/ 及同一主机的 OpenFire、天气接口，还有图片、广告、IMEI 各主机）。
 * JDK HttpServer 开在 appserver.example 解析到的地址上（hosts 设置把它指到本机），
 * 所有回复都由内存中的 Store 算出，Store 从 stubs/backend/data.json 读入。
 *
 * 单独运行：java -cp <classes>:<gson> tsou.stub.backend.Backend [port=80] [data.json]
 * 测试中：Backend b = Backend.start(18080); ... b.reset(); ... b.stop();
 */
package tsou.stub.backend;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class Backend {

	private HttpServer server;
	private Dispatch dispatch;
	private File dataFile;

	public static Backend start(int port) throws IOException {
		return start(port, null);
	}

	/**
	 * 启动并从数据文件读入新的数据
	 * 
	 * @param dataFile
	 *            null 时用 stubs/backend/data.json；相对路径相对于项目根目录
	 */
	public static Backend start(int port, String dataFile) throws IOException {
		Backend b = new Backend();
		File root = root();
		b.dataFile = dataFile == null ? new File(root, "stubs/backend/data.json") : new File(dataFile).isAbsolute() ? new File(dataFile) : new File(root, dataFile);
		b.dispatch = new Dispatch(new Store(b.dataFile));
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("appserver.example"), port), 0);
		b.server.createContext("/", b.dispatch);
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** 丢掉所有写入的内容，重新从数据文件读入 */
	public synchronized void reset() throws IOException {
		Store old = dispatch.store;
		dispatch.store = new Store(dataFile);
		old.close();
	}

	/** 改当前版本号（Ver_Android 的 version，与应用的 versionCode 比较） */
	public void setVersion(String version) {
		dispatch.store.setVersion(version);
	}

	/** 读回存下的行（如 IMEI 上报 "imeis"）：JSON 数组文本 */
	public String rows(String key) {
		return dispatch.store.rows(key);
	}

	public void stop() {
		server.stop(0);
		dispatch.store.close();
	}

	/** 项目根目录：从当前目录往上找含 stubs/backend/data.json 的目录 */
	static File root() {
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (File f = dir; f != null; f = f.getParentFile())
			if (new File(f, "stubs/backend/data.json").isFile())
				return f;
		return dir;
	}

	public static void main(String[] args) throws IOException {
		final Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? args[1] : null);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				b.stop();
			}
		});
		System.out.println("MobiSoft backend stand-in on " + b.server.getAddress() + ", data " + b.dataFile);
	}
}
