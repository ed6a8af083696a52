/*
 * Lets the user edit their mood text, limits it by GB2312 byte length, and sends it to the server
 * with a PUT request. The caller starts this screen for a result, passing the current mood. On a
 * successful save, the new text is returned in the "mood" extra with RESULT_OK and the screen
 * closes. The text watcher keeps the field within maxLength and updates the remaining-count label.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.io.IOException;

public class UpdateUserMoodActivity extends BkBaseActivity {
    /**
     * Both overloads put the current mood in the "mood" extra and start for a result. When this
     * screen finishes, the caller's onActivityResult receives requestCode.
     */
    public static void start(Activity mContext, String mood, int requestCode) {
        Intent intent = new Intent(mContext, UpdateUserMoodActivity.class);
        intent.putExtra("mood", mood);
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment mContext, String mood, int requestCode) {
        Intent intent = new Intent(mContext.getActivity(), UpdateUserMoodActivity.class);
        intent.putExtra("mood", mood);
        mContext.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    String mood;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_hint_num)
    TextView tvHintNum;
    /**
     * The limit counts GB2312 bytes, not characters. A Chinese character takes two bytes and an
     * ASCII character one, so 48 allows 24 Chinese characters or 48 ASCII ones.
     */
    protected int maxLength = 48;

    @Override
    protected int getLayout() {
        return R.layout.activity_update_user_mood;
    }

    @Override
    protected APresenter getPresenter() {
        // This screen has no presenter; the save request is made directly in updateUserMood.
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        mood = getIntent().getStringExtra("mood");
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("修改签名");
        tvTopRight.setText("保存");
        tvTopRight.setVisibility(View.VISIBLE);
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                try {
                    Editable editable = etName.getText();
                    int len = etName.getText().toString().getBytes("gb2312").length;
                    // Over the limit, the GB2312 bytes and the range 0 to maxLength go to
                    // StringUtils.subBytes, and StringUtils.gbToString turns the result back into
                    // text.
                    if (len > maxLength) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = etName.getText().toString();
                        // 截取新字符串
                        String newStr = StringUtils.gbToString(StringUtils.subBytes(str.toString().getBytes("gb2312"), 0, maxLength));
                        // If the last character of the cut text fails both StringUtils checks, it
                        // is dropped as well.
                        String s1 = String.valueOf(newStr.charAt(newStr.length() - 1));
                        if (StringUtils.isContainChinese(s1) || StringUtils.isContainLetters(s1)) {
                            // setText fires this watcher again with the shorter text, which then
                            // takes the else branch and updates the count label.
                            etName.setText(newStr);
                        } else {
                            newStr = newStr.substring(0, newStr.length() - 1);
                            etName.setText(newStr);
                        }
                        // setText moved the caret, so the old end position is put back, clamped
                        // below.
                        editable = etName.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    } else {
                        // Shows the remaining room in two-byte units, rounded down. With 10
                        // Chinese characters, len is 20 and the label shows (48 - 20) / 2 = 14.
                        tvHintNum.setText(String.valueOf((maxLength - len) / 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }
        });
        // The watcher is attached first, so the starting mood is checked against the limit and
        // sets the count label.
        etName.setText(mood);
        if (!TextUtils.isEmpty(mood)) {
            // Puts the caret after the existing text; this is skipped when there is no mood.
            etName.setSelection(etName.length());
        }
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field's text unchanged, including an empty string.
                String mood = etName.getText().toString();
                updateUserMood(mood);
            }
        });
    }

    public void updateUserMood(String mood) {
        // The mood goes as the "mood" parameter of a PUT to the update URL. The loading indicator
        // shown next is closed in both callbacks.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_USER_MOOD)
                .addParam("mood", mood)
                .build();
        showLoading();
        OkHttpUtil.getDefault(this).doPutAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                closeLoading();
                BaseEntity baseEntity = response.getRetDetail(BaseEntity.class);
                // Only a successful entity returns the mood to the caller. Otherwise the entity's
                // message is toasted, or the raw response text when no entity was read, and the
                // screen stays open.
                if (baseEntity != null && baseEntity.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("mood", mood);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (baseEntity != null) {
                        ToastUtils.showShortToastSafe(baseEntity.getMsg());
                    } else {
                        ToastUtils.showShortToastSafe(response.getRetDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                closeLoading();
                ToastUtils.showShortToastSafe(info.getRetDetail());
            }
        });
    }
}
