/*
 * Holds a page size of 12, -1 markers for invalid ids and indexes, and a name prefix.
 */
package tsou.lib.config;

public class PageConstant {

	public static final int SIZE = 12;
	
	
	public static final int INVAILD_ID = -1;
	public static final int INVAILD_INDEX = -1;
	
	
	public static final String USER_NAME_PRE = "UserInfo";
	

}
