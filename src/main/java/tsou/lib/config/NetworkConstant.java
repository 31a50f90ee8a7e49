/*
 * Server base URLs, query-prefixed endpoints and relative path fragments, with sPortServe()
 * handing out the base address. Most strings end in "=" or "?", so a caller appends a value or
 * query parameters directly to them.
 */
package tsou.lib.config;

public class NetworkConstant {
	
	private static final  String port_serve = "http://appserver.example/MobiSoft/";
	
	private static final  String  debug_port_serve = "http://192.168.18.200:100/MobiSoft/";
																			  	   
	/**
	 * Returns its own literal rather than port_serve, so editing that field alone leaves this
	 * result unchanged.
	 */
	public static final String sPortServe() {
		return "http://appserver.example/MobiSoft/";
	}	 
	
	public static final String urlWeather_id="http://appserver.example/Weather/?id=";
	
	
	public static final   String  urlWeather_str   =  "http://appserver.example/Weather/?str=";
	
	
	
	public static final String url_image = "http://appserver.example/MobiSoftManage/upload/";
	
	public static final String url_image_local = "http://appserver.example/MobiSoft/upload/";
	
	
	public static final  String url_image2="http://appserver.example/MobiSoft/upload/";
	
	public static final  String weibo="http://www.vendor.example";
	
	public static final String TELURL = "http://appserver.example/IMEI/saveImei?imei=";
	
	
	/**
	 * Carries no scheme or host, so it only forms a URL once prefixed by a base address; query
	 * parameters follow the trailing "?".
	 */
	public  static  final String  PasswordSettings= "User_Pass?"; 
	
	public  static  final  String  NewsDis_Add= "BlogRe_Local?";
	
	
	public static final String shuaima_grabble="http://shop.example/goods_goodsListUI?searchWord=";
	
	public static final String DownloadBaiduMap_ZH_URL = 
			
			"http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";

	public static final String DownloadGoogle_ZH_URL = 
			"http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
}
