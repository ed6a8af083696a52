/*
 * Contract for a sticker library screen. The presenter fetches the library and downloads chosen
 * stickers into a category; the view receives the library list and the outcome of each download.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface MoreLibraryContract {

    public interface MoreLibraryPresenter extends APresenter{

        void getLibrary();

        /**
         * The stickers are picked by id in a primitive array, alongside the child category and
         * parent group they belong to.
         */
        void downLoadStickers(long[] stickerIds, StickerChildBean category, StickerBean parent);
    }

    public interface MoreLibraryView extends AView{

        void showLibrary(boolean success, List<StickerBean> data, String errMsg);

        /**
         * Carries the same category and parent types as the download request, along with the
         * success flag and message.
         */
        void downLoadStickersResult(boolean success, String errMsg, StickerChildBean category, StickerBean parent);
    }
}
