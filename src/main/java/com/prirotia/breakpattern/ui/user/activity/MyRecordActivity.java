/*
 * Shows a paged, pull-to-refresh list of recently viewed articles, with a toolbar button that
 * deletes the whole history after confirmation. initView sets up the refresh view, adapter and
 * listeners, and requests page 1 through the presenter. The presenter answers through the
 * MyRecordView callbacks: showRecordList appends pages and drives the adapter's load-more state,
 * and deleteRecordResult removes items. The shared list field is the adapter's data and the source
 * for every position lookup. Like and comment changes made on other screens arrive as EventBus
 * events and are copied into matching list items.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.user.presenter.MyRecordContract;
import com.prirotia.breakpattern.ui.user.presenter.MyRecordPresenter;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the adapter's listener for per-item like, share, delete and
 * user clicks.
 */
public class MyRecordActivity extends BkBaseActivity<MyRecordContract.MyRecordPresenter> implements MyRecordContract.MyRecordView , ArticleListAdapter.Listener {
    @BindView(R.id.common_toolbar)
    RelativeLayout                  commonToolbar ;
    @BindView(R.id.iv_top_left)
    ImageView                       ivTopLeft ;
    @BindView(R.id.tv_top_center)
    TextView                        tvTopCenter ;
    @BindView(R.id.iv_top_right)
    ImageView                       ivTopRight ;
    @BindView(R.id.toolbar_info)
    RelativeLayout                  toolbarInfo ;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout                mRefreshView ;
    @BindView(R.id.mRecyclerView)
    RecyclerView                    mRecyclerView ;
    /**
     * Built over list in initView, so changes to list must be followed by an adapter notify call.
     */
    ArticleListAdapter adapter                        ;
    ArrayList<ArticleBean> list = new ArrayList<>() ;
    /**
     * 1-based number of the next page to request; pageNum is the page size.
     */
    private   int           index     = 1;
    private   int           pageNum   = 10;
    VaryControl             varyControl;
    /**
     * True until the first successful load, so the refresh sound is skipped for the initial fill.
     */
    boolean init = true ;
    public static void start(Context context) {
        Intent intent = new Intent(context , MyRecordActivity.class) ;
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_article;
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this , commonToolbar  , toolbarInfo , mRefreshView , mRecyclerView , true );
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }


    @Override
    protected MyRecordContract.MyRecordPresenter getPresenter() {
        return new MyRecordPresenter(this , this);
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; the two @Subscribe methods below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        SoundPlayUtils.init();
        // Wraps the refresh view so it can be swapped for loading or error screens and restored
        // later.
        varyControl = new VaryControl(mRefreshView) ;
        tvTopCenter.setText("最近浏览");
        // The icon drawable is wrapped before tinting so the tint is applied to the wrapper.
        Drawable drawable1 = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_delete));
        DrawableCompat.setTintList(drawable1, ColorStateList.valueOf(Color.parseColor("#333333")));
        ivTopRight.setImageDrawable(drawable1);
        ivTopRight.setVisibility(View.VISIBLE);
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler(){

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull-down always restarts from page 1.
                    index = 1;
                    mPresenter.getRecordList(index , pageNum);
            }

        });


        adapter = new ArticleListAdapter(list , false , true , this) ;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is incremented before the request. A failed request steps it
                // back in showRecordList, so the retry requests the same page again.
                index++;
                mPresenter.getRecordList(index ,pageNum );
            }
        }, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used as an index into list directly.
                ArticleBean bean = list.get(position);
                BaseArticleActivity.startDetailsActivity(mContext, ""+bean.getId() ,
                        bean.getType(), 0);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The loading screen stays until showRecordList restores it on success or replaces it with
        // an error screen.
        varyControl.showLoading();
        index = 1 ;
        mPresenter.getRecordList(index ,pageNum );;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio playing from this list's items is resumed and paused with the activity and
        // released when it finishes.
        ListAudioManager.getInstance().onVoiceResumeByContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListAudioManager.getInstance().onVoicePauseByContext(this);
    }

    @Override
    public void finish() {
        super.finish();
        ListAudioManager.releaseByContext(this);
    }

    @Override
    protected void initListener() {

        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRecordActivity.this.finish();
            }
        });

        ivTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed the delete button does nothing and no dialog opens.
                if(list.size() == 0) {
                    return ;
                }
                    new BkAlertDialog(mContext).setHintText("删除后不可恢复").setLeftString("确认删除")
                            .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(final BkAlertDialog dialog) {
                                    // The outcome arrives in deleteRecordResult, where index -100
                                    // means the whole list.
                                    mPresenter.deleteAllRecord();
                                    dialog.dismiss();
                                }
                            }).setRightString("我再想想").show();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showRecordList(boolean isSuccess, ArticleListBean articleListBean, String msg) {
        if(isSuccess ) {
            // On success the loading or error screen is replaced by the list and the
            // pull-to-refresh header is closed.
            varyControl.restore() ;
            mRefreshView.refreshComplete();
            // isSuccess is the first-page flag (isRefresh), so page 1 replaces the list contents
            // before the page is added.
            list.clear();
            // The empty view is only set after a successful load, so the no-record image never
            // shows before data arrives.
            adapter.setEmptyView(new BaseEmptyView(this , R.mipmap.empty_no_record));
            if(init){
                init = false ;
            }else {
                SoundPlayUtils.playRefresh();
            }
        }


        if(articleListBean != null) {
            list.addAll(articleListBean.getData());
            // The insert starts after the items that were already there, shifted by the header
            // count. Example: 10 items, 10 more arrive, no header: list size 20, start 20 - 10 + 0
            // = 10, count 10.
            adapter.notifyItemRangeInserted(list.size() - articleListBean.getData().size() + adapter.getHeaderLayoutCount(), articleListBean.getData().size());
            // More pages are allowed while fewer items are held than the server's record count.
            // Example: count 25, pages of 10: after page 2 list holds 20 < 25, so load more stays
            // on; after page 3 it holds 25, so load more ends. An empty page also ends load more,
            // so an overstated count cannot cause endless requests.
            if(list.size() < articleListBean.getRecordCount()) {
                if(articleListBean.getData().size() == 0) {
                    adapter.loadMoreEnd(false);
                }else {
                    adapter.loadMoreComplete();
                }

            }else {
                adapter.loadMoreEnd(false);
            }
        }else {
            // A null page on an empty list shows a full error screen whose retry requests the
            // current index again.
            if(list.size() == 0) {
                varyControl.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getRecordList(MyRecordActivity.this.index ,MyRecordActivity.this.pageNum );
                    }
                });
            }else {
                // The index > 1 guard keeps the page number from dropping below 1.
                if(index > 1) {
                    index--;
                }
                adapter.loadMoreFail();
            }


        }


    }

    @Override
    public void deleteRecordResult(boolean isSuccess, String msg, int index) {
        if(isSuccess) {
            // Any other index is used both as the list position and as the adapter position, with
            // no header offset added.
            if(index == -100) {
                list.clear();
                adapter.notifyDataSetChanged();
            }else {
                list.remove(index);
                adapter.notifyItemRemoved(index);
            }

        }else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void likeArticleResult(boolean isSuccess, boolean success, int position,String msg,LottieAnimationView likeImageView ,   TextView likeCount) {
        // Only a failure needs handling: onLikeArticle already changed the item before the
        // request, so this puts it back. success holds the requested state; for example a like
        // sent at count 5 showed 6, and a failure returns it to 5 with the animation at frame 0.
        if(!isSuccess) {
            if(success){
                list.get(position).setLike(false);
                list.get(position).setLikeNum(list.get(position).getLikeNum()-1);
                likeImageView.setProgress(0);
            }else {
                list.get(position).setLike(true);
                list.get(position).setLikeNum(list.get(position).getLikeNum()+1);
                likeImageView.setProgress(1);
            }
            likeCount.setText(list.get(position).getLikeNumString());
        }
    }

    @Override
    public void onShareArticle(ArticleListAdapter adapter, View v, TextView shareCount, ArticleBean articleBean, int position) {
        new ShareExpandWindow2(mContext, articleBean, ExpandModel.getNoDeleteModes()).setListener(new SimpleShareExpandListener() {
            @Override
            public void onShareSuccess(Object t) {
                // The share payload lets the adapter update only part of the row; header count is
                // added because position is a list index.
                MyRecordActivity.this.adapter.notifyItemChanged(position + MyRecordActivity.this.adapter.getHeaderLayoutCount() , "share");
            }
        }).show();
    }

    @Override
    public void onLikeArticle(ArticleListAdapter adapter, LottieAnimationView likeImageView , TextView likeCount, ArticleBean articleBean, int position) {
        // Drops rapid repeat taps so a second toggle cannot start before the first request is
        // sent.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The item and its animation are updated at once, before the server answers;
        // likeArticleResult reverts them on failure.
        if (articleBean.isLike()) {
            articleBean.setLike(false);
            articleBean.setLikeNum(articleBean.getLikeNum() - 1);
            likeImageView.setFrame(0);
            mPresenter.likeArticle("" + articleBean.getId(), false, position , likeImageView , likeCount);
        } else {
            articleBean.setLike(true);
            articleBean.setLikeNum(articleBean.getLikeNum() + 1);
            likeImageView.playAnimation();
            mPresenter.likeArticle("" + articleBean.getId(), true, position , likeImageView, likeCount);
        }
        // The count text is read from the list entry at position after the toggle.
        likeCount.setText(list.get(position).getLikeNumString());
    }


    @Override
    public void goUser(View v, ArticleBean item, int layoutPosition) {
        UserHomeActivity.start(this, item.getUser().getId());
    }

    @Override
    public void onDeleteArticle(int index, ArticleBean articleBean) {
        mPresenter.deleteRecord(articleBean.getId() ,index);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent" , event.toString());
        // Only like changes are applied: the first item equal to the event's article takes its
        // like flag and count, then the loop stops.
        if(event.getKey().equals("LIKE_ARTICLE")){
            ArticleBean article = (ArticleBean) event.getData();

            int size  = list.size();
            for(int i = 0 ; i <size ; i++) {
                ArticleBean a = list.get(i);
                if(a.equals(article)){
                    a.setLike(article.isLike());
                    a.setLikeNum(article.getLikeNum());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        Debuger.printfLog("ConcernEvent" , event.toString());
        // Non-article comment events are ignored; for an article the first equal item takes the
        // new comment count and is redrawn.
        if(event.isArticle()) {
            ArticleBean article = event.getDataBean() ;
            int size  = list.size();
            for(int i = 0 ; i <size ; i++) {
                ArticleBean a = list.get(i);
                if(a.equals(article)){
                    a.setCommentNum(article.getCommentNum());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }


        }

    }

}
