/*
 * Holds one blog entry as string properties on top of TsouBean, overriding its getTitle and
 * setTitle so the title lives in this class's own field. ContentBean's constructor takes bid as
 * the detail id and copies title, regtime, content and chid, plus the logo from the inherited
 * getLogo. It then sets News_Page as the page prefix. Every value, the click count included, is
 * kept as an unparsed string that defaults to null.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class BlogBean extends TsouBean {
	private static final long serialVersionUID = -690762081466822332L;
	private String bid;
	private String chid;
	private String cid;
	private String click;
	private String content;
	private String examine;
	private String regtime;
	private String softtype;
	private String title;
	private String uid;

	public String getBid() {
		return bid;
	}

	public String getChid() {
		return chid;
	}

	public String getCid() {
		return cid;
	}

	public String getClick() {
		return click;
	}

	public String getContent() {
		return content;
	}

	public String getExamine() {
		return examine;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getSofttype() {
		return softtype;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExamine(String examine) {
		this.examine = examine;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setSofttype(String softtype) {
		this.softtype = softtype;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
