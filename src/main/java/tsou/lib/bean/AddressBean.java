/*
 * Read-only address record: id overrides the base getter, while address, postcode, realname and
 * tel have plain getters and no setters here.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class AddressBean extends TsouBean {

	private static final long serialVersionUID = 3047046524698835638L;

	private String address;
	private String id;
	private String postcode;
	private String realname;
	private String tel;

	public String getAddress() {
		return address;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

}
