/*
 * Show record whose string fields are exposed by getters only; id and title override the base
 * getters, so code typed against TsouBean, such as SpinnerAdapter, sees them.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShowBean extends TsouBean {

	private static final long serialVersionUID = -7226117133097409294L;

	private String endtime;
	private String id;
	private String master;
	private String regtime;
	private String starttime;
	private String status;
	private String title;

	public String getEndtime() {
		return endtime;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getMaster() {
		return master;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
