/*
 * 替身：MobiSoft 后台（http://appserver.example/MobiSoft/）的数据存储。
 * 数据从 stubs/backend/data.json 读入内存，用户写入的内容（注册、评论、收藏、发帖……）存在这里并读回。
 * 图片：data.json 里提到的 logo 在启动时生成小 PNG，上传的图片解码后存为文件，都放在一个临时目录。
 */
package tsou.stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Store {

	static final String[] USER_FIELDS = { "realname", "postcode", "sex", "company", "phone", "email", "address", "qq", "web", "des", "score" };

	private JsonObject data;
	private String cid;
	final File upload;
	private int uploads;

	Store(File dataFile) throws IOException {
		Reader r = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
		try {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} finally {
			r.close();
		}
		cid = s(data, "cid");
		fillChannels(arr("channels"), "0", 1);
		upload = Files.createTempDirectory("mobisoft-upload").toFile();
		makeImages(data);
	}

	// ---------- 频道、广告、帮助、版本、天气 ----------

	/** Channel_List?cid= 顶级频道；Channel_List?id= 该频道的子频道 */
	synchronized String channels(String id) {
		if (empty(id))
			return arr("channels").toString();
		JsonObject c = channel(arr("channels"), id);
		return c == null ? "[]" : c.get("son").toString();
	}

	/** Adv_List (chid 为 null：首页广告，size 条) 和 Adv_chidList?id= */
	synchronized String ads(String chid, Map<String, String> p) {
		JsonArray out = new JsonArray();
		int size = toInt(p.get("size"), 0);
		for (JsonElement e : arr("ads")) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "chid").equals(chid == null ? "" : chid) && (size <= 0 || out.size() < size))
				out.add(o);
		}
		return out.toString();
	}

	synchronized String adPage(String id) {
		JsonObject o = byId(arr("ads"), id);
		return o == null ? null : html(s(o, "title"), s(o, "content"));
	}

	/** Help_List：[{id,title}] */
	synchronized String helps() {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr("help")) {
			JsonObject o = new JsonObject();
			o.addProperty("id", s(e.getAsJsonObject(), "id"));
			o.addProperty("title", s(e.getAsJsonObject(), "title"));
			out.add(o);
		}
		return out.toString();
	}

	synchronized String helpPage(String id) {
		JsonObject o = byId(arr("help"), id);
		return o == null ? null : html(s(o, "title"), s(o, "content"));
	}

	/** Channel_Content?id=：单页（txt）频道的网页，内容取自频道的 content */
	synchronized String channelPage(String id) {
		JsonObject c = empty(id) ? null : channel(arr("channels"), id);
		return c == null ? null : html(s(c, "title"), s(c, "content"));
	}

	synchronized String version() {
		JsonElement v = data.get("version");
		return v == null || !v.isJsonObject() || v.getAsJsonObject().size() == 0 ? "[]" : v.toString();
	}

	synchronized void setVersion(String version) {
		data.getAsJsonObject("version").addProperty("version", version);
	}

	/** Weather/?id=城市编号 或 ?str=城市名（"杭州市"也算杭州） */
	synchronized String weather(String id, String str) {
		for (JsonElement e : arr("weather")) {
			JsonObject city = e.getAsJsonObject().getAsJsonObject("city");
			if ((!empty(id) && id.equals(s(city, "id"))) || (!empty(str) && str.startsWith(s(city, "city"))))
				return e.toString();
		}
		return "[]";
	}

	/** SchKey_Cid：热门搜索词 [{id,str}] */
	synchronized String keys(Map<String, String> p) {
		JsonArray all = new JsonArray();
		JsonArray keys = arr("schkeys");
		for (int i = 0; i < keys.size(); i++) {
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(i + 1));
			o.addProperty("str", keys.get(i).getAsString());
			all.add(o);
		}
		return page(all, p);
	}

	// ---------- 信息：列表、搜索、详细、网页 ----------

	/** 按类型（kinds）、频道（chid，null 为全部）、关键字（str）、供求类型（type）过滤后分页 */
	synchronized String list(String[] kinds, String chid, String str, String type, Map<String, String> p) {
		JsonArray all = new JsonArray();
		for (JsonElement e : arr("items")) {
			JsonObject o = e.getAsJsonObject();
			if (!Arrays.asList(kinds).contains(s(o, "kind")))
				continue;
			if (chid != null && !chid.equals(s(o, "chid")))
				continue;
			if (!empty(str) && !s(o, "title").contains(str) && !s(o, "des").contains(str))
				continue;
			if (!empty(type) && !type.equals(s(o, "type")))
				continue;
			all.add(row(o));
		}
		return page(all, p);
	}

	/** *_Json?id=：一个对象（ContentBean），没有时 [] */
	synchronized String detail(String[] kinds, String id) {
		JsonObject o = item(kinds, id);
		if (o == null)
			return "[]";
		JsonObject r = row(o);
		r.addProperty("describe", s(o, "des"));
		if (!r.has("price1"))
			r.addProperty("price1", 0);
		if (!r.has("price2"))
			r.addProperty("price2", 0);
		if (!r.has("score"))
			r.addProperty("score", "0");
		return r.toString();
	}

	/** *_Content?id= 和 *_Page?id=：信息的网页 */
	synchronized String itemPage(String[] kinds, String id) {
		JsonObject o = item(kinds, id);
		if (o == null)
			return null;
		String k = s(o, "kind");
		String body = s(o, "content");
		if ("blog".equals(k) || "needs".equals(k))// 用户发的纯文本
			body = "<p>" + esc(body) + "</p>";
		return html(s(o, "title"), body);
	}

	/** 列表中的一行：加上各类型列表 bean 认的 id 字段 */
	private JsonObject row(JsonObject o) {
		JsonObject r = o.deepCopy();
		String k = s(o, "kind");
		String id = s(o, "id");
		if ("news".equals(k) || "image".equals(k))
			r.addProperty("iid", id);
		else if ("product".equals(k))
			r.addProperty("proid", id);
		else if ("group".equals(k))
			r.addProperty("gid", Integer.parseInt(id));
		else if ("blog".equals(k))
			r.addProperty("bid", id);
		r.addProperty("cid", cid);
		return r;
	}

	/** Blog_Add / Needs_Add：新帖放在频道列表最前面；0 失败（缺内容或用户不存在） */
	synchronized String addItem(String kind, Map<String, String> p) throws IOException {
		if (empty(p.get("obj.title")) || empty(p.get("obj.content")) || empty(p.get("obj.chid")) || user("id", p.get("obj.uid")) == null)
			return "0";
		JsonObject o = new JsonObject();
		o.addProperty("id", nextId(arr("items")));
		o.addProperty("kind", kind);
		o.addProperty("chid", p.get("obj.chid"));
		o.addProperty("title", p.get("obj.title"));
		o.addProperty("content", p.get("obj.content"));
		o.addProperty("logo", saveImage(p.get("obj.logo")));
		o.addProperty("uid", v(p.get("obj.uid")));
		if ("needs".equals(kind)) {
			o.addProperty("type", v(p.get("obj.type")));
			o.addProperty("tel", v(p.get("obj.tel")));
			o.addProperty("address", v(p.get("obj.address")));
		} else {
			o.addProperty("relation", v(p.get("obj.relation")));
			o.addProperty("click", "0");
			o.addProperty("examine", "1");
		}
		o.addProperty("regtime", now());
		prepend(arr("items"), o);
		return "1";
	}

	// ---------- 用户 ----------

	/** User_Reg：新用户 id；-1 用户名已存在；0 失败 */
	synchronized String register(Map<String, String> p) {
		String name = p.get("obj.username");
		if (empty(name) || empty(p.get("obj.password")))
			return "0";
		if (user("username", name) != null)
			return "-1";
		JsonObject u = new JsonObject();
		u.addProperty("id", nextId(arr("users")));
		u.addProperty("username", name);
		u.addProperty("password", p.get("obj.password"));
		for (String f : USER_FIELDS)
			u.addProperty(f, "");
		u.addProperty("sex", "男");
		u.addProperty("score", "0");
		u.addProperty("phone", v(p.get("obj.tel")));
		u.addProperty("email", v(p.get("obj.email")));
		u.addProperty("logo", "");
		u.addProperty("regtime", now());
		arr("users").add(u);
		return s(u, "id");
	}

	/** User_Log：uid；-1 密码错误；0 没有该用户 */
	synchronized String login(String name, String password) {
		JsonObject u = user("username", name);
		if (u == null)
			return "0";
		return s(u, "password").equals(password) ? s(u, "id") : "-1";
	}

	/** User_Pass：1 成功；0 原密码错误；-1 没有该用户 */
	synchronized String password(String uid, String old, String password) {
		JsonObject u = user("id", uid);
		if (u == null || empty(password))
			return "-1";
		if (!s(u, "password").equals(old))
			return "0";
		u.addProperty("password", password);
		return "1";
	}

	/** User_Json?id=：UserInfoBean，字段都不为 null */
	synchronized String userJson(String uid) {
		JsonObject u = user("id", uid);
		if (u == null)
			return "[]";
		JsonObject o = new JsonObject();
		o.addProperty("id", s(u, "id"));
		o.addProperty("username", s(u, "username"));
		for (String f : USER_FIELDS)
			o.addProperty(f, s(u, f));
		return o.toString();
	}

	/** User_Update?info.uid=&info.realname=… */
	synchronized String userUpdate(Map<String, String> p) {
		JsonObject u = user("id", p.get("info.uid"));
		if (u == null)
			return "0";
		for (String f : USER_FIELDS)
			if (p.containsKey("info." + f))
				u.addProperty(f, p.get("info." + f));
		return "1";
	}

	/** User_UpLogo（POST id, logo=base64）和 User_Logo?id=（读回 base64 文本） */
	synchronized String setUserLogo(String uid, String logo) {
		JsonObject u = user("id", uid);
		if (u == null || logo == null)
			return "0";
		u.addProperty("logo", logo);
		return "1";
	}

	synchronized String userLogo(String uid) {
		JsonObject u = user("id", uid);
		return u == null ? "" : s(u, "logo");
	}

	// ---------- 评论 ----------

	/** DisAll_Add：1 成功；-1 同一用户对同一信息重复评论；0 失败 */
	synchronized String addComment(Map<String, String> p) throws IOException {
		String uid = p.get("obj.uid"), type = p.get("obj.type"), linkid = p.get("obj.linkid");
		if (user("id", uid) == null || empty(linkid) || empty(p.get("obj.content")))
			return "0";
		for (JsonElement e : arr("comments")) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "uid").equals(uid) && s(c, "type").equals(v(type)) && s(c, "linkid").equals(linkid))
				return "-1";
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId(arr("comments")));
		c.addProperty("type", v(type));
		c.addProperty("linkid", linkid);
		c.addProperty("title", v(p.get("obj.title")));
		c.addProperty("content", p.get("obj.content"));
		c.addProperty("uid", uid);
		c.addProperty("cid", v(p.get("obj.cid")));
		c.addProperty("score", v(p.get("obj.score")));
		c.addProperty("logo", saveImage(p.get("obj.logo")));
		c.addProperty("regtime", now());
		prepend(arr("comments"), c);
		return "1";
	}

	/** DisAll_List?type=&id=（某信息的评论）；DisAll_Local?uid=（我的评论），为 null 的条件不过滤 */
	synchronized String comments(String type, String linkid, String uid, Map<String, String> p) {
		return page(commentRows(type, linkid, uid), p);
	}

	/** DisAll_Count?type=&id=：评论条数 */
	synchronized String commentCount(String type, String linkid) {
		return String.valueOf(commentRows(type, linkid, null).size());
	}

	private JsonArray commentRows(String type, String linkid, String uid) {
		JsonArray all = new JsonArray();
		for (JsonElement e : arr("comments")) {
			JsonObject c = e.getAsJsonObject();
			if ((type == null || type.equals(s(c, "type"))) && (linkid == null || linkid.equals(s(c, "linkid")))
					&& (uid == null || uid.equals(s(c, "uid"))))
				all.add(c);
		}
		return all;
	}

	/** DisAll_Del?obj.uid=&obj.id= */
	synchronized String delComment(String uid, String id) {
		return remove(arr("comments"), id, uid) ? "1" : "0";
	}

	// ---------- 收藏、分享、购物车、意见、IMEI ----------

	/** Fav_Add：1 成功；-1 已收藏；0 失败 */
	synchronized String addFav(String uid, String infotype, String infoid) {
		if (user("id", uid) == null || item(null, infoid) == null)
			return "0";
		for (JsonElement e : arr("favs")) {
			JsonObject f = e.getAsJsonObject();
			if (s(f, "uid").equals(uid) && s(f, "infotype").equals(v(infotype)) && s(f, "infoid").equals(infoid))
				return "-1";
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", nextId(arr("favs")));
		f.addProperty("cid", cid);
		f.addProperty("uid", uid);
		f.addProperty("infotype", v(infotype));
		f.addProperty("infoid", infoid);
		f.addProperty("memo", "");
		f.addProperty("regtime", now());
		prepend(arr("favs"), f);
		return "1";
	}

	/** Fav_List?id=uid：CollectBean，info* 取自所收藏的信息 */
	synchronized String favs(String uid, Map<String, String> p) {
		JsonArray all = new JsonArray();
		for (JsonElement e : arr("favs")) {
			JsonObject f = e.getAsJsonObject();
			if (!s(f, "uid").equals(uid))
				continue;
			JsonObject r = f.deepCopy();
			JsonObject o = item(null, s(f, "infoid"));
			if (o != null) {
				r.addProperty("infotitle", s(o, "title"));
				r.addProperty("infologo", s(o, "logo"));
				r.addProperty("infodes", s(o, "des"));
				r.addProperty("infoprice", s(o, o.has("price2") ? "price2" : "price1"));
			}
			all.add(r);
		}
		return page(all, p);
	}

	synchronized String delFav(String uid, String id) {
		return remove(arr("favs"), id, uid) ? "1" : "0";
	}

	/** Share_Add（POST obj.infoid, obj.title, obj.type, obj.uid, obj.cid） */
	synchronized String addShare(Map<String, String> p) {
		if (empty(p.get("obj.infoid")))
			return "0";
		JsonObject o = new JsonObject();
		o.addProperty("id", nextId(arr("shares")));
		o.addProperty("infoid", p.get("obj.infoid"));
		o.addProperty("title", v(p.get("obj.title")));
		o.addProperty("type", v(p.get("obj.type")));
		o.addProperty("uid", v(p.get("obj.uid")));
		o.addProperty("cid", v(p.get("obj.cid")));
		o.addProperty("regtime", now());
		prepend(arr("shares"), o);
		return "1";
	}

	/** Share_List?id=uid：ShareBean，logo 取自信息 */
	synchronized String shares(String uid, Map<String, String> p) {
		JsonArray all = new JsonArray();
		for (JsonElement e : arr("shares")) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			if (!s(r, "uid").equals(uid))
				continue;
			JsonObject o = item(null, s(r, "infoid"));
			r.addProperty("logo", o == null ? "0.gif" : s(o, "logo"));
			all.add(r);
		}
		return page(all, p);
	}

	/** Cart_Add?obj.proid=&obj.isGroup=&obj.uid=：1 成功；-1 已在购物车；0 失败 */
	synchronized String addCart(Map<String, String> p) {
		String uid = p.get("obj.uid"), proid = p.get("obj.proid"), isGroup = v(p.get("obj.isGroup"));
		JsonObject o = item(null, proid);
		if (user("id", uid) == null || o == null)
			return "0";
		for (JsonElement e : arr("carts")) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "uid").equals(uid) && s(c, "proid").equals(proid) && s(c, "isGroup").equals(isGroup))
				return "-1";
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId(arr("carts")));
		c.addProperty("proid", proid);
		c.addProperty("isGroup", isGroup);
		c.addProperty("uid", uid);
		c.addProperty("title", s(o, "title"));
		c.addProperty("price", s(o, "price2"));
		c.addProperty("num", "1");
		c.addProperty("logo", s(o, "logo"));
		c.addProperty("regtime", now());
		arr("carts").add(c);
		return "1";
	}

	synchronized String carts(String uid, Map<String, String> p) {
		JsonArray all = new JsonArray();
		for (JsonElement e : arr("carts"))
			if (s(e.getAsJsonObject(), "uid").equals(uid))
				all.add(e);
		return page(all, p);
	}

	/** Sug_Add、IMEI：只存下来 */
	synchronized String save(String key, Map<String, String> p) {
		JsonObject o = new JsonObject();
		for (Entry<String, String> e : p.entrySet())
			o.addProperty(e.getKey(), e.getValue());
		o.addProperty("regtime", now());
		arr(key).add(o);
		return "1";
	}

	/** 存下的行（imeis、sugs……），JSON 数组文本 */
	synchronized String rows(String key) {
		return arr(key).toString();
	}

	// ---------- 图片 ----------

	/** 上传目录里的图片文件，没有时 null */
	File image(String name) {
		if (empty(name) || name.contains("/") || name.contains("\\") || name.startsWith("."))
			return null;
		File f = new File(upload, name);
		return f.isFile() ? f : null;
	}

	/** 上传的图片：base64（评论）或逗号分隔的有符号字节（发帖）；空或 0.gif 表示没有图片 */
	private String saveImage(String v) throws IOException {
		if (empty(v) || isNoLogo(v))
			return "0.gif";
		byte[] b;
		if (v.matches("[-0-9,]+")) {// 不用分组重复：长串会栈溢出
			String[] a = v.split(",");
			b = new byte[a.length];
			for (int i = 0; i < a.length; i++)
				b[i] = (byte) Integer.parseInt(a[i]);
		} else {
			b = Base64.getMimeDecoder().decode(v);
		}
		String ext = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? ".jpg" : b.length > 2 && b[0] == 'G' && b[1] == 'I' ? ".gif" : ".png";
		String name = "up" + (++uploads) + "_" + System.currentTimeMillis() + ext;
		FileOutputStream out = new FileOutputStream(new File(upload, name));
		try {
			out.write(b);
		} finally {
			out.close();
		}
		return name;
	}

	/** 为数据中提到的每个 logo 生成一张小 PNG */
	private void makeImages(JsonElement e) throws IOException {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray())
				makeImages(c);
		} else if (e.isJsonObject()) {
			for (Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
				if (c.getKey().equals("logo") && c.getValue().isJsonPrimitive()) {
					String name = c.getValue().getAsString();
					if (!empty(name) && !isNoLogo(name) && !name.startsWith("http") && image(name) == null) {
						FileOutputStream out = new FileOutputStream(new File(upload, name));
						try {
							out.write(png(160, 120, name.hashCode() & 0xffffff));
						} finally {
							out.close();
						}
					}
				} else {
					makeImages(c.getValue());
				}
			}
		}
	}

	/** 单色 RGB PNG，中间一道浅色横条 */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			int c = y > h / 3 && y < h * 2 / 3 ? rgb | 0x808080 : rgb;
			for (int x = 0; x < w; x++) {
				raw.write(c >> 16);
				raw.write(c >> 8);
				raw.write(c);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9));
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(ihdr);
		header.writeInt(w);
		header.writeInt(h);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(b.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(b);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		d.writeInt((int) crc.getValue());
	}

	void close() {
		File[] fs = upload.listFiles();
		if (fs != null)
			for (File f : fs)
				f.delete();
		upload.delete();
	}

	// ---------- 工具 ----------

	private JsonArray arr(String key) {
		if (!data.has(key))
			data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	/** 补齐频道的公共字段（cid、上级 chid1、层级、son……） */
	private void fillChannels(JsonArray list, String parent, int step) {
		for (int i = 0; i < list.size(); i++) {
			JsonObject c = list.get(i).getAsJsonObject();
			c.addProperty("cid", cid);
			c.addProperty("chid1", parent);
			c.addProperty("chstep", String.valueOf(step));
			c.addProperty("sort", String.valueOf(i + 1));
			for (String f : new String[] { "area", "content", "des", "logo" })
				if (!c.has(f))
					c.addProperty(f, "");
			c.addProperty("is_del", "0");
			c.addProperty("visible", "1");
			if (!c.has("regtime"))
				c.addProperty("regtime", "2014-01-01 00:00:00");
			if (!c.has("son"))
				c.add("son", new JsonArray());
			fillChannels(c.getAsJsonArray("son"), s(c, "chid"), step + 1);
		}
	}

	private static JsonObject channel(JsonArray list, String chid) {
		for (JsonElement e : list) {
			JsonObject c = e.getAsJsonObject();
			if (chid.equals(s(c, "chid")))
				return c;
			JsonObject f = channel(c.getAsJsonArray("son"), chid);
			if (f != null)
				return f;
		}
		return null;
	}

	/** 按 id 找信息，kinds 为 null 时不限类型 */
	private JsonObject item(String[] kinds, String id) {
		JsonObject o = byId(arr("items"), id);
		return o != null && (kinds == null || Arrays.asList(kinds).contains(s(o, "kind"))) ? o : null;
	}

	private JsonObject user(String field, String value) {
		for (JsonElement e : arr("users"))
			if (s(e.getAsJsonObject(), field).equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static JsonObject byId(JsonArray list, String id) {
		for (JsonElement e : list)
			if (s(e.getAsJsonObject(), "id").equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** 删除 id 那一行（须是 uid 的） */
	private static boolean remove(JsonArray list, String id, String uid) {
		for (int i = 0; i < list.size(); i++) {
			JsonObject o = list.get(i).getAsJsonObject();
			if (s(o, "id").equals(id) && s(o, "uid").equals(uid)) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	/** 新行放在最前面（列表按时间倒序） */
	private static void prepend(JsonArray list, JsonObject o) {
		list.add(o);
		for (int i = list.size() - 1; i > 0; i--)
			list.set(i, list.get(i - 1));
		list.set(0, o);
	}

	private static String nextId(JsonArray list) {
		int max = 0;
		for (JsonElement e : list)
			max = Math.max(max, toInt(s(e.getAsJsonObject(), "id"), 0));
		return String.valueOf(max + 1);
	}

	/** 分页：size 默认 12，page<=0 当作 1，超出时 [] */
	static String page(JsonArray all, Map<String, String> p) {
		int size = toInt(p.get("size"), 12);
		int page = toInt(p.get("page"), 1);
		if (size <= 0)
			size = 12;
		if (page <= 0)
			page = 1;
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++)
			out.add(all.get(i));
		return out.toString();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br/>");
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean isNoLogo(String s) {
		return s.equalsIgnoreCase("0.gif");
	}

	private static String v(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
