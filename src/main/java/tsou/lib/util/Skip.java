/*
 * Builds Android intents that open a channel's list or page screen or a content item's details
 * screen, and can start them from the held context. Every list entry point, whether it takes a
 * position, a group and child index or a ChannelBean, ends in getListIntent(type, typeId, chid,
 * title). That method stores the values in fields and routes TXT channels to typeTxt and all
 * others to typeList; both then call intentValue, which copies the fields into extras. Because the
 * fields are shared, mExtra set before a jump is consumed and cleared by intentValue. Details
 * intents pick an activity class by reflection on the type name.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.ListColumnClassification;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WeatherActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * 列表界面跳转类
 */
public class Skip {

	/**
	 * Used to build every intent and to start list screens; the content paths cast it to Activity,
	 * so those need an Activity context.
	 */
	private Context mContext;

	private int mPosition;

	private String mTitle;

	/** 频道类型 */
	private String mType;

	private String mTypeID;

	/** 频道ID */
	private String mChid;

	/** 附加参数 */
	private String mExtra;

	/**
	 * Indexed by the numeric type ID in typeTxt, so typeId "2" yields "new"; index 0 is a blank
	 * entry.
	 */
	private String[] ProListSonTjParams = { "", "top", "new", "hot" };
	
	/**
	 * Holds the list object AppShareData.channelList referred to at construction; a later
	 * reassignment of that static field is not seen here.
	 */
	private List<ChannelBean> mChannelBeanList = AppShareData.channelList;
	
	/**
	 * Last bean passed in; typeTxt reads its content for custom-content channels, so the String
	 * overload of getListIntent reuses whatever bean came before.
	 */
	private ChannelBean mChannelBean = new ChannelBean();

	private Intent intent;

	public Skip(Context context) {
		mContext = context;
	}

	@Deprecated 
	public void skipToListActivity(int position) {
		// mPosition stays set and is written as ExtraPosition by later jumps from this instance
		// until another position call changes it.
		mPosition = position;
		
		// An out-of-range position starts nothing.
		if (mChannelBeanList.size() > position) {
			skipToListActivity(mChannelBeanList.get(position));
		}
	}

	@Deprecated
	public void skipToListActivity(int groupid, int childid) {
		if (mChannelBeanList.size() > groupid && 
				mChannelBeanList.get(groupid).getSon() != null &&
						mChannelBeanList.get(groupid).getSon().size() > childid) {
			skipToListActivity(mChannelBeanList.get(groupid).getSon().get(childid));
		}
	}

	public void skipToListActivity(ChannelBean bean ) {
		mChannelBean = bean;

		// 跳转频道：内容中保存目标频道参数
		if (TypeConstant.TXT.equals(bean.getType()) && TypeConstant.ID_10.equals(bean.getTypeid())) {
			mExtra = bean.getContent();
		}

		skipToListActivity(bean.getType(), bean.getTypeid(), bean.getChid(),
				bean.getTitle());
	}

	public void skipToListActivity(String type, String typeId, String chid,
			String title) {
		mContext.startActivity(getListIntent(type, typeId, chid, title));
	}

	public Intent getListIntent(int position) {
		mPosition = position;
		
		 return  mChannelBeanList.size() > position ?
				 getListIntent(mChannelBeanList.get(position)) : new Intent(); 
	}
				
	public Intent getListIntent(ChannelBean bean ) {
		mChannelBean = bean;

		// 跳转频道：内容中保存目标频道参数
		if (TypeConstant.TXT.equals(bean.getType()) && TypeConstant.ID_10.equals(bean.getTypeid())) {
			mExtra = bean.getContent();
		}
		return getListIntent(bean.getType(), bean.getTypeid(),
				bean.getChid(), bean.getTitle());
	}

	public Intent getListIntent(String type, String typeId, String chid, String title) {
		// 记录类型.上级频道ID
		mTypeID = typeId;
		mType = type;
		mChid = chid;

		mTitle = title;

		return TypeConstant.TXT.equals(type) ? typeTxt() : typeList();
	}

	public Intent getListIntent(int groupid, int childid) {
		return  mChannelBeanList.size() > groupid && 
				mChannelBeanList.get(groupid).getSon() != null &&
						mChannelBeanList.get(groupid).getSon().size() > childid ?
								getListIntent(mChannelBeanList.get(groupid).getSon().get(childid)) 
								: new Intent(); 
	}

	/**
	 * Type ID ID_0 opens MenuActivity; any other ID opens ListColumnClassification.
	 */
	private Intent typeMenu() {
		if (TypeConstant.ID_0.equals(mTypeID)) {
			intent = new Intent(mContext, MenuActivity.class);
		} else {
			intent = new Intent(mContext, ListColumnClassification.class);
		}
		return intentValue();
	}

	private Intent typeList() {
		intent = new Intent(mContext, TsouListActivity.class);
		return intentValue();
	}

	private Intent typeTxt() {
		if (TypeConstant.ID_1000.equals(mTypeID)) {
			intent = new Intent(mContext, WeatherActivity.class);
		} 
		else if ("1200".equals(mTypeID)) {
			intent = new Intent(mContext, BaiduMapActivity.class);
		}
		else if ("2000".equals(mTypeID)) {
			intent = new Intent(mContext, BaiduMapActivity.class);
		}
		else if (TypeConstant.ID_1100.equals(mTypeID)) {//自定义内容
			// Global flag set before the web page opens, marking the content as a channel text
			// page.
			AppShareData.contentSign = TypeConstant.TXT;

			intent = new Intent(mContext, WebViewShow.class);
			// The page URL is the current bean's content field.
			intent.putExtra("ExtraWebUrl", mChannelBean.getContent());
			
			intent.putExtra("ExtraPosition", mPosition);
		} else if (HelpClass.isEqual(mTypeID, TypeConstant.ID_1,
				TypeConstant.ID_2, TypeConstant.ID_3)) {
			intent = new Intent(mContext, TsouListActivity.class);

			// The type ID is parsed as the index into both TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY
			// and ProListSonTjParams, so these IDs must be numeric and within both arrays.
			int index = Integer.parseInt(mTypeID);
			mChid = TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY[index];

			// top：推荐 new：新品 hot：热销
			mExtra = ProListSonTjParams[index];
		} else if (TypeConstant.ID_10.equals(mTypeID)) {
			// 格式："频道ID|类型|类型ID|附加参数"
			String[] array = mExtra.split("\\|");
			// Any part count other than four falls through to the plain WebViewShow page.
			if (array != null && array.length == 4) {
				mExtra = mChid + "|" + mType + "|" + mTypeID + "|" + array[3];
				return getListIntent(array[1],
						array[2], array[0], mTitle);
			}
			// 格式不对：同普通文本频道，显示本频道的单页内容
			intent = new Intent(mContext, WebViewShow.class);
		} else {

			AppShareData.contentSign = TypeConstant.TXT;

			intent = new Intent(mContext, WebViewShow.class);
			intent.putExtra("ExtraPosition", mPosition);
			intent.putExtra("ExtraChid", mChid);
		}
		return intentValue();
	}

	/**
	 * BLOG, NEEDS and SHOPPING types get ExtraHasRight; NEEDS also replaces mExtra with "1", or
	 * with the type ID when NEEDS_SEPARATE is on.
	 */
	private Intent intentValue() {
		if (TypeConstant.BLOG.equals(mType)) {
			intent.putExtra("ExtraHasRight", true);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			intent.putExtra("ExtraHasRight", true);
			mExtra = "1";
			if (TsouConfig.NEEDS_SEPARATE)
				mExtra = mTypeID;
		} else if (TypeConstant.SHOPPING.equals(mType)) {
			intent.putExtra("ExtraHasRight", true);
		}

		intent.putExtra("ExtraPosition", mPosition);
		intent.putExtra("ExtraChid", mChid);
		intent.putExtra("ExtraTitle", mTitle);
		intent.putExtra("ExtraType", mType);
		intent.putExtra("ExtraTypeID", mTypeID);
		intent.putExtra("Extra", mExtra);
		// 附加参数只用于这一次跳转
		mExtra = null;

		return intent;
	}

	/**
	 * 跳转到详细界面
	 */
	public void skipToContentActivity(ChannelBean chan,
			TsouBean tag) {
		skipToContentActivity(chan.getType(), chan.getTypeid(), tag);
	}
	
	public void skipToContentActivity(String type, String typeid,
			TsouBean tag) {
		mContext.startActivity(getContentIntent((Activity) mContext, type, typeid, tag));
	}

	public void skipToContentActivityForResult(Activity activity,
			String type, String typeid, TsouBean tag) {
		// Result comes back with request code 100.
		activity.startActivityForResult(getContentIntent(activity, type, typeid, tag), 100);
	}
	
	private Intent getContentIntent(Activity activity, String type, String typeid,
			TsouBean tag) {
		ContentBean bean = new ContentBean(type, tag);

		String share_url = getSharePage(type);
		// Fallback when no type-specific details class can be loaded.
		Class<? extends Activity> clazz = TsouDetailsActivity.class;
		try {
			// Class name is "tsou.activity.Details" plus the type passed through
			// HelpClass.firstLetterToUpper; any exception while loading keeps TsouDetailsActivity.
			clazz = (Class<? extends Activity>) Class
					.forName("tsou.activity.Details"
							+ HelpClass.firstLetterToUpper(type));
		} catch (Exception e) {
		}
		Intent in = new Intent(activity, clazz);
		String id = bean.getId();
		in.putExtra("ExtraID", id);
		
		in.putExtra("ExtraType", type);
		in.putExtra("ExtraTitle", "\u8be6\u7ec6\u4fe1\u606f");
		in.putExtra("ExtraTypeID", typeid);
		// Relative share page path ending in "?id=", chosen by getSharePage from the type.
		in.putExtra("ExtraPageURL", share_url);
		in.putExtra("ExtraContentBean", bean);
		return in;
	}

	/**
	 * 跳转到评论界面
	 * 
	 * @param id
	 *            内容ID
	 * @param type
	 *            类型
	 * @param title
	 *            标题
	 * **/
	public void skipToCommentActivity(String id, String type, String title) {
		// Set before the jump so intentValue passes the content type as "Extra"; the content ID
		// travels as the chid.
		mExtra = type;
		skipToListActivity(TypeConstant.COMMENT,
				TypeConstant.ID_1, id, title);
	}

	/**
	 * 返回分享页面URL
	 * 
	 * @param type
	 *            类型
	 * @return 分享URL
	 */
	public String getSharePage(String type) {
		String share_url;
		// Product and company-product share one page; any unmatched type, null included, gets
		// News_Page.
		if (TypeConstant.PRODUCT.equals(type) || TypeConstant.COMPANYPRO.equals(type)) {
			share_url = "Pro_Page?id=";
		} else if (TypeConstant.GROUP.equals(type)) {
			share_url = "Group_Page?id=";
		} else if (TypeConstant.COMPANY.equals(type)) {
			share_url = "Company_Page?id=";
		} else if (TypeConstant.NEEDS.equals(type)) {
			share_url = "Needs_Page?id=";
		} else if (TypeConstant.SHOW.equals(type)) {
			share_url = "Show_Page?id=";
		} else {
			share_url = "News_Page?id=";
		}
		return share_url;
	}

	public void skipActivity(TsouBean bean) {
		// Channels open their list; any other bean opens details with an empty type ID.
		if (bean instanceof ChannelBean)
			skipToListActivity((ChannelBean)bean);
		else
			skipToContentActivity(bean.getType(), "", bean);
	}
}
