/*
 * City record from the local address tables, holding a name and an id. The constructor takes the
 * name first and the id second, unlike Province.
 */
package tsou.lib.bean.address;

import tsou.lib.base.TsouBean;

/**
 * 市（本地数据库）
 */
public class City extends TsouBean {

	private static final long serialVersionUID = -4332858166460706838L;

	private String city;
	private String cityID;

	public City(String city, String cityID) {
		this.city = city;
		this.cityID = cityID;
	}

	@Override
	public String getTitle() {
		return city;
	}

	public String getCity() {
		return city;
	}

	public String getCityID() {
		return cityID;
	}

}
