/*
 * Cart entry record: id and title override the base getters, while isGroup, num, price, proid and
 * regtime are strings with getters only and no setters here.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShoppingBean extends TsouBean {

	private static final long serialVersionUID = -3798130459032011450L;

	private String id;
	private String isGroup;
	private String num;
	private String price;
	private String proid;
	private String regtime;
	private String title;

	@Override
	public String getId() {
		return id;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getProid() {
		return proid;
	}

	public String getRegtime() {
		return regtime;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
