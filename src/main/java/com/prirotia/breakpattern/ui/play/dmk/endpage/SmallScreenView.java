/*
 * Container view that inflates view_small_screen_view into itself and keeps references to its
 * ViewPager and MagicIndicator; nothing here sets an adapter or binds the indicator.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.R;
import com.prirotia.magicindicator.MagicIndicator;

public class SmallScreenView extends FrameLayout {

    private ViewPager smallViewpager;
    private MagicIndicator smallIndicator;

    public SmallScreenView(@NonNull Context context) {
        super(context);
        // Passing true attaches the inflated children to this view, so the lookups below succeed.
        LayoutInflater.from(context).inflate(R.layout.view_small_screen_view,this,true);

        smallViewpager = findViewById(R.id.small_viewpager);
        smallIndicator = findViewById(R.id.small_indicator);
    }
}
