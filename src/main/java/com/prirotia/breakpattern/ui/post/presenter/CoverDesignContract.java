/*
 * Pairs the cover designer's presenter with the view it reports to. There are three requests:
 * fetch the user's stickers, save a designed cover, and fetch the user's lattices. Each one
 * answers through a single view callback. In CoverDesignPresenter, a failed call passes null data
 * and puts the reason in the message string.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.widget.post.DesignCoverView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.renrafen.selector.entity.LocalMedia;

import java.util.List;

public interface CoverDesignContract {


    public interface DesignPresenter extends APresenter{

        void getUserSticker();

        /**
         * The view is handed over to the presenter, which renders it off the UI thread.
         */
        void saveCover(DesignCoverView mDesignCoverView);

        void requestHttpLattice();
    }

    public interface DesignView extends AView{

        void showUserSticker(boolean success, List<StickerBean> data, String errMsg);

        /**
         * In CoverDesignPresenter, media is null and errMsg is set on failure; on success errMsg
         * is empty.
         */
        void saveCoverResult(LocalMedia media, String errMsg);

        void showUserLattice(boolean success, List<HttpLatticeBean> data, String msg);

    }
}
