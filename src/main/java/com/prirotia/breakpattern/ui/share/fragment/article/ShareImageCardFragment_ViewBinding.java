/*
 * Connects the image card fragment to its layout. The constructor looks up every annotated view in
 * the inflated source and assigns it to the fragment's fields, and unbind sets them to null again.
 * The views must be bound before initView touches them, and unbind may run only once.
 */
package com.prirotia.breakpattern.ui.share.fragment.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class ShareImageCardFragment_ViewBinding implements Unbinder {

    private ShareImageCardFragment target;

    @UiThread
    public ShareImageCardFragment_ViewBinding(ShareImageCardFragment target, View source) {
        this.target = target;

        // cardShare is read only as a plain View, so no type check is made; the other lookups also
        // check the widget class and fail, naming the field, if the id is missing or has another
        // type.
        target.cardShare = Utils.findRequiredView(source, R.id.card_share, "field 'cardShare'");
        target.tvShareBkText = Utils.findRequiredViewAsType(source, R.id.tv_share_bk_text, "field 'tvShareBkText'", ImageView.class);
        target.ivImageImg = Utils.findRequiredViewAsType(source, R.id.iv_image_img, "field 'ivImageImg'", RatioImageView.class);
        target.rcMore = Utils.findRequiredViewAsType(source, R.id.rc_more, "field 'rcMore'", RecyclerView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareImageCardFragment target = this.target;
        // A second call fails here instead of silently clearing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first lets the check above catch any later call.
        this.target = null;

        target.cardShare = null;
        target.tvShareBkText = null;
        target.ivImageImg = null;
        target.rcMore = null;
        target.tvInfo = null;
        target.bkHead = null;
        target.tvUserName = null;
        target.ivQrCode = null;
    }
}
