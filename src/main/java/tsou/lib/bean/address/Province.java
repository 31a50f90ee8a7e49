/*
 * Province record from the local address tables. The constructor takes the id first and the name
 * second, matching the column order of DatabaseManager.province_select, and getTitle returns the
 * name.
 */
package tsou.lib.bean.address;

import tsou.lib.base.TsouBean;

/**
 * 省（本地数据库）
 */
public class Province extends TsouBean {

	private static final long serialVersionUID = 4811326223585832630L;

	private String provinceID;
	private String province;

	public Province(String provinceID, String province) {
		this.provinceID = provinceID;
		this.province = province;
	}

	public String getProvinceID() {
		return provinceID;
	}

	@Override
	public String getTitle() {
		return province;
	}

	public String getProvince() {
		return province;
	}

}
