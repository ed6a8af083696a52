/*
 * Shows a paged, pull-to-refresh list of the users that a given user follows, and lets the viewer
 * follow or unfollow each one. Pages are requested from the presenter with the page index and page
 * size held here. The presenter answers through showConcernUser, which merges each page into
 * userList for the adapter. Follow taps go from the adapter to concernUser, then to the presenter,
 * and come back through concernUserResult. Follow changes made elsewhere arrive as EventBus events
 * and patch the same list; initView registers for them and onDestroy unregisters.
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

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.ui.user.adapter.UserListAdapter;
import com.prirotia.breakpattern.ui.user.presenter.TheyConcernContract;
import com.prirotia.breakpattern.ui.user.presenter.TheyConcernPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TheyConcernActivity extends BkBaseActivity<TheyConcernContract.TheyConcernPresenter> implements TheyConcernContract.TheyConcernView, UserListAdapter.Listener {
    /**
     * Passes the user whose follow list is shown as the int extra "userId". initVariables reads it
     * back and uses 0 when the extra is absent.
     */
    public static void start(Context mContext, int userId) {
        Intent intent = new Intent(mContext, TheyConcernActivity.class);
        intent.putExtra("userId", userId);
        mContext.startActivity(intent);
    }

    VaryControl varyControl;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.concernRcView)
    RecyclerView concernRcView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;
    private int userId;
    UserListAdapter userListAdapter;
    /**
     * 1-based page number of the latest request. Refresh resets it to 1 and load-more increments
     * it. A failed load-more steps it back so the same page is asked for again.
     */
    int index = 1;
    int pagerNum = 10;
    /**
     * Rows are added to and cleared from this list, then the adapter is notified. Item clicks also
     * index into it by adapter position.
     */
    private List<UserBean> userList = new ArrayList<>();

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, mRefreshView, concernRcView, true);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_they_concern;
    }

    @Override
    protected TheyConcernContract.TheyConcernPresenter getPresenter() {
        return new TheyConcernPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        varyControl = new VaryControl(mRefreshView);
        // The title reads as the viewer's own follows when userId matches the logged-in user, and
        // as another user's follows otherwise.
        tvTopCenter.setText(userId == UserUtils.getUserId() ? R.string.my_follow : R.string.they_follow);
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh asks for page 1 again with the same page size.
                index = 1;
                mPresenter.getConcernUser(userId, index, pagerNum);
            }
        });
        userListAdapter = new UserListAdapter(userList);
        userListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more advances the page before asking. If that page fails, showConcernUser
                // steps index back.
                index++;
                mPresenter.getConcernUser(userId, index, pagerNum);
            }
        }, concernRcView);
        userListAdapter.setEmptyView(new BaseEmptyView(this));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        concernRcView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        concernRcView.addItemDecoration(dividerItemDecoration);
        concernRcView.setAdapter(userListAdapter);
        // The first page loads with the loading state shown over the refresh view;
        // varyControl.restore in showConcernUser removes it.
        index = 1;
        varyControl.showLoading();
        mPresenter.getConcernUser(userId, index, pagerNum);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter reports follow taps back to concernUser through this activity as its
        // Listener.
        userListAdapter.setListener(this);
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes userList directly and is also passed on to
                // UserHomeActivity.
                UserHomeActivity.start(mContext, userList.get(position).getId(), position);
            }
        });
    }

    @Override
    public void showConcernUser(boolean isShowLoading, UserListBean data, String msg, int errorCode) {
        // isShowLoading marks a response that replaces the list. It clears the loading state and
        // the refresh spinner, and empties userList before this page is added.
        if (isShowLoading) {
            varyControl.restore();
            mRefreshView.refreshComplete();
            userList.clear();
        }
        if (data != null) {
            if (data.getData() != null && data.getData().size() != 0) {
                userList.addAll(data.getData());
                userListAdapter.notifyDataSetChanged();
                // When the loaded count equals recordCount there are no more pages, and
                // loadMoreEnd is passed true (hide the end footer) only when fewer than 10 rows
                // are loaded. Example: recordCount 23 with pages of 10, 10 and 3 reaches 23 after
                // the third page and calls loadMoreEnd(false).
                if (userList.size() == data.getRecordCount()) {
                    userListAdapter.loadMoreEnd(userList.size() >= 10 ? false : true);
                } else {
                    userListAdapter.loadMoreComplete();
                }
            } else {
                // An empty page also ends paging, with the same footer rule.
                userListAdapter.loadMoreEnd(userList.size() >= 10 ? false : true);
            }
        } else {
            // A null response with nothing loaded shows the error state. Its retry repeats the
            // request with the current index.
            if (userList.size() == 0) {
                varyControl.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getConcernUser(userId, index, pagerNum);
                    }
                });
            } else {
                // With rows already shown, only the load-more failed. index goes back so the next
                // load-more retries the same page.
                index--;
                userListAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void concernUserResult(AttentionView attentionView, boolean save, int state, UserBean userBean, String msg, int position) {
        // Re-enables the button that concernUser disabled while the request ran.
        attentionView.setEnabled(true);
        if (save) {
            // State 1 means the user is now followed; any other state is treated as unfollowed.
            // The fan count moves by one either way.
            if (state == 1) {
                userBean.setConcern(true);
                userBean.setFansNum(userBean.getFansNum() + 1);
            } else {
                userBean.setConcern(false);
                userBean.setFansNum(userBean.getFansNum() - 1);
            }
            // Adapter positions count header views, so the header count is added to the list
            // position. "concern" is passed as the change payload.
            userListAdapter.notifyItemChanged(position + userListAdapter.getHeaderLayoutCount(), "concern");
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        // Only events keyed "USER" apply to this list. The first row equal to the event's user has
        // its follow flag and fan count updated, using the same rule as concernUserResult.
        if ("USER".equals(event.getKey())) {
            Debuger.printfLog("ConcernEvent", event.toString());
            boolean isAdd = false;
            int size = userList.size();
            UserBean userBean = (UserBean) event.getData();
            for (int i = 0; i < size; i++) {
                UserBean user = userList.get(i);
                if (user.equals(userBean)) {
                    isAdd = true;
                    if (event.getState() == 1) {
                        user.setConcern(true);
                        user.setFansNum(user.getFansNum() + 1);
                    } else {
                        user.setConcern(false);
                        user.setFansNum(user.getFansNum() - 1);
                    }
                    break;
                }
            }
            // A follow event for a user not in the list appends that user when this is the logged-in user's list.
            if (!isAdd && event.getState() == 1 && userId == UserUtils.getUserId()) {
                userList.add(userBean);
            }
            // The whole list is redrawn because the changed row's position is not tracked here.
            userListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void concernUser(AttentionView view, int position, UserBean item) {
        // Unfollowing asks for confirmation first, and only the left button sends the request,
        // with type 2. Following sends type 1 at once. The view stays disabled until
        // concernUserResult re-enables it, so the button ignores taps while a request is pending.
        if (item.isConcern()) {
            new BkAlertDialog(TheyConcernActivity.this)
                    .setHintText(R.string.alert_cancel_follow_hint)
                    .setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            view.setEnabled(false);
                            mPresenter.concernUser(view, 2, item, position);
                            dialog.dismiss();
                        }
                    })
                    .setRightString(R.string.alert_cancel_follow_right)
                    .show();
        } else {
            view.setEnabled(false);
            mPresenter.concernUser(view, 1, item, position);
        }
    }
}
