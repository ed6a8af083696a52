/*
 * Shows one article under review: author avatar, name and relative time, a colored label for its
 * review state, a foldable description, the cover image, and one media block chosen by the article
 * type. The bean comes from the arguments Bundle, from saved state, or from updateArticleBean, and
 * is kept across recreation under the single key "articleBean". initView draws everything from
 * that bean and may run again for a new bean, so each media section inflates its ViewStub once and
 * reuses the inflated view held in a field. onDestroyView drops those inflated views so the next
 * view creation inflates fresh stubs. updateState changes only the state label, or, when there is
 * no bean yet, sets the change flag that onAttach consumes.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.ui.article.adapter.ContentImgAdapter;
import com.prirotia.breakpattern.ui.article.adapter.ContentImgDecoration;
import com.prirotia.breakpattern.ui.play.AttentionVideoPlayer;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadImageView;
import com.prirotia.breakpattern.widget.FolderTextView;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.voice.bean.VoiceBean;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BkBaseFragment {
    @BindView(R.id.iv_author_head)
    BkHeadImageView ivAuthorHead;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.vvv)
    View vvv;
    @BindView(R.id.tv_describe)
    FolderTextView tvDescribe;
    @BindView(R.id.tv_fold)
    TextView tvFold;
    @BindView(R.id.layout_describe)
    RelativeLayout layoutDescribe;
    @BindView(R.id.stub_image)
    ViewStub stubImage;
    @BindView(R.id.stub_voice)
    ViewStub stubVoice;
    @BindView(R.id.stub_video)
    ViewStub stubVideo;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * These views are not bound by id; each is the result of inflating its ViewStub, null until
     * that media type is first shown and null again after onDestroyView.
     */
    RecyclerView contentRcView;
    PlayVoiceView noteVoicePlayer;
    AttentionVideoPlayer videoPlayer;
    GridLayoutManager contentLayoutManager;
    ContentImgAdapter contentImgAdapter;
    /**
     * Source of every displayed value; stays null after the argument-less newInstance until
     * updateArticleBean supplies one.
     */
    ArticleBean articleBean;
    boolean change=false;

    /**
     * Stores the bean under the same key onSaveInstanceState uses, so initVariables reads either
     * source with one lookup.
     */
    public static ReviewFragment newInstance(ArticleBean articleBean1) {
        Bundle bundle=new Bundle();
        bundle.putParcelable("articleBean",articleBean1);
        ReviewFragment fra= new ReviewFragment();
        fra.setArguments(bundle);
        return fra;
    }
    /**
     * Leaves the arguments empty, so articleBean stays null until updateArticleBean is called.
     */
    public static ReviewFragment newInstance() {
        return new ReviewFragment();
    }

    /**
     * Redraws at once only while attached to an activity with its view created. Otherwise only the
     * field is stored.
     */
    public void updateArticleBean(ArticleBean articleBean1) {
        this.articleBean=articleBean1;
        if (getActivity()!=null&&getView()!=null){
            initView();
        }

    }
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Saved state is checked first, so a recreated fragment shows the bean it last held,
        // including one set later by updateArticleBean, rather than the one it was created with;
        // the arguments are used only when saved state yields null.
        if (savedInstanceState!=null){
         articleBean=savedInstanceState.getParcelable("articleBean");
        }
        if (articleBean==null&&getArguments()!=null){
            articleBean=getArguments().getParcelable("articleBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("articleBean",articleBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // change is set by updateState when no bean was present yet. initView runs once on the
        // next attach that has a view, and the flag is then cleared.
        if (change&&getView()!=null){
            initView();
            change=false;
        }
    }

    @Override
    protected void initView() {
        if (articleBean==null&&getActivity()!=null) return;
        GlideApp.with(this).load(articleBean.getUser().getAvatar()).into(ivAuthorHead);
        tvAuthorName.setText(articleBean.getUser().getNickName());
        tvTime.setText(DateUtils.getDateDifferArticle(articleBean.getCreateTime()));

        // The label is redrawn from the bean here, so a state stored earlier by updateState
        // survives a full redraw.
        updateStateView(articleBean.getState());

        // A null or empty description hides the whole description block, fold control included.
        if (!TextUtils.isEmpty(articleBean.getDescribe())) {
            layoutDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setFoldView(tvFold);
            tvDescribe.setText(articleBean.getDescribe());
        } else {
            layoutDescribe.setVisibility(View.GONE);
        }
        // 1 = images, 2 = video, 3 = voice
        int type = articleBean.getType();
        // Only the stub matching the type is inflated; any other type shows no media block.
        if (type == 1) {
            initImageContent(articleBean.getAttachments());
        } else if (type == 2) {
            initVideoContent(articleBean.getAttachments());
        } else if (type == 3) {
            initVoiceContent(articleBean.getAttachments());
        }
        // Only the first cover is loaded, fitted to center, into a custom target that sets the
        // drawable on ivCover by hand.
        GlideApp.with(this).load(articleBean.getCovers().get(0).getFullUrl()).fitCenter().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ivCover.setImageDrawable(resource);
            }
        });

    }

    public void initVoiceContent(List<AttachmentsBean> attachments) {
        // Null or empty attachments leave the stub uninflated.
        if (attachments == null || attachments.size() == 0) {
            return;
        }

        // ViewStub.inflate replaces the stub in its parent and so works once per view; the field
        // keeps the result for later calls.
        if (noteVoicePlayer == null) {
            noteVoicePlayer = (PlayVoiceView) stubVoice.inflate();
        }
        // Only the first attachment is played; its URL and its play time as an int build the HTTP
        // voice bean.
        AttachmentsBean mLocalVoice = attachments.get(0);

        VoiceBean voiceBean = VoiceBean.createHttpBean(mLocalVoice.getFullUrl(), mLocalVoice.getPlayTime().intValue());
        noteVoicePlayer.setUp(voiceBean);

    }

    public void initVideoContent(ArrayList<AttachmentsBean> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = (AttentionVideoPlayer) stubVideo.inflate();
        }
        // Setup and autoplay are posted to run after the player is attached; the null check inside
        // covers the view being destroyed before the message runs, since onDestroyView clears the
        // field.
        videoPlayer.post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer == null) return;
                videoPlayer.setVideo(attachments.get(0));
                videoPlayer.startPlayLogic();
            }
        });

    }

    public void initImageContent(ArrayList<AttachmentsBean> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        if (contentRcView == null) {
            contentRcView = (RecyclerView) stubImage.inflate();
        }
        // The layout manager and adapter are rebuilt on every call, so a new attachment list fully
        // replaces the old one.
        contentRcView.setNestedScrollingEnabled(false);
        // Six spans let rows hold one, two or three equal cells through span sizes 6, 3 and 2.
        contentLayoutManager = new GridLayoutManager(getActivity(), 6);
        contentRcView.setLayoutManager(contentLayoutManager);
        // Screen size minus fixed margins gives the adapter its bounds for sizing images.
        int maxHeight = ConvertUtils.getScreenHeight(mContext) - ConvertUtils.px2autoH(186);
        int maxWidth = ConvertUtils.getScreenWidth(getActivity()) - ConvertUtils.px2auto(66);
        contentImgAdapter = new ContentImgAdapter(attachments, maxHeight, maxWidth, new ContentImgAdapter.Listener() {
            @Override
            public void onImageClick(View view, Bitmap bitmap, int position) {

                // The click opens the browser at the clicked position over the whole attachment
                // list and reads the article fields at click time, so a bean swapped in later by
                // updateArticleBean is used.
                PictureBrowserActivity.start(mContext, attachments, position, articleBean.getTopicArticleCount(), articleBean.getTopicID(), articleBean.getId() + "", articleBean.getTopicPic());
            }
        });
        int size = contentImgAdapter.getItemCount();
        ContentImgDecoration decoration = new ContentImgDecoration(ConvertUtils.dip2px(5f), ConvertUtils.dip2px(7.5f));
        // Decoration is added only to a RecyclerView that has none, so repeated calls on the same
        // view do not stack spacing.
        if (contentRcView.getItemDecorationCount() == 0) contentRcView.addItemDecoration(decoration);
        contentImgAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, int position) {

                // With 6 spans: one image fills its row; a multiple of three gives rows of three;
                // remainder 2, e.g. 5 images, puts the first two side by side at 3 spans and the
                // other three in one row at 2 spans; remainder 1, e.g. 7 images, puts the first
                // four in two rows of two and the last three in one row. A single image is caught
                // here before the remainder-1 branch.
                if (size == 1) {
                    return 6;
                }
                if (size % 3 == 0) {
                    return 2;
                }
                if (size % 3 == 2) {
                    if (position < 2) {
                        return 3;
                    } else {
                        return 2;
                    }

                }
                if (size % 3 == 1) {
                    if (position < 4) {
                        return 3;
                    } else {
                        return 2;
                    }

                }
                return 6;
            }
        });
        contentRcView.setAdapter(contentImgAdapter);
        // The GIF carousel starts one second later, and only if the activity still exists and is
        // not finishing.
        contentRcView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    contentImgAdapter.startGifCarousel();
                }
            }
        }, 1000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The inflated views belong to the destroyed view; clearing them makes the next initView
        // inflate from the new layout's stubs instead of touching detached views.
        contentRcView=null;
        videoPlayer=null;
        noteVoicePlayer=null;
    }

    public void updateState(int state) {
        // Without a bean the new state is not stored anywhere; only the change flag is set, and
        // onAttach later redraws from whatever bean is present by then.
        if (articleBean!=null){
            articleBean.setState(state);
            updateStateView(state);
        }else {
            change=true;
        }

    }
    private void updateStateView(int state){
        Debuger.printfError("hashCode=="+hashCode());
        // States 0 to 6 each get a fixed label and color; 4 uses the framework yellow instead of a
        // resource color, and any other value leaves the previous text and color unchanged.
        if (state == 0) {
            tvState.setText("待检测");
            tvState.setTextColor(getResources().getColor(R.color.text_black_1));
        } else if (state == 1) {
            tvState.setText("检测中");
            tvState.setTextColor(getResources().getColor(R.color.blue));
        } else if (state == 2) {
            tvState.setText("第三方通过");
            tvState.setTextColor(getResources().getColor(R.color.green_text));
        } else if (state == 3) {
            tvState.setText("第三方审核不通过");
            tvState.setTextColor(getResources().getColor(R.color.red_text));
        } else if (state == 4) {
            tvState.setText("第三方不确定");
            tvState.setTextColor(Color.YELLOW);
        } else if (state == 5) {
            tvState.setText("管理员通过审核");
            tvState.setTextColor(getResources().getColor(R.color.green_text));
        } else if (state == 6) {
            tvState.setText("管理员审核不通过");
            tvState.setTextColor(getResources().getColor(R.color.red_text));
        }
    }
}
