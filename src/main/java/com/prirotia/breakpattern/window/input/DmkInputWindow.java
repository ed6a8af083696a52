/*
 * Full-width dialog at the bottom of the screen for writing a comment as text or as a voice clip,
 * with an optional color and effect, handed to Listener.sendDmk. A single showFlag selects the
 * active input: the soft keyboard for text, or one of three lazily built panels placed in
 * expandView, and updateViewByFlag is where it switches. On show the dialog registers with
 * FloatKeyboardMonitor, so keyboard height changes resize expandView and a keyboard closing in
 * text mode dismisses the dialog. A voice comment is sent only after two async steps: fetching
 * upload credentials, then putting the audio to object storage.
 */
package com.prirotia.breakpattern.window.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.common.bk.AttachmentUtils;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.play.dmk.model.ColorModel;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.window.input.view.DmkColorView;
import com.prirotia.breakpattern.window.input.view.DmkStyleView;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class DmkInputWindow extends Dialog implements FloatKeyboardMonitor.InputChanger, View.OnClickListener {

    private EditText et_input;
    private ImageView iv_voice_btn, iv_color_btn, iv_style_btn, iv_send_btn;
    private FrameLayout expandView;
    /**
     * Weak references let each panel be reclaimed when nothing else holds it. Each getter builds a
     * new instance once its reference is cleared, so a rebuilt panel starts without its earlier
     * state.
     */
    private WeakReference<VoiceInputView2> voiceWeakView;
    private WeakReference<View> colorWeakView;
    private WeakReference<View> styleWeakView;
    /**
     * Panel identifiers stored in showFlag; they are instance constants, not static ones.
     */
    public final int FLAG_TEXT = 0;
    public final int FLAG_VOICE = 1;
    public final int FLAG_COLOR = 2;
    public final int FLAG_STYLE = 3;

    /**
     * -1 means no mode is active. dismiss resets it to -1, so the next show enters FLAG_TEXT
     * instead of being skipped by the equality check in updateViewByFlag.
     */
    int showFlag = -1;
    InputMethodManager imm;
    VoiceInputView2.AudioListener audioListener;
    Listener listener;
    Activity context;
    String id;
    /**
     * Set by the voice panel's updateData callback. When non-null, sendDmk takes the upload path,
     * and hasData is true even with empty text.
     */
    VoiceBean voiceInfo;


    public DmkInputWindow(@NonNull Activity context, String id, VoiceInputView2.AudioListener audioListener, Listener listener) {
        super(context, R.style.dialog_full_style);
        this.context = context;
        this.id = id;
        this.audioListener = audioListener;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_input_dmk);
        et_input = findViewById(R.id.et_input);
        iv_voice_btn = findViewById(R.id.iv_voice_btn);
        iv_color_btn = findViewById(R.id.iv_color_btn);
        expandView = findViewById(R.id.expandView);
        iv_style_btn = findViewById(R.id.iv_style_btn);
        iv_send_btn = findViewById(R.id.iv_send_btn);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        iv_voice_btn.setOnClickListener(this);
        iv_color_btn.setOnClickListener(this);
        iv_style_btn.setOnClickListener(this);
        iv_send_btn.setOnClickListener(this);
        // Focusing the text field while a panel is open switches back to text mode.
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateViewByFlag(FLAG_TEXT);
                }
            }
        });
        // The send button is visible when the trimmed text is non-empty or a voice clip exists.
        // For example, typing only spaces with no clip leaves it invisible.
        et_input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().trim().length() == 0) {
                    if (hasData()) {
                        iv_send_btn.setVisibility(View.VISIBLE);
                    } else {
                        iv_send_btn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_send_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets x to 0 and y to the screen height with full width and wrap-content height, which
        // places the dialog at the bottom. onWindowAttributesChanged applies the edited
        // attributes.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;
        p.y = ConvertUtils.getScreenHeight(getContext());
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(p);
        setCanceledOnTouchOutside(true);
    }

    public boolean hasData() {
        return TextUtils.isEmpty(et_input.getText().toString().trim()) == false || voiceInfo != null;
    }

    @Override
    public void show() {
        // Registers this dialog as the keyboard listener before it shows; release destroys that
        // monitor again on dismiss.
        FloatKeyboardMonitor.getInstance(getContext(), 0, this);
        super.show();
        // showFlag is -1 on the first show and after every dismiss, so text mode is applied and
        // the keyboard opens.
        updateViewByFlag(FLAG_TEXT);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss, while the field's window token is still valid.
        hideKeyBoard();
        showFlag = -1;
        super.dismiss();
        release();
    }

    public void release() {
        FloatKeyboardMonitor monitor = FloatKeyboardMonitor.getInstanceOrNull();
        if (monitor != null) {
            monitor.onDestory();
        }
    }

    /**
     * 根据指定状态改变显示状态
     */
    public void updateViewByFlag(int viewFlag) {
        // A request for the mode already active is ignored, so the focus listener does not re-run
        // text mode when focus returns during text mode.
        if (showFlag == viewFlag) return;
        showFlag = viewFlag;
        switch (viewFlag) {
            case FLAG_TEXT:
                hideExpandView();
                et_input.requestFocus();
                // Showing the soft input is posted to the field's queue, so it runs after the
                // current pass, once the focus request has been handled.
                et_input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(et_input, 0);
                    }
                }, 0);
                break;
            case FLAG_VOICE:
                // Each panel mode hides the keyboard and clears focus, then replaces expandView's
                // only child with that panel. Losing focus does not trigger the text-mode focus
                // listener.
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getVoiceView());
                break;
            case FLAG_COLOR:
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getColorView());
                break;
            case FLAG_STYLE:
                hideKeyBoard();
                expandView.setVisibility(View.VISIBLE);
                expandView.removeAllViews();
                expandView.addView(getStyleView());
                break;
        }
    }

    public void hideKeyBoard() {
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        et_input.clearFocus();
    }

    public void hideExpandView() {
        expandView.removeAllViews();
        expandView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void change(boolean isShown, int heightDifference) {
        // A keyboard closing while the dialog shows in text mode dismisses it; in panel modes
        // hideKeyBoard closed it on purpose. When the keyboard opens taller than a fifth of the
        // screen width, expandView takes that height so panels fill the same space. For example, a
        // 1080 px wide screen needs heightDifference above 216.
        if (isShown == false && isShowing() && showFlag == FLAG_TEXT) {
            dismiss();
        } else if (isShown && heightDifference > ConvertUtils.getScreenWidth(getContext()) / 5) {
            // The cast requires expandView's parent in window_input_dmk to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandView.getLayoutParams();
            params.height = heightDifference;
            expandView.setLayoutParams(params);
        }
    }

    /**
     * Latest choices from the color and style panels. They stay null until the user picks, and are
     * added only to text comments.
     */
    ColorModel colorModel;
    StyleModel styleModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice_btn:
                updateViewByFlag(FLAG_VOICE);
                break;
            case R.id.iv_color_btn:
                updateViewByFlag(FLAG_COLOR);
                break;
            case R.id.iv_style_btn:
                updateViewByFlag(FLAG_STYLE);
                break;
            case R.id.iv_send_btn:
                sendDmk();
                break;
        }
    }

    /**
     * Empty trimmed text with no voice clip shows a toast and leaves the dialog open. A clip goes
     * through requestOOS with reply id 0 and is cleared only after the upload succeeds. Plain text
     * is sent at once as CommentModel type 2 and cleared. Both send paths dismiss the dialog.
     */
    public void sendDmk() {
        String msg = et_input.getText().toString().trim();
        if (voiceInfo == null && TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToastSafe("不能发送空弹幕");
            return;
        }
        if (voiceInfo != null) {
            requestOOS(voiceInfo, msg, this.id, 0);
        } else {
            CommentModel cmt = new CommentModel(2);
            cmt.setContent(msg);
            // id must be parseable by Integer.decode (decimal, 0x or # hex, leading-zero octal);
            // any other string throws NumberFormatException here.
            cmt.setReferID(Integer.decode(this.id));
            cmt.setReplyID(0);
            if (colorModel != null)
                cmt.setColor(colorModel.postName);
            if (styleModel != null)
                cmt.setEffect(styleModel.name);
            listener.sendDmk(cmt);
            reset();
        }
        dismiss();
    }

    /**
     * Built once and reused while it is still reachable. commit is empty, so the clip reaches this
     * dialog only through updateData.
     */
    private VoiceInputView2 getVoiceView() {
        if (voiceWeakView == null || voiceWeakView.get() == null) {
            VoiceInputView2 view = new VoiceInputView2(context);
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            view.setTimeTextColor(-1);
            view.setListener(new VoiceInputView2.Listener() {
                @Override
                public void commit(VoiceBean voiceInfo) {
                }

                @Override
                public void retake() {
                    updateViewByFlag(FLAG_TEXT);
                    cleanVoiceData();
                }

                @Override
                public void cancel() {
                    updateViewByFlag(FLAG_TEXT);
                    cleanVoiceData();
                }

                @Override
                public void updateData(VoiceBean voiceInfo) {
                    // A null clip leaves the send button's visibility as it was.
                    DmkInputWindow.this.voiceInfo = voiceInfo;
                    if (DmkInputWindow.this.voiceInfo != null) {
                        iv_send_btn.setVisibility(View.VISIBLE);
                    }
                }

            });
            view.setAudioListener(audioListener);
            voiceWeakView = new WeakReference<VoiceInputView2>(view);
        }
        return voiceWeakView.get();
    }

    /**
     * Resets the voice panel only if it still exists, clears the clip, then recomputes send
     * visibility from the text alone.
     */
    public void cleanVoiceData() {
        if (voiceWeakView != null && voiceWeakView.get() != null) {
            voiceWeakView.get().reset();
        }
        voiceInfo = null;
        if (hasData() == true) {
            iv_send_btn.setVisibility(View.VISIBLE);
        } else {
            iv_send_btn.setVisibility(View.INVISIBLE);
        }
    }

    private View getColorView() {
        if (colorWeakView == null || colorWeakView.get() == null) {
            DmkColorView view = new DmkColorView(context);
            view.setListener(new DmkColorView.Listener() {
                @Override
                public void colorChange(ColorModel model) {
                    colorModel = model;
                    // colorName must be a format Color.parseColor accepts, such as #RRGGBB, or it
                    // throws IllegalArgumentException. The input text is tinted as a preview,
                    // while the sent comment carries postName.
                    et_input.setTextColor(Color.parseColor(colorModel.colorName));
                }
            });
            colorWeakView = new WeakReference<View>(view);
        }
        return colorWeakView.get();
    }

    private View getStyleView() {
        if (styleWeakView == null || styleWeakView.get() == null) {
            DmkStyleView view = new DmkStyleView(context);
            view.setListener(new DmkStyleView.Listener() {
                @Override
                public void styleChange(StyleModel model) {
                    // The style is only stored; unlike the color, nothing previews it in the input
                    // field.
                    styleModel = model;
                }
            });
            styleWeakView = new WeakReference<View>(view);
        }
        return styleWeakView.get();
    }

    public interface Listener {
        void sendDmk(CommentModel cmt);
    }

    public void requestOOS(VoiceBean voiceBean, String name, String id, int cmtId) {
        // Requests upload credentials from URL_TO_OOS asynchronously, and a parsed OOSEntity is
        // passed to uploadVoice. An unparseable body, a failed request, or an exception while
        // starting the call all show the same toast. name is the text typed along with the clip.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_OOS).build();
        try {
            OkHttpUtil.getDefault(context).doGetAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    OOSEntity entity = GsonUtils.json2bean(info.getRetDetail(), OOSEntity.class);
                    if (entity != null) {
                        uploadVoice(entity, voiceBean, name, id, cmtId);
                    } else {
                        ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToastSafe("获取上传鉴权失败");
        }
    }

    public void uploadVoice(OOSEntity entity, VoiceBean next, String content, String id, int cmtId) {
        // Gives the clip a new storage key when it has none and saves it on the VoiceBean, so a
        // later upload of the same bean reuses that key.
        if (TextUtils.isEmpty(next.objectKey)) {
            next.objectKey = Utils.createObjectKey_record();
        }
        // Uploads the local file at next.url to the credential's bucket under objectKey.
        PutObjectRequest request = new PutObjectRequest(entity.getData().getBucketName(), next.objectKey, next.url);
        BkApplication.getOOS(entity).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The comment is built on the UI thread because reset touches views. Nothing is
                // sent if the activity is finishing.
                if (context.isFinishing()) return;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A type 3 comment carries the clip as attachments, the typed text as
                        // content and cmtId as the reply id.
                        CommentModel cmt = new CommentModel(3);
                        cmt.setAttachments(AttachmentUtils.getAttachments(next));
                        cmt.setContent(content);
                        cmt.setReferID(Integer.decode(id));
                        cmt.setReplyID(cmtId);
                        listener.sendDmk(cmt);
                        reset();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The failure toast is skipped when content is null or the activity is finishing.
                if (content == null || context.isFinishing()) return;
                ToastUtils.showShortToastSafe("获取上传音频失败");
            }

        });
    }

    public void reset() {
        // getVoiceView rebuilds the panel if it was reclaimed, so this reset always has a view to
        // act on. Clearing the text triggers the watcher, which hides send now that voiceInfo is
        // null.
        getVoiceView().reset();
        voiceInfo = null;
        et_input.setText("");
    }
}
