/*
 * Lets the user edit their nickname and sends it to the server. start() opens the screen for a
 * result and passes the current nickname under "name"; initVariables reads it back. initView
 * attaches a text watcher that caps the input at maxLength gb2312 bytes and shows how many
 * characters remain, and then fills the field. The save button checks the text with
 * StringUtils.bkVerification and calls updateUserName, which sends an async PUT. On a successful
 * reply it returns the new nickname to the caller under "nickName" with RESULT_OK and finishes.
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

/**
 * 类描述：修改昵称
 */
public class UpdateUserNameActivity extends BkBaseActivity {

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
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_hint_num)
    TextView tvHintNum;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Nickname passed in by start(); it is used only to prefill the field.
     */
    String name;          //昵称
    /**
     * The limit is in gb2312 bytes, not characters: an ASCII letter takes one byte and a Chinese
     * character takes two, so 20 bytes hold ten Chinese characters.
     */
    protected int maxLength = 20;

    /**
     * 跳转修改昵称页面
     */
    public static void start(Activity context, String nickName, int requestCode) {
        Intent intent = new Intent(context, UpdateUserNameActivity.class);
        // The key "name" must match the one initVariables reads; the result comes back under a
        // different key, "nickName".
        intent.putExtra("name", nickName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("修改昵称");
        tvTopRight.setText("保存");
        tvTopRight.setVisibility(View.VISIBLE);
        // Runs on every edit, including the setText calls below and the ones inside this watcher.
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                try {
                    Editable mEdt = etName.getText();
                    String contentStr = etName.getText().toString();
                    // Length is measured on the gb2312 encoding. getBytes with a charset name
                    // throws a checked exception, which the catch below swallows, leaving the text
                    // as typed.
                    byte[] bytes = contentStr.getBytes("gb2312");
                    if (bytes.length > maxLength) {
                        // Over the limit: the cursor position is saved first because setText
                        // resets the selection.
                        int selEndIndex = Selection.getSelectionEnd(mEdt);
                        // 按 gb2312 字节数截取
                        String newStr = StringUtils.gbToString(
                                StringUtils.subBytes(mEdt.toString().getBytes("gb2312"), 0, maxLength));
                        //末尾字符既不是汉字也不是字母时去掉它
                        String endStr = String.valueOf(newStr.charAt(newStr.length() - 1));
                        if (StringUtils.isContainChinese(endStr) || StringUtils.isContainLetters(endStr)) {
                            // setText runs this watcher again on the shortened text; this branch
                            // itself never touches tvHintNum.
                            etName.setText(newStr);
                        } else {
                            newStr = newStr.substring(0, newStr.length() - 1);
                            etName.setText(newStr);
                        }
                        // The Editable is read again because setText replaced it. The saved cursor
                        // is clamped to the new length so setSelection never gets an index past
                        // the end.
                        mEdt = etName.getText();
                        int newLen = mEdt.length();
                        if (selEndIndex >= newLen) {
                            selEndIndex = mEdt.length();
                        }
                        Selection.setSelection(mEdt, selEndIndex);
                    } else {
                        // Remaining room is shown in two-byte units, rounded down. With maxLength
                        // 20, "abc" (3 bytes) gives (20 - 3) / 2 = 8, and two Chinese characters
                        // (4 bytes) give 16 / 2 = 8.
                        int len = maxLength - bytes.length;
                        len = len / 2;
                        tvHintNum.setText(String.valueOf(len));
                    }
                } catch (Exception p) {
                    p.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }
        });
        // Set after the watcher is attached, so the prefilled name goes through the same limit and
        // sets the first remaining count.
        etName.setText(name);
        if (!TextUtils.isEmpty(name)) {
            // Places the cursor after the prefilled text; this is skipped for a null or empty
            // name.
            etName.setSelection(etName.length());
        }
    }


    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back key.
                UpdateUserNameActivity.this.onBackPressed();
            }
        });

        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = etName.getText().toString();
                // A name that bkVerification rejects gets a toast, and no request is sent.
                if (!StringUtils.bkVerification(nickName)) {
                    ToastUtils.showShortToastSafe("昵称不能包含特殊符号");
                    return;
                }

                updateUserName(nickName);
            }
        });
    }

    /**
     * 修改昵称
     */
    public void updateUserName(final String nickName) {
        // The new nickname is sent as the "nickname" parameter of a PUT to the update-nickname
        // URL.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_UPDATE_NICKNAME)
                .addParam("nickname", nickName)
                .build();
        // The loading view shown here is closed in both onSuccess and onFailure.
        showLoading();
        OkHttpUtil.getDefault(this).doPutAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                closeLoading();
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                // Only a parsed reply that reports success closes the screen. The caller receives
                // the name that was sent, not a value read back from the server.
                if (entity != null && entity.isSuccess()) {

                    Intent data = new Intent();
                    data.putExtra("nickName", nickName);
                    UpdateUserNameActivity.this.setResult(RESULT_OK, data);
                    UpdateUserNameActivity.this.finish();
                } else {
                    // The server's message is shown first; if the reply could not be parsed into a
                    // BaseEntity, the raw response detail is shown instead.
                    if (entity != null) {
                        ToastUtils.showShortToastSafe(entity.getMsg());
                    } else {
                        ToastUtils.showShortToastSafe(info.getRetDetail());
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


    @Override
    protected int getLayout() {
        return R.layout.activity_update_user_name;
    }

    @Override
    protected APresenter getPresenter() {
        // There is no presenter; the network call is made directly from this activity.
        return null;
    }


}
