/*
 * Shows a paged home feed that the presenter fills through showData, laid out by
 * HomeLayoutManager2 with pull-to-refresh, load-more, ad slots, an inline preview for tapped
 * items, a floating audio player and a progress placeholder for a post being uploaded. The list
 * datas is shared by reference with the adapter, the layout manager and BdAdViewListener, so every
 * change to it is paired with a matching adapter notification. Preview state lives in
 * lastPreEntity, lastPosition and updateIndex, and both the layout manager and the adapter must be
 * told when it changes. Upload state lives in find, findEntity, orginEntity and lastProgress. It
 * is driven by PostServiceEvent: a start event calls findProgress, progress events call
 * updateProgress, and a success or failure event ends in dealUploadTime or updateProgressFail.
 * EventBus registration in onCreate is undone in onDestroy.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.itemanimators.BaseItemAnimator;
import com.prirotia.breakpattern.common.itemanimators.HomeAnimator;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.event.PostServiceEvent;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.BdAdBean;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.event.HomePreEvent;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.model.HomeFindModel;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.home.adapter.RecommendAdapter;
import com.prirotia.breakpattern.ui.home.listener.AdListener;
import com.prirotia.breakpattern.ui.home.presenter.RecommendContract;
import com.prirotia.breakpattern.ui.home.presenter.RecommendPresenter;
import com.prirotia.breakpattern.ui.play.ListPreviewPlayer;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicListener;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicModel;
import com.prirotia.breakpattern.ui.play.music.home.HomeMusicPlayer;
import com.prirotia.breakpattern.ui.play.voide.SwitchUtil;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.web.ActJsActivity;
import com.prirotia.breakpattern.utils.BkActionUtils;
import com.prirotia.breakpattern.utils.CloneUtil;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.ListVideoManager;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.widget.homecover.HomeCoverView;
import com.prirotia.breakpattern.widget.homecover.HomeLayoutManager2;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.db.VideoCatchDb;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.GsonUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.video.VideoManager;
import com.prirotia.refresh.bk.BkHomeFrameLayout;
import com.prirotia.refresh.bk.BkHomeHeader;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves both as the presenter's view, receiving showData and concernUserResult, and as the
 * adapter's listener for clicks, follows and ad slots, so item events come back here and edit
 * datas directly.
 */
public class RecommendFragment extends HomeBaseFragment<RecommendContract.RecommendPresenter> implements RecommendContract.RecommendView, RecommendAdapter.Listener {
    @BindView(R.id.v_line)
    View                   vLine;
    /**
     * The same list object is given to RecommendAdapter at construction and to the layout manager
     * through updateDatas. Replacing it with a new list would disconnect both, so the code only
     * clears, adds, sets and removes.
     */
    ArrayList<HomeNorm>    datas       = new ArrayList<>();
    VaryControl            varyControl;
    HomeLayoutManager2     layoutManager;
    /**
     * Picks the category id for load-more pages: nextInt(3) yields 0 to 2, so the request uses 13,
     * 14 or 15.
     */
    Random                 random      = new Random();
    @BindView(R.id.mLabel)
    GifImageView           mLabel;
    /**
     * True until the first showData call finishes, so the refresh sound is not played for the
     * initial load.
     */
    boolean                isInit      = true;
    TopicTypeBean          topicTypeBean;
    /**
     * Both label animation sets are built lazily on first use and then reused.
     */
    AnimatorSet            foldSet;
    AnimatorSet            unfoldSet;
    /**
     * Horizontal slide distance computed once in foldLabel and reused by unfoldLabel; it stays 0
     * until foldSet has been built.
     */
    int trans;
    RecommendAdapter adapter;
    /**
     * Set while either label animation runs, so neither set is started on top of the other.
     */
    boolean startFoldAnim = false;
    /**
     * Becomes true when the fold animation ends and false when the unfold animation ends.
     */
    boolean         unFold        = false;
    ArticlesEntity  lastPreEntity = null; //上一个点击图片的实体类
    int             lastPosition  = -1;   //上一个点击图片的Position
    /**
     * A value of -1 means no upload placeholder is active; updateProgress, the handler,
     * dealUploadTime and updateProgressFail all return early on it.
     */
    int             find          = -1;   //正在上传的帖子所在的Position
    /**
     * Written by onClosePreView and consumed, then reset to -1, by the next idle scroll state.
     */
    private int     updateIndex   = -1;   //最后一个预览视图下标
    ArticlesEntity  findEntity    = null; //正在上传的帖子实体类
    /**
     * Holds a clone made by findProgress so updateProgressFail can restore the slot; it is cleared
     * when the upload finishes or fails.
     */
    ArticlesEntity  orginEntity   = null; //被上传帖子替换前的原始实体类


    /**
     * Its visibility is also set directly by onReachTop, separately from homeMusicLayout.
     */
    @BindView(R.id.homeMusicPlayer)
    HomeMusicPlayer homeMusicPlayer;

    /**
     * Group whose visibility is used throughout as the test for whether the floating player is
     * showing.
     */
    @BindView(R.id.homeMusicLayout)
    Group homeMusicLayout;

    @BindView(R.id.rc_view)
    RecyclerView rcView;
    @BindView(R.id.refresh_view)
    BkHomeFrameLayout refreshView;

    /**
     * Reset to 1 on refresh, incremented before each load-more request and decremented again when
     * that load fails.
     */
    private int page = 1;
    /**
     * Index of the next ad to take from adListener; each successful page consumes at most one, and
     * refresh starts again from 0.
     */
    private int adPosition = 0;
    //播放器控制
    private boolean pauseVideo = true;

    /**
     * A null topicTypeBean is allowed; it is stored under the same key that initVariables and
     * onSaveInstanceState use.
     */
    public static RecommendFragment newInstance(@Nullable TopicTypeBean topicTypeBean) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle            bundle   = new Bundle();
        //设置顶部的bean需要自己保存
        bundle.putParcelable("topicTypeBean", topicTypeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current bean, which setTopicTypeBean may have changed after creation, so
        // initVariables restores it in preference to the original arguments.
        outState.putParcelable("topicTypeBean", topicTypeBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected RecommendContract.RecommendPresenter getPresenter() {
        // Binds a new presenter to this fragment as its view.
        return new RecommendPresenter(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment instance rather than its view, so upload and
        // preview events can arrive while no view exists.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached root view from an earlier creation is detached from its old parent before being
        // returned, since a view can have only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

            // Bindings are redone on the reused view, and data is reloaded only if the list is
            // empty, as a refresh request for category 14.
            initButterKnife(mView);
            if (datas == null || datas.size() == 0) {
                isInit = true;
                varyControl.showLoading();
                mPresenter.requestDataByCid(true, 14, getTopicTypeId(), false);
            }
            return mView;
        } else {
            // With no cached view, creation is left to the base class.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    protected void initVariables(Bundle bundle) {
        // Saved state takes priority over the arguments; if both are missing, topicTypeBean stays
        // null, getTopicTypeId returns 0 and showData inserts no listener ads.
        if (bundle != null) {
            topicTypeBean = bundle.getParcelable("topicTypeBean");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                topicTypeBean = arguments.getParcelable("topicTypeBean");
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Ads come from the host activity only if it implements AdListener; otherwise adListener
        // stays null until setAdListener is called.
        if (context instanceof AdListener) {
            adListener = (AdListener) context;
        }
    }

    private AdListener adListener;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(refreshView);
        // The refresh handler resets paging and the ad index, and clears the preview in both the
        // layout manager and the adapter, because each tracks it separately.
        refreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                adPosition = 0;
                layoutManager.updateHasPreView(-1);
                adapter.updateHasPreView(-1);
                // Passes refresh=false, so once isInit is false showData plays the refresh sound
                // for a pull.
                mPresenter.requestDataByCid(false, 14, getTopicTypeId(), false);
            }
        });
        //顶部位置监听
        if (getActivity() instanceof BkHomeHeader.PositionListener) {
            BkHomeHeader.PositionListener listener = (BkHomeHeader.PositionListener) getActivity();
            refreshView.setPositionListener(listener);
        }

        // The second argument to RecommendAdapter is passed through unchanged. setPreLoadNumber(2)
        // makes the adapter ask for more items while two still remain below the visible end.
        adapter = new RecommendAdapter(datas, 1);
        adapter.setPreLoadNumber(2);
        layoutManager = new HomeLayoutManager2(getActivity());
        layoutManager.setListener(new HomeLayoutManager2.Listener() {
            @Override
            public void onClosePreView(int position, boolean notify) {
                if (lastPreEntity != null) {
                    lastPreEntity.setPreview(false);
                }
                //取消预览视图
                updateIndex = position;
                ListAudioManager.getInstance().onVoiceStopAll();
                VideoManager.instance().releaseMediaPlayer();
                Debuger.printfError("销毁预览视图");

            }

            @Override
            public boolean isLoading() {
                return adapter.isLoading();
            }
        });

        layoutManager.setPreViewScrollListener(new HomeLayoutManager2.PreViewScrollListener() {
            // Type 3 is the audio type, as in goArticleDetails. When an audio preview scrolls to
            // the top, the floating player takes over at the reported height and the inline
            // preview is removed.
            @Override
            public void onReachTop(int type, int height) {
                if ( type == 3 && homeMusicPlayer.getVisibility() != View.VISIBLE) {
                    //按给定高度显示播放器
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    homeMusicPlayer.setLayoutParams(lp);
                    homeMusicPlayer.setVisibility(View.VISIBLE);
                    ((ArticlesEntity) datas.get(lastPosition)).setPreview(false);
                    adapter.notifyDataSetChanged();

                    //去除预览视图
                    layoutManager.updateHasPreView(-1);
                    adapter.updateHasPreView(-1);
                }


            }
        });
        rcView.setLayoutManager(layoutManager);


        // Each load-more request picks a random category from 13 to 15 and passes loadMore=true,
        // so showData appends instead of replacing the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                int cid = random.nextInt(3) + 13;
                mPresenter.requestDataByCid(false, cid, getTopicTypeId(), true);
            }
        }, rcView);
        adapter.setListener(this);
        rcView.setAdapter(adapter);

        //滑动状态变化时处理预览视图和浮动标签
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stops here when the host is gone or finishing, before Glide.with is called with
                // it.
                if (mContext == null || mContext.isFinishing()) return;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://用户拖拽
                        Debuger.printfError("正在被拖拽");
                        // Image requests are paused while the finger drags and resumed once the
                        // list flings or settles.
                        Glide.with(mContext).pauseRequests();
                        layoutManager.updateScrollState(RecyclerView.SCROLL_STATE_DRAGGING);
                        //拖动
                        if (mLabel != null && mLabel.getVisibility() == View.VISIBLE) {
                            // Any drag folds a visible floating label off to the side; the next
                            // idle state unfolds it.
                            foldLabel(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        Debuger.printfError("正在惯性下滚动");
                        Glide.with(mContext).resumeRequests();
                        layoutManager.updateScrollState(RecyclerView.SCROLL_STATE_SETTLING);
                        break;
                    //关闭预览视图
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Debuger.printfError("空闲状态");
                        Glide.with(mContext).resumeRequests();
                        // The checks run in order of priority: a pending close from
                        // onClosePreView; otherwise a preview that the layout manager says has
                        // rolled past the top is dropped; otherwise a preview still showing is
                        // reset to its normal size.
                        try {
                            layoutManager.updateScrollState(RecyclerView.SCROLL_STATE_IDLE);
                            //立即销毁预览视图
                            if (updateIndex != -1) {
                                //关闭预览视图
                                layoutManager.updateHasPreView(-1);
                                adapter.updateHasPreView(-1);
                                rcView.requestLayout();
                                updateIndex = -1;
                            } else {
                                //手指上拉到顶部去除预览视图
                                if (lastPreEntity != null && layoutManager.canRollPreview()) {
                                    Debuger.printfError("scrollTotal=" + layoutManager.getPreViewRollY());
                                    lastPreEntity.setPreview(false);
                                    layoutManager.updateHasPreView(-1);
                                    adapter.updateHasPreView(-1);
                                    rcView.requestLayout();
                                    lastPreEntity = null;
                                } else {
                                    //恢复正常高度
                                    if (lastPreEntity != null && lastPreEntity.isPreview()) {
                                        layoutManager.restPreViewSize();
                                        rcView.requestLayout();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A failure while updating the preview is printed instead of being
                            // thrown from the scroll callback, and unfoldLabel still runs
                            // afterwards.
                            e.printStackTrace();
                        }

                        unfoldLabel();
                        break;

                }
            }

        });
        HomeAnimator animator = new HomeAnimator();
        // Scrolling is locked while an insert animation plays so the custom layout manager does
        // not move items that are still being added.
        animator.setOnAddAnimatorListener(new BaseItemAnimator.OnAddAnimatorListener() {
            @Override
            public void onStart() {
                layoutManager.lockScroll();//添加item时加锁
            }

            @Override
            public void onEnd() {
                layoutManager.unlockScroll();
            }
        });
        rcView.setItemAnimator(animator);
        // Insert and remove animations each last 200 ms.
        rcView.getItemAnimator().setAddDuration(200L);
        rcView.getItemAnimator().setRemoveDuration(200L);
        // The player starts when attached to the window and stops when detached. Closing it hides
        // the whole group, and a tap opens the voice article at the current playback position so
        // playback continues.
        homeMusicPlayer.setMusicListener(new HomeMusicListener() {
            @Override
            public void onShowToWindow(HomeMusicPlayer player) {
                player.startPlayer();
            }

            @Override
            public void onHideToWindow(HomeMusicPlayer player) {
                player.stopPlayer();
            }

            @Override
            public void onClosePlayer(HomeMusicPlayer player) {
                homeMusicLayout.setVisibility(View.GONE);
            }

            @Override
            public void onClickPlayer(HomeMusicPlayer player, HomeMusicModel musicModel) {
                BaseArticleActivity.startVoiceActivityByAnim((Activity) getContext(), player, musicModel.getCustomId(), 3, 0, true, player.getCurrProgress());
            }
        });
        //浮动标签
        if (showFloatLabel()) {
            // Outside the time window checked by showFloatLabel, the label is hidden. Inside it,
            // foldLabel(false) runs 500 ms later only to build foldSet once the label has been
            // laid out and its width and left edge are known; it starts no animation.
            mLabel.setVisibility(View.VISIBLE);
            mLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    foldLabel(false);
                }
            }, 500);
        } else {
            mLabel.setVisibility(View.GONE);
        }

        // Initial load. needRefresh is true only when a bean is present with an id below 1: an id
        // of 0 gives true, while a null bean gives false.
        if (datas == null || datas.size() == 0) {
            isInit = true;
            varyControl.showLoading();
            boolean needRefresh = topicTypeBean != null && topicTypeBean.getId() < 1;
            mPresenter.requestDataByCid(needRefresh, 14, getTopicTypeId(), false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onDestroyView() {
        // Removes any loading or error overlay before the base class tears down the view.
        if (varyControl != null) varyControl.restore();
        super.onDestroyView();
    }

    public boolean showFloatLabel() {
        // True only strictly between two fixed timestamps parsed by DateUtils; at any other time
        // the label stays hidden.
        long now = System.currentTimeMillis();
        long begin = DateUtils.dateToUnixTimestamp("2019-01-29 00:00:00");
        long end = DateUtils.dateToUnixTimestamp("2019-02-10 23:59:59");
        return now > begin && now < end;
    }
    /**
     * Builds foldSet on the first call. trans is screenWidth minus the label's left edge minus its
     * width, plus half its width. Example: screen 1080, left 900, width 120 gives 1080 - 900 - 120
     * + 60 = 120, which moves the label's right edge from 1020 to 1140, so half of the label sits
     * off screen.
     */
    public synchronized void foldLabel(boolean b) {
        if (foldSet == null) {
            int width = mLabel.getWidth();
            trans = ConvertUtils.getScreenWidth(mContext) - mLabel.getLeft() - width + width / 2;
            ObjectAnimator flodAnim4 = ObjectAnimator.ofFloat(mLabel, "translationX", 0, trans);
            ObjectAnimator flodAnim5 = ObjectAnimator.ofFloat(mLabel, "alpha", 1f, 0.9f);
            foldSet = new AnimatorSet();
            foldSet.playTogether(flodAnim4, flodAnim5);
            foldSet.setDuration(300);
            foldSet.setInterpolator(new AccelerateDecelerateInterpolator());
            foldSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startFoldAnim = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startFoldAnim = false;
                    unFold = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        }
        // Starts the fold only when asked to and when no fold or unfold is already running.
        if (b && !startFoldAnim)
            foldSet.start();
    }

    public void unfoldLabel() {
        // Reverses the fold using trans. If this runs before foldLabel has built foldSet, trans is
        // 0 and the label does not move.
        if (unfoldSet == null) {
            ObjectAnimator flodAnim4 = ObjectAnimator.ofFloat(mLabel, "translationX", trans, 0);
            ObjectAnimator flodAnim5 = ObjectAnimator.ofFloat(mLabel, "alpha", 0.9f, 1f);
            unfoldSet = new AnimatorSet();
            unfoldSet.playTogether(flodAnim4, flodAnim5);
            unfoldSet.setDuration(300);
            unfoldSet.setInterpolator(new AccelerateDecelerateInterpolator());
            unfoldSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startFoldAnim = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startFoldAnim = false;
                    unFold = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        if (!startFoldAnim)
            unfoldSet.start();

    }


    /**
     * A tap unfolds the label and opens the web page in ActJsActivity.
     */
    @Override
    protected void initListener() {
        mLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfoldLabel();
                ActJsActivity.start(mContext, "https://cdn.example/activity/newyearH5/indexApp.html");
            }
        });
    }

    @Override
    public void showData(final boolean success, final boolean refresh, List<HomeNorm> data, boolean loadMore, String msg, boolean netError) {
        // Success and failure each split into a replace path and an append path.
        if (success) {
            // Replace path: clears the list, puts one listener ad in front if a topic bean is set
            // and ads remain, then does a full rebind. Null data stops after the overlay and
            // refresh indicator are reset, leaving the old items in place.
            if (!loadMore) {
                varyControl.restore();
                refreshView.refreshComplete();
                if (data == null) return;
                // No refresh sound on the first load, or when the request asked for refresh.
                if (!isInit && !refresh) {
                    SoundPlayUtils.playRefresh();
                }
                datas.clear();
                if (topicTypeBean != null && adListener != null && adPosition < adListener.getAdCount()) {
                    datas.add(adListener.getAdByPosition(adPosition));
                    adPosition += 1;
                }
                datas.addAll(data);
                layoutManager.updateDatas(datas);
                adapter.notifyDataSetChanged();
            } else {
                // Every appended page is preceded by exactly one ad item: a listener ad while any
                // remain, otherwise an empty BdAdBean that the adapter shows as a slot.
                if (topicTypeBean != null && adListener != null && adPosition < adListener.getAdCount()) {
                    datas.add(adListener.getAdByPosition(adPosition));
                    adPosition += 1;
                } else {
                    BdAdBean adBean = new BdAdBean();
                    datas.add(adBean);
                }
                datas.addAll(data);
                layoutManager.updateDatas(datas);
                // The inserted range covers the ad item plus the page, shifted past any header
                // views. Example: 20 items before, 10 new, no headers gives a size of 31, so the
                // range starts at 31 - 10 - 1 = 20 and covers 11 items (positions 20 to 30).
                adapter.notifyItemRangeInserted(datas.size() - data.size() - 1 + adapter.getHeaderLayoutCount(), data.size() + 1);
                adapter.loadMoreComplete();
            }

        } else {
            // Failure on the replace path: with an empty list, an error screen whose retry repeats
            // the request with the same refresh flag; with items already shown, only the refresh
            // indicator stops.
            if (!loadMore) {
                if (datas.size() == 0) {
                    varyControl.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            varyControl.showLoading();
                            mPresenter.requestDataByCid(refresh, 14, getTopicTypeId(), false);
                        }
                    }, netError);
                } else {
                    refreshView.refreshComplete();
                }

            } else {
                // Rolls back the page increment from onLoadMoreRequested and lets the adapter show
                // its retry footer.
                page -= 1;
                adapter.loadMoreFail();
            }
        }
        // Cleared after any response, successful or not, so the refresh sound can play from then
        // on.
        isInit = false;
    }

    //热门界面的关注功能返回的结果
    @Override
    public void concernUserResult(boolean success, int status, String message, int position) {
        // Reverts the optimistic toggle made in concernUser. status 1 was a follow, so failure
        // sets the user back to not followed; any other status, such as the 2 sent for unfollow,
        // sets it back to followed.
        if (!success) {
            UserBean bean = ((ArticlesEntity) datas.get(position)).getUser();
            if (bean != null) {
                bean.setConcern(status != 1);
                adapter.notifyItemChanged(position, "concern");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The layout manager has its own EventBus registration, which is removed here along with
        // this fragment's.
        if (layoutManager != null) layoutManager.unregisterEventBus();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickFroRefresh() {  // 切换或者点击刷新
        // Scrolls to the top first and starts the refresh 500 ms later, so the header appears
        // above the first item.
        layoutManager.scrollToTop();
        rcView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh();
            }
        }, 500);
    }

    public void onRefresh() {
        refreshView.autoRefresh();
    }

    //点击列表项
    @Override
    public void onInfoItemClick(RecommendAdapter adapter, HomeCoverView view, int position) {
        // Negative positions, for example from a view that is no longer bound, are ignored.
        if (position < 0) return;
       final HomeNorm norm = datas.get(position);
        if (norm instanceof ArticlesEntity) {
            ArticlesEntity preEntity = (ArticlesEntity) norm;
            if (preEntity.getArticleId() <= 0) {
                ToastUtils.showShortToastSafe("帖子不存在或者已经删除");
                return;
            }
            // An entry marked as the user's own is the upload placeholder set by findProgress, so
            // it cannot be opened until the upload finishes.
            if (preEntity.isMyself()) {
                ToastUtils.showShortToastSafe("请等待帖子上传完成");
                return;
            }

            // Clears the flag of a previously previewed entity when a different entity is tapped.
            if (lastPreEntity != null && !lastPreEntity.equals(preEntity))
                lastPreEntity.setPreview(false);

            // Types 0, 1 and 4 open details directly; type 3 uses the floating player; every other
            // type, including video type 2, opens the inline preview.
            if (preEntity.getType() == 0 || preEntity.getType() == 1 || preEntity.getType() == 4) {
                //只要之前存在播放视图，那么就立马取消  - 停止
                layoutManager.updateHasPreView(-1);
                adapter.updateHasPreView(-1);
                lastPreEntity = null;
                if (lastPosition != -1) {
                    //不是滚动
                    if (rcView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !rcView.isComputingLayout()) {
                        // Scrolling is locked before the rebind so the layout manager does not
                        // move while the preview row disappears.
                        layoutManager.lockScrollByOnClick();  //进入的时候上锁
                        adapter.notifyDataSetChanged();
                    }
                    lastPosition = -1;
                }
                goArticleDetails(adapter,position,view);
            } else if (preEntity.getType() == 3) {
                //当前有音频在播放 - 那么直接跳转到详情界面
                layoutManager.updateHasPreView(-1);
                adapter.updateHasPreView(-1);
                lastPreEntity = null;
                if (lastPosition != -1) {
                    //不是滚动
                    if (rcView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !rcView.isComputingLayout()) {
                        layoutManager.lockScrollByOnClick();  //进入的时候上锁
                        adapter.notifyDataSetChanged();
                    }
                    lastPosition = -1;
                }
                // A second tap on the audio item already loaded in the visible player opens its
                // article at the current progress; any other audio item is loaded into the player
                // instead.
                if (homeMusicLayout.getVisibility() == View.VISIBLE && homeMusicPlayer.sameResources(preEntity)) {
                    goVoiceArticle(view, position, true, homeMusicPlayer.getCurrProgress());

                } else {
                    // Hides the load-more footer while the floating player covers the bottom of
                    // the list.
                    adapter.temporaryHideLoadMore();
                    homeMusicLayout.setVisibility(View.VISIBLE);
                    homeMusicPlayer.updateMusicModel((ArticlesEntity) norm);
                }

            } else {
                if(homeMusicLayout.getVisibility() == View.VISIBLE)
                    homeMusicLayout.setVisibility(View.GONE);

                //显示预览视图
                preEntity.setPreview(true);
                // Shows the inline preview: the entity is flagged, both the layout manager and the
                // adapter get the position, scrolling is locked, and every item is rebound with
                // the "preview" payload.
                layoutManager.updateHasPreView(position);
                adapter.updateHasPreView(position);
                lastPreEntity = preEntity;
                layoutManager.lockScrollByOnClick();  //进入的时候上锁
                adapter.myNotifyItemRangeChanged(0, datas.size(), "preview");
                lastPosition = position;
                //延时处理预览视图需要滚动的情况
                rcView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.showPreViewPossibleNeedScroll(adapter.getCurrPreView());
                    }
                }, 300);
            }
        } else if (norm instanceof TopicBean) {
            //需要跳转话题详情
            TopicBean topicBean = (TopicBean) norm;
            TopicDetailsActivity2.start((Activity) getContext(), topicBean.getId(), view);
        } else if (norm instanceof ADBean) {
                // The ad's direction string is JSON that is parsed into an ActionBean and handed
                // to BkActionUtils.
                ADBean adBean   = (ADBean) norm;
                String adAction = adBean.getDirection();
                ActionBean actionBean = GsonUtils.json2bean(adAction, ActionBean.class);
                BkActionUtils.dealAction(getActivity(), actionBean);
         }
    }

    //隐藏预览点击事件
    @Override
    public void onCloseMusicPlayer(RecommendAdapter adapter, int position, ArticlesEntity articlesEntity, HomeMusicPlayer view) {
        // Clears the preview in the same way as the close path in onInfoItemClick, rebinding every
        // item with the "preview" payload.
        articlesEntity.setPreview(false);
        layoutManager.updateHasPreView(-1);
        adapter.updateHasPreView(-1);
        lastPreEntity = null;
        layoutManager.lockScrollByOnClick();  //进入的时候上锁
        adapter.myNotifyItemRangeChanged(0, datas.size(), "preview");
    }

    @Override
    public void showBdAd(BdAdBean bdAdBean, int position, FrameLayout adItemContainer) {
        // Removes the ad slot at the given position and notifies the adapter. Unlike
        // BdAdViewListener, it uses the position it is given rather than looking up the bean, and
        // a stale index only has its exception printed.
        try {
            bdAdBean.setShow(false);
            datas.remove(position);
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void goArticleDetails(RecommendAdapter adapter, int position,  View... sharedElements) {
        // Expects at least one shared element, because every launch path reads sharedElements[0].
        HomeNorm norm = datas.get(position);
        if (norm instanceof ArticlesEntity) {
            ArticlesEntity preEntity = (ArticlesEntity) norm;
            if (preEntity.getArticleId() <= 0) {
                ToastUtils.showShortToastSafe("帖子不存在或者已经删除");
                return;
            }
            String  transitionName  = getString(R.string.home_details_transition_test);
            String playPosition = "";
            if (preEntity.getType() == 3) {
                // Opens audio articles at progress 0.
                BaseArticleActivity.startVoiceActivityByAnim((Activity) getContext(), sharedElements[0], "" + preEntity.getArticleId(), preEntity.getType(), 0, true,0L);
            } else if (preEntity.getType() == 2 && sharedElements[0] instanceof ListPreviewPlayer) {
                //转场期间不暂停视频
                pauseVideo = false;
                ListVideoManager.getInstance().setOnPauseToVideo(getActivity(),false);
                //获取共享元素视频的播放标记
                ListPreviewPlayer ylcyVideoPlayer = (ListPreviewPlayer) sharedElements[0];
                playPosition = ylcyVideoPlayer.getPlayTag();
                SwitchUtil.savePlayState(ylcyVideoPlayer);

                //需要做一次videoPlayer的动画转移
                ylcyVideoPlayer.getGSYVideoManager().setLastListener(ylcyVideoPlayer);
                // Transition names need API 21; only the video view is named, and a second shared
                // element has its name cleared so that it does not join the transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sharedElements[0].setTransitionName("SwitchVideo");
                    if (sharedElements.length > 1) {
                        sharedElements[1].setTransitionName("");
                    }
                }
                BaseArticleActivity.startVideoActivityByAnim((Activity) getContext(), sharedElements[0], "" + preEntity.getArticleId(), preEntity.getType(), 0, transitionName, playPosition);
                // After 2 s, the preview is closed if pauseVideo is still false, that is, if
                // onResume has not yet run and reset it.
                sharedElements[0].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pauseVideo){
                            closePreView();
                        }
                    }
                },2000);

            } else {
                playPosition = "";
                BaseArticleActivity.startDetailsActivityByAnim((Activity) getContext(), sharedElements[0], "" + preEntity.getArticleId(), preEntity.getType(), 0, transitionName, playPosition);
            }
        }
    }

    /**
     * show and progress are passed to the voice activity so it can continue from the floating
     * player's position.
     */
    public void goVoiceArticle(View view, int position, boolean show,long progress) {
        HomeNorm norm = datas.get(position);
        if (norm instanceof ArticlesEntity) {
            ArticlesEntity preEntity = (ArticlesEntity) norm;
            if (preEntity.getArticleId() <= 0) {
                ToastUtils.showShortToastSafe("帖子不存在或者已经删除");
                return;
            }
            BaseArticleActivity.startVoiceActivityByAnim((Activity) getContext(), view, "" + preEntity.getArticleId(), preEntity.getType(), 0, show, progress);

        }
    }

    @Override
    public void concernUser(final RecommendAdapter adapter, final int position, final ArticlesEntity data) {
        // Unfollowing asks for confirmation first; following does not. Both send the request,
        // toggle the flag at once and rebind with the "concern" payload, and concernUserResult
        // undoes the toggle if the request fails.
        if (data.getUser().isConcern()) {
            new BkAlertDialog(mContext).setHintText("确定取消关注?").setLeftString("确定取消").setRightString("我在想想")
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            //取关操作
                            mPresenter.concernUser(data.getUser().getId(), 2, position);
                            data.getUser().toggConcern();
                            adapter.notifyItemChanged(position, "concern");
                            alertDialog.dismiss();
                        }
                    }).show();
        } else {
            //关注操作
            mPresenter.concernUser(data.getUser().getId(), 1, position);
            data.getUser().toggConcern();
            adapter.notifyItemChanged(position, "concern");
        }
    }

    @Override
    public void goUser(RecommendAdapter adapter, int position, ArticlesEntity data) {
        // Opens the profile of the post's author.
        UserHomeActivity.start(getActivity(), data.getUser().getId());
    }

    public void scrollToTop() {
        layoutManager.scrollToTop();
    }

    public void smoothScrollToTop() {
        layoutManager.smoothScrollToTop();
    }

    public HomeFindModel findSampLattice(ArticlesEntity preEntity) {
        // Searches for the entity's shape ID first among visible items, then across the whole
        // list. Position is -1 when the visible range is unusable or nothing matches.
        HomeFindModel model    = new HomeFindModel();
        int           startPosition  = layoutManager.findFirstVisibleItemPosition();
        int           endPosition  = layoutManager.findLastVisibleItemPosition();
        // Gives up when nothing is visible or when the last visible index lies beyond datas.
        if (startPosition == -1 || endPosition == -1 || datas == null || datas.size() <= endPosition) {
            model.setPosition(-1);
            return model;
        }

        int     position = -1;
        for (int i       = startPosition; i <= endPosition; i++) {
            HomeNorm homeNorm = datas.get(i);
            if (homeNorm instanceof ArticlesEntity) {
                ArticlesEntity temp = (ArticlesEntity) homeNorm;
                if (temp.getShapeID().equals(preEntity.getShapeID())) {
                    //如果在当前页那么获取其Sample即可
                    position = i;
                    model.setInCurr(true);
                    break;
                }
            }
        }
        if (position == -1) {
            int TotalSize = datas.size();
            //在全部数据中查找
            for (int i = 0; i < TotalSize; i++) {
                HomeNorm homeNorm = datas.get(i);
                if (homeNorm instanceof ArticlesEntity) {
                    ArticlesEntity temp = (ArticlesEntity) homeNorm;
                    if (temp.getShapeID().equals(preEntity.getShapeID())) {
                        position = i;
                        model.setInCurr(false);
                        break;
                    }
                }
            }
        }
        model.setPosition(position);
        if (position != -1) {
            if (!model.isInCurr()) {  // 如果不在当前那么先做定位
                // A match outside the screen is scrolled into view first. findViewByPosition can
                // then return null because layout runs later, and in that case the model has a
                // position but no location or size.
                layoutManager.scrollToPosition(position);
            }
            //下面设置动画转场时候获取当前的position
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                int[] location = new int[2];
                // Screen location and size are used for the transition animation.
                view.getLocationOnScreen(location);
                model.setLocation(location);
                model.setHeight(view.getHeight());
                model.setWidth(view.getWidth());
            }
        }
        return model;
    }

    private boolean first     = true;//是否第一次
    private long  firstTime = 0L; //开始上传的时间
    private long  lastTime  = 0L; //lastTime
    /**
     * Last progress shown. When it is 100, updateProgress stores the next value without redrawing,
     * and the timing restarts once it is 0 again.
     */
    private int   lastProgress;

    /**
     * Chooses the slot that displays an upload in progress: the visible post with the same shape
     * ID, or otherwise the first visible post. The chosen post is cloned into orginEntity, marked
     * as the user's own and given the new cover, then rebound with the "upload" payload.
     */
    public ArticlesEntity findProgress(ArticlesEntity preEntity) {
        find = -1;
        ArticlesEntity findPreEntity = null;
        findEntity = null;
        int    startPosition  = layoutManager.findFirstVisibleItemPosition();
        int    endPosition  = layoutManager.findLastVisibleItemPosition();
        // Gives up when the layout reports no visible item or a visible index outside the range of
        // datas.
        if (startPosition == -1 || endPosition == -1 || datas == null || datas.size() <= endPosition) {
            return null;
        }

        int     position   = -1;
        boolean isInCurr   = false;
        int     findNullPosition = 0;
        // findNullPosition keeps the first visible article as a fallback in case no shape ID
        // matches.
        for (int i         = startPosition; i <= endPosition; i++) {
            HomeNorm homeNorm = datas.get(i);
            if (homeNorm instanceof ArticlesEntity) {
                ArticlesEntity temp = (ArticlesEntity) homeNorm;
                if (findPreEntity == null) {
                    //记录第一个可见的帖子
                    findNullPosition = i;
                    findPreEntity = temp;
                }
                if (temp.getShapeID().equals(preEntity.getShapeID())) {
                    //如果在当前页那么获取其Sample即可
                    position = i;
                    findPreEntity = temp;
                    isInCurr = true;
                    break;
                }
            }
        }
        // If no visible article exists, find stays -1 and findEntity stays null, so every later
        // progress call does nothing.
        if (position == -1) {
            if (findPreEntity != null) {
                //没有找到相同格子时使用第一个可见的帖子
                position = findNullPosition;
                //保存原始数据用于失败时恢复
                orginEntity = (ArticlesEntity) CloneUtil.copy(findPreEntity);
                findPreEntity.setMyself(true);  //设置为自己的帖子
                findPreEntity.setArticleCover(preEntity.getArticleCover());
            }
        } else {
            //保存原始数据用于失败时恢复
            orginEntity = (ArticlesEntity) CloneUtil.copy(findPreEntity);
            findPreEntity.setMyself(true);  //设置为自己的帖子
            findPreEntity.setArticleCover(preEntity.getArticleCover());
        }
        find = position;
        if (position != -1) {
            // The fallback slot leaves isInCurr false, so scrollToPosition runs for it as well.
            if (!isInCurr) {
                // 如果不在当前那么先做定位
                layoutManager.scrollToPosition(position);
            }
            // Sets the same object back at its own index, then notifies with the "upload" payload.
            datas.set(position, findPreEntity);
            //局部刷新,顺便打开Item的更新
            adapter.notifyItemChanged(position, "upload");
        }
        findEntity = findPreEntity;
        return findPreEntity;
    }

    /**
     * Limits how fast the bar may advance. Example: last value 10, reported 50 after 300 ms gives
     * a rate of 40 / 300 = 0.133 per ms, which is above 0.033, so the value becomes 10 + max(1, 9)
     * = 19.
     */
    public void updateProgress(int progress) {
        if (findEntity != null && find != -1) {  //这里把last为0的情况考虑进去
            if (lastProgress != 100) {
                // The first call, or any call after lastProgress was 0, resets the timers. Elapsed
                // time is then 0 and is treated as 1 in the division, so reporting 5 clamps to 0 +
                // max(1, 0) = 1.
                if (first || lastProgress == 0) {
                    //第一次进入
                    first = false;
                    firstTime = System.currentTimeMillis();
                    lastTime = System.currentTimeMillis();
                }
                long now     = System.currentTimeMillis();
                long value   = now - lastTime;
                Debuger.printfError("进度", "未调整==" + progress);
                float  diff  = (float) (progress - lastProgress) / (value == 0 ? 1 : value);
                Debuger.printfError("进度", "diff==" + diff);
                if (diff > 0.033) {
                    //进度增长过快时按每毫秒0.033限制
                    progress = lastProgress + Math.max(1, (int) ((now - lastTime) * 0.033));
                    Debuger.printfError("进度", "调整==" + progress);
                }
                lastTime = System.currentTimeMillis();
                if (findEntity != null) {
                    findEntity.setProgress(progress);
                    Debuger.printfError("进度", "是否相等==" + (findEntity.equals(datas.get(find))) +" ==="+findEntity.getProgress());
                }
                Debuger.printfError("进度", "最后==" + progress);
                lastProgress = progress;
                // The "progress" payload redraws only the bar of the placeholder item.
                adapter.notifyItemChanged(find, "progress");
                return;
            }
        }
        Debuger.printfError("进度", "lastProgress  100==" + progress);
        // Reached when no placeholder exists or the last value was 100; the value is stored but
        // nothing is redrawn.
        lastProgress = progress;
    }
    /**
     * Message code 100 carries the upload's success flag in obj. The loop ends as soon as the
     * placeholder is cleared.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(findEntity == null || find == -1)
                return false;

            if (msg.what == 100) {
                boolean success = (boolean) msg.obj;
                // Advances by 2 per tick, capped at 100. updateProgress may still clamp a 60 ms
                // step to 1, since (int)(60 * 0.033) is 1.
                if (lastProgress < 100) {
                    //每次刷新2%
                    updateProgressByHander(Math.min(lastProgress + 2, 100), success);
                } else {
                    // At 100, completion is handed to dealUploadTime, which may post again if the
                    // minimum display time has not passed.
                    dealUploadTime(success);
                }
            }
            return false;
        }
    });
    public void updateProgressByHander(int progress, boolean success) {
        // Each tick schedules the next one 60 ms later, so the chain continues until the handler
        // finds no placeholder.
        updateProgress(progress);
        Message msg = new Message();
        msg.obj = success;
        msg.what = 100;
        handler.sendMessageDelayed(msg, 60);

    }

    public void updateProgressSuccess(ArticlesEntity preEntity) {
        //替换对应position的实体类
        if (findEntity != null && find != -1) {
            // The server's article takes over the slot, but keeps the placeholder's caseId so the
            // item stays in the same cell.
            preEntity.setCaseId(datas.get(find).getCaseId());
            datas.set(find, preEntity);
            findEntity = preEntity;
            // No notification is sent here; dealUploadTime sends "upload_finish" immediately or
            // after the remaining animation.
            dealUploadTime(true);
        }
    }

    public void closeMusicPlayer() {
        // Hides the floating player only when it is currently visible.
        if (homeMusicLayout != null && homeMusicLayout.getVisibility() == View.VISIBLE) {
            homeMusicLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void autoRefresh() {
        // Does nothing before the view is bound.
        if (refreshView != null) {
            layoutManager.scrollToTop();
            refreshView.autoRefresh();
        }
    }

    @Override
    public void pauseMusicPlayer() {
        // Stops playback but leaves the player visible.
        if (homeMusicLayout != null && homeMusicLayout.getVisibility() == View.VISIBLE) {
            homeMusicPlayer.stopPlayer();
        }
    }


    public void updateProgressFail() {
        // Puts back the clone made by findProgress, if one exists, and rebinds the item without a
        // payload so every part of it is redrawn.
        if (findEntity != null && find != -1) {
            //把上一次的文章给她退回来
            if (orginEntity != null) {
                datas.set(find, orginEntity);
            }
            adapter.notifyItemChanged(find);
            findEntity = null;
            orginEntity = null;
            find = -1;
        }
    }


    /**
     * Keeps the upload state visible for at least 1500 ms after progress began. Sooner than that,
     * a message 300 ms later either keeps the bar moving or returns here; after that, completion
     * is shown and the upload state is cleared.
     */
    private void dealUploadTime(boolean success) {
        if (findEntity == null || find == -1)
            return;

        //这里过滤一下
        long nowTime = System.currentTimeMillis();
        long dealTime = nowTime - firstTime;
        if (dealTime < 1500) {
            //需要重新通知
            Message msg = new Message();
            msg.obj = success;
            msg.what = 100;
            handler.sendMessageDelayed(msg, 300);
        } else {
            //刷新状态
            if(success)
                ToastUtils.showShortToastSafe("发布成功");
            // Setting 100 makes any late progress events only store their value rather than redraw
            // the finished item.
            lastProgress = 100;
            adapter.notifyItemChanged(find, "upload_finish");
            findEntity = null;
            orginEntity = null;
            find = -1;
            Debuger.printfError("进度", "最后==完成 刷新");
        }
    }

    public void onAnimationEnd(ArticlesEntity entity, int position) {
        // The replacement entity takes the slot's caseId before being stored, then the whole list
        // is rebound.
        int caseId = datas.get(position).getCaseId();
        entity.setCaseId(caseId);
        datas.set(position, entity);
        adapter.notifyDataSetChanged();
    }

    public TopicTypeBean getTopicTypeBean() {
        return topicTypeBean;
    }

    public void setTopicTypeBean(@Nullable TopicTypeBean topicTypeBean) {
        // A null bean is ignored. Otherwise the list scrolls to the top and auto-refreshes, so
        // onRefreshBegin requests the new id; this requires the view to have been created.
        if (topicTypeBean != null) {
            this.topicTypeBean = topicTypeBean;
            layoutManager.scrollToTop();
            refreshView.autoRefresh();
        }
    }

    private int getTopicTypeId() {
        // 0 is used when no bean has been set.
        if (topicTypeBean != null)
            return topicTypeBean.getId();
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables pausing list video in onPause. If this resume follows a video transition, the
        // preview is closed and the flag reset.
        ListVideoManager.getInstance().onVideoResumeByContext(getActivity());

        ListVideoManager.getInstance().setOnPauseToVideo(getActivity(),true);
        if (!pauseVideo) {
            //返回了之后看是否需要移出界面
            closePreView();
            pauseVideo = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels in-flight requests tagged with the presenter. List video is paused only when no
        // video transition is running.
        OkHttpUtil.getDefault().cancelRequest(mPresenter);
        if(pauseVideo)
            ListVideoManager.getInstance().onVideoPauseByContext(getActivity());
    }
    //关闭预览视图
    public void closePreView() {
        // Does nothing when no preview exists. Otherwise stops audio, releases the video player,
        // rebinds everything and clears the layout manager's preview; lastPreEntity itself keeps
        // its reference.
        if(lastPreEntity == null)
            return;
        lastPreEntity.setPreview(false);
        ListAudioManager.getInstance().onVoiceStopAll();
        VideoManager.instance().releaseMediaPlayer();
        adapter.notifyDataSetChanged();
        layoutManager.updateHasPreView(-1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePreEvent event) {
        // Only the "close" flag has an effect.
        if (event != null && "close".equals(event.flag))
            closePreView();
    }

    /**
     * 上传的结果
     *
     * @param event event
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void postResult(PostServiceEvent event) {
        // Event dispatch: state 0 starts a placeholder, state 1 reports progress, otherwise
        // errorCode 0 means success and anything else is a failure.
        if (event == null) {
            return;
        }
        if (event.state == 0) {
            // The placeholder entity takes its shape ID and cover image from the DesignHelper in
            // use, so findProgress can match the slot and show the local cover. A missing cover
            // path leaves the cover list empty.
            ArticlesEntity preEntity      = new ArticlesEntity();
            DesignHelper          designHelper = DesignHelper.getInstance();
            preEntity.setShapeID(designHelper.getCurrLatticeId());
            List<ArticleCoverBean> userCover = new ArrayList<>();
            if (!TextUtils.isEmpty(designHelper.getCoverPath())) {
                ArticleCoverBean coverBean = new ArticleCoverBean();
                coverBean.setFullUrl(designHelper.getCoverPath());
                coverBean.setUrl(designHelper.getCoverPath());
                userCover.add(coverBean);
            }
            preEntity.setArticleCover(userCover);
            preEntity.setMyself(true);  //设置为自己的帖子
            preEntity.setProgress(0);
            findProgress(preEntity);
        } else if (event.state == 1) {
            //更新上传进度
            updateProgress(event.progress);
        } else if (event.errorCode == 0) {
            //上传成功
            if (event.type == 2) {
                // Analytics event chosen by type: 2 is video, 3 is audio, anything else is an
                // image post.
                MobclickAgent.onEvent(mContext, "CreateArticle_Video_Ok");
            } else if (event.type == 3) {
                MobclickAgent.onEvent(mContext, "CreateArticle_Audio_Ok");
            } else {
                MobclickAgent.onEvent(mContext, "CreateArticle_Pic_Ok");
            }
            // Pushes the bar toward 100 before the server article replaces the placeholder; the
            // rate limit may hold it lower, and the handler loop covers the rest.
            updateProgress(100);
            // For video articles, the local file path is stored against the new article id.
            if(event.articleBean != null && event.articleBean.getType() == 2){
                //把视频缓存放入数据库
                VideoCatchDb.getInstance(mContext).insertData("" +event.articleBean.getArticleId(),2,event.videoFilePath);
            }
            updateProgressSuccess(event.articleBean);
            // Clears the design state after it has been used for the placeholder and the cache
            // entry.
            DesignHelper.clearHelper();
        } else {
            // The failure message joins state, error code and server message. It is shown as a
            // long toast and logged, and then the slot's original post is restored.
            StringBuilder sb     = new StringBuilder();
            sb.append("上传状态:").append(event.state)
              .append("错误码:").append(event.errorCode)
              .append("\n")
              .append(event.message);
            ToastUtils.showLongToastSafe(sb.toString());
            Log.e("上传结果", sb.toString());
            updateProgressFail();
        }

    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        // Replaces the listener taken from the host in onAttach, including with null.
        this.adListener = adListener;
    }
}
