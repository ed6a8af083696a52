/*
 * Shows the signed-in user's profile page: avatar, name, gender, level, mood text, labels and
 * three counters, plus menu rows that open per-user screens. The presenter fetches user and
 * message data and reports back through updateUser and updateMsgInfo. updateUser stores the result
 * in userBean, and updateViewByUser then redraws the whole header from that one field. A null
 * userBean is the logged-out state, and nearly every click handler checks it first, either opening
 * login or ignoring the tap. Data is fetched again on later resumes, when the fragment becomes
 * visible and on login events from the EventBus, which is registered in initView and unregistered
 * in onDestroyView.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.event.UserEvent;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.prirotia.breakpattern.ui.home.presenter.MyContract;
import com.prirotia.breakpattern.ui.home.presenter.MyPresenter;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.ui.user.activity.FansActivity;
import com.prirotia.breakpattern.ui.user.activity.MyArticleActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCollectActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCommentActivity;
import com.prirotia.breakpattern.ui.user.activity.MyConcernActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLevelActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLikeActivity;
import com.prirotia.breakpattern.ui.user.activity.MyRecordActivity;
import com.prirotia.breakpattern.ui.user.activity.UpdateUserMoodActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHeadActivity;
import com.prirotia.breakpattern.ui.user.activity.UserInfoActivity;
import com.prirotia.breakpattern.ui.user.adapter.HomeLabelAdapter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BkBaseFragment<MyContract.MyPresenter> implements MyContract.MyView, View.OnClickListener {
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_home_bg)
    ImageView ivHomeBg;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_user_head)
    BkHeadView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_edit_info)
    TextView tvEditInfo;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_user_mood)
    TextView tvUserMood;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.label_rcv)
    RecyclerView labelRcv;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.rl_head)
    ConstraintLayout rlHead;
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_pocket_flag)
    ImageView ivPocketFlag;
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_concern)
    RelativeLayout rlConcern;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.iv_mak)
    View ivMak;
    @BindView(R.id.rl_see)
    RelativeLayout rlSee;
    @BindView(R.id.rl_settings)
    RelativeLayout rlSettings;
    @BindView(R.id.iv_like_flag)
    ImageView ivLikeFlag;
    @BindView(R.id.iv_collect_flag)
    ImageView ivCollectFlag;
    @BindView(R.id.iv_concern_flag)
    ImageView ivConcernFlag;
    @BindView(R.id.iv_comment_flag)
    ImageView ivCommentFlag;
    @BindView(R.id.v_line_2)
    View vLine2;
    @BindView(R.id.iv_see_flag)
    ImageView ivSeeFlag;
    @BindView(R.id.iv_settings_flag)
    ImageView ivSettingsFlag;
    @BindView(R.id.v_head_flag)
    View vHeadFlag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.v_loading)
    View vLoading;
    @BindView(R.id.v_line_1)
    View vLine1;
    /**
     * Wraps vLoading to switch it between loading, error and normal states; it is created in
     * initView, so it is null before that runs.
     */
    VaryControl varyControl;
    /**
     * Last user profile received from the presenter; null means logged out or not yet loaded, and
     * every view update and click check reads it.
     */
    UserInfoBean userBean;
    /**
     * Stays false until the first onResume finishes, so the first resume and any visibility change
     * before it skip fetching, because initView has already started a load.
     */
    boolean resume = false;


    @Override
    protected MyContract.MyPresenter getPresenter() {
        // The presenter gets both the context and this view, and replies through updateUser and
        // updateMsgInfo.
        return new MyPresenter(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroyView; without that call the bus would keep
        // delivering events to this fragment after its view is gone.
        EventBus.getDefault().register(this);
        varyControl = new VaryControl(vLoading);
        // The user's labels scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        labelRcv.setLayoutManager(manager);
        // When logged in, the loading overlay stays up until updateUser restores it, and both
        // requests are started here; when logged out, the header is drawn at once from a null
        // userBean with placeholder values and no request is made.
        if (UserUtils.isLogin()) {
            vLoading.setVisibility(View.VISIBLE);
            varyControl.showLoading();
            mPresenter.getUserInfo();
            mPresenter.getMsgInfo();
        } else {
            updateViewByUser();
        }

    }

    @Override
    protected void initListener() {
        // Shifts the avatar badge 10 dp to the right, converted to pixels for the screen density,
        // with no vertical shift.
        ivUserHead.setFlagXOffset(ConvertUtils.dip2px(10));
        ivUserHead.setFlagYOffset(0);
        // Each of these views routes to onClick below, which switches on the view id; the menu
        // rows use the annotated onViewClicked instead.
        tvEditInfo.setOnClickListener(this);
        tvAttentionNum.setOnClickListener(this);
        tvFansNum.setOnClickListener(this);
        tvLikeNum.setOnClickListener(this);
        ivUserHead.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        tvUserLevel.setOnClickListener(this);
        tvUserMood.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume after initView sees resume as false and fetches nothing; a
        // later return from a started activity sees true and refetches messages and profile, so
        // edits made there show up.
        if (UserUtils.isLogin() && resume) {
            mPresenter.getMsgInfo();
            mPresenter.getUserInfo();
        }
        resume = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resume && isVisibleToUser && UserUtils.isLogin()) {
            mPresenter.getMsgInfo();
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void updateUser(boolean isLogin, UserInfoBean bean) {
        // Runs for every result, so the loading overlay is always cleared before a branch below
        // may show it again as an error.
        varyControl.restore();
        vLoading.setVisibility(View.GONE);
        // Three outcomes: a non-null bean is cached, saved and drawn; a null bean with isLogin
        // false shows a retry error only when nothing was loaded before, otherwise the old profile
        // stays on screen; a null bean with isLogin true clears the cached and stored user and
        // draws the logged-out state.
        if (!isLogin || bean != null) {
            if (bean != null) {
                userBean = bean;
                UserUtils.saveUser(bean);
                updateViewByUser();
            } else if (userBean == null) {
                vLoading.setVisibility(View.VISIBLE);
                // The retry button shows loading again and asks only for user info, not for
                // message info.
                varyControl.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vLoading.setVisibility(View.VISIBLE);
                        varyControl.showLoading();
                        mPresenter.getUserInfo();
                    }
                });
            }
        } else {//已退出登陆
            userBean = null;
            UserUtils.cleanUser();
            updateViewByUser();
        }
    }

    /**
     * Redraws the header purely from userBean, so callers must set that field first.
     */
    public void updateViewByUser() {
        // Logged-out state: default avatar, placeholder name and hint text, hidden edit, gender,
        // level and label views, and all three counters at zero.
        if (userBean == null) {
            ivUserHead.setHeadUrl(R.mipmap.default_head);
            tvUserName.setText("未登陆");
            tvEditInfo.setVisibility(View.GONE);
            ivSex.setVisibility(View.GONE);
            tvUserLevel.setVisibility(View.GONE);
            StringUtils.addDrawableInEnd(tvUserMood, mContext, getResources().getDrawable(R.mipmap.icon_user_home_edit_mood), "点击头像登陆");
            labelRcv.setVisibility(View.GONE);
            tvAttentionNum.setText("帖子\n" + 0);
            tvFansNum.setText("关注\n" + 0);
            tvLikeNum.setText("粉丝\n" + 0);
            ivUserHead.setUser(null, false);
        } else {
            ivUserHead.setUser(userBean, false);
            tvUserName.setText(userBean.getNickName());
            tvEditInfo.setVisibility(View.VISIBLE);
            ivSex.setVisibility(View.VISIBLE);
            // The gender icon is loaded by resource id through Glide.
            GlideApp.with(ivSex).load(userBean.getGender().getSexImageId()).into(ivSex);
            tvUserLevel.setVisibility(View.VISIBLE);
            tvUserLevel.setText("Lv" + userBean.getLevel());
            StringUtils.addDrawableInEnd(tvUserMood, mContext, getResources().getDrawable(R.mipmap.icon_user_home_edit_mood), userBean.getMoodNoEmpty());
            // The label list is hidden for both a null and an empty list; otherwise a new adapter
            // is set on every redraw.
            if (userBean.getLabel() == null || userBean.getLabel().size() == 0) {
                labelRcv.setVisibility(View.GONE);
            } else {
                labelRcv.setVisibility(View.VISIBLE);
                HomeLabelAdapter adapter = new HomeLabelAdapter(userBean.getLabel());
                labelRcv.setAdapter(adapter);
            }
            // Each counter puts its label and its number on two lines, for example the label, a
            // newline, then 12 for twelve articles; tvAttentionNum shows the article count,
            // tvFansNum the concern count and tvLikeNum the fan count.
            tvAttentionNum.setText("帖子\n" + userBean.getArticleNum());
            tvFansNum.setText("关注\n" + userBean.getConcernNum());
            tvLikeNum.setText("粉丝\n" + userBean.getFansNum());
        }
        ivUserHead.setOnClickListener(this);
    }

    @Override
    public void updateMsgInfo(MessageStatusEntity.DataBean bean) {
        // The pocket row badge switches between two icons depending on whether the task state
        // reports a message.
        if (bean.getKbTaskState().hasMessage()) {
            ivPocketFlag.setImageResource(R.mipmap.icon_nav_hongbao);
        } else {
            ivPocketFlag.setImageResource(R.mipmap.icon_user_right);
        }
    }


    @Override
    public void onClick(View v) {
        // Logs one analytics event for every tap before the id switch, even for taps that then do
        // nothing.
        MobclickAgent.onEvent(mContext, "UserCenter_Click");
        switch (v.getId()) {
            case R.id.tv_edit_info:
                if (userBean == null) {
                    return;
                }
                // The edit screen opens only when the shown profile's id equals the stored user
                // id; the level row below uses the same check.
                if (userBean.getId() == UserUtils.getUserId()) {
                    UserInfoActivity.start(mContext);
                }
                break;
            case R.id.tv_user_mood:
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                // Request code 102 ties this launch to onActivityResult, which reads the new mood
                // back from the returned intent.
                UpdateUserMoodActivity.start(this, tvUserMood.getText().toString(), 102);
                break;
            case R.id.iv_user_head:
                if (userBean == null) {
                    LoginActivity.start(mContext);

                } else {
                    UserHeadActivity.start(mContext, userBean.getAvatar(), userBean.getId());
                }
                break;
            case R.id.tv_attention_num:
                if (userBean == null) {
                    return;
                }
                // These counters need UserUtils.isLogin(mContext) in addition to a non-null
                // userBean.
                if (UserUtils.isLogin(mContext)) {
                    MyArticleActivity.start(mContext);
                }
                break;
            case R.id.tv_fans_num:
                if (userBean == null) {
                    return;
                }
                if (UserUtils.isLogin(mContext)) {
                    MyConcernActivity.start(mContext, UserUtils.getUserId(), true);
                }
                break;
            case R.id.tv_like_num:
                if (userBean == null) {
                    return;
                }
                if (UserUtils.isLogin(mContext)) {
                    FansActivity.start(mContext, UserUtils.getUserId(), 0);
                }
                break;
            // When a user is loaded, tapping the name does nothing further.
            case R.id.tv_user_name:
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                break;
            case R.id.tv_user_level:
                if (userBean != null && userBean.getId() == UserUtils.getUserId()) {
                    MyLevelActivity.start(mContext);
                }
                break;
            case R.id.iv_top_right:
                if (userBean == null)
                    return;
                List<ExpandModel> modes;
                // Taps here are ignored when logged out; the user's own profile gets the mode list
                // from getNoDeleteModes, and any other profile gets getCommonModes(false).
                if (userBean.getId() == UserUtils.getUserId()) {
                    modes = ExpandModel.getNoDeleteModes();
                } else {
                    modes = ExpandModel.getCommonModes(false);
                }
                ShareExpandWindow2 expandWindow = new ShareExpandWindow2(mContext, userBean, modes);
                expandWindow.setListener(new SimpleShareExpandListener<UserBean>() {
                    @Override
                    public void onShareSuccess(UserBean data) {

                    }

                    @Override
                    public void onBlock(ShareExpandWindow2 window, UserBean data) {

                    }

                    @Override
                    public void onReport(ShareExpandWindow2 window) {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only an OK result from the mood screen that carries data; the mood is stored,
        // shown at once without a refetch, and announced through a UserEvent for other listeners.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            String mood = data.getStringExtra("mood");
            UserUtils.saveUserMood(mood);
            StringUtils.addDrawableInEnd(tvUserMood, mContext, getResources().getDrawable(R.mipmap.icon_user_home_edit_mood), mood);
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        }
    }

    /**
     * Butter Knife binds these row ids to this method; every row except settings opens login when
     * no user is loaded.
     */
    @OnClick({R.id.rl_see, R.id.rl_pocket, R.id.rl_like, R.id.rl_collect, R.id.rl_concern, R.id.rl_comment, R.id.rl_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_see://历史记录
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                MyRecordActivity.start(mContext);
                break;
            case R.id.rl_pocket://口袋币
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                KCoinActivity.start(mContext);
                break;
            case R.id.rl_like://我喜欢的
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                MyLikeActivity.start(mContext);
                break;
            case R.id.rl_collect://我的收藏
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                MyCollectActivity.start(mContext);
                break;
            case R.id.rl_concern://我的关注
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                // Passes false where the fans counter passes true, and uses the loaded user's id
                // rather than the stored one.
                MyConcernActivity.start(mContext, userBean.getId(), false);
                break;
            case R.id.rl_comment://我的评论
                if (userBean == null) {
                    LoginActivity.start(mContext);
                    return;
                }
                MyCommentActivity.start(mContext);
                break;
            case R.id.rl_settings://设置
                SettingsActivity.start(mContext);
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A loginType of 0 reloads the profile, whose result arrives in updateUser; -1 clears
        // userBean and draws the logged-out state without touching stored user data; any other
        // value is ignored.
        if (event.loginType == 0) {
            mPresenter.getUserInfo();
        } else if (event.loginType == -1) {
            userBean = null;
            updateViewByUser();
        }
    }
}
