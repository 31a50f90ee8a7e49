/*
 * Sends GET and form POST requests over HttpURLConnection and returns the reply as text. Each
 * request goes through open, which escapes the URL and sets the timeouts. It then goes through
 * readBody, which returns the trimmed UTF-8 body, or null for any status other than 200. Relative
 * paths are prefixed with NetworkConstant.sPortServe(). Failures are wrapped in AppException,
 * except in getBitmapFromNet and getJsonIMEI, which swallow them.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;

/**
 * 网络协议：GET/POST 服务器接口，返回文本
 */
public class Protocol {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Shared instance built by getInstance with the application context, so it does not hold on to
	 * an Activity.
	 */
	private static Protocol instance;
	private Context mContext;

	public Protocol(Context context) {
		mContext = context;
	}

	public static Protocol getInstance(Context context) {
		if (instance == null) {
			instance = new Protocol(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * GET 服务器接口，path 为相对 sPortServe() 的地址
	 */
	public String getJsonData(String path) throws AppException {
		// Any path beginning with http, https included, is treated as a full URL and used
		// unchanged.
		if (path.startsWith("http")) {
			return doGet(path);
		}
		return doGet(NetworkConstant.sPortServe() + path);
	}

	/**
	 * 表单 POST 服务器接口
	 */
	public String postRequestJsonData(String path, List<NameValuePair> params) throws AppException {
		return doPost(NetworkConstant.sPortServe() + path, params);
	}

	/**
	 * GET 完整地址
	 */
	public String getHttpGep(String url) throws AppException {
		return doGet(url);
	}

	/**
	 * 上报 IMEI，另起线程，忽略所有错误
	 */
	public void getJsonIMEI(final String url) {
		// Runs on its own thread and discards both the reply and any Throwable, so the caller gets
		// no result and no error.
		new Thread() {
			@Override
			public void run() {
				try {
					doGet(url);
				} catch (Throwable e) {
				}
			}
		}.start();
	}

	/**
	 * 上传头像 (base64)
	 */
	public String postUpLogo(String logo) throws AppException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the user id held in AppShareData.userId at the moment of the call.
		params.add(new BasicNameValuePair("id", AppShareData.userId));
		params.add(new BasicNameValuePair("logo", logo));
		return postRequestJsonData("User_UpLogo", params);
	}

	public Bitmap getBitmapFromNet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			// A non-200 status, a stream the decoder cannot read, or any exception yields null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String doGet(String url) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return readBody(conn);
		} catch (Exception e) {
			throw new AppException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String doPost(String url, List<NameValuePair> params) throws AppException {
		HttpURLConnection conn = null;
		try {
			// Builds the form body. A null value sends the name with an empty value, so pairs a="x
			// y" and b=null become a=x+y&b=.
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			// The body is encoded before the connection opens, so its length is known for
			// fixed-length streaming; that length counts UTF-8 bytes, not characters.
			byte[] body = sb.toString().getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return readBody(conn);
		} catch (Exception e) {
			throw new AppException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/** 状态码不是 200 时返回 null */
	private String readBody(HttpURLConnection conn) throws IOException {
		// Checking the status first avoids getInputStream, which throws for 4xx and 5xx responses.
		if (conn.getResponseCode() != 200) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Trimming strips leading and trailing whitespace, so a reply of a newline plus []
			// still equals the [] that callers test for.
			return new String(out.toByteArray(), "UTF-8").trim();
		} finally {
			in.close();
		}
	}

	/**
	 * 只转义 URL 中不合法的字符（空格、中文等），已有的 %XX 不再转义
	 */
	private static String escapeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		int len = url.length();
		for (int i = 0; i < len; i++) {
			char c = url.charAt(i);
			// An existing escape such as %41 is copied as it is. A % not followed by two hex
			// digits falls through and is encoded as %25.
			if (c == '%' && i + 2 < len && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
				sb.append(c);
			} else if (c > 0x20 && c < 0x7f && "%\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append(c);
			} else {
				// Everything else, such as a space or a non-ASCII character, is written as
				// percent-encoded UTF-8 bytes, so "a b中" becomes a%20b%E4%B8%AD. A high surrogate
				// takes its pair with it, so the two chars encode as one four-byte sequence.
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < len) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					// Masking with 0xF after the shift keeps negative bytes from sign-extending
					// into wrong digits.
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
