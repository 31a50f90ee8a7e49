/*
 * Holds process-wide state as public static fields that screens read and write directly, with no
 * locking, so values last only as long as the process. An empty userId is what
 * TsouActivity.isUserLogin treats as logged out.
 */
package tsou.lib.base;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;

public class AppShareData {
	public static String area = "";// 全局地区
	public static String userName;
	public static String userId = "" ;
	public static String contentSign = "";
	public static int g2ValueCode;
	public static String g2UpdateName; // 最新版本闯客名称
	public static String passWord;// 密码
	public static String km = "100";
	public static String str = "";
	public static int mHomePosition; // 用来判断是否跳到某个Tab上
	public static WeatherBean weatherBean = new WeatherBean();
	public static WeatherJsonBean weatherJsonBean;
	public static List<ChannelBean> channelList;
	public static int currentGridPos =-1;
	public static boolean isMainSearch = false;
	
	public static String currentType;
}
