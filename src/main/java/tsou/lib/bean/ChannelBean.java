package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * Describes one channel as string properties plus a list of child channels of the same type, so a
 * whole channel tree can hang off one root through son. It overrides TsouBean's des, title and
 * type accessors with its own fields. Nothing here builds, sorts or filters the tree; sort,
 * visible and is_del are raw strings for callers to interpret.
 */
public class ChannelBean extends TsouBean {

	private static final long serialVersionUID = -5407384974941403460L;

	private String area;
	private String chid;
	private String chid1;
	private String chstep;
	private String cid;
	private String content;
	private String des;
	private String is_del;
	private String regtime;
	/**
	 * Child channels, null until setSon is called. Each child may carry its own son list, so the
	 * tree can be any depth.
	 */
	private List<ChannelBean> son;
	private String sort;
	private String title;
	private String type;
	private String typeid;
	private String visible;

	public String getArea() {
		return area;
	}

	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getChstep() {
		return chstep;
	}

	public String getCid() {
		return cid;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getDes() {
		return des;
	}

	public String getIs_del() {
		return is_del;
	}

	public String getRegtime() {
		return regtime;
	}

	public List<ChannelBean> getSon() {
		return son;
	}

	public String getSort() {
		return sort;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getType() {
		return type;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getVisible() {
		return visible;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}

	public void setChstep(String chstep) {
		this.chstep = chstep;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setDes(String des) {
		this.des = des;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through
	 * getSon.
	 */
	public void setSon(List<ChannelBean> son) {
		this.son = son;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * Prints only content, son and title. Printing son calls each child's toString in turn, so the
	 * output grows with the tree, and a null son prints as null.
	 */
	@Override
	public String toString() {
		return "ChannelBean [content=" + content + ", son=" + son + ", title="
				+ title + "]";
	}

}
