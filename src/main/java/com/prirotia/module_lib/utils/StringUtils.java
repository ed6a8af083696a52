/*
 * Static string helpers: regex checks for phone numbers, Chinese characters, letters and nickname
 * characters, each returning false on null. It also has a lenient integer parser, byte slicing
 * with GB2312 decoding, and a helper that appends a drawable to the end of a TextView's text.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * PHONE and BK_NAME are anchored and used with matches(). CHINESE and LETTERS are used with
     * find(), so one matching character anywhere is enough.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern LETTERS = Pattern.compile("[a-zA-Z]");
    private static final Pattern BK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isContainLetters(String str) {
        return str != null && LETTERS.matcher(str).find();
    }

    /**
     * 昵称校验：只允许汉字、字母、数字和下划线
     */
    public static boolean bkVerification(String str) {
        return str != null && BK_NAME.matcher(str).matches();
    }

    /**
     * 是否动图（gif）
     */
    public static boolean isMotionPicture(String path) {
        // This is a case-insensitive substring test, so "a.GIF.bak" also counts as a gif.
        return path != null && path.toLowerCase().contains(".gif");
    }

    /**
     * 解析整数，失败时为 0
     */
    public static int getInt(String str) {
        try {
            // Null input throws inside the try and returns 0, as do "12a" and numbers outside the
            // int range. Surrounding spaces are trimmed first, so " 42 " gives 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 从 begin 起截取 count 个字节，超出长度时截到末尾
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        // len is clamped to the bytes left after begin. For example, src length 10, begin 8 and
        // count 5 give 2 bytes.
        int len = Math.max(0, Math.min(count, src.length - begin));
        byte[] bs = new byte[len];
        System.arraycopy(src, begin, bs, 0, len);
        return bs;
    }

    /**
     * gb2312 字节转字符串；截断的半个汉字会变成一个非汉字字符
     */
    public static String gbToString(byte[] bytes) {
        return new String(bytes, Charset.forName("GB2312"));
    }

    /**
     * 在文字末尾加一个图标
     */
    public static void addDrawableInEnd(TextView textView, Context context, Drawable drawable, String text) {
        if (text == null) text = "";
        if (drawable == null) {
            textView.setText(text);
            return;
        }
        int size = (int) textView.getTextSize();
        // Scales the drawable to the text height while keeping its aspect ratio; text size 42 with
        // an intrinsic size of 20x10 gives width 84. A drawable without a positive intrinsic
        // height is drawn as a square.
        int w = drawable.getIntrinsicHeight() > 0 ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
        drawable.setBounds(0, 0, w, size);
        // Two spaces are appended and the image replaces only the last one, which leaves one space
        // between the text and the icon.
        SpannableString ss = new SpannableString(text + "  ");
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
