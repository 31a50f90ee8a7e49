/*
 * Holds the version-check reply: the release's id, its version number as text, the download url
 * and the update notes. UpdateSoft converts version with HelpClass.toInt, so a non-numeric value
 * counts as 0.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 版本更新 Ver_Android?cid= 返回一个对象，没有时返回[]<br>
 * {"id":"1","version":"2","url":"http://.../app.apk","des":"更新说明"}<br>
 * version为整数，与本应用的versionCode比较
 */
public class Ver_AndroidBean extends TsouBean {

	private static final long serialVersionUID = 2971404360725763891L;

	private String des;
	private String id;
	private String url;
	private String version;

	@Override
	public String getDes() {
		return des;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

}
