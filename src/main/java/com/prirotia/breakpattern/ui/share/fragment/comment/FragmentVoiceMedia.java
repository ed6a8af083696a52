/*
 * Shows one voice attachment of a comment as a playable voice view inside the comment share card.
 * newInstance puts the attachment in the arguments, and initVariables reads it back. initView
 * turns its full URL and play time into a VoiceBean for the PlayVoiceView.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.os.Bundle;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.player.voice.bean.VoiceBean;

public class FragmentVoiceMedia extends BkBaseFragment {

    @BindView(R.id.play_voice_view)
    PlayVoiceView playVoiceView;


    public static FragmentVoiceMedia newInstance(AttachmentsBean attachmentsBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attachmentsBean", attachmentsBean);
        FragmentVoiceMedia fragment = new FragmentVoiceMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    AttachmentsBean attachmentsBean;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            attachmentsBean = bundle.getParcelable("attachmentsBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_comment_voice;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // There are no null checks: the attachment and its play time must both be present, since
        // intValue unboxes the play time.
        VoiceBean voiceBean = VoiceBean.createHttpBean(attachmentsBean.getFullUrl(), attachmentsBean.getPlayTime().intValue());
        playVoiceView.setUp(voiceBean);
    }

    @Override
    protected void initListener() {
        // An empty listener is installed rather than none, so the view has a listener whose clicks
        // do nothing.
        playVoiceView.setClickListener(new PlayVoiceView.ClickListener() {
            @Override
            public void onClick(PlayVoiceView view) {
                // 实在音频区域点击，不去处理
            }
        });
    }
}
