/*
 * News item record that overrides the base id, title and des getters; its other fields have
 * getters only.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NewsListBean extends TsouBean {

	private static final long serialVersionUID = -2528411777072185782L;

	private String chid;
	private String content;
	private String des;
	private String id;
	private String iid;
	private String proid;
	private String regtime;
	/**
	 * Text shown through getStr() by the keyword list and grid adapters.
	 */
	private String str;
	private String title;

	public String getChid() {
		return chid;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Overridden here, so getDes() returns this field instead of the base null.
	 */
	@Override
	public String getDes() {
		return des;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getProid() {
		return proid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getStr() {
		return str;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
