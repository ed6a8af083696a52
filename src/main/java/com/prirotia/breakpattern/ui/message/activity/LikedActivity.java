/*
 * Shows a paged list of like messages and, when a zanId is supplied, scrolls to and marks the
 * matching entry. The launchers put the id into the intent. initVariables reads it, and initView
 * builds the list and asks the presenter for page 1. The presenter answers through showLikedList,
 * which fills the shared likedList, drives the adapter's load-more state and, after a refresh,
 * runs findLocation. index holds the page number used by both the load-more listener and the
 * failure path, and onNewIntent repeats the read-and-rebuild sequence for a new launch.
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
import com.prirotia.breakpattern.entity.message.LikedBean;
import com.prirotia.breakpattern.entity.message.LikedPageBean;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.ui.message.adapter.LikedAdapter;
import com.prirotia.breakpattern.ui.message.presenter.LikedContract;
import com.prirotia.breakpattern.ui.message.presenter.LikedPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LikedActivity extends BkBaseActivity<LikedContract.LikedPresenter> implements LikedContract.LikedView {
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

    /**
     * Built in initView over likedList itself, so changes to that list show once the adapter is
     * notified.
     */
    LikedAdapter adapter;
    /**
     * Number of the last requested page, starting at 1; it is incremented before each load-more
     * request and stepped back when that request fails.
     */
    private int index = 1;
    List<LikedBean> likedList = new ArrayList<>();

    /**
     * Switches mRecyclerView between loading, error and content; showLoading runs before the first
     * request, and restore runs on a successful refresh.
     */
    VaryControl control;

    private int zanId;//传入的zanId 如果为0 代表没有传指定的zanId
    //获取我赞
    public static void start(Context mContext,int id) {
        // Both launchers store the id under the key "zanId", which initVariables reads back.
        Intent intent = new Intent(mContext, LikedActivity.class);
        intent.putExtra("zanId", id);
        mContext.startActivity(intent);
    }

    /**
     * 推送过来
     */
    public static void startByPush(Context mContext, int zanID) {
        Intent intent = new Intent(mContext, LikedActivity.class);
        intent.putExtra("zanId", zanID);
        // Android requires this flag when an activity is started from a context that is not itself
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent call in initVariables sees the new zanId;
        // without it the old id would be read again.
        setIntent(intent);
        initVariables(null);
        // Rebuilds the list and reloads page 1, so the new zanId is located after that refresh.
        initView();
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this,commonToolbar,toolbarInfo,null,mRecyclerView,true);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_liked;
    }

    @Override
    protected LikedContract.LikedPresenter getPresenter() {
        return new LikedPresenter(this,this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // A missing extra yields 0, which findLocation treats as nothing to locate.
        zanId = getIntent().getIntExtra("zanId", 0);
    }

    @Override
    protected void initView() {
        // A new control and a new adapter are created on every call, including calls from
        // onNewIntent.
        control = new VaryControl(mRecyclerView);
        tvTopCenter.setText("获赞");
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        adapter = new LikedAdapter(likedList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; on failure showLikedList moves it back, so if page
                // 3 fails, index returns to 2 and the next load-more asks for page 3 again.
                index++;
                mPresenter.requestLikedMy(index,zanId);
            }
        },mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes likedList directly, the same list the adapter displays.
                LikedBean likedBean = likedList.get(position);
                // Type "article" opens the article page; any other type opens comment details with
                // its comment and reply ids. The article id becomes a string by concatenation.
                if("article".equals(likedBean.getType())){
                    BaseArticleActivity.startDetailsActivity(mContext, likedBean.getArticleID() + "", likedBean.getArticleType(), 0);
                }else{
                    CommentDetailsActivity.start(mContext, likedBean.getArticleID()+"", likedBean.getCommentID(),likedBean.getReplyID(),true,likedBean.getArticleType());
                }
            }
        });
        adapter.setEmptyView(new BaseEmptyView(mContext,R.mipmap.empty_nothing));
        mRecyclerView.setAdapter(adapter);
        control.showLoading();
        // Reset so that a rebuild from onNewIntent starts again at page 1 instead of continuing
        // the old page count.
        index = 1;
        mPresenter.requestLikedMy(index,zanId);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left icon closes the screen.
                finish();
            }
        });
    }


    @Override
    public void showLikedList(boolean success, boolean isRefresh, LikedPageBean response, String desc) {
        if(success){
            // A refresh replaces the list and leaves the loading state; a later page only appends
            // to it.
            if(isRefresh){
                control.restore();
                likedList.clear();
            }
            if(response.getData() != null){
                likedList.addAll(response.getData());
            }
            adapter.notifyDataSetChanged();
            // Load-more ends when the list holds recordCount entries or the page came back empty;
            // for example, with recordCount 25 and pages of 10, page 3 brings the list to 25 and
            // ends it.
            if(likedList.size() == response.getRecordCount() || response.getData() == null || response.getData().size()==0 ){
                adapter.loadMoreEnd(false);
            }else{
                adapter.loadMoreComplete();
            }
            if(isRefresh){
                // Only a refresh tries to locate zanId, so only the entries from that first
                // response are searched.
                findLocation();
            }
        }else{
            // A failed first load shows the error view; a failed load-more steps index back and
            // marks the adapter's load-more as failed.
            if(isRefresh){
                control.showError(null);
            }else{
                index--;
                adapter.loadMoreFail();
            }
        }
    }

    //定位到指定消息的位置
    public void findLocation(){
        // Returns when no id was passed or nothing has loaded.
        if(zanId ==0) return;
        if(likedList.size()==0 ) return;
        int size = likedList.size();
        for (int i = 0; i < size; i ++) {
            LikedBean bean = likedList.get(i);
            // Stops at the first entry whose id equals zanId.
            if(zanId == bean.getId()){
                final int finalI = i;
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Since i is always below size, this scrolls to the row after the match; a
                        // match at 3 scrolls to 4, leaving the match just above the target.
                        mRecyclerView.smoothScrollToPosition(finalI> size-1? size : finalI+1);
                    }
                },100);

                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 400 ms after the scroll starts and passes the payload "location",
                        // so the adapter can rebind just that row.
                        adapter.notifyItemChanged(finalI,"location");
                    }
                },500);
                break;
            }
        }
    }



}
