/*
 * A radio button that can be unchecked by tapping it again while it is checked. When its parent is
 * a RadioGroup, the clear goes through the group so the group reports no selection; otherwise the
 * button clears itself.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 再次点击已选中的按钮时取消选中，所在 RadioGroup 回调 checkedId 为 -1
 */
public class ToggleRadioButton extends AppCompatRadioButton {
    public ToggleRadioButton(Context context) {
        super(context);
    }

    public ToggleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // An unchecked button keeps the normal behaviour, which only ever checks it.
        if (!isChecked()) {
            super.toggle();
        } else if (getParent() instanceof RadioGroup) {
            ((RadioGroup) getParent()).clearCheck();
        } else {
            setChecked(false);
        }
    }
}
