package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Holds one collect record as string properties over TsouBean: its own id, uid, cid, regtime and
 * memo. The info-prefixed fields infoid, infotitle, infodes, infologo, infoprice and infotype
 * describe a linked item. getId and setId override TsouBean's, so the record id lives in this
 * class and is kept apart from infoid. Every value, infoprice included, is stored unparsed and
 * defaults to null.
 */
public class CollectBean extends TsouBean {

	private static final long serialVersionUID = 443901106332085490L;

	private String cid;
	private String id;
	private String infodes;
	private String infoid;
	private String infologo;
	private String infoprice;
	private String infotitle;
	private String infotype;
	private String memo;
	private String regtime;
	private String uid;

	public String getCid() {
		return cid;
	}

	/**
	 * Returns this record's own id, never infoid.
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getInfodes() {
		return infodes;
	}

	public String getInfoid() {
		return infoid;
	}

	public String getInfologo() {
		return infologo;
	}

	public String getInfoprice() {
		return infoprice;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public String getInfotype() {
		return infotype;
	}

	public String getMemo() {
		return memo;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getUid() {
		return uid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setInfodes(String infodes) {
		this.infodes = infodes;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setInfologo(String infologo) {
		this.infologo = infologo;
	}

	public void setInfoprice(String infoprice) {
		this.infoprice = infoprice;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
