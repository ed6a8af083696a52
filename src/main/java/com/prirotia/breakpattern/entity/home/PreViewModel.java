/*
 * Holds the geometry for the enlarge and shrink preview animation of a list item. initRect is the
 * starting size, preRect is the enlarged size set by updatePreRect, and preScrollRect is the
 * current size. As the list scrolls, updatePreRectByScroll moves preScrollRect between the two and
 * tracks offsetY. restPreViewSize snaps the current size back to preRect and applies it to the
 * follow view, and canCleanPreView reports when the current size is back at the start.
 */
package com.prirotia.breakpattern.entity.home;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.prirotia.module_lib.utils.Debuger;

/**
 * 控制看细节放大放下的动画 又称 预览动画
 */
public class PreViewModel {

    public int prePosition = 0;

    public View preView; //视图

    private Rect preRect = new Rect();//记录视图变化

    private Rect preScrollRect = new Rect();//记录滚动后想要变化的视图

    private Rect initRect = new Rect();//初始视图

    private View followView ;

    private boolean add = false;

    public int type;

    public int offsetY = 0; // 移动距离

    public int mVerticalOffset = 0;

    private float leftV = 0, rightV = 0;//滑动时 控制左右变化

    private boolean findfollow = false;//是否已查找过跟随视图


    /**
     * Resets preview state but leaves preScrollRect, type, leftV, rightV and mVerticalOffset as
     * they are; updatePreRect sets preScrollRect and the rates again.
     */
    public void clean(){
        prePosition = 0;
        preRect.set(0,0,0,0);
        initRect.set(0,0,0,0);
        preView = null;
        add = false;
        offsetY = 0;
        followView = null;
        findfollow = false;
    }
    public Rect getPreRect() {
        return preRect;
    }

    public Rect getPreScrollRect() {
        return preScrollRect;
    }

    public Rect getInitRect() {
        return initRect;
    }

    /**
     * initRect must be set first, since the rates come from it. Example: initRect (100,0,300,200)
     * and new rect (50,0,350,400) give a width change of 100, a height change of 200 and prePoint
     * 0.5. That yields leftV = 50/100*0.5 = 0.25 and rightV 0.25, so each edge moves a quarter
     * pixel per pixel of height and reaches initRect about when the height does.
     */
    public void updatePreRect(int l , int t, int r, int b, int type){
        preRect.set(l , t, r, b);
        preScrollRect.set(l , t, r, b);
        //计算出出 变化和高度的关系 得出左边和顶部变化的一个相对率 左右上下动态
        float scrollTotalLR = preScrollRect.width() - initRect.width();
        int scrollTotalTB = preRect.height() - initRect.height();
        float prePoint = scrollTotalTB == 0 ? 1 : (float) (preRect.width() - initRect.width()) / scrollTotalTB;
        leftV = (initRect.left - l) / scrollTotalLR * prePoint;
        rightV = (r - initRect.right) / scrollTotalLR * prePoint;
        this.type = type;
    }

    /**
     * A positive dy shrinks preScrollRect toward initRect, and a zero or negative dy grows it back
     * toward preRect. Each edge step is rounded, is at least one pixel, and is clamped at the
     * bound. With dy 20 and leftV 0.25, the left edge moves (int)(5 + 0.5) = 5 pixels. The return
     * value is always 0, so the effect shows only in preScrollRect and offsetY.
     */
    public int updatePreRectByScroll(int dy){
        //需要返回去的位置
        int targetY = 0;
        int targetSy = 0;
        int scrollLeft = 0;
        int scrollRigh = 0;
        // 左边变化
        if (dy > 0) {// 向上滚动
            scrollLeft = (int) Math.max(dy * leftV + 0.5f, 1);
            scrollRigh = (int) Math.max(dy * rightV + 0.5f, 1);
            Debuger.printfError("scrollLeft="+scrollLeft);
            Debuger.printfError("scrollRight="+scrollRigh);
            if (preScrollRect.left + scrollLeft < initRect.left) {
                preScrollRect.left += scrollLeft;
            }else {
                preScrollRect.left = initRect.left;
            }

            if (preScrollRect.right - scrollRigh > initRect.right) {
                preScrollRect.right -= scrollRigh;
            }else {
                preScrollRect.right = initRect.right;
            }

            // If the height stays above the start after this step, only the bottom moves up by dy;
            // targetSy stays 0, so offsetY drops by the full dy.
            if (preScrollRect.height() - dy > initRect.height()){ // 当前大于开始
                preScrollRect.bottom -= dy;
            }
            else if (preScrollRect.height() > initRect.height()){ // 当前大于开始
                //减去又给top加上开始高度，需要返回的减去的像素
                targetSy = preScrollRect.top + initRect.height() - preScrollRect.bottom;
                preScrollRect.bottom = preScrollRect.top + initRect.height();
                //如果还没达到前一次的高度，那就把上一次的还没达到的高度保存着
                if (preRect.height() != initRect.height()){
                    preScrollRect.set(initRect);
                }
            }
            else if(preScrollRect.height() == initRect.height() && preRect.height() != initRect.height()){
                //如果已经达到初始高度了，上次的尺寸还没达到初始化，那就把这次的赋值上一次的
                preScrollRect.set(initRect);
                targetSy = dy;
            }
            else if(preRect.height() < initRect.height() && preScrollRect.height() < initRect.height()){
                // 上次尺寸列表 小于 我的高度，并且这次尺寸列表 小于 我的高度
                preScrollRect.bottom += dy;
                offsetY += (0 + dy);
                // Setting targetY to 1 skips the subtraction at the end, so this branch only adds
                // dy to offsetY.
                targetY = 1;
            }else {
                targetSy = dy;
            }
        }else { // 向下滚动 左边缩焦距
            // The cast truncates toward zero: dy -20 with leftV 0.25 gives -5.5, cast to -5, which
            // moves the left edge 5 pixels outward. min keeps the step at least one pixel even
            // when dy is 0.
            scrollLeft = (int) Math.min(dy * leftV - 0.5f, -1);
            scrollRigh = (int) Math.min(dy * rightV - 0.5f, -1);
            if (preScrollRect.left + scrollLeft > preRect.left) {
                preScrollRect.left += scrollLeft;
            }else {
                preScrollRect.left = preRect.left;
            }

            if (preScrollRect.right - scrollRigh < preRect.right) {
                preScrollRect.right -= scrollRigh;
            }else {
                preScrollRect.right = preRect.right;
            }

            //当前小于之前
            if (preScrollRect.height() - dy < preRect.height()){
                preScrollRect.bottom -= dy;
            }else  if (preScrollRect.height() - dy >= preRect.height()){ // 当前大于之前
                preScrollRect.bottom = preRect.bottom;
                if (preRect.height() != initRect.height()){
                    preScrollRect.set(initRect);
                }
                //减去又给bottom减去上次高度，需要返回的加上的像素
                targetSy = preScrollRect.top + preRect.height() - preScrollRect.bottom;
            }
        }
        // offsetY is reduced by dy minus targetSy, except in the branch that set targetY.
        if (targetY == 0){
            offsetY -= (dy - targetSy);
        }
        return 0;
    }

    public boolean canCleanPreView(){
        return preScrollRect.height() == initRect.height() && preScrollRect.width() == initRect.width();
    }

    /**
     * Only the width and height in the follow view's margin layout params change, and the follow
     * view is looked up through getFollowView first.
     */
    public void restPreViewSize(){
        preScrollRect.set(preRect);
        if (getFollowView() != null){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) followView.getLayoutParams();
            //当前列表宽，图的宽度
            params.width = getPreScrollRect().width();
            params.height = getPreScrollRect().height();
        }
    }

    public void updateInitRect(Rect rect){
        initRect.set(rect);
    }

    public void updateInitRect(int l , int t, int r, int b){
        initRect.set(l,t,r,b);
    }

    public boolean hasPreView(){
        return preView != null;
    }

    public boolean scrollIsUnfold(){
        if (preScrollRect.height() >= initRect.height()){
            return false;
        }else {
            return true;
        }
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public View getFollowView() {
        // The tag lookup runs at most once until clean clears findfollow, so a miss is not
        // searched again.
        if (followView == null && !findfollow && preView != null){
            followView =  preView.findViewWithTag("pre_view_follow_group");
            findfollow = true;
        }
        return followView;
    }
}
