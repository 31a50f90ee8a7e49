/*
 * Share record with getters only for infoid and regtime; title and type override the base
 * accessors, and type uses this class's own field.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShareBean extends TsouBean {

	private static final long serialVersionUID = 7934216166183390554L;

	private String infoid;
	private String regtime;
	private String title;
	private String type;

	public String getInfoid() {
		return infoid;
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

	@Override
	public void setType(String type) {
		this.type = type;
	}

}
