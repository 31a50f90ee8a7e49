/*
 * District record from the local address tables; its name is what both getArea and the inherited
 * title getter return.
 */
package tsou.lib.bean.address;

import tsou.lib.base.TsouBean;

/**
 * 区县（本地数据库）
 */
public class Area extends TsouBean {

	private static final long serialVersionUID = -4468689076368101985L;

	private String area;

	public Area(String area, String areaID) {
		this.area = area;
	}

	@Override
	public String getTitle() {
		return area;
	}

	public String getArea() {
		return area;
	}

}
