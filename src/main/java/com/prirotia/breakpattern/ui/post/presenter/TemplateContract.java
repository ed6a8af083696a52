/*
 * Pairs the template screen's presenter and view. The presenter loads either the full template
 * list or the templates by use, and the view receives each result with a success flag and message.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.breakpattern.entity.post.TemplateEntity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface TemplateContract {
    interface TemplatePresenter extends APresenter {

        void requestTemplate();

        void requestTemplateByUse();
    }

    interface TemplateView extends AView {
        void showTemplate(boolean state, List<TemplateBean> data, String msg);
        void showTemplateByUse(boolean state,TemplateEntity entity, String msg);
    }
}
