/*
 * Runs a one-to-one private message conversation with the user in conversationBean: paged history,
 * sending, deleting and copying messages, following a sender and blocking the other user. New
 * sends go to index 0 of sessionList, which the reversed layout draws at the bottom, while
 * load-more rows are appended at higher indices and drawn above. initView builds everything and
 * requests the first page and the user info; the presenter answers through showSessionList,
 * updateUser and the result callbacks. lastPosition and isAdd link the input tap, the keyboard
 * layout listener and sendMsgResult to decide where the list scrolls when the keyboard opens.
 */
package com.prirotia.breakpattern.ui.message.activity;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionPageBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.entity.user.UserSmallBean;
import com.prirotia.breakpattern.ui.message.adapter.SessionAdapter;
import com.prirotia.breakpattern.ui.message.presenter.SessionContract;
import com.prirotia.breakpattern.ui.message.presenter.SessionPresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.SoftHideKeyBoardUtil;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.WrapContentLinearLayoutManager;
import com.prirotia.breakpattern.window.BkAlertDialog;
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
 * @描述: 私信对话
 */
public class SessionActivity extends BkBaseActivity<SessionContract.SessionPresenter> implements SessionContract.SessionView, View.OnClickListener {
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    private SessionAdapter adapter;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    VaryControl control;
    private ConversationBean conversationBean;
    /**
     * Passed unchanged as 0 with every history request in this class.
     */
    private int startId = 0;
    private int index = 1;
    private int pageNum = 10;
    private List<SessionBean> sessionList = new ArrayList<>();
    WrapContentLinearLayoutManager layoutManager;
    public int bottomStatusHeight = 0;
    /**
     * Index of the first visible row, recorded when the input is tapped and used to bring that row
     * back once the keyboard opens.
     */
    int lastPosition = 0;
    /**
     * Set after a successful send and cleared on an input tap; while it is true the keyboard
     * listener does not scroll, so the list stays on the new message.
     */
    boolean isAdd = false;
    /**
     * Kept so a repeat of initView can remove the old listener before adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public static void start(Context context, ConversationBean conversationBean) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra("conversationBean", conversationBean);
        context.startActivity(intent);
    }
    /**
     * Builds a bare conversation for userId with an empty nickname and an unblocked state; the
     * real name and block flag arrive later through updateUser. FLAG_ACTIVITY_NEW_TASK is added
     * because the context may not be an activity.
     */
    public static void startByPush(Context context,int userId) {
        Intent intent = new Intent(context, SessionActivity.class);
        ConversationBean conversationBean = new ConversationBean();
        conversationBean.setHasBlockUser(false);
        UserSmallBean userSmallBean = new UserSmallBean();
        userSmallBean.setNickName("");
        userSmallBean.setId(userId);
        conversationBean.setFromUser(userSmallBean);
        conversationBean.setFromUserID(userId);
        intent.putExtra("conversationBean", conversationBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void start(Activity activity,int userId) {
        Intent intent = new Intent(activity, SessionActivity.class);
        ConversationBean conversationBean = new ConversationBean();
        conversationBean.setHasBlockUser(false);
        UserSmallBean userSmallBean = new UserSmallBean();
        userSmallBean.setNickName("");
        userSmallBean.setId(userId);
        conversationBean.setFromUser(userSmallBean);
        conversationBean.setFromUserID(userId);
        intent.putExtra("conversationBean", conversationBean);
        activity.startActivity(intent);
    }

    /**
     * Adopts the new intent and rebuilds the screen from its conversation; initView clears the
     * menu list and replaces the keyboard listener, so running it again does not duplicate either.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initVariables(null);
        initView();
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, mRecyclerView, true);
    }

    @Override
    protected SessionContract.SessionPresenter getPresenter() {
        return new SessionPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        conversationBean = getIntent().getParcelableExtra("conversationBean");
    }

    @Override
    protected void initView() {
        // Cleared first because initView also runs from onNewIntent; entry 0 is delete and entry 1
        // is copy, matching the index checks in the long-press handler.
        optionMenus.clear();
        optionMenus.add(new OptionMenu("删除"));
        optionMenus.add(new OptionMenu("复制"));
        bottomStatusHeight = ConvertUtils.getNavigationBarHeight(this);
        control = new VaryControl(mRecyclerView);
        tvTopCenter.setText(conversationBean.getFromUser().getNickName());
        if (conversationBean.isHasBlockUser()) {
            tvTopRight.setText("已屏蔽");
        } else {
            tvTopRight.setText("屏蔽");
        }
        layoutManager = new WrapContentLinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        layoutManager.setStackFromEnd(false);
        // Reverse layout draws adapter position 0 at the bottom, so the newest message, inserted
        // at 0, sits next to the input.
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SessionAdapter(sessionList,this);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page of history; pageNum is reset to 10 each time, and a
                // failure rolls index back in showSessionList.
                index++;
                pageNum = 10;
                mPresenter.requestSessionList(conversationBean.getFromUserID(), startId, index, pageNum);

            }
        }, mRecyclerView);
        adapter.setListener(new SessionAdapter.Listener() {
            @Override
            public void onContentItemLongClick(View view, int position, SessionBean item) {
                PopupMenuView menuView = new PopupMenuView(mContext);
                menuView.setMenuItems(optionMenus);
                menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int menuIndex, OptionMenu menu) {
                        if (menuIndex == 0) {
                            // Delete removes the row locally at once through deleteMsgResult(true,
                            // ...), without waiting for the presenter's answer.
                            mPresenter.deleteMsg(item,position);
                            menuView.dismiss();
                            deleteMsgResult(true, item, position,"");
                        } else if (menuIndex == 1) {
                            // Copy puts the message text on the clipboard as plain text; if the
                            // clipboard service is unavailable, nothing happens and no toast is
                            // shown.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cmb != null) {
                                cmb.setPrimaryClip(ClipData.newPlainText(null, sessionList.get(position).getContent()));
                                ToastUtils.showShortToastSafe("复制成功");
                            }
                        }
                        return false;
                    }
                });
                menuView.show(view);
            }

            @Override
            public void onHeadClick(View view, int position, SessionBean item) {
                UserHomeActivity.start(mContext,item.getSendUser().getId());
            }

            @Override
            public void onConcernClick(View view, int position, SessionBean item) {
                // Follows the message's sender through the presenter, handing it a VaryControl
                // that wraps the tapped view.
                mPresenter.concernUser(new VaryControl(view,ConvertUtils.dip2px(12)),1,item);
            }
        });
        mRecyclerView.setAdapter(adapter);
        controlKeyboardLayout(layoutRoot, mRecyclerView);
        control.showLoading();
        index = 1;
        pageNum = 10;
        mPresenter.requestSessionList(conversationBean.getFromUserID(), startId, index, pageNum);
        // Fetched separately because conversations opened by user id start with an empty nickname;
        // updateUser fills it in.
        mPresenter.requestUserInfo(conversationBean.getFromUserID());
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * Watches global layout changes of root to detect the soft keyboard and restore the row
     * recorded in lastPosition.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        if (keyboardLayoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();
            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Holds the root view's full height; heightDiff is how much of it lies below the
                // visible frame.
                int visibleHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDiff = visibleHeight - r.bottom;

                // The keyboard counts as open only when more than a fifth of the height is
                // covered: with a 2000 px root and a frame ending at 1200, heightDiff is 800,
                // above 400, so the list jumps to lastPosition, while a frame ending at 1900 gives
                // 100 and returns. A recent send (isAdd) also skips the jump.
                if (isAdd || heightDiff <= visibleHeight / 5) {
                    return;
                }
                // 键盘弹出时滚动到记录的位置
                mRecyclerView.scrollToPosition(lastPosition);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        etInput.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        etInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The send button appears only when the text has non-whitespace characters;
                // INVISIBLE keeps its space in the layout.
                if(s.toString().trim().length()!=0){
                    ivSend.setVisibility(View.VISIBLE);
                }else {
                    ivSend.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_session;
    }

    /**
     * Applies a page of history. On success a refresh clears old rows and a load-more closes its
     * footer; rows are appended, and load-more ends when the list size reaches recordCount or the
     * page is empty, hiding the end footer only when that happens on a refresh. On failure a
     * load-more rolls index back, and the error state shows only if nothing is loaded yet. After
     * any refresh the list returns to position 0, the newest message.
     */
    @Override
    public void showSessionList(boolean isSuccess, boolean isRefresh, SessionPageBean data, String mes) {
        if (isSuccess) {
            if (isRefresh) {
                control.restore();
                sessionList.clear();
            } else {
                adapter.loadMoreComplete();
            }
            List<SessionBean> dataList = data.getData();
            sessionList.addAll(dataList);
            if (sessionList.size() == data.getRecordCount() || data.getData().size() == 0) {
                adapter.loadMoreEnd(isRefresh);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (!isRefresh) {
                index--;
            }
            if (sessionList.size() == 0) {
                control.showError(null);
            } else {
                adapter.loadMoreFail();
            }
        }
        if (isRefresh) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Handles a sent message: the overlay is restored, isAdd blocks the keyboard listener's jump,
     * and the message goes in at index 0. A sender without an avatar decoration gets the one from
     * UserUtils.getDecoration(). If the user had scrolled away (lastPosition not 0), the list
     * scrolls smoothly back and lastPosition resets; otherwise it jumps there. A failure only
     * shows its message as a toast.
     */
    @Override
    public void sendMsgResult(boolean isSuccess, SessionBean item, String mes) {
        if (isSuccess) {
            control.restore();
            isAdd = true;
            if (sessionList.size() == 0) {
                control.restore();
            }
            if(TextUtils.isEmpty(item.getSendUser().getAvatarDecoration())){
                item.getSendUser().setAvatarDecoration(UserUtils.getDecoration());
            }
            sessionList.add(0, item);
            adapter.notifyItemInserted(0);
            if (lastPosition != 0) {
                mRecyclerView.smoothScrollToPosition(0);
                lastPosition = 0;
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            ToastUtils.showShortToastSafe(mes);
        }
    }

    /**
     * Re-enables the block button, which blackUser disables on the unblock path, whatever the
     * result; on success isBlack sets the stored state and the label.
     */
    @Override
    public void blackUserResult(boolean isSuccess, boolean isBlack, String message) {
        tvTopRight.setEnabled(true);
        if (isSuccess) {
            if (isBlack) {
                conversationBean.setHasBlockUser(true);
                tvTopRight.setText("已屏蔽");
            } else {
                conversationBean.setHasBlockUser(false);
                tvTopRight.setText("屏蔽");
            }
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    /**
     * Removes item with List.remove(Object), then notifies the given position, so position must
     * still be the item's index for the animation to match.
     */
    @Override
    public void deleteMsgResult(boolean isSuccess, SessionBean item, int position, String msg) {
        if (isSuccess) {
            sessionList.remove(item);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the nickname and block state with the fetched user info and refreshes both toolbar
     * texts; a null result leaves the screen unchanged.
     */
    @Override
    public void updateUser(UserInfoBean data) {
        if (data != null) {
            conversationBean.getFromUser().setNickName(data.getNickName());
            conversationBean.setHasBlockUser(data.isHasBlockUser());
            if (conversationBean.isHasBlockUser()) {
                tvTopRight.setText("已屏蔽");
            } else {
                tvTopRight.setText("屏蔽");
            }
            tvTopCenter.setText(conversationBean.getFromUser().getNickName());
        }
    }

    /**
     * On success marks the receive user of every loaded message as followed and redraws the whole
     * list; on failure only a toast is shown.
     */
    @Override
    public void concernUserResult(VaryControl varyControl, boolean isSuccess, int position, SessionBean item, String msg) {
        if (isSuccess) {
            for (SessionBean session : sessionList) {
                session.getReceiveUser().setConcern(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_top_left) {
            onBackPressed();
        } else if (i == R.id.tv_top_right) {
            blackUser();
        } else if (i == R.id.iv_send) {
            sendMsg();
        } else if (i == R.id.et_input) {
            // Tapping the input records the current first visible row and clears isAdd, so the
            // keyboard listener can restore that row when the keyboard opens.
            isAdd = false;
            lastPosition = layoutManager.findFirstVisibleItemPosition();
        }
    }

    /**
     * Unblocking is sent at once, with the button disabled until blackUserResult; blocking first
     * asks for confirmation in a dialog, and only its confirm button sends the request.
     */
    private void blackUser() {
        if (conversationBean.isHasBlockUser()) {
            tvTopRight.setEnabled(false);
            mPresenter.blackUser(false, conversationBean.getFromUserID());
        } else {
            BkAlertDialog bkAlertDialog = new BkAlertDialog(this);
            bkAlertDialog.setHintText("你将不再收到此人的私信")
                    .setLeftString("取消")
                    .setRightString("确定")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            mPresenter.blackUser(true, conversationBean.getFromUserID());
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the trimmed input to the conversation's user and clears the input at once, before the
     * result arrives; blank input gets a notice dialog instead.
     */
    private void sendMsg() {
        String msg = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("不能发送空消息")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        SendModel sendModel = new SendModel();
        sendModel.setType(0);
        sendModel.setContent(msg);
        sendModel.setReceiveUserID(conversationBean.getFromUserID());
        mPresenter.sendMsg(sendModel);
        etInput.setText("");
    }

    /**
     * On each press, if the focused view is an EditText and the touch lands outside it, the
     * keyboard is hidden; when hideKeyboard returns true the touch is consumed and never reaches
     * the views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (hideKeyboard(v.getWindowToken())) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its hit box; a null or
     * non-EditText view gives false. Left and top sit 20 px outside the view, and right and bottom
     * are computed from them: a view at window (100, 500) sized 300x80 gives left 80, top 480,
     * right 400 and bottom 580, so a touch at (390, 560) keeps the keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0] - 20,
                    top = l[1] - 20,
                    bottom = top + v.getHeight() + 20,
                    right = left + v.getWidth() + 20;
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /**
     * Menu entries for the long-press popup, filled in initView.
     */
    List<OptionMenu> optionMenus = new ArrayList<>();
}
