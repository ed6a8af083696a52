/*
 * A like or collect button that pairs a Lottie animation with a text label. setAnimationType
 * chooses the animation file and both text colours. setIsOk jumps straight to the finished or
 * start state. updateIsOk plays the animation for a true result and changes the label half a
 * second later. The label colour follows the result: okTextColor when true, commonTextColor
 * otherwise.
 */
package com.prirotia.breakpattern.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;

/**
 *   1.动画执行完成之后变换文字
 *   2.动画的时候无法点击
 */

public class LottieTextView extends LinearLayout {

    LottieAnimationView mAnimationView;

    TextView mTextView;

    //动画的结果成功与失败
    private boolean isOk;

    /**
     * Label colour for a true result; it starts from the zan_text resource.
     */
    private int okTextColor;
    /**
     * Label colour for a false result; setTextColor also overwrites it.
     */
    private int commonTextColor;
    /**
     * Only stored here; the switch in updateAnimationByType works from its own parameter.
     */
    int animationType=0;
    public LottieTextView(Context context) {
        super(context);
        initView(context,null);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public LottieTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_lottie_text,this);
        mAnimationView = findViewById(R.id.mAnimationView);
        mTextView = findViewById(R.id.mTextView);
        // These are the same colours the type branches set, so they are in place before any type
        // is chosen.
        setOkTextColor(getResources().getColor(R.color.zan_text));
        setCommonTextColor(getResources().getColor(R.color.no_zan_text));
        // A repeat count of 0 plays the animation once per call.
        mAnimationView.setRepeatCount(0);
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //动画执行的时候将点击事件去掉
                LottieTextView.this.setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins progress at 1, the last frame, when playback ends.
                mAnimationView.setProgress(1);
                LottieTextView.this.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    public void setAnimationType(int type){
        this.animationType=type;
        updateAnimationByType(type);
    }

    /**
     * 根据动画类型来更新到不同的动画界面
     */

    public void updateAnimationByType(int type) {
        // Types 0 and 1 load the like animation, and 10 and 11 load the collect one. Any other
        // value leaves the current animation and colours unchanged. The paths are resolved against
        // the app's assets.
        switch (type) {
            case 0:
            case 1://点赞
                mAnimationView.setAnimation("lottie/zan/dianzan.json");
                setOkTextColor(getResources().getColor(R.color.zan_text));
                setCommonTextColor(getResources().getColor(R.color.no_zan_text));
                break;
            case 10:
            case 11://收藏
                mAnimationView.setAnimation("lottie/collect/shoucang.json");
                setOkTextColor(getResources().getColor(R.color.zan_text));
                setCommonTextColor(getResources().getColor(R.color.no_zan_text));
                break;
        }

    }

    private void updateHintViewByType(int type) {
        this.setBackgroundResource(R.color.red_2);
    }

    /**
     * 这里相当于赋值
     * @param isOk
     */
    public void setIsOk(boolean isOk,String text){
        this.isOk=isOk;
        if (isOk) {
            // Sets the end or start state without playing, so restoring a saved state shows no
            // animation.
            mAnimationView.setProgress(1);
        } else {
            mAnimationView.setProgress(0);
        }
        updateIsOkText(isOk,text);
    }

    public void updateIsOk(boolean isOk,String text) {
        this.isOk = isOk;
        if (isOk) {
            mAnimationView.playAnimation();
            // The text and colour change 500 ms after playback starts. The runnable captures these
            // arguments, so later calls do not change what it writes.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIsOkText(isOk,text);}
                },500);
        } else {
            // A false result jumps to frame 1 without playing, then updates the text at once.
            mAnimationView.setFrame(1);
            updateIsOkText(isOk,text);
        }
    }


    public void updateIsOkText(boolean isOk,String text){
        if(isOk){
            mTextView.setTextColor(okTextColor);
        }else{
            mTextView.setTextColor(commonTextColor);
        }
        mTextView.setText(text);
    }

    public void setTextColor(@ColorInt int color){
        // Also becomes the false-state colour, so a later updateIsOkText(false, ...) keeps this
        // colour.
        mTextView.setTextColor(color);
        this.commonTextColor=color;
    }

    public void setTypeface(Typeface typeface){
        mTextView.setTypeface(typeface);
    }

    public int getOkTextColor() {
        return okTextColor;
    }

    public void setOkTextColor(@ColorInt int okTextColor) {
        this.okTextColor = okTextColor;
    }

    public int getCommonTextColor() {
        return commonTextColor;
    }

    public void setCommonTextColor(@ColorInt int commonTextColor) {
        this.commonTextColor = commonTextColor;
    }

    public void setTextSize(int size){
        // The single-argument TextView.setTextSize reads the size in scaled pixels (sp).
        mTextView.setTextSize(size);
    }

}
