/*
 * Shows a user's followed users as a paged, pull-to-refresh list, with a "people you may like"
 * section in the footer when fewer than five users are followed. initView wires refresh and
 * load-more to the presenter's getMyConcernUser, and the answer comes back through
 * showMyConcernUser. That method fills myConcernList, switches the header between the list header
 * and the empty header, and asks for recommendations when needed. Follow taps go through
 * concernUser to the presenter, and a successful result is posted as a ConcernEvent on the default
 * EventBus. onEventMainThread then updates both lists from any ConcernEvent posted there, while
 * the fragment is registered between onCreate and onDestroy.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.user.adapter.UserListAdapter;
import com.prirotia.breakpattern.ui.user.presenter.MyConcernUserContract;
import com.prirotia.breakpattern.ui.user.presenter.MyConcernUserPresenter;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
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

/**
 * The fragment is its own view for the presenter, its own click listener for the footer's change
 * buttons, and its own follow listener for both adapters.
 */
public class MyConcernUserFragment extends BkBaseFragment<MyConcernUserContract.MyConcernUserPresenter> implements
        MyConcernUserContract.MyConcernUserView, View.OnClickListener, UserListAdapter.Listener {
    @BindView(R.id.concernRcView)
    RecyclerView concernRcView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;

    /**
     * Read from the arguments in initVariables and passed unchanged to every page request.
     */
    private int userId;
    /**
     * Switches the main list between loading, error and normal content.
     */
    VaryControl varyControl;
    /**
     * Shows errors for the recommendation list inside the footer.
     */
    VaryControl varyControl2;
    /**
     * Wraps the change icon at 20dp and is handed to the presenter on every recommendation
     * request.
     */
    VaryControl varyLoading;
    UserListAdapter myConcernAdapter;
    UserListAdapter recommendAdapter;
    View head;
    /**
     * True only while `head`, not `emptyHead`, is the adapter's header, so the list header is
     * added once and is re-added after the empty header has replaced it.
     */
    boolean hasAddHead=false;
    boolean hasLoadmore=false;
    //     头部当空的时候显示的头部
    View emptyHead;
    TextView headHintText;

    TextView tvChange;
    ImageView ivChange;
    RecyclerView recommendRcView;
    View llRecommend;
    TextView footHintText;

    List<UserBean> myConcernList = new ArrayList<>();
    List<UserBean> recommendList = new ArrayList<>();

    /**
     * Page numbers start at 1, with pagerNum users per page.
     */
    int index = 1;
    int pagerNum = 10;
    /**
     * Keeps the refresh sound from playing on the first successful load; every later successful
     * load plays it.
     */
    boolean isInit=true;

    /**
     * The id is stored under "userId", the same key initVariables reads back.
     */
    public static MyConcernUserFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        MyConcernUserFragment fragment = new MyConcernUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MyConcernUserContract.MyConcernUserPresenter getPresenter() {
        return new MyConcernUserPresenter(getActivity(), this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        userId = getArguments().getInt("userId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the whole
        // fragment life, even while its view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_concern;
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(concernRcView);
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1, and showMyConcernUser clears the list on a
                // successful answer, so the fresh page replaces the old rows.
                index = 1;
                mPresenter.getMyConcernUser(userId, index, pagerNum);
            }
        });
        myConcernAdapter = new UserListAdapter(myConcernList);
        myConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The index advances before the request. A failed page steps it back, so the retry
                // asks for the same number.
                index++;
                mPresenter.getMyConcernUser(userId, index, pagerNum);
            }
        }, concernRcView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        concernRcView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                ConvertUtils.dip2px(1), R.color.color_F6);
        concernRcView.addItemDecoration(itemDecoration);
        concernRcView.setAdapter(myConcernAdapter);
        head = LayoutInflater.from(getActivity()).inflate(R.layout.head_concern, null);
        headHintText = head.findViewById(R.id.tv_hint);
        headHintText.setText("关注的用户");
        emptyHead = LayoutInflater.from(getActivity()).inflate(R.layout.head_empty, null);
        TextView emptyHintText = emptyHead.findViewById(R.id.tv_hint);
        emptyHintText.setText("暂时还没有关注的用户");
        myConcernAdapter.setListener(this);
        // Keeps the header and footer visible together with the empty view, so the footer's
        // recommendations still show when nothing is followed.
        myConcernAdapter.setHeaderFooterEmpty(true, true);
        // Must run after myConcernAdapter exists, because initFooter attaches its view to that
        // adapter.
        initFooter();
        index = 1;
        varyControl.showLoading();
        mPresenter.getMyConcernUser(userId, index, pagerNum);
    }

    /**
     * Builds the footer that holds the recommendation list inside the main list. Nested scrolling
     * is turned off so that only the outer list scrolls.
     */
    public void initFooter() {
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.foot_my_concern, null);
        tvChange=foot.findViewById(R.id.tv_change);
        ivChange=foot.findViewById(R.id.iv_change);
        recommendRcView=foot.findViewById(R.id.recommendRcView);
        llRecommend=foot.findViewById(R.id.ll_recommend);
        footHintText=foot.findViewById(R.id.tv_foot_hint);
        varyControl2=new VaryControl(recommendRcView);
        varyLoading=new VaryControl(ivChange,ConvertUtils.dip2px(20));
        // The text and the icon both trigger the same request for a new batch in onClick.
        tvChange.setOnClickListener(this);
        ivChange.setOnClickListener(this);
        footHintText.setText("可能感兴趣的人");
        recommendAdapter=new UserListAdapter(recommendList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recommendRcView.setLayoutManager(layoutManager);
        recommendRcView.setNestedScrollingEnabled(false);
        recommendRcView.addItemDecoration(new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL));
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserHomeActivity.start(mContext,recommendList.get(position).getId(),myConcernList.size());
            }
        });
        recommendAdapter.setListener(this);

        recommendRcView.setAdapter(recommendAdapter);

        myConcernAdapter.addFooterView(foot);


    }

    @Override
    protected void initListener() {
        myConcernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the data position, not counting the header.
                UserHomeActivity.start(mContext, myConcernList.get(position).getId(),position);
            }
        });
    }

    @Override
    public void showMyConcernUser(boolean status, UserListBean bean, String message) {
        if(status){
            varyControl.restore();
            mRefreshView.refreshComplete();
            if(bean!=null){
                myConcernList.clear();
            }
            if(!isInit){
                SoundPlayUtils.playRefresh();
            }else {
                isInit=false;
            }
        }
        if(bean!=null){
            if(bean.getData()!=null&&bean.getData().size()!=0){
                myConcernList.addAll(bean.getData());
                // The header is swapped in only when it is not already showing, so repeated pages
                // do not add it twice.
                if (!hasAddHead){
                    if(myConcernList.size()!=0) {
                        myConcernAdapter.removeAllHeaderView();
                        myConcernAdapter.addHeaderView(head);
                        hasAddHead = true;
                    }
                }
                myConcernAdapter.notifyDataSetChanged();
                // Loading more ends once the list holds every record. For example, 10 of 23 calls
                // loadMoreComplete, and 23 of 23 calls loadMoreEnd.
                if(myConcernList.size()==bean.getRecordCount()){
                    myConcernAdapter.loadMoreEnd(false);
                }else {
                    myConcernAdapter.loadMoreComplete();
                }
            }else {
                // An empty page after a failure just ends load-more. An empty successful answer
                // installs the empty header and clears hasAddHead, so the next data brings the
                // list header back.
                if (!status) {
                    myConcernAdapter.loadMoreEnd(false);
                }else {
                    myConcernAdapter.removeAllHeaderView();
                    myConcernAdapter.addHeaderView(emptyHead);
                    hasAddHead =false;
                    myConcernAdapter.notifyDataSetChanged();
                }
            }
        }else {
            if(myConcernList.size()==0){
                varyControl.showError(null);
            }else {
                if(index>1){
                    index--;
                }
                if(status){
                    // Recomputes the page from what is listed by rounding up. For example, 15
                    // users with pagerNum 10 gives (15+9)/10 = 2.
                    index=(myConcernList.size()+pagerNum-1)/pagerNum;
                }
                myConcernAdapter.loadMoreFail();
            }
        }
        // Five or more followed users hide the recommendations. With fewer, load-more is ended
        // with its view gone and a fresh batch is requested every time.
        if(myConcernList.size()>=5){
            llRecommend.setVisibility(View.GONE);
        }else {
            myConcernAdapter.loadMoreEnd(true);
            llRecommend.setVisibility(View.VISIBLE);
            mPresenter.getRecommendUser(varyLoading);
        }
    }

    @Override
    public void showRecommendUser(List<UserBean> list, String message) {
        // The old batch is cleared first. On a null list the footer shows the error and the list
        // is left empty.
        recommendList.clear();
        if(list!=null){
            varyControl2.restore();
            recommendList.addAll(list);
            recommendAdapter.notifyDataSetChanged();
        }else {
            varyControl2.showError(null);
        }
    }

    @Override
    public void concernUserResult(AttentionView attentionView,boolean status, int type, UserBean bean, String message) {
        // Re-enables the button that concernUser disabled, whatever the outcome. Only a success is
        // broadcast, and it reaches this fragment's own onEventMainThread too.
        attentionView.setEnabled(true);
        if(status){
            EventBus.getDefault().post(ConcernEvent.getUserEvent(type,bean,-1));
        }

    }

    @Override
    public void onClick(View v) {
        int ID = v.getId();
        if (ID == R.id.iv_change||ID==R.id.tv_change) {
            mPresenter.getRecommendUser(varyLoading);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // 更新我关注的
        if (event.getKey().equals("USER")) {
            if(event.getState()==1){
                boolean isFind=false;
                UserBean findUser =null;
                int size=myConcernList.size();
                for(int i=0;i<size;i++){
                    UserBean user=myConcernList.get(i);
                    if(user.equals(event.getData())){
                        isFind=true;
                        user.setConcern(true);
                        user.setFansNum(user.getFansNum()+1);
                        findUser=user;
                        // Adapter positions include headers, so the header count is added to the
                        // data index.
                        myConcernAdapter.notifyItemChanged(i+myConcernAdapter.getHeaderLayoutCount(),"concern");
                        break;
                    }
                }
                if(isFind){
                    // 在关注列表中，更新关注状态跟关注数字。
                }else {
                    // 加入关注列表,把推荐列表中的关注User删除,然后更新关注列表。
                    size=recommendList.size();
                    for(int i=0;i<size;i++){
                        UserBean user=recommendList.get(i);
                        if(user.equals(event.getData())){
                            findUser=user;
                            break;
                        }
                    }
                    // A followed user found among the recommendations moves to the end of the
                    // followed list. A user found in neither list is ignored.
                    if(findUser!=null){
                        // 删除推荐关注的用户;
                        recommendList.remove(findUser);
                        myConcernList.add(findUser);
                        if (!hasAddHead) {
                            // A size of 1 means this is the first followed user, so the list
                            // header replaces the empty header.
                            if(myConcernList.size()==1){
                                myConcernAdapter.removeAllHeaderView();
                                myConcernAdapter.addHeaderView(head);
                                hasAddHead = true;
                            }

                        }
                        recommendAdapter.notifyDataSetChanged();
                        myConcernAdapter.notifyDataSetChanged();
                        final UserBean finalFindUser = findUser;
                        // The flag and fan-count update, and the single-item "concern" refresh,
                        // run on a later main-loop pass, after the two full refreshes above.
                        recommendRcView.post(new Runnable() {
                            @Override
                            public void run() {
                                finalFindUser.setConcern(true);
                                finalFindUser.setFansNum(finalFindUser.getFansNum()+1);
                                // The moved user is last. For example, with 3 users and 1 header
                                // its adapter position is 3-1+1 = 3.
                                myConcernAdapter.notifyItemChanged(myConcernList.size()-1+myConcernAdapter.getHeaderLayoutCount(),"concern");
                            }
                        });
                        // Once the last recommendation has been moved, a new batch is fetched.
                        if(recommendList.size()==0){
                            mPresenter.getRecommendUser(varyLoading);
                        }
                    }

                }

            }else {
                // 取消关注
                boolean isRemove=false;
                int size=myConcernList.size();
                for(int i=0;i<size;i++){
                    UserBean user=myConcernList.get(i);
                    if(user.equals(event.getData())){
                        isRemove=true;
                        user.setConcern(false);
                        user.setFansNum(user.getFansNum()-1);
                        myConcernAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if(!isRemove){
                    size=recommendList.size();
                    for(int i=0;i<size;i++){
                        UserBean user=recommendList.get(i);
                        if(user.equals(event.getData())){
                            user.setConcern(false);
                            user.setFansNum(user.getFansNum()-1);
                            recommendAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void concernUser(AttentionView attentionView,int position, UserBean item) {
        // Unfollowing needs confirmation from the dialog's left button and sends type 0. Following
        // is sent at once with type 1. The button stays disabled until concernUserResult
        // re-enables it, which blocks repeated taps.
        if(item.isConcern()){
            new BkAlertDialog(getActivity()).setHintText(R.string.alert_cancel_follow_hint).setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            attentionView.setEnabled(false);
                            mPresenter.concernUser(attentionView,0,item);
                            dialog.dismiss();
                        }
                    }).setRightString(R.string.alert_cancel_follow_right).show();
        }else {
            attentionView.setEnabled(false);
            mPresenter.concernUser(attentionView,1,item);
        }

    }
}
