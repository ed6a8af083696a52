/*
 * Highlights each occurrence of a search keyword in a title.
 */
package com.prirotia.breakpattern.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果中关键字高亮
 */
public class KeywordUtils {

    /**
     * 把text中出现的每个keyword（不区分大小写）设为color
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // A null text becomes an empty span, so callers always get a non-null result.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return span;
        }
        int k = keyword.length();
        // Matches are case-insensitive and do not overlap. Example: text "aAa" and keyword "aa"
        // match at 0, the scan jumps to 2, and the single "a" left is too short, giving one span.
        for (int i = 0; i <= text.length() - k; ) {
            if (text.regionMatches(true, i, keyword, 0, k)) {
                span.setSpan(new ForegroundColorSpan(color), i, i + k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += k;
            } else {
                i++;
            }
        }
        return span;
    }
}
