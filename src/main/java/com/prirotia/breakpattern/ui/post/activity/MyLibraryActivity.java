/*
 * Shows the user's collected stickers in a four-column grid, with a manage mode for selecting and
 * deleting them. dataList backs the adapter, selectList holds the chosen items, and dataSize
 * records how many items the last load returned. The top-right button toggles manage mode, the
 * bottom-left button selects all or none, and the bottom-right button confirms a delete through a
 * dialog and the presenter. After every load or selection change, updateViewBySelect refreshes the
 * bottom bar and leaves manage mode when nothing is loaded.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.ui.post.adapter.MyLibraryAdapter;
import com.prirotia.breakpattern.ui.post.presenter.MyLibraryContract;
import com.prirotia.breakpattern.ui.post.presenter.MyLibraryPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyLibraryActivity extends BkBaseActivity<MyLibraryContract.MyLibraryPresenter> implements MyLibraryContract.MyLibraryView, MyLibraryAdapter.Listener, View.OnClickListener {


    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_bottom_left)
    TextView tvBottomLeft;
    @BindView(R.id.tv_bottom_right)
    TextView tvBottomRight;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Override
    protected int getLayout() {
        return R.layout.activity_my_library;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, mRecyclerView);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyLibraryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MyLibraryContract.MyLibraryPresenter getPresenter() {
        return new MyLibraryPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTopCenter.setVisibility(View.VISIBLE);
        tvTopCenter.setText("我的素材");
        tvTopRight.setVisibility(View.VISIBLE);
        // Four columns; the decoration is given spacings of 8dp and 10dp.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dip2px(8), ConvertUtils.dip2px(10)));
        adapter = new MyLibraryAdapter(dataList);
        adapter.setListener(this);
        // Shown by the adapter while dataList is empty.
        adapter.setEmptyView(new BaseEmptyView(this));
        mRecyclerView.setAdapter(adapter);
        mPresenter.getMyLibrary(false);
        // Starts outside manage mode, which sets the top-right label, hides the bottom bar and
        // tells the adapter.
        updateViewByManager(isManager);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvBottomLeft.setOnClickListener(this);
        tvBottomRight.setOnClickListener(this);
    }

    /**
     * Filled in place so the adapter keeps this same list instance.
     */
    List<StickerChildBean> dataList = new ArrayList<>();
    /**
     * Replaced on each load, so selections do not carry over across reloads.
     */
    List<StickerChildBean> selectList = new ArrayList<>();
    MyLibraryAdapter adapter;
    /**
     * Item count from the last successful load; select-all and manage-mode checks compare against
     * it.
     */
    private int dataSize = 0;

    @Override
    public void showUserSticker(boolean isSuccess, boolean isRefresh, List<StickerChildBean> result, String msg) {
        if (isSuccess) {
            dataList.clear();
            dataList.addAll(result);
            selectList = new ArrayList<>();
            dataSize = dataList.size();
            adapter.notifyDataSetChanged();
            updateViewBySelect();
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void onSelectChange(int position, StickerChildBean item, boolean isSelect) {
        // The item's own flag and selectList are changed together so that the adapter and the
        // bottom bar agree.
        item.setSelect(isSelect);
        if (isSelect)
            selectList.add(item);
        else
            selectList.remove(item);
        adapter.notifyDataSetChanged();
        updateViewBySelect();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                this.finish();
                break;
            case R.id.tv_top_right:
                // With nothing loaded, it shows a hint instead of entering manage mode.
                if (dataSize == 0) {
                    ToastUtils.showShortToastSafe("您还没有收藏任何素材哦");
                } else {
                    updateViewByManager(!isManager);
                }

                break;
            case R.id.tv_bottom_left:
                updateViewByAllSelect();
                break;
            case R.id.tv_bottom_right:
                onDeleteSticker();
                break;
            default:
                break;
        }
    }


    boolean isManager = false;

    /**
     * Switches the top-right label, shows or hides the bottom bar, and passes the mode to the
     * adapter; the current selection is left as is.
     */
    private void updateViewByManager(boolean b) {
        isManager = b;
        if (isManager) {
            tvTopRight.setText("完成");
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            tvTopRight.setText("管理");
            rlBottom.setVisibility(View.GONE);

        }
        adapter.setManager(b);

    }


    /**
     * Acts as a toggle: if every item is already selected it clears them all, otherwise it selects
     * every item, e.g. 2 of 5 selected becomes all 5. With an empty list, 0 equals 0, so it takes
     * the clearing branch and changes nothing.
     */
    private void updateViewByAllSelect() {
        int velocity = dataList.size();
        if (selectList.size() == dataList.size()) {
            selectList.clear();
            for (int i = 0; i < velocity; i++) {
                StickerChildBean item = dataList.get(i);
                item.setSelect(false);
            }

        } else {
            selectList.clear();
            for (int i = 0; i < velocity; i++) {
                StickerChildBean item = dataList.get(i);
                item.setSelect(true);
                selectList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        updateViewBySelect();
    }

    /**
     * An empty load forces manage mode off. The left label offers "select none" when the selection
     * matches dataSize (including 0 of 0), and the delete button is greyed and disabled while
     * nothing is selected.
     */
    private void updateViewBySelect() {
        if (dataSize == 0)
            updateViewByManager(false);
        if (selectList.size() == dataSize) {
            tvBottomLeft.setText("全不选");
        } else {
            tvBottomLeft.setText("全选");
        }
        if (selectList.size() == 0) {
            tvBottomRight.setTextColor(getResources().getColor(R.color.text_black_3));
            tvBottomRight.setEnabled(false);
        } else {
            tvBottomRight.setTextColor(getResources().getColor(R.color.red_text_1));
            tvBottomRight.setEnabled(true);
        }
    }

    private void onDeleteSticker() {
        BkAlertDialog dialog = new BkAlertDialog(this);
        // The left button, not the right one, confirms: it hands the current selectList to the
        // presenter and then closes the dialog.
        dialog.setRightString("我在想想").setLeftString("确认删除")
                .setHintText("确定删除所选定的素材吗?").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
            @Override
            public void onClickBtn(BkAlertDialog dialog) {
                mPresenter.deleteSticker(selectList);
                dialog.dismiss();
            }
        }).show();

    }
}
