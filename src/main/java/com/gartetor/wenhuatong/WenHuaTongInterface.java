/*
 * Holds the portal URL templates for the culture service, each built from a fixed prefix and the
 * current region code. The region-based fields are concatenated once at class initialization. A
 * later change to WENHUATONG_REGION therefore has no effect until refresh() rebuilds them. The %s
 * and %d specifiers are left in the strings for callers to fill in before a request.
 */
package com.gartetor.wenhuatong;

/**
 * WENHUATONG_PRE is final, while the region and every URL are plain static fields that any class
 * may reassign. LY_DATA uses its own host and no region, so refresh() leaves it as it is.
 */
public class WenHuaTongInterface {
	//base
	/**文华通前缀*/
	public static final String WENHUATONG_PRE = "http://portal.example";
	/**文华通区域*/
	public static String WENHUATONG_REGION = "330000000000";
	/**logo信息*/
	public static String WENHUATONG_LOGO_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "logoInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
	/**菜单信息*/
	public static String WENHUATONG_MENU_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "menuInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
	
	/**图片新闻信息*/
	public static String WENHUATONG_PICTURE_NEWS_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "pictureNewsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
	/**文章信息*/
	public static String WENHUATONG_ARTICLE_LIST_INFO = WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "articleList2Info.jspx" + "?region=" 
	+ WenHuaTongInterface.WENHUATONG_REGION + "&menuid=%s&corpid=%s&first=%s&length=%s";
	/**文章正文信息*/
	public static String WENHUATONG_ARTICLE_DETAIL_INFO = WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "article2Info.jspx" + "?region=" 
	+ WenHuaTongInterface.WENHUATONG_REGION + "&articleid=%s";
	
	//location & nearCorps & corps & corptypes
	/**附近家信息*/
	public static String WENHUATONG_NEAR_CORPS_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "nearCorpsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION + "&longitude=%s&latitude=%s";
	/**机构信息*/
	public static String WENHUATONG_CORPS_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "corpsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION + "&corptypeid=%d";
	/**机构分类信息*/
	public static String WENHUATONG_CORPS_TYPES_INFO = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "corptypesInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
	
	
	// statement
	/**新用户声明“是”*/
	public static String WENHUATONG_STATEMENT = 
		WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "registClient.jspx" + "?region=" 
		+ WenHuaTongInterface.WENHUATONG_REGION + "&clientType=3&registtype=%d";
	
	
	/**统计地址*/
	public static String LY_DATA = "http://mobile-api.example/apis/other/lYStaticKey.jspx" + "?type=%d&" + "secretKey=%s&" + "passageName=%s";
	
	
	public static void refresh() {
		WenHuaTongInterface.WENHUATONG_LOGO_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "logoInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
		WenHuaTongInterface.WENHUATONG_MENU_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "menuInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
		WenHuaTongInterface.WENHUATONG_PICTURE_NEWS_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "pictureNewsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
		// The four specifiers are filled in order as menuid, corpid, first and length.
		WenHuaTongInterface.WENHUATONG_ARTICLE_LIST_INFO = WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "articleList2Info.jspx" + "?region=" 
		+ WenHuaTongInterface.WENHUATONG_REGION + "&menuid=%s&corpid=%s&first=%s&length=%s";
		WENHUATONG_ARTICLE_DETAIL_INFO = WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "article2Info.jspx" + "?region=" 
		+ WenHuaTongInterface.WENHUATONG_REGION + "&articleid=%s";
		WENHUATONG_NEAR_CORPS_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "nearCorpsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION + "&longitude=%s&latitude=%s";
		WENHUATONG_CORPS_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "corpsInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION + "&corptypeid=%d";
		WENHUATONG_CORPS_TYPES_INFO = 
			WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "corptypesInfo.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION;
		// Unlike the others, this template hard-codes clientType=3 and leaves only registtype for
		// the caller, as an integer.
		WENHUATONG_STATEMENT = WenHuaTongInterface.WENHUATONG_PRE + "/culture/" + "registClient.jspx" + "?region=" + WenHuaTongInterface.WENHUATONG_REGION +"&clientType=3&registtype=%d";
	}
}
