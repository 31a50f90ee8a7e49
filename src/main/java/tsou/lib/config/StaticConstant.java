/*
 * Mutable process-wide state: current and destination coordinates, city, the last location object,
 * navigation mode and screen size. The numbers start at zero, and city and location start at null
 * until assigned.
 */
package tsou.lib.config;

import com.baidu.location.BDLocation;

public class StaticConstant {

	public static double latitude = 0.0;
	public static double longitude = 0.0;
	
	public static double endLatitude = 0.0;
	public static double endLongitude = 0.0;
	
	public static String city;
	
	public static BDLocation location;

	public static String SELF_DRIVING = "SELF_DRIVING";
	public static String WALK = "WALK";
	public static String TRANSIT = "TRANSIT";
	
	/**
	 * Defaults to the same String object as SELF_DRIVING, one of the three mode values above.
	 */
	public static String NAVIGATION_TYPE = SELF_DRIVING;
	
	public static int sWidth = 0;
	
	public static int sHeight = 0;
}
