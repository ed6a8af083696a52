/*
 * Shows a comment's attachments as a three-column image grid inside the comment share card.
 * newInstance stores the list in the arguments, initVariables reads it back, and initView builds
 * the grid from it. Nothing is set up when the list is missing or empty.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.ui.share.adapter.CommentImageAdapter;
import com.prirotia.module_lib.base.persenter.APresenter;

import java.util.ArrayList;

public class FragmentImageMedia extends BkBaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    public static FragmentImageMedia newInstance(ArrayList<AttachmentsBean> attachmentsBeanList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("attachments", attachmentsBeanList);
        FragmentImageMedia fragment = new FragmentImageMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    ArrayList<AttachmentsBean> attachments;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            attachments = bundle.getParcelableArrayList("attachments");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_comment_image;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A null or empty list leaves the RecyclerView without a layout manager or adapter, so it
        // shows nothing.
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        // Three columns: e.g. five attachments fill one full row and two cells of a second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The decoration is added each time initView runs, so a repeated call would stack another
        // one on the same RecyclerView.
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        CommentImageAdapter  mAdapter = new CommentImageAdapter(attachments);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }
}
