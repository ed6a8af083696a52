/*
 * Shows the system-notice conversation: pages of SessionBean messages come from the presenter into
 * sessionList, which SessionAdapter draws in a reversed RecyclerView so index 0 sits at the
 * bottom. The presenter answers through showSessionList, sendMsgResult and deleteMsgResult, each
 * of which changes sessionList and then notifies the adapter. index is the page number, raised on
 * load-more and lowered again when a later page fails. isAdd and lastPosition are shared by the
 * input click, the global layout listener and sendMsgResult, so the list returns to its earlier
 * spot when the keyboard opens, except right after a send.
 */
package com.prirotia.breakpattern.ui.message.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionPageBean;
import com.prirotia.breakpattern.ui.message.adapter.SessionAdapter;
import com.prirotia.breakpattern.ui.message.presenter.SystemNoticeContract;
import com.prirotia.breakpattern.ui.message.presenter.SystemNoticePresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.SoftHideKeyBoardUtil;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.WrapContentLinearLayoutManager;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * 小格君 ~ 系统消息
 */
public class SystemNoticeActivity extends BkBaseActivity<SystemNoticeContract.SystemNoticePresenter> implements SystemNoticeContract.SystemNoticeView, View.OnClickListener {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_send)
    ImageView ivSend;

    /**
     * initView calls showLoading on it, and showSessionList or sendMsgResult call restore once
     * there is content.
     */
    VaryControl control;//状态控制器
    WrapContentLinearLayoutManager layoutManager;
    private SessionAdapter adapter;
    /**
     * startId is 0 and is never changed here, index is the 1-based page asked for, and pageNum is
     * the page size.
     */
    private int startId = 0;
    private int index = 1;
    private int pageNum = 10;
    /**
     * The list is handed to SessionAdapter and changed in place, so each change must be followed
     * by a notify call.
     */
    private List<SessionBean> sessionList = new ArrayList<>();
    /**
     * Set to the navigation bar height in initView.
     */
    public int bottomStatusHeight = 0;
    int lastPosition = 0;//软键盘弹起之前的位置
    /**
     * Set to true after a successful send and back to false when the input is tapped. While it is
     * true, the keyboard listener does not scroll back to lastPosition.
     */
    boolean isAdd = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, SystemNoticeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_session;
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, mRecyclerView, true);
    }

    @Override
    protected SystemNoticeContract.SystemNoticePresenter getPresenter() {
        return new SystemNoticePresenter(this, this);
    }

    @Override
    protected void initView() {
        //长按消息弹出的菜单
        optionMenus.clear();
        optionMenus.add(new OptionMenu("删除"));
        optionMenus.add(new OptionMenu("复制"));

        bottomStatusHeight = ConvertUtils.getNavigationBarHeight(this);
        control = new VaryControl(mRecyclerView);
        tvTopCenter.setText("小格君");
        tvTopRight.setVisibility(View.GONE);

        // Reverse layout draws item 0 at the bottom, which is why sendMsgResult inserts new
        // messages at index 0 and a scroll to position 0 means a scroll to the bottom.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(false);
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SessionAdapter(sessionList, this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                index++;
                mPresenter.requestSessionList(startId, index, pageNum);
            }
        }, mRecyclerView);
        adapter.setListener(new SessionAdapter.Listener() {
            @Override
            public void onContentItemLongClick(View view, int position, SessionBean item) {
                PopupMenuView menuView = new PopupMenuView(mContext);
                menuView.setMenuItems(optionMenus);
                menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position1, OptionMenu menu1) {
                        if (position1 == 0) {
                            // deleteMsgResult is called here directly with isSuccess true, so the
                            // row leaves sessionList as soon as the option is chosen.
                            mPresenter.deleteMsg(item, position);
                            menuView.dismiss();
                            deleteMsgResult(true, item, position, "");
                        } else if (position1 == 1) {
                            //复制消息
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cm != null) {
                                // The text is read from sessionList at the adapter position and
                                // copied as plain text with a null label.
                                ClipData mClipData = ClipData.newPlainText(null, sessionList.get(position).getContent());
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.showShortToastSafe("复制成功");
                            }
                        }
                        return false;
                    }
                });
                menuView.show(view);
            }

            @Override
            public void onHeadClick(View view, int position, SessionBean bean) {
                // A sender id of 0 is replaced by 1 on the bean itself, so this item keeps the new
                // id after the tap.
                if (bean.getSendUser().getId() == 0) {
                    bean.getSendUser().setId(1);
                }
                UserHomeActivity.start(mContext, bean.getSendUser().getId());
            }

            @Override
            public void onConcernClick(View view, int position, SessionBean bean) {

            }
        });
        mRecyclerView.setAdapter(adapter);


        //监听键盘弹起/关闭
        controlKeyboardLayout(layoutRoot, mRecyclerView);

        // Page 1 is requested with the loading view shown, and a successful reply restores the
        // content view.
        control.showLoading();
        index = 1;
        mPresenter.requestSessionList(startId, index, pageNum);

        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * 软键盘弹起关闭
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused for every layout pass.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                //软键盘弹起且未刚发送消息时，回到点击输入框前的位置
                if (!isAdd && heightDifference > screenHeight / 5) {
                    mRecyclerView.scrollToPosition(lastPosition);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        etInput.setOnClickListener(this);
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // INVISIBLE hides the send button while keeping its space in the layout.
                if (s.length() != 0) {
                    ivSend.setVisibility(View.VISIBLE);
                } else {
                    ivSend.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showSessionList(boolean isSuccess, boolean isRefresh, SessionPageBean bean, String message) {
        if (isSuccess) {
            // A refresh replaces the whole list, while a later page is added after the items
            // already loaded.
            if (isRefresh) {
                control.restore();
                sessionList.clear();
            } else {
                adapter.loadMoreComplete();
            }
            List<SessionBean> sessions = bean.getData();
            sessionList.addAll(sessions);

            // Paging stops once the loaded count reaches recordCount or a page comes back empty.
            // For example, with recordCount 25 and 10 per page, page 3 brings 5 items, the size
            // becomes 25, and loadMoreEnd is called with isRefresh as its argument.
            if (sessionList.size() == bean.getRecordCount() || bean.getData().size() == 0) {
                adapter.loadMoreEnd(isRefresh);
            }
            adapter.notifyDataSetChanged();
        } else if (isRefresh) {
            // Shown only when the first page fails.
            control.showError(null);
        } else {
            // Lowering index again keeps the next load-more on the same page number.
            index--;
            adapter.loadMoreFail();
        }
        if (isRefresh) {
            // After a refresh, whether it worked or not, the list jumps to position 0, which the
            // reversed layout draws at the bottom.
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void sendMsgResult(boolean isSuccess, SessionBean bean, String message) {
        if (isSuccess) {
            // Setting isAdd blocks the layout listener from pulling the list back to lastPosition
            // while the keyboard stays open.
            isAdd = true;
            // An empty list means the view may still show its loading or error state, so it is
            // restored before the first message is added.
            if (sessionList.size() == 0) {
                control.restore();
            }
            // If the returned sender has no avatar decoration, the local user's decoration is
            // filled in.
            if (TextUtils.isEmpty(bean.getSendUser().getAvatarDecoration())) {
                bean.getSendUser().setAvatarDecoration(UserUtils.getDecoration());
            }
            sessionList.add(0, bean);
            adapter.notifyItemInserted(0);
            // A nonzero lastPosition means the user had scrolled away from the bottom, so the list
            // scrolls smoothly and lastPosition is reset to 0; otherwise it jumps straight there.
            if (lastPosition != 0) {
                mRecyclerView.smoothScrollToPosition(0);
                lastPosition = 0;
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }


    @Override
    public void deleteMsgResult(boolean isSuccess, SessionBean bean, int position, String message) {
        if (isSuccess) {
            // The bean is removed by identity but the adapter is told a position, so both must
            // refer to the same row.
            sessionList.remove(bean);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Filled with the two long-press entries in initView.
     */
    List<OptionMenu> optionMenus = new ArrayList<>();

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_top_left) {
            onBackPressed();
        } else if (i == R.id.iv_send) {
            sendMsg();
        } else if (i == R.id.et_input) {
            isAdd = false;
            // Records the first visible row before the keyboard opens, and the layout listener
            // scrolls back to it.
            lastPosition = layoutManager.findFirstVisibleItemPosition();
        }
    }

    private void sendMsg() {
        // Input is trimmed, so text made only of spaces counts as empty and gets the dialog.
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("不能发送空消息")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        SendModel model = new SendModel();
        model.setType(0);
        model.setContent(content);

        mPresenter.sendMsg(model);
        // The input is cleared right after the request, whatever the result, and the text watcher
        // then hides the send button.
        etInput.setText("");
    }

    /**
     * 点击输入框外部时收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When hideKeyboard returns true, the event is consumed and
        // never reaches the views below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (hideKeyboard(v.getWindowToken())) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A null or non-EditText focus fails this check, so v is never used as null by the caller.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Only the left and top edges gain 20 px, because bottom and right add back the 20
            // taken off. A view at (100, 500) sized 300x80 gives x between 80 and 400 and y
            // between 480 and 580.
            int left = l[0] - 20;
            int top = l[1] - 20;
            int bottom = top + v.getHeight() + 20;
            int right = left + v.getWidth() + 20;
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
