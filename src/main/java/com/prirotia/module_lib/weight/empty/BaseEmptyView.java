/*
 * Full-size placeholder view that inflates the empty_base layout into itself and shows either a
 * still image or, in loading mode, a playing Lottie animation. Each constructor stores its options
 * in fields and then calls initView, which reads those fields, so they must be set before that
 * call. The transparent-background option is applied after initView because rl_root only exists
 * once inflation has run.
 */
package com.prirotia.module_lib.weight.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.module_lib.R;

public class BaseEmptyView extends FrameLayout {
    LottieAnimationView mLoadingView;
    ImageView iv_empty;
    View rl_root;
    @DrawableRes
    int imageId= R.mipmap.empty_nothing;
    boolean isLoading;
    /**
     * A nonzero value makes initView add equal top and bottom padding to this view instead of
     * sizing rl_root to fill it.
     */
    int paddingTop;
    public BaseEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Only this constructor sets isLoading, so the loading animation shows only when the view is
     * built here with true.
     */
    public BaseEmptyView(@NonNull Context context, boolean isLoading) {
        super(context);
        this.isLoading=isLoading;
        initView();
    }

    public BaseEmptyView(@NonNull Context context, @DrawableRes int imageId) {
        super(context);
        this.imageId=imageId;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        initView();

    }

    /**
     * For example, paddingTop 40 gives 40 px above and 40 px below the content, with this view
     * sized to wrap its content.
     */
    public BaseEmptyView(@NonNull Context context, @DrawableRes int imageId,int paddingTop) {
        super(context);
        this.imageId=imageId;
        this.paddingTop=paddingTop;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
    }

    public BaseEmptyView(@NonNull Context context, @DrawableRes int drawRoundId, boolean isTransparentBg) {
        super(context);
        this.imageId=drawRoundId;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
        if (isTransparentBg){
            rl_root.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public BaseEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        // Inflating with a root attaches the layout to this view and returns this view, so
        // findViewById then finds rl_root inside it.
        rl_root = LayoutInflater.from(getContext()).inflate(R.layout.empty_base, this).findViewById(R.id.rl_root);
        iv_empty=findViewById(R.id.iv_empty);
        mLoadingView=findViewById(R.id.mLoadingView);
        if (isLoading){
            rl_root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // INVISIBLE rather than GONE keeps the image's space in the layout while the animation
            // plays.
            iv_empty.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.playAnimation();
        }else {
            if (paddingTop!=0){
               setPadding(0,paddingTop,0,paddingTop);
            }else {
                rl_root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (imageId!=0){
                iv_empty.setImageResource(imageId);
            }
        }
    }
}
