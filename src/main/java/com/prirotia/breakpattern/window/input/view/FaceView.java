/*
 * Hosts an emoticon pager, page indicator and toolbar inflated from view_face, and keeps the three
 * in step. setAdapter adds a toolbar item for each PageSetEntity of the given PageSetAdapter, then
 * hands the adapter to the pager. The pager reports page-set changes and page moves back through
 * this view's listener methods; these select the matching toolbar button by uuid and move the
 * indicator. A toolbar tap goes the other way and switches the pager's current page set. Every
 * constructor runs initView, so the child fields are set before setAdapter can be called.
 */
package com.prirotia.breakpattern.window.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;

import java.util.ArrayList;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;

public class FaceView extends FrameLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener {

    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;

    public FaceView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_face, this);

        mEmoticonsFuncView = (EmoticonsFuncView) findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = (EmoticonsToolBarView) findViewById(R.id.view_etv);
        // Registering this view with both the pager and the toolbar is what links the three
        // widgets together.
        mEmoticonsFuncView
                .setOnIndicatorListener(this);
        mEmoticonsToolBarView
                .setOnToolBarItemClickListener(this);

    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // A null adapter or a null entity list skips the toolbar step, but the adapter is still
        // passed to the pager.
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    // Toolbar items are added in the same order as the adapter's page sets.
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // The toolbar identifies buttons by the page set's uuid, so the highlighted button follows
        // the pager.
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        // Jumps the indicator to a position within the given page set.
        mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        // Moves the indicator from the old position to the new one within the page set.
        mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // A toolbar tap switches the pager to that page set; the pager then reports the change
        // back through emoticonSetChanged.
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

}
