/*
 * Builds the relative request paths, query strings included, for a remote service's named actions;
 * each method joins an action name and its parameters into a string and does no network work
 * itself. One shared instance holds the current user id, and getInstance refreshes it from
 * AppShareData.userId on every call, so user-specific paths carry the id stored by the latest
 * getInstance call. Many list paths end in "page=" with no value, and the caller appends the page
 * number. List, Search and Detail pick a specific builder from a type constant; List hands search
 * requests to Search, and all three return an empty string when no branch matches.
 */
package tsou.lib.util;

import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

public class ServersPort
{
	/**
	 * Created by the first getInstance call and reused after that, so every caller shares the same
	 * uid field.
	 */
	private static ServersPort mServersPort;
	/**
	 * Set when the instance is built and overwritten by each getInstance call; the favourite,
	 * comment, cart, order, address and profile paths embed it.
	 */
	private String uid = AppShareData.userId;
	
	public static ServersPort getInstance()
	{
		if (mServersPort == null)
			mServersPort = new ServersPort();
		// Re-reading the id on every call lets the shared instance follow a change of user; a
		// method called on a held reference uses whatever id the most recent getInstance call
		// stored.
		mServersPort.uid=AppShareData.userId;
		return mServersPort;
	}

	/**
	 * 版本更新
	 * 
	 * @return
	 */
	public String Ver_Android()
	{
		// Keyed only by the application CID, so the result is the same for every user.
		String url = "Ver_Android?cid=" + TsouConfig.APP_CID;
		return url;
	}

	/**
	 * 轮播
	 * 
	 * @return
	 */
	public String Adv_List()
	{
		// The number of carousel items comes from TsouConfig.AD_SIZE, not from the caller.
		String url = "Adv_List?cid=" + TsouConfig.APP_CID + "&size="+TsouConfig.AD_SIZE;
		return url;
	}

	/**
	 * 添加报名,收藏信息
	 * 
	 * @return
	 */
	public String Fav_Add(String infotype, String infoid)
	{
		// Add actions use parameter names prefixed with "obj."; values are concatenated exactly as
		// passed.
		String url = "Fav_Add?obj.uid=" + this.uid + "&obj.infotype="
				+ infotype + "&obj.infoid=" + infoid;
		return url;
	}

	/**
	 * 新闻资讯全局搜索
	 * 
	 * @return
	 */
	public String News_SchAll(String str)
	{
		// A global search uses the application CID as its id. Example: with str "abc" the result
		// ends "&str=abc&size=12&page=", and the caller appends a page such as "1".
		String url = "News_SchAll?id=" + TsouConfig.APP_CID + "&str=" + str
				+ "&size=12&page=";
		return url;
	}

	/**
	 * 新闻资讯搜索
	 * 
	 * @return
	 */
	public String News_SchSon(String chid, String str)
	{
		String url = "News_SchSon?id=" + chid + "&str=" + str
				+ "&size=12&page=";
		return url;
	}

	/**
	 * 新闻资讯搜索
	 * 
	 * @return
	 */
	public String News_Sch(String chid, String str)
	{
		String url = "News_Sch?id=" + chid + "&str=" + str + "&size=12&page=";
		return url;
	}

	/**
	 * 相关频道新闻
	 * 
	 * @return
	 */
	public String News_List(String id)
	{
		// List also uses this path for the image type, and for a search request whose extra is
		// empty.
		String url = "News_List?id=" + id + "&size=12&page=";
		return url;
	}

	/**
	 * 新闻的PCURL
	 * 
	 * @return
	 */
	public String News_Page(String id)
	{
		return "News_Page?id=" + id;
	}

	/**
	 * 新闻的JSON
	 * 
	 * @return
	 */
	public String News_Json(String id)
	{
		return "News_Json?id=" + id;
	}

	/**
	 * 相关频道展会
	 * 
	 * @return
	 */
	public String Show_List(String id)
	{
		String url = "Show_List?id=" + id + "&size=12&page=";
		return url;
	}

	/**
	 * 搜索条的展会信息
	 * 
	 * @return
	 */
	public String SchKey_Cid()
	{
		// Takes no parameters; the application CID scopes the paged list.
		String url = "SchKey_Cid?id=" + TsouConfig.APP_CID + "&size=12&page=";
		return url;
	}

	/**
	 * 相关频道经典语录
	 * 
	 * @return
	 */
	public String Blog_List(String id)
	{
		String url = "Blog_List?id=" + id + "&size=12&page=";
		return url;
	}

	/**
	 * 经典语录的JSON
	 * 
	 * @return
	 */
	public String Blog_Json(String id)
	{
		String url = "Blog_Json?id=" + id;
		return url;
	}

	/**
	 * 发表经典评论的接口
	 * 
	 * @return
	 */
	public String BlogRe_Add(String content,String bid,String btitle)
	{
		// The user id and application CID are filled in here, so the caller supplies only the
		// content and the target blog's id and title.
		String url = "BlogRe_Add?obj.uid=" + this.uid + "&obj.content="
				+ content + "&obj.cid=" + TsouConfig.APP_CID+"&obj.bid="+bid+"&obj.btitle="+btitle;
		return url;
	}

	/**
	 * 根据指定的父ID查询相关的频道得到展示的列表
	 * 
	 * @return
	 */
	public String Channel_List(String id)
	{
		String url = "Channel_List?id=" + id;
		// An empty id falls back to the application-wide query, which yields the same path as
		// ZChannel_List. Example: id "" gives "Channel_List?cid=" plus the CID, while id "8" gives
		// "Channel_List?id=8".
		if (HelpClass.isEmpty(id))
		{
			url = "Channel_List?cid=" + TsouConfig.APP_CID;
		}
		return url;
	}

	/**
	 * 按应用CID查询频道列表
	 * 
	 * @return
	 */
	public String ZChannel_List()
	{
		String url = "Channel_List?cid=" + TsouConfig.APP_CID;
		return url;
	}

	/**
	 * 相关频道企业列表
	 * 
	 * @return
	 */
	public String Company_List(String id)
	{
		String url = "Company_List?id=" + id + "&size=12&page=";
		return url;
	}
	/**
	 * 相关频道企业列表(附带经纬度)
	 * 
	 * @return
	 */
	public String Company_List_latorlog(String id)
	{
		// Reads StaticConstant.latitude and longitude at call time, so the location is current for
		// each call; "page=" stays last so the caller can still append the page.
		String url = "Company_List?id=" + id + "&size=12&lat="
		+StaticConstant.latitude+"&lng="+StaticConstant.longitude+"&page=";
		return url;
	}
	/**
	 * 在相关频道下的搜索
	 * 
	 * @return
	 */
	public String Company_Sch(String id, String str)
	{
		return "Company_Sch?id=" + id + "&str=" + str + "&size=12&page=";
	}

	/**
	 * 在频道下的全局搜索
	 * 
	 * @return
	 */
	public String Company_SchAll(String str)
	{
		return "Company_SchAll?id=" + TsouConfig.APP_CID + "&str=" + str
				+ "&size=12&page=";
	}

	/**
	 * 经典语录的搜索
	 * 
	 * @return
	 */
	public String Blog_Sch(String id, String str)
	{
		return "Blog_Sch?id=" + id + "&str=" + str + "&size=12&page=";
	}

	/**
	 * 经典语录的全局搜索
	 * 
	 * @return
	 */
	public String Blog_SchAll(String str)
	{
		return "Blog_SchAll?id=" + TsouConfig.APP_CID + "&str=" + str
				+ "&size=12&page=";
	}

	/**
	 * 产品展会搜索
	 * 
	 * @return
	 */
	public String Pro_Sch(String id, String str)
	{
		return "Pro_Sch?id=" + id + "&str=" + str + "&size=12&page=";
	}

	/**
	 * 产品展会全局搜索
	 * 
	 * @return
	 */
	public String Pro_SchAll(String str)
	{
		return "Pro_SchAll?id=" + TsouConfig.APP_CID + "&str=" + str
				+ "&size=12&page=";
	}

	/**
	 * 频道下的产品
	 * 
	 * @return
	 */
	public String Pro_List(String id)
	{
		String url = "Pro_List?id=" + id + "&size=12&page=";
		return url;
	}

	/*********************************** 团购活动 ***********************************************/

	/**
	 * 频道下的团购
	 * 
	 * @return
	 */
	public String Group_List(String id)
	{
		String url = "Group_List?id=" + id + "&size=12&page=";
		return url;
	}

	/**
	 * 频道下的需求列表
	 * 
	 * @return
	 */
	public String Needs_List(String id,String type)
	{
		String url = "Needs_List?id=" + id + "&type="+type+"&size=12&page=";
		return url;
	}
	
	/**
	 * 需求详情接口
	 * @return
	 */
	public String Needs_Json(String id)
	{
		String url = "Needs_Json?id=" + id;
		return url;
	}
	/**
	 * 需求搜索
	 * 
	 * @return
	 */
	public String Needs_Sch(String id, String str)
	{
		return "Needs_Sch?id=" + id + "&str=" + str + "&size=12&page=";
	}
	/**
	 * 需求全局搜索
	 * 
	 * @return
	 */
	public String Needs_SchAll(String str)
	{
		return "Needs_SchAll?id=" + TsouConfig.APP_CID + "&str=" + str
				+ "&size=12&page=";
	}

	/**
	 * 经典语录评论列表
	 * 
	 * @return
	 */
	public String BlogRe_List(String id)
	{
		String url = "BlogRe_List?id=" + id + "&size=12&page=";
		return url;
	}

	/**
	 * 用户收藏列表
	 * 
	 * @return
	 */
	public String Fav_List()
	{
		// The user id is sent under the name "id", scoped by the application CID.
		String url = "Fav_List?id=" + this.uid + "&cid=" + TsouConfig.APP_CID
				+ "&size=12&page=";
		return url;
	}

	/**
	 * 用户删除收藏
	 * 
	 * @return
	 */
	public String Fav_Del(String id)
	{
		// Deletion is scoped to the current user through uid.
		String url = "Fav_Del?uid=" + this.uid + "&id=" + id;
		return url;
	}

	/**
	 * 发表资讯评论的接口
	 * 
	 * @return
	 */
	public String NewsDis_Add(String iid, String content)
	{
		String url = "NewsDis_Add?obj.uid=" + this.uid + "&obj.iid=" + iid
				+ "&obj.content=" + content;
		return url;
	}
	
	/**
	 * 发表产品评论的接口
	 * 
	 * @return
	 */
	public String ProDis_Add(String proid, String content,String ptitle)
	{
		String url = "ProDis_Add?obj.uid=" + this.uid + "&obj.proid=" + proid
				+ "&obj.content=" + content+ "&obj.cid=" + TsouConfig.APP_CID+"&obj.ptitle="+ptitle;
		return url;
	}

	/**
	 * 企业评论
	 * 
	 * @return
	 */
	public String CompanyDis_Add(String iid, String content)
	{
		String url = "CompanyDis_Add?obj.uid=" + this.uid + "&obj.iid=" + iid
				+ "&obj.content=" + content;
		return url;
	}

	/**
	 * 产品评论列表URL
	 * 
	 * @return
	 */
	public String ProDis_List(String id, int dataPage)
	{
		// Unlike most list builders, this one takes the page as an argument. Example: id "5" and
		// page 2 give "ProDis_List?id=5&size=12&page=2".
		String url = "ProDis_List?id=" + id + "&size=12&page=" + dataPage;
		return url;
	}

	/**
	 * 内容评论列表URL
	 * 
	 * @return
	 */
	public String NewsDis_List(String id, int dataPage)
	{
		// The page comes before size here, so this path cannot have a page appended to its end;
		// the caller passes the page instead.
		String url = "NewsDis_List?id=" + id + "&page=" + dataPage + "&size=12";
		return url;
	}

	/**
	 * 帮助中心
	 * 
	 * @return
	 */
	public String Help_List()
	{
		String url = "Help_List?cid=" + TsouConfig.APP_CID;
		return url;
	}

	/**
	 * 展会的URL
	 * 
	 * @return
	 */
	public String Show_Page(String id)
	{
		String url = "Show_Page?id=" + id;
		return url;
	}

	/**
	 * 用户发布的资讯评论列表
	 * 
	 * @return
	 */
	public String NewsDis_Local()
	{
		String url = "NewsDis_Local?uid=" + this.uid + "&size=12&page=";
		return url;
	}

	/**
	 * 用户发布的产品评论列表
	 * 
	 * @return
	 */
	public String ProDis_Local()
	{
		String url = "ProDis_Local?uid=" + this.uid + "&size=12&page=";
		return url;
	}

	/**
	 * 用户发布的经典评论列表
	 * 
	 * @return
	 */
	public String BlogRe_Local()
	{
		String url = "BlogRe_Local?uid=" + this.uid + "&size=12&page=";
		return url;
	}

	/**
	 * 分享通讯录列表
	 * 
	 * @return
	 */
	public String Share_List()
	{
		// Like Fav_List, this sends the user id as "id".
		String url = "Share_List?id=" + this.uid + "&cid=" + TsouConfig.APP_CID
				+ "&size=12&page=";
		return url;
	}

	/**
	 * 分享通讯录接口
	 * 
	 * @return
	 */
	public String Share_Add()
	{
		// Returns only the action name, with no query string.
		String url = "Share_Add";
		return url;
	}

	/**
	 * 用户信息接口
	 * 
	 * @return
	 */
	public String User_Json()
	{
		String url = "User_Json?id=" + this.uid;
		return url;
	}

	/**
	 * 删除评论
	 * 
	 * @return
	 */
	public String DisAll_Del(String id, String logo)
	{
		String url = "DisAll_Del?obj.uid=" + this.uid + "&obj.id=" + id
				+ "&obj.cid=" + TsouConfig.APP_CID + "&obj.logo=" + logo;
		return url;
	}

	/**
	 * 用户添加评论的列表
	 * 
	 * @return
	 */
	public String DisAll_Local()
	{
		String url = "DisAll_Local?uid=" + this.uid + "&cid="
				+ TsouConfig.APP_CID + "&size=12&page=";
		return url;
	}

	/**
	 * 添加评论
	 * 
	 * @return
	 */
	public String DisAll_Add(String type, String id, String title,
			String content, String score, String logo)
	{
		// This general comment builder takes a type and a linked id, so one action can serve
		// several kinds of content; score and logo are passed through unchanged.
		String url = "DisAll_Add?obj.type=" + type + "&obj.linkid=" + id
				+ "&obj.title=" + title + "&obj.content=" + content + "&obj.uid="
				+ this.uid + "&obj.cid=" + TsouConfig.APP_CID + "&obj.score="
				+ score + "&obj.logo=" + logo;
		return url;
	}

	/**
	 * 添加评论的接口
	 * 
	 * @return
	 */
	public String DisAll_Add()
	{
		// The overload without parameters returns just the action name.
		String url = "DisAll_Add";
		return url;
	}

	/**
	 * 评论列表
	 * 
	 * @return
	 */
	public String DisAll_List(String type, String id)
	{
		// Appending the empty string leaves the path ending in "page=", so the caller still
		// appends the page.
		String url = "DisAll_List?type=" + type + "&id=" + id + "&size=12&page="
				+ "";
		return url;
	}

	/**
	 * 评论数
	 * 
	 * @return
	 */
	public String DisAll_Count(String type, String id)
	{
		String url = "DisAll_Count?type=" + type + "&id=" + id + "";
		return url;
	}

	/**
	 * 下载应用
	 * 
	 * @return
	 */
	public String Down()
	{
		String tag = TsouConfig.DOWNLOAD_ACCESS_TAG;
		// A tag written as a link is reduced to its last six characters. For example, a
		// 30-character tag keeps characters 24 to 29; a tag not starting with "http" is used
		// whole.
		if (tag.startsWith("http"))// 链接形式时取末尾6位作为编码
		{
			tag = tag.substring(tag.length() - 6, tag.length());
		}
		// Unlike the other builders, this returns a full absolute address, not a path relative to
		// the service root.
		String url = "http://app.store.example/AppStore/Down!Android?Code=" + tag;
		return url;
	}

	/**
	 * 根据ID查询广告URL
	 * 
	 * @return
	 */

	public String Adv_chidList(String chid)
	{
		String url = "Adv_chidList?id=" + chid;
		return url;
	}

	/*
	 * 展会的JSON
	 */
	public String Show_Json(String id)
	{
		String url = "Show_Json?id=" + id;
		return url;
	}

	/**
	 * 企业详情页
	 * @param id
	 * @return
	 */
	public String Company_Json(String id)
	{
		String url = "Company_Json?id=" + id;
		return url;
	}
	
	/**
	 * 产品详情接口
	 * @param id
	 * @return
	 */
	public String Pro_Json(String id)
	{
		String url = "Pro_Json?id=" + id;
		return url;
	}
	
	/**
	 * 根据产品的ID获取企业信息
	 * @param id
	 * @return
	 */
	public String CompanyPro_Json(String id)
	{
		String url = "CompanyPro_Json?id=" + id;
		return url;
	}
	
	/**
	 * 团购详情接口
	 * @param id
	 * @return
	 */
	public String Group_Json(String id)
	{
		String url = "Group_Json?id=" + id;
		return url;
	}
	
	/**
	 * 更新用户信息
	 * @param params
	 * @return
	 */
	public String User_Update(String params)
	{
		// params is appended right after the uid value with no separator, so it must begin with
		// "&" to form its own parameters, such as "&info.name=x".
		String url = "User_Update?info.uid=" + this.uid+params;
		return url;
	}
	
	/**
	 * 购物车列表
	 * @return
	 */
	public String Cart_List()
	{
		String url = "Cart_List?cid=" + TsouConfig.APP_CID + "&uid="+this.uid+"&size=12&page=";
		return url;
	}
	
	/**
	 * 订单列表
	 */
	public String Order_List()
	{
		String url = "Order_List?cid=" + TsouConfig.APP_CID + "&uid="+this.uid+"&size=12&page=";
		return url;
	}
	
	/**
	 * 地址列表
	 */
	public String Address_List()
	{
		// Carries a page parameter but no size.
		String url = "Address_List?uid=" + this.uid+"&page=";
		return url;
	}
	
	/**
	 * 添加购物车
	 */
	public String Cart_Add(String id,String isGroup)
	{
		String url = "Cart_Add?obj.proid=" + id + "&obj.isGroup="+isGroup+"&obj.uid="+this.uid+"&obj.cid=" + TsouConfig.APP_CID;
		return url;
	}
	
	/**
	 * 删除地址
	 */
	public String Address_Del(String id)
	{
		String url = "Address_Del?id=" + id + "&uid="+this.uid;
		return url;
	}
	
	/**
	 * 生成订单
	 */
	public String Order_Add(String address)
	{
		String url = "Order_Add?obj.uid=" + this.uid + "&obj.addr="+address+"&obj.cid=" + TsouConfig.APP_CID;
		return url;
	}
	
	/**
	 * 支付
	 */
	public String Order_Status(String id)
	{
		String url = "Order_Status?uid=" + this.uid + "&id="+id;
		return url;
	}
	
	/**
	 * 订单详情列表
	 */
	public String OrderDetail_List(String orderNum)
	{
		// List passes its id argument here as the order number.
		String url = "OrderDetail_List?order=" + orderNum + "&page=";
		return url;
	}
	
	/**
	 * 子分类推荐
	 * @param id
	 * @return
	 */
	public String Pro_ListSonTj(String id,String str)
	{
		// List uses this when TsouConfig.TJ_LEVEL is 1, with extra as the search string.
		String url = "Pro_ListSonTj?id=" + id+"&str="+str + "&size=12&page=";
		return url;
	}
	
	/**
	 * 全局针对当前所有频道展示
	 * @param str
	 * @return
	 */
	public String Pro_SoftTj(String str)
	{
		// Used when TJ_LEVEL is 2, both by List and by product searches in Search that have no id.
		String url = "Pro_SoftTj?id=" + TsouConfig.APP_CID +"&str="+str+ "&size=12&page=";
		return url;
	}
	
	/**
	 * 根据类型获取列表接口
	 * @return
	 */
	public String List(String type,String id,String typeid,String extra)
	{
		// Stays empty when no branch matches, including a non-empty unknown type.
		String httpUrl="";
		if(TypeConstant.SEARCH.equals(type))
		{
			if(!HelpClass.isEmpty(extra))
			{
				// The regex matches a literal "||". Example: "abc||t" gives ["abc","t"], which
				// calls Search("t","abc",id); "||t" gives ["","t"], which recurses into List with
				// type "t". split drops trailing empty strings, so "abc||" gives ["abc"] and takes
				// the single-element path.
				String[] extras=extra.split("[|][|]");
				if(extras.length>1)
				{
					if(HelpClass.isEmpty(extras[0]))
					{
						httpUrl=this.List(extras[1], id, typeid, typeid);
					}
					else
						httpUrl=this.Search(extras[1], extras[0], id);
				}
				else
					httpUrl=this.Search(type, extra, id);
				// When the delegated call produces nothing, the first segment is sent to the
				// global news search instead.
				if(HelpClass.isEmpty(httpUrl))
				{
					httpUrl=this.News_SchAll(extras[0]);
				}
			}
			else
				httpUrl=this.News_List(id);
		}
		else if(TypeConstant.NEWS.equals(type))
		{
			httpUrl=this.News_List(id);
		}
		else if(TypeConstant.SHOW.equals(type))
		{
			httpUrl=this.Show_List(id);
		}
		else if(TypeConstant.BLOG.equals(type))
		{
			httpUrl=this.Blog_List(id);
		}
		else if(TypeConstant.COMPANY.equals(type))
		{
			// Three typeid values select the list that also sends the current latitude and
			// longitude.
			if(TypeConstant.ID_400.equals(typeid)||TypeConstant.ID_1000.equals(typeid)||TypeConstant.ID_10.equals(typeid))
				httpUrl=this.Company_List_latorlog(id);
			else
				httpUrl=this.Company_List(id);
		}
		else if(TypeConstant.IMAGE.equals(type))
		{
			httpUrl=this.News_List(id);
		}
		else if(TypeConstant.GROUP.equals(type))
		{
			httpUrl=this.Group_List(id);
		}
		else if(TypeConstant.PRODUCT.equals(type))
		{
			httpUrl=this.Pro_List(id);
		}
		else if(TypeConstant.COMPANYPRO.equals(type))
		{
			// For this one application CID, a company's products come from the info-binding list,
			// with extra as the channel id and the company type as rtype.
			if (TsouConfig.APP_CID.equals("77")) 
			{
				httpUrl=this.InfoBind_ListByCompany(extra,id,TypeConstant.COMPANY);
			}
			else
				httpUrl=this.CompanyPro_List(id);
		}
		else if(TypeConstant.COMMENT.equals(type))
		{
			// ID_0 lists the current user's own comments and ID_1 lists comments of type extra on
			// item id; any other typeid leaves the result empty.
			if(TypeConstant.ID_0.equals(typeid))
				httpUrl=this.DisAll_Local();
			else if(TypeConstant.ID_1.equals(typeid))
				httpUrl=this.DisAll_List(extra, id);
		}
		else if(TypeConstant.SHARE.equals(type))
		{
			httpUrl=this.Share_List();
		}
		else if(TypeConstant.NEEDS.equals(type))
		{
			// extra is sent as the needs list's type parameter.
			httpUrl=this.Needs_List(id,extra);
		}
		else if(TypeConstant.SHOPPING.equals(type))
		{
			httpUrl=this.Cart_List();
		}
		else if(TypeConstant.ORDER.equals(type))
		{
			httpUrl=this.Order_List();
		}
		else if(TypeConstant.ADDRESS.equals(type))
		{
			httpUrl=this.Address_List();
		}
		else if(TypeConstant.ORDERDETIAL.equals(type))
		{
			httpUrl=this.OrderDetail_List(id);
		}
		else if(TypeConstant.TXT.equals(type))
		{
			// Recommendation lists depend on TsouConfig.TJ_LEVEL; any level other than 1 or 2
			// leaves the result empty.
			if(TsouConfig.TJ_LEVEL==1)
				httpUrl=this.Pro_ListSonTj(id, extra);
			else if(TsouConfig.TJ_LEVEL==2)
				httpUrl=this.Pro_SoftTj(extra);
		}
		else if(HelpClass.isEmpty(type)&&HelpClass.isEmpty(id))// 类型和ID都为空时取频道列表
		{
			// Reached only when both type and id are empty; it returns the channel list for the
			// whole application.
			httpUrl=this.ZChannel_List();
		}
		return httpUrl;
	}
	/**
	 * 频道搜索
	 * @param type
	 * @param str
	 * @param id
	 * @return
	 */
	public String Search(String type,String str,String id)
	{
		String httpUrl="";
		// For a search started from the home page, AppShareData.currentType replaces the type
		// passed in, so the caller's type is ignored.
		if(AppShareData.isMainSearch)//首页搜索
		{
			type=AppShareData.currentType;
		}
		// News and image content share the news search; an empty id widens it to the whole
		// application.
		if(TypeConstant.NEWS.equals(type)|TypeConstant.IMAGE.equals(type))
		{
			if(HelpClass.isEmpty(id))
				httpUrl=this.News_SchAll(str);
			else
				httpUrl=this.News_Sch(id, str);
		}
		else if(TypeConstant.COMPANY.equals(type))
		{
			if(HelpClass.isEmpty(id))
				httpUrl=this.Company_SchAll(str);
			else
				httpUrl=this.Company_Sch(id, str);
		}
		else if(TypeConstant.PRODUCT.equals(type))
		{
			if(HelpClass.isEmpty(id))
			{
				// A product search with no channel id uses the recommendation search at TJ_LEVEL 2
				// and the global product search otherwise.
				if(TsouConfig.TJ_LEVEL==2)
					httpUrl=this.Pro_SoftTj(str);
				else
					httpUrl=this.Pro_SchAll(str);
			}
			else
				httpUrl=this.Pro_Sch(id, str);
		}
		else if(TypeConstant.BLOG.equals(type))
		{
			if(HelpClass.isEmpty(id))
				httpUrl=this.Blog_SchAll(str);
			else
				httpUrl=this.Blog_Sch(id, str);
		}
		else if(TypeConstant.NEEDS.equals(type))
		{
			// Needs searches are always global; id is not used.
			httpUrl=this.Needs_SchAll(str);
		}
		else if(TypeConstant.BLOG.equals(type))
		{
			httpUrl=this.Blog_Sch(id, str);
		}
		// An empty result here makes a List search fall back to the global news search.
		return httpUrl;
	}
	/**
	 * 详情接口
	 * @param type
	 * @param id
	 * @return
	 */
	public String Detail(String type,String id)
	{
		// Stays empty for any type not handled below.
		String httpUrl="";
		if(TypeConstant.NEWS.equals(type))
		{
			httpUrl=this.News_Json(id);
		}
		else if(TypeConstant.SHOW.equals(type))
		{
			httpUrl=this.Show_Json(id);
		}
		else if(TypeConstant.COMPANY.equals(type))
			httpUrl=this.Company_Json(id);
		else if(TypeConstant.IMAGE.equals(type)||TypeConstant.GROUP.equals(type)||TypeConstant.PRODUCT.equals(type))//图文新闻、团购和产品
		{
			// Image content reuses the news detail path, the same one as the news type.
			if(TypeConstant.IMAGE.equals(type))
				httpUrl=this.News_Json(id);
			else if(TypeConstant.GROUP.equals(type))
				httpUrl=this.Group_Json(id);
			else if(TypeConstant.PRODUCT.equals(type))
				httpUrl=this.Pro_Json(id);
		}
		else if(TypeConstant.COMPANYPRO.equals(type))
		{
			// Matches List's branch for the same CID, so detail and list both use product data for
			// that application.
			if (TsouConfig.APP_CID.equals("77")) 
			{
				httpUrl=this.Pro_Json(id);
			}
			else
				httpUrl=this.CompanyPro_Json(id);
		}
		else if(TypeConstant.BLOG.equals(type))
		{
			httpUrl=this.Blog_Json(id);
		}
		else if(TypeConstant.NEEDS.equals(type))
		{
			httpUrl=this.Needs_Json(id);
		}
		return httpUrl;
	}
	
	
	/**
	 * List uses this for the company-product type when the application CID is not the special one.
	 */
	public String CompanyPro_List(String companyId)
	{
		String url = "CompanyPro_List?id=" + companyId  + "&size=12&page=";
		return url;
	}
	
	/**
	 * chid, the company id and a result type are all passed through unchanged; List fills chid
	 * from extra and sets the type to the company constant.
	 */
	public String InfoBind_ListByCompany(String chid,String companyId,String type)
	{
		String url = "InfoBind_ListByCompany?chid=" + chid  + "&id=" + companyId  +"&rtype="+type + "&size=12&page=";
		return url;
	}
	
	/**
	 * This overload sends no ltype parameter.
	 */
	public String InfoBind_ByInfo(String id)
	{
		String url="InfoBind_ByInfo?id=" + id  + "&size=12&page=";
		return url;
	}
	
	/**
	 * Same as the one-argument overload, plus an ltype parameter.
	 */
	public String InfoBind_ByInfo(String id,String type)
	{
		String url="InfoBind_ByInfo?id=" + id  +"&ltype="+type + "&size=12&page=";
		return url;
	}
}
