/*
 * Shows a paged list of replies for the id passed in as cId and lets the user open each reply in
 * its article or comment thread. start packs cId into the intent, initVariables reads it back, and
 * initView builds the list, shows a loading state and asks the presenter for page 1. The presenter
 * answers through showReplyList, which either replaces or extends replyList and then notifies the
 * adapter. index holds the page last requested and is rolled back when a later page fails.
 */
package com.prirotia.breakpattern.ui.message.activity;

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

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.message.ReplyBean;
import com.prirotia.breakpattern.entity.message.ReplyPageBean;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.ui.message.adapter.ReplyAdapter;
import com.prirotia.breakpattern.ui.message.presenter.ReplyContract;
import com.prirotia.breakpattern.ui.message.presenter.ReplyPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReplyActivity extends BkBaseActivity<ReplyContract.ReplyPresenter> implements ReplyContract.ReplyView {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    ReplyAdapter adapter;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    VaryControl control;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Page counter shared by the first request and the load-more callback; it starts at 1 and
     * grows by one per load-more request.
     */
    private int index = 1;
    DividerItemDecoration decoration;
    List<ReplyBean> replyList = new ArrayList<>();
    private int cId;
    /**
     * Starts the screen for one cId; initVariables reads it back from the "cId" extra, defaulting
     * to 0 when it is absent.
     */
    public static void start(Context context, int cId){
        Intent intent = new Intent(context,ReplyActivity.class);
        intent.putExtra("cId",cId);
        context.startActivity(intent);
    }
    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo,null,mRecyclerView,true);
    }

    @Override
    protected ReplyContract.ReplyPresenter getPresenter() {
        return new ReplyPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        cId = getIntent().getIntExtra("cId",0);
    }

    @Override
    protected void initView() {
        control = new VaryControl(mRecyclerView);
        tvTopCenter.setText("回复");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        decoration.setLastNeed(false);
         adapter=new ReplyAdapter(replyList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before asking for it; showReplyList undoes this step if
                // the request fails, so a retry asks for the same page again.
                index++;
                mPresenter.requestReplyMy(index,cId);
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyBean replyBean = replyList.get(position);
                // Replies whose type is "article" open the article at the replied comment; any
                // other type, including null, opens the comment thread under its top comment with
                // the reply ID.
                if("article".equals(replyBean.getType())){
                    BaseArticleActivity.startDetailsActivity(mContext,replyBean.getArticleID()+"",replyBean.getArticleType(),replyBean.getCommentID());
                }else {
                    CommentDetailsActivity.start(mContext,replyBean.getArticleID()+"",replyBean.getTopCommentID(),replyBean.getReplyID(),true,replyBean.getArticleType());
                }
            }
        });
        adapter.setEmptyView(new BaseEmptyView(mContext,R.mipmap.empty_nothing));
        mRecyclerView.setAdapter(adapter);

        // The loading state covers the list until the first showReplyList call restores it or
        // switches it to the error state.
        control.showLoading();
        index = 1;
        mPresenter.requestReplyMy(index,cId);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_liked;
    }

    /**
     * Handles every page result. On success a refresh restores the list view and clears old rows,
     * while a load-more closes its footer; new rows are appended, and load-more ends once the list
     * size equals recordCount or the page is empty or null. Example: with recordCount 12, pages of
     * 10 and 2 bring the list to 12, so the adapter stops asking for more.
     */
    @Override
    public void showReplyList(boolean isSuccess, boolean isRefresh, ReplyPageBean data, String message) {
        if(isSuccess){
            if (isRefresh) {
                control.restore();
                replyList.clear();
            } else {
                adapter.loadMoreComplete();
            }
            if (data.getData() != null) {
                replyList.addAll(data.getData());
            }
            if (replyList.size() == data.getRecordCount() || data.getData() == null || data.getData().size() == 0) {
                adapter.loadMoreEnd(false);
            }
            adapter.notifyDataSetChanged();
        }else {
            if (isRefresh) {
                // A failed refresh shows the error state over the whole list; a failed later page
                // rolls index back, e.g. from 3 to 2, so the next scroll retries page 3.
                control.showError(null);
            } else {
                index--;
                adapter.loadMoreFail();
            }
        }
    }

}
