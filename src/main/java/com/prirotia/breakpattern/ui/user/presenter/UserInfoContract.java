package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.user.GenderBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Contract between the user-info view and its presenter. The view receives results, and the
 * presenter sends one request chain per editable field.
 */
public interface UserInfoContract {

    /**
     * The UPDATE_* values come back as the position argument of updateResult, so the view can tell
     * which item changed. They must stay distinct.
     */
    interface UserInfoView extends AView {
        /** 更新成功 items 位置*/
        int UPDATE_HEAD = 0;
        /** 更新成功 items 位置*/
        int UPDATE_NICKNAME = 1;
        /** 更新成功 items 位置*/
        int UPDATE_GENDER = 2;
        /** 更新成功 items 位置*/
        int UPDATE_BIRTHDAY = 3;
        /** 更新成功 items 位置*/
        int UPDATE_HOMEPAGE_BG = 4;
        /** 更新成功 items 位置*/
        int UPDATE_MOOD = 5;


        /**更新用户相关信息
         * @param position items 位置
         * @param result    更新结果   true 成功  false 失败
         * @param msg       用于更新页面的相关数据      更新成功 有值 失败 提示信息
         * @param entity    备用参数
         * */
        void updateResult(int position, boolean result, String msg, Object entity);

        /**获取到性别列表
         * @param success 获取结果
         * @param data 性别信息列表
         * @param msg  失败提示信息
         * */
        void genderResult(boolean success, ArrayList<GenderBean> data, String msg);
    }

    /**
     * In UserInfoPresenter, success reaches the view through updateResult or genderResult, while
     * most failures only raise a toast.
     */
    interface UserInfoPresenter extends APresenter {

        /** 更新用户头像
         * @param localMedia  头像信息
         * */
        public void updateUserHead(LocalMedia localMedia);

        /**上传用户名称
         * @param nickName  用户名称
         * */
        public void updateUserName(String nickName);

        /**获取性别列表*/
        public void getGenderList();

        /**更新性别
         * @param genderBean 提交参数
         * */
        public void updateUserGender(GenderBean genderBean);

        /**更新生日
         * @param day 生日日期字串
         * */
        public void updateUserBirthday(String day);

        /**更新主页背景图片
         * @param localMedia 图片选择信息
         * */
        public void updateHomePageBg(LocalMedia localMedia);

        /**更新用户心情
         * @param mood 用户心情
         * */
        public void updateUserMood(String mood);
    }
}
