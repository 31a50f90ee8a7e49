/*
 * 替身：MobiSoft 后台的请求分发，把每个 HTTP 请求交给 Store。
 * 所有主机（appserver.example、upload-host.example、ads.example、files.example、imei.example）
 * 都映射到 127.0.0.1，所以这里只看路径，不看 Host。
 */
package tsou.stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class Dispatch implements HttpHandler {

	/** 接口名前缀 → 信息类型，用于 X_List、X_Sch、X_SchAll、X_Json、X_Content、X_Page */
	private static final Map<String, String[]> KINDS = new HashMap<String, String[]>();
	static {
		KINDS.put("News", new String[] { "news", "image" });
		KINDS.put("Show", new String[] { "show" });
		KINDS.put("Company", new String[] { "company" });
		KINDS.put("Group", new String[] { "group" });
		KINDS.put("Pro", new String[] { "product" });
		KINDS.put("Blog", new String[] { "blog" });
		KINDS.put("Needs", new String[] { "needs" });
	}

	/** start.sh 抄给 prosody 用户的配置（项目目录 prosody 未必读得到） */
	private static final String PROSODY_CFG = (System.getenv("ZHIHUIXIHU_PROSODY_DIR") != null ? System.getenv("ZHIHUIXIHU_PROSODY_DIR")
			: "/tmp/zhihuixihu-prosody") + "/prosody.cfg.lua";

	volatile Store store;

	Dispatch(Store store) {
		this.store = store;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "text/html; charset=UTF-8";
		byte[] body;
		try {
			Map<String, String> p = new HashMap<String, String>();
			params(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
				params(new String(readAll(ex.getRequestBody()), "ISO-8859-1"), p);
			String path = ex.getRequestURI().getPath();
			int u = path.indexOf("/upload/");
			if (u >= 0) {
				File f = store.image(path.substring(u + 8));
				body = f == null ? null : Files.readAllBytes(f.toPath());
				type = f == null ? type : f.getName().endsWith(".jpg") ? "image/jpeg" : f.getName().endsWith(".gif") ? "image/gif" : "image/png";
			} else {
				String reply = reply(path, p);
				body = reply == null ? null : reply.getBytes("UTF-8");
				if (reply != null && !reply.startsWith("<"))
					type = "text/plain; charset=UTF-8";
			}
			if (body == null) {
				code = 404;
				body = Store.html("404", "<p>" + Store.esc(path) + "</p>").getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** 接口的回复文本；null 为 404 */
	private String reply(String path, Map<String, String> p) throws IOException {
		Store st = store;
		if (path.endsWith("/IMEI/saveImei"))
			return st.save("imeis", p);
		if (path.equals("/OpenFire/OfUser.html"))
			return ofUser(p);
		if (path.startsWith("/Weather"))
			return st.weather(p.get("id"), p.get("str"));
		if (!path.startsWith("/MobiSoft/"))
			return null;
		String n = path.substring("/MobiSoft/".length());
		int i = n.indexOf('_');
		String[] kinds = i < 0 ? null : KINDS.get(n.substring(0, i));
		if (kinds != null) {
			String act = n.substring(i + 1);
			if (act.equals("List"))
				return st.list(kinds, p.get("id"), null, p.get("type"), p);
			if (act.equals("Sch"))
				return st.list(kinds, p.get("id"), p.get("str"), null, p);
			if (act.equals("SchAll"))
				return st.list(kinds, null, p.get("str"), null, p);
			if (act.equals("Json"))
				return st.detail(kinds, p.get("id"));
			if (act.equals("Content") || act.equals("Page"))
				return st.itemPage(kinds, p.get("id"));
		}
		switch (n) {
		case "Channel_List":
			return st.channels(p.get("id"));
		case "Adv_List":
			return st.ads(null, p);
		case "Adv_chidList":
			return st.ads(p.get("id"), p);
		case "Adv_Page":
			return st.adPage(p.get("id"));
		case "Help_List":
			return st.helps();
		case "Help_Page":
			return st.helpPage(p.get("id"));
		case "Channel_Content":
			return st.channelPage(p.get("id"));
		case "Ver_Android":
			return st.version();
		case "SchKey_Cid":
			return st.keys(p);
		case "User_Reg":
			return st.register(p);
		case "User_Log":
			return st.login(p.get("username"), p.get("password"));
		case "User_Pass":
			return st.password(p.get("uid"), p.get("obj.password"), p.get("password"));
		case "User_Json":
			return st.userJson(p.get("id"));
		case "User_Update":
			return st.userUpdate(p);
		case "User_UpLogo":
			return st.setUserLogo(p.get("id"), p.get("logo"));
		case "User_Logo":
			return st.userLogo(p.get("id"));
		case "DisAll_Add":
			return st.addComment(p);
		case "DisAll_List":
			return st.comments(p.get("type"), p.get("id"), null, p);
		case "DisAll_Local":
			return st.comments(null, null, p.get("uid"), p);
		case "DisAll_Del":
			return st.delComment(p.get("obj.uid"), p.get("obj.id"));
		case "DisAll_Count":
			return st.commentCount(p.get("type"), p.get("id"));
		case "Fav_Add":
			return st.addFav(p.get("obj.uid"), p.get("obj.infotype"), p.get("obj.infoid"));
		case "Fav_List":
			return st.favs(p.get("id"), p);
		case "Fav_Del":
			return st.delFav(p.get("uid"), p.get("id"));
		case "Share_Add":
			return st.addShare(p);
		case "Share_List":
			return st.shares(p.get("id"), p);
		case "Blog_Add":
			return st.addItem("blog", p);
		case "Needs_Add":
			return st.addItem("needs", p);
		case "Sug_Add":// 标题和内容必填
			return Store.empty(p.get("obj.title")) || Store.empty(p.get("obj.content")) ? "0" : st.save("sugs", p);
		case "Cart_Add":
			return st.addCart(p);
		case "Cart_List":
			return st.carts(p.get("uid"), p);
		}
		return null;
	}

	/** OpenFire/OfUser.html?Softid=&Ver=&Imei=：建 XMPP 帐号 <Softid><Ver><Imei> */
	private String ofUser(Map<String, String> p) {
		String user = p.get("Softid") + p.get("Ver") + p.get("Imei");
		try {
			Process pr = new ProcessBuilder("prosodyctl", "--config", PROSODY_CFG,
					"register", user, "appserver.example", "XMPP_PASSWORD_PLACEHOLDER").redirectErrorStream(true).start();
			readAll(pr.getInputStream());
			return pr.waitFor() == 0 ? "{\"code\":1}" : "{\"code\":0}";
		} catch (Exception e) {
			return "{\"code\":0}";
		}
	}

	/** a=1&b=2 形式（查询串或 x-www-form-urlencoded 正文）的参数 */
	static void params(String s, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			if (kv.length() == 0)
				continue;
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	/** 按 UTF-8 解码 %XX 和 +；未转义的原始字节（按 ISO-8859-1 读入）或字符照原样保留 */
	static String decode(String s) throws UnsupportedEncodingException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				b.write(c);
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
				byte[] u = s.substring(i, end).getBytes("UTF-8");
				b.write(u, 0, u.length);
				i = end - 1;
			}
		}
		return new String(b.toByteArray(), "UTF-8");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
