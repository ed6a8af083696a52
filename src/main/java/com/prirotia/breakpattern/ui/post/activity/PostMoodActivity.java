/*
 * Screen for writing a short mood text with a 200-character cap. initListener sends back and
 * publish clicks to onClick and attaches a watcher that trims overlong input, keeps the cursor in
 * range and shows a remaining-count hint near the limit. Publishing only shows a toast and leaves
 * the screen open, and getPresenter supplies no presenter.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ToastUtils;

public class PostMoodActivity extends BkBaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_hint_num)
    TextView tvHintNum;

    /**
     * Cap on content length; the remaining-count hint appears once the text passes MAX_LENGTH -
     * 20, that is 180 characters.
     */
    private int MAX_LENGTH = 200;


    public static void start(Context context) {
        context.startActivity(new Intent(context, PostMoodActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_post_mood;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTopRight.setText("发布");
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                int currentLength = s.length();
                if (currentLength > MAX_LENGTH) {   //最大值
                    // The cursor is read before truncation: after cutting, say, 205 characters
                    // down to 200, a cursor at 203 is clamped to 200.
                    int editEnd = Selection.getSelectionEnd(s);
                    s = s.subSequence(0, MAX_LENGTH);
                    // setText runs this watcher again with length 200, which lands in the hint
                    // branch and shows 0 remaining.
                    etContent.setText(s);
                    if (editEnd > s.length()) {
                        editEnd = s.length();
                    }
                    // The selection is set on the view's own text, since s now refers to the
                    // detached subsequence rather than the field's buffer.
                    Selection.setSelection(etContent.getText(), editEnd);
                } else if (currentLength > (MAX_LENGTH - 20)) { // 提醒值
                    // For example, 185 characters gives a hint of 15 remaining; 180 or fewer
                    // clears it.
                    tvHintNum.setText(getString(R.string.hint_post_content_num, MAX_LENGTH - currentLength));
                } else {
                    tvHintNum.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.tv_top_right:
                ToastUtils.showShortToastSafe("心情后续待做哦");
                break;
            default:
                break;
        }
    }
}
