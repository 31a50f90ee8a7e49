/*
 * String keys shared between the code that stores extras and the code that reads them; every value
 * differs from the others, so no two keys overwrite each other in one key-value set.
 */
package tsou.lib.config;

public class IntentExtra {
	public static final String LNG = "ExtraLNG";
	public static final String LAT = "ExtraLAT";
	
	public static final String HAS_BACK = "ExtraHasBack";
	public static final String HAS_RIGHT = "ExtraHasRight";
	
	public static final String CHID = "ExtraChid";
	public static final String ID = "ExtraID";
	public static final String COUNT = "ExtraCount";
	
	
	public static final String TYPE = "ExtraType";
	public static final String TYPE_ID = "ExtraTypeID";
	
	
	public static final String EXTRA = "Extra";
	public static final String TITLE = "ExtraTitle";
	
	/**
	 * The stored text is ExtraShareTitle despite the constant's name, so any code that reads the
	 * value by literal must use that text.
	 */
	public static final String ARTICLE_TITLE = "ExtraShareTitle";
	public static final String PAGE_URL = "ExtraPageURL";
	
	public static final String TITLE_BAR_ABLE = "ExtraTitleBarAble";
	
	public static final String WEB_URL = "ExtraWebUrl";
	
	public static final String CONTENT_BEAN = "ExtraContentBean";
	/**
	 * Unlike every other key here, this one carries no Extra prefix.
	 */
	public static final String DATA = "DATA";
	
	public static final String POSITION = "ExtraPosition";
}
