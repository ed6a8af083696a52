/*
 * A comment input bar with a text field, send, face and more icons, plus an expandable panel below
 * it that takes the soft keyboard's place to show an emoticon, voice, image or more panel.
 * updateViewByFlag is the central switch: it records which area is showing, swaps the panel
 * content and sets the more icon's drawable level from the attachment mode. Images and voice are
 * kept mutually exclusive. The keyboard height is measured from the window's visible frame, saved
 * through UserUtils and reused to size the panel. Each keyboard and panel swap is wrapped in the
 * listener's lock and unlock calls, so the CmtInputListener must be set before taps arrive.
 */
package com.prirotia.breakpattern.widget.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.input.MoreWindow;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.breakpattern.window.input.view.CmtInputMoreView;
import com.prirotia.breakpattern.window.input.view.FaceView;
import com.prirotia.breakpattern.window.input.view.ImageInputView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 评论 输入 界面
 */
public class CommentInputView extends FrameLayout implements View.OnClickListener {
    EmoticonsEditText etInput;
    ImageView ivMore;
    ImageView ivSend;
    ImageView iv_face;
    View vHas;
    FrameLayout expandView;

    /**
     * Panels are held only weakly, and each getter builds a new panel when its reference is null
     * or cleared, so state kept inside a panel view can be lost between openings.
     */
    public WeakReference<CmtInputMoreView> weakViewMore;
    public WeakReference<ImageInputView> weakViewImage;
    public WeakReference<VoiceInputView2> weakViewVoice;
    private WeakReference<FaceView> weakFaceView;

    /**
     * Attachment mode shown by the more icon's level: starts at -1, becomes 3, 1 or 5 through
     * updateViewByFlag, and blocks the more window while it is 3 or 1.
     */
    int moreFlag = -1;
    // 0 键盘 5 号工具 4 表情 3 语音 1 图片
    private int showFlag = -1;

    CmtInputListener inputListener;
    private Handler handler;
    private InputMethodManager imm;

    /**
     * The list object is kept for the view's lifetime and only its contents change, so a reference
     * obtained from getImageInfos stays current.
     */
    private ArrayList<LocalMedia> imageInfos = new ArrayList<>();
    private VoiceBean voiceInfo;
    private static final int SOFT_KEYBOARD_HEIGHT_DEFAULT = 500;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(AttributeSet attrs) {
        handler = new Handler();
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_input, this);
        ivMore = findViewById(R.id.iv_more);
        iv_face = findViewById(R.id.iv_face);
        ivSend = findViewById(R.id.iv_send);
        etInput = findViewById(R.id.et_input);
        vHas = findViewById(R.id.v_has);
        expandView = findViewById(R.id.expandView);

        // The initial panel height comes from UserUtils.getKeyBoardHeight(0); showMorePanel sets
        // the height again on every opening, so this value matters only before then.
        FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) expandView.getLayoutParams();
        params.height = UserUtils.getKeyBoardHeight(0);
        expandView.setLayoutParams(params);
        expandView.setVisibility(GONE);
        ivMore.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        etInput.setOnClickListener(this);
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace-only text counts as empty, matching the trim in hasData; INVISIBLE
                // keeps the icon's space so the bar does not shift.
                if (s.toString().trim().length() != 0) {
                    ivSend.setVisibility(VISIBLE);
                } else {
                    ivSend.setVisibility(INVISIBLE);
                }
            }
        });

        etInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Tapping the text field while the panel is open swaps the panel for the keyboard:
                // the content height is locked around the swap, showFlag becomes 0 and the more
                // icon's level is set to 0.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (expandView.isShown()) {
                        inputListener.lockContentViewHeight();
                        hideExpandView(true);
                        showFlag = 0;
                        inputListener.unlockContentViewHeight();
                        ivMore.setImageLevel(showFlag);
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement proceed as usual.
                return false;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ivMore.setEnabled(enabled);
        iv_face.setEnabled(enabled);
        ivSend.setEnabled(enabled);
        etInput.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // In voice (3) or image (1) mode the more icon opens nothing; both window
                // callbacks only dismiss the window.
                if ((moreFlag != 3 && moreFlag != 1)) {
                    new MoreWindow(getContext(), new MoreWindow.Listener() {
                        @Override
                        public void onClickVoice(MoreWindow window) {
                            window.dismiss();
                        }

                        @Override
                        public void onClickImage(MoreWindow window) {
                            window.dismiss();
                        }
                    }).showUp2(ivMore);
                }
                break;
            case R.id.iv_face:
                updateViewByFlag(4);
                break;
            case R.id.iv_send:
                // The last argument is always a fresh empty list.
                inputListener.sendComment(etInput.getText().toString(), voiceInfo, imageInfos, new ArrayList<>());
                break;
        }
    }

    /**
     * 根据标记更新显示视图
     *
     * @param showFlag
     */
    public void updateViewByFlag(int showFlag) {
        // For example, with two images selected, updateViewByFlag(3) clears them, sets moreFlag to
        // 3, shows the voice panel and hides vHas; the final line then sets the more icon's level
        // to 3.
        switch (showFlag) {
            case 4:
                showMorePanel(getFaceView());
                this.showFlag = showFlag;
                if (hasMoreData()) {
                    vHas.setVisibility(VISIBLE);
                } else {
                    vHas.setVisibility(GONE);
                }
                break;
            case 3:
                if (moreFlag != 3) {
                    moreFlag = 3;
                }

                if (imageInfos.size() != 0) {
                    cleanImageData();
                }
                showMorePanel(getVoiceView());

                this.showFlag = showFlag;
                vHas.setVisibility(GONE);
                break;
            case 1:
                if (moreFlag != 1) {
                    moreFlag = 1;
                }
                if (voiceInfo != null) {
                    cleanVoiceData();
                }
                voiceInfo = null;
                this.showFlag = showFlag;
                vHas.setVisibility(GONE);
                showMorePanel(getImageView());
                break;
            case -1:
                closeToolAndKeyboard();
                this.showFlag = showFlag;
                break;
            // Mode 5 changes moreFlag but leaves showFlag unchanged.
            case 5:
                showMorePanel(getMoreView());
                moreFlag = showFlag;
                break;
            case 0:
                hideExpandView(true);
                this.showFlag = showFlag;
                break;
            default:
                break;
        }
        // Runs for every flag, including unknown ones, so the icon level matches moreFlag after
        // every call.
        ivMore.setImageLevel(moreFlag);
    }

    /**
     * 关闭工具条和键盘
     * 如果当前键盘打开 会关闭键盘
     * 如果当前工具条打开 会关闭工具条
     * @return true 表示关闭了键盘，false 表示关闭了工具条
     */
    public boolean closeToolAndKeyboard(){
        showFlag = -1;
        if (hasMoreData()) {
            vHas.setVisibility(VISIBLE);
        } else {
            vHas.setVisibility(GONE);
        }
        // The panel takes priority: when it is visible, only the panel is hidden and the keyboard
        // is left alone; otherwise the keyboard is hidden.
        if (expandView.isShown()) {
            hideExpandView(false);
            return false;
        } else {
            hideKeyBoard();
            return true;
        }
    }

    private void showMorePanel(View v) {
        int height = getSoftKeyboardHeight();
        // A height of 0 or less means no keyboard is measured, so the saved height from
        // getSoftKeyboardHeightLocalValue is used; otherwise the open keyboard is hidden with the
        // content height locked, so the panel takes its exact height.
        if (height <= 0) {
            height = getSoftKeyboardHeightLocalValue();
        } else {
            inputListener.lockContentViewHeight();
            hideKeyBoard();
            inputListener.unlockContentViewHeight();
        }
        expandView.getLayoutParams().height = height;
        expandView.requestLayout();
        // Only one panel child is attached at a time: the previous one is removed before the new
        // one is added at the same height.
        expandView.removeAllViews();
        if (v != null) {
            v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            expandView.addView(v);
        }
        expandView.setVisibility(VISIBLE);
    }

    /**
     * 是否含有多选项数据  图片 语音
     * @return
     */
    public boolean hasMoreData() {
        return imageInfos.size() != 0 || voiceInfo != null;
    }

    public boolean hasData() {
        // Unlike hasMoreData, this also counts non-blank text, so it decides whether there is
        // anything to send.
        return !TextUtils.isEmpty(etInput.getText().toString().trim()) || imageInfos.size() != 0 || voiceInfo != null;
    }

    /**
     * 清空图片数据
     */
    public void cleanImageData() {
        if (weakViewImage != null && weakViewImage.get() != null) {
            // Resetting the cached image view, when it still exists, keeps its display in step
            // with the cleared list.
            weakViewImage.get().reset();
        }
        imageInfos.clear();
        if (hasData()) {
            ivSend.setVisibility(VISIBLE);
        } else {
            ivSend.setVisibility(INVISIBLE);
        }
    }

    /**
     * 清空语音数据
     */
    public void cleanVoiceData() {
        if (weakViewVoice != null && weakViewVoice.get() != null) {
            weakViewVoice.get().reset();
        }
        voiceInfo = null;
        if (hasData()) {
            ivSend.setVisibility(VISIBLE);
        } else {
            ivSend.setVisibility(INVISIBLE);
        }
    }

    public void hideExpandView(boolean showKeyboard) {
        if (hasMoreData()) {
            vHas.setVisibility(VISIBLE);
        } else {
            vHas.setVisibility(GONE);
        }
        // Whether or not the panel was visible, showKeyboard true opens the keyboard; only hiding
        // the panel depends on its visibility.
        if (expandView.isShown()) {
            expandView.setVisibility(GONE);
            if (showKeyboard) {
                showSoftKeyboard(true);
            }
        } else {
            if (showKeyboard) {
                showSoftKeyboard(true);
            }
        }
    }

    /**
     * 显示键盘
     */
    private void showSoftKeyboard(boolean isFormExpand) {
        etInput.requestFocus();
        imm.showSoftInput(etInput, 0);
        showFlag = 0;
        if (isFormExpand) {
            // The delayed call measures the keyboard again once it has had time to appear; its
            // return value is ignored, but a positive result is saved through UserUtils for the
            // next panel opening.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSoftKeyboardHeight();
                }
            }, 200L);
        }
    }

    /**
     * 初始化face表情
     */
    public FaceView getFaceView() {
        if (weakFaceView == null || weakFaceView.get() == null) {
            FaceView faceView = new FaceView(getContext());

             // The click listener is built around etInput, so picking an emoticon acts on this
             // field; the two page sets are added in this order.
             EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(etInput);
             PageSetAdapter pageSetAdapter = new PageSetAdapter();
             SimpleCommonUtils.addXhsPageSetEntity(pageSetAdapter, getContext(),emoticonClickListener);
             SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter,getContext(),emoticonClickListener);

            faceView.setAdapter(pageSetAdapter);
            weakFaceView = new WeakReference<>(faceView);
        }
        return weakFaceView.get();
    }

    /**
     * 加载图片
     */
    public View getImageView() {
        if (weakViewImage == null || weakViewImage.get() == null) {
            ImageInputView imageInputView = new ImageInputView(getContext());
            imageInputView.setListener(new ImageInputView.Listener() {
                @Override
                public void cancel() {
                    // Cancel falls back to the more panel before clearing the images, which also
                    // resets the image view and updates the send icon.
                    updateViewByFlag(5);
                    cleanImageData();
                }

                @Override
                public void updateData(ArrayList<LocalMedia> result) {
                    // Replaces the stored list's contents with result instead of appending.
                    imageInfos.clear();
                    imageInfos.addAll(result);
                    if (hasData()) {
                        ivSend.setVisibility(VISIBLE);
                    } else {
                        ivSend.setVisibility(INVISIBLE);
                    }
                }
            });
            // setClean(true) marks a newly built view, false a reused one.
            imageInputView.setClean(true);
            weakViewImage = new WeakReference<>(imageInputView);
        } else {
            weakViewImage.get().setClean(false);
        }
        return weakViewImage.get();
    }

    /**
     * 加载语音
     */
    public View getVoiceView() {
        if (weakViewVoice == null || weakViewVoice.get() == null) {
            VoiceInputView2 voiceInputView = new VoiceInputView2(getContext());
            voiceInputView.setListener(new VoiceInputView2.Listener() {
                @Override
                public void cancel() {
                    updateViewByFlag(5);
                    cleanVoiceData();
                }

                @Override
                public void commit(VoiceBean bean) {
                }

                @Override
                public void updateData(VoiceBean bean) {
                    voiceInfo = bean;
                    if (hasData()) {
                        ivSend.setVisibility(VISIBLE);
                    } else {
                        ivSend.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void retake() {
                    // Retake behaves exactly like cancel: back to the more panel with the voice
                    // cleared.
                    updateViewByFlag(5);
                    cleanVoiceData();
                }
            });
            weakViewVoice = new WeakReference<>(voiceInputView);
        }
        return weakViewVoice.get();
    }

    /**
     * 加载更多
     */
    public View getMoreView() {
        if (weakViewMore == null || weakViewMore.get() == null) {
            CmtInputMoreView cmtInputMoreView = new CmtInputMoreView(getContext());
            cmtInputMoreView.setListener((inputView, data) -> {
            });
            weakViewMore = new WeakReference<>(cmtInputMoreView);
        }
        return weakViewMore.get();
    }

    /**
     * 设置输入框的内容
     *
     * @param content
     */
    public void setInputContent(CharSequence content) {
        etInput.setText(content);
    }

    /**
     * 设置输入框的内容
     *
     * @param content
     * @param moreFlag
     */
    private void setInputContent(CharSequence content, int moreFlag) {
        etInput.setText(content);
        this.moreFlag = moreFlag;
        // This sets moreFlag directly and bypasses updateViewByFlag, so neither the panel content
        // nor vHas changes.
        ivMore.getDrawable().setLevel(moreFlag);
    }

    public void setInputContent(CharSequence content, int moreFlag, boolean hasMoreData) {
        setInputContent(content, moreFlag);
        setHasMoreData(hasMoreData);
    }

    public void setHasMoreData(boolean hasData) {
        if (hasData) {
            // Here the flag toggles the more icon itself, not vHas.
            ivMore.setVisibility(VISIBLE);
        } else {
            ivMore.setVisibility(GONE);
        }
    }
    public VoiceBean getVoiceInfo(){
        return voiceInfo;
    }

    public ArrayList<LocalMedia> getImageInfos(){
        return imageInfos;
    }

    /**
     * 点击评论窗口，显示软键盘
     * @param data  评论数据
     */
    public void showKeyBoardByComment(CommentBean data) {
        etInput.requestFocus();
        // data and its user info must be non-null, because the nickname is read without checks.
        etInput.setHint("回复: " + data.getUserInfo().getNickName());
        imm.showSoftInput(etInput, 0);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public CmtInputListener getInputListener() {
        return inputListener;
    }

    public void setInputListener(CmtInputListener inputListener) {
        this.inputListener = inputListener;
    }
    /**
     * 获取本地保存的键盘高度
     *
     * @return 键盘高度
     */
    private int getSoftKeyboardHeightLocalValue() {
        return UserUtils.getKeyBoardHeight(SOFT_KEYBOARD_HEIGHT_DEFAULT);
    }

    private int getSoftKeyboardHeight() {
        Rect r = new Rect();
        // The cast requires this view to be created with an Activity context.
        Activity activity = ((Activity) getContext());
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int softHeight = 0;
        int dh = r.bottom - r.top;//可见区域的高度
        // For example, with an available height of 2000, a visible frame height of 1200 and a
        // status bar of 60, softHeight is 740 on an ordinary device; on an all-screen device a
        // navigation bar of 100 is added, giving 840.
        int availableHeight = ScreenUtils.getAvailableScreenHeight((Activity) getContext());
        // 分类讨论
        if (ScreenUtils.isAllScreenDevice(getContext()))
            softHeight = availableHeight - dh - ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.getNavigationBarHeight(getContext());
        else softHeight = availableHeight - dh - ScreenUtils.getStatusBarHeight(getContext());

        Log.e("TAG-di", dh + "");
        Log.e("TAG-av", availableHeight + "");
        Log.e("TAG-so", softHeight + "");
        // Only positive heights are stored, so a measurement taken while the keyboard is closed
        // keeps the previously saved value.
        if (softHeight > 0) {
            UserUtils.saveKeyBoardHeight(softHeight);
        }
        return softHeight;

    }
}
