/*
 * Holds two mutable app-wide settings, a timeout count and a GPS flag.
 */
package tsou.lib.config;

public class EffectConstant {

	public static int OVERTIME = 5000;
	
    public static boolean GPS_CURRENT_POSITION = true;
}
