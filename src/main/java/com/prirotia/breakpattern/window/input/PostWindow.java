/*
 * A full-width dialog docked to the bottom of the screen, with a row of icons and an expandable
 * area (expandView) under it. The expandable area shows one of three things: a blank spacer sized
 * like the soft keyboard, an emoticon panel, or a voice-recording panel. showFlag records which
 * mode is active, and show(flag) and updateViewByFlag switch between modes. The keyboard monitor
 * calls change() to resize the spacer to the real keyboard height, and to dismiss the dialog when
 * the keyboard hides in keyboard mode. onCreate must run before any mode switch, because it binds
 * expandView and fetches imm.
 */
package com.prirotia.breakpattern.window.input;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.window.input.listener.PostWindowListener;
import com.prirotia.breakpattern.window.input.view.FaceView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.voice.bean.VoiceBean;

import java.lang.ref.WeakReference;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;

public class PostWindow extends Dialog implements FloatKeyboardMonitor.InputChanger {
    Context context;

    /**
     * Panels are held weakly and rebuilt on demand by their getters whenever the referent has been
     * collected.
     */
    public WeakReference<View> weakViewBlank;
    public WeakReference<VoiceInputView2> weakViewVoice;
    private WeakReference<FaceView> weakFaceView;
    /**
     * Latest recording reported by the voice panel; cleanVoiceData resets it to null.
     */
    private VoiceBean voiceInfo;
    private boolean isVoice = false;
    private InputMethodManager imm;
    private FloatKeyboardMonitor keyboardMonitor;

    // -1 closed, 0 soft keyboard, 3 voice panel, 4 emoji panel
    private int showFlag = -1;

    @BindView(R.id.iv_topic)
    ImageView ivTopic;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_media)
    ImageView ivMedia;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.v_media_hint)
    View vMediaHint;

    @BindView(R.id.more_layout)
    FrameLayout expandView;

    /**
     * Optional receiver of voice updates and topic clicks; every use is null-checked.
     */
    private PostWindowListener listener;
    /**
     * Input field supplied by the caller rather than found in this dialog's layout; keyboard focus
     * and emoticon clicks both target it.
     */
    private EditText etInput;

    public PostWindow(@NonNull Context context, boolean isVoice, EditText etInput) {
        super(context, R.style.dialog_full_style);
        this.context = context;
        this.isVoice = isVoice;
        this.etInput = etInput;
        // Registers this dialog as the InputChanger, so keyboard visibility and height changes
        // arrive in change().
        keyboardMonitor = FloatKeyboardMonitor.getInstance(getContext(), 0, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_post_input);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVoice) {
            ivMedia.setVisibility(View.VISIBLE);
        } else {
            ivMedia.setVisibility(View.GONE);
        }
        Window window = getWindow();
        // ADJUST_RESIZE lets the window resize when the keyboard opens instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // A y offset of a full screen height pushes the window to the bottom edge.
        params.y = ConvertUtils.getScreenHeight(getContext());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window.
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * The dialog must be showing, and therefore created, before updateViewByFlag touches the bound
     * views.
     */
    public void show(int flag) {
        super.show();
        updateViewByFlag(flag);
    }

    /**
     * Switches the expandable area to the mode in flag. Repeating the current non-keyboard flag
     * toggles back to the keyboard: pressing emoji (4) twice shows the panel, then calls
     * updateViewByFlag(0). Repeating 0 does nothing. A flag outside -1, 0, 3 and 4, such as the 5
     * passed by the voice callbacks, changes neither the views nor showFlag.
     */
    public void updateViewByFlag(int flag) {
        if (showFlag == flag) {
            if (showFlag != 0) {
                updateViewByFlag(0);
            }
            return;
        }
        switch (flag) {
            case 0: {
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                // The blank spacer reserves room where the keyboard will appear, so the layout
                // does not jump.
                expandView.addView(getBlankView());
                etInput.requestFocus();
                // Showing the soft input is delayed 100 ms so it runs after requestFocus has taken
                // effect on the field.
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(etInput, 0);
                    }
                }, 100);
                showFlag = flag;
            }
            break;
            case -1: {
                closeInput();
                showFlag = flag;
            }
            break;
            case 4: {
                // The keyboard is hidden before showFlag becomes 4, so a later hide report in
                // change() finds a panel mode and does not dismiss.
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getFaceView());
                showFlag = flag;
            }
            break;
            case 3: {
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getVoiceView());
                showFlag = flag;
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Reuses the cached spacer when it is still alive. In every case, expandView's height is reset
     * from UserUtils.getKeyBoardHeight(300).
     */
    public View getBlankView() {
        View blankView = weakViewBlank == null ? null : weakViewBlank.get();
        if (blankView == null) {
            blankView = new View(context);
            blankView.setBackgroundResource(R.color.white);
            weakViewBlank = new WeakReference<>(blankView);
        }
        FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) expandView.getLayoutParams();
        lp.height = UserUtils.getKeyBoardHeight(300);
        expandView.setLayoutParams(lp);
        return blankView;
    }

    /**
     * Builds the emoticon panel once, with two page sets that share one click listener derived
     * from etInput. Both this panel and the voice panel use a fixed height of 221 dp converted to
     * pixels.
     */
    public FaceView getFaceView() {
        if (weakFaceView == null || weakFaceView.get() == null) {
            FaceView faceView = new FaceView(context);
            EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(etInput);
            PageSetAdapter pageSetAdapter = new PageSetAdapter();
            SimpleCommonUtils.addXhsPageSetEntity(pageSetAdapter, getContext(), emoticonClickListener);
            SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter, getContext(), emoticonClickListener);
            faceView.setAdapter(pageSetAdapter);
            weakFaceView = new WeakReference<>(faceView);
        }
        FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) expandView.getLayoutParams();
        lp.height = ConvertUtils.dip2px(221f);
        expandView.setLayoutParams(lp);
        return weakFaceView.get();
    }

    /**
     * Creates the voice panel and wires its callbacks: cancel and retake clear the recording, and
     * updateData stores the new recording and forwards it to the listener.
     */
    public View getVoiceView() {
        if (weakViewVoice == null || weakViewVoice.get() == null) {
            VoiceInputView2 voiceView = new VoiceInputView2(context);
            voiceView.setListener(new VoiceInputView2.Listener() {
                @Override
                public void cancel() {
                    updateViewByFlag(5);
                    cleanVoiceData();
                }

                @Override
                public void retake() {
                    updateViewByFlag(5);
                    cleanVoiceData();
                }

                @Override
                public void commit(VoiceBean voiceBean) {
                }

                @Override
                public void updateData(VoiceBean voiceBean) {
                    voiceInfo = voiceBean;
                    if (listener != null) {
                        listener.updateVoice(voiceInfo);
                    }
                }
            });
            weakViewVoice = new WeakReference<>(voiceView);
        }
        FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) expandView.getLayoutParams();
        lp.height = ConvertUtils.dip2px(221f);
        expandView.setLayoutParams(lp);
        return weakViewVoice.get();
    }

    /**
     * Resets the voice panel only if it still exists, then reports null to the listener so the
     * caller drops its copy of the recording.
     */
    public void cleanVoiceData() {
        if (weakViewVoice != null && weakViewVoice.get() != null) {
            weakViewVoice.get().reset();
        }
        voiceInfo = null;
        if (listener != null) {
            listener.updateVoice(voiceInfo);
        }
    }

    @Override
    public void change(boolean visible, int height) {
        Debuger.printfLog("键盘展现==" + visible + "\n高度==" + height);
        if (visible && expandView != null && height > ConvertUtils.getScreenHeight(getContext()) / 5) {
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams) expandView.getLayoutParams();
            lp.height = height;
            expandView.setLayoutParams(lp);
        }
        // Only keyboard mode dismisses on hide, so hiding the keyboard to show a panel keeps the
        // dialog open.
        if (!visible) {
            if (showFlag == 0) {
                dismiss();
            }
        }
    }

    public void closeInput() {
        showFlag = -1;
        // INVISIBLE keeps the area's space in the layout, whereas GONE would not.
        expandView.setVisibility(View.INVISIBLE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick({R.id.iv_topic, R.id.iv_emoji, R.id.iv_media, R.id.iv_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_emoji:
                break;
            case R.id.iv_media:
                break;
            // Passes this dialog to the listener's onAddTopic when a listener is set.
            case R.id.iv_topic:
                if (listener!=null){
                    listener.onAddTopic(this);
                }
                break;
        }
    }


    public void hideKeyBoard() {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public PostWindowListener getListener() {
        return listener;
    }

    /**
     * Returns this so that creation, setListener and show can be chained.
     */
    public PostWindow setListener(PostWindowListener listener) {
        this.listener = listener;
        return this;
    }
}
