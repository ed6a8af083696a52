/*
 * Shows one topic: a collapsing header with the cover, name, description, article and follower
 * counts and a follow toggle, above a paged list of the topic's articles. The screen is opened
 * through the start helpers or a VIEW intent URI. initVariables reads the topic id or name,
 * initView shows a loading state and asks the presenter for the topic, and showTopicDetail then
 * requests the first article page, which arrives in showArticles; later pages come from the
 * adapter's load-more callback. Follow, unfollow and article likes change local state at once, and
 * the presenter's result callbacks and EventBus ConcernEvents keep the counts in step with other
 * screens. The post button opens a type picker that leads, through permissions and media
 * selection, to the post editor.
 */
package com.prirotia.breakpattern.ui.topic.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.topic.TopicArticleEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.simple.AppBarStateChangeListener;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.topic.presenter.TopicDetailContract;
import com.prirotia.breakpattern.ui.topic.presenter.TopicDetailPresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.PostTypeDialog;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailsActivity2 extends BkPermissionBaseActivity<TopicDetailContract.Presenter> implements TopicDetailContract.View, ArticleListAdapter.Listener, View.OnClickListener {
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.iv_post_btn)
    ImageView ivPostBtn;
    @BindView(R.id.tv_post_btn)
    TextView tvPostBtn;
    @BindView(R.id.l_post_btn)
    LinearLayout lPostBtn;
    @BindView(R.id.rl_tool_bar)
    RelativeLayout rlToolBar;



    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_topic_cover)
    ImageView ivTopicCover;
    @BindView(R.id.tv_topic_name)
    TextView tvTopicName;
    @BindView(R.id.tv_topic_describe)
    TextView tvTopicDescribe;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;


    @BindView(R.id.tv_num_1)
    TextView tvNum1;
    @BindView(R.id.tv_num_2)
    TextView tvNum2;
    @BindView(R.id.attentionView)
    AttentionView attentionView;

    @BindView(R.id.iv_top_bg)
    RatioImageView ivTopicBg;
    @BindView(R.id.iv_bg_top)
    View ivBgTop;
    @BindView(R.id.iv_toolbar_bg)
    ImageView ivToolbarBg;

    @BindView(R.id.mRecyclerView)
    RecyclerView rcArticle;
    /**
     * Built in initView around the articles list; rows sit after the adapter's header views, so
     * every notify call below adds getHeaderLayoutCount to the data index.
     */
    ArticleListAdapter articleAdapter;
    /**
     * Shared by reference with articleAdapter, so it is changed in place and the change is then
     * reported to the adapter rather than replacing the list.
     */
    ArrayList<ArticleBean> articles = new ArrayList<>();
    /**
     * Incremented before each load-more request and decremented again when a later page fails, so
     * it ends up as the last page that loaded.
     */
    int mPage = 1; //默认第一页
    int appBarHeight;   //appBar的高度
    /**
     * Comes from the intent or deep link at first, and is replaced by the server's id once the
     * topic loads, so a topic opened by name still requests its articles by id.
     */
    int topicId;
    /**
     * Null until showTopicDetail receives data; the follow click does nothing while it is null.
     */
    TopicBean topicBean;
    String topicName;       //跳转进来可以传递话题名字
    /**
     * Wraps the RecyclerView to switch between loading, error and content states.
     */
    VaryControl mVaryControl;
    int position;  //某些页面跳转需要返回结果
    private float maxScaleX;
    private float maxScaleY;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
     * activity from such a context needs a new task.
     */
    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, TopicDetailsActivity2.class);
        intent.putExtra("topicId", topicId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the topic by name only; topicId stays 0 and the name is handed to the presenter when
     * it is created.
     */
    public static void start(Context context, String topicName) {
        Intent intent = new Intent(context, TopicDetailsActivity2.class);
        intent.putExtra("topicName", topicName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    // 转场动画 start
    public static void start(Context context, int topicId, View view) {
        Intent intent = new Intent(context, TopicDetailsActivity2.class);
        intent.putExtra("topicId", topicId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // On API 21 and up the screen opens with a thumbnail scale-up from the tapped view; the
        // options that are used are built after the drawing cache is enabled and built, so the
        // bitmap exists.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            options = ActivityOptions.makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    // 某些页面跳转话题详细需要传回position
    public static void start(Context context, int topicId, int position) {
        Intent intent = new Intent(context, TopicDetailsActivity2.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar);
    }

    @Override
    protected TopicDetailContract.Presenter getPresenter() {
        // topicName is read when the presenter is built, so it only holds the intent value if
        // initVariables has already run.
        return new TopicDetailPresenter(this, this, topicName);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_topic_details2;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A VIEW intent carries the topic in its URI query parameters name and id; any other
        // intent carries the topicId, position and topicName extras, with position defaulting to
        // -1.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                topicName = data.getQueryParameter("name");
                topicId = StringUtils.getInt(data.getQueryParameter("id"));
            }
        } else {
            topicId = intent.getIntExtra("topicId", 0);
            position = intent.getIntExtra("position", -1);
            topicName = intent.getStringExtra("topicName");
        }
    }

    @Override
    protected void initView() {
        // Registration is balanced by the unregister in onDestroy; without it onEventMainThread
        // would get no like events.
        EventBus.getDefault().register(this);


        setSupportActionBar(toolBar);
        // Done in a posted runnable so the toolbar already has its CollapsingToolbarLayout params;
        // the top margin of one status bar height keeps the title below the translucent status
        // bar.
        if (!APPUtil.checkDeviceHasNavigationBar(mContext)) {
            // 此方法为了修改安卓虚拟按键造成titlebar偏移问题
            toolBar.post(new Runnable() {
                @Override
                public void run() {
                    CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolBar.getLayoutParams();
                    params.topMargin = ConvertUtils.getStatusBarHeight(mContext);
                    toolBar.setLayoutParams(params);
                }
            });
        }

        mVaryControl = new VaryControl(rcArticle);
        articleAdapter = new ArticleListAdapter(articles, false,
                false, this);
        articleAdapter.setHeaderFooterEmpty(true, true);
        rcArticle.setLayoutManager(new LinearLayoutManager(this));
        rcArticle.setAdapter(articleAdapter);
        // Only the topic is requested here; the first article page is requested from
        // showTopicDetail once the topic arrives.
        mVaryControl.showLoading();
        mPresenter.requestTopic(String.valueOf(topicId));

        // Measured after layout, since the height is still 0 when initView runs.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                appBarHeight = appBarLayout.getHeight();
            }
        });

        maxScaleX = ConvertUtils.dip2px(26) / ConvertUtils.dip2px(70);
        maxScaleY = ConvertUtils.dip2px(26) / ConvertUtils.dip2px(29);
    }


    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        lPostBtn.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        // The click position indexes articles directly and opens the article details by id and
        // item type.
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseArticleActivity.startDetailsActivity(mContext, articles.get(position).getId() + "", articles.get(position).getItemType(), 0);
            }
        });

        // mPage is incremented before the request; showArticles takes it back if this page fails.
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                mPresenter.requestArticle(topicId + "", mPage);
            }
        }, rcArticle);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Expanded: title hidden, scrim cleared and plain fullscreen layout flags.
                // Collapsed: title shown over a white scrim, and on API 23 and up the light status
                // bar flag is added so the status bar icons stay readable on white.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    Debuger.printfError("展开状态");
                    //展开状态
                    tvTitle.setVisibility(View.INVISIBLE);
                    collapsingToolbar.setContentScrim(null);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    Debuger.printfError("折叠状态");
                    tvTitle.setVisibility(View.VISIBLE);
                    collapsingToolbar.setContentScrimResource(R.color.white);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }

            @Override
            public void onScrolling(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha follows the scroll fraction, capped at 1. For example, with a scroll range
                // of 500 an offset of -420 gives 0.84, which passes the 80% mark of 400, so the
                // title shows at alpha 0.84 over white; an offset of -200 gives 0.4 and the title
                // stays hidden with no scrim.
                float scale = ((float) Math.abs(verticalOffset)) / appBarLayout.getTotalScrollRange(); // 计算倍数
                scale = Math.min(scale, 1.0f);                                                         // 设置比例
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() * 0.8) {
                    Debuger.printfError("中间状态111");
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setAlpha(scale);
                    collapsingToolbar.setContentScrimResource(R.color.white);
                } else {
                    Debuger.printfError("中间状态222");
                    tvTitle.setVisibility(View.INVISIBLE);
                    tvTitle.setAlpha(scale);
                    collapsingToolbar.setContentScrim(null);
                }

            }
        });
    }


    /**
     * The toggle is shown only as fully followed (progress 1) or not followed (0), and the
     * follower count goes to tvNum2.
     */
    public void updateAttentionView(TopicBean mData) {
        attentionView.setProgress(1f);
        if (mData.isConcern()) {
            attentionView.setProgress(1f);
        } else {
            attentionView.setProgress(0f);
        }
        tvNum2.setText(String.valueOf(mData.getConcernNum()));
    }

    /**
     * 旋转和透明度动画
     */
    private AnimationSet getAttentionAnima() {
        // Rotates from 75 degrees back to 0 about the view's centre while fading in, both over 250
        // ms after a 10 ms delay; fillAfter keeps the final state.
        AnimationSet animationSet = new AnimationSet(true);
        //旋转
        RotateAnimation r = new RotateAnimation(75, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        r.setInterpolator(new LinearInterpolator());
        r.setDuration(250);
        r.setRepeatCount(0);
        r.setFillAfter(true);
        r.setStartOffset(10);

        AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(250);
        a.setRepeatCount(0);
        a.setFillAfter(true);
        a.setStartOffset(10);

        animationSet.addAnimation(r);
        animationSet.addAnimation(a);
        return animationSet;
    }


    @Override
    public void showTopicDetail(TopicBean mData, String message) {
        // The loading state is cleared first on both paths. A null topic shows the error view,
        // whose retry shows loading and requests the topic again.
        mVaryControl.restore();
        if (mData != null) {
            topicBean = mData;
            topicId = mData.getId();

            GlideApp.with(this)
                    .asBitmap()
                    .load(mData.getFullPicUrl())
                    .centerCrop()
                    .into(ivTopicBg);


            GlideApp.with(this)
                    .asBitmap()
                    .load(mData.getFullPicUrl())
                    .centerCrop(10)
                    .into(ivTopicCover);

            tvTopicName.setText(mData.getShowNameAndSpace());
            tvTopicDescribe.setText(mData.getDescribe());

            tvNum1.setText(String.valueOf(mData.getArticleNum()));

            tvTitle.setText(mData.getShowNameAndSpace());

            updateAttentionView(mData);

            // Requested here rather than in initView because topicId is only final once the
            // server's topic has been read.
            mPresenter.requestArticle(topicId + "", mPage);
        } else {
            mVaryControl.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVaryControl.showLoading();
                    mPresenter.requestTopic(String.valueOf(topicId));
                }
            });

        }

    }


    @Override
    public void showArticles(boolean isFirst, boolean success, TopicArticleEntity.DataBean data, String message) {
        // A first load resets the list and installs the empty view, so a refresh does not append
        // to the old rows.
        if (isFirst) {
            articleAdapter.setEmptyView(new BaseEmptyView(this));
            articles.clear();
        }
        if (success) {
            if (data.getData() != null) {
                articles.addAll(data.getData());
                // The insert starts after the rows that were already there, plus the header count.
                // For example, with 10 rows already, 10 new ones and 1 header, the items inserted
                // start at 11, count 10.
                articleAdapter.notifyItemRangeInserted(articles.size() - data.getData().size() + articleAdapter.getHeaderLayoutCount(), data.getData().size());
            }
            // 判断是否需要设置加载更多FootView
            if (data.getRecordCount() == articles.size()) {                      //加载完成
                articleAdapter.loadMoreEnd(articles.size() < 10);
            } else {
                if (data.getData() == null || data.getData().size() == 0) {  //没有更多数据
                    articleAdapter.loadMoreEnd();
                } else {
                    articleAdapter.loadMoreComplete();
                }
            }

        } else {
            // Only load-more failures roll back mPage; the first page stays at its starting value.
            if (!isFirst) {
                mPage--;
            }
            articleAdapter.loadMoreFail();
        }

    }


    @Override
    public void attentionResult(int code, String message) {
        // Code 0 means success: the local count and flag are updated and a ConcernEvent with state
        // 1 and the caller's position is posted for other screens. Either way the toggle is
        // redrawn from topicBean and enabled again, since onClick disabled it to block repeat
        // requests.
        if (code == 0) {
            topicBean.setConcernNum(topicBean.getConcernNum() + 1);
            topicBean.setConcern(true);
            EventBus.getDefault().post(ConcernEvent.getTopicEvent(1, topicBean, position));
        } else {
            ToastUtils.showShortToastSafe(message);
        }
        updateAttentionView(topicBean);
        attentionView.setEnabled(true);
    }

    @Override
    public void cancelAttentionResult(int code, String message) {
        // Mirror of attentionResult for unfollow: on success the count drops by one and a
        // ConcernEvent with state 0 is posted.
        if (code == 0) {
            topicBean.setConcernNum(topicBean.getConcernNum() - 1);
            topicBean.setConcern(false);
            EventBus.getDefault().post(ConcernEvent.getTopicEvent(0, topicBean, position));
        } else {
            ToastUtils.showShortToastSafe(message);
        }
        updateAttentionView(topicBean);
        attentionView.setEnabled(true);
    }


    @Override
    public void likeArticleResult(boolean isSuccess, boolean isLiked, int position, String message, LottieAnimationView ivLike, TextView tvLike) {
        // onLikeArticle already changed the bean and the animation before the request, so only a
        // failure needs handling here: isLiked is the state that was attempted, and it is undone
        // on the bean, the animation and the count text.
        if (!isSuccess) {
            if (isLiked) {
                articles.get(position).setLike(false);
                articles.get(position).setLikeNum(articles.get(position).getLikeNum() - 1);
                ivLike.setProgress(0);
            } else {
                articles.get(position).setLike(true);
                articles.get(position).setLikeNum(articles.get(position).getLikeNum() + 1);
                ivLike.setProgress(1);
            }
            tvLike.setText(articles.get(position).getLikeNumString());
        }

    }


    @Override
    public void finish() {
        // On API 21 and up the window leaves with a 500 ms explode transition, which has to be set
        // before super.finish.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setExitTransition(new Explode().setDuration(500));
        }
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收点赞文章的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        String TAG = "ConcernEvent";
        Debuger.printfLog(TAG, event.toString());
        // Only LIKE_ARTICLE events are handled. The article is matched by id, its count moves by
        // one in the direction of state (1 means liked), and only that row is redrawn with the
        // "like" payload; the loop returns at the first match.
        if (event.getKey().equals("LIKE_ARTICLE")) {
            ArticleBean ab = (ArticleBean) event.getData();
            int size = articles.size();
            for (int i = 0; i < size; i++) {
                ArticleBean a = articles.get(i);
                if (a.getId().equals(ab.getId())) {
                    if (event.getState() == 1) {
                        a.setLikeNum(a.getLikeNum() + 1);
                        a.setLike(true);
                    } else {
                        a.setLikeNum(a.getLikeNum() - 1);
                        a.setLike(false);
                    }
                    articleAdapter.notifyItemChanged(i + articleAdapter.getHeaderLayoutCount(), "like");
                    return;
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            // Following needs a logged-in user and a loaded topic. Unfollowing asks for
            // confirmation through a dialog first, and both paths disable the toggle until the
            // presenter's result callback enables it again.
            case R.id.attentionView:
            case R.id.fl_top_attention:
                if (UserUtils.isLogin(this)) {
                    if (topicBean != null) {
                        if (topicBean.isConcern()) {
                            BkAlertDialog.createConcernDialog(this, new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog dialog) {
                                    dialog.dismiss();
                                    attentionView.setEnabled(false);
                                    mPresenter.cancelAttention(String.valueOf(topicBean.getId()));
                                }
                            }).show();
                        } else {
                            attentionView.setEnabled(false);
                            mPresenter.attentionTopic(String.valueOf(topicBean.getId()));
                        }
                    }

                }
                break;
            case R.id.l_post_btn:
            case R.id.iv_top_post:
                // Posting also needs login; the current topicId is passed so the new post is tied
                // to this topic.
                if (UserUtils.isLogin(this)) {
                    posted(topicId + "", v);
                }
                break;
        }
    }


    /**
     * 展示使用文章编辑类型的动画提示控件
     */
    public void posted(String topicId, View v) {
        // Type codes: 0 text and 3 voice open the editor at once; 1 image and 2 video first need
        // storage and camera permissions and then a media pick. A denied permission shows the
        // missing-permission dialog instead.
        PostTypeDialog postTypeDialog = new PostTypeDialog(this, v);
        postTypeDialog.addData(R.mipmap.post_type_image, "图片", 1)
                .addData(R.mipmap.post_type_video, "视频", 2)
                .addData(R.mipmap.post_type_voice, "语音", 3)
                .addData(R.mipmap.post_type_text, "心情", 0)
                .setListener(new PostTypeDialog.Listener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        postTypeDialog.dismiss();
                        final PostTypeDialog.TypeData typeData = (PostTypeDialog.TypeData) adapter.getData().get(position);
                        if (typeData.type == 0) {
                            PostActivity2.startByTextType(mContext, topicId);
                        } else if (typeData.type == 3) {
                            PostActivity2.startByVoiceType(mContext, topicId);
                        } else {
                            requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new SimplePermissionListener() {
                                @Override
                                public void onGranted() {
                                    if (typeData.type == 1) {
                                        // 进入相册
                                        PictureSelector.create(mContext)
                                                .openGallery(PictureMimeType.ofImage())
                                                .maxSelectNum(9)// 最大图片选择数量 int
                                                .selectionMode(2)// 多选
                                                .previewImage(true)// 是否可预览图片 true or false
                                                .isCamera(true)// 是否显示拍照按钮 ture or false
                                                .enableCrop(false)// 是否裁剪 true or false
                                                .compress(true)// 是否压缩 true or false
                                                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 160,160
                                                .isGif(true)// 是否显示gif图片 true or false
                                                .cropCompressQuality(90)// 裁剪压缩质量 int
                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                .needBack(false)
                                                .callback("", new SelectorCallback() {
                                                    @Override
                                                    public void result(String tag, ArrayList<LocalMedia> images, boolean isOriginal) {
                                                        // When the selector reports isOriginal, the editor
                                                        // gets an empty image list instead of the selection.
                                                        if (isOriginal) {
                                                            PostActivity2.startByImageType(mContext, new ArrayList<>(), topicId);
                                                        } else {
                                                            PostActivity2.startByImageType(mContext, images, topicId);
                                                        }
                                                    }
                                                });

                                    } else if (typeData.type == 2) {
                                        PictureSelector.create(mContext)
                                                .openGallery(PictureMimeType.ofVideo())
                                                .selectionMode(1)// 单选
                                                .previewVideo(true)// 是否可预览视频 true or false
                                                .isCamera(true)// 是否显示拍照按钮 ture or false
                                                .enableCrop(false)// 是否裁剪 true or false
                                                .compress(false)// 是否压缩 true or false
                                                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 160,160
                                                .needBack(false)
                                                .callback("topic", new SelectorCallback() {
                                                    @Override
                                                    public void result(String tag, ArrayList<LocalMedia> videos, boolean isOriginal) {
                                                        // Video selection is single; when isOriginal is set
                                                        // the editor gets null, otherwise the first selected
                                                        // video.
                                                        if (isOriginal) {
                                                            PostActivity2.startByVideoType(mContext, null, topicId);
                                                        } else {
                                                            PostActivity2.startByVideoType(mContext, videos.get(0), topicId);
                                                        }
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    showMissingPermissionDialog(null);
                                }
                            });

                        }
                    }
                });
        postTypeDialog.show();
    }


    @Override
    public void onShareArticle(ArticleListAdapter adapter, View view, TextView shareNum, ArticleBean bean, int position) {
        // The share window uses the modes without delete; after a share, only that row is redrawn
        // with the "share" payload, offset by the header count.
        new ShareExpandWindow2(this, bean, ExpandModel.getNoDeleteModes()).setListener(new SimpleShareExpandListener() {
            @Override
            public void onShareSuccess(Object data) {
                articleAdapter.notifyItemChanged(position + articleAdapter.getHeaderLayoutCount(), "share");
            }
        }).show();
    }

    @Override
    public void onLikeArticle(ArticleListAdapter articleAdapter, LottieAnimationView view, TextView likeNum, ArticleBean bean, int position) {
        // A fast double tap is ignored so the like is not toggled twice. The change is applied
        // before the request; the views are passed to the presenter so likeArticleResult can undo
        // it on failure.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        if (bean.isLike()) {  //取消点赞
            bean.setLike(false);
            bean.setLikeNum(bean.getLikeNum() - 1);
            view.setFrame(0);
            mPresenter.likeArticle(bean.getId() + "", false, position, view, likeNum);
        } else {            //点赞
            bean.setLike(true);
            bean.setLikeNum(bean.getLikeNum() + 1);
            view.playAnimation();
            mPresenter.likeArticle(bean.getId() + "", true, position, view, likeNum);
        }

        likeNum.setText(articles.get(position).getLikeNumString());
    }

    @Override
    public void onDeleteArticle(int position, ArticleBean articleBean) {

    }

    @Override
    public void goUser(View view, ArticleBean bean, int position) {
        // Opens the home page of the article's author by user id.
        UserHomeActivity.start(this, bean.getUser().getId());
    }


}
