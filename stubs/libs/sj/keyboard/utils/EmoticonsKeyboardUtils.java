// Replacement for the emoticons keyboard's EmoticonsKeyboardUtils: the line height of a text view's font.
package sj.keyboard.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class EmoticonsKeyboardUtils {
    public static int getFontHeight(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}
