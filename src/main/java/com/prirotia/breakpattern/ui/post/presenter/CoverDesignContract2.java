/*
 * Second contract for the cover designer, covering four remote lists: frames, lattices, stickers
 * and templates. Each request method has one view callback that carries a success flag, the list
 * and a message. CoverDesignPresenter2 passes null data and the error text on failure, and the
 * list with an empty message on success. The four requests are independent, and each reports only
 * to its own callback.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.post.BorderGroupBean;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface CoverDesignContract2 {


    public interface DesignPresenter extends APresenter{

        void requestHttpFrame();

        void requestHttpLattice();

        void requestHttpSticker();

        void requestTemplate();

    }

    public interface DesignView extends AView{

        /**
         * Frames come grouped as BorderGroupBean items; data is null whenever success is false.
         */
        void showFrame(boolean success, List<BorderGroupBean> data, String errMsg);

        void showSticker(boolean success, List<StickerBean> data, String errMsg);

        void showUserLattice(boolean success, List<HttpLatticeBean> data, String msg);

        /**
         * Carries TemplateBean items, unlike the TemplateDataBean items that TemplateFragment
         * shows.
         */
        void showTemplate(boolean success, List<TemplateBean> data, String msg);


    }
}
