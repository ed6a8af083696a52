/*
 * Pairs the presenter for the user's own sticker library with its view. Loads and deletions both
 * report through `showUserSticker`, whose `isDelete` flag tells whether the result follows a
 * deletion.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface MyLibraryContract {
    interface MyLibraryPresenter extends APresenter{
        void getMyLibrary(boolean isDelete);
        void deleteSticker(List<StickerChildBean> list);
    }

    interface MyLibraryView extends AView{
        void showUserSticker(boolean isSuccess, boolean isDelete, List<StickerChildBean> data, String msg);
    }
}
