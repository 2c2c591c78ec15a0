package com.umeng.newxp.common;

/**
 * Shared constants for the exchange SDK: JSON wire keys, preference names, broadcast codes and
 * dialog text. The server and the parsers match these literals exactly, so changing a value
 * changes the protocol, not just a name.
 */
public class ExchangeStrings {

	/**
	 * Display labels for the connection type and for values that could not be determined.
	 */
	public static final String MOBILE_NETWORK = "2G/3G";
	public static final String WIFI = "Wi-Fi";
	/**
	 * This is the four-letter text "null", not a Java null reference.
	 */
	public static final String NULL = "null";
	public static final String UNKNOW = "Unknown";

	/** 
	 * JSON protocol keys
	 */
	public static final String JSON_KEY_PROVIDER = "provider"; // multipromoter中包括的provider
	/**
	 * Per its comment, the ad words value doubles as the download request password in the
	 * notification bar, so it is more than display text.
	 */
	public static final String JSON_KEY_AD_WORDS = "ad_words"; // 广告词   而且是在通知栏下载请求口令
	public static final String JSON_KEY_SOURCE = "source"; // multipromoter promotions的来源
	public static final String JSON_KEY_NEW = "new"; // more show new logo
	public static final String JSON_KEY_NEW_NUM = "new_num"; // more show new num
	public static final String JSON_KEY_MORE = "more"; // 更多应用
	
	public static final String JSON_KEY_PRELOAD = "preload"; // 预加载图片和app
	public static final String JSON_KEY_CATEGORY = "category"; // category, free or paid...
	public static final String JSON_KEY_FILTER = "filter";
	public static final String JSON_KEY_KEYWORDS = "keywords"; // 该keywords是用逗号隔开的字符串
	public static final String JSON_KEY_PROMOTERS = "promoters";
	
	public static final String JSON_KEY_BID = "bid"; 
	public static final String JSON_KEY_PROMOTER = "promoter"; 
	public static final String JSON_KEY_STATUS = "status"; // server control config

	public static final String JSON_KEY_SIZE = "size"; // promoter的尺寸 SIZE
	public static final String JSON_KEY_PROTOCOL_VERSION = "protocol_version"; // 协议的版本
	public static final String JSON_KEY_LAYOUT_TYPE = "layout_type"; // 布局模板类型
	public static final String JSON_KEY_PAGE_LEVEL = "page_level"; // 页面级别。依次加深
	public static final String JSON_KEY_PAGE_CONTENT_TYPE = "page_content_type"; // 页面内容类型
	public static final String JSON_KEY_SHOW_SIZE = "show_size"; // 展现促销条目的个数
	public static final String JSON_KEY_SLOT_ID = "slot_id"; // 广告位id

	public static final String JSON_KEY_APP_ICON = "icon"; // 图标路径
	public static final String JSON_KEY_APP_IMG = "img"; // 推广图标路径
	public static final String JSON_KEY_APP_URL = "url";
	public static final String JSON_KEY_APP_DISPLAY_TYPE = "display_type"; // 展示类型
	public static final String JSON_KEY_APP_LANDING_TYPE = "landing_type"; // 跳转类型
	public static final String JSON_KEY_APP_PACKAGE_NAME = "app_package_name"; // 包名
	public static final String JSON_KEY_APP_VERSION_NAME = "app_version_name"; // 版本号
	public static final String JSON_KEY_APP_VERSION_CODE = "app_version_code"; // 版本号

	public static final String PREFERENCE_KEY_IN_LAST_REQUEST = "last_request_time"; // 最后一次请求时间的key
	/**
	 * Per the comments, this names the stored file and PREFERENCE_KEY_IN_LAST_REQUEST is the key
	 * inside it; the two are used as a pair.
	 */
	public static final String PREFERENCE_NAME_LAST_REQUEST_TIME = "exchange_last_request_time"; // 最后一次请求的时间

	/**
	 * 请求中应用信息的键
	 */
	public static final String JSON_KEY_APP_REQ_PACKAGE_NAME = "apnm";
	/**
	 * Request-side app keys are short codes and are separate from the long response keys such as
	 * app_package_name above. Do not swap one set for the other.
	 */
	public static final String JSON_KEY_APP_REQ_DISPLAY_NAME = "adnm";
	public static final String JSON_KEY_APP_REQ_VERSION_CODE = "apvc";
	public static final String JSON_KEY_APP_REQ_VERSION_NAME = "apvn";
	public static final String JSON_KEY_GPS_TIME = "gpst";
	
	public static final String REQUEST_SDK_NAME = "exchange";
	public static final String REQUEST_OS_NAME = "android";
	
	public static final String UMENG_APPKEY = "UMENG_APPKEY";

	/**
	 * BroadcastReceiver的intent中的action的键值,以及action的选择
	 */
	public static final String BROADCAST_ACTION_KEY = "boradcast_action_key";
	/**
	 * The two action codes must stay distinct from each other; the receiver branches on the int
	 * value.
	 */
	public static final int BROADCAST_ACTION_SHOW = 17;// 显示对话框的广播
	public static final int BROADCAST_ACTION_DISMISS = 18;// 下载进度对话框消失的广播

	/**
	 * 通信协议中JSON格式的键
	 */

	// 顶级key
	public static final String JSON_KEY_SDK_VERSION = "sdk_version";

	// promoter_common key
	public static final String JSON_KEY_LATITUDE = "lat";
	public static final String JSON_KEY_LONGITUDE = "lng";

	// promoter key
	public static final String JSON_KEY_AUTOFILL = "autofill"; // 开关
	public static final String JSON_KEY_INTERVAL = "interval"; // 时间隔
	

	public static final String JSON_KEY_TEMPLATE = "template"; // 模板
	public static final String JSON_KEY_DISPLAY_STYLE = "display_style"; // 展示方式
	
	/**
	 * Identifies each app entry inside promoters in responses.
	 */
	public static final String JSON_KEY_IDMD5= "idmd5"; // promoters 中每个app的id
	public static final String JSON_KEY_CONTENT_TYPE = "content_type"; // 内容方式，  package_name、url等


	public static final String JSON_KEY_ACCESS = "access"; // 联网方式
	public static final String JSON_KEY_ACCESS_SUBTYPE = "access_subtype"; // 联网方式细分

	public static final String JSON_KEY_DEVICE_ID = "device_id"; // 唯一表示设备的
	public static final String JSON_KEY_CHANNEL = "channel";

	// misc key
	public static final String JSON_KEY_MC = "mc"; // 设备mac地址
	public static final String JSON_KEY_CARRIER = "carrier"; // 运营商
	public static final String JSON_KEY_DEVICE_MODEL = "device_model"; // 设备型号
	public static final String JSON_KEY_RESOLUTION = "resolution";// 设备分辨率
	public static final String JSON_KEY_LANGUAGE = "language"; // 设备语言
	public static final String JSON_KEY_COUNTRY = "country"; // 设备国界
	public static final String JSON_KEY_LOCALE = "locale"; // 本地化
	public static final String JSON_KEY_APP_KEY = "app_key"; // appkey
	public static final String JSON_KEY_DEVICE_KEY = "device_key";

	// Misc key
	public static final String JSON_KEY_TIMESTAMAP = "ts";
	public static final String JSON_KEY_SID = "sid"; // session id
	public static final String JSON_KEY_RANDOM_NUMBER = "rid"; // 随机数
	public static final String JSON_KEY_URL_IN_APP = "url_in_app"; // url in app

	public static final String JSON_KEY_FONT = "text_font"; // font of the
															// text
	public static final String JSON_KEY_FONTSIZE = "text_size"; // size of the text
	public static final String JSON_KEY_FONTCOLOR = "text_color"; // color of the
																	// text

	public static final String JSON_KEY_ACTION_TYPE = "action_type";
	public static final String JSON_KEY_ACTION_INDEX = "action_index"; // tag
																		// used
																		// to
																		// present
																		// the
																		// position
																		// of
																		// the
																		// ad
																		// in
																		// the
																		// configurations

	public static final String JSON_KEY_ANIM_IN = "anim_in"; // anim in

	// keys present the filter information
	public static final String JSON_KEY_LANDING_IMAGE = "landing_image"; // landing
																			// image
																			// url
	public static final String JSON_KEY_TITLE = "title"; // title shown in
															// landing page
	public static final String JSON_KEY_PRICE = "price";
	public static final String JSON_KEY_DESCRIPTION = "description"; // simple
																		// item
																		// desc
	public static final String JSON_KEY_REQUIRE_DESC = "require_desc"; // require
																		// desc
																		// string
	public static final String JSON_KEY_OS = "os";
	public static final String JSON_KEY_OS_VERSION = "os_version";
	public static final String JSON_KEY_CPU = "cpu"; // cpu arch
	public static final String JSON_KEY_TIME_CONSUMING = "tcost"; // time cost
	public static final String JSON_KEY_TIMEZONE = "timezone";// 时区

	/**
	 * 资源类型
	 */
	public static final String TYPE_RESOURCE_ID = "id";
	public static final String TYPE_RESOURCE_LAYOUT = "layout";
	public static final String TYPE_RESOURCE_DRAWABLE = "drawable";

	/**
	 * device info
	 */
	public static final String JSON_KEY_ORIENTATION = "orientation";

	/**
	 * download service
	 */
	public static final String DOWNLOADSERVICE_BUNDLE_KEY_ADNAME = "adName";
	public static final String DOWNLOADSERVICE_BUNDLE_KEY_ADURL = "adUrl";

	public static final String DOWNLOADSERVICE_BUNDLE_KEY_REPORT_LOG = "reportLog";

	/**
	 * 广告展现对话框的设置
	 */

	public static final String MSG_SURE = "\u4e0b\u8f7d";
	public static final String MSG_CANCEL = "\u53d6\u6d88"; // 取消

	public static final String MSG_LOOK_MORE = "\u67e5\u770b\u66f4\u591a"; // 查看更多
	public static final String MSG_NAME = " \u540d\u79f0:";
	public static final String MSG_DEVELOPER = " \u5f00\u53d1:";
	public static final String MSG_UPDATA_AT = "\u66f4\u65b0\u4e8e:     ";

	public static final String MSG_DOWNLOAD = "\u4e0b\u8f7d"; // 如果没安装的话，下载

	/**
	 * This is kept as a String, so callers must parse it before using it as a number.
	 */
	public static final String MSGOPENSIZE = "0.04";// 窗口大小

	public static final String JSON_KEY_DATE = "date";
	public static final String JSON_KEY_TIME = "time";
}
