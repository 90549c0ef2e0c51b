/*
 * Holds static settings and shared mutable state for the community feature: the server base URL,
 * encryption constants, third-party URL templates and web page templates. The page templates are
 * prefixed with ConfigServer URLs when the class loads. getserveurlByActionID joins SERVE_URL with
 * an action ID for request code, and getSignUrl builds a query string with a signature computed
 * from the parameter values plus a derived key. Public static fields such as tagId, videodetilsID,
 * MessageId, the page flags, currentLoginType and currentWebViewLoadingType are mutable and shared
 * across callers. SERVE_URL has no initializer, so it must be assigned before a request URL is
 * built; otherwise Java string concatenation prefixes the action ID with "null".
 */
package com.bellalio.videoeditor.videomaker.VsCommunity.Api;

import security.crypto.codec.util.KeyUtils;
import security.crypto.codec.util.SignUtils;

import java.util.Map;

import org.xvideo.videoeditor.database.ConfigServer;

/**
 * @desc VideoShow 参数设置
 * 
 *
 */
public class VSCommunityConfig {

	/**
	 * Must hold any trailing separator itself, because getserveurlByActionID appends the action ID
	 * with nothing in between.
	 */
	public static String SERVE_URL;

	/**
	 * Values stored in currentWebViewLoadingType.
	 */
	public enum LoadingType {

		LoadingType_MyAttention, // 关注列表
		LoadingType_MYFains, // 粉丝列表
		LoadingType_VideoList, // 视频列表
		LoadingType_videoDetails, // 视频详情
		LoadingType_SystemMessageList, // 系统消息列表
		LoadingType_SystemMessagDetails, // 系统消息详情
		LoadingType_FindFriend, // 直接查找朋友
		LoadingType_facebookFriend,
		LoadingType_Instagram,
		LoadingType_AppStore, // 跳转到Facebook，Instagram，YouTube的商店
		LoadingType_doSearchFriend, // 搜索朋友

	}

	/**
	 * currentLoginType starts at noNore.
	 */
	public enum LoginType {

		noNore, webLoging
	}

	// webView Loading Type
	public static LoadingType currentWebViewLoadingType;

	// facebook 应用ID
	public static final String FacebookAppId = "YOUR_FACEBOOK_APP_ID";

	// facebook Secret 私钥
	public static final String FacebookAppSecret = "YOUR_FACEBOOK_APP_SECRET";

	public final static boolean isDebug = true;

	// 版本参数
	public static final String CURRENT_VERSION = "1.0.1";

	// 加密类型
	public static final int CURRENT_ENCRYPTION_MODE = 3;

	// 用于生成3DES私钥的公钥
	public static final String CURRENT_PUBLIC_KEY = "YOUR_PUBLIC_KEY";

	// 代码使用的参数
	public static final int TIME_OUT = 30 * 1000;
	public static final int HTTP_OK = 200;

	// http请求的类型
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";
	/**
	 * Used for the Charset request header and for key derivation and signing in getSignUrl.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	public static final String KEY_VIDEO_PLAY_URL = "video_show_video_url";
	public static final String JavaSrciptFix = "VideoShowByAndroid";
	public static final String VSC_TAGS = "imovieapp";
	public static final String Share_TO_Instagram = "instagram";
	public static final String Share_TO_Facebook = "facebook";
	public static final String Bind_platform_facebook = "facebook";
	public static final String Bind_platform_instagram = "instagram";
	/**
	 * A String.format template whose %s takes the uploader name, e.g. format(Defult_title, "user")
	 * gives "#imovieapp,uploaded by user".
	 */
	public static final String Defult_title = "#"+VSC_TAGS+",uploaded by %s";
	public static final String Defult_description = "#"+VSC_TAGS+",uploaded by %s";
	public static final String Defult_cateoryName = VSC_TAGS;

	// 视频来源类型: YouTube
	public static final int SOURCEFROMTYPE_YOUTUBE = 3;

	// 客户端在应用商店的下载地址
	public static String Instagram_client_downLoadUrl = "https://play.google.com/store/apps/details?id=com.instagram.android";
	public static String youtube_client_downLoadUrl = "https://play.google.com/store/apps/details?id=com.google.android.youtube";
	public static String Facebook_client_downLoadUrl = "https://play.google.com/store/apps/details?id=com.facebook.katana";

	// 安装应用所需要的包名
	public static String Facebook_client_pakeName = "com.facebook.katana";
	public static String Instagram_client_pakeName = "com.instagram.android";
	public static String YoutoBe_client_pakeName = "com.google.android.youtube";

	public static final String Defult_facebook_token = "YOUR_FACEBOOK_ACCESS_TOKEN";

	// 轮询次数及间隔(毫秒)
	public static final int LoopCount = 6;
	/**
	 * Interval in milliseconds; six rounds at this spacing cover 6 × 15000 = 90,000 ms.
	 */
	public static final int LoopTime = 15000;

	// 获取facebook账号信息
	public static final String Get_facebook_basic = "https://graph.facebook.com/v2.2/me?access_token=%s";

	// 获取facebook页面的信息
	public static final String Get_facebook_pageToken = "https://graph.facebook.com/v2.2/%s/accounts?access_token=%s";

	// Facebook 已上传视频列表URL
	public static final String Loop_facebook_url = "https://graph.facebook.com/v2.2/me/videos/uploaded?limit=%d&access_token=%s";

	// Instagram 用户最近的媒体列表URL
	public static final String Loop_instagram_url = "https://api.instagram.com/v1/users/%s/media/recent?access_token=%s&min_id=%s";

	// check URL 接口
	public static final String Check_VideoPlayURL_FaceBook = "https://graph.facebook.com/v2.2/%s?access_token=%s";
	/**
	 * Arguments go media ID first, then access token.
	 */
	public static final String Check_VideiPlayURL_Instagram = "https://api.instagram.com/v1/media/%s?access_token=%s";

	// 连接Instagram
	public static final String Loading_webView_url_Connect_Instagram = ConfigServer.getVSZoneUrl() + "/instagram/connect?requestId=%s&sign=%s";

	// 检查地址失效标记
	public static String CheckInstagramVideoPlayUrlErrorTag = "video is delete";
	public static String CheckInstagramVideoPlayUrlOKTag = "video is Ok";

	// facebook 图片地址--有需要当前的id
	public static final String GET_FACEBOOK_picture = "https://graph.facebook.com/%s/picture";

	// 上传头像、视频缩略图及视频的URL
	public static final String photo_URL = ConfigServer.getVSUploadZoneUrl() + "/user/%s/uploadIcon.htm";
	/**
	 * The %d slot needs an integer argument; passing a String makes String.format throw
	 * IllegalFormatConversionException.
	 */
	public static final String VIDEOTHUMBNAIL_URL = ConfigServer.getVSZoneUrl() + "/video/%d/uploadThumbnail.htm";
	public static final String video_URL = ConfigServer.getVSZoneUrl() + "/video/%d/uploadVideo.htm";

	// 绑定用户信息
	public static final String BOUND_USER_INFO_URL = ConfigServer.getVSZoneUrl() + "/user/boundUserInfo?";
	/**
	 * Method names listed for the web view's script interface, alongside the JavaSrciptFix name.
	 */
	public static String[] JavaScriptMethodNameArray = { "like", "share", "badReview", "comment", "focus" };

	// 是否有新的上传任务
	public static boolean hasUploadTask = false;

	// 应用webView加载的URL路径
	public static final String Loading_webView_url_VideoList = ConfigServer.getVSZoneUrl()
			+ "/video/toMobileVideoList?tagId=%d&requestId=%s&sign=%s";
	/**
	 * Each template is concatenated once at class load, so a later change in ConfigServer's URL
	 * does not reach these constants.
	 */
	public static final String Loading_webView_url_videoDetail = ConfigServer.getVSZoneUrl()
			+ "/video/toMobileVideoDetail?videoId=%d&requestId=%s&sign=%s";
	public static final String Loading_webView_url_videoOperation = ConfigServer.getVSZoneUrl()
			+ "/user/toMobileFocus?loginId=%s&userId=%d&requestId=%s&sign=%s";
	/**
	 * Argument order is loginId (string), userId (integer), requestId, then sign.
	 */
	public static final String Loading_webView_url_MobileFans = ConfigServer.getVSZoneUrl()
			+ "/user/toMobileFans?loginId=%s&userId=%d&requestId=%s&sign=%s";
	// Message 系统消息总列表
	public static final String Loading_webView_url_SystemMessage = ConfigServer.getVSZoneUrl()
			+ "/message/toMobileMessageList?";
	// 系统消息 详情
	public static final String Loading_webView_url_SystemMessageDetail = ConfigServer.getVSZoneUrl()
			+ "/message/toMobileMessageDetail?loginId=%s&userId=%d&sysMessageId=%d&requestId=%s&sign=%s";
	// 应用-->查找朋友
	public static final String Loading_webView_url_FindFriend = ConfigServer.getVSZoneUrl()
			+ "/friend/toMobileFriendList?loginId=%s&userId=%d&requestId=%s&sign=%s";
	// 应用-->搜索朋友
	public static final String Loading_webView_url_SearchFriend = ConfigServer.getVSZoneUrl()
			+ "/friend/toSearchFriend?loginId=%s&userId=%d&friendUsername=%s&requestId=%s&sign=%s";
	// 应用-->从FB中获取好友
	public static final String Loading_webView_url_Connect_FB_friend = ConfigServer.getVSZoneUrl()
			+ "/friend/toMobileFriendList?loginId=%s&userId=%d&default_tab=%s&access_token=%s&requestId=%s&sign=%s";

	/**
	 * http接口请求的URL 地址
	 * 
	 * @param actionID
	 *            请求所对应的ID
	 * @return 拼成的URL 地址
	 */
	public static String getserveurlByActionID(String actionID) {
		// No separator or encoding is added; a null SERVE_URL produces "null" plus the ID.
		return SERVE_URL + actionID;
	}

	/**
	 * 权限访问的接口，需要传递sign 值
	 * 
	 * @param baseUrl
	 *            接口的访问地址，可以带或不带"?"
	 * @param map
	 *            需要的相关参数
	 * @return 拼接完之后的URL路径
	 */
	public static String getSignUrl(String baseUrl, Map<String, Object> map) {
		StringBuffer url = new StringBuffer(baseUrl);
		StringBuffer sb = new StringBuffer();
		// A missing "?" is added, e.g. "/x" becomes "/x?", while "/x?" is left as is.
		if (baseUrl.indexOf("?") == -1) {
			url.append("?");
		}
		// The map's iteration order fixes both the query order and the signed string, so the same
		// map type and order are needed to reproduce a signature.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Values are appended through their toString as-is, with no URL encoding; a null value
			// appears as "null".
			url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			// Only values, not keys, enter the signed string.
			sb.append(entry.getValue());
		}
		// 生成签名
		String privateKey = KeyUtils.getPrivateKey(CURRENT_PUBLIC_KEY, CURRENT_ENCRYPTION_MODE, DEFAULT_CHARSET);
		// The derived key is appended after all values and never itself appears in the URL.
		sb.append(privateKey);
		String sign = SignUtils.encode(sb.toString(), DEFAULT_CHARSET);
		// The loop's trailing "&" makes this join cleanly: base "/x" with {a=1, b=2} gives
		// "/x?a=1&b=2&sign=S", where S encodes "12" followed by the key; an empty map gives
		// "/x?sign=…".
		url.append("sign=").append(sign);
		return url.toString();
	}

	// 存储VideoList的tagId
	public static int tagId = -1;
	// 存储videoDetails的videoId
	public static int videodetilsID = -1;
	// videoListTitle
	public static String videoListTitle = "";
	// MessageId
	public static int MessageId = -1;

	// 通知首页调用数据的方式
	public static boolean isFormUserpage = false;
	// 通知详情页是不是从列表页面进入的
	public static boolean isFormVideolist = false;
	// 当前是不是登陆上去了
	public static LoginType currentLoginType = LoginType.noNore;
	//是否是关注列表页面和粉丝列表页面
	public static boolean isFollowingsOrFollowers = true;
}
