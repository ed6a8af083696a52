package com.prirotia.breakpattern.ui.topic.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

/**
 * Contract between the create-topic screen and its presenter; the view only receives the final
 * outcome of a commit.
 */
public interface CreateTopicContract {

    /**
     * On failure bean is always null and msg holds the reason.
     */
    interface CreateTopicView extends AView {

        /**
         * 创建话题结果
         *
         * @param success 是否成功
         * @param bean    话题数据--成功时会返回
         * @param msg     失败原因--失败时返回
         */
        void commitResult(boolean success, TopicBean bean, String msg);
    }

    interface CreateTopicPresenter extends APresenter {

        /**
         * 提交话题到后台
         *
         * @param title     话题标题
         * @param describe  描述
         * @param coverPath 封面图地址
         * @param type      分类标签
         */
        void commit(String title, String describe, String coverPath, List<Integer> type);
    }
}
