/*
 * Connects the text card fragment to its layout. Each annotated field is found in the inflated
 * source by its id and checked against its widget class, and unbind clears the fields once. A
 * lookup fails, naming the field, when an id is missing.
 */
package com.prirotia.breakpattern.ui.share.fragment.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.BkHeadView;

public class ShareTextCardFragment_ViewBinding implements Unbinder {

    private ShareTextCardFragment target;

    @UiThread
    public ShareTextCardFragment_ViewBinding(ShareTextCardFragment target, View source) {
        this.target = target;

        target.tvShareBkText = Utils.findRequiredViewAsType(source, R.id.tv_share_bk_text, "field 'tvShareBkText'", ImageView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.bkHead = Utils.findRequiredViewAsType(source, R.id.bk_head, "field 'bkHead'", BkHeadView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        // The root must be a RelativeLayout in the layout file, or binding fails here.
        target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTextCardFragment target = this.target;
        // Calling unbind twice throws instead of clearing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShareBkText = null;
        target.tvInfo = null;
        target.bkHead = null;
        target.tvUserName = null;
        target.ivQrCode = null;
        target.cardShare = null;
    }
}
