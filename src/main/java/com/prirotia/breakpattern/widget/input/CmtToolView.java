/*
 * A compact comment bar that shows text taken from a separate CmtInputWindow and opens that window
 * in a given mode when one of its parts is tapped. The Listener supplies the window and performs
 * sending, and every click path checks both the listener and its window for null. No tap does
 * anything while no user is logged in. Through the deprecated bindWindow, the window's dismissal
 * copies its text, mode flag and attachment state back into this bar.
 */
package com.prirotia.breakpattern.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.input.CmtInputWindow;

/**
 *
 * 评论工具条
 */
public class CmtToolView extends FrameLayout {

    /**
     * These fields are filled by ButterKnife.bind in initView, so they stay null until the layout
     * has been inflated and bound.
     */
    @BindView(R.id.et_input)
    TextView etInput;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.v_has)
    View vHas;
    @BindView(R.id.l_more)
    ConstraintLayout lMore;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;

    /**
     * Only stored by bindWindow; click handling goes through the listener's window instead.
     */
    @Deprecated
    CmtInputWindow inputWindow;
    Listener listener;
    /**
     * Mode passed to the window when the more icon is tapped, and mirrored as that icon's drawable
     * level; starts at 5 and is replaced from the window on each dismissal.
     */
    int moreFlag = 5;

    public CmtToolView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CmtToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CmtToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before binding, because binding looks the views up by id inside this
     * inflated layout.
     */
    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_tool,this);
        ButterKnife.bind(this);
    }

    /**
     * 设置输入框的内容
     * @param content
     */
    private void setInputContent(CharSequence content) {
        etInput.setText(content);
        // The send icon follows the window's content, not the content argument; with no listener
        // or window it stays hidden even for non-empty text.
        if(listener!=null && listener.getCmtInputWindow()!=null && listener.getCmtInputWindow().hasData()){
            ivSend.setVisibility(VISIBLE);
        }else {
            ivSend.setVisibility(GONE);
        }
    }

    /**
     * 设置输入框的内容
     * @param content
     * @param moreFlag
     */
    private void setInputContent(CharSequence content,int moreFlag) {
        setInputContent(content);
        this.moreFlag = moreFlag;
        // Keeps the icon's drawable level equal to the stored mode flag.
        ivMore.getDrawable().setLevel(moreFlag);
    }

    public void setInputContent(CharSequence content, int moreFlag, boolean hasMoreData){
        setInputContent(content,moreFlag);
        setHasMoreData(hasMoreData);
    }

    public void setHasMoreData(boolean hasData){
        if(hasData){
            vHas.setVisibility(VISIBLE);
        }else {
            vHas.setVisibility(GONE);
        }
    }


    @OnClick({R.id.iv_send, R.id.iv_more, R.id.et_input, R.id.iv_face})
    public void onViewClicked(View view) {
        // All four taps are ignored when UserUtils.isLogin reports no logged-in user.
        if(!UserUtils.isLogin(getContext())){
            return;
        }
        switch (view.getId()) {
            case R.id.et_input:
                if(listener!=null && listener.getCmtInputWindow()!=null){
                    listener.getCmtInputWindow().showByFlag(0);
                }
                break;
            case R.id.iv_face:
                if(listener!=null && listener.getCmtInputWindow()!=null){
                    listener.getCmtInputWindow().showByFlag(4);
                }
                break;
            case R.id.iv_send:
                if(listener!=null && listener.getCmtInputWindow()!=null){
                    listener.sendComment();
                }
                break;
            case R.id.iv_more:
                if(listener!=null && listener.getCmtInputWindow()!=null){
                    // A flag of -1 opens mode 5 instead: moreFlag -1 gives showByFlag(5), while
                    // moreFlag 3 gives showByFlag(3).
                    listener.getCmtInputWindow().showByFlag(moreFlag==-1?5:moreFlag);
                }
                break;
            default:
                break;
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 绑定输入窗口
     *
     * @param inputWindow
     */
    @Deprecated
    public void bindWindow(CmtInputWindow inputWindow) {
        this.inputWindow = inputWindow;
        // The lambda captures inputWindow, so each dismissal reads that window's latest content,
        // flag and attachment state back into this bar.
        inputWindow.setOnDismissListener(dialog -> setInputContent(inputWindow.getInputContent(),inputWindow.getMoreFlag(),inputWindow.hasMoreData()));
    }

    public interface Listener {
        /**
         * 获取对应的输入窗口
         * @return
         */
        CmtInputWindow getCmtInputWindow();

        /**
         * 发送评论
         */
        void sendComment();
    }
}
