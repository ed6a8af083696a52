/*
 * A post-composing toolbar that shows its tool buttons according to XML attributes or the post
 * type, and switches the area below it between the soft keyboard, an emoji face panel and a voice
 * panel hosted in toolMoreView. inputType records which one is up, and the panel is sized from a
 * keyboard height that is measured on screen and saved through UserUtils, so the panel matches the
 * keyboard. An EditText must be linked through initEtInput or updateEtInput before the keyboard or
 * the panels can open. The host Listener gets the title, topic and voice events, plus lock and
 * unlock calls around panel switches, while voiceBean holds the current recording and drives the
 * vMediaHint marker.
 */
package com.prirotia.breakpattern.widget.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.TopicEditText;
import com.prirotia.breakpattern.window.input.view.FaceView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.tools.ScreenUtils;

import java.lang.ref.WeakReference;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;

public class PostToolView extends FrameLayout {
    /**
     * Fallback panel height in pixels, used when no keyboard height has been saved yet; it is
     * passed as the default to UserUtils.getKeyBoardHeight.
     */
    private static final int SOFT_KEYBOARD_HEIGHT_DEFAULT = 654;
    Context context;
    @BindView(R.id.v_media_hint)
    View vMediaHint;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.l_add_title)
    View lAddTitle;
    @BindView(R.id.tv_add_title)
    TextView tvAddTitle;
    @BindView(R.id.tool_img)
    ImageView toolImg;
    @BindView(R.id.tool_topic)
    ImageView toolTopic;
    @BindView(R.id.tool_emoji)
    ImageView toolEmoji;
    @BindView(R.id.tool_media)
    ImageView toolMedia;
    @BindView(R.id.tool_switch)
    ImageView toolSwitch;
    @BindView(R.id.tool_more_view)
    FrameLayout toolMoreView;

    private InputMethodManager imm;
    private Listener listener;
    private int inputType = -1;//0软键盘 3语音 4表情
    /**
     * Stays -1 until setPostType is called; only the values 3 and 4 get their own tool layout.
     */
    private int postType = -1;
    private EditText etInput;
    /**
     * The panels are held weakly, so while one is a child of toolMoreView the view tree keeps it
     * alive; once removed it may be collected, and the getters then build a fresh instance.
     */
    private WeakReference<VoiceInputView2> weakViewVoice;
    private WeakReference<FaceView> weakFaceView;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * view; it only runs the delayed keyboard measurement.
     */
    private Handler handler;

    public PostToolView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public PostToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PostToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Styleable values are read by index 0 to 4, so they depend on the order of the declared
     * PostToolView attributes; each defaults to true, so a missing attribute leaves its tool
     * visible.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.view_post_tool, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PostToolView);
            boolean l_add_title = array.getBoolean(3, true);
            boolean tool_img = array.getBoolean(1, true);
            boolean tool_topic = array.getBoolean(4, true);
            boolean tool_emoji = array.getBoolean(0, true);
            boolean tool_media = array.getBoolean(2, true);
            lAddTitle.setVisibility(l_add_title ? VISIBLE : GONE);
            toolImg.setVisibility(tool_img ? VISIBLE : GONE);
            toolTopic.setVisibility(tool_topic ? VISIBLE : GONE);
            toolEmoji.setVisibility(tool_emoji ? VISIBLE : GONE);
            toolMedia.setVisibility(tool_media ? VISIBLE : GONE);
            array.recycle();
        }
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        toolMoreView.setVisibility(GONE);
        // Posted because width and height are still zero before the first layout; rotation 0 marks
        // the collapsed state, and 180 marks an open keyboard or panel.
        toolSwitch.post(new Runnable() {
            @Override
            public void run() {
                toolSwitch.setPivotX(toolSwitch.getWidth() / 2);
                toolSwitch.setPivotY(toolSwitch.getHeight() / 2);
                toolSwitch.setRotation(0);
            }
        });
        // The stored height reads as 0 only when nothing has been saved, so the keyboard is opened
        // after 500 ms just to measure and save it; this does nothing if no EditText is linked by
        // then.
        if (getSoftKeyboardHeightLocalValue2() <= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard(true);
                }
            }, 500);
        }
    }

    /**
     * The emoticon click listener is bound to the etInput present when the view is built, and the
     * page sets are added in a fixed order, Xhs first and then emoji.
     */
    public FaceView getFaceView() {
        if (weakFaceView == null || weakFaceView.get() == null) {
            FaceView faceView = new FaceView(context);
            EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(etInput);
            PageSetAdapter pageSetAdapter = new PageSetAdapter();
            SimpleCommonUtils.addXhsPageSetEntity(pageSetAdapter, context, emoticonClickListener);
            SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter, context, emoticonClickListener);
            faceView.setAdapter(pageSetAdapter);
            weakFaceView = new WeakReference<>(faceView);
        }
        return weakFaceView.get();
    }

    /**
     * Each recorder callback maps to host actions: cancel closes the panel, reopens the keyboard
     * and clears the host's voice; retake only clears the host's voice; commit hands the recording
     * to the host and closes both the panel and the keyboard.
     */
    private View getVoiceView() {
        if (weakViewVoice == null || weakViewVoice.get() == null) {
            VoiceInputView2 voiceInputView2 = new VoiceInputView2(context);
            voiceInputView2.setCancel(false);
            voiceInputView2.setListener(new VoiceInputView2.Listener() {
                @Override
                public void cancel() {
                    // The panel-to-keyboard swap runs between the host's lock and unlock calls, in
                    // the same pattern the other panel switches use.
                    listener.lockContentViewHeight();
                    hideMorePanel(true);
                    if (listener != null) {
                        listener.updateVoice(null);
                    }
                    listener.unlockContentViewHeight();
                }

                @Override
                public void retake() {
                    if (listener != null) {
                        listener.updateVoice(null);
                    }
                }

                @Override
                public void updateData(VoiceBean voiceBean) {
                    // Only cached here and not passed to the listener; hasNoUpdateData and the
                    // hint marker read this cached value.
                    PostToolView.this.voiceBean = voiceBean;
                }

                @Override
                public void commit(VoiceBean voiceBean) {
                    if (listener != null) {
                        listener.updateVoice(voiceBean);
                    }
                    closeToolAndKeyboard();
                }
            });
            weakViewVoice = new WeakReference<>(voiceInputView2);
        }
        return weakViewVoice.get();
    }

    @OnClick({R.id.tool_topic, R.id.tool_emoji, R.id.tool_media, R.id.tool_switch, R.id.button_layout, R.id.l_add_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_add_title:
                if (listener != null) {
                    listener.onAddTitle();
                }
                break;
            case R.id.tool_topic:
                if (listener != null) {
                    listener.onAddTopic();
                }
                break;
            case R.id.tool_emoji:
                showFaceView();
                break;
            case R.id.button_layout:
            // These act as one toggle: if the keyboard is up, it closes; if a panel is up, the
            // panel is hidden without reopening the keyboard; if neither is up, the keyboard opens
            // and is measured.
            case R.id.tool_switch:
                if (isSoftKeyboardShown()) {
                    closeToolAndKeyboard();
                } else {
                    if (toolMoreView.isShown()) {
                        hideMorePanel(false);
                        toolSwitch.setRotation(0);
                    } else {
                        //面板和键盘都未显示
                        showSoftKeyboard(true);
                    }
                }
                break;
            // The media tool does not open the voice panel here; it clears the keyboard or panel
            // first and then leaves recording to the host.
            case R.id.tool_media:
                //voice
                closeToolAndKeyboard();
                if (listener != null) {
                    listener.goRecordVoice();
                }
                break;
        }
    }

    /**
     * Hides only one of the two, the panel if it is shown and otherwise the keyboard, since
     * showMorePanel already hides the keyboard when a panel opens.
     */
    private void closeToolAndKeyboard() {
        if (toolMoreView.isShown()) {//面板
            hideMorePanel(false);
        } else {
            hideKeyBoard();
        }
        toolSwitch.setRotation(0);
    }

    /**
     * Three cases: if the voice panel is open, it closes and the keyboard returns; if the emoji
     * panel is open, the content is swapped to voice in place; otherwise the voice panel opens,
     * and the host lock and unlock calls are made only when the keyboard was visible.
     */
    private void showRecordVoiceView() {
        if (etInput == null) {
            Log.e("PostToolView", "展示表情面板请先关联输入框");
            ToastUtils.showShortToastSafe("展示表情面板请先关联输入框");
            return;
        }
        if (toolMoreView.isShown() && inputType == 3) {
            listener.lockContentViewHeight();
            hideMorePanel(true);
            toolMedia.setImageResource(R.mipmap.issue1);
            listener.unlockContentViewHeight();
        } else if (toolMoreView.isShown() && inputType == 4) {
            inputType = 3;
            showMorePanel(getVoiceView());
            toolMedia.setImageResource(R.mipmap.issue4);
            toolEmoji.setImageResource(R.mipmap.issue5);
        } else {
            inputType = 3;
            if (isSoftKeyboardShown()) {
                listener.lockContentViewHeight();
                showMorePanel(getVoiceView());
                toolMedia.setImageResource(R.mipmap.issue4);
                listener.unlockContentViewHeight();
            } else {
                showMorePanel(getVoiceView());
                toolMedia.setImageResource(R.mipmap.issue4);
            }
        }
        vMediaHint.setVisibility(INVISIBLE);
    }

    /**
     * Mirrors showRecordVoiceView with the roles swapped: a second tap on emoji closes the panel
     * and reopens the keyboard, tapping emoji while voice is open swaps the panel content, and
     * otherwise the emoji panel opens.
     */
    private void showFaceView() {
        if (etInput == null) {
            Log.e("PostToolView", "展示表情面板请先关联输入框");
            ToastUtils.showShortToastSafe("展示表情面板请先关联输入框");
            return;
        }
        if (toolMoreView.isShown() && inputType == 4) {
            //关闭面板
            listener.lockContentViewHeight();
            hideMorePanel(true);
            toolEmoji.setImageResource(R.mipmap.issue5);
            listener.unlockContentViewHeight();
        } else {
            if (toolMoreView.isShown() && inputType == 3) {
                inputType = 4;
                showMorePanel(getFaceView());
                toolEmoji.setImageResource(R.mipmap.issue4);
                toolMedia.setImageResource(R.mipmap.issue1);
            } else {
                //显示表情面板
                inputType = 4;
                // Lock and unlock are wrapped only around this branch, because only here does
                // showMorePanel also hide a visible keyboard.
                if (isSoftKeyboardShown()) {
                    listener.lockContentViewHeight();
                    showMorePanel(getFaceView());
                    toolEmoji.setImageResource(R.mipmap.issue4);
                    listener.unlockContentViewHeight();
                } else {
                    //显示表情面板
                    showMorePanel(getFaceView());
                    toolEmoji.setImageResource(R.mipmap.issue4);
                }
            }

        }
        // Whichever branch ran, the marker follows whether a recording is cached.
        if (voiceBean != null) {
            vMediaHint.setVisibility(VISIBLE);
        } else {
            vMediaHint.setVisibility(INVISIBLE);
        }
    }

    /**
     * When no EditText is linked, this view's own window token is used.
     */
    private void hideKeyBoard() {
        imm.hideSoftInputFromWindow(etInput == null ? getWindowToken() : etInput.getWindowToken(), 0);
    }

    /**
     * 隐藏更多面板
     */
    private void hideMorePanel(boolean showSoftKeyboard) {
        toolMedia.setImageResource(R.mipmap.issue1);
        toolEmoji.setImageResource(R.mipmap.issue5);
        if (toolMoreView.isShown()) {
            toolMoreView.setVisibility(GONE);
            if (showSoftKeyboard) {
                showSoftKeyboard(true);
            }
            if (voiceBean != null) {
                vMediaHint.setVisibility(VISIBLE);
            } else {
                vMediaHint.setVisibility(INVISIBLE);
            }
        } else {
            if (showSoftKeyboard) {
                showSoftKeyboard(true);
            }
        }
    }

    /**
     * With measure set, the height is read 200 ms later, giving the keyboard time to appear, and
     * that read saves the height if it is large enough; inputType becomes 0 even if the keyboard
     * does not actually appear.
     */
    private void showSoftKeyboard(boolean measure) {
        if (etInput == null) {
            return;
        }
        etInput.requestFocus();
        imm.showSoftInput(etInput, 0);
        inputType = 0;
        if (measure) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSoftKeyboardHeight();
                }
            }, 200);
        }
    }

    /**
     * Casts context to Activity, so the view must live in an Activity. For example, an available
     * height of 2000, a visible frame 1200 tall and a status bar of 80 give 2000-1200-80 = 720; on
     * an all-screen device, a navigation bar of 120 is added back, giving 840. Each call may save
     * the value, including calls from isSoftKeyboardShown and showMorePanel.
     */
    private int getSoftKeyboardHeight() {
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //计算底部键盘的高度
        int realHeight = ScreenUtils.getAvailableScreenHeight((Activity) context);
        int softKeyboardHeight = 0;
        if(ScreenUtils.isAllScreenDevice(context)){
             softKeyboardHeight=realHeight- (r.bottom - r.top) - ScreenUtils.getStatusBarHeight(context) + ScreenUtils.getNavigationBarHeight(context);
        }else {
             softKeyboardHeight=realHeight- (r.bottom - r.top) - ScreenUtils.getStatusBarHeight(context);
        }
        Log.e("TAG-di",(r.bottom - r.top)+"");
        Log.e("TAG-av",realHeight+"");
        Log.e("TAG-so",softKeyboardHeight+"");
        // Values at or below the threshold, such as a bare navigation-bar gap while the keyboard
        // is hidden, are not saved.
        if (softKeyboardHeight > getDiffHeight()) {
            //大于一定值才能保存
            UserUtils.saveKeyBoardHeight(softKeyboardHeight);
        }
        return softKeyboardHeight;
    }

    /**
     * The height is measured before the keyboard is hidden. If the keyboard is up, the panel takes
     * its live height; otherwise it takes the saved height or 654. For example, a reading of 5
     * against a threshold of 10 falls back to the saved value.
     */
    private void showMorePanel(View view) {
        int softKeyboardHeight = getSoftKeyboardHeight();
        if (softKeyboardHeight > getDiffHeight()) {
            hideKeyBoard();
        } else {
            softKeyboardHeight = getSoftKeyboardHeightLocalValue();
        }
        toolMoreView.setVisibility(VISIBLE);
        if (toolMoreView.getLayoutParams().height != softKeyboardHeight) {
            toolMoreView.getLayoutParams().height = softKeyboardHeight;
        }
        toolMoreView.requestLayout();
        // Clearing the container before adding keeps at most one panel child at a time, so
        // switching between emoji and voice replaces the content.
        toolMoreView.removeAllViews();
        if (view != null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, softKeyboardHeight));
            toolMoreView.addView(view);
        }
        toolSwitch.setRotation(180);
    }

    /**
     * The threshold is 10 plus the navigation bar height when the device has one; for example, a
     * bar of 130 gives 140, and with no bar it is 10.
     */
    public int getDiffHeight() {
        return APPUtil.checkDeviceHasNavigationBar(getContext()) ? 10 + ConvertUtils.getNavigationBarHeight(getContext()) : 10;
    }

    /**
     * 下次显示表情面板时自动使用这次带来的高度
     */
    private int getSoftKeyboardHeightLocalValue() {
        return UserUtils.getKeyBoardHeight(SOFT_KEYBOARD_HEIGHT_DEFAULT);
    }

    /**
     * The fallback of 0, instead of 654, lets initView tell a height that was never measured apart
     * from the default.
     */
    private int getSoftKeyboardHeightLocalValue2() {
        return UserUtils.getKeyBoardHeight(0);
    }

    //计算键盘显示还是隐藏
    private boolean isSoftKeyboardShown() {
        // Calls getSoftKeyboardHeight on every check, so checking visibility can also save a new
        // height.
        return getSoftKeyboardHeight() > getDiffHeight() ? true : false;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * lockContentViewHeight and unlockContentViewHeight are always called as a pair around a panel
     * or keyboard swap.
     */
    public interface Listener {

        void onAddTitle();

        void onAddTopic();

        void unlockContentViewHeight();

        void lockContentViewHeight();

        /**
         * 前往录音
         */
        void goRecordVoice();

        /**
         * 更新音频
         *
         * @param voiceBean 若为空则是删除或取消
         */
        void updateVoice(VoiceBean voiceBean);

    }

    public int getPostType() {
        return postType;
    }

    /**
     * Type 3 shows media and hides the image tool; type 4 hides title and media and shows the
     * image tool with a 15 dp left margin; any other value hides both media and image. These calls
     * override the visibility set from XML attributes.
     */
    public void setPostType(int postType) {
        this.postType = postType;
        if (postType == 3) {
            toolMedia.setVisibility(VISIBLE);
            toolImg.setVisibility(GONE);
        } else if (postType == 4) {
            lAddTitle.setVisibility(GONE);
            toolMedia.setVisibility(GONE);
            toolImg.setVisibility(VISIBLE);
            toolImg.post(new Runnable() {
                @Override
                public void run() {
                    // The cast requires toolImg's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolImg.getLayoutParams();
                    layoutParams.leftMargin = ConvertUtils.dip2px(15);
                    toolImg.setLayoutParams(layoutParams);
                }
            });
        } else {
            toolMedia.setVisibility(GONE);
            toolImg.setVisibility(GONE);
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Only links the field; unlike updateEtInput, it changes no buttons and no panel.
     */
    public void initEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void updateEtInput(EditText etInput) {
        this.etInput = etInput;
        if (etInput instanceof TopicEditText) {
            toolEmoji.setVisibility(VISIBLE);
            if (toolMoreView.isShown()) {
                listener.lockContentViewHeight();
                hideMorePanel(true);
                listener.unlockContentViewHeight();
            }
        } else {
            toolEmoji.setVisibility(GONE);
            listener.lockContentViewHeight();
            hideMorePanel(true);
            listener.unlockContentViewHeight();
        }
    }

    private VoiceBean voiceBean;

    /**
     * Returns true for a null argument and false when nothing is cached; otherwise it returns true
     * when the URLs differ or the argument's URL is null. For example, cached "a" and passed "a"
     * give false, and passed "b" gives true.
     */
    public boolean hasNoUpdateData(VoiceBean voiceBean) {
        if (voiceBean == null) {
            return true;
        }
        if (this.voiceBean == null) {
            return false;
        }
        return voiceBean.url == null || !voiceBean.url.equals(this.voiceBean.url);
    }

    public void updateAddTitleText(String titleText) {
        tvAddTitle.setText(titleText);
    }

    public void onKeyboardShow(int softKeyboardHeight) {
        toolSwitch.setRotation(180);
    }

    /**
     * If a panel is still open, the arrow stays at 180, because the panel has taken the keyboard's
     * place.
     */
    public void onKeyboardHind(int softKeyboardHeight) {
        if (!toolMoreView.isShown()) {
            toolSwitch.setRotation(0);
        }
    }

    public void showByTag(int temp) {
    }

    /**
     * Also resets a live recorder view through goRecord(false); if that view was collected, the
     * next getVoiceView builds a new one.
     */
    public void onDeleteVoice() {
        voiceBean = null;
        vMediaHint.setVisibility(INVISIBLE);
        if (weakViewVoice != null && weakViewVoice.get() != null) {
            weakViewVoice.get().goRecord(false);
        }
    }


    public VoiceBean getVoiceBean() {
        return voiceBean;
    }

    /**
     * The hint marker always follows the cached recording: visible when one is set, invisible when
     * it is null.
     */
    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;
        if (voiceBean != null) {
            vMediaHint.setVisibility(VISIBLE);
        } else {
            vMediaHint.setVisibility(INVISIBLE);
        }
    }

    long lastTouchTime = 0;
}
