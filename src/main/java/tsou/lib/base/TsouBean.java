/*
 * Base bean in which the id, title and des getters return null and their setters do nothing unless
 * a subclass overrides them; only logo and type are stored here.
 */
package tsou.lib.base;

import java.io.Serializable;

/**
 * 所有数据Bean的基类<br>
 * 子类各自声明id、title等字段并覆盖其get方法（Gson不允许父子类重复字段）
 */
public class TsouBean implements Serializable {

	private static final long serialVersionUID = 6165734823350540451L;

	private String logo;
	/**
	 * Marked transient, so Java serialization skips it.
	 */
	private transient String type;

	public String getId() {
		return null;
	}

	public void setId(String id) {
	}

	public String getTitle() {
		return null;
	}

	public void setTitle(String title) {
	}

	public String getDes() {
		return null;
	}

	public void setDes(String des) {
	}

	public String getLogo() {
		return logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
