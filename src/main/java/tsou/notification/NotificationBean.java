/*
 * Serializable holder for a notification's time, type, message and info id, exposed through
 * getters only.
 */
package tsou.notification;

import java.io.Serializable;

/**
 * 通知显示内容的实体类
 */
public class NotificationBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String time;
	private String type;
	private String message;
	private String infoid;

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getInfoid() {
		return infoid;
	}
}
