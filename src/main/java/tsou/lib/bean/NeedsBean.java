/*
 * Needs posting record: address, chid, content, regtime and tel have plain getters, while id,
 * title and type override the base accessors.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NeedsBean extends TsouBean {

	private static final long serialVersionUID = -276005062060984406L;

	private String address;
	private String chid;
	private String content;
	private String id;
	private String regtime;
	private String tel;
	private String title;
	/**
	 * This field, not TsouBean's transient one, backs getType and setType, and it is included in
	 * Java serialization.
	 */
	private String type;

	public String getAddress() {
		return address;
	}

	public String getChid() {
		return chid;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getTel() {
		return tel;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

}
