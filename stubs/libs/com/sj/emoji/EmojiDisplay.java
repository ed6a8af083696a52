// Replacement for the emoji library's EmojiDisplay: finds emoji in a text and, where the app has an image "emoji_0x<hex>", shows it as an EmojiSpan (else the system glyph stays).
package com.sj.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiDisplay {
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");

    public static Matcher getMatcher(CharSequence text) {
        return EMOJI.matcher(text);
    }

    public static void emojiDisplay(Context context, Spannable spannable, String emojiHex, int fontSize, int start, int end) {
        int id = context.getResources().getIdentifier("emoji_0x" + emojiHex, "mipmap", context.getPackageName());
        if (id == 0) return;
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, fontSize, fontSize);
        spannable.setSpan(new EmojiSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int fontSize) {
        Matcher m = getMatcher(text);
        while (m.find()) {
            emojiDisplay(context, spannable, Integer.toHexString(Character.codePointAt(m.group(), 0)), fontSize, m.start(), m.end());
        }
        return spannable;
    }
}
