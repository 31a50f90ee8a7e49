/*
 * Read-only holder for one user's profile strings: contact details, real name, sex, score and a
 * description. It has no setters and no constructor arguments, so its fields are filled from
 * outside the shown methods, for example by reflection.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class UserInfoBean extends TsouBean {

	private static final long serialVersionUID = -5715790276146022781L;

	private String address;
	private String company;
	private String des;
	private String email;
	private String phone;
	private String postcode;
	private String qq;
	private String realname;
	private String score;
	private String sex;
	private String web;

	public String getAddress() {
		return address;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Overrides the TsouBean getter, so callers reading des through the base type get this
	 * profile's description.
	 */
	@Override
	public String getDes() {
		return des;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getQq() {
		return qq;
	}

	public String getRealname() {
		return realname;
	}

	public String getScore() {
		return score;
	}

	public String getSex() {
		return sex;
	}

	public String getWeb() {
		return web;
	}

}
