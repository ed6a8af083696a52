/*
 * Builds the media selection screen from the settings held in the shared SelectorHelper instance.
 * onCreate fetches the helper before inflating the layout, binds the toolbar, title, list, bottom
 * bar and checkbox, then runs initToolbar, initView and initData in that order. The helper's back
 * flag, left string and icon decide the toolbar title, its navigation icon and how the user closes
 * the screen. The compress flag decides whether the bottom bar with the pristine checkbox is
 * shown.
 */
package com.renrafen.selector;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.selector.model.MediaInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SelectMediaActivity extends AppCompatActivity {

    private SelectorHelper helper;

    private Toolbar mToolbar;

    private TextView tvTitle;
    private RecyclerView mRecycleView;
    private RelativeLayout bottomLayout;
    private CheckBox pristineBox;



    private ArrayList<MediaInfo> mediaInfos = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExistHelper makes a default helper if none exists, so the init methods below never
        // read a null helper; it must run before them.
        helper = SelectorHelper.getExistHelper();
        setContentView(R.layout.activity_select_media);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        pristineBox =(CheckBox) findViewById(R.id.pristineBox);

        initToolbar();
        initView();
        initData();

    }

    public void initToolbar() {
        // The left string doubles as the toolbar title.
        mToolbar.setTitle(helper.getLeftString());
        // Three cases: back true shows the icon; back false with an empty title still shows the
        // icon so the screen can be closed; back false with a title, e.g. back(false, "Done"),
        // hides the icon and makes the title tap close the screen.
        if (helper.isBack()) {
            setLeftIcon();
        } else {
            if (TextUtils.isEmpty(helper.getLeftString())) {
                setLeftIcon();
            } else {
                mToolbar.setNavigationIcon(null);
            }

            // Toolbar keeps its title view private; reach it by reflection so a tap on the title closes the screen
            try {
                // getDeclaredField looks only at the Toolbar class itself; if the field is
                // missing, the error is only logged and the title stays unclickable.
                Field mTitleTextViewField = mToolbar.getClass().getDeclaredField("mTitleTextView");
                mTitleTextViewField.setAccessible(true);
                TextView mTitleTextView = (TextView) mTitleTextViewField.get(mToolbar);
                // A null title view is skipped, leaving no click handler on the title.
                if (mTitleTextView != null)
                    mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });


            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        setSupportActionBar(mToolbar);
        // In every branch where a navigation icon is shown, tapping it closes the screen.
        mToolbar.setNavigationOnClickListener  (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setLeftIcon() {
        // An icon supplied through the helper's toobar() call takes precedence over the bundled
        // multi_back drawable.
        if (helper.getNavigationIcon() != null) {
            mToolbar.setNavigationIcon(helper.getNavigationIcon());
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.multi_back);
            mToolbar.setNavigationIcon(drawable);
        }
    }

    public void initView() {
        // With compression on, the checkbox starts from the helper's pristine value; with it off,
        // the whole bar takes no space.
        if (helper.isCompress()) {
            bottomLayout.setVisibility(View.VISIBLE);
            pristineBox.setChecked(helper.isPristine());
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
    public void initData(){

    }
}
