/*
 * Shows the user's own comments as a paged list with pull-to-refresh and load-more, and lets each
 * row be liked, shared or deleted. initView registers for EventBus, wires the refresh header and
 * the adapter, then asks the presenter for page 1. The presenter answers through showCommentList,
 * deleteCommentResult and likeCommentResult, which edit the shared list and notify the adapter.
 * Row actions arrive through the adapter Listener methods and go on to the presenter. EventBus
 * events from other screens update the like and comment counts of matching rows in place.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.ui.user.adapter.MyCommentAdapter;
import com.prirotia.breakpattern.ui.user.presenter.MyCommentContract;
import com.prirotia.breakpattern.ui.user.presenter.MyCommentPresenter;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ShareWindow;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的评论页面
 */
public class MyCommentActivity extends BkBaseActivity<MyCommentContract.MyCommentPresenter> implements MyCommentContract.MyCommentView, MyCommentAdapter.Listener {

    /**
     * Takes no extras, because the list is loaded by the presenter once the screen starts.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCommentActivity.class));
    }

    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;

    MyCommentAdapter adapter;


    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, mRefreshView, mRecyclerView, true);
    }

    @Override
    protected MyCommentContract.MyCommentPresenter getPresenter() {
        // The activity is passed for both constructor arguments, and the results come back through
        // the MyCommentView methods below.
        return new MyCommentPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        // This layout must contain every id bound above, or the required-view lookups in the
        // binding throw at startup.
        return R.layout.activity_my_article;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    /**
     * Swaps the loading and error states over the refresh view until a response arrives.
     */
    VaryControl varyControl;
    ArrayList<CommentBean> list = new ArrayList<>();
    /**
     * Page number starting at 1, shared by refresh, load-more and the error retry.
     */
    private int index = 1;//请求的index
    private int pageNum = 10;//每页数量
    /**
     * Stays true until the first successful response, which installs the empty view.
     */
    private boolean init = true;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers run only
        // while this activity is alive.
        EventBus.getDefault().register(this);
        // Prepares the sounds before showCommentList can call playRefresh.
        SoundPlayUtils.init();
        varyControl = new VaryControl(mRefreshView);
        tvTopCenter.setText("我的评论");
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1.
                index = 1;
                mPresenter.getMyCommentList(index, pageNum);
            }
        });
        // The adapter is built on the same list instance, so edits to list show up after a notify
        // call.
        adapter = new MyCommentAdapter(list, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request; if that page fails,
                // showCommentList steps it back so the next load-more asks for the same page.
                index++;//请求的index
                mPresenter.getMyCommentList(index, pageNum);
            }
        }, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentBean commentBean = list.get(position);
                // A replyID of 0 opens the article detail for referID. Any other value opens the
                // comment-detail screen for referID and topID. Both pass this comment's id.
                if (commentBean.getReplyID() == 0) {
                    //文章
                    BaseArticleActivity.startDetailsActivity(mContext, commentBean.getReferID() + "", commentBean.getArticleType(), commentBean.getId());
                } else {
                    //评论
                    CommentDetailsActivity.start(mContext, commentBean.getReferID() + "", commentBean.getTopID(), commentBean.getId(), true,commentBean.getArticleType());
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        // The full-screen loading view stays up until showCommentList either restores the content
        // or shows the error view.
        varyControl.showLoading();
        index = 1;//请求第一页
        mPresenter.getMyCommentList(index, pageNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * On success it clears the loading view and the refresh header and empties list before adding
     * the page. The first success installs the empty view; later ones play the refresh sound. A
     * non-null page is appended and decides whether load-more stays open. A null page with rows
     * already shown rolls the page back and marks load-more failed; with no rows, the error view
     * appears instead.
     */
    @Override
    public void showCommentList(boolean success, CommentPageBean commentPageBean, String errMsg, boolean netError) {
        if (success) {
            varyControl.restore();
            mRefreshView.refreshComplete();
            list.clear();
            if (init) {
                init = false;
                BaseEmptyView emptyView = new BaseEmptyView(this, R.mipmap.empty_not_commed);
                emptyView.setBackgroundResource(R.color.white);
                adapter.setEmptyView(emptyView);
            } else {
                SoundPlayUtils.playRefresh();
            }
        }
        if (commentPageBean != null) {
            list.addAll(commentPageBean.getData());
            // Load-more stays open while list is shorter than recordCount and the page was not
            // empty. For example, recordCount 25 and a page of 10 rows gives 10 < 25, so it stays
            // open; a page of 0 rows ends it.
            if (list.size() < commentPageBean.getRecordCount() && commentPageBean.getData().size() != 0) {
                adapter.loadMoreComplete();
            } else {
                // The argument is true when fewer than 6 rows are shown. In BaseQuickAdapter that
                // hides the end-of-list footer: 4 rows hide it, 8 rows show it.
                adapter.loadMoreEnd(list.size() < 6);
            }
        } else {
            if (list.size() != 0) {
                // The page number never drops below 1.
                if (index > 1) {
                    index--;
                }
                adapter.loadMoreFail();
            } else {
                varyControl.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry on page 1 brings back the full loading view; a retry on a later
                        // page requests without it.
                        if (index == 1) {
                            varyControl.showLoading();
                        }
                        mPresenter.getMyCommentList(index, pageNum);
                    }
                }, netError);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * position is the one deleteComment handed to the presenter. On success the row is removed
     * from list and from the adapter at that same index; on failure errMsg is toasted.
     */
    @Override
    public void deleteCommentResult(boolean success, String errMsg, int position) {
        if (success) {
            list.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            ToastUtils.showShortToastSafe(errMsg);
        }
    }

    @Override
    public void likeCommentResult(View view, boolean success, int likeType, String errMsg, CommentBean commentBean, int position) {
        // Re-enables the view that likeComment disabled, whether or not the call succeeded, so the
        // user can tap again.
        if (view != null)
            view.setEnabled(true);
        if (success) {
            // Type 1 adds a like and any other value removes one. For example, 5 likes with type 1
            // becomes 6 and liked.
            if (likeType == 1) {
                commentBean.setLikeNum(commentBean.getLikeNum() + 1);
                commentBean.setLike(true);
            } else {
                commentBean.setLikeNum(commentBean.getLikeNum() - 1);
                commentBean.setLike(false);
            }
        }
        // Runs even on failure, so the row redraws its current state. The header count is added to
        // turn a list index into an adapter position, and "like" is passed as the change payload.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "like");
    }

    @Override
    public void deleteComment(int position, CommentBean commentBean) {
        // Only the left button sends the delete request and closes the dialog; no click listener
        // is set on the right button here.
        final BkAlertDialog dialog = new BkAlertDialog(this);
        dialog.setHintText("真的要删除评论吗?所获经验会被回收哦！")
                .setLeftString("确认删除")
                .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                    @Override
                    public void onClickBtn(BkAlertDialog dialog) {
                        mPresenter.deleteMyComment(commentBean.getId(), position);
                        dialog.dismiss();
                    }
                })
                .setRightString("我再想想")
                .show();
    }

    @Override
    public void likeComment(View view, int position, CommentBean commentBean) {
        // An already liked comment sends type 2 and any other sends 1. The view stays disabled
        // until likeCommentResult, which blocks a second tap while the request is in flight.
        int likeType = commentBean.isLike() ? 2 : 1;
        view.setEnabled(false);
        mPresenter.likeComment(view, commentBean, likeType, position);
    }

    @Override
    public void shareComment(View view, int position, CommentBean commentBean) {
        ShareWindow shareWindow = new ShareWindow(this, commentBean, commentBean.getReferID() + "", false);
        shareWindow.setListener(new ShareWindow.Listener() {
            @Override
            public void onShareSuccess(Object object) {
                // After a share the row is redrawn with the "share" payload, offset by the header
                // count like the like update.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "share");
            }
        });
        shareWindow.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Only the "LIKE_COMMENT" key is handled. The first row that equals the event's bean gets
        // its like flag and count, then the loop stops.
        switch (event.getKey()) {
            case "LIKE_COMMENT":
                CommentBean commentBean = (CommentBean) event.getData();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CommentBean bean = list.get(i);
                    if (bean.equals(commentBean)) {
                        bean.setLike(commentBean.isLike());
                        bean.setLikeNum(commentBean.getLikeNum());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Events for article comments are ignored. For other comment events, the first equal row
        // takes the new comment count and the loop stops.
        if (!event.isArticle()) {
            CommentBean commentBean = event.getCommentBean();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommentBean bean = list.get(i);
                if (bean.equals(commentBean)) {
                    bean.setCommentNum(commentBean.getCommentNum());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
