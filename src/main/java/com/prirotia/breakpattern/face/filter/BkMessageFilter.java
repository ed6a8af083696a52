/*
 * Turns message text into a Spannable in which the names of the given actions become colored
 * clickable spans. Clicking a span passes that action to BkActionUtils.dealAction with the given
 * context.
 */
package com.prirotia.breakpattern.face.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.face.listener.OnTextClickListener;
import com.prirotia.breakpattern.face.span.BkMessageSpan;
import com.prirotia.breakpattern.utils.BkActionUtils;

import java.util.List;

public class BkMessageFilter {

    /**
     * Makes the first occurrence of each action's name in the text clickable, running that action on click.
     */
    public static Spannable spannableFilter(final Context activity, CharSequence contentStr, final List<ActionBean> topAction, @ColorInt int color) {

        // A null text becomes an empty builder, so callers get a non-null Spannable even on the
        // early return below.
        Spannable spannable = new SpannableStringBuilder(contentStr == null ? "" : contentStr);
        if (TextUtils.isEmpty(contentStr) || topAction == null || topAction.size() == 0) return spannable;

        String content = contentStr.toString();

        for (final ActionBean actionBean : topAction) {
            // indexOf finds only the first occurrence of each name, so later repeats of the same
            // name stay plain text.
            int actionStart = content.indexOf(actionBean.getName());
            if (actionStart != -1) {
                int actionEnd = actionStart + actionBean.getName().length();
                // The span's label is taken from the spannable at that range, which holds the same
                // characters as the action name.
                String replaceStr = spannable.subSequence(actionStart, actionEnd).toString();
                spannable.setSpan(new BkMessageSpan(replaceStr, new OnTextClickListener() {
                    @Override
                    public void onClick(View view, String fing) {
                        BkActionUtils.dealAction(activity, actionBean);
                    }
                }, color), actionStart, actionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
