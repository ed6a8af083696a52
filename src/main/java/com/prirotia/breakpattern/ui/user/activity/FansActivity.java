/*
 * Shows a paged list of a user's followers; the user id and an optional row id to scroll to arrive
 * as intent extras. initView wires the adapter and asks the presenter for page 1. The presenter
 * answers through showFans, which appends pages, drives the load-more footer and, on refresh,
 * scrolls to the row whose id matches cId. Follow and unfollow taps go through concernUser to the
 * presenter and come back in concernUserResult. ConcernEvent messages from the event bus update
 * follow state and follower counts for rows already in the list.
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
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.ui.user.adapter.UserListAdapter;
import com.prirotia.breakpattern.ui.user.presenter.FansContract;
import com.prirotia.breakpattern.ui.user.presenter.FansPresenter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户的粉丝列表
 */
public class FansActivity extends BkBaseActivity<FansContract.FansPresenter> implements FansContract.FansView, UserListAdapter.Listener {

    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Whose followers are listed, read from the "userId" extra; it is 0 when the extra is absent.
     */
    private int userId;
    /**
     * Id of a follower to scroll to and mark after a refresh; 0 turns that off.
     */
    private int cId;

    public static void start(Context context, int userId, int cId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("cId", cId);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * context that is not an activity, such as a push handler.
     */
    public static void startByPush(Context context, int userId, int cId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("cId", cId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initVariables reads the new extras; initView then
        // rebuilds the adapter and reloads page 1 for them.
        setIntent(intent);
        initVariables(null);
        initView();
    }

    @Override
    protected void onStatusBarColor() {
        super.onStatusBarColor();
    }

    @Override
    protected FansPresenter getPresenter() {
        return new FansPresenter(this, this);
    }


    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        userId = getIntent().getIntExtra("userId", 0);
        cId = getIntent().getIntExtra("cId", 0);
    }

    VaryControl varyControl;
    /**
     * Backs the adapter and is also read directly by item clicks, findLocation and the event
     * handler.
     */
    ArrayList<UserBean> list = new ArrayList<>();

    UserListAdapter adapter;
    /**
     * Page currently loaded, starting at 1. It is raised before each load-more request and lowered
     * again if that request fails.
     */
    private int index = 1;
    /**
     * Page size; showFans compares against the same 10 when deciding how to end load-more.
     */
    private int pageNum = 10;


    @Override
    protected void initView() {

        // initView is also called again from onNewIntent
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        varyControl = new VaryControl(mRecyclerView);

        tvTopCenter.setText(userId == UserUtils.getUserId() ? "我的粉丝" : "Ta的粉丝");
        adapter = new UserListAdapter(list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keeps a second divider from being stacked when initView runs again from onNewIntent.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, ConvertUtils.dip2px(1), R.color.color_F6));
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the result arrives; for example, after page 2
                // this asks for page 3.
                index++;
                mPresenter.getFans(userId, cId, index, pageNum);
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UserBean userBean = list.get(position);
                UserHomeActivity.start(mContext, userBean.getId());
            }
        });
        adapter.setListener(this);
        // Your own profile shows the no-fans picture; anyone else's profile shows the other empty
        // picture.
        int emptyRes = userId == UserUtils.getUserId() ? R.mipmap.empty_no_fans : R.mipmap.empty_no_concern;
        adapter.setEmptyView(new BaseEmptyView(this, emptyRes));
        mRecyclerView.setAdapter(adapter);
        varyControl.showLoading();
        // Resets paging so that a reload from onNewIntent starts at page 1 again.
        index = 1;
        mPresenter.getFans(userId, cId, index, pageNum);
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

    @Override
    protected int getLayout() {
        return R.layout.activity_fans;
    }


    @Override
    public void showFans(UserListBean response, boolean isRefresh, String message) {

        // On refresh the old rows are dropped before the new page is added.
        if (isRefresh) {
            varyControl.restore();
            list.clear();
        }
        if (response != null) {
            list.addAll(response.getData());
            adapter.notifyDataSetChanged();
            // More pages remain only while fewer rows than recordCount are held and the last page
            // was not empty. For example, recordCount 25 with 20 rows keeps loading, while 25 rows
            // ends.
            if (list.size() < response.getRecordCount() && response.getData().size() != 0) {
                adapter.loadMoreComplete();
            } else {
                // Passing true hides the end footer, so a list shorter than one page of 10 shows
                // no end marker.
                adapter.loadMoreEnd(list.size() < 10);
            }
        } else {
            // A failed load-more gives back the page number it took, so the retry asks for the
            // same page. For example, if page 3 fails, index returns to 2 and the next attempt
            // requests 3.
            if (!isRefresh && index > 1) {
                index--;
            }
            adapter.loadMoreFail();
        }

        if (isRefresh) {
            findLocation();
        }

    }

    public void findLocation() {

        // There is nothing to find when no target id was passed or the list is empty.
        if (cId == 0 || list.size() == 0) {
            return;
        }

        final int size = list.size();
        for (int i = 0; i < size; i++) {
            UserBean userBean = list.get(i);
            if (cId == userBean.getId()) {
                final int finalI = i;
                // The delays let the adapter lay out the new rows before scrolling and marking;
                // the scroll runs at 100 ms and the mark at 500 ms.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //滚动到目标的下一项，超出范围时滚动到末尾
                        mRecyclerView.smoothScrollToPosition(finalI <= size - 1 ? finalI + 1 : size);
                    }
                }, 100);

                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //标记定位到的条目
                        adapter.notifyItemChanged(finalI, "location");
                    }
                }, 500);
                // Only the first row with the target id is used.
                return;
            }
        }
    }

    @Override
    public void concernUserResult(AttentionView view, boolean isSuccess, int position, int isConcern, UserBean item, String message) {
        // Re-enabled on both outcomes, undoing the disable set in concernUser to block repeat taps
        // while the request runs.
        view.setEnabled(true);
        if (isSuccess) {
            // A value of 1 means the user was followed, so the count rises by one; any other value
            // counts as an unfollow.
            if (isConcern == 1) {
                item.setConcern(true);
                item.setFansNum(item.getFansNum() + 1);
            } else {
                item.setConcern(false);
                item.setFansNum(item.getFansNum() - 1);
            }
            // Adapter positions include header views, so the header count is added; the "concern"
            // payload is passed on to that row's bind.
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "concern");
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }


    @Override
    public void concernUser(AttentionView view, int position, UserBean item) {
        // Unfollowing needs confirmation through the dialog's left button; following is sent at
        // once.
        if (item.isConcern()) {
            new BkAlertDialog(this)
                    .setHintText(R.string.alert_cancel_follow_hint)
                    .setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            view.setEnabled(false);
                            mPresenter.concernUser(view, position, 0, item);
                            dialog.dismiss();
                        }
                    })
                    .setRightString(R.string.alert_cancel_follow_right)
                    .show();
        } else {
            view.setEnabled(false);
            mPresenter.concernUser(view, position, item.isConcern() ? 0 : 1, item);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription that initView registered.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Only user follow changes are handled, and their data is cast to UserInfoBean.
        if (event.getKey().equals("USER")) {
            UserInfoBean userBean = (UserInfoBean) event.getData();

            int id = userBean.getId();

            int size = list.size();
            for (int i = 0; i < size; i++) {
                UserBean userBean1 = list.get(i);
                if (userBean1.getId() == id) {
                    // A state of 1 means followed. Only the first row with the same id is updated
                    // and redrawn, offset by the header count.
                    if (event.getState() == 1) {
                        userBean1.setConcern(true);
                        userBean1.setFansNum(userBean1.getFansNum() + 1);
                    } else {
                        userBean1.setConcern(false);
                        userBean1.setFansNum(userBean1.getFansNum() - 1);
                    }
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    return;
                }
            }
        }
    }

}
