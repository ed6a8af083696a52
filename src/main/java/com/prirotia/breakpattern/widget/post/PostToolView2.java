/*
 * Runs a post-editing toolbar that switches between the system soft keyboard and an in-place panel
 * holding either an emoji picker or a voice recorder, sized to the last measured keyboard height.
 * Clicks arrive in onViewClicked, which either forwards them to the PostToolListener or calls
 * showFaceView or showRecordVoiceView. Those pick a branch by inputType (0 keyboard, 3 voice, 4
 * emoji) and go through showMorePanel and hideMorePanel. Keyboard height is measured from the
 * window's visible frame in getSoftKeyboardHeight and stored through UserUtils for later panels.
 * An EditText must be attached with initEtInput, and the listener set, before the keyboard or any
 * panel is toggled.
 */
package com.prirotia.breakpattern.widget.post;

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
import com.prirotia.breakpattern.face.listener.InputListener;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.post.listener.PostToolListener;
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

public class PostToolView2 extends FrameLayout implements InputListener {

    /**
     * Fallback panel height in pixels, used by getSoftKeyboardHeightLocalValue when no keyboard
     * height has been stored and the keyboard is not up.
     */
    private static final int SOFT_KEYBOARD_HEIGHT_DEFAULT = 654;

    @BindView(R.id.l_add_title)
    View lAddTitle;
    @BindView(R.id.tool_topic)
    ImageView toolTopic;
    @BindView(R.id.tool_img)
    ImageView toolImg;
    @BindView(R.id.tool_emoji)
    ImageView toolEmoji;
    @BindView(R.id.tool_media)
    ImageView toolMedia;
    @BindView(R.id.tool_switch)
    ImageView toolSwitch;
    /**
     * Holds at most one panel (emoji or voice) at a time; it starts hidden and gets its height
     * from showMorePanel.
     */
    @BindView(R.id.tool_more_view)
    FrameLayout toolMoreView;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Shown while a voiceBean is held and hidden otherwise; every path that changes voiceBean or
     * closes a panel re-syncs it.
     */
    @BindView(R.id.v_media_hint)
    View vMediaHint;
    @BindView(R.id.button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.tv_add_title)
    TextView tvAddTitle;

    Context context;

    /**
     * Panels are cached through weak references: they are reused while still reachable and rebuilt
     * by getFaceView or getVoiceView once collected.
     */
    private WeakReference<FaceView> weakFaceView;
    private WeakReference<VoiceInputView2> weakViewVoice;
    private InputMethodManager imm;
    /**
     * Used only to delay the keyboard-height measurement after the keyboard is requested.
     */
    private Handler handler;


    private PostToolListener listener;

    /**
     * Field that takes focus and the soft keyboard; while it is null, keyboard requests return
     * early and panels show an error toast instead of opening.
     */
    private EditText etInput;

    private VoiceBean voiceBean;
    /**
     * 0 after the keyboard is requested, 3 while the voice panel is active, 4 while the emoji
     * panel is active, -1 before any input is chosen.
     */
    private int inputType = -1;
    private int postType = -1;
    long lastTouchTime = 0L;

    public PostToolView2(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public PostToolView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PostToolView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor ends here; the layout must be inflated and bound first because the bound
     * fields are used immediately below.
     */
    private void initView(Context context, AttributeSet set) {
        this.context = context;
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.view_post_tool, this);
        ButterKnife.bind(this);

        // Attributes are read only when the view comes from XML; a view built in code keeps
        // whatever visibility the layout gives each tool.
        if (set != null) {
            TypedArray array = context.obtainStyledAttributes(set, R.styleable.PostToolView);
            //属性下标：0 表情，1 图片，2 语音，3 标题，4 话题
            boolean hasTitle = array.getBoolean(3, true);
            // Each flag defaults to true, so an attribute left out keeps its tool visible.
            boolean hasImg = array.getBoolean(1, true);
            boolean hasTopic = array.getBoolean(4, true);
            boolean hasEmoji = array.getBoolean(0, true);
            boolean hasMedia = array.getBoolean(2, true);

            lAddTitle.setVisibility(hasTitle ? VISIBLE : GONE);
            toolImg.setVisibility(hasImg ? VISIBLE : GONE);
            toolTopic.setVisibility(hasTopic ? VISIBLE : GONE);
            toolEmoji.setVisibility(hasEmoji ? VISIBLE : GONE);
            toolMedia.setVisibility(hasMedia ? VISIBLE : GONE);

            array.recycle();
        }

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        toolMoreView.setVisibility(GONE);

        // Pivot is set inside post because width and height are still zero before the first
        // layout; rotation 0 marks the closed state and 180 the open one.
        toolSwitch.post(new Runnable() {
            @Override
            public void run() {
                toolSwitch.setPivotX(toolSwitch.getWidth()/2);
                toolSwitch.setPivotY(toolSwitch.getHeight()/2);
                toolSwitch.setRotation(0);
            }
        });

        // When no keyboard height was ever stored (0 is the default here), the keyboard is popped
        // after 500 ms so that showSoftKeyboard's delayed measurement records one before any panel
        // needs it.
        if (getSoftKeyboardHeightLocalValue2() <= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard(true);
                }
            }, 500);
        }
    }

    //加载表情pannel
    public FaceView getFaceView() {
        // Builds the emoji panel when nothing is cached or the cached one was collected, passing
        // this view as the InputListener to the emoticon click listener.
        if (weakFaceView == null || weakFaceView.get() == null) {
            FaceView faceView = new FaceView(context);
            //获取表情事件监听器
            EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(PostToolView2.this);
            //创建表情Adapter
            PageSetAdapter pageSetAdapter = new PageSetAdapter();
            //将表情集合添加到Adapter
            SimpleCommonUtils.addXhsPageSetEntity(pageSetAdapter, context, emoticonClickListener);
            SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter, context, emoticonClickListener);
            //设置Adapter
            faceView.setAdapter(pageSetAdapter);

            weakFaceView = new WeakReference<>(faceView);
        }

        return weakFaceView.get();
    }

    /**
     * Builds the voice panel with cancel disabled. Its cancel callback returns to the keyboard and
     * clears the listener's voice, retake clears the voice only, updateData keeps the newest bean
     * locally, and commit hands the voice to the listener and closes everything.
     */
    private View getVoiceView() {
        if (weakViewVoice == null || weakViewVoice.get() == null) {
            VoiceInputView2 voiceView = new VoiceInputView2(context);
            voiceView.setCancel(false);

            voiceView.setListener(new VoiceInputView2.Listener() {
                @Override
                public void cancel() {
                    // The panel-to-keyboard swap is bracketed by lockContentViewHeight and
                    // unlockContentViewHeight, the same pattern used wherever a visible panel is
                    // replaced.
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
                public void updateData(VoiceBean bean) {
                    // Only cached here; the listener hears about a recording when commit runs.
                    voiceBean = bean;
                }

                @Override
                public void commit(VoiceBean voice) {
                    if (listener != null) {
                        listener.updateVoice(voice);
                    }
                    closeToolAndKeyboard();
                }
            });

            weakViewVoice = new WeakReference<>(voiceView);
        }

        return weakViewVoice.get();
    }

    /**
     * Routes every bound click. Topic, title and image taps are only forwarded to the listener,
     * and nothing is forwarded while the listener is null.
     */
    @OnClick({R.id.l_add_title, R.id.tool_topic, R.id.tool_emoji, R.id.tool_img, R.id.tool_media, R.id.tool_switch, R.id.button_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switch toggle: with the keyboard up, both keyboard and panel close. With a panel
            // open, the panel closes without reopening the keyboard. With neither up, the keyboard
            // is shown and its height is measured.
            case R.id.button_layout:
            case R.id.tool_switch:
                if (isSoftKeyboardShown()) {
                    //隐藏软键盘
                    closeToolAndKeyboard();
                } else {
                    //显示软键盘
                    if (toolMoreView.isShown()) {
                        toolSwitch.setRotation(0);
                        hideMorePanel(false);
                    } else {
                        showSoftKeyboard(true);
                    }
                }
                break;

            // The media button does not open the in-place voice panel; it closes panel and
            // keyboard and lets the listener start recording.
            case R.id.tool_media:
                closeToolAndKeyboard();
                if (listener != null) {
                    listener.goRecordVoice();
                }
                break;

            case R.id.tool_emoji:
                showFaceView();
                break;

            case R.id.tool_img:
                if (listener != null) {
                    listener.goMedia(1);
                }
                break;

            case R.id.tool_topic:
                if (listener != null) {
                    listener.onAddTopic();
                }
                break;

            case R.id.l_add_title:
                if (listener != null) {
                    listener.onAddTitle();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes whichever of panel or keyboard is up, never reopening the keyboard, and resets the
     * arrow in both cases.
     */
    private void closeToolAndKeyboard() {
        if (toolMoreView.isShown()) {
            hideMorePanel(false);
        } else {
            hideKeyBoard();
        }
        toolSwitch.setRotation(0);
    }

    /**
     * 展示语音界面
     */
    private void showRecordVoiceView() {
        // Both panels need an attached input field, so without one only a log line and a toast are
        // produced.
        if (etInput == null) {
            Log.e("PostToolView", "展示表情面板请先关联输入框");
            ToastUtils.showShortToastSafe("展示表情面板请先关联输入框");
            return;
        }

        //点击的图标被打开，把语音pannel关闭掉
        if (toolMoreView.isShown() && inputType == 3) {
            // Tapping the open voice icon swaps the panel back to the keyboard under a height
            // lock.
            listener.lockContentViewHeight();

            hideMorePanel(true);
            toolMedia.setImageResource(R.mipmap.issue1);

            listener.unlockContentViewHeight();
        }
        //其他图标被打开，删除掉打开的pannel，然后再显示语音pannel
        else if (toolMoreView.isShown() && inputType == 4) {
            // Switching straight from emoji to voice only replaces the panel content; the keyboard
            // is already down, so no height lock is needed.
            inputType = 3;
            showMorePanel(getVoiceView());
            toolMedia.setImageResource(R.mipmap.issue4);
            toolEmoji.setImageResource(R.mipmap.issue5);
        }
        else {
            inputType = 3;
            // When the keyboard is up, showMorePanel hides it, so the swap is wrapped in the
            // height lock.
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

        // Hint stays hidden while the voice panel is the active input.
        vMediaHint.setVisibility(INVISIBLE);
    }

    //展示表情界面
    private void showFaceView() {
        if (etInput == null) {
            Log.e("PostToolView", "展示表情面板请先关联输入框");
            ToastUtils.showShortToastSafe("展示表情面板请先关联输入框");
            return;
        }

        //点击的图标被打开，把表情pannel关闭掉
        if (toolMoreView.isShown() && inputType == 4) {
            listener.lockContentViewHeight();
            hideMorePanel(true);
            toolEmoji.setImageResource(R.mipmap.issue5);
            listener.unlockContentViewHeight();
        }
        //其他图标被打开，删除掉打开的pannel，然后再显示表情pannel
        else if (toolMoreView.isShown() && inputType == 3) {
            inputType = 4;
            showMorePanel(getFaceView());
            toolEmoji.setImageResource(R.mipmap.issue4);
            toolMedia.setImageResource(R.mipmap.issue1);
        }
        else {
            inputType = 4;
            if (isSoftKeyboardShown()) {
                listener.lockContentViewHeight();
                showMorePanel(getFaceView());
                toolEmoji.setImageResource(R.mipmap.issue4);
                listener.unlockContentViewHeight();
            } else {
                showMorePanel(getFaceView());
                toolEmoji.setImageResource(R.mipmap.issue4);
            }
        }

        // After an emoji toggle the hint again reflects whether a recording is held.
        if (voiceBean != null) {
            vMediaHint.setVisibility(VISIBLE);
        }
        else {
            vMediaHint.setVisibility(INVISIBLE);
        }
    }

    //隐藏软键盘
    private void hideKeyBoard() {
        // Without an attached field, this view's own window token is used so the keyboard can
        // still be dismissed.
        imm.hideSoftInputFromWindow(etInput == null ? getWindowToken() : etInput.getWindowToken(), 0);
    }

    /**
     * Both icons are reset whatever the current state; the panel is hidden and the hint refreshed
     * only if it was shown, and the keyboard is reopened in either branch when requested.
     */
    private void hideMorePanel(boolean isShowKeyBoard) {
        // 更改图标
        toolMedia.setImageResource(R.mipmap.issue1);
        toolEmoji.setImageResource(R.mipmap.issue5);

        if (toolMoreView.isShown()) {
            toolMoreView.setVisibility(GONE);
            // 同时打开软键盘
            if (isShowKeyBoard) {
                showSoftKeyboard(true);
            }

            if (voiceBean != null) {
                vMediaHint.setVisibility(VISIBLE);
            }
            else {
                vMediaHint.setVisibility(INVISIBLE);
            }
        } else {
            // 同时打开软键盘
            if (isShowKeyBoard) {
                showSoftKeyboard(true);
            }
        }
    }

    /**
     * inputType becomes 0 as soon as the keyboard is requested. showPannel only controls whether
     * the height is measured and saved 200 ms later, once the keyboard has had time to appear.
     */
    private void showSoftKeyboard(boolean showPannel) {
        if (etInput == null) {
            return;
        }

        //显示软件盘
        etInput.requestFocus();
        imm.showSoftInput(etInput, 0);
        inputType = 0;

        if (showPannel) {
            //延迟获取并保存软键盘高度
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSoftKeyboardHeight();
                }
            }, 200);
        }
    }

    //获取软键盘的高度
    private int getSoftKeyboardHeight() {
        // Requires context to be an Activity because of the cast. Example without an all-screen
        // device: available height 2200, visible 1300, status bar 80 gives 820, which beats a
        // threshold of 10 and is saved. With the keyboard down, visible 2120 gives 0 and nothing
        // is saved.
        Rect r = new Rect();
        ((Activity) context)
                .getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int allScreenHeight = ScreenUtils.getAvailableScreenHeight((Activity) context);
        int heightDiff;
        // On all-screen devices the navigation bar height is added back, as the existing formula
        // comment states.
        if (ScreenUtils.isAllScreenDevice(context)) {
            //全面屏下，高度差值 = 全屏高度 - 可见区域高度 - 状态栏高度 + 虚拟导航栏高度
            heightDiff =
                    allScreenHeight - visibleHeight - ScreenUtils.getStatusBarHeight(context) +
                            ScreenUtils.getNavigationBarHeight(context);
        } else {
            heightDiff = allScreenHeight - visibleHeight
                    - ScreenUtils.getStatusBarHeight(context);
        }
        Log.e("TAG-di", visibleHeight + "");
        Log.e("TAG-av", allScreenHeight + "");
        Log.e("TAG-so", heightDiff + "");
        //软件盘弹出
        if (heightDiff > getDiffHeight()) {
            UserUtils.saveKeyBoardHeight(heightDiff);
        }

        // Returned even when small; callers compare it against getDiffHeight themselves.
        return heightDiff;
    }

    //展示表情面板或者语音面板
    private void showMorePanel(View v) {
        // If the keyboard is down, the stored height (or 654) sizes the panel. If it is up, the
        // live height is used and the keyboard is hidden so the panel takes its place at the same
        // size.
        int softHeight = getSoftKeyboardHeight();

        if (softHeight <= getDiffHeight()) {
            softHeight = getSoftKeyboardHeightLocalValue();
        } else {
            hideKeyBoard();
        }

        if (toolMoreView.getLayoutParams().height != softHeight) {
            toolMoreView.getLayoutParams().height = softHeight;
        }

        // Needed because the height was written straight into the existing params object, which
        // triggers no layout on its own.
        toolMoreView.requestLayout();
        // Clearing first keeps a single panel inside the container; the child gets full width and
        // the same height as the container.
        toolMoreView.removeAllViews();
        if (v != null) {
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, softHeight));
            toolMoreView.addView(v);
        }

        toolSwitch.setRotation(180);
        // Visibility changes 100 ms later, so isShown() checks made within that window still see
        // the panel hidden.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                toolMoreView.setVisibility(VISIBLE);
            }
        }, 100);
    }

    /**
     * @return 判断软键盘是否弹出的高度阈值
     */
    public int getDiffHeight() {
        int diffHeight;
        if(APPUtil.checkDeviceHasNavigationBar(getContext())) {
            diffHeight = 10 + ConvertUtils.getNavigationBarHeight(getContext());
        }
        else {
            diffHeight = 10;
        }

        return diffHeight;
    }

    //读取保存的软键盘高度，没有时使用默认值
    private int getSoftKeyboardHeightLocalValue() {
        return UserUtils.getKeyBoardHeight(SOFT_KEYBOARD_HEIGHT_DEFAULT);
    }

    /**
     * Same stored value as above but defaulting to 0, so initView can tell that no height was ever
     * saved.
     */
    private int getSoftKeyboardHeightLocalValue2() {
        return UserUtils.getKeyBoardHeight(0);
    }


    /**
     * Measuring here also saves the keyboard height as a side effect whenever the keyboard is
     * open.
     */
    private boolean isSoftKeyboardShown() {
        //获取当点按软件盘后，原可视区域的高度与原高度的差值
        int softKeyboardHeight = getSoftKeyboardHeight();
        return softKeyboardHeight > getDiffHeight();
    }

    public PostToolListener getListener() {
        return listener;
    }

    public void setListener(PostToolListener listener) {
        this.listener = listener;
    }

    public int getPostType() {
        return postType;
    }

    /**
     * Overrides the visibility set from XML attributes. 3 shows voice and hides image; 4 hides
     * title and voice and shows image; any other value hides both voice and image.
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
            // Margin is applied after layout through post; the cast requires toolImg's parent to
            // be a RelativeLayout, and 15 dp is converted to pixels.
            toolImg.post(new Runnable() {
                @Override
                public void run() {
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
     * Only stores the field; unlike updateEtInput it leaves an open panel as it is.
     */
    public void initEtInput(EditText edContent) {
        this.etInput = edContent;
    }

    public void updateEtInput(EditText edContent) {
        this.etInput = edContent;
        // Retargeting while a panel is open collapses it and reopens the keyboard, on the new
        // field, under a height lock.
        if (toolMoreView.isShown()) {
            listener.lockContentViewHeight();
            hideMorePanel(true);
            listener.unlockContentViewHeight();
        }
    }

    @Override
    public EditText getEditText() {
        // Prefers the listener's last focused field and falls back to etInput when the listener or
        // that field is null.
        EditText editText = (listener == null || listener.getLastFocusEdit() == null) ? etInput : listener.getLastFocusEdit();
        return editText;
    }

    public void showByTag(int tag) {
    }

    //比较传入的语音与当前语音的url是否不同
    public boolean hasNoUpdateData(VoiceBean voice) {
        if (voice == null) {
            return true;
        }
        else {
            if (voiceBean == null) {
                return false;
            }
            else {
                return voice.url == null || !voice.url.equals(voiceBean.url);
            }
        }

    }

    public void updateAddTitleText(String text) {
        tvAddTitle.setText(text);
    }

    public void onKeyboardShow(int keyboardHeight) {
        // Keyboard appearing puts the arrow in the open state and hides any panel at once.
        toolSwitch.setRotation(180);
        toolMoreView.setVisibility(GONE);
    }

    public void onKeyboardHind(int keyboardHeight) {
        // The arrow is reset only when no panel replaced the keyboard, since an open panel keeps
        // it at 180.
        if (!toolMoreView.isShown()) {
            toolSwitch.setRotation(0);
        }
    }

    /**
     * Clears the held recording and its hint, and tells a still-cached voice panel to
     * goRecord(false).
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

    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;

        if (voiceBean != null) {
            vMediaHint.setVisibility(VISIBLE);
        }
        else {
            vMediaHint.setVisibility(INVISIBLE);
        }
    }
}
