/*
 * Lets the user type a custom label and hands it back to the calling screen as an activity result.
 * The caller opens it with start and a request code. Tapping the right toolbar text returns the
 * trimmed text under "labelName" with RESULT_OK, and the left icon simply goes back. While the
 * user types, a text watcher keeps the input within maxLength bytes of GB2312 encoding, cutting
 * off any overflow and showing how much room is left.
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
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;

public class AddLabelActivity extends BkBaseActivity {
  @BindView(R.id.iv_top_left) ImageView ivTopLeft;
  @BindView(R.id.tv_top_left) TextView tvTopLeft;
  @BindView(R.id.tv_top_center) TextView tvTopCenter;
  @BindView(R.id.iv_top_right) ImageView ivTopRight;
  @BindView(R.id.tv_top_right) TextView tvTopRight;
  @BindView(R.id.common_toolbar) RelativeLayout commonToolbar;
  @BindView(R.id.et_label) EditText etLabel;
  @BindView(R.id.tv_hint_num) TextView tvHintNum;
  @BindView(R.id.tv_hint) TextView tvHint;

  /**
   * Opens the screen for a result. On success the caller's onActivityResult gets this request code
   * and the label in the "labelName" extra.
   */
  public static void start(Activity context, int requestCode) {
    Intent starter = new Intent(context, AddLabelActivity.class);
    context.startActivityForResult(starter, requestCode);
  }

  @Override protected void initView() {
    tvTopCenter.setText("添加标签");
    tvTopRight.setText("完成");
  }

  @Override protected void initListener() {
    ivTopLeft.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    tvTopRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Trimming means input made only of spaces counts as empty. Such input gets the toast, and
        // the screen stays open.
        String labelStr = etLabel.getText().toString().trim();
        if (TextUtils.isEmpty(labelStr)) {
          ToastUtils.showShortToastSafe("自定义标签不能为空");
        } else {
          Intent intent = new Intent();
          intent.putExtra("labelName", labelStr);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
    etLabel.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
        super.beforeTextChanged(s, start, count, after);
      }

      // Runs after every edit, including the setText calls below. After a cut, this method runs
      // once more on the shorter text, takes the else branch and refreshes the counter.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        try {
          Editable editable = etLabel.getText();
          // Length is counted in GB2312 bytes: a Chinese character takes two bytes and an ASCII
          // letter one. So the limit of 10 fits five Chinese characters or ten letters.
          byte[] bytes = etLabel.getText().toString().getBytes("gb2312");
          if (bytes.length > maxLength) {
            // The cursor end is read before setText, because setText replaces the text and moves
            // the cursor.
            int selEndIndex = Selection.getSelectionEnd(editable);
            // Keeps only the first maxLength bytes and decodes them back to a string. For example,
            // eleven letters (11 bytes) become the first ten.
            String str = StringUtils.gbToString(StringUtils.subBytes(editable.toString()
                                                                             .getBytes("gb2312"),
                    0, maxLength));
            //截取后的最后一个字符是中文或字母则保留，否则去掉
            String lastStr = String.valueOf(str.charAt(str.length() - 1));
            boolean containChinese = StringUtils.isContainChinese(lastStr);
            boolean idLetters = StringUtils.isContainLetters(lastStr);
            if (containChinese || idLetters) {
              etLabel.setText(str);
            } else {
              // Example: "abcdefghi1x" is 11 bytes and is cut to "abcdefghi1". Its last character
              // '1' is neither Chinese nor a letter, so "abcdefghi" (9 bytes) is kept.
              String str1 = str.substring(0, str.length() - 1);
              etLabel.setText(str1);
            }
            editable = etLabel.getText();
            //光标位置超出新文本长度时定位到末尾，否则保持原位置
            int newLen = editable.length();
            if (selEndIndex >= newLen) {
              selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
          } else {
            // Room left, counted in Chinese characters, uses integer division. Three letters give
            // (10 - 3) / 2 = 3, and exactly 10 bytes give 0.
            tvHintNum.setText(String.valueOf((maxLength - bytes.length) / 2));
          }
        } catch (Exception e) {
          // The GB2312 encoding call declares a checked exception. Any exception in this block is
          // only printed, so the text and the counter stay as they were.
          e.printStackTrace();
        }
      }
    });
  }

  @Override protected void initVariables(@Nullable Bundle savedInstanceState) {

  }

  @Override protected int getLayout() {
    return R.layout.activity_add_label;
  }

  @Override protected APresenter getPresenter() {
    return null;
  }

  /**
   * Byte limit for the label in GB2312. The watcher uses it both to cut the text and to work out
   * the remaining count.
   */
  int maxLength = 10;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the @BindView fields to the views of this layout, after the base onCreate has run.
    ButterKnife.bind(this);
  }

}
