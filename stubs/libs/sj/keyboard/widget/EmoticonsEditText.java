// Replacement for the emoticons keyboard's EmoticonsEditText: the app's own copy of it (BkEmoticonsEditText, which runs its emoticon filters on every text change) under the library's name.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prirotia.breakpattern.widget.xrichtext.BkEmoticonsEditText;

public class EmoticonsEditText extends BkEmoticonsEditText {
    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
