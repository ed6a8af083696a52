/*
 * Shows the end-of-playback page and rebuilds its children in one of three layouts each time the
 * four-argument setVisibility runs: a small pager, a full-screen vertical list or a full-screen
 * horizontal list. Recommended articles come from the preData cache when it is large enough.
 * preRequestData fills that cache in the background and retries every 3 seconds through the
 * handler; otherwise requestData fetches them directly. In the full-screen layouts, the follow,
 * collect and like controls change originalArticle's flags and counters first, post an EventBus
 * event, and keep or revert the change once the server replies. originalArticle must be set before
 * the page is built, because the author row, the articleId parameter and the prefetch all read it.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListEntity;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.play.dmk.endpage.adapter.LandFullAdapter;
import com.prirotia.breakpattern.ui.play.dmk.endpage.adapter.VerticalFullAdapter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.ViewPagerHelper;
import com.prirotia.magicindicator.buildins.circlenavigator.CircleNavigator2;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * 这个页面只负责数据展示和逻辑
 * 包括 大屏竖屏，大屏横屏，小屏
 */
public class EndPageView extends FrameLayout implements CancelAdapt {

    /**
     * These author-row and action fields are assigned only by the two full-screen layouts. After a
     * small layout they still hold whatever an earlier full layout left, or null.
     */
    private AttentionView attentionView;//关注按钮
    private BkHeadView iv_user_head;
    private TextView tv_user_name;

    /**
     * The indicator and the pager exist only in the small layout. The RecyclerView exists only in
     * the full layouts.
     */
    private MagicIndicator mMagicIndicator;
    private TextView tv_share;//分享
    private LottieTextView lot_like;//点赞
    private LottieTextView lot_collect;//收藏
    private ImageView ivShare;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;

    private Listener listener;
    private ShowListener showListener;
    private ImageView ivClose;
    private TextView tvRestart;
    /**
     * type is set to one of the four constants below before a layout is inflated. updateViewByData
     * reads it to choose the adapter and layout manager.
     */
    private int type;
    /**
     * SMALL_* means fullState 0. The _L or _V suffix comes from whether width is strictly greater
     * than height.
     */
    private final int SMALL_L = 0;
    private final int SMALL_V = 1;
    private final int FULL_L = 2;
    private final int FULL_V = 3;
    /**
     * The article that was just played. When it is null, the author row is skipped, prefetch does
     * nothing and requestData sends articleId "0".
     */
    private ArticleBean originalArticle;

    /**
     * Cache of prefetched recommendations, filled with the server's list for num 6. Hiding the
     * page clears it, and after copyView it may be the same Vector object another EndPageView
     * uses.
     */
    private Vector<ArticleBean> preData = new Vector<>();
    /**
     * Message what == -1 is the delayed retry signal for preRequestData. setVisibility and
     * onDetachedFromWindow drop every pending message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == -1) {
                preRequestData();
            }
            return false;
        }
    });

    public EndPageView(@NonNull Context context) {
        super(context);
    }

    public EndPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // Pending retries are dropped first, so a hide followed by a new prefetch never leaves an
        // older retry queued beside it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        switch (visibility) {
            case View.VISIBLE:
                if (showListener != null) {
                    showListener.onShowEndPage(this);
                }
                break;
            // GONE falls through to INVISIBLE, so both values hide the page the same way.
            case View.GONE:

            case View.INVISIBLE:
                // onShowEndPage and onHideEndPage run before super.setVisibility, so listeners
                // still see the previous visibility.
                if (showListener != null) {
                    showListener.onHideEndPage(this);
                }
                // Hiding discards the cache and cancels in-flight requests, then starts a fresh
                // prefetch so the next showing can be served from preData.
                if (preData != null) {
                    preData.clear();
                }
                OkHttpUtil.getDefault().cancelRequest(this);
                preRequestData();
                break;
        }
        super.setVisibility(visibility);

        Log.e("setVisibility", "33333 " + getWidth() + "  " + getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing messages and cancelling requests here keeps retries and reply callbacks from
        // running against a detached view.
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        OkHttpUtil.getDefault().cancelRequest(this);
    }

    /**
     * Sets visibility, then rebuilds the content for the given size. For example, fullState 1 at
     * 1920x1080 gives FULL_L, and 1080x1920 gives FULL_V. Equal sides take the vertical branch
     * because the comparison is strict. fullState 0 gives SMALL_L or SMALL_V, and both use the
     * same pager layout.
     */
    public void setVisibility(int visibility, int mWidth, int mHeight, int fullState) {
        setVisibility(visibility);
        Log.e("setVisibility", "aaaaa " + mWidth + "  " + mHeight);

        // Each update method inflates into this view, so the old children must go first or layouts
        // would stack. This runs even when the call hides the page.
        removeAllViews();
        // 0 表示小屏
        if (fullState == 0) {
            if (mWidth > mHeight) {
                type = SMALL_L;
            } else {
                type = SMALL_V;
            }
            updateBySmall();
        } else {
            if (mWidth > mHeight) {
                type = FULL_L;
                updateByLandFull();
            } else {
                type = FULL_V;
                updateByVerticalFull();
            }
        }
    }

    /**
     * Landscape full screen, showing the author row, action buttons and a horizontal list of six
     * recommendations. Unlike the vertical layout, it does not move the close button below the
     * status bar.
     */
    private void updateByLandFull() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_full_land, this);
        ivClose = findViewById(R.id.iv_close);
        tvRestart = findViewById(R.id.tv_restart);
        iv_user_head = findViewById(R.id.iv_user_head);

        tv_user_name = findViewById(R.id.tv_user_name);
        attentionView = findViewById(R.id.attention_view);

        lot_like = findViewById(R.id.lot_like);
        tv_share = findViewById(R.id.tv_share);
        lot_collect = findViewById(R.id.lot_collect);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        lot_collect.setAnimationType(11);
        lot_like.setAnimationType(1);

        // Without a listener, the close button falls back to hiding this view, which also clears
        // and refetches the cache.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(EndPageView.this);
                } else {
                    setVisibility(GONE);
                }
            }
        });

        // Replay has no fallback: without a listener the tap does nothing.
        tvRestart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplay(EndPageView.this);
                }
            }
        });

        // Fills and wires the author row before the recommendations arrive. requestData(6) may
        // answer at once from the cache.
        updateUserView();
        requestData(6);
    }

    /**
     * Portrait full screen, using the same view ids and listeners as the landscape layout, with a
     * vertical list of six recommendations.
     */
    private void updateByVerticalFull() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_full_vertical, this);
        ivClose = findViewById(R.id.iv_close);
        tvRestart = findViewById(R.id.tv_restart);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_user_name = findViewById(R.id.tv_user_name);
        attentionView = findViewById(R.id.attention_view);
        lot_like = findViewById(R.id.lot_like);
        tv_share = findViewById(R.id.tv_share);
        lot_collect = findViewById(R.id.lot_collect);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        lot_collect.setAnimationType(11);
        lot_like.setAnimationType(1);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(EndPageView.this);
                } else {
                    setVisibility(GONE);
                }
            }
        });

        // post defers the change until the view is attached, so getLayoutParams is available. The
        // close button is then pushed down by the status bar height. The cast assumes the parent
        // supplies margin layout params.
        ivClose.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivClose.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = ConvertUtils.getStatusBarHeight(getContext());
                    ivClose.setLayoutParams(layoutParams);
                }
            }
        });

        tvRestart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplay(EndPageView.this);
                }
            }
        });

        updateUserView();

        requestData(6);
    }

    /**
     * Small layout: a pager of three recommendations with a dot indicator, a close button, a share
     * icon and replay. It has no author row, so follow, like and collect are not wired here.
     */
    private void updateBySmall() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_small_level, this);
        ivClose = findViewById(R.id.iv_close);
        tvRestart = findViewById(R.id.tv_restart);
        mViewPager = findViewById(R.id.mViewPager);
        ivShare = findViewById(R.id.iv_top_right);
        mMagicIndicator = findViewById(R.id.mMagicIndicator);
        ivClose.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivClose.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = ConvertUtils.getStatusBarHeight(getContext());
                    ivClose.setLayoutParams(layoutParams);
                }
            }
        });

        // Same status-bar offset as the close button, applied to the share icon.
        ivShare.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivShare.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = ConvertUtils.getStatusBarHeight(getContext());
                    ivShare.setLayoutParams(layoutParams);
                }
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(EndPageView.this);
                } else {
                    setVisibility(GONE);
                }

            }
        });
        // Sharing only works when the hosting context is a DetailsActivity; in any other context
        // the tap is ignored.
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getContext() instanceof DetailsActivity){
                    ((DetailsActivity) getContext()).shareArticle();
                }

            }
        });
        tvRestart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onReplay(EndPageView.this);
                }
            }
        });
        // The small pager shows three recommendations, half of what the full layouts request.
        requestData(3);
    }

    /**
     * Serves from the cache when it holds at least num items. For example, with six cached, small
     * takes items 0..2 and full takes all six. With four cached, the full layouts go to the
     * network for six.
     */
    private void requestData(final int num) {
        if (preData != null && preData.size() >= num) {
            updateViewByData(preData.subList(0, num));
            return;
        }
        final HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ARTICLE_LIKE_VIDEO)// 推荐视频
                .addParam("num", "" + num)// 请求条数
                .addParam("articleId", originalArticle == null ? "0" : "" + originalArticle.getId())
                .build();

        // The request is started through getDefault(this), the same view that cancelRequest(this)
        // is later given. A failed request or an unsuccessful reply only shows a toast; this path
        // has no retry, unlike the prefetch.
        OkHttpUtil.getDefault(this).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ArticleListEntity retDetail = info.getRetDetail(ArticleListEntity.class);
                if (retDetail != null && retDetail.isSuccess() && retDetail.getData() != null) {
                    updateViewByData(retDetail.getData());
                } else {
                    ToastUtils.showShortToastSafe("获取推荐内容失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showShortToastSafe("获取推荐内容失败");
            }
        });
    }


    /**
     * Always asks for six items, the largest count any layout uses, so either layout can be served
     * from the cache. A null article returns without scheduling a retry, which stops the retry
     * loop.
     */
    public void preRequestData() {
        if (originalArticle == null) {
            return;
        }
        final HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ARTICLE_LIKE_VIDEO)// 推荐视频
                .addParam("num", "6")// 请求条数
                .addParam("articleId", originalArticle == null ? "0" : "" + originalArticle.getId())
                .build();

        OkHttpUtil.getDefault(this).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ArticleListEntity retDetail = info.getRetDetail(ArticleListEntity.class);
                if (retDetail != null && retDetail.isSuccess() && retDetail.getData() != null) {
                    // A successful reply replaces the cache contents as a whole rather than
                    // appending.
                    preData.clear();
                    preData.addAll(retDetail.getData());
                } else {
                    // A bad reply, like a failure, schedules message -1 after 3000 ms, which calls
                    // this method again. The loop continues until a reply succeeds or the
                    // handler's messages are removed.
                    handler.sendEmptyMessageDelayed(-1, 3000);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                handler.sendEmptyMessageDelayed(-1, 3000);
            }
        });
    }

    /**
     * Builds a fresh adapter on every call and binds it to the widget for the current type. The
     * list items report isFullPage true with data.get(position), the bean at the tapped row.
     */
    private synchronized void updateViewByData(final List<ArticleBean> data) {
        switch (type) {
            // SMALL_L falls through to SMALL_V, so both orientations of the small page use the
            // pager.
            case SMALL_L:

            case SMALL_V:
                SmallAdapter adapter = new SmallAdapter(data);
                mViewPager.setAdapter(adapter);
                // One indicator dot per page, so the dot count always equals data.size().
                updateMagicIndicator(data.size());
                break;

            case FULL_V:
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                VerticalFullAdapter verticalFullAdapter = new VerticalFullAdapter(data);
                verticalFullAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onItemClick(EndPageView.this, true, data.get(position));
                        }
                    }
                });
                mRecyclerView.setAdapter(verticalFullAdapter);
                break;
            case FULL_L:
                // FULL_L differs from FULL_V only in scrolling horizontally and in its item
                // adapter.
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(manager);
                LandFullAdapter landFullAdapter = new LandFullAdapter(data);
                landFullAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onItemClick(EndPageView.this, true, data.get(position));
                        }
                    }
                });
                mRecyclerView.setAdapter(landFullAdapter);
                break;
        }
    }

    /**
     * Fills the author row from originalArticle.getUser() and binds the follow, collect, like and
     * share handlers. When the article is null, the row keeps its inflated defaults and no handler
     * is bound.
     */
    private void updateUserView() {
        if (originalArticle == null) {
            return;
        }
        iv_user_head.setHeadUrl(originalArticle.getUser().getAvatar());
        iv_user_head.setDecorationUrl(originalArticle.getUser().getAvatarDecoration());
        iv_user_head.setTitle(originalArticle.getUser().getTitle());
        iv_user_head.setBorderColor(originalArticle.getUser().getGender().getSexColor());
        tv_user_name.setText(originalArticle.getUser().getNickName());

        // updateAttentionView also posts a follow event, so merely building the row broadcasts the
        // current follow state.
        updateAttentionView();
        // setIsOk sets the initial state; the toggle paths below use updateIsOk instead.
        lot_collect.setIsOk(originalArticle.isConcern(), "收藏");
        lot_like.setIsOk(originalArticle.isLike(), "点赞");

        attentionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionUser();
            }
        });
        lot_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectArticle();
            }
        });
        lot_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                likeArticle();
            }
        });
        tv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity for the share window. After a successful share,
                // the share count rises by one and an article share event is posted.
                new ShareExpandWindow2((Activity) getContext(), originalArticle, ExpandModel.getNoDeleteModes())
                        .setListener(new SimpleShareExpandListener() {
                            @Override
                            public void onShareSuccess(Object result) {
                                originalArticle.setShareNum(originalArticle.getShareNum() + 1);
                                EventBus.getDefault().post(ConcernEvent.getShareArticleEvent(originalArticle));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * A followed author plays the attention animation; otherwise the animation is reset to
     * progress 0. The posted event carries 1 when the user is followed and 2 otherwise.
     */
    private void updateAttentionView() {
        if (originalArticle.getUser().isConcern()) {
            attentionView.playAnimation();
        } else {
            attentionView.setProgress(0);
        }

        // 发送更新

        EventBus.getDefault().post(ConcernEvent.getUserEvent(
                originalArticle.getUser().isConcern() ? 1 : 2, originalArticle.getUser()));
    }

    /**
     * Refreshes the collect button and posts a collect event with 1 for collected and 2 for not
     * collected. Called after every optimistic change and every revert.
     */
    private void updateCollectView() {
        lot_collect.updateIsOk(originalArticle.isConcern(), "收藏");
        EventBus.getDefault().post(ConcernEvent.getConcernArticleEvent(
                originalArticle.isConcern() ? 1 : 2,
                originalArticle));
    }

    /**
     * Same pattern for the like button: 1 means liked and 2 means not liked.
     */
    private void updateLikeView() {
        lot_like.updateIsOk(originalArticle.isLike(), "点赞");
        EventBus.getDefault().post(ConcernEvent.getLikeArticleEvent(
                originalArticle.isLike() ? 1 : 2,
                originalArticle));
    }

    /**
     * Rebuilds the dot navigator each time data arrives and binds it to mViewPager, so the dots
     * track page swipes.
     */
    private void updateMagicIndicator(int count) {
        CircleNavigator2 navigator = new CircleNavigator2(getContext());
        navigator.setCircleCount(count);
        navigator.setRadius(ConvertUtils.dip2px(2.5f));
        navigator.setSelectedCircleColor(getResources().getColor(R.color.blue));
        navigator.setNormalCircleColor(getResources().getColor(R.color.text_black_3));
        navigator.setCircleSpacing(ConvertUtils.dip2px(15.0f));
        navigator.setFollowTouch(true);
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Follows or unfollows the author. The button is disabled until the reply arrives so a second
     * tap cannot overlap. The flag flips before the request and is set back on any non-success.
     * Follow uses POST and unfollow uses PUT.
     */
    private void attentionUser() {
        attentionView.setEnabled(false);
        if (!originalArticle.getUser().isConcern()) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)// 关注用户
                    .addParam("id", "" + originalArticle.getUser().getId())// 该用户ID
                    .build();
            originalArticle.getUser().setConcern(true);
            updateAttentionView();
            OkHttpUtil.getDefault(this).doPostAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // The callback returns early when the view field is null, so it never touches
                    // a button that was not found in the current layout.
                    if (attentionView == null) {
                        return;
                    }
                    attentionView.setEnabled(true);
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        if (retDetail.isSuccess()) {
                            originalArticle.getUser().setConcern(true);
                            updateAttentionView();
                        } else {
                            originalArticle.getUser().setConcern(false);
                            updateAttentionView();
                            ToastUtils.showShortToastSafe(retDetail.getMsg());
                        }
                    } else {
                        originalArticle.getUser().setConcern(false);
                        updateAttentionView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (attentionView == null) {
                        return;
                    }
                    attentionView.setEnabled(true);
                    originalArticle.getUser().setConcern(false);
                    updateAttentionView();
                    ToastUtils.showShortToastSafe(info.getErrorMsg());
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)// 取消关注用户
                    .addParam("id", "" + originalArticle.getUser().getId())// 该用户ID
                    .build();
            originalArticle.getUser().setConcern(false);
            updateAttentionView();
            OkHttpUtil.getDefault(this).doPutAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (attentionView == null) {
                        return;
                    }
                    attentionView.setEnabled(true);
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        if (retDetail.isSuccess()) {
                            originalArticle.getUser().setConcern(false);
                            updateAttentionView();
                        } else {
                            originalArticle.getUser().setConcern(true);
                            updateAttentionView();
                            ToastUtils.showShortToastSafe(retDetail.getMsg());
                        }
                    } else {
                        originalArticle.getUser().setConcern(true);
                        updateAttentionView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (attentionView == null) {
                        return;
                    }
                    attentionView.setEnabled(true);
                    originalArticle.getUser().setConcern(true);
                    updateAttentionView();
                    ToastUtils.showShortToastSafe(info.getErrorMsg());
                }
            });
        }
    }

    /**
     * Collecting requires a logged-in user, and the method returns silently otherwise. It is
     * optimistic: with concernNum 10, collecting shows 11 at once and returns to 10 if the request
     * fails. Unlike follow, the button stays enabled while the request runs.
     */
    private void collectArticle() {
        if (!UserUtils.isLogin(getContext())) {
            return;
        }
        if (!originalArticle.isConcern()) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_ARTICLE)// 收藏文章
                    .addParam("id", "" + originalArticle.getId())// 该文章ID
                    .build();
            originalArticle.setConcern(true);
            originalArticle.setConcernNum(originalArticle.getConcernNum() + 1);
            updateCollectView();
            OkHttpUtil.getDefault(this).doPostAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (lot_collect == null) {
                        return;
                    }
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        // A successful reply keeps the optimistic state unchanged.
                        if (retDetail.isSuccess()) {
                        } else {
                            originalArticle.setConcern(false);
                            originalArticle.setConcernNum(originalArticle.getConcernNum() - 1);
                            updateCollectView();
                            ToastUtils.showShortToastSafe(retDetail.getMsg());
                        }
                    } else {
                        originalArticle.setConcern(false);
                        originalArticle.setConcernNum(originalArticle.getConcernNum() - 1);
                        updateCollectView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (lot_collect == null) {
                        return;
                    }
                    originalArticle.setConcern(false);
                    originalArticle.setConcernNum(originalArticle.getConcernNum() - 1);
                    updateCollectView();
                    ToastUtils.showShortToastSafe(info.getErrorMsg());
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_ARTICLE)// 取消收藏文章
                    .addParam("id", "" + originalArticle.getId())// 该文章ID
                    .build();
            originalArticle.setConcern(false);
            originalArticle.setConcernNum(originalArticle.getConcernNum() - 1);
            updateCollectView();
            OkHttpUtil.getDefault(this).doPutAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (lot_collect == null) {
                        return;
                    }
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        if (retDetail.isSuccess()) {
                        } else {
                            originalArticle.setConcern(true);
                            originalArticle.setConcernNum(originalArticle.getConcernNum() + 1);
                            updateCollectView();
                        }
                    } else {
                        originalArticle.setConcern(true);
                        originalArticle.setConcernNum(originalArticle.getConcernNum() + 1);
                        updateCollectView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (lot_collect == null) {
                        return;
                    }
                    originalArticle.setConcern(true);
                    originalArticle.setConcernNum(originalArticle.getConcernNum() + 1);
                    updateCollectView();
                }
            });
        }
    }

    /**
     * Like toggle, with the same login gate and optimistic pattern as collect. For example,
     * likeNum 5 becomes 4 on unlike and returns to 5 if the PUT fails. No failure path shows a
     * toast.
     */
    private void likeArticle() {
        if (!UserUtils.isLogin(getContext())) {
            return;
        }
        if (!originalArticle.isLike()) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)// 喜欢文章
                    .addParam("id", "" + originalArticle.getId())// 该文章ID
                    .build();
            originalArticle.setLike(true);
            originalArticle.setLikeNum(originalArticle.getLikeNum() + 1);
            updateLikeView();
            OkHttpUtil.getDefault(this).doPostAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (lot_like == null) {
                        return;
                    }
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        if (retDetail.isSuccess()) {
                        } else {
                            originalArticle.setLike(false);
                            originalArticle.setLikeNum(originalArticle.getLikeNum() - 1);
                            updateLikeView();
                        }
                    } else {
                        originalArticle.setLike(false);
                        originalArticle.setLikeNum(originalArticle.getLikeNum() - 1);
                        updateLikeView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (lot_like == null) {
                        return;
                    }
                    originalArticle.setLike(false);
                    originalArticle.setLikeNum(originalArticle.getLikeNum() - 1);
                    updateLikeView();
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)// 取消喜欢文章
                    .addParam("id", "" + originalArticle.getId())// 该文章ID
                    .build();
            originalArticle.setLike(false);
            originalArticle.setLikeNum(originalArticle.getLikeNum() - 1);
            updateLikeView();
            OkHttpUtil.getDefault(this).doPutAsync(info, new OkHttpCallback() {

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (lot_like == null) {
                        return;
                    }
                    BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
                    if (retDetail != null) {
                        if (retDetail.isSuccess()) {
                        } else {
                            originalArticle.setLike(true);
                            originalArticle.setLikeNum(originalArticle.getLikeNum() + 1);
                            updateLikeView();
                        }
                    } else {
                        originalArticle.setLike(true);
                        originalArticle.setLikeNum(originalArticle.getLikeNum() + 1);
                        updateLikeView();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (lot_like == null) {
                        return;
                    }
                    originalArticle.setLike(true);
                    originalArticle.setLikeNum(originalArticle.getLikeNum() + 1);
                    updateLikeView();
                }
            });
        }
    }

    /**
     * Pager adapter whose page views are cached on each ArticleBean through setView. A page
     * destroyed and later recreated reuses the same view and its click listener.
     */
    class SmallAdapter extends PagerAdapter {

        private List<ArticleBean> data;

        public SmallAdapter(List<ArticleBean> data) {
            this.data = data;
        }

        @Override
        public synchronized int getCount() {
            // Returns 0 instead of throwing when data.size() fails, for example on a null list.
            try {
                return data.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ArticleBean bean = data.get(position);
            if (bean.getView() != null) {
                // A View can have only one parent, so a cached view is detached from its old
                // container before it is added again.
                if (bean.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) bean.getView().getParent()).removeView(bean.getView());
                }
                container.addView(bean.getView());
            } else {
                // New pages are ItemView1 views. Their taps report isFullPage false to the
                // listener.
                View view = new ItemView1(getContext(), bean);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(EndPageView.this, false, bean);
                        }
                    }
                });
                bean.setView(view);
                container.addView(bean.getView());
            }
            return bean.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the view stays cached on the bean for reuse.
            ArticleBean bean = data.get(position);
            if (bean.getView() != null) {
                container.removeView(bean.getView());
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough here.
            return view == object;
        }
    }

    /**
     * Callbacks to the host: close, tap on a recommended article (isFullPage tells the list from
     * the pager) and replay.
     */
    public interface Listener {
        void onBackClick(EndPageView view);

        void onItemClick(EndPageView view, boolean isFullPage, ArticleBean bean);
        //点击重新播放
        void onReplay(EndPageView view);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ArticleBean getOriginalArticle() {
        return originalArticle;
    }

    public void setOriginalArticle(ArticleBean originalArticle) {
        this.originalArticle = originalArticle;
    }

    public ShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Adopts another EndPageView's cache when it is non-empty. The Vector reference is assigned,
     * so both views then share one list. An empty cache starts this view's own prefetch instead,
     * and a null argument does nothing.
     */
    public void copyView(EndPageView view) {
        if(view != null){
            if(view.preData != null && view.preData.size() != 0){
                preData = view.preData;
            }
            else{
                preRequestData();
            }
        }
    }
}
