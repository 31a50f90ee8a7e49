/*
 * Type names and numeric id strings, plus getListType, which maps a type name to the Gson element
 * type for a list of beans. Search types defer to the type written after "||" in the extra.
 */
package tsou.lib.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.util.HelpClass;

public class TypeConstant {

	/**
	 * The type names are non-final, and getListType compares against their current values, so
	 * reassigning one changes which input it matches.
	 */
	public static String MENU = "menu";
	
	public static String IMAGE = "image";
	
	public static String NEWS = "news";
	
	public static String BLOG = "blog";
	
	public static String PRODUCT = "product";
	public static String COMPANYPRO="companypro";
	public static String TXT = "txt";
	
	public static String GROUP = "group";
	
	public static String NEEDS = "needs";
	
	public static String SHOW = "show";
	
	public static String SEARCH = "search";
	
	public static String COMPANY = "company";
	
	public static String COMMENT = "comment";
	
	public static String SHARE = "share";
	
	public static String SHOPPING = "shopping";
	
	public static String ORDER= "order";
	
	public static String ADDRESS= "address";
	
	public static String ORDERDETIAL = "orderdetail";
	
	public static String ID_0 = "0";
	public static String ID_1 = "1";
	public static String ID_2 = "2";
	public static String ID_3 = "3";
	public static String ID_4 = "4";
	public static String ID_5= "5";
	public static String ID_10 = "10";
	public static String ID_11 = "11";
	public static String ID_20 = "20";
	public static String ID_30 = "30";
	public static String ID_400 = "400";
	public static String ID_1000 = "1000";
	public static String ID_1001 = "1001";
	public static String ID_1100 = "1100";
	
	/**
	 * These hold the same text as ID_1, ID_2 and ID_3, so a value like "2" cannot be told apart
	 * from them by equality.
	 */
	public static String ID_TOP = "1";
	public static String ID_NWE = "2";
	public static String ID_HOT = "3";
	
	/**
	 * Returns null when no branch matches, so callers must check the result before parsing with
	 * it.
	 */
	public static Type getListType(String type, String extra) {
		
		Type listType = null;
		
		if (SEARCH.equals(type)) {
			
			// for searches the target type follows "||" in the extra
			String [] temp = extra.split("[|][|]");
			// The regex [|][|] matches two literal pipes, and extra must not be null here or split
			// throws. For example, "x||blog" gives ["x","blog"] and a BlogBean list, while
			// "blog||" loses its trailing empty piece, has length 1 and falls back to
			// NewsListBean.
			if (temp.length > 1) {
				// Recursing with "" ends the chain: even if temp[1] is search again, "" splits to
				// one piece and the news default returns.
				listType = getListType(temp[1], "");
			} else {
				listType = new TypeToken<ArrayList<NewsListBean>>(){}.getType();
			}
			
		} else if (NEWS.equals(type)) {
			
			listType = new TypeToken<ArrayList<NewsListBean>>(){}.getType();
		
		} else if (SHOW.equals(type)) {
			
			listType = new TypeToken<ArrayList<ShowBean>>(){}.getType();
			
		} else if (BLOG.equals(type)) {

			listType = new TypeToken<ArrayList<BlogBean>>(){}.getType();
			
		} else if (COMPANY.equals(type)) {

			// Kept as its own branch, though it yields the same ImageListBean list as the five
			// names below.
			listType = new TypeToken<ArrayList<ImageListBean>>(){}.getType();
			
		} else if (IMAGE.equals(type) ||GROUP.equals(type)||PRODUCT.equals(type)||TXT.equals(type)||COMPANYPRO.equals(type)) {

			listType = new TypeToken<ArrayList<ImageListBean>>(){}.getType();
			
		} else if (COMMENT.equals(type)) {

			listType = new TypeToken<ArrayList<MyCommentsBean>>(){}.getType();
			
		}else if (SHARE.equals(type)) {

			listType = new TypeToken<ArrayList<ShareBean>>(){}.getType();
			
		}else if (NEEDS.equals(type)) {

			listType = new TypeToken<ArrayList<NeedsBean>>(){}.getType();
			
		}else if (SHOPPING.equals(type)||ORDERDETIAL.equals(type)) {

			listType = new TypeToken<ArrayList<ShoppingBean>>(){}.getType();
			
		}else if (ORDER.equals(type)) {

			listType = new TypeToken<ArrayList<OrderBean>>(){}.getType();
			
		}else if (ADDRESS.equals(type)) {

			
			listType = new TypeToken<ArrayList<AddressBean>>(){}.getType();
			
		}else if (HelpClass.isEmpty(type)){
			
			listType = new TypeToken<ArrayList<ChannelBean>>(){}.getType();
			
		}
		
		return listType;
	}
	
}
