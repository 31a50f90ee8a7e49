/*
 * Flattens one of several list-item beans into a single detail-page record. The two-argument
 * constructor checks the object's runtime class, copies the fields that class offers into id,
 * title, regtime, logo and the rest, and picks a pageUrl prefix. Afterwards getLogo, getScoreFloat
 * and getStatus derive values, while the other getters return fields as stored. With the
 * no-argument constructor everything is left to the setters, and maplat and maplng start as empty
 * strings.
 */
package tsou.lib.bean;

import java.io.Serializable;

import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;

/**
 * 内容详细页的内容
 *
 */
public class ContentBean implements Serializable {

	private static final long serialVersionUID = -6342933211085218566L;
	private String id;
	private String title;
	private String regtime;
	private String logo;
	private String describe;
	private String content;
	private String address;
	/**
	 * Start empty rather than null, so both coordinates stay non-null unless a setter passes null.
	 */
	private String maplat = "";
	private String maplng = "";
	private String type;
	private String tel;
	private String chid;
	private String pageUrl;
	private String score;
	
	private String status ;// ==已结束。
	private float price1;//活动原价
	private float price2;//参团价(折扣价)
	
	
	private String starttime;
	private String endtime;

	public ContentBean(){
		
	}
	/**
	 * type is stored first and then read by the ImageListBean branch, so that branch needs a
	 * non-null type or equals throws NullPointerException. A null obj or an unmatched class sets
	 * nothing except type.
	 */
	public ContentBean(String type, Object obj) {
		this.type = type;
		
		if(obj!=null){
			if (obj instanceof NewsListBean) {
				NewsListBean newsListBean = (NewsListBean) obj;
				
				// id falls back from id to iid to proid, each step taken only when
				// HelpClass.isEmpty reports the previous value empty.
				id = newsListBean.getId();
				if(HelpClass.isEmpty(id)){
					id=newsListBean.getIid();
				}
				if(HelpClass.isEmpty(id)){
					id=newsListBean.getProid();
				}
				title = newsListBean.getTitle();
				regtime = newsListBean.getRegtime();
				logo = newsListBean.getLogo();
				describe = newsListBean.getDes();
				content = newsListBean.getContent();
				chid = newsListBean.getChid();
				pageUrl = "News_Page?id=";
			} 
			else if (obj instanceof ImageListBean) {
				ImageListBean imageListBean = (ImageListBean) obj;
				// The type decides the id source and pageUrl. product uses proid. The
				// company-product constant uses proid when TsouConfig.APP_CID equals "77" and id
				// otherwise. group uses gid, company uses id, and any other type uses id with
				// News_Page.
				if (type.equals("product")) {
					id = imageListBean.getProid();
					pageUrl = "Pro_Page?id=";
				} 
				else if (type.equals(TypeConstant.COMPANYPRO)) {
					if(TsouConfig.APP_CID.equals("77")){
						id = imageListBean.getProid();
					}else{
						id = imageListBean.getId();	
					}
					pageUrl = "Pro_Page?id=";
					
				}
				else if (type.equals("group")){
					// String concatenation turns a null gid into the text null instead of
					// throwing.
					id = imageListBean.getGid() + "";
					pageUrl = "Group_Page?id=";
					
				}
				else if (type.equals("company")) {
					id = imageListBean.getId();
					pageUrl = "Company_Page?id=";
				} 
				else {
					id = imageListBean.getId();
					pageUrl = "News_Page?id=";
				}

				// Covers every type branch above: type product with an empty proid and iid 12 ends
				// with id 12.
				id=HelpClass.isEmpty(id)?imageListBean.getIid():id;
				
				title = imageListBean.getTitle();
				address = imageListBean.getAddress();
				regtime = imageListBean.getRegtime();
				score = imageListBean.getScore();
				logo = imageListBean.getLogo();
				describe = imageListBean.getDes();
				content = imageListBean.getContent();
				tel = imageListBean.getTel();
				maplat = imageListBean.getMaplat();
				maplng = imageListBean.getMaplng();
				chid = imageListBean.getChid();

			} 
			else if (obj instanceof BlogBean) {
				BlogBean blogBean = (BlogBean) obj;
				id = blogBean.getBid();
				title = blogBean.getTitle();
				regtime = blogBean.getRegtime();
				logo = blogBean.getLogo();
				content = blogBean.getContent();
				chid = blogBean.getChid();
				pageUrl = "News_Page?id=";

			}  
			else if (obj instanceof MyCommentsBean) {
				MyCommentsBean myCommentsBean = (MyCommentsBean) obj;
				id = myCommentsBean.getLinkid();
				title = myCommentsBean.getTitle();
				regtime = myCommentsBean.getRegtime();
				logo = myCommentsBean.getLogo();
				content = myCommentsBean.getContent();
				// Overwrites the constructor's type argument with the comment's own type, which
				// getLogo later checks.
				this.type = myCommentsBean.getType();
				pageUrl = "News_Page?id=";
			}else if (obj instanceof NeedsBean) {
				NeedsBean needsBean = (NeedsBean) obj;
				id = needsBean.getId();
				title = needsBean.getTitle();
				address=needsBean.getAddress();
				regtime = needsBean.getRegtime();
				logo = needsBean.getLogo();
				content = needsBean.getContent();
				tel = needsBean.getTel();
				chid = needsBean.getChid();
				pageUrl = "Needs_Page?id=";
			}else if (obj instanceof ShareBean) {
				// The share, shopping and show branches copy only id, title, regtime and logo,
				// leaving pageUrl null.
				ShareBean shareBean = (ShareBean) obj;
				id = shareBean.getInfoid();
				title = shareBean.getTitle();
				regtime = shareBean.getRegtime();
				logo = shareBean.getLogo();
			}else if (obj instanceof ShoppingBean) {
				ShoppingBean shoppingBean = (ShoppingBean) obj;
				id = shoppingBean.getProid();
				title = shoppingBean.getTitle();
				regtime = shoppingBean.getRegtime();
				logo = shoppingBean.getLogo();
			}else if(obj instanceof ShowBean){
				ShowBean showBean=(ShowBean) obj;
				id=showBean.getId();
				title=showBean.getTitle();
				regtime=showBean.getRegtime();
				logo=showBean.getLogo();
			}
		}
		
		// The ImageListBean branch can copy in null coordinates. These lines restore empty strings
		// so the map getters never return null right after construction.
		maplat = maplat == null ? "" : maplat;
		maplng = maplng == null ? "" : maplng;
	}

	public String getAddress() {
		return address;
	}

	public String getChid() {
		return chid;
	}

	public String getContent() {
		return content;
	}

	public String getDescribe() {
		return describe;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		// Empty logos and the literal 0.gif come back untouched. Any other logo gets a fixed
		// upload base URL in front, but only for the blog and needs types: blog logo a.jpg becomes
		// that base followed by a.jpg, while a product logo stays a.jpg. The constants call
		// equals, so a null type just returns the plain logo.
		if (HelpClass.isEmpty(logo))return logo;
		if (logo.equals("0.gif"))return logo;
		return (TypeConstant.BLOG.equals(type) || TypeConstant.NEEDS.equals(type)) ? "http://appserver.example/app/upload/" + logo:logo;
	}

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}

	public String getType() {
		return type;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getScore() {
		return score;
	}
	
	public float getScoreFloat(){
		// Returns score as a float, or 0 when score is null or not a number, because the exception
		// from Float.parseFloat is caught and ignored. For example, "4.5" gives 4.5f.
		float s=0;
		try{
			s=Float.parseFloat (score);
		}catch(Exception e){
			
		}
		return s;
	}

	public String getTel() {
		return tel;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMaplat(String maplat) {
		this.maplat = maplat;
	}

	public void setMaplng(String maplng) {
		this.maplng = maplng;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStatus() {
		// Wraps status in an HTML font tag: grey when it matches the escaped constant, red for any
		// other value.
		return HelpClass.isEqual(status, "\u5df2\u7ed3\u675f")?"<FONT COLOR='GREY'>" + status + "</FONT>":"<FONT COLOR='RED'>" + status + "</FONT>";
		
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public float getPrice1() {
		return price1;
	}
	public void setPrice1(float price1) {
		this.price1 = price1;
	}
	public float getPrice2() {
		return price2;
	}
	public void setPrice2(float price2) {
		this.price2 = price2;
	}
}
