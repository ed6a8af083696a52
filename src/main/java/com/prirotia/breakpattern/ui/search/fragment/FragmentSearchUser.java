/*
 * Shows users matching a search keyword and, when no keyword is active and UserUtils.isLogin()
 * holds, a "people you may be interested in" panel instead. The isInterested flag picks which
 * panel updateViewByFlag shows. It also picks which list a follow event updates. A search goes
 * from searchByKey to the presenter's getUserByKey for page 1. The presenter answers through
 * showUser, which fills userList and installs a load-more listener that asks for later pages
 * through the shared index. Follow taps go from concernUser to the presenter, then
 * concernUserResult posts a ConcernEvent, which onEventMainThread applies to the matching row.
 * Result counts go to the host through Listener.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.ui.search.presenter.UserContract;
import com.prirotia.breakpattern.ui.search.presenter.UserPresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.user.adapter.UserListAdapter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块描述：搜索用户
 */
public class FragmentSearchUser extends BaseSearchFragment<UserContract.UserPresenter> implements UserContract.UserView, UserListAdapter.Listener {

    @BindView(R.id.rc_view)
    RecyclerView rcView;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.rcv_interested)
    RecyclerView rcvInterested;
    @BindView(R.id.ll_interested)
    LinearLayout llInterested;

    /**
     * Set only when the attached context implements Listener, so it can stay null and every use
     * checks it first.
     */
    Listener listener;
    UserListAdapter adapter;
    /**
     * Rows of the search panel, changed in place and followed by a notify call on adapter.
     */
    ArrayList<UserBean> userList = new ArrayList<>();
    VaryControl varyControl;
    /**
     * 1-based page number: reset to 1 for each new keyword, raised by load-more, lowered again
     * when a load-more request fails.
     */
    int index = 1;

    UserListAdapter recommendAdapter;
    List<UserBean> recommendList = new ArrayList<>();
    /**
     * True while no keyword is active; decides both which panel is visible and which list
     * onEventMainThread searches.
     */
    boolean isInterested = true;

    public static FragmentSearchUser newInstance() {
        Bundle args = new Bundle();
        FragmentSearchUser fragment = new FragmentSearchUser();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = ((Listener) context);
        }
    }

    @Override
    protected UserContract.UserPresenter getPresenter() {
        return new UserPresenter(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscriber receives events
        // for the fragment's whole created lifetime; without the unregister, EventBus would keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Wraps the result list so searchByKey can show a loading state, and the first showUser of
        // a search can remove it with restore().
        varyControl = new VaryControl(rcView);

        adapter = new UserListAdapter(userList);
        recommendAdapter = new UserListAdapter(recommendList);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rcvInterested.setLayoutManager(manager);
        // The recommendation list does not handle nested scrolling itself.
        rcvInterested.setNestedScrollingEnabled(false);
        rcvInterested.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserHomeActivity.start(mContext, recommendList.get(position).getId(), position);
            }
        });

        rcView.setLayoutManager(new LinearLayoutManager(getActivity()));

        rcView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        recommendAdapter.setListener(this);
        rcvInterested.setAdapter(recommendAdapter);

        adapter.setListener(this);

        rcView.setAdapter(adapter);

        // Called last because it needs the bound panels and the adapters built above, and it may
        // trigger the first recommendation request.
        updateViewByFlag();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserHomeActivity.start(mContext, userList.get(position).getId(), position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user;
    }

    /**
     * The search panel wins when a keyword is active or the user is not logged in; otherwise the
     * recommendation panel shows. It is fetched only while recommendList is empty, so switching
     * back to it later reuses the loaded batch.
     */
    public void updateViewByFlag() {
        if (!isInterested || !UserUtils.isLogin()) {
            rcView.setVisibility(View.VISIBLE);
            llInterested.setVisibility(View.GONE);
        } else {
            rcView.setVisibility(View.GONE);
            llInterested.setVisibility(View.VISIBLE);
            if (recommendList.size() == 0) {
                mPresenter.getRecommendUser(new VaryControl(ivChange, ConvertUtils.dip2px(20)));
            }
        }
    }

    @Override
    protected void searchByKey(String searchKey) {
        // A cleared keyword reports a count of 0 and switches back to recommendations. A blank
        // View as the empty view keeps the "no results" image from appearing over an empty list.
        if (TextUtils.isEmpty(searchKey)) {
            if (listener != null) listener.updateUserSearch(0);
            isInterested = true;
            adapter.setEmptyView(new View(getActivity()));
        } else {
            isInterested = false;
        }
        // Reset before any request so the first response is page 1.
        index = 1;
        updateViewByFlag();

        // With no keyword, old results are dropped and no request is made.
        if (TextUtils.isEmpty(searchKey)) {
            userList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Kept on the fragment because the load-more listener reads searchKey when it requests
        // later pages.
        this.searchKey = searchKey;
        if (adapter != null) {
            adapter.updateKeyword(searchKey);
        }
        varyControl.showLoading();
        mPresenter.getUserByKey(searchKey, index);
    }

    @Override
    public void showUser(boolean isRefresh, boolean isSuccess, UserListBean bean, String msg) {
        // The first page of a search replaces the old results, re-installs the load-more listener,
        // and sets the "no results" empty view. It reports the total record count, or 0 when the
        // request failed or returned no bean.
        if (isRefresh) {
            varyControl.restore();
            userList.clear();

            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    index++;
                    mPresenter.getUserByKey(searchKey, index);
                }
            }, rcView);

            adapter.setEmptyView(new BaseEmptyView(getActivity(), R.mipmap.empty_no_search));

            if (isSuccess && listener != null)
                listener.updateUserSearch(bean != null ? bean.getRecordCount() : 0);
            else if (listener != null) listener.updateUserSearch(0);
        }
        if (isSuccess) {
            // On a successful response with no bean or no data, the method returns before adding
            // rows or notifying the adapter.
            if (bean == null || bean.getData() == null) return;
            this.userList.addAll(bean.getData());
            if (isRefresh)
                adapter.notifyDataSetChanged();
            else {
                adapter.notifyDataSetChanged();
                // Loading stops when all records are present or a page comes back empty. For
                // example, with recordCount 25, pages of 20 and 5 rows bring size to 25 and
                // loadMoreEnd(true) is called.
                if (bean.getRecordCount() == userList.size() || bean.getData().size() == 0)
                    adapter.loadMoreEnd(true);
                else
                    adapter.loadMoreComplete();
            }
        } else {
            // A failed later page undoes its increment, so a retry asks for the same page again:
            // index 3 fails, goes back to 2, and the next load-more raises it to 3 again.
            if (!isRefresh) index--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void concernUser(final AttentionView view, final int state, final UserBean item) {
        // Unfollowing an already-followed user needs confirmation in a dialog and sends state 0.
        // Following sends state 1 at once. In both cases the button stays disabled until
        // concernUserResult re-enables it, which blocks repeated taps while a request is pending.
        if (item.isConcern()) {
            new BkAlertDialog(getActivity())
                    .setHintText(R.string.alert_cancel_follow_hint)
                    .setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            view.setEnabled(false);
                            mPresenter.concernUser(view, 0, item);
                            dialog.dismiss();
                        }
                    })
                    .setRightString(R.string.alert_cancel_follow_right)
                    .show();
        } else {
            view.setEnabled(false);
            mPresenter.concernUser(view, 1, item);
        }
    }

    @Override
    public void concernUserResult(AttentionView view, boolean isSuccess, int state, UserBean item, String msg) {
        // Re-enabled whether or not the request succeeded.
        view.setEnabled(true);
        // The event is posted only when the request succeeded, and this fragment's own
        // subscriber updates the row.
        if (isSuccess) {
            EventBus.getDefault().post(ConcernEvent.getUserEvent(state, item, -1));
        }
    }

    @Override
    public void showRecommendUser(List<UserBean> data, String msg) {
        // Each batch replaces the previous one; a null batch leaves the panel empty.
        recommendList.clear();
        if (data != null) {
            recommendList.addAll(data);
        }
        recommendAdapter.notifyDataSetChanged();
    }

    //点击事件
    @OnClick({R.id.tv_change, R.id.iv_change})
    public void onViewClicked(View view) {
        // Both the text and the icon request a new batch, with a loading state drawn around the
        // icon at 15dp.
        switch (view.getId()) {
            case R.id.tv_change:
            case R.id.iv_change:
                // 换一批
                mPresenter.getRecommendUser(new VaryControl(ivChange,ConvertUtils.dip2px(15)));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        switch (event.getKey()) {
            case "USER":
                // Only the visible panel's list is searched. The first row equal to the event's
                // user gets its follow flag set from the state (1 means followed, any other value
                // means not followed) and its fan count moved by one. Then the method returns.
                if (isInterested) {
                    for (int i = 0, size = recommendList.size(); i < size; i++) {
                        UserBean userBean = recommendList.get(i);
                        if (!userBean.equals(event.getData())) continue;
                        if (event.getState() == 1) {
                            userBean.setConcern(true);
                            userBean.setFansNum(userBean.getFansNum() + 1);
                        } else {
                            userBean.setConcern(false);
                            userBean.setFansNum(userBean.getFansNum() - 1);
                        }
                        // Adapter positions count header views, so the list index is shifted. With
                        // one header, list row 2 is adapter position 3. The "concern" payload lets
                        // the adapter refresh part of the row instead of rebinding all of it.
                        recommendAdapter.notifyItemChanged(i + recommendAdapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                } else {
                    for (int i = 0, size = userList.size(); i < size; i++) {
                        UserBean userBean = userList.get(i);
                        if (!userBean.equals(event.getData())) continue;
                        if (event.getState() == 1) {
                            userBean.setConcern(true);
                            userBean.setFansNum(userBean.getFansNum() + 1);
                        } else {
                            userBean.setConcern(false);
                            userBean.setFansNum(userBean.getFansNum() - 1);
                        }
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Implemented by the host context to receive the number of matching users: the search total,
     * or 0 when cleared or failed.
     */
    public interface Listener {
        /**
         * 更新搜索个数
         */
        void updateUserSearch(int count);
    }
}
