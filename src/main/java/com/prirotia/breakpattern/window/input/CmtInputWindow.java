/*
 * Shows a full-width bottom dialog for writing a comment or a reply, where text can be combined
 * with emoticons and with one kind of media: images, a video or a voice clip. Below the input, the
 * expandView area swaps between a blank keyboard placeholder, the more menu, the emoticon grid and
 * the image, video and voice panels, all driven by updateViewByFlag. Panel views are cached
 * through weak references and rebuilt by their getters when collected. FloatKeyboardMonitor
 * reports keyboard changes to change(), which resizes the area to match the keyboard and dismisses
 * the dialog when the keyboard closes over the blank panel. Draft text and media stay in fields
 * until sent through CmtInputListener or cleared by reset.
 */
package com.prirotia.breakpattern.window.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.breakpattern.window.input.view.CmtInputMoreView;
import com.prirotia.breakpattern.window.input.view.FaceView;
import com.prirotia.breakpattern.window.input.view.ImageInputView;
import com.prirotia.breakpattern.window.input.view.VideoInputView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Implements InputChanger so that show() can register this dialog with FloatKeyboardMonitor and
 * receive change() calls.
 */
public class CmtInputWindow extends Dialog implements FloatKeyboardMonitor.InputChanger {

    @BindView(R.id.cmt_root_layout)
    ConstraintLayout cmtRootLayout;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.et_input)
    EmoticonsEditText etInput;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.l_more)
    ConstraintLayout lMore;
    @BindView(R.id.v_has)
    View vHas;
    @BindView(R.id.expandView)
    FrameLayout expandView;

    private InputMethodManager imm;

    private CommentBean commentBean;

    /**
     * Panel views are held weakly; the one attached to expandView stays alive through the view
     * tree, while detached ones may be collected and are then recreated by their getter.
     */
    public WeakReference<CmtInputMoreView> weakViewMore;
    public WeakReference<View> weakViewBlank;
    private WeakReference<FaceView> weakFaceView;
    public WeakReference<ImageInputView> weakViewImage;
    public WeakReference<VoiceInputView2> weakViewVoice;
    public WeakReference<VideoInputView> weakViewVideo;

    private VoiceBean voiceInfo;
    /**
     * Media lists are created once and only cleared and refilled, so references returned by the
     * getters and passed to sendComment stay live.
     */
    private ArrayList<LocalMedia> imageInfos = new ArrayList<>();
    private ArrayList<LocalMedia> videoInfos = new ArrayList<>();

    /**
     * Remembers the last panel opened from the more menu (1 image, 2 video, 3 voice, 5 menu);
     * iv_more reopens it, and it sets the iv_more drawable level.
     */
    private int moreFlag = 5;
    /**
     * Panel currently shown: -1 none, 0 blank/keyboard, 1 image, 2 video, 3 voice, 4 emoticons, 5
     * more menu.
     */
    private int showFlag = -1;
    Context context;

    public CmtInputWindow(@NonNull Context context) {
        super(context, R.style.dialog_full_style);
        this.context = context;
    }

    private CmtInputListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_comment_input);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        SimpleCommonUtils.initEmoticonsEditText(etInput);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // 当输入法中点击确定最执行
                    if (listener != null) {
                        // The IME send key takes the same path as the send button, passing the
                        // untrimmed text and the current media.
                        listener.sendComment(etInput.getText().toString(),voiceInfo,imageInfos,videoInfos);
                    } else {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Send is shown when there is trimmed text or any media; INVISIBLE rather than
                // GONE keeps its layout space.
                if (s.toString().trim().length() != 0) {
                    ivSend.setVisibility(View.VISIBLE);
                } else {
                    if (hasData()){
                        ivSend.setVisibility(View.VISIBLE);
                    }else {
                        ivSend.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams)
                expandView.getLayoutParams();
        // Starts expandView at the height UserUtils reports for the keyboard; change() replaces it
        // once a real keyboard height arrives.
        marginLayoutParams.height = UserUtils.getKeyBoardHeight(500);
        expandView.setLayoutParams(marginLayoutParams);

        // Window fills the width (-1 is MATCH_PARENT) and wraps its height (-2 is WRAP_CONTENT),
        // with y set to the screen height.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.x = 0;
        p.y = ConvertUtils.getScreenHeight(getContext());
        p.width = -1;
        p.height = -2;
        onWindowAttributesChanged(p);

        setCanceledOnTouchOutside(true);
    }

    public void showByFlag(int flag) {
        // Opening with no draft drops any earlier reply target, so it becomes a top-level comment;
        // if a draft exists, its target is kept.
        if (!hasData()) commentBean = null;
        show();
        updateViewByFlag(flag);
    }

    public void showByFlag(int flag, CommentBean bean) {
        commentBean = bean;
        show();
        updateViewByFlag(flag);
    }


    @Override
    public void show() {
        // Registers this dialog with the keyboard monitor before showing; dismiss() destroys the
        // monitor through release(), so each show registers again.
        FloatKeyboardMonitor.getInstance(getContext(), 0,this);
        super.show();
        if (commentBean != null) {
            // Replying shows the target's nickname in the hint; otherwise the hint is cleared so a
            // previous reply hint does not linger.
            etInput.setHint("回复:" + commentBean.getUserInfo().getNickName());
        }else {
            etInput.setHint("");
        }
        // The root height is read 500 ms later so the dialog has been laid out; read straight
        // after super.show() it could still be 0.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null){
                    listener.cmtInputWindowShow(CmtInputWindow.this,cmtRootLayout.getHeight());
                }
            }
        },500);
    }

    @Override
    public void dismiss() {
        // Keyboard and panel are closed before the window goes away, and the monitor is released
        // afterwards.
        closeInput();
        super.dismiss();
        release();
    }

    private int showFlag_none = -1;
    private int showFlag_blank = 0;

    public void updateViewByFlag(int flag) {
        // Asking for the panel already shown toggles back to the blank keyboard panel. For
        // example, tapping emoticons while 4 is open calls updateViewByFlag(0). A repeat of 0 does
        // nothing.
        if (showFlag == flag) {
            if (showFlag != showFlag_blank) {
                updateViewByFlag(showFlag_blank);
            }
            return;
        }
        switch (flag) {
            case -1:
                closeInput();
                showFlag = flag;
                break;
            case 0:
                // Blank panel: a placeholder sized to the keyboard while the soft keyboard is
                // requested again.
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getBlankView());
                etInput.requestFocus();
                // showSoftInput is posted 100 ms after requestFocus so the input has focus when
                // the IME is asked to appear.
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(etInput, 0);
                    }
                }, 100);
                // vHas marks that media is attached even though a media panel is not visible.
                if (hasMoreData()) {
                    vHas.setVisibility(View.VISIBLE);
                } else {
                    vHas.setVisibility(View.GONE);
                }
                showFlag = flag;
                break;
            case 1:
                // Images, video and voice exclude each other: opening images discards any voice
                // clip and video.
                if (moreFlag != flag){
                    moreFlag = flag;
                }
                if (voiceInfo != null) {
                    cleanVoiceData();
                }
                if (videoInfos.size() != 0) {
                    cleanVideoData();
                }
                hideKeyBoard();
                voiceInfo = null;
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getImageView());
                showFlag = flag;
                vHas.setVisibility(View.GONE);
                break;
            case 2:
                if (moreFlag != flag){
                    moreFlag = flag;
                }
                // Opening video discards images and the voice clip.
                if (imageInfos != null) {
                    cleanImageData();
                }
                hideKeyBoard();
                cleanVoiceData();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getVideoView());
                showFlag = flag;
                vHas.setVisibility(View.GONE);
                break;
            case 3:
                if (moreFlag != flag){
                    moreFlag = flag;
                }
                // Opening voice discards images and video.
                if (imageInfos.size() != 0) {
                    cleanImageData();
                }
                if (videoInfos.size() != 0) {
                    cleanVideoData();
                }
                hideKeyBoard();
                imageInfos.clear();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getVoiceView());
                showFlag = flag;
                vHas.setVisibility(View.GONE);
                break;
            case 4:
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getFaceView());
                showFlag = flag;
                if (hasMoreData()) {
                    vHas.setVisibility(View.VISIBLE);
                } else {
                    vHas.setVisibility(View.GONE);
                }
                break;
            // More menu: resets moreFlag to 5, so iv_more shows the menu until a media panel is
            // picked again.
            case 5:
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                moreFlag = flag;
                expandView.addView(getMoreView());
                hideKeyBoard();
                showFlag = flag;
                break;
        }
        // Runs after every switch, so the iv_more drawable level always matches moreFlag.
        ivMore.getDrawable().setLevel(moreFlag);
    }

    /**
     * Swaps in the blank view without changing showFlag or the keyboard.
     */
    public void hideExpandView(){
        expandView.removeAllViews();
        expandView.addView(getBlankView());
    }

    /**
     * Only hides the IME; showFlag and expandView stay as they are.
     */
    public void hideKeyBoard() {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Unlike hideKeyBoard, this also marks no panel shown and hides expandView while keeping its
     * space (INVISIBLE).
     */
    public void closeInput() {
        showFlag = showFlag_none;
        expandView.setVisibility(View.INVISIBLE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public boolean hasData() {
        // showByFlag calls this before the first show(), when ButterKnife has not yet bound
        // etInput, so a null field counts as empty text.
        return !TextUtils.isEmpty(etInput == null ? "" : etInput.getText().toString().trim())
                ||
                imageInfos.size() != 0 ||
                voiceInfo != null ||
                videoInfos.size() != 0;
    }

    public View getMoreView() {
        if (weakViewMore == null || weakViewMore.get() == null) {
            CmtInputMoreView cmtInputView = new CmtInputMoreView(context);
            // The chosen menu item's type is passed directly as a panel flag to updateViewByFlag.
            cmtInputView.setListener((view, model) -> updateViewByFlag(model.getCmtType()));
            weakViewMore = new WeakReference<>(cmtInputView);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        // Menu, emoticon and media panels use a fixed 221 dp height, unlike the keyboard-sized
        // blank panel.
        marginLayoutParams.height = ConvertUtils.dip2px(221);
        expandView.setLayoutParams(marginLayoutParams);
        return weakViewMore.get();
    }


    public View getBlankView() {
        View view = weakViewBlank == null ? null : weakViewBlank.get();
        if (view == null) {
            view = new View(context);
            view.setBackgroundResource(R.color.white);
            weakViewBlank = new WeakReference<>(view);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        // The blank placeholder takes the height UserUtils reports for the keyboard, with 300 as
        // the argument.
        marginLayoutParams.height = UserUtils.getKeyBoardHeight(300);
        expandView.setLayoutParams(marginLayoutParams);
        return view;
    }

    public FaceView getFaceView() {
        if (weakFaceView == null || weakFaceView.get() == null) {
            FaceView facerView = new FaceView(context);
            // Emoticon clicks are written into etInput; two page sets are added to one adapter, in
            // order.
            EmoticonClickListener emoticonClickListener = SimpleCommonUtils.getCommonEmoticonClickListener(etInput);
            PageSetAdapter pageSetAdapter = new PageSetAdapter();
            SimpleCommonUtils.addXhsPageSetEntity(pageSetAdapter, getContext(), emoticonClickListener);
            SimpleCommonUtils.addEmojiPageSetEntity(pageSetAdapter, getContext(), emoticonClickListener);
            facerView.setAdapter(pageSetAdapter);
            weakFaceView = new WeakReference<>(facerView);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        marginLayoutParams.height = ConvertUtils.dip2px(221);
        expandView.setLayoutParams(marginLayoutParams);
        return weakFaceView.get();
    }

    public View getImageView() {
        if (weakViewImage != null && weakViewImage.get() != null) {
            // A reused image view gets setClean(false), and a newly built one gets setClean(true).
            weakViewImage.get().setClean(false);
        }else {
            ImageInputView imageInputView = new ImageInputView(context);
            imageInputView.setListener(new ImageInputView.Listener() {
                @Override
                public void cancel() {
                    // Cancel returns to the more menu first, then clears images and the view's
                    // state.
                    updateViewByFlag(5);
                    cleanImageData();
                }

                @Override
                public void updateData(ArrayList<LocalMedia> datas) {
                    // Replaces the list contents instead of the reference, for the reason given at
                    // the field.
                    imageInfos.clear();
                    imageInfos.addAll(datas);
                    if (hasData()){
                        ivSend.setVisibility(View.VISIBLE);
                    }else {
                        ivSend.setVisibility(View.INVISIBLE);
                    }
                }
            });
            imageInputView.setClean(true);
            weakViewImage = new WeakReference<>(imageInputView);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        marginLayoutParams.height = ConvertUtils.dip2px(221);
        expandView.setLayoutParams(marginLayoutParams);
        return weakViewImage.get();
    }

    public View getVoiceView() {
        if (weakViewVoice == null || weakViewVoice.get() == null){
            VoiceInputView2 voiceInputView = new VoiceInputView2(context);
            voiceInputView.setListener(new VoiceInputView2.Listener() {
                @Override
                public void cancel() {
                    // Cancel and retake both return to the menu and discard the clip.
                    updateViewByFlag(5);
                    cleanVoiceData();
                }
                @Override
                public void commit(VoiceBean voiceInfo) {
                }
                @Override
                public void retake() {
                    updateViewByFlag(5);
                    cleanVoiceData();
                }

                @Override
                public void updateData(VoiceBean voiceInfo) {
                    // Stores the clip on the dialog; the parameter shadows the field, hence the
                    // qualified this.
                    CmtInputWindow.this.voiceInfo = voiceInfo;
                    if (hasData()){
                        ivSend.setVisibility(View.VISIBLE);
                    }else {
                        ivSend.setVisibility(View.INVISIBLE);
                    }
                }
            });
            weakViewVoice = new WeakReference<>(voiceInputView);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        marginLayoutParams.height = ConvertUtils.dip2px(221);
        expandView.setLayoutParams(marginLayoutParams);
        return weakViewVoice.get();
    }

    public VideoInputView getVideoView(){
        if (weakViewVideo != null && weakViewVideo.get() != null) {
            weakViewVideo.get().setClean(false);
        }else {
            VideoInputView videoInputView = new VideoInputView(context);
            videoInputView.setListener(new VideoInputView.Listener() {
                @Override
                public void cancel() {
                    updateViewByFlag(5);
                    cleanVideoData();
                }

                @Override
                public void updateData(ArrayList<LocalMedia> datas) {
                    videoInfos.clear();
                    // A null list leaves videos empty rather than failing.
                    if (datas != null) videoInfos.addAll(datas);
                    if (hasData()){
                        ivSend.setVisibility(View.VISIBLE);
                    }else {
                        ivSend.setVisibility(View.INVISIBLE);
                    }
                }
            });
            videoInputView.setClean(true);
            weakViewVideo = new WeakReference<>(videoInputView);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                expandView.getLayoutParams();
        marginLayoutParams.height = ConvertUtils.dip2px(221);
        expandView.setLayoutParams(marginLayoutParams);
        return weakViewVideo.get();
    }

    public int getMoreFlag(){
        return moreFlag;
    }

    public boolean hasMoreData(){
        return imageInfos.size() != 0 || voiceInfo != null || videoInfos.size() != 0;
    }

    /**
     * 0 means no reply target, i.e. a top-level comment.
     */
    public int getCommentId(){
        if (commentBean != null){
            return commentBean.getId();
        }
        return 0;
    }

    public void addChildComment(CommentBean commentBean) {
        if (this.commentBean != null){
            CommentPageBean childrenBean = this.commentBean.getChildren();
            // Count and list are updated together so the target's child page stays consistent.
            childrenBean.setRecordCount(childrenBean.getRecordCount() + 1);
            childrenBean.getData().add(commentBean);
        }
    }

    /**
     * Clears voice, images and video, then hides every panel and the keyboard.
     */
    public void cleanMoreData(){
        // After all media is cleared, flag -1 closes the panel; per the repeat rule, if -1 is
        // already current, it switches to the blank panel instead.
        cleanVoiceData();
        cleanImageData();
        cleanVideoData();
        updateViewByFlag(-1);
    }

    public void cleanVoiceData(){
        if (weakViewVoice != null && weakViewVoice.get() != null){
            // The panel view is reset only if it still exists; the stored clip is dropped either
            // way.
            weakViewVoice.get().reset();
        }
        voiceInfo = null;
        if (hasData()){
            ivSend.setVisibility(View.VISIBLE);
        }else {
            ivSend.setVisibility(View.INVISIBLE);
        }
    }

    public void cleanImageData(){
        if (weakViewImage != null && weakViewImage.get() != null){
            weakViewImage.get().reset();
        }
        imageInfos.clear();
        if (hasData()){
            ivSend.setVisibility(View.VISIBLE);
        }else {
            ivSend.setVisibility(View.INVISIBLE);
        }
    }

    public void cleanVideoData(){
        if (weakViewVideo != null && weakViewVideo.get() != null){
            weakViewVideo.get().reset();
        }
        videoInfos.clear();
        if (hasData()){
            ivSend.setVisibility(View.VISIBLE);
        }else {
            ivSend.setVisibility(View.INVISIBLE);
        }
    }


    public CharSequence getInputContent() {
        // Trimmed, unlike the text passed to sendComment.
        return etInput != null ? etInput.getText().toString().trim() : "";
    }

    public VoiceBean getVoiceInfo() {
        return voiceInfo;
    }


    /**
     * Returns the live list, so later clears and refills are visible to callers, and caller
     * changes affect what gets sent.
     */
    public ArrayList<LocalMedia> getImageInfos() {
        return imageInfos;
    }


    public ArrayList<LocalMedia> getVideoInfos() {
        return videoInfos;
    }

    public CmtInputListener getListener() {
        return listener;
    }

    public void setListener(CmtInputListener listener) {
        this.listener = listener;
    }

    public void reset(){
        // Clearing the text fires afterTextChanged; the media clearing that follows then settles
        // the send button's visibility.
        etInput.setText("");
        cleanMoreData();
        commentBean = null;
        // The menu becomes the default again, but the iv_more level is only refreshed on the next
        // updateViewByFlag.
        moreFlag = 5;
    }

    public void release(){
        // Destroys the monitor only if an instance exists.
        FloatKeyboardMonitor instanceOrNull = FloatKeyboardMonitor.getInstanceOrNull();
        if (instanceOrNull != null) instanceOrNull.onDestory();
    }

    @Override
    public void change(boolean isShow, int keyBoardHeight) {
        Debuger.printfLog("键盘展现==" + isShow +
                "\n高度==" + keyBoardHeight);
        // Only heights above a fifth of the screen are applied. Example: on a 2000 px screen the
        // threshold is 400, so a 700 px keyboard resizes expandView and a 300 px report is
        // ignored.
        if (isShow && expandView != null && keyBoardHeight > ConvertUtils.getScreenHeight(getContext()) / 5) {
            FrameLayout.MarginLayoutParams marginLayoutParams = (FrameLayout.MarginLayoutParams)
                    expandView.getLayoutParams();
            marginLayoutParams.height = keyBoardHeight;
            expandView.setLayoutParams(marginLayoutParams);
        }

        // A keyboard closing over the blank panel closes the dialog; with any other panel shown,
        // it stays open.
        if (!isShow && showFlag == showFlag_blank) {
            dismiss();
        }
    }

    @OnClick({R.id.et_input, R.id.iv_face, R.id.iv_more, R.id.iv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_input: {
                // Tapping the input always returns to the keyboard panel.
                updateViewByFlag(0);
                break;
            }
            case R.id.iv_face: {
                updateViewByFlag(4);
                break;
            }
            case R.id.iv_more: {
                // Reopens the remembered media panel, or the menu; tapping again while it is shown
                // toggles to the keyboard.
                updateViewByFlag(moreFlag);
                break;
            }
            case R.id.iv_send:{
                // Without a listener, sending just closes the dialog and the draft is kept in the
                // fields.
                if (listener != null){
                    listener.sendComment(etInput.getText().toString(),voiceInfo,imageInfos,videoInfos);
                }else {
                    dismiss();
                }
            }
            break;
        }
    }



}
