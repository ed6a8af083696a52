package com.prirotia.breakpattern.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.entity.message.ConversationPageBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.message.activity.LikedActivity;
import com.prirotia.breakpattern.ui.message.activity.ReplyActivity;
import com.prirotia.breakpattern.ui.message.activity.SessionActivity;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;
import com.prirotia.breakpattern.ui.message.adapter.ConversationAdapter;
import com.prirotia.breakpattern.ui.message.presenter.MessageMainContract;
import com.prirotia.breakpattern.ui.message.presenter.MessageMainPresenter;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“消息”Tab：系统通知、赞、回复的未读数和私信会话列表（与MessageMainActivity同一布局，没有返回键）。
 * 每次显示时刷新未读数和第一页会话。
 */
public class MessageFragment extends BkBaseFragment<MessageMainContract.MessageMainPresenter>
        implements MessageMainContract.MessageMainView, View.OnClickListener {
    private TextView tvNoticeNum, tvLikeNum, tvReplyNum;
    private RecyclerView rcvMsg;
    private ConversationAdapter adapter;
    private VaryControl varyControl;
    private final List<ConversationBean> datas = new ArrayList<>();
    private UserInfoBean myInfo;
    private int index = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_main;
    }

    @Override
    protected MessageMainContract.MessageMainPresenter getPresenter() {
        return new MessageMainPresenter(mContext, this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        mView.findViewById(R.id.iv_top_left).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.tv_top_center)).setText("消息");
        tvNoticeNum = mView.findViewById(R.id.tv_notice_num);
        tvLikeNum = mView.findViewById(R.id.tv_like_num);
        tvReplyNum = mView.findViewById(R.id.tv_reply_num);
        rcvMsg = mView.findViewById(R.id.rcv_msg);
        varyControl = new VaryControl(rcvMsg);
        rcvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        rcvMsg.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new ConversationAdapter(datas);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index++;
                mPresenter.requestMessageList(index);
            }
        }, rcvMsg);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SessionActivity.start(mContext, datas.get(position));
            }
        });
        adapter.setEmptyView(new BaseEmptyView(mContext, R.mipmap.empty_msg_main));
        rcvMsg.setAdapter(adapter);
        varyControl.showLoading();
    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.tv_notice).setOnClickListener(this);
        mView.findViewById(R.id.tv_like).setOnClickListener(this);
        mView.findViewById(R.id.tv_reply).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        index = 1;
        mPresenter.getUserInfo();
        mPresenter.requestMessageList(index);
    }

    private static void showCount(TextView view, int count) {
        view.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        view.setText(count < 1000 ? String.valueOf(count) : "999+");
    }

    @Override
    public void updateUser(UserInfoBean data) {
        myInfo = data;
        if (data != null && tvNoticeNum != null) {
            showCount(tvNoticeNum, data.getSystemMsgNotReadCount());
            showCount(tvLikeNum, data.getZanNotReadCount());
            showCount(tvReplyNum, data.getCommentNotReadCount());
        }
    }

    @Override
    public void showMessageList(boolean success, boolean pageOne, ConversationPageBean pageBean, String msg) {
        if (adapter == null) return;
        if (success) {
            if (pageOne) {
                datas.clear();
                varyControl.restore();
            }
            datas.addAll(pageBean.getData());
            if (datas.size() == pageBean.getRecordCount() || pageBean.getData().size() == 0) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        } else if (pageOne) {
            varyControl.showError(null);
        } else {
            index--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void deleteConversationResult(boolean success, ConversationBean item, int position, String msg) {
        if (success && adapter != null) {
            datas.remove(item);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice:
                SystemNoticeActivity.start(mContext);
                if (myInfo != null) myInfo.setSystemMsgNotReadCount(0);
                break;
            case R.id.tv_like:
                LikedActivity.start(mContext, 0);
                if (myInfo != null) myInfo.setZanNotReadCount(0);
                break;
            case R.id.tv_reply:
                ReplyActivity.start(mContext, 0);
                if (myInfo != null) myInfo.setCommentNotReadCount(0);
                break;
        }
    }
}
