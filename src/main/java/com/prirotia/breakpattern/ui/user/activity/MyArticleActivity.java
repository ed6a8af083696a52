/*
 * Shows a paged, pull-to-refresh list of the articles returned by getMyArticles and handles the
 * taps each row reports. Requests go to MyArticlePresenter with a page number and page size.
 * Results come back through showArticle, likeArticleResult and deleteArticleResult, which edit the
 * shared list and then tell the adapter what changed. The same list object is handed to the
 * adapter when it is built, so every edit here needs a notify call before it shows on screen.
 * Voice playback in the rows is paused, resumed and released through ListAudioManager as this
 * activity moves through its lifecycle.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.user.presenter.MyArticleContract;
import com.prirotia.breakpattern.ui.user.presenter.MyArticlePresenter;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.OnclickEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Acts both as the presenter's view and as the adapter's row-action listener, so share, like,
 * delete and user-name taps call back into this activity.
 */
public class MyArticleActivity extends BkBaseActivity<MyArticleContract.MyArticlePresenter>
    implements MyArticleContract.MyArticleView,ArticleListAdapter.Listener {


    ArticleListAdapter adapter;
    @BindView(R.id.common_toolbar)
    RelativeLayout  commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView       ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView        tvTopCenter;
    @BindView(R.id.toolbar_info)
    RelativeLayout  toolbarInfo;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;

    /**
     * Backing data for the adapter, which receives this same instance in initView; clearing,
     * adding or removing here changes what the adapter shows once it is notified.
     */
    ArrayList<ArticleBean>  list = new ArrayList<>();
    /**
     * Last page requested, starting at 1. It is reset to 1 on refresh, raised before each
     * load-more, and lowered again if that load-more fails.
     */
    private int             index = 1;
    /**
     * Page size sent with every request.
     */
    private int             pageNum = 10;
    /**
     * Wraps the refresh layout to show a loading state over it until the first result arrives.
     */
    VaryControl varyControl;

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar,toolbarInfo, mRefreshView,mRecyclerView,true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyArticleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MyArticlePresenter getPresenter() {
        return new MyArticlePresenter(this,this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(mRefreshView);
        tvTopCenter.setText("我的帖子");
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        // A pull restarts paging at page 1, so the next result replaces the rows instead of adding
        // to them.
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                index = 1;
                mPresenter.getMyArticles(index,pageNum);
            }
        });
        // The adapter shares the list instance, and this activity is passed as its row-action
        // listener.
        adapter = new ArticleListAdapter(list,true,true,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Fires when the list reaches its end. The page number is raised before the request, so a
        // failed load can step it back and retry the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index++;
                mPresenter.getMyArticles(index,pageNum);
            }
        },mRecyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleBean bean = list.get(position);
            // The numeric id is sent as a string, built by joining it to an empty string.
            BaseArticleActivity.startDetailsActivity(mContext,bean.getId() +"",bean.getType(),0);
        });
        // Shown when the list has no rows. Its button opens the home screen with the post_article
        // tag and closes this screen.
        adapter.setEmptyView(new OnclickEmptyView(this, R.mipmap.empty_no_article, "去发帖", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity2.startForNotCleanTop(mContext, "post_article");
                finish();
            }
        }));
        mRecyclerView.setAdapter(adapter);
        // Covers the list until the first result; a refresh result restores it in showArticle.
        varyControl.showLoading();
        index = 1;
        mPresenter.getMyArticles(index,pageNum);

    }

    @Override
    public void onResume() {
        // Audio state is kept per context, so this screen's row playback resumes here and pauses
        // in onPause.
        super.onResume();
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
        // Drops this context's audio entries whenever the screen closes, whether through the back
        // arrow or the empty-view button.
        ListAudioManager.releaseByContext(this);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_article;
    }

    @Override
    public void showArticle(ArticleListBean articleData,boolean isRefresh, String error) {
        if(isRefresh){
            // A refresh result, whether it succeeds or fails, ends the loading state and the pull
            // indicator and drops the old rows before anything is added.
            varyControl.restore();
            mRefreshView.refreshComplete();
            list.clear();
        }

        if(articleData != null){
            list.addAll(articleData.getData());
            if(list.size() < articleData.getRecordCount() && articleData.getData().size() != 0 ){
                adapter.loadMoreComplete();
            }else{
                // With fewer than 10 rows in total, loadMoreEnd(true) hides the end footer; longer
                // lists keep a visible end-of-list footer.
                if(list.size() < 10){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreEnd(false);
                }
            }
        }else{
            // If a refresh fails, the list is already cleared, so the empty view is what remains.
            // A failed load-more steps the page number back so a retry asks for the same page.
            if(!isRefresh){
                index--;
            }
            adapter.loadMoreFail();
        }
        // A full rebind covers both cleared rows and appended rows in one call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteArticleResult(boolean success, String info, int position) {
        // On success the row at position is removed from the list and animated out; otherwise the
        // message from the presenter is shown as a toast.
        if(success){
            list.remove(position);
            adapter.notifyItemRemoved(position);
        }else{
            ToastUtils.showShortToastSafe(info);
        }

    }

    @Override
    public void likeArticleResult(boolean isError, boolean likeArticle, int position, String info, LottieAnimationView lottieAnimationView, TextView likeNum) {
        // Applied only when isError is false. If likeArticle is true, the row is marked unliked,
        // its count drops by one and the animation goes back to its first frame. If it is false,
        // the opposite happens and the animation is set to its last frame. Either way, the count
        // text is then rewritten from the list entry.
        if(!isError){
            if(likeArticle) {
                list.get(position).setLike(false);
                list.get(position).setLikeNum(list.get(position).getLikeNum() - 1);
                lottieAnimationView.setProgress(0.0f);


            } else {
                list.get(position).setLike(true);
                list.get(position).setLikeNum(list.get(position).getLikeNum() + 1);
                lottieAnimationView.setProgress(1.0f);
            }
            likeNum.setText(list.get(position).getLikeNumString());
        }
    }


    @Override
    public void onShareArticle(ArticleListAdapter articleListAdapter, View view, TextView num, ArticleBean bean, int position) {
        new ShareExpandWindow2(mContext,bean, ExpandModel.getNoDeleteModes()).setListener(new SimpleShareExpandListener(){
            @Override
            public void onShareSuccess(Object o) {
                // Adapter positions include header rows, so the header count is added: with one
                // header, row 3 is adapter item 4. The share payload is passed along with the
                // change.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(),"share");
            }
        }).show();
    }


    @Override
    public void onLikeArticle(ArticleListAdapter articleListAdapter, LottieAnimationView lottieAnimationView, TextView menuNum, ArticleBean bean, int position) {
        // Taps that come in quick succession are ignored, so one tap cannot send two like
        // requests.
        if (DoubleUtils.isFastDoubleClick()) return;

        // The row is flipped before the presenter answers. The flag and the count change at once,
        // the animation is reset or played, and the new liked state goes to the presenter as the
        // second argument.
        if(bean.isLike()) {
            bean.setLike(false);
            bean.setLikeNum(bean.getLikeNum() - 1);
            lottieAnimationView.setFrame(0);
            mPresenter.likeArticle("" + bean.getId(),false,position,lottieAnimationView,menuNum);
        } else {
            bean.setLike(true);
            bean.setLikeNum(bean.getLikeNum() + 1);
            lottieAnimationView.playAnimation();
            mPresenter.likeArticle("" + bean.getId(),true,position,lottieAnimationView,menuNum);
        }
        menuNum.setText(list.get(position).getLikeNumString());
    }

    @Override
    public void goUser(View view, ArticleBean bean, int position) {
        UserHomeActivity.start(this, bean.getUser().getId());
    }


    @Override
    public void onDeleteArticle(int position, ArticleBean item) {
        // Only the left button sends the delete request, and it dismisses the dialog first; the
        // right button gets a label but no listener here.
        new BkAlertDialog(mContext).setHintText("真的要删除帖子吗?").setLeftString("确认删除").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
            @Override
            public void onClickBtn(BkAlertDialog dialog) {
                dialog.dismiss();
                mPresenter.deleteArticle(position, item.getId());
            }
        }).setRightString("我再想想").show();
    }
}
