/*
 * Process-wide holder of a map latitude and longitude, kept as strings with getters only.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 当前企业信息（地图定位用）
 */
public class CompanyInfo implements Serializable {

	private static final long serialVersionUID = 1764605091551298872L;

	private static CompanyInfo mCompanyInfo;

	private String maplat;
	private String maplng;

	/**
	 * Creates an empty instance on the first call and returns that same instance afterwards.
	 */
	public static CompanyInfo getCompanyInfo() {
		if (mCompanyInfo == null)
			mCompanyInfo = new CompanyInfo();
		return mCompanyInfo;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}

}
