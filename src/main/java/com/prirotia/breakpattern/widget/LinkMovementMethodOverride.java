/*
 * Touch listener for a TextView that finds the character under the finger and fires the first
 * ClickableSpan there, or failing that the first BkClickSpan, calling onClick only on ACTION_UP.
 * Touch coordinates are shifted by padding and scroll into layout space before being mapped to a
 * line and a character offset. The event is consumed only when a ClickableSpan is found, so every
 * other touch still reaches the view.
 */
package com.prirotia.breakpattern.widget;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.face.span.BkClickSpan;

public class LinkMovementMethodOverride implements View.OnTouchListener {
    @Override
    public boolean onTouch(View widget, MotionEvent event) {

        // The cast means this listener must be attached to a TextView; any other view throws
        // ClassCastException.
        TextView widg = (TextView) widget;
        CharSequence text = widg.getText();
        if (!(text instanceof Spanned)) return false;
        Spanned buffer = (Spanned) text;

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widg.getTotalPaddingLeft();
            y -= widg.getTotalPaddingTop();

            x += widg.getScrollX();
            y += widg.getScrollY();

            Layout layout = widg.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // If the touch lies right of the offset's horizontal position, the lookup offset moves
            // one forward, otherwise one back. For example, a touch at x 50 with the edge at 42
            // gives off + 1.
            float offX = layout.getPrimaryHorizontal(off);
            //超出本身的长度直接+1
            if (offX < x) {
                off = off + 1;
            } else {
                off = off - 1;
            }
            //如果有点击事件那么就响应
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
                // comes back to this listener.
                return true;
            }
            BkClickSpan[] spans = buffer.getSpans(off, off, BkClickSpan.class);
            // A BkClickSpan match does not consume the event, which falls through to return false.
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                }
            }
        }
        return false;
    }
}
