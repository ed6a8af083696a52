/*
 * Loads the full sticker catalogue and sends a chosen set of sticker ids to the server, reporting
 * each outcome back to the view. Both requests run asynchronously. Each callback calls the view
 * exactly once, sorting the response into three cases: parsed and successful, parsed but refused,
 * or not parseable into the expected entity. In `downLoadStickers` the child and sticker objects
 * are never sent; they are handed back unchanged, so the view can tell which item a result belongs
 * to.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.entity.post.StickerEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class MoreLibraryPresenter extends BasePresenter<MoreLibraryContract.MoreLibraryView> implements MoreLibraryContract.MoreLibraryPresenter {

    public MoreLibraryPresenter(Activity mActivity, MoreLibraryContract.MoreLibraryView mView) {
        super(mActivity, mView);
    }

    @Override
    public void getLibrary() {
        HttpInfo info=HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_ALL_STICKER).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                StickerEntity entity=info.getRetDetail(StickerEntity.class);
                // A parsed but refused response passes the server's own message. A body that
                // cannot be parsed falls back to the raw response text as the message.
                if(null!= entity&&entity.isSuccess()){
                    mView.showLibrary(true,entity.getData(),"");
                }else if(null!=entity){
                    mView.showLibrary(false,null,entity.getMsg());
                }else{
                    mView.showLibrary(false,null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showLibrary(false,null, info.getRetDetail());
            }
        });
    }

    @Override
    public void downLoadStickers(long[] ids, final StickerChildBean child, final StickerBean sticker) {
        // Builds a JSON string literal of comma-joined ids. For example, ids {3, 7, 9} become
        // "3,7,9" with the surrounding quotes, and an empty array yields just the two quote
        // characters.
        StringBuilder jsonBuilder=new StringBuilder("\"");
        for(int i=0;i<ids.length;i++){
            jsonBuilder.append(ids[i]);
            // The comma is skipped after the last id, so there is no trailing separator.
            if(i!=ids.length-1)
                jsonBuilder.append(",");
        }
        jsonBuilder.append("\"");
        HttpInfo info=HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_STICKER)
                .addParamJson(jsonBuilder.toString())
                .build();

        // Debug logging only; the sticker bean is serialised here just for the log and is not part
        // of the request.
        Debuger.printfLog("ids",jsonBuilder.toString());
        Debuger.printfLog("sticker",GsonUtils.bean2json(sticker));

        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                BaseEntity entity=response.getRetDetail(BaseEntity.class);
                if(null!=entity&&entity.isSuccess()){
                    // On success the server's message is still passed through, along with the same
                    // child and sticker the caller supplied.
                    mView.downLoadStickersResult(true,entity.getMsg(),child,sticker);
                }else if(null!=entity){
                    mView.downLoadStickersResult(false,entity.getMsg(),child,sticker);
                }else{
                    mView.downLoadStickersResult(false,response.getRetDetail(),child,sticker);
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.downLoadStickersResult(false,response.getRetDetail(),child,sticker);
            }
        });
    }
}
