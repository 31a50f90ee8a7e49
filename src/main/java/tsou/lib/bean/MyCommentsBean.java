/*
 * Comment record with read-only fields; id and title override the base getters.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class MyCommentsBean extends TsouBean {

	private static final long serialVersionUID = -8229910872855704235L;

	private String content;
	private String id;
	private String linkid;
	private String regtime;
	private String title;
	/**
	 * Declares its own type field, so getType and setType below use it instead of TsouBean's
	 * transient one; unlike that field, this one is not transient.
	 */
	private String type;
	private String uid;

	public String getContent() {
		return content;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getLinkid() {
		return linkid;
	}

	public String getRegtime() {
		return regtime;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

}
