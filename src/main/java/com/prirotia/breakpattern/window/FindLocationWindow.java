/*
 * A full-screen overlay that animates a cover view from where it started to a target location,
 * then closes. The constructor takes the start position and the model. onCreate places the cover
 * at the start, clamped to the right screen edge. show moves the cover with a translate animation
 * toward model.getLocation(), then calls the Listener and dismisses. initialLeft and initialTop,
 * set in onCreate, are the shared origin that both steps use.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.model.HomeFindModel;
import com.prirotia.breakpattern.widget.homecover.HomeCoverView;
import com.prirotia.module_lib.utils.ConvertUtils;

public class FindLocationWindow extends Dialog {

    /**
     * Screen position, x then y; it needs at least two entries.
     */
    int[] startPosition;
    HomeCoverView mCoverView;
    HomeFindModel model;
    Listener listener;
    int initialLeft;
    int initialTop;

    public FindLocationWindow(@NonNull Context context, int[] startPosition,HomeFindModel model) {
        super(context, R.style.dialog_full_style);
        this.startPosition = startPosition;
        this.model = model;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_find_loaction);

        mCoverView = findViewById(R.id.mCoverView);

        // Sized to the model's width and height, with margins placing it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(model.getWidth(),model.getHeight());

        // keep the cover inside the screen's right edge
        if(startPosition[0] + model.getWidth() > ConvertUtils.getScreenWidth(getContext())){
            // Example: screen width 1080, model width 300 and start x 900 give 900 + 300 > 1080,
            // so left becomes 780 and the cover's right edge meets the screen's.
            initialLeft = ConvertUtils.getScreenWidth(getContext()) - model.getWidth();
        }else {
            initialLeft = startPosition[0];
        }
        // The top is not clamped and uses the start y as given.
        initialTop = startPosition[1];

        layoutParams.leftMargin = initialLeft;
        layoutParams.topMargin = initialTop;

        mCoverView.setLayoutParams(layoutParams);
        mCoverView.setData(model.getArticleBean(),model.getPosition(),1);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            // Top gravity with y equal to the status bar height puts the window just below the
            // status bar. For that reason show subtracts the same height from the target y.
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams1 = window.getAttributes();
            layoutParams1.x = 0;
            layoutParams1.y = ConvertUtils.getStatusBarHeight(getContext());
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Pushes the changed attributes to the dialog's window.
            onWindowAttributesChanged(layoutParams1);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so mCoverView, initialLeft and initialTop
        // are set before they are used below.
        super.show();

        mCoverView.updateImage();

        // The deltas turn the screen target into offsets from the cover's start. Example: target
        // (200, 600), initialLeft 780, initialTop 400 and a status bar of 60 give dx = -580 and dy
        // = 600 - 400 - 60 = 140.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,model.getLocation()[0]- initialLeft,0,model.getLocation()[1] - initialTop - ConvertUtils.getStatusBarHeight(getContext()));
        translateAnimation.setDuration(1000);
        // fillAfter keeps the cover at the end point until dismissal instead of snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener runs before dismiss, while the overlay is still showing.
                if(listener != null){
                    listener.onAnimationEnd();
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mCoverView.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    public Listener getListener() {
        return listener;
    }

    public FindLocationWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener{
        void onAnimationEnd();
    }
}
