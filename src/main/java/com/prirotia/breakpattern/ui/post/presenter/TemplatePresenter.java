/*
 * Fetches post templates for the template screen with two asynchronous GETs, one for the full list
 * and one for the by-use set. Each outcome goes to the view with a success flag, data and message.
 * Only a successful full-list response is also saved through UserUtils.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.post.TemplateEntity;
import com.prirotia.breakpattern.entity.post.TemplateListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class TemplatePresenter extends BasePresenter<TemplateContract.TemplateView> implements TemplateContract.TemplatePresenter {

    public TemplatePresenter(Activity activity, TemplateContract.TemplateView mView) {
        super(activity, mView);
    }

    @Override
    public void requestTemplate() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TEMPLATE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TemplateListEntity entity = info.getRetDetail(TemplateListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // The raw response body is saved, not the parsed list, so anything that reads
                    // the saved JSON must parse it again.
                    UserUtils.saveTemplateJson(info.getRetDetail());
                    mView.showTemplate(true, entity.getData(), "");
                } else {
                    // On failure the message is the server's msg when the body parsed, and
                    // otherwise the raw response body itself.
                    if (entity != null) mView.showTemplate(false, null, entity.getMsg());
                    else mView.showTemplate(false, null, info.getRetDetail());
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showTemplate(false, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestTemplateByUse() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TEMPLATE_USE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Unlike requestTemplate, the whole TemplateEntity goes to the view rather than
                // just its data, and nothing is saved.
                TemplateEntity entity = info.getRetDetail(TemplateEntity.class);
                if (entity != null && entity.isSuccess())
                    mView.showTemplateByUse(true, entity, "");
                else {
                    if (entity != null) mView.showTemplateByUse(false, null, entity.getMsg());
                    else mView.showTemplateByUse(false, null, info.getRetDetail());
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure passes the raw response detail as the message.
                mView.showTemplateByUse(false, null, info.getRetDetail());
            }
        });
    }
}
