/*
 * Mutable holder for the fields a user fills in when registering: email, name, phone and the
 * password typed twice. The two password entries are stored separately, and nothing in this class
 * compares them.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 注册时填写的用户信息
 */
public class UserInfor implements Serializable {

	private static final long serialVersionUID = -7820515947867742169L;

	private String email;
	private String name;
	private String phone;
	private String pw;
	private String pwAgain;

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPw() {
		return pw;
	}

	public String getPwAgain() {
		return pwAgain;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public void setPwAgain(String pwAgain) {
		this.pwAgain = pwAgain;
	}

}
