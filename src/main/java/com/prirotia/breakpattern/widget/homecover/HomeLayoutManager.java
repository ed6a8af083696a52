/*
 * Lays out home-feed items as repeating groups of tiles whose rectangles come from
 * PositionManager, selected by each item's case id, and scrolls them vertically. fill walks every
 * adapter position and counts groups and single-slot ad rows. It shifts each template rect down by
 * the height of all groups and ad rows before it. It then attaches only the items whose shifted
 * rect meets a screen-sized window starting at mVerticalOffset. onLayoutChildren turns the counts
 * recorded by fill into mTotalHeight, which limits how far scrollVerticallyBy can go. currScreen
 * keeps the positions last seen inside the window for the first and last visible queries.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.module_lib.base.LayoutManagerConnector;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeLayoutManager extends RecyclerView.LayoutManager implements LayoutManagerConnector {

    /**
     * Pixels scrolled from the top, 0 at the top; scrollVerticallyBy keeps it between 0 and max(0,
     * mTotalHeight - vertical space).
     */
    private int mVerticalOffset;
    private String TAG = "HomeLayoutManager";

    protected Context context;
    private final int SCREEN_WIDTH;
    private final int SCREEN_HEIGHT;
    protected int unit = 0;
    /**
     * Height of one full group of tiles, 16 units.
     */
    protected int periodH = 0;
    /**
     * Starts at the screen width and is replaced by the first onLayoutChildren.
     */
    protected int mTotalHeight = 0;
    private int recordGroupCont = 0;
    private int recordBigRectCount = 0;
    /**
     * Must list items in adapter order; adapter positions past its size are laid out as trailing
     * rows below the tiles.
     */
    private List<HomeNorm> mDatas = new ArrayList<>();
    private boolean hasMark = false;//是否有水印
    private PositionManager positionManager;//封面位置大小 模具管理
    /**
     * Positions found inside the visible window by the latest fill, kept without duplicates.
     */
    private List<Integer> currScreen = new ArrayList<>();

    /**
     * Example: on a 1080 px wide screen where dip2px(15) returns 45, unit = (1080 - 45) / 4 = 258
     * and periodH = 258 * 16 = 4128.
     */
    public HomeLayoutManager(Context context) {
        this.context = context;
        SCREEN_WIDTH = ConvertUtils.getScreenWidth(context);
        SCREEN_HEIGHT = ConvertUtils.getScreenHeight(context);
        mTotalHeight = SCREEN_WIDTH;
        unit = (mTotalHeight - ConvertUtils.dip2px(15)) / 4;
        periodH = unit * 16;//单倍位置 16格
        //位置管理初始化
        positionManager = new PositionManager(unit);
    }

    /**
     * Keeps the caller's list by reference and requests no layout, so the caller must trigger one
     * for the new data to show.
     */
    public void updateDatas(List<HomeNorm> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both queries return -1 until a fill has found a visible item.
     */
    public int findFirstVisibleItemPosition() {
        if (currScreen.size() != 0) {
            return Collections.min(currScreen);
        } else {
            return -1;
        }
    }

    public int findLastVisibleItemPosition() {
        if (currScreen.size() != 0) {
            return Collections.max(currScreen);
        } else {
            return -1;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return mVerticalOffset > 0 || mVerticalOffset < mTotalHeight;
    }


    /**
     * True whenever the list is scrolled away from the top.
     */
    @Override
    public boolean scrollNotRefresh() {
        return mVerticalOffset != 0;
    }

    /**
     * Clamps dy so the offset stays within range. Example: at offset 100 a drag of dy = -300
     * becomes travel -100 and lands on 0. The consumed travel is returned so RecyclerView knows
     * how much of the scroll was used.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int travel = dy;
        //如果滑动到最顶部
        if (mVerticalOffset + travel < 0) {
            travel = -mVerticalOffset;
        } else if (mVerticalOffset + travel > Math.max(0, mTotalHeight - getVerticalSpace())) {//如果滑动到最底部
            travel = Math.max(0, mTotalHeight - getVerticalSpace()) - mVerticalOffset;
        }
        mVerticalOffset += travel;
        offsetChildrenVertical(-travel);
        fill(recycler, state);
        return travel;
    }

    public void scrollToTop() {
        mVerticalOffset = 0;
        requestLayout();
    }

    private final int FLAG_SCROLL = 100;
    /**
     * Each FLAG_SCROLL message subtracts arg1 from the offset, clamps at 0, relays out and posts
     * the same step again until the offset is 0. Example: offset 300 with step 100 reaches 0 after
     * three messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == FLAG_SCROLL) {
                if (mVerticalOffset != 0) {
                    mVerticalOffset = mVerticalOffset - message.arg1;
                }
                if (mVerticalOffset < 0) {
                    mVerticalOffset = 0;
                }
                requestLayout();
                if (mVerticalOffset != 0) {
                    Message updateMsg = new Message();
                    updateMsg.what = message.what;
                    updateMsg.arg1 = message.arg1;
                    handler.sendMessage(updateMsg);
                }
            }
            return false;
        }
    });

    /**
     * The step is fixed from the offset at call time. Example: offset 2 gives 2 / 3 = 0 as an int,
     * so the step becomes 1 and the top is reached in two messages.
     */
    public void smoothScrollToTop() {
        Message msg = new Message();
        msg.what = FLAG_SCROLL;
        // 步长至少为1，否则偏移量小于3时永远到不了顶部
        msg.arg1 = Math.max(1, (int) (mVerticalOffset / 3f));
        handler.sendMessage(msg);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //没有item 或者 是预 layout 状态，默认返回
        if (getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
        // Uses the group and single-slot counts recorded by the fill above.
        mTotalHeight = recordGroupCont * periodH + recordBigRectCount * unit + ConvertUtils.dip2px(60);
        if (hasMark) mTotalHeight = mTotalHeight + ConvertUtils.dip2px(40);
    }

    /**
     * Reused for every item instead of allocating. Trailing positions past mDatas read the last
     * value left here to stack below the last tile.
     */
    Rect actual = new Rect(0, 0, 0, 0);
    Rect bePreView = new Rect(0, 0, 0, 0);
    Rect preWindow = new Rect(0, 0, 0, 0);

    public void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        Rect displayRect = new Rect(0, mVerticalOffset, SCREEN_WIDTH, mVerticalOffset + SCREEN_HEIGHT);//当前可视区域
        int count = getItemCount();
        int dataSize = mDatas.size();//当前数据有多长
        int layoutType = 0;
        int rectNum = 0;
        int groupCont = 0;
        int bigRectCount = 0;
        for (int i = 0; i < count; i++) {
            if (i < dataSize) {
                HomeNorm ub = mDatas.get(i);
                int cid = ub.getCaseId();
                // A new group starts when the case id changes or the current group has used all
                // its slots. Example: 30 items in a row with a 28-slot case id fill slots 0 to 27
                // of one group, then slots 0 to 1 of a second.
                if (cid != layoutType || rectNum == getSizeByCid(cid)) {
                    rectNum = 0;
                    if (getSizeByCid(cid) != 0) {//是个列表数据
                        if (cid == PositionManager.ID_AD) {
                            layoutType = cid;
                            bigRectCount++;
                        } else {
                            layoutType = cid;
                            groupCont++;
                        }
                    } else {
                        layoutType = cid;
                    }
                }
                int instanceBoundsOffset = 0;
                Rect rect;
                HomeCoverPositionModel caseIdModel;
                if (hasMark) {//如果有水印高度 视图要偏移一下
                    instanceBoundsOffset = groupCont == 1 ? 0 : (groupCont - 1) * periodH + ConvertUtils.dip2px(45) + bigRectCount * unit;
                    caseIdModel = positionManager.getModelByCid(cid);
                    rect = caseIdModel.getRects().get(rectNum);
                } else {
                    // Example: the second group with one earlier ad row starts (2 - 1) * periodH +
                    // 1 * unit px down.
                    instanceBoundsOffset = (groupCont - 1) * periodH + bigRectCount * unit;
                    caseIdModel = positionManager.getModelByCid(cid);
                    rect = caseIdModel.getRects().get(rectNum);
                }
                actual.left = rect.left;
                actual.top = rect.top + instanceBoundsOffset;
                actual.right = rect.right;
                actual.bottom = rect.bottom + instanceBoundsOffset;

                // The window is as tall as the screen, not the view, so tiles slightly below the
                // view's bottom are attached too.
                if (Rect.intersects(displayRect, actual)) {//当前区域可见
                    View scrap = recycler.getViewForPosition(i);
                    // Items of type 101 keep their own layout params; every other item takes its
                    // width and height from the model's params for this slot.
                    if (ub.getItemType() == 101) {//预览窗口
                        bePreView = caseIdModel.getRects().get(rectNum);
                        preWindow.set(0, bePreView.top, unit * 5, bePreView.top * 3);
                    } else {//普通item
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) scrap.getLayoutParams();
                        int[] params = caseIdModel.getParamsList().get(rectNum);
                        lp.width = params[0];
                        lp.height = params[1];
                    }
                    addView(scrap);
                    measureChildWithMargins(scrap, 0, 0);
                    // The list-space rect is moved into view space by subtracting the scroll
                    // offset.
                    layoutDecorated(scrap, actual.left, actual.top - mVerticalOffset, actual.right, actual.bottom - mVerticalOffset);
                    HomeCoverView homeCoverView = scrap.findViewById(R.id.cover);
                    if (homeCoverView != null)
                        homeCoverView.updateImage(caseIdModel.getPaths().get(rectNum), unit);
                    if (!currScreen.contains(i)) {
                        currScreen.add(i);
                    }
                } else {
                    // Cast to Integer so remove(Object) drops the value i instead of removing the
                    // element at index i.
                    currScreen.remove((Integer) i);
                }
                rectNum++;
            } else {
                if (Rect.intersects(displayRect, actual)) {//当前区域可见
                    View scrap = recycler.getViewForPosition(i);
                    addView(scrap);
                    measureChildWithMargins(scrap, 0, 0);
                    int wordHeight = ConvertUtils.dip2px(40);
                    layoutDecorated(scrap, 0, actual.bottom - mVerticalOffset, unit * 4, actual.bottom - mVerticalOffset + wordHeight);
                }
            }

        }

        // Stored for onLayoutChildren, which reads them right after this fill to size the content.
        recordGroupCont = groupCont;
        recordBigRectCount = bigRectCount;

    }

    //竖直可用空间,不计算padding
    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Number of slots in one group for each case id; ads take a single slot. Unknown ids return 0,
     * so they neither start a counted group nor an ad row.
     */
    public int getSizeByCid(int cid) {
        int size = 0;
        switch (cid) {
            case PositionManager.ID_10:
            case PositionManager.ID_13:
                size = 28;
                break;
            case PositionManager.ID_11:
            case PositionManager.ID_14:
                size = 25;
                break;
            case PositionManager.ID_12:
            case PositionManager.ID_15:
                size = 26;
                break;
            case PositionManager.ID_AD:
                size = 1;
                break;
        }
        return size;
    }
}
