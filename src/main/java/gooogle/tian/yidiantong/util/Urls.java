/*
 * Holds the server addresses the app calls, as public static string constants. Most are built by
 * appending a path segment to one private prefix that already ends in index.php and a slash. A few
 * point at other hosts, or at paths on the same host without index.php. Two are plain values
 * rather than addresses.
 */
package gooogle.tian.yidiantong.util;

public class Urls{
	/**
	 * Each Base concatenation is a compile-time constant, so Java inlines the final strings into
	 * the classes that use them, and callers must be recompiled after Base changes. The trailing
	 * slash is needed because every segment appended here has no leading slash.
	 */
	private static final String Base = "http://api.citynews.example:9999/index.php/";
	/**
	 * For example, Sign becomes Base followed by account/sign, so the request runs through
	 * index.php to the account module.
	 */
	public static final String Sign = Base + "account/sign";
	
    public static final String PAPER = Base + "news/papernews";
	/**
	 * PAPER_DETAIL and PaperDetail further down both resolve to news/paperdetail, so either name
	 * reaches the same endpoint.
	 */
	public static final String PAPER_DETAIL = Base + "news/paperdetail";
	public static final String PAPER_MULU=Base+"news/paperlist";
	public static final String PAPER_Date=Base+"news/paperdate";

	public static final String Login = Base + "account/login";
	// 注册
	public static final String Reg = Base + "account/reg";
	public static final String SMSCODE = Base + "account/retrieve";
	public static final String Findpwd = Base + "account/change_password";
	public static final String News = Base + "news/newslist";
	// 获取新闻详情
	public static final String NewsDetail = Base + "news/detail";
	// 获取大家说论
	public static final String SS_NEW = Base + "side/sidelist";
	// 获取新闻评论
	public static final String NewsComments = Base + "news/newscomment";
	// 获取我的说论
	public static final String SS_MySaid = Base + "side/myside";

    //获取二维码
    public static final String QCODE=Base + "account/qrcode";
	// 广告图
	public static final String FISRE_ADS = Base + "index/ad";
	// 我的用户信息
	public static final String UserInfo = Base + "account/userinfo";
	//意见反馈
	public static final String Setting_Feed=Base+"account/feedback";
	//邀请有礼
	public static final String YQHY=Base+"account/friend";
    //服务条款
    public static final String YHXY=Base+"account/protocol";
	// 编辑用户信息
	public static final String Edit = Base + "account/edit";
	// 专题列表
	public static final String Zt = Base + "news/ztlist";
	public static final String Ztnews = Base + "news/ztnews";

	// 启动广告
	public static final String Startads = Base + "news/startads";
	//更新
	public static final String UPDATE="http://update.portal.example/update";
	/**
	 * Session is a bare value with no Base prefix, so it is not an address.
	 */
	public static final String Session="sessionid";

	/**
	 * Zannews maps to the news/newstop segment, so match server routes by the segment, not the
	 * constant name.
	 */
	public static final String Zannews= Base+"news/newstop";
	public static final String News_RELATED= Base+"news/related";

	//爱问答和社社评论下写评论
	public static final String HuDong_addComment= Base+"side/addcomment";

	//爱问格中的发布新内容
	public static final String HuDong_add= Base+"side/addside";

	//爱问格中对评论点赞
	public static final String HuDong_Zan= Base+"side/addzan";
	//爱问格中的删除某条
	public static final String HuDong_del= Base+"side/removeside";
    //新闻搜索
	public static final String News_Search= Base+"news/search";

	//板办列表
	public static final String BangBan= Base+"comp/complist";
	//添加板办
	public static final String BangBan_Add= Base+"comp/insertcomp";
	//板办详情
	public static final String BangBan_Detail= Base+"comp/onecomp";
	//社社详情
	public static final String SS_Detail= Base+"side/oneside";

	//新闻写评论
		public static final String News_Add_Comment = Base + "news/addcomment";

		//报刊详情
		public static final String PaperDetail = Base + "news/paperdetail";
		//视频列表
		public static final String Video = Base + "news/videolist";

		//便民服务
		public static final String Fuwu = Base + "news/get_fuwu";
			/**
			 * Unlike the Base entries, TYPES and the other full addresses on this host skip the
			 * index.php segment and go to news/types at the server root.
			 */
			public static final String TYPES = "http://api.citynews.example:9999/news/types";
	//类型广播的 action
			public static final String BROAD_TYPES = "gooogle.tian.yidiantong.ui.types";
	//直播
	public static final String ZHIBO = "http://api.citynews.example:9999/news/broadcast";
	/**
	 * DAYICHANG, like ZHIBO above, also bypasses index.php.
	 */
	public static final String DAYICHANG = "http://api.citynews.example:9999/news/radio";

	/**
	 * Today and TODAY_DETAIL return to Base under the service module, which no other constant here
	 * uses.
	 */
	public static final String Today = Base + "service/today";
	public static final String TODAY_DETAIL = Base + "service/today_content";

	public static final String WEIXIN = "http://api.citynews.example:9999/news/wechat";
	public static final String WEIBO = "http://api.citynews.example:9999/news/weibo";

    //系统设置
    public static final String Setting_About=  Base+"account/aboutus";
    public static final String Setting_Help=  Base+"account/help";
	/**
	 * ZHMM uses account/get_password, a different path from the account/change_password used by
	 * Findpwd.
	 */
	public static final String ZHMM=  Base+"account/get_password";

	/**
	 * RMT, SMYJ and DUBAO are static HTML page paths on a separate host, not under Base.
	 */
	public static final String RMT = "http://cdn.portal.example/app/rmt.html";
	public static final String SMYJ =  "http://cdn.portal.example/app/smej.html";
	public static final String DUBAO =  "http://cdn.portal.example/app/epaper.html";
	/**
	 * MINYI points at the root of another host.
	 */
	public static final String MINYI = "http://feedback.hotline.example/";
	/**
	 * ZHAOLINGDAO and HUIZHENWU share the zw segment under the news and comp modules, and like
	 * TYPES they skip index.php.
	 */
	public static final String ZHAOLINGDAO = "http://api.citynews.example:9999/news/zw";
	public static final String HUIZHENWU = "http://api.citynews.example:9999/comp/zw";
}
