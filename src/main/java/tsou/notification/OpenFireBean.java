/*
 * Holds the single result code of a push registration, read through getCode.
 */
package tsou.notification;

/**
 * 推送注册结果：code > 0 表示注册成功
 */
public class OpenFireBean {
	private int code;

	public int getCode() {
		return code;
	}
}
