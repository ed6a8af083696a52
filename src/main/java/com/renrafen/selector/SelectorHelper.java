/*
 * Holds the picker settings in one static instance that callers build through chained setters and
 * the selection screen reads. create() drops any earlier instance and starts from defaults,
 * getExistHelper returns the current instance or makes a default one, and getExistHelperOrThrow
 * requires that one already exists. Each setter writes to the static instance rather than to this
 * and returns it, so a chain always configures whichever instance is current. recycle clears that
 * reference.
 */
package com.renrafen.selector;

import android.graphics.drawable.Drawable;

import com.renrafen.selector.model.MediaInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SelectorHelper {

    /**
     * The single current instance shared by every caller and by SelectMediaActivity.
     */
    private static SelectorHelper helper;
    //是否显示相机，默认显示
    private boolean mShowCamera = true;
    //选择的数量
    private int mMaxCount = 9;
    //选择模式- 单选(0) 还是 多选(1)
    private int mMode = 1;

    //是否需要左边图标
    private boolean isBack = false;
    //左边的标题
    private String leftString = "";
    //是否压缩
    private boolean isCompress = false;
    //图片是否是原图
    private boolean isPristine = false;

    //初始化的已经选择的图片
    private ArrayList<MediaInfo> results = new ArrayList<>();

    private int selectType = 3;

    private int toolbarHeight = 0;
    private Drawable navigationIcon;


    public static SelectorHelper create() {
        // Dropping the old instance first keeps earlier settings, such as the origin list, from
        // carrying over.
        if (helper != null) recycle();
        helper = new SelectorHelper();
        return helper;
    }


    public static SelectorHelper getExistHelperOrThrow() {

        // Throws when no instance exists, either before the first create or getExistHelper call or
        // after recycle.
        if (helper == null) throw new RuntimeException("SelectHelper:  helper is empty! you should  create first!");
        return helper;
    }

    public static SelectorHelper getExistHelper() {

        if (helper == null) helper = new SelectorHelper();
        return helper;
    }

    /**
     * 显示的数据类型
     */
    public SelectorHelper dataType(int selectType) {
        // Setters write through the static field, so they throw NullPointerException if called on
        // a kept reference after recycle().
        helper.selectType = selectType;
        return helper;
    }

    /**
     * 是否显示相机
     */
    public SelectorHelper showCamera(boolean showCamera) {
        helper.mShowCamera = showCamera;
        return helper;
    }

    /**
     * 最大的选择数量
     */
    public SelectorHelper count(int count) {
        helper.mMaxCount = count;
        return helper;
    }

    /**
     * 单张选择模式
     */
    public SelectorHelper single() {
        // Only the mode changes; the maximum count keeps its earlier or default value of 9.
        helper.mMode = 0;
        return helper;
    }

    /**
     * 多选模式
     */
    public SelectorHelper multi() {
        helper.mMode = 1;

        return helper;
    }

    /**
     * 多选模式，多选数量
     */
    public SelectorHelper multi(int count) {
        // Sets mode and limit together, unlike multi(), which keeps the current count.
        helper.mMode = 1;
        helper.mMaxCount = count;
        return helper;
    }


    /**
     * 初始图片
     */
    public SelectorHelper origin(ArrayList<MediaInfo> results) {
        // Replaces rather than appends: the earlier list is cleared, then the caller's items are
        // copied in, so later changes to the caller's list do not reach the helper.
        helper.results.clear();
        helper.results.addAll(results);
        return helper;
    }


    /**
     * 是否选择的时候需要 返回左键,加个标题
     */
    public SelectorHelper back(boolean isBack, String leftString) {
        // Both values feed SelectMediaActivity.initToolbar, which decides the icon and the title
        // click from them.
        helper.isBack = isBack;
        helper.leftString = leftString;
        return helper;
    }

    /**
     * 是否压缩
     */
    public SelectorHelper compress(boolean isCompress) {
        helper.isCompress = isCompress;
        return helper;
    }

    /**
     * 设置 toolbar的高度和返回图标
     */
    public SelectorHelper toobar(int toolbarHeight, Drawable navigationIcon) {
        // A null icon makes the screen fall back to its bundled back drawable.
        helper.navigationIcon = navigationIcon;
        helper.toolbarHeight = toolbarHeight;
        return helper;
    }

    /**
     * Instances come only from create() or getExistHelper().
     */
    private SelectorHelper() {
    }

    public static void recycle() {
        // Only the static reference is cleared; references callers already hold stay usable but
        // are no longer current.
        helper = null;
        System.gc();

    }

    public boolean ismShowCamera() {
        return mShowCamera;
    }

    public int getmMaxCount() {
        return mMaxCount;
    }

    public int getmMode() {
        return mMode;
    }

    public boolean isBack() {
        return isBack;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public boolean isPristine() {
        return isPristine;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter the helper's results.
     */
    public ArrayList<MediaInfo> getResults() {
        return results;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public Drawable getNavigationIcon() {
        return navigationIcon;
    }

    public String getLeftString() {
        return leftString;
    }

    /**
     * Source-retention annotations with no members; they are not kept after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceType {
    }
}
