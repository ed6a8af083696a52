/*
 * Keeps the signed-in user's profile, login token and several cached JSON configurations in one
 * preferences store. Static getters and setters read and write it, and each call passes the
 * application context. The login checks combine the token with the stored user id: a non-empty
 * token plus an id other than -1 or 0 counts as signed in, and the Activity and Context variants
 * open LoginActivity otherwise. saveUser copies a UserInfoBean into the store field by field, and
 * cleanUser blanks the token and id so later login checks fail. A failed read of the user id also
 * triggers cleanUser.
 */
package com.prirotia.breakpattern.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.utils.PreferencesUtils;

import java.util.List;

public class UserUtils {

    /**
     * Name of the preferences file; every key below lives in this one store.
     */
    public static final String PRE_NAME = "user_info";

    /**
     * Created once when the class loads and shared by all static methods, which pass the
     * application context from BaseApplicationLike on each call.
     */
    private static PreferencesUtils preferencesUtils = PreferencesUtils.getInstance(PRE_NAME);

    private static final String TOKEN             = "token";
    private static final String USER_ID           = "userId";
    private static final String NICK_NAME         = "nickName";
    private static final String USER_GENDER       = "gender";
    private static final String USER_BIRTHDAY     = "birthday";
    private static final String HOME_PAGE_BG      = "homepage_bg";
    private static final String USER_MOOD         = "mood";
    private static final String USER_LABEL        = "label";
    private static final String DEBUG_MODEL       = "debug_model";
    private static final String USER_PHONE        = "userPhone";
    private static final String USER_HEAD         = "userHead";
    private static final String USER_TITLE        = "userTitle";
    private static final String KEY_BOARD_HEIGHT  = "key_board_height";
    private static final String TOPIC_JSON        = "type_json"; // 本地主题类型配置文件。
    private static final String TOPIC_JSON_NET    = "type_json_net"; //网络请求到的主题缓存，以待更新

    private static final String NICK_LEVEL        = "userLevel";//等级
    private static final String CURR_EXP          = "curr_exp";//当前经验
    private static final String DIFFER_EXP        = "differ_exp";//距离下一等级还差多少经验
    private static final String USER_DECORATION   = "user_decoration";//头像装饰

    private static final String LAST_VERSION      = "last_version";//上一次启动的软件版本

    private static final String USER_LATTICE_JSON     = "lattice_json"; //细胞模板配置缓存
    private static final String COVER_FRAME_JSON      = "frame_json"; //封面配置缓存
    private static final String COVER_STICKER_JSON    = "sticker_json"; //封面贴纸配置缓存
    private static final String COVER_TEMPLATE_JSON   = "template_json"; //模板配置缓存

    private static final String USER_BIND_K_CODE = "bind_k_code";

    /**
     * Returns an empty string when no token was saved, which every login check here treats as
     * signed out.
     */
    public static String getToken() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), TOKEN, "");
    }

    public static void saveToken(String token) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), TOKEN, token);
    }

    /**
     * Checks only the token, not the user id, so it can return true where isLogin() returns false.
     * On failure it starts LoginActivity with isMain set to false and returns false.
     */
    public static boolean inspectLogin(Context context) {
        if (TextUtils.isEmpty(getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isMain", false);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Signed in means a non-empty token and a stored id that is neither -1 (what getUserId returns
     * when its read throws) nor 0 (what cleanUser writes). For example, after cleanUser the token
     * is empty, so this returns false at the first test.
     */
    public static boolean isLogin() {
        if (TextUtils.isEmpty(getToken())) {
            return false;
        } else {
            return !(getUserId() == -1 || getUserId() == 0);
        }

    }

    /**
     * Same test as isLogin(), but each failing branch opens LoginActivity through its start helper
     * with true before returning false.
     */
    public static boolean isLogin(Activity context) {
        if (TextUtils.isEmpty(getToken())) {
            LoginActivity.start(context,true);
            return false;
        } else if (getUserId() == -1 || getUserId() == 0) {
            LoginActivity.start(context,true);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Context variant of the check above; an Activity argument binds to the more specific overload
     * at compile time, and both run the same steps.
     */
    public static boolean isLogin(Context context) {
        if (TextUtils.isEmpty(getToken())) {
            LoginActivity.start(context,true);
            return false;
        } else if (getUserId() == -1 || getUserId() == 0) {
            LoginActivity.start(context,true);
            return false;
        } else {
            return true;
        }
    }

    public static void saveUserId(int userId) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), USER_ID, userId);
    }

    /**
     * Starts at -1 so a read that throws returns -1. That failure also runs cleanUser, which
     * empties the token, so the session reads as signed out from then on.
     */
    public static int getUserId() {
        int user_id = -1;
        try {
            user_id = preferencesUtils.getInt(BaseApplicationLike.getAppContext(), USER_ID);
        } catch (Exception e) {
            e.printStackTrace();
            cleanUser();
        }
        return user_id;
    }

    public static void saveNickName(String nickName) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), NICK_NAME, nickName);
    }

    public static String getNickName() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), NICK_NAME, "");
    }

    public static void saveGender(String gender) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_GENDER, gender);
    }

    public static String getGender() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_GENDER, "");
    }

    public static void saveBirthday(String birthday) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_BIRTHDAY, birthday);
    }

    public static String getBirthday() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_BIRTHDAY, "");
    }

    public static void saveHomePageBg(String homePageBg) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), HOME_PAGE_BG, homePageBg);
    }

    public static String getHomePageBg() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), HOME_PAGE_BG, "");
    }


    public static void saveUserMood(String mood) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_MOOD, mood);
    }

    /**
     * Falls back to a fixed placeholder mood text when none has been saved.
     */
    public static String getUserMood() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_MOOD, "这家伙很神秘~");
    }

    public static void saveUserLabel(String mood) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_LABEL, mood);
    }

    public static String getUserLabel() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_LABEL, "");
    }

    public static void saveDebugModel(boolean debug) {
        preferencesUtils.putBoolean(BaseApplicationLike.getAppContext(), DEBUG_MODEL, debug);
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean getDebugModel() {
        return preferencesUtils.getBoolean(BaseApplicationLike.getAppContext(), DEBUG_MODEL, false);
    }

    public static String getUserPhone() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_PHONE, "");
    }

    public static void saveUserPhone(String phone) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_PHONE, phone);
    }

    public static String getUserHead() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_HEAD, "");
    }

    public static void saveUserHead(String userHead) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_HEAD, userHead);
    }

    /**
     * Returns 0 when no title has been saved.
     */
    public static int getUserTitle() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), USER_TITLE, 0);
    }

    public static void saveUserTitle(int userTitle) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), USER_TITLE, userTitle);
    }

    /**
     * Maps the stored gender name to a color resource from the application context. Each of the
     * four known names picks its own color, and any other value, including the empty default from
     * getGender, uses sex_secrecy, the same color as the third case.
     */
    public static int getSexColor() {
        Resources resources = BkApplication.getAppContext().getResources();
        int color;
        switch (getGender()) {
            case "男" :
                color = resources.getColor(R.color.sex_male);
                break;
            case "女" :
                color = resources.getColor(R.color.sex_female);
                break;
            case "保密" :
                color = resources.getColor(R.color.sex_secrecy);
                break;
            case "其他":
                color = resources.getColor(R.color.sex_other);
                break;
            default:
                color = resources.getColor(R.color.sex_secrecy);
        }
        return color;
    }

    /**
     * getKeyBoardHeight() reads this value back with 0 as the default, and the overload below uses
     * the caller's default instead.
     */
    public static void saveKeyBoardHeight(int userTitle) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), KEY_BOARD_HEIGHT, userTitle);
    }

    public static int getKeyBoardHeight() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), KEY_BOARD_HEIGHT, 0);
    }

    public static int getKeyBoardHeight(int defaultValue) {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), KEY_BOARD_HEIGHT, defaultValue);
    }

    /**
     * 缓存发布类型JSON
     */
    public static void saveTopicTypeJson(String topicTypeJson) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), TOPIC_JSON, topicTypeJson);
    }

    /**
     * Serializes the list with GsonUtils and writes it under the same key as the string overload,
     * so either call replaces the other's value.
     */
    public static void saveTopicTypeJson(List<TopicTypeBean> topicTypeList) {

       preferencesUtils.putString(BaseApplicationLike.getAppContext(), TOPIC_JSON, GsonUtils.bean2json(topicTypeList));
    }

    /**
     * Prefers the local copy and falls back to the network cache only when the local one is empty.
     * If both are empty the result is an empty string.
     */
    public static String getTopicTypeJson() {

        String tttJson = preferencesUtils.getString(BaseApplicationLike.getAppContext(), TOPIC_JSON, "");

        return TextUtils.isEmpty(tttJson)?getTopicTypeNetJson():tttJson;
    }

    /**
     * Kept under its own key so a fetched copy does not overwrite the local one; getTopicTypeJson
     * uses it as its fallback.
     */
    public static void saveTopicTypeNetJson(String topicTypeJson) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), TOPIC_JSON_NET, topicTypeJson);
    }

    public static String getTopicTypeNetJson() {

        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), TOPIC_JSON_NET, "");
    }


    public static void saveUserLevel(int level) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), NICK_LEVEL, level);
    }

    /**
     * Defaults to 1, not 0, so an unsaved level reads as the first level.
     */
    public static int getUserLevel() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), NICK_LEVEL, 1);
    }

    public static void saveCurrExp(int exp) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), CURR_EXP, exp);
    }

    public static int getCurrExp() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), CURR_EXP, 0);
    }

    public static void saveDifferExp(int exp) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), DIFFER_EXP, exp);
    }

    public static int getDifferExp() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), DIFFER_EXP, 0);
    }

    public static void saveDecoration(String decoration) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_DECORATION, decoration);
    }

    public static String getDecoration() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_DECORATION, "");
    }

    /**
     * Writes each field in turn with its own put call; the phone is not written here (see the
     * two-argument overload). A null label leaves any earlier label in place instead of clearing
     * it, and a non-null label is stored as JSON from GsonUtils.
     */
    public static void saveUser(UserInfoBean userBean) {
        saveUserId(userBean.getId());
        saveNickName(userBean.getNickName());
        saveUserHead(userBean.getAvatar());
        saveGender(userBean.getGender().getName());
        saveBirthday(userBean.getBirthday());
        saveHomePageBg(userBean.getBackgroundUrl());
        saveUserMood(userBean.getMood());
        saveUserLevel(userBean.getLevel());
        saveCurrExp(userBean.getExperience());
        saveDifferExp(userBean.getLevelExperience());
        saveBindKCodeUserId(userBean.getInviteUserID());

        if (userBean.getLabel() != null)
            saveUserLabel(GsonUtils.bean2json(userBean.getLabel()));

        saveDecoration(userBean.getAvatarDecoration());
    }

    /**
     * Writes the phone first when savePhone is true, then the rest through saveUser; with false,
     * the stored phone keeps its old value.
     */
    public static void saveUser(UserInfoBean userBean, boolean savePhone) {

        if (savePhone)
            saveUserPhone(userBean.getPhone());

        saveUser(userBean);
    }


    /**
     * Blanks only the token, nickname, home page background and decoration, and zeroes the bind id
     * and user id. Avatar, gender, birthday, mood, label, level, experience, phone and the JSON
     * caches keep their values. Both the empty token and the id of 0 make isLogin return false.
     */
    public static void cleanUser() {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), TOKEN, "");
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), NICK_NAME, "");
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), HOME_PAGE_BG, "");
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_DECORATION, "");
        saveBindKCodeUserId(0L);
        saveUserId(0);
    }


    public static void saveLastVersion(int version) {
        preferencesUtils.putInt(BaseApplicationLike.getAppContext(), LAST_VERSION, version);
    }

    public static int getLastVersion() {
        return preferencesUtils.getInt(BaseApplicationLike.getAppContext(), LAST_VERSION);
    }



    public static void saveUserLatticeJson(String latticeJson) {
        preferencesUtils.putString(BaseApplicationLike.getAppContext(), USER_LATTICE_JSON, latticeJson);
    }

    public static String getUserLatticeJson() {
        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), USER_LATTICE_JSON);
    }


    public static void saveCoverFrameJson(String coverFrameJson) {

        preferencesUtils.putString(BaseApplicationLike.getAppContext(), COVER_FRAME_JSON, coverFrameJson);
    }

    public static String getCoverFrameJson() {

        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), COVER_FRAME_JSON);
    }

    public static void saveCoverStickerJson(String stickerJson) {

        preferencesUtils.putString(BaseApplicationLike.getAppContext(), COVER_STICKER_JSON, stickerJson);
    }


    public static String getCoverStickerJson() {

        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), COVER_STICKER_JSON);
    }

    public static void saveTemplateJson(String templateJson) {

        preferencesUtils.putString(BaseApplicationLike.getAppContext(), COVER_TEMPLATE_JSON, templateJson);
    }

    public static String getTemplateJson() {

        return preferencesUtils.getString(BaseApplicationLike.getAppContext(), COVER_TEMPLATE_JSON);
    }


    /**
     * Holds the invite user id that saveUser takes from UserInfoBean; cleanUser resets it to 0,
     * which is also the read default.
     */
    public static void saveBindKCodeUserId(long id) {
        preferencesUtils.putLong(BaseApplicationLike.getAppContext(), USER_BIND_K_CODE, id);
    }

    public static long getBindKCodeUserId() {
    return preferencesUtils.getLong(BaseApplicationLike.getAppContext(), USER_BIND_K_CODE, 0);
}

    /**
     * Passes the caller's context, unlike the other methods, which use the application context.
     */
    public static void cleanSp(Context context){
        preferencesUtils.cleanSp(context);
    }
}
