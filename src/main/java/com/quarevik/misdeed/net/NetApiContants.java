/*
 * Holds the server response codes, local request-error codes and message strings that callers
 * compare against, and builds full endpoint URLs. Each URL method joins
 * HostManager.getInstance().getHostApi(), the "user/" prefix and one endpoint name. The host is
 * read on every call, so a host change shows up in the next URL built. The two log URLs at the end
 * use getHost() with a fixed https scheme instead. Codes and strings are static, while the URL
 * methods are reached through the single instance from getInstance().
 */
package com.quarevik.misdeed.net;

public class NetApiContants {
    //测试
    public static final String API_DEVELOP = "test.comics.example";
    //正式
    public static final String API_RELEASE = "release.comics.example";

    public static final  String API_RELEASE2 = "release2.comics.example";
    /**
     * 用户不能为空
     */
    public static final int API_TOKEN_EMPTY = 3001;
    /**
     * token无效
     */
    public static final int API_TOKEN_INVALID = 3002;
    /**
     * 有效用户
     */
    public static final int API_VALID_USER = 4100;
    /**
     * 返回结果为空
     */
    public static final int API_RESULT_EMPTY_CODE = 3007;
    /**
     * 找不到
     */
    public static final int API_RESULT_CANT_FIND = 3008;

    /**
     * 0 is named VIP, not success; success is API_RESULT_CODE = 1 below, and -1 and -2 are the
     * only negative codes in the class.
     */
    public static final int API_RESULT_VIP = 0;
    public static final int API_RESULT_ERROR = -1;
    public static final int API_RESULT_EMPTY = -2;
    /**
     * 返回成功
     */
    public static final int API_RESULT_CODE = 1;

    /**
     * 手机号未绑定
     */
    public static final int API_RESULT_MOBILE_NOT_BIND = 1114;

    /**
     * 支付
     */
    public static final int API_RESULT_BUY = 4000;
    /**
     * 版本更新
     */
    public static final int API_VERSION_UPDATE = 1702;
    /**
     * 绑定错误码
     */
    public static final int API_WEIXIN_BIND_EORROR = 1120;
    /**
     * 设备环境异常
     */
    public static final int API_DEVICE_ERROR = 1119;
    /**
     * 支付宝账户未绑定
     */
    public static final int API_RESULT_ALIPAY_NOT_BIND = 1117;
    /**
     * WeChat counterpart of the Alipay code 1117 just above; together with 1114, 1119 and 1120 it
     * fills the 1114–1120 range used for binding and device checks.
     */
    public static final int API_RESULT_WX_NOT_BIND = 1118;
    /**
     * 网络请求成功json解析失败
     */
    public static final int URL_ERROR_JSON = 608;
    /**
     * 网络错误
     */
    public static final int URL_ERROR_NET = 208;
    /**
     * 链接空
     */
    public static final int URL_ERROR_NULL = 708;
    /**
     * 请求超时
     */
    public static final int URL_ERROR_REQUST_TIMEOUT = 408;
    /**
     * 返回结果超时
     */
    public static final int URL_ERROR_RESULT_TIMEOUT = 508;
    /**
     * Socket错误
     */
    public static final int URL_ERROR_SOCKET = 308;


    /**
     * 网络请求失败
     */
    public static final String NET_REQUST_ERROR = "请求失败";

    /**
     * json error
     */
    public static final String NET_REQUST_JSON_ERROR = "json error";
    /**
     * 检查视频次数
     */
    public static final String URL_VIDEO_GUIDE = "check_video_num";
    /**
     * Inserted between getHostApi() and each endpoint name with no separator added, so
     * URL_BOOK_LIST() yields the host value followed directly by "user/cartoon_list"; any slash
     * before "user/" has to come from the host value.
     */
    private String API = "user/";
    /**
     * 应用配置接口
     */
    private String URL_APP_CONFIG = "get_config";

    /**
     * 登入
     */
    private String URL_AUTO_LOGIN = "guest_login";

    /**
     * 获取用户信息
     */
    private String URL_GET_USER_INFO = "get_user_info";

    /**
     * 获取书籍List
     */
    private String URL_BOOK_LIST = "cartoon_list";

    /**
     * Each private endpoint field is read only by the public method of the same name; Java keeps
     * fields and methods in separate namespaces, so URL_BOOK_DETAILS and URL_BOOK_DETAILS() do not
     * clash.
     */
    private String URL_BOOK_DETAILS = "cartoon_detail";

    private String URL_BOOK_CHAPTERS = "cartoon_chapter";

    private String URL_BOOK_CHAPTERS_NEXT = "turn_page";

    private String URL_BOOK_FOLLOW = "cartoon_follow";
    private String URL_BOOK_ADV = "cartoon_adv";
    private String URL_CHAPTER_ADV = "chapter_adv";

    private String URL_BOOK_CHAPTER_MORE = "chapter_more";
    /**
     * The path sent is add_video_num although the field is named for chapter status;
     * URL_BOOK_CHAPTER_STATUS() is how callers reach that endpoint.
     */
    private String URL_BOOK_CHAPTER_STATUS = "add_video_num";
    /**
     * 漫画排行榜
     */
    private String URL_CARTOON_BLOOD = "cartoon_blood_list";

    /**
     * Lacks the URL_ prefix, yet INDEX_COVER() builds its URL the same way as every other
     * endpoint.
     */
    private String INDEX_COVER = "index_cover";

    /**
     * 首页资源1
     */
    private String INDEX_RESOURCE = "index_resource";
    /**
     * 首页资源2
     */
    private String INDEX_RESOURCE2 = "new_book_list";
    /**
     * 首页资源3
     */
    private String INDEX_RESOURCE3 = "new_index_list";
    /**
     * 关注的漫画 追更新列表
     */
    private String URL_BOOK_FOLLOW_LIST = "cartoon_follow_list";

    /***分享提交***/
    private String URL_CARTOON_UP = "cartoon_up";
    /***分类请求***/
    private String URL_CARTOON_CATEGORY = "cartoon_cate";
    /**
     * Icon相关
     **/
    private String URL_CARTOON_ICON = "cartoon_icon";
    /**
     * 点赞相关
     **/
    private String URL_CARTOON_LIKE = "cartoon_like";

    /**
     * volatile, so the instance written inside the lock is visible to threads that read it later.
     */
    private static volatile NetApiContants mInstance;

    /**
     * Creates the instance on the first call while holding the class lock; the lock is taken on
     * every call, even after the instance exists.
     */
    public static NetApiContants getInstance() {
        synchronized (NetApiContants.class) {
            synchronized (NetApiContants.class) {
                if (mInstance == null) {
                    mInstance = new NetApiContants();

                }
            }
        }
        return mInstance;
    }

    /**
     * Pattern shared by every URL method below: with a host value ending in '/', the result is
     * that value + "user/get_config"; nothing is cached, so HostManager is asked again on each
     * call.
     */
    public String URL_APP_CONFIG() {
        return HostManager.getInstance().getHostApi() + API + URL_APP_CONFIG;

    }


    public String URL_AUTO_LOGIN() {
        return HostManager.getInstance().getHostApi() + API + URL_AUTO_LOGIN;
    }

    public String URL_GET_USER_INFO() {
        return HostManager.getInstance().getHostApi() + API + URL_GET_USER_INFO;
    }

    public String URL_BOOK_LIST() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_LIST;
    }

    public String URL_BOOK_DETAILS() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_DETAILS;
    }

    public String URL_BOOK_CHAPTERS() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_CHAPTERS;
    }

    public String URL_BOOK_CHAPTERS_NEXT() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_CHAPTERS_NEXT;
    }

    public String URL_BOOK_FOLLOW() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_FOLLOW;
    }

    public String URL_BOOK_ADV() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_ADV;
    }


    public String URL_CHAPTER_ADV() {
        return HostManager.getInstance().getHostApi() + API + URL_CHAPTER_ADV;
    }

    public String URL_BOOK_CHAPTER_MORE() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_CHAPTER_MORE;
    }

    public String URL_BOOK_CHAPTER_STATUS() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_CHAPTER_STATUS;
    }

    public String URL_CARTOON_BLOOD() {
        return HostManager.getInstance().getHostApi() + API + URL_CARTOON_BLOOD;
    }

    public String INDEX_COVER() {
        return HostManager.getInstance().getHostApi() + API + INDEX_COVER;
    }

    public String INDEX_RESOURCE() {
        return HostManager.getInstance().getHostApi() + API + INDEX_RESOURCE;
    }

    public String INDEX_RESOURCE2() {
        return HostManager.getInstance().getHostApi() + API + INDEX_RESOURCE2;
    }

    public String INDEX_RESOURCE3() {
        return HostManager.getInstance().getHostApi() + API + INDEX_RESOURCE3;
    }

    public String URL_BOOK_FOLLOW_LIST() {
        return HostManager.getInstance().getHostApi() + API + URL_BOOK_FOLLOW_LIST;
    }

    public String URL_CARTOON_UP() {
        return HostManager.getInstance().getHostApi() + API + URL_CARTOON_UP;
    }

    public String URL_CARTOON_CATEGORY() {
        return HostManager.getInstance().getHostApi() + API + URL_CARTOON_CATEGORY;
    }

    public String URL_CARTOON_ICON() {
        return HostManager.getInstance().getHostApi() + API + URL_CARTOON_ICON;
    }

    public String URL_CARTOON_LIKE() {
        return HostManager.getInstance().getHostApi() + API + URL_CARTOON_LIKE;
    }

    /**
     * Reads the public static URL_VIDEO_GUIDE, so the bare name check_video_num is available
     * without an instance, while this method returns the full URL.
     */
    public String URL_VIDEO_GUIDE() {
        return HostManager.getInstance().getHostApi() + API + URL_VIDEO_GUIDE;
    }


    /**
     * Built from getHost() rather than getHostApi(), with a fixed https scheme and no "user/"
     * prefix.
     */
    public String getUVHost() {
        return "https://" + HostManager.getInstance().getHost() + "/uv.json";
    }


    /**
     * Same host rule as getUVHost(): fixed https scheme, no "user/" prefix.
     */
    public String AOI_AD_LOGGER() {
        // Same shape as getUVHost(), with /pmuplogs.json as the path.
        return "https://" + HostManager.getInstance().getHost() + "/pmuplogs.json";
    }
}
