/*
 * Holds the server endpoint addresses the app calls and a few named result codes. The two base
 * hosts are read once from UserUtils when the class is first initialized. Every relative endpoint
 * is built then by joining API_PREFIX or API_PREFIX2 with a path, so all of them are fixed strings
 * from that moment and do not follow a later change to PREFIX. A handful of entries are full
 * addresses that ignore the base hosts altogether. The int codes at the end are separate from the
 * URLs.
 */
package com.prirotia.module_lib.common.contans;

import com.prirotia.module_lib.utils.UserUtils;

/**
 * url常量
 */
public class UrlConstant {
    /**
     * Not final, so this is not a compile-time constant and is evaluated when the class
     * initializes. It must stay declared above API_PREFIX and API_PREFIX2, because static
     * initializers run in textual order; reading it earlier would yield null and produce strings
     * such as "nullapi/v1/". Reassigning it later changes only this field, not the URLs already
     * built from it.
     */
    public static String PREFIX = UserUtils.getPrefix();
    /**
     * Read from UserUtils at class initialization in the same way as PREFIX, and, being non-final,
     * it can be reassigned at run time.
     */
    public static String H5_PREFIX = UserUtils.getH5Prefix();
    /**
     * These four are compile-time constants, so the compiler copies their values into every class
     * that reads them; after editing one, every class that uses it must be recompiled to see the
     * change.
     */
    public static final String TEST_PREFIX = "http://192.168.1.253/";
    public static final String H5_TEST_PREFIX = "http://h5.test.example/";
    public static final String DEVELOP_PREFIX = "https://api.app.example/";
    public static final String H5_DEVELOP_PREFIX = "https://h5.app.example/";


    /**
     * Kept as a string so that the concatenation below yields exactly "api/v1/".
     */
    private static final String VERSION = "1";
    public static final String API_PREFIX = PREFIX + "api/v" + VERSION + "/";
    /**
     * The literal 1.1 is a double, which string concatenation turns into "1.1", giving
     * ".../api/v1.1/". Being private, it reaches callers only through the entries that name it,
     * URL_TO_HOME_INDEX_2 and URL_TO_HOME_MY_CONCERN.
     */
    private static final String API_PREFIX2 = PREFIX + "api/v" + 1.1 + "/";
    /**
     * This entry and the three after it are complete addresses that do not depend on PREFIX, so
     * they stay the same whatever base host UserUtils returns.
     */
    public static final String VOICE_PREFIX = "https://file.files.example/";
    public static final String URL_TO_NEWYEAR_ACTIVITY = "https://file.files.example/activity/newyearH5/indexApp.html";
    public static final String URL_TO_PRIVACY = "http://h5.app.example/UserAgreement.html";
    /**
     * Points at Weibo's public API rather than this app's own server.
     */
    public static final String URL_TO_GET_WB_USERINFO = "https://api.weibo.com/2/users/show.json";
    /**
     * 提交用户奔溃日志
     */
    public static final String URL_TO_POST_ERROR = API_PREFIX + "other/client/error";
    /**
     * 向服务器请求版本更新信息
     */
    public static final String URL_TO_CHECK_NEW_VERSION = API_PREFIX + "comm/android/update";
    /**
     * Still initialized like the rest; the annotation only makes the compiler warn where the field
     * is referenced. URL_TO_HOME_INDEX_2 below uses a longer path under the v1.1 prefix.
     */
    @Deprecated
    public static final String URL_TO_HOME_INDEX = API_PREFIX + "article/index";
    public static final String URL_TO_HOME_INDEX_2 = API_PREFIX2 + "article/index/push";
    /**
     * Built on API_PREFIX, so it stays on v1 even though its path extends the one
     * URL_TO_HOME_INDEX_2 uses under v1.1.
     */
    public static final String URL_TO_HOME_INDEX_BY_TYPE = API_PREFIX + "article/index/push/bycategory";
    /**
     * 获取用户关注列表
     */
    public static final String URL_TO_HOME_MY_CONCERN = API_PREFIX2 + "article/index/concern";
    /**
     * Uses API_PREFIX, whereas URL_TO_HOME_MY_CONCERN just above uses API_PREFIX2, so the two sit
     * under different versions.
     */
    public static final String URL_TO_HOME_MY_CONCERN_TOPIC = API_PREFIX + "user/concern/topic/newnum";
    /**
     * 获取详情
     */
    public static final String URL_TO_DETAILS = API_PREFIX + "article/info/";
    /**
     * Unlike URL_TO_DETAILS above, which ends with a slash, this entry and the next two carry no
     * trailing slash.
     */
    public static final String URL_TO_ARTICLE_MORE = API_PREFIX + "article/info/more";
    public static final String URL_TO_ARTICLE_LIKE = API_PREFIX + "article/info/like";
    public static final String URL_TO_ARTICLE_LIKE_VIDEO = API_PREFIX + "article/info/video/like";
    /**
     * Ends with a slash, as do URL_TO_COMMONT_LIST, URL_TO_ALL_TOPIC and URL_TO_OOS, so anything a
     * caller appends becomes the last path segment; without the slash, that value would run into
     * the word before it.
     */
    public static final String URL_TO_GOD_REMARK = API_PREFIX + "article/comment/shen/";

    public static final String URL_TO_COMMONT_LIST = API_PREFIX + "article/comment/list/";
    public static final String URL_TO_COMMONT_DETAIL = API_PREFIX + "article/comment/top/info";

    public static final String URL_TO_ALL_TOPIC = API_PREFIX + "article/topic/list/";
    /**
     * 向服务器获取阿里云的权限验证参数
     */
    public static final String URL_TO_OOS = API_PREFIX + "aliyun/oss/auth/";
    /**
     * 提交文字或图片，无音频与视频
     */
    public static final String URL_TO_SAVE_ARTICLE = API_PREFIX + "article/save";

    public static final String URL_TO_VOD_STS = API_PREFIX + "aliyun/vod/sts";

    /**
     * 登录
     */
    public static final String URL_TO_LOGIN = API_PREFIX + "user/login";
    /**
     * 登出
     */
    public static final String URL_TO_LOGOUT = API_PREFIX + "user/logout";

    /**
     * 获取推荐文章
     */
    public static final String URL_TO_GET_RECOMMEND = API_PREFIX + "article/topic/recommend";

    /**
     * 根据关键词获取话题列表
     */
    public static final String URL_TO_GET_TOPIC_BY_KEY = API_PREFIX + "article/search/topic/list";

    /**
     * 根据关键词获取文章列表
     */
    public static final String URL_TO_GET_ARTICLE_BY_KEY = API_PREFIX + "article/search/article/list";
    /**
     * 添加我的话题
     */
    public static final String URL_TO_ADD_TOPIC = API_PREFIX + "article/topic/add";

    /**
     * 根据话题名称获取文章列表
     */
    public static final String URL_TO_GET_ARTICLES_BY_TOPIC = API_PREFIX + "article/topic/articles";
    /**
     * 关注话题
     */
    public static final String URL_TO_ATTENTION_TOPIC = API_PREFIX + "user/topic/concern";
    /**
     * 取消关注话题
     */
    public static final String URL_TO_CANCEL_ATTENTION_TOPIC = API_PREFIX + "user/topic/concern/cancel";
    /**
     * 获取话题详情
     */
    public static final String URL_TO_GET_TOPIC_DETAILS = API_PREFIX + "article/topic/info";

    /**
     * 根据话题名称获取话题详情
     */
    public static final String URL_TO_GET_TOPIC_DETAILS_BY_NAME = API_PREFIX + "article/search/topic";

    /**
     * 发送评论
     */
    public static final String URL_TO_ADD_COMMENT = API_PREFIX + "article/comment/add";
    /**
     * 关注文章
     */
    public static final String URL_TO_CONCERN_ARTICLE = API_PREFIX + "user/article/concern";
    /**
     * 取消关注文章
     */
    public static final String URL_TO_CANCEL_CONCERN_ARTICLE = API_PREFIX + "user/article/concern/cancel";

    /**
     * Here the cancel path is the follow path plus "/cancel". The like endpoints below do not
     * follow that pattern: adding a like sits under "article/", while cancelling it sits under
     * "user/".
     */
    public static final String URL_TO_CONCERN_USER = API_PREFIX + "user/concern";
    public static final String URL_TO_CANCEL_CONCERN_USER = API_PREFIX + "user/concern/cancel";
    /**
     * 点赞文章
     */
    public static final String URL_TO_LIKE_ARTICLE = API_PREFIX + "article/zan/add";
    /**
     * 取消点赞文章
     */
    public static final String URL_TO_CANCEL_LIKE_ARTICLE = API_PREFIX + "user/article/zan/cancel";
    /**
     * 点赞评论
     */
    public static final String URL_TO_LIKE_COMMENT = API_PREFIX + "article/comment/zan/add";
    /**
     * 取消点赞评论
     */
    public static final String URL_TO_CANCEL_LIKE_COMMENT = API_PREFIX + "user/comment/zan/cancel";
    /**
     * 弹幕
     */
    public static final String URL_TO_GET_DMK = API_PREFIX + "article/barrage";
    /**
     * 获取用户动态
     */
    public static final String URL_TO_GET_USER_POST = API_PREFIX + "user/article/list";
    /**
     * Same string as URL_TO_GET_MY_ARTICLE_LIST, so changing one without the other makes the two
     * diverge.
     */
    public static final String URL_TO_GET_MY_POST = API_PREFIX + "user/article/list/my";
    public static final String URL_TO_GET_USER_INFO = API_PREFIX + "user/info";
    public static final String URL_TO_GET_MSG_INFO = API_PREFIX + "user/message/status";
    public static final String URL_TO_GET_UPDATE_AVATAR = API_PREFIX + "user/update/avatar";
    public static final String URL_TO_GET_UPDATE_NICKNAME = API_PREFIX + "user/update/nickname";
    public static final String URL_TO_GET_GENDER_LIST = API_PREFIX + "comm/gender/list";
    public static final String URL_TO_UPDATE_GENDER = API_PREFIX + "user/update/gender";
    public static final String URL_TO_UPDATE_BIRTHDAY = API_PREFIX + "user/update/birthday";
    public static final String URL_TO_UPDATE_HOMEPAGE_BG = API_PREFIX + "user/update/backgroud";
    public static final String URL_TO_UPDATE_USER_MOOD = API_PREFIX + "user/update/mood";
    public static final String URL_TO_GET_MY_ARTICLE_LIST = API_PREFIX + "user/article/list/my";
    public static final String URL_TO_DELETE_ARTICLE = API_PREFIX + "user/article";
    public static final String URL_TO_GET_USER_FANS = API_PREFIX + "user/concern/user/other/list";
    public static final String URL_TO_GET_MY_CONCERN_TOPIC = API_PREFIX + "user/concern/topic/me/list";
    public static final String URL_TO_GET_RECOMMEND_TOPIC = API_PREFIX + "user/recommend/topic";
    //按照关注时间排序
    public static final String URL_TO_GET_CONCERN_USER = API_PREFIX + "user/concern/user/list";
    public static final String URL_TO_GET_RECOMMEND_USER = API_PREFIX + "user/recommend/list/random";
    public static final String URL_TO_GET_MY_LIKE = API_PREFIX + "user/article/list/zan";
    public static final String URL_TO_GET_MY_COLLECT_ARTICLE = API_PREFIX + "user/article/list/concern";
    public static final String URL_TO_GET_MY_COMMENT = API_PREFIX + "user/comment/list";
    /**
     * Deleting a comment goes through "user/article/comment", while listing the user's comments
     * above uses "user/comment/list".
     */
    public static final String URL_TO_DELETE_MY_COMMENT = API_PREFIX + "user/article/comment";
    public static final String URL_TO_GET_MY_RECORD = API_PREFIX + "user/article/list/history";
    /**
     * Identical to URL_TO_GET_MY_RECORD, and URL_TO_DELETE_ALL_RECORD extends it with "/all".
     */
    public static final String URL_TO_DELETE_RECORD = API_PREFIX + "user/article/list/history";
    public static final String URL_TO_DELETE_ALL_RECORD = API_PREFIX + "user/article/list/history/all";
    public static final String URL_TO_SEARCH_USER = API_PREFIX + "user/search/list";
    public static final String URL_TO_GET_USER_STICKER = API_PREFIX + "user/favorite/chartlet";
    public static final String URL_TO_GET_ALL_STICKER = API_PREFIX + "article/grid/cover/chartlet";
    public static final String URL_TO_GET_TEMPLATE = API_PREFIX + "article/grid/cover/template";
    public static final String URL_TO_GET_TEMPLATE_USE = API_PREFIX + "user/used/chartlet/template";
    /**
     * Same path as URL_TO_GET_USER_STICKER above.
     */
    public static final String URL_TO_GET_STICKER = API_PREFIX + "user/favorite/chartlet";
    public static final String URL_TO_GET_TOPIC_BY_USED = API_PREFIX + "user/topic/used";
    public static final String URL_TO_GET_TOPIC_BY_PAGE = API_PREFIX + "article/topic/list/sorted";


    /**
     * Listing, session, sending and deleting all extend "user/message/user", while
     * URL_TO_DELETE_MSG_LIST uses "user/message/list/user/delete" instead.
     */
    public static final String URL_TO_GET_MESSGE_LIST = API_PREFIX + "user/message/user/list";
    public static final String URL_TO_GET_SESSION = API_PREFIX + "user/message/user";
    public static final String URL_TO_SEND_MESSAGE = API_PREFIX + "user/message/user/send";
    public static final String URL_TO_BLACK_USER = API_PREFIX + "user/blacklist/add";
    public static final String URL_TO_BLACK_USER_CANCEL = API_PREFIX + "user/blacklist/cancel";
    public static final String URL_TO_DELETE_MSG = API_PREFIX + "user/message/user/delete";
    public static final String URL_TO_DELETE_MSG_LIST = API_PREFIX + "user/message/list/user/delete";
    /**
     * System messages keep their own "user/message/system/" branch, with list, add and delete as
     * the last segment.
     */
    public static final String URL_TO_GET_SYSTEM_NOTICE = API_PREFIX + "user/message/system/list";
    public static final String URL_TO_SEND_SYSTEM_MESSAGE = API_PREFIX + "user/message/system/add";
    public static final String URL_TO_DELETE_SYSTEM_MSG = API_PREFIX + "user/message/system/delete";
    //谁赞了我
    public static final String URL_TO_GET_LIKED_MY = API_PREFIX + "user/zan/list";
    //谁评论了我
    public static final String URL_TO_GET_REPLY_MY = API_PREFIX + "user/reply/list";
    /**
     * URL_TO_BIND_CODE below holds the same path, "user/bindcode".
     */
    public static final String URL_TO_GET_MY_CODE = API_PREFIX + "user/bindcode";
    public static final String URL_TO_GET_MY_INVITE = API_PREFIX + "user/invitation/list";
    /**
     * 兑换邀请码
     */
    public static final String URL_TO_BIND_CODE = API_PREFIX + "user/bindcode";

    /**
     * 发送注册验证码
     */
    public static final String URL_TO_GET_REGISTER_CODE = API_PREFIX + "user/sms/register";
    /**
     * 发送绑定验证码
     */
    public static final String URL_TO_GET_BIND_CODE = API_PREFIX + "user/sms/bind";
    /**
     * 绑定手机
     */
    public static final String URL_TO_BIND_PHONE = API_PREFIX + "user/phone/bind";
    /**
     * 注册
     */
    public static final String URL_TO_REGISTER = API_PREFIX + "user/register";
    /**
     * 获取忘记密码的验证码
     */
    public static final String URL_TO_GET_FORGET_CODE = API_PREFIX + "user/sms/findpassord";
    /**
     * 重置密码
     */
    public static final String URL_TO_REST_PASSWORD = API_PREFIX + "user/password/reset";
    /**
     * 微信快速登录
     */
    public static final String URL_TO_QUICK_WX = API_PREFIX + "user/login/weixin";
    /**
     * QQ快速登录
     */
    public static final String URL_TO_QUICK_QQ = API_PREFIX + "user/login/qq";
    /**
     * sina快速登录
     */
    public static final String URL_TO_QUICK_SINA = API_PREFIX + "user/login/weibo";

    /**
     * 获取用户标签
     */
    public static final String URL_TO_GET_USER_LABEL = API_PREFIX + "user/tags/list";
    /**
     * 更新用户标签
     */
    public static final String URL_TO_UPDATE_USER_LABEL = API_PREFIX + "user/update/label";
    /**
     * 获取视频信息
     */
    public static final String URL_TO_REQUEST_VIDEO = API_PREFIX + "article/video/info";

    /**
     * 获取设置
     */
    public static final String URL_TO_REQUEST_USER_CONFIG = API_PREFIX + "user/config/push";
    /**
     * 更新设置
     */
    public static final String URL_TO_UPDATE_USER_CONFIG = API_PREFIX + "user/config/push";
    /**
     * 获取屏蔽中的用户列表
     */
    public static final String URL_TO_GET_SHIELD_LIST = API_PREFIX + "user/blacklist/list";

    /**
     * 获取动态状态，结果{“状态”：1 公开，2 好友可见，3仅自己可见}
     */
    public static final String URL_TO_GET_MY_DYN_STATE = API_PREFIX + "user/dynamic/status/get";
    /**
     * 设置动态状态，结果{“状态”：1 公开，2 好友可见，3仅自己可见}
     */
    public static final String URL_TO_SET_MY_DYN_STATE = API_PREFIX + "user/dynamic/status/set";
    /**
     * 获取私信状态，结果{“状态”：1 陌生人，2 好友可见}
     */
    public static final String URL_TO_GET_MY_LETTER_STATE = API_PREFIX + "user/message/receiverange/get";
    /**
     * 设置私信状态 ，参数类型1 陌生人，2 好友
     */
    public static final String URL_TO_SET_MY_LETTER_STATE = API_PREFIX + "user/message/receiverange/set";
    /**
     * 获取举报类型列表
     */
    public static final String URL_TO_GET_REPORT_TYPE = API_PREFIX + "comm/report/types";

    /**
     * 举报文章
     */
    public static final String URL_TO_REPORT_ARTICLE = API_PREFIX + "article/report";
    /**
     * 举报评论
     */
    public static final String URL_TO_REPORT_COMMENT = API_PREFIX + "article/comment/report";
    /**
     * 举报用户
     */
    public static final String URL_TO_REPORT_USER = API_PREFIX + "user/report";
    /**
     * 分享回调（文章)
     */
    public static final String URL_TO_SHARE_ARTICLE_CALL = API_PREFIX + "user/share/article";
    /**
     * 分享回调（评论)
     */
    public static final String URL_TO_SHARE_COMMENT_CALL = API_PREFIX + "user/share/comment";
    /**
     * 获取话题类型
     */
    public static final String URL_TO_GET_TOPIC_TYPE = API_PREFIX + "article/topic/category";
    /**
     * 获取可用格子
     */
    public static final String URL_TO_GET_USER_LATTICE = API_PREFIX + "user/grid/allow";
    /**
     * 获取格子边框
     */
    public static final String URL_TO_GET_USER_FRAME = API_PREFIX + "article/grid/cover/border";

    /**
     * These three share "article/audit/", as do URL_TO_UPDATE_ARTICLE1 and URL_TO_UPDATE_ARTICLE
     * further down.
     */
    public static final String URL_TO_AUDIT_LIST = API_PREFIX + "article/audit/list";
    public static final String URL_TO_AUDIT_SET = API_PREFIX + "article/audit/set";
    public static final String URL_TO_AUDIT_USER = API_PREFIX + "article/audit/users";

    public static final String URL_TO_ACTIVITY_LIST = API_PREFIX + "user/activity/list";
    /**
     * URL_TO_RECEIVE_ACTIVITY_TASK further down resolves to this same address.
     */
    public static final String URL_TO_RECEIVE_REWARD = API_PREFIX + "user/activity/reward/receive";
    public static final String URL_TO_GET_AD = API_PREFIX + "comm/advertisement/startup";
    /**
     * 上报在线时长
     */
    public static final String URL_TO_ADD_ONLINE_TIME = API_PREFIX + "user/task/daily/online/add";
    /**
     * 上传格子模板
     */
    public static final String URL_TO_POST_TEMPLATE = API_PREFIX + "user/save/chartlet/template";
    /**
     * The entries from here to URL_TO_RECEIVE_KB_DAILY all sit under "user/kb/". The novice, daily
     * and levelup tasks each pair a ".../status" path with a ".../receive" path.
     */
    public static final String URL_TO_GET_KB_NUM = API_PREFIX + "user/kb/left";
    public static final String URL_TO_GET_KB_ACTIVITY_LIST = API_PREFIX + "user/kb/activity/list";
    public static final String URL_TO_APPLY_DRAW = API_PREFIX + "user/kb/draw";
    public static final String URL_TO_COIN_RANK = API_PREFIX + "user/kb/rank";
    /**
     * Same path as URL_TO_APPLY_DRAW two lines above.
     */
    public static final String URL_TO_CASH_RECORD = API_PREFIX + "user/kb/draw";
    public static final String URL_TO_GET_BEGIN_TASK_STATUS = API_PREFIX + "user/kb/task/novice/status";
    public static final String URL_TO_RECEIVE_BEGIN = API_PREFIX + "user/kb/task/novice/receive";
    public static final String URL_TO_GET_DAILY_TASK_STATUS = API_PREFIX + "user/kb/task/daily/status";
    public static final String URL_TO_GET_KB_LEVEL_TASK_STATUS = API_PREFIX + "user/kb/task/levelup/status";
    public static final String URL_TO_RECEIVE_KB_LEVEL = API_PREFIX + "user/kb/task/levelup/receive";
    public static final String URL_TO_RECEIVE_KB_DAILY = API_PREFIX + "user/kb/task/daily/receive";
    public static final String URL_TO_VERIFY_TEXT = API_PREFIX + "comm/key/check";
    /**
     * 获取登陆验证码
     */
    public static final String URL_TO_GET_LOGIN_CODE = API_PREFIX + "user/sms/login";
    /**
     * 验证码登陆
     */
    public static final String URL_TO_LOGIN_BY_CODE = API_PREFIX + "user/login/phonecode";

    /**
     * 获取任务说明
     */
    public static final String URL_TO_GET_EVENT_TASK_LIST = API_PREFIX + "user/activity/sub/list";

    /**
     * 领取活动任务奖励
     */
    public static final String URL_TO_RECEIVE_ACTIVITY_TASK = API_PREFIX + "user/activity/reward/receive";
    /**
     * 分享h5回调
     */
    public static final String URL_TO_SHARE_H5_CALL = API_PREFIX + "user/share/callback/h5";
    /**
     * 刷新状态（文章）
     */
    public static final String URL_TO_UPDATE_ARTICLE1 = API_PREFIX + "article/audit/update1";
    /**
     * Differs from URL_TO_UPDATE_ARTICLE1 only in its last segment, "update" against "update1".
     */
    public static final String URL_TO_UPDATE_ARTICLE = API_PREFIX + "article/audit/update";
    public static final String URL_TO_KB_IN = API_PREFIX + "user/kb/in";
    public static final String URL_TO_KB_HISTORY = API_PREFIX + "user/kb/history";
    /**
     * Together with URL_TO_GET_AD, the three advertisement entries share "comm/advertisement/" and
     * differ only in their last segment.
     */
    public static final String URL_TO_FOUND_AD = API_PREFIX + "comm/advertisement/discovery";
    public static final String URL_TO_HOME_AD = API_PREFIX + "comm/advertisement/index";

    /**
     * These are int compile-time constants rather than URLs, so they can serve as case labels in a
     * switch: 0 for success, then 4000 and 4001 for the two token cases.
     */
    public static final int CODE_REQUEST_SUCCESS = 0;
    public static final int CODE_TOKEN_NON_NULL = 4000;
    public static final int CODE_TOKEN_LOSE = 4001;
    public static final int CODE_TDEAL_ERROR = -1000;
}
