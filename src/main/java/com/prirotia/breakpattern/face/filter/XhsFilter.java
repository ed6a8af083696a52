/*
 * Turns bracketed names such as "[smile]" into image spans. A match is letters, digits or CJK
 * ideographs inside square brackets. Its asset path is looked up in
 * DefXhsEmoticons.sXhsEmoticonHashMap, and if one is found the drawable is loaded and an XhsSpan
 * is set over the bracketed text. filter runs on an EditText after each change: it clears XhsSpans
 * from start to the end and matches that tail again. spannableFilter marks a whole Spannable, or
 * hands each match to an EmojiDisplayListener.
 */
package com.prirotia.breakpattern.face.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prirotia.breakpattern.face.span.XhsSpan;
import com.sj.emoji.EmojiDisplayListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class XhsFilter extends EmoticonFilter {

    /**
     * Size marker meaning the drawable's own dimensions are used.
     */
    public static final int WRAP_DRAWABLE = -1;
    public static final Pattern XHS_RANGE = Pattern
            .compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
    private int emoticonSize = WRAP_DRAWABLE;//wrap_drawable，原始大小

    public XhsFilter() {

    }

    public XhsFilter(int iconSize) {
        this.emoticonSize = iconSize;
    }

    public static Matcher getMatcher(CharSequence chars) {
        return XHS_RANGE.matcher(chars);
    }

    @Override
    public void filter(EditText edittext, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // On the first call a WRAP_DRAWABLE size is replaced by this EditText's font height. The
        // field keeps that height, so later calls, on any EditText, reuse it.
        this.emoticonSize = this.emoticonSize == WRAP_DRAWABLE ? EmoticonsKeyboardUtils.getFontHeight(edittext) : this.emoticonSize;
        //before在删除表情时>0，在输入单个字符时=0，在输入多个删除多个时>0，输入多个字符时=0
        //after在输入单个字符时=1，在输入多个字符时=输入的字符数，在删除表情时，=0，在删除多个表情时，=0
        CharSequence charSequence = edittext.getText();
        clearSpan(edittext.getText(), start, charSequence.toString().length());//这里的start是插入的光标位置
        // Offsets from this matcher are relative to start, which is why start is added when spans
        // are set.
        Matcher matcher = getMatcher(charSequence.toString().substring(start, charSequence.toString().length()));//只需要替换新增和删除的部分,所以开始位置可以从start开始
        if (matcher != null) {
            while (matcher.find()) {
                String faceName = matcher.group();
                String path = DefXhsEmoticons.sXhsEmoticonHashMap.get(faceName);
                // A name missing from the map gets no span, and its bracketed text stays plain.
                if (!TextUtils.isEmpty(path) && matcher.end() + start <= charSequence.length()) {
                    //对edittext进行替换
                    emoticonDisplay(edittext.getContext(), edittext.getText(), path, faceName, emoticonSize, start + matcher.start(), start + matcher.end());
                }
            }
        }
    }

    public static Spannable spannableFilter(final Context context, final Spannable spannable, final CharSequence chars, final int emoticonSize, EmojiDisplayListener listener) {
        Matcher matcher = getMatcher(chars);
        if (matcher != null) {
            while (matcher.find()) {
                String faceName = matcher.group();
                String path = DefXhsEmoticons.sXhsEmoticonHashMap.get(faceName);
                // Without a listener, only names with a path are drawn. With one, every match is
                // passed on, even when path is null or empty.
                if (listener == null) {
                    if (!TextUtils.isEmpty(path)) {
                        emoticonDisplay(context, spannable, path, faceName, emoticonSize, matcher.start(), matcher.end());
                    }
                } else {
                    listener.onEmojiDisplay(context, spannable, path, emoticonSize, matcher.start(), matcher.end());
                }
            }
        }
        return spannable;
    }

    private void clearSpan(Spannable spannable, int start, int end) {
        if (start == end) {
            return;
        }
        // Spans that overlap [start, end] are removed whole, including any that begin before
        // start.
        XhsSpan[] spans = spannable.getSpans(start, end, XhsSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

    public static void emoticonDisplay(Context context, Spannable spannable, String path, String faceName, int emoticonSize, int start, int end) {
        Drawable drawable = getDrawableFromAssets(context, path);
        int width = emoticonSize;
        int height = emoticonSize;
        // When no drawable is returned, no span is set and the text stays as typed.
        if (drawable != null) {
            // With WRAP_DRAWABLE, width and height are swapped when read and swapped back in
            // setBounds. The bounds end up as intrinsic width by intrinsic height; otherwise they
            // form an emoticonSize square.
            if (emoticonSize == WRAP_DRAWABLE) {
                width = drawable.getIntrinsicHeight();
                height = drawable.getIntrinsicWidth();
            }
            drawable.setBounds(0, 0, height, width);//设置表情图片的显示大小

            XhsSpan xhsSpan = new XhsSpan(drawable, faceName) {
                @Override
                public void onClick(View widget) {
                }
            };
            spannable.setSpan(xhsSpan, start, end
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
