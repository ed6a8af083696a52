/*
 * Lets the user pick at most three labels from two flex-wrapped RecyclerViews: a server-supplied
 * hot list and the user's own list, whose first entry is an add item. initView builds both lists
 * and requests label data; showLabelByRequest fills the lists, collects already-selected beans
 * into selectDatas and gives both views one shared width, while syncScroll keeps their scrolling
 * aligned. A name returned from AddLabelActivity is matched in onActivityResult against the hot
 * list, then the user list, and is otherwise appended; the match is selected and scrolled into
 * view. The toolbar's right text posts selectDatas as JSON, and on success the reply message goes
 * back to the caller with RESULT_OK.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.user.LabelBean;
import com.prirotia.breakpattern.entity.user.LabelListEntity;
import com.prirotia.breakpattern.ui.user.adapter.LabelAdapter;
import com.prirotia.breakpattern.ui.user.adapter.MyLabelAdapter;
import com.prirotia.breakpattern.ui.user.presenter.LabelSetContract;
import com.prirotia.breakpattern.ui.user.presenter.LabelSetPresenter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LabelSetActivity extends BkBaseActivity<LabelSetContract.LabelSetPresenter> implements LabelSetContract.LabelSetView {

    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tv_label_num)
    TextView tvLabelNum;
    @BindView(R.id.hotRecyclerView)
    RecyclerView hotRecyclerView;
    @BindView(R.id.myRecyclerView)
    RecyclerView myRecyclerView;
    LabelAdapter hotAdapter;
    MyLabelAdapter myAdapter;
    FlexboxLayoutManager hotLayoutManager;
    FlexboxLayoutManager myLayoutManager;
    /**
     * hotDataList and myDataList are the adapters' backing lists, so they are mutated in place and
     * then the matching adapter is notified.
     */
    List<LabelBean> hotDataList = new ArrayList<>();
    List<LabelBean> myDataList = new ArrayList<>();
    /**
     * Holds the very bean instances taken from hotDataList or myDataList, so toggling a bean's
     * selected flag and adding or removing it here must happen together; its size drives the
     * "(n/3)" counter.
     */
    List<LabelBean> selectDatas = new ArrayList<>();

    /**
     * Opens the screen for a result; after a successful save the caller receives the server
     * message under the "label" extra.
     */
    public static void start(Activity mActivity, int RequestCode) {
        Intent intent = new Intent(mActivity, LabelSetActivity.class);
        mActivity.startActivityForResult(intent, RequestCode);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onStatusBarColor() {
        super.onStatusBarColor();
    }

    @Override
    protected LabelSetContract.LabelSetPresenter getPresenter() {
        return new LabelSetPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_label_set;
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("个性标签");
        tvTopRight.setText("完成");
        // Index 0 of myDataList is this add entry; the user-list click handler treats position 0
        // as "add", so real user labels always start at index 1.
        myDataList.add(LabelBean.getMyLabelBean());
        hotAdapter = new LabelAdapter(hotDataList);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A selected label can always be deselected; an unselected one is selected only
                // while fewer than three are chosen. For example, with three already selected,
                // tapping a fourth shows the toast and changes nothing.
                LabelBean labelBean = hotDataList.get(position);
                if (labelBean.isSelected()) {
                    labelBean.setSelected(false);
                    selectDatas.remove(labelBean);
                    adapter.notifyItemChanged(position);
                } else if (selectDatas.size() < 3) {
                    labelBean.setSelected(true);
                    selectDatas.add(labelBean);
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtils.showShortToastSafe("最多只能添加三个标签");
                }
                updateSelectView();
            }
        });
        hotLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
        hotLayoutManager.setFlexWrap(FlexWrap.WRAP);
        hotLayoutManager.setAlignItems(AlignItems.STRETCH);//如果你的item高度不同 ，会根据该属性排列
        hotRecyclerView.setLayoutManager(hotLayoutManager);
        // Spacing of 6 dp converted to pixels for the hot list's items.
        GridItemDecoration gridItemDecoration = new GridItemDecoration();
        gridItemDecoration.setX(ConvertUtils.dip2px(6));
        gridItemDecoration.setY(ConvertUtils.dip2px(6));
        hotRecyclerView.addItemDecoration(gridItemDecoration);
        hotRecyclerView.setAdapter(hotAdapter);
        myAdapter = new MyLabelAdapter(myDataList);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add entry opens AddLabelActivity with request code 100, which
                // onActivityResult checks. It is blocked at three selections because the returned
                // label gets selected without a further cap check.
                if (position == 0) {
                    if (selectDatas.size() < 3) {
                        AddLabelActivity.start(mContext, 100);
                    } else {
                        ToastUtils.showShortToastSafe("最多只能添加三个标签");
                    }
                } else {
                    LabelBean labelBean = myDataList.get(position);
                    if (labelBean.isSelected()) {
                        labelBean.setSelected(false);
                        selectDatas.remove(labelBean);
                        adapter.notifyItemChanged(position);
                    } else if (selectDatas.size() < 3) {
                        labelBean.setSelected(true);
                        selectDatas.add(labelBean);
                        adapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.showShortToastSafe("最多只能添加三个标签");
                    }
                    updateSelectView();
                }
            }
        });
        myLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
        myLayoutManager.setFlexWrap(FlexWrap.WRAP);
        myLayoutManager.setAlignItems(AlignItems.STRETCH);//如果你的item高度不同 ，会根据该属性排列
        myRecyclerView.setLayoutManager(myLayoutManager);
        myRecyclerView.addItemDecoration(new GridItemDecoration(12, 12));
        myRecyclerView.setAdapter(myAdapter);
        // Called after both layout managers are set, so each list's scroll listener can drive the
        // other.
        syncScroll(hotRecyclerView, myRecyclerView);
        // hotDataList stays empty and myDataList holds only the add entry until showLabelByRequest
        // supplies data.
        mPresenter.requestLabel();
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The whole selected beans are serialized, not just their names.
               mPresenter.saveUserLabel(GsonUtils.bean2json(selectDatas));
            }
        });
    }

    @Override
    public void showLabelByRequest(boolean success, LabelListEntity.DataBean dataBean, String message, int errorCode) {
        // On failure nothing changes and no message is shown.
        if (success) {
            // Appends to whatever the list already holds.
            hotDataList.addAll(dataBean.getSystemTags());
            int len = hotDataList.size();
            int totalWidth = 0;
            for (int i = 0; i < len; i++) {
                LabelBean labelBean = hotDataList.get(i);
                // Labels take colors in a cycle of four by index, and each bean's estimated width
                // is 47 dp plus 15 dp per character. With density 1 and names "ab" and "abc", the
                // total is 77 + 92 = 169 px, so width is 169 / 5 + 100 = 133 px.
                labelBean.setColor(getColorByPosition(i));
                totalWidth = totalWidth + (ConvertUtils.dip2px(47) + ConvertUtils.dip2px(15) * labelBean.getName().length());
                // Server-marked selections enter selectDatas here without the three-label cap.
                if(labelBean.isSelected()){
                    selectDatas.add(labelBean);
                }
            }
            int width = totalWidth / 5 + 100;
            // Both RecyclerViews get the same computed width, so offsets forwarded by syncScroll
            // land on matching positions.
            LinearLayout.LayoutParams top = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams son = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hotRecyclerView.setLayoutParams(top);
            myRecyclerView.setLayoutParams(son);
            // The hot adapter is refreshed 500 ms after the size change and skipped once the
            // activity is finishing; the user adapter, in contrast, is refreshed immediately
            // below.
            hotRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()){
                        return;
                    }
                    hotAdapter.notifyDataSetChanged();
                }
            }, 500);
            // User tags are appended after the add entry. Tag i sits at list index i + 1 but is
            // colored by i, matching the size - 1 color used for newly added labels.
            if (dataBean.getUserTags() != null) {
                int size = dataBean.getUserTags().size();
                for (int i = 0; i < size; i++) {
                    LabelBean labelBean = dataBean.getUserTags().get(i);
                    labelBean.setColor(getColorByPosition(i));
                    myDataList.add(labelBean);
                    if (labelBean.isSelected()) {
                        selectDatas.add(labelBean);
                    }
                }
            }
            updateSelectView();
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveLabelResult(boolean success, String message, int errorCode) {
        if (success) {
            Intent intent = new Intent();
            // The save reply message is returned as the "label" extra.
            intent.putExtra("label", message);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    public void updateSelectView() {
        // Shows the current selection count, e.g. "(2/3)".
        tvLabelNum.setText(String.format("(%d/3)",selectDatas.size()));
    }

    public String getColorByPosition(int position) {
        // Cycles four colors, e.g. position 5 gives 5 % 4 = 1, the second color. Callers pass
        // non-negative positions; the add entry keeps myDataList.size() at least 1, so size - 1 is
        // at least 0.
        int index = position % 4;
        if (index == 0) {
            return "#ff8023";
        } else if (index == 1) {
            return "#f965b2";
        } else if (index == 2) {
            return "#6da6fb";
        }
        return "#82e7c6";
    }

    /**
     * 同步2个RecyView的滚动
     *
     * @param recyclerViewLeft
     * @param recyclerViewRight
     */
    private void syncScroll(final RecyclerView recyclerViewLeft, final RecyclerView recyclerViewRight) {
        // Forwarding happens only while the touched list is not idle. A programmatic scrollBy
        // leaves the other list idle, so its own listener does not bounce the offset back.
        recyclerViewLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    //手指移动
                    recyclerViewRight.scrollBy(dx, dy);
                }
            }
        });
        recyclerViewRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    //手指移动
                    recyclerViewLeft.scrollBy(dx, dy);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only replies to the add-label request (code 100). The name is looked up first in
        // the hot list, then the user list, and a new label is created only if neither has it.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            final String name = data.getStringExtra("labelName");
            int index = -1;
            index = existToHot(name);
            if (index == -1) {
                index = existToMy(name);
                if (index == -1) {
                    int size = myDataList.size();
                    // The new bean goes to index size, so notifyItemInserted(size) matches. Its
                    // color uses size - 1 because index 0 is the add entry.
                    LabelBean labelBeanNew = LabelBean.addMyLabel(name, getColorByPosition(size - 1));
                    myDataList.add(labelBeanNew);
                    // Selected immediately with no cap check; the add entry is only reachable with
                    // fewer than three selections.
                    selectDatas.add(labelBeanNew);
                    myAdapter.notifyItemInserted(size);
                    updateSelectView();
                    myRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()){
                                return;
                            }
                            // getChildAt counts laid-out child views, not adapter positions; when
                            // it returns null, no scrolling happens.
                            View v = myLayoutManager.getChildAt(size);
                            if (v != null) {
                                int[] firstLoc = new int[2];
                                v.getLocationOnScreen(firstLoc);
                                int x = firstLoc[0];
                                int[] parentLoc = new int[2];
                                myRecyclerView.getLocationOnScreen(parentLoc);
                                int dist = x - parentLoc[0];
                                // Scrolls only when the item lies more than a screen width from
                                // the list's left edge. Example: screen 1080 px, dist 1500 px,
                                // density 2, a three-character name gives appendLen = 92 + 84 =
                                // 176, so both lists scroll by 1500 - 1080 + 176 = 596 px.
                                if (Math.abs(dist) > ConvertUtils.getScreenWidth(mContext)) {
                                    int appendLen = ConvertUtils.dip2px(46) + ConvertUtils.dip2px(14) * name.length();
                                    int scrollDist = dist - ConvertUtils.getScreenWidth(mContext) + appendLen;
                                    myRecyclerView.scrollBy(scrollDist, 0);
                                    hotRecyclerView.scrollBy(scrollDist, 0);
                                }
                            }
                        }
                    }, 500);
                } else {
                    // The label already exists in the user list, so it is selected if it was not
                    // already, with no cap check, then scrolled to.
                    final int existIndex = index;
                    LabelBean labelBean = myDataList.get(index);
                    if (!labelBean.isSelected()) {
                        labelBean.setSelected(true);
                        selectDatas.add(labelBean);
                        myAdapter.notifyItemChanged(index);
                        updateSelectView();
                    }
                    myRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()){
                                return;
                            }
                            View v = myLayoutManager.getChildAt(existIndex);
                            if (v != null) {
                                int[] firstLoc = new int[2];
                                v.getLocationOnScreen(firstLoc);
                                int x = firstLoc[0];
                                int[] parentLoc = new int[2];
                                myRecyclerView.getLocationOnScreen(parentLoc);
                                int dist = x - parentLoc[0];
                                if (Math.abs(dist) > ConvertUtils.getScreenWidth(mContext)) {
                                    int appendLen = ConvertUtils.dip2px(46) + ConvertUtils.dip2px(14) * name.length();
                                    int scrollDist = dist - ConvertUtils.getScreenWidth(mContext) + appendLen;
                                    myRecyclerView.scrollBy(scrollDist, 0);
                                    hotRecyclerView.scrollBy(scrollDist, 0);
                                }
                            }
                        }
                    }, 500);
                }
            } else {
                // The label exists in the hot list. Its offset is measured against
                // hotRecyclerView, but the same distance is applied to both lists to keep them
                // aligned.
                final int existIndex = index;
                LabelBean labelBean = hotDataList.get(index);
                if (!labelBean.isSelected()) {
                    labelBean.setSelected(true);
                    selectDatas.add(labelBean);
                    hotAdapter.notifyItemChanged(index);
                    updateSelectView();
                }
                hotRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()){
                            return;
                        }
                        View v = hotLayoutManager.getChildAt(existIndex);
                        if (v != null) {
                            int[] firstLoc = new int[2];
                            v.getLocationOnScreen(firstLoc);
                            int x = firstLoc[0];
                            int[] parentLoc = new int[2];
                            hotRecyclerView.getLocationOnScreen(parentLoc);
                            int dist = x - parentLoc[0];
                            if (Math.abs(dist) > ConvertUtils.getScreenWidth(mContext)) {
                                int appendLen = ConvertUtils.dip2px(46) + ConvertUtils.dip2px(14) * name.length();
                                int scrollDist = dist - ConvertUtils.getScreenWidth(mContext) + appendLen;
                                myRecyclerView.scrollBy(scrollDist, 0);
                                hotRecyclerView.scrollBy(scrollDist, 0);
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Returns the first index whose name equals the given one exactly (case-sensitive), or -1. A
     * null name throws NullPointerException from name.equals.
     */
    public int existToHot(String name) {
        int size = hotDataList.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(hotDataList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over myDataList, where a match may be at index 0 only if it equals the add
     * entry's name.
     */
    public int existToMy(String name) {
        int size = myDataList.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(myDataList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
