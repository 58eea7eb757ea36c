/*
 * Holds the fixed request URLs for the article channels, the picture feed pages and the product
 * list, plus two string keys for fragments.
 */
package com.xj.spark.utils;

/**
 * Every channel URL asks for pageNo=1 with pageSize=20, so each returns only its first 20 items;
 * Picture and Picture2 differ only in page.
 */
public class Constants {

	//iphone频道
	public static final String iPhone ="http://mrobot.pconline.com.cn/v2/cms/channels/5?pageNo=1&pageSize=20";

	//平板频道
	public static final String Flat ="http://mrobot.pconline.com.cn/v2/cms/channels/400?pageNo=1&pageSize=20 ";

	//DIY频道
	public static final String DIY ="http://mrobot.pconline.com.cn/v2/cms/channels/120?pageNo=1&pageSize=20";
	//报价频道
	public static final String Quotation ="http://mrobot.pconline.com.cn/v2/cms/channels/440100?pageNo=1&pageSize=20";
	//数码频道
	public static final String Camera ="http://mrobot.pconline.com.cn/v2/cms/channels/500?pageNo=1&pageSize=20";
	//超人频道
	public static final String Super ="http://mrobot.pconline.com.cn/v2/cms/channels/301?pageNo=1&pageSize=20";
	//摄像头频道
	public static final String Vidicon ="http://mrobot.pconline.com.cn/v2/cms/channels/800?pageNo=1&pageSize=20";
	//家电频道
	public static final String Household ="http://mrobot.pconline.com.cn/v2/cms/channels/600?pageNo=1&pageSize=20";
	//电视频道
	public static final String Television ="http://mrobot.pconline.com.cn/v2/cms/channels/900?pageNo=1&pageSize=20";
	//新闻频道
	public static final String News ="http://mrobot.pconline.com.cn/v2/cms/channels/2?pageNo=1&pageSize=20";

	//最新图片1
	public static final String Picture ="http://lib.wap.zol.com.cn/ipj/tushang.php?page=1&retina=1&vs=iph382";
	//最新图片2
	public static final String Picture2 ="http://lib.wap.zol.com.cn/ipj/tushang.php?page=2&retina=1&vs=iph382";
	//手机产品
	public static final String Product1 ="http://lib3.wap.zol.com.cn/index.php?c=Iphone_37o_Manu&noParam=1&subcateId=";
	/**
	 * Product1 ends with an empty subcateId= parameter and this starts with &, so a full URL reads
	 * Product1 + id + Product2.
	 */
	public static final String Product2 ="&vs=iph370&interfaceVersion=1";

	/**
	 * Unlike the URLs above, these two keys are not final, so any code can reassign them.
	 */
	public static String Main_FRAGMENT="main";
	public static String Picture_FRAGMENT="picture";
}
