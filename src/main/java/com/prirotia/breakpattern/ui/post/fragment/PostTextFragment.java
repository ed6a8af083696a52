/*
 * Shows the cover for a text post and lets the user open the cover editor. The cover starts as the
 * default text image set in initView. updateCoverUrl later swaps in an image loaded from a URL
 * through Glide, or goes back to the default when the URL is empty. Taps on the edit-cover frame
 * are forwarded to the host activity when it implements PostFragmentListener.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.ui.post.listener.PostFragmentListener;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.weight.ShapeImageView;

/**
 * 文字配图
 */
public class PostTextFragment extends BkBaseFragment {
    @BindView(R.id.iv_cover)
    ShapeImageView ivCover;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.tv_edit_cover)
    TextView tvEditCover;
    @BindView(R.id.l_edit_cover)
    FrameLayout lEditCover;
    @BindView(R.id.voice_layout)
    ConstraintLayout voiceLayout;
    /**
     * Null unless the host activity implements the interface, in which case edit-cover taps do
     * nothing.
     */
    PostFragmentListener listener;
    String coverUrl;

    public static PostTextFragment newInstance() {
        Bundle bundle = new Bundle();
        PostTextFragment fragment = new PostTextFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PostFragmentListener) listener = (PostFragmentListener) context;
    }

    @Override
    protected void initListener() {
        lEditCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditCover();
                }
            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_text;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        updateCoverUrl("");
    }

    /**
     * Needs ivCover to be bound, so it works only after the view is created. A null or empty url
     * shows the default drawable; otherwise the image is center-cropped into the view.
     */
    public void updateCoverUrl(String url) {
        this.coverUrl = url;
        if (!TextUtils.isEmpty(this.coverUrl)) {
            GlideApp.with(this).load(url).centerCrop().into(ivCover);
        } else {
            ivCover.setImageResource(R.drawable.default_cover_text);
        }
    }


}
