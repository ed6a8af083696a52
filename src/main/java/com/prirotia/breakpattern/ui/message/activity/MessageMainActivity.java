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
import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.entity.message.ConversationPageBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.message.adapter.ConversationAdapter;
import com.prirotia.breakpattern.ui.message.presenter.MessageMainContract;
import com.prirotia.breakpattern.ui.message.presenter.MessageMainPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class MessageMainActivity extends BkBaseActivity<MessageMainContract.MessageMainPresenter> implements MessageMainContract.MessageMainView, View.OnClickListener {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_notice_num)
    TextView tvNoticeNum;
    @BindView(R.id.l_notice)
    RelativeLayout lNotice;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.l_like)
    RelativeLayout lLike;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.l_reply)
    RelativeLayout lReply;
    @BindView(R.id.rcv_msg)
    RecyclerView rcvMsg;

    ConversationAdapter adapter;

    private int index = 1;
    List<ConversationBean> datas = new ArrayList<>();

    private UserInfoBean myInfo;

    VaryControl varyControl;

    public static void start(Context mContext, UserInfoBean myInfo) {
        Intent intent = new Intent(mContext,MessageMainActivity.class);
        intent.putExtra("myInfo",myInfo);
        mContext.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this,commonToolbar,toolbarInfo,null,null);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_message_main;
    }

    @Override
    protected MessageMainContract.MessageMainPresenter getPresenter() {
        return new MessageMainPresenter(this,this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        myInfo = getIntent().getParcelableExtra("myInfo");
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(rcvMsg);
        tvTopCenter.setText("消息");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvMsg.setLayoutManager(manager);
        rcvMsg.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        adapter = new ConversationAdapter(datas);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index++;
                mPresenter.requestMessageList(index);
            }
        },rcvMsg);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(UserUtils.isLogin(mContext)){
                    SessionActivity.start(mContext,datas.get(position));
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PopupMenuView popupMenuView = new PopupMenuView(mContext);
                popupMenuView.setMenuItems(Collections.singletonList(new OptionMenu("删除")));
                popupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position1, OptionMenu menu) {
                        mPresenter.deleteConversation(datas.get(position),position);
                        popupMenuView.dismiss();
                        deleteConversationResult(true,datas.get(position),position,"");
                        return false;
                    }
                });
                popupMenuView.show(view);
                return false;
            }
        });
        adapter.setEmptyView(new BaseEmptyView(mContext,R.mipmap.empty_msg_main));
        rcvMsg.setAdapter(adapter);
        index = 1;
        varyControl.showLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViewByUser(myInfo);
        mPresenter.requestMessageList(index);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvNotice.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        tvReply.setOnClickListener(this);
    }

    public void updateViewByUser(UserInfoBean user){
        if(user!=null){
            if(user.getSystemMsgNotReadCount()!=0){
                tvNoticeNum.setVisibility(View.VISIBLE);
                tvNoticeNum.setText(getStringForCount(user.getSystemMsgNotReadCount()));
            }else{
                tvNoticeNum.setVisibility(View.GONE);
            }
            if(user.getZanNotReadCount()!=0){
                tvLikeNum.setVisibility(View.VISIBLE);
                tvLikeNum.setText(getStringForCount(user.getZanNotReadCount()));
            }else{
                tvLikeNum.setVisibility(View.GONE);
            }
            if(user.getCommentNotReadCount()!=0){
                tvReplyNum.setVisibility(View.VISIBLE);
                tvReplyNum.setText(getStringForCount(user.getCommentNotReadCount()));
            }else{
                tvReplyNum.setVisibility(View.GONE);
            }
        }
    }

    public String getStringForCount(int count){
        if(count < 1000){
            return count + "";
        }else{
            return "999+";
        }
    }

    @Override
    public void updateUser(UserInfoBean userInfoBean) {
        myInfo = userInfoBean;
        updateViewByUser(myInfo);
    }

    @Override
    public void showMessageList(boolean success, boolean isRefresh, ConversationPageBean response, String desc) {
        if(success){
            if(isRefresh){
                datas.clear();
                varyControl.restore();
            }
            datas.addAll(response.getData());
            if(datas.size() == response.getRecordCount() || response.getData().size() == 0){
                adapter.loadMoreEnd(true);
            }else{
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        }else{
            if(isRefresh){
                varyControl.showError(null);
            }else{
                index--;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void deleteConversationResult(boolean success,ConversationBean conversationBean,int position,String desc) {
        if(success){
            datas.remove(conversationBean);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_left://返回
                finish();
                break;
            case R.id.tv_reply://回复列表
                ReplyActivity.start(mContext,0);
                myInfo.setCommentNotReadCount(0);
                break;
            case R.id.tv_notice://系统消息
                SystemNoticeActivity.start(mContext);
                myInfo.setSystemMsgNotReadCount(0);
                break;
            case R.id.tv_like://赞
                LikedActivity.start(mContext,0);
                myInfo.setZanNotReadCount(0);
                break;
        }
    }

}
