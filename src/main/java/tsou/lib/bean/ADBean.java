/*
 * Bean that exposes only id and title through the base getters; logo comes from TsouBean.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ADBean extends TsouBean {

	private static final long serialVersionUID = -3369664778506140543L;

	private String id;
	private String title;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

}
