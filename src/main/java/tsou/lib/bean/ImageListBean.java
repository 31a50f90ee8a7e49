package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Holds one image-list item as properties over TsouBean, mostly strings plus Integer fields for
 * buyuser, maxuser, minuser and gid that stay null until set. ContentBean's constructor chooses
 * proid, id, gid or iid as the detail id, depending on the type it is given. It also copies title,
 * address, regtime, score, logo, des, content, tel, the map coordinates and chid. Prices, sale
 * counts, score and sendPrice stay as unparsed strings; of these, only score is parsed, by
 * ContentBean.getScoreFloat.
 */
public class ImageListBean extends TsouBean {
	private static final long serialVersionUID = -687572621727678947L;

	private String address;
	private Integer buyuser;
	private String chid;
	private String chid1;
	private String cid;
	private String click;
	private String content;
	private String des;
	private String des1;
	private String des2;
	private String endtime;
	/**
	 * Integer rather than int, so an unset gid is null, which ContentBean turns into the text null
	 * when it builds a group id.
	 */
	private Integer gid;
	private String id;
	/**
	 * Fallback id: ContentBean uses it whenever the id taken from proid, id or gid comes out
	 * empty.
	 */
	private String iid;
	private String isHot;
	private String isNew;
	private String isTop;
	/**
	 * Coordinates kept as text. They may be null, which ContentBean replaces with empty strings.
	 */
	private String maplat;
	private String maplng;
	private Integer maxuser;
	private Integer minuser;
	private String numall;
	private String numsale;
	/**
	 * Stored as strings, unlike ContentBean's float price1 and price2, and ContentBean's
	 * constructor does not copy them.
	 */
	private String price1;
	private String price2;
	/**
	 * Detail id for product items, and for company-product items when TsouConfig.APP_CID equals
	 * "77".
	 */
	private String proid;
	private String regtime;
	/**
	 * Raw score text; ContentBean.getScoreFloat parses it and falls back to 0.
	 */
	private String score;
	private String tel;
	private String title;

	private String sort;
	private String sendPrice;// 派送费

	public String getAddress() {
		return address;
	}

	public Integer getBuyuser() {
		return buyuser;
	}

	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getCid() {
		return cid;
	}

	public String getClick() {
		return click;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Overrides TsouBean's des accessor; ContentBean copies this value into its describe field.
	 */
	@Override
	public String getDes() {
		return des;
	}

	public String getDes1() {
		return des1;
	}

	public String getDes2() {
		return des2;
	}

	public String getEndtime() {
		return endtime;
	}

	public Integer getGid() {
		return gid;
	}

	/**
	 * Overrides the base accessor; this id is the detail id for company items, for any type
	 * ContentBean does not single out, and for company-product items when APP_CID is not "77".
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getIid() {
		return iid;
	}

	public String getIsHot() {
		return isHot;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}

	public Integer getMaxuser() {
		return maxuser;
	}

	public Integer getMinuser() {
		return minuser;
	}

	public String getNumall() {
		return numall;
	}

	public String getNumsale() {
		return numsale;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getProid() {
		return proid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getScore() {
		return score;
	}

	public String getSendPrice() {
		return sendPrice;
	}

	public String getSort() {
		return sort;
	}

	public String getTel() {
		return tel;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBuyuser(Integer buyuser) {
		this.buyuser = buyuser;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setDes(String des) {
		this.des = des;
	}

	public void setDes1(String des1) {
		this.des1 = des1;
	}

	public void setDes2(String des2) {
		this.des2 = des2;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setMaplat(String maplat) {
		this.maplat = maplat;
	}

	public void setMaplng(String maplng) {
		this.maplng = maplng;
	}

	public void setMaxuser(Integer maxuser) {
		this.maxuser = maxuser;
	}

	public void setMinuser(Integer minuser) {
		this.minuser = minuser;
	}

	public void setNumall(String numall) {
		this.numall = numall;
	}

	public void setNumsale(String numsale) {
		this.numsale = numsale;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSendPrice(String sendPrice) {
		this.sendPrice = sendPrice;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

}
