package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface RecommendContract {
    interface RecommendView extends AView {
        /**
         * 设置数据
         * @param isSuc
         * @param isFirst
         * @param list
         * @param isLoadMore
         * @param error
         * @param isFail
         */
        void showData(boolean isSuc, boolean isFirst, List<HomeNorm> list, boolean isLoadMore, String error, boolean
                isFail);
        /**
         * 关注用户
         * @param isSuc
         * @param state
         */
        void concernUserResult(boolean isSuc, int state, String error, int postion);
    }

    /**
     * cid selects how topics are interleaved with articles. A state of 1 means follow; any other
     * value means unfollow.
     */
    interface RecommendPresenter extends APresenter {
        /**
         * 根据分类id请求数据
         * @param id
         */
        void requestDataByCid(boolean isFirst, int id, int categoryId, boolean isLoadMore);

        /**
         * 加载数据
         */
        void loadMore(int categoryId);

        /**
         * 关注用户
         * @param userId
         * @param state
         * @param position
         */
        void concernUser(int userId, int state, int position);
    }
}
