/*
 * Static helpers that toggle, hide, show or query the soft keyboard. Each one gets the
 * InputMethodManager from the given EditText's context. Hiding also uses that EditText's window
 * token, so the view should already be attached to a window.
 */
package com.prirotia.breakpattern.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * 切换键盘显示状态
     *
     * @param editText 传入当前的一个焦点所在的edittext 用其上下文
     */
    public static void toggleKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 is used for showing and HIDE_NOT_ALWAYS for hiding, so the toggle leaves up a
        // keyboard that the user opened explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 隐藏键盘界面
     *
     * @param editText 传入当前的一个焦点所在的edittext 用其上下文
     */
    public static void hideKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 显示键盘界面
     *
     * @param editText 传入当前的一个焦点所在的edittext 用其上下文
     */
    public static void showKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 判断键盘是否存在
     *
     * @param editText 传入当前的一个焦点所在的edittext 用其上下文
     */
    public static boolean isKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive() reports whether the input method is serving some view, which
        // is not the same as the keyboard being drawn on screen.
        return imm.isActive();
    }

    private KeyboardUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
}
