/*
 * Shows sticker groups in two linked lists backed by the same stickerList: the left list has one
 * row per group and the right list shows each group's stickers. Tapping a left row checks it and
 * scrolls the right list to that group, while scrolling the right list checks the first visible
 * group, with moveToDown muting that sync during a downward jump. The onCheckPosition callback
 * animates the vPoint indicator beside the checked row and then recentres the left list. Download
 * results mark stickers favorited and post an update event, and a delete event reloads the
 * library.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.event.StickerEvent;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.ui.post.adapter.LibraryLeftAdapter;
import com.prirotia.breakpattern.ui.post.adapter.LibraryRightAdapter;
import com.prirotia.breakpattern.ui.post.presenter.MoreLibraryContract;
import com.prirotia.breakpattern.ui.post.presenter.MoreLibraryPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreLibraryActivity extends BkBaseActivity<MoreLibraryContract.MoreLibraryPresenter> implements MoreLibraryContract.MoreLibraryView, View.OnClickListener, LibraryLeftAdapter.Listener, LibraryRightAdapter.Listener {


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
    @BindView(R.id.left_rc_view)
    RecyclerView leftRcView;
    @BindView(R.id.v_point)
    View vPoint;
    @BindView(R.id.right_rc_view)
    RecyclerView rightRcView;

    /**
     * Shared by both adapters and refilled in place by showLibrary, so the adapters keep the same
     * list reference.
     */
    ArrayList<StickerBean> stickerList = new ArrayList<>();

    /**
     * Index of the checked group, used both as the left row and as the right-list section;
     * showLibrary resets it to 0 and checks item 0 to match.
     */
    public int currPosition = 0;

    LibraryLeftAdapter leftAdapter;

    LibraryRightAdapter rightAdapter;
    @Override
    protected int getLayout() {
        return R.layout.activity_more_library;
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MoreLibraryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MoreLibraryContract.MoreLibraryPresenter getPresenter() {
        return new MoreLibraryPresenter(this, this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Screen offset subtracted from getLocationOnScreen values in startPointAnimation: the
        // status bar height plus 45dp.
        otherH = ConvertUtils.getStatusBarHeight(this) + ConvertUtils.dip2px(45);
        tvTopCenter.setText("更多素材");
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("管理");

        // Both adapters read the same list, so a checked flag set in setCheckPosition is seen by
        // the left adapter as soon as it is notified.
        leftAdapter = new LibraryLeftAdapter(stickerList);
        leftManager = new LinearLayoutManager(this);
        leftRcView.setLayoutManager(leftManager);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user tap both checks the row and moves the right list (isSmoothScroll true).
                setCheckPosition(position, true);
            }
        });
        leftAdapter.setListener(this);
        leftRcView.setAdapter(leftAdapter);
        rightAdapter = new LibraryRightAdapter(stickerList);
        rightManager = new LinearLayoutManager(this);
        rightRcView.setLayoutManager(rightManager);
        rightAdapter.setListener(this);
        rightRcView.setAdapter(rightAdapter);
        // The result arrives in showLibrary.
        mPresenter.getLibrary();

    }

    /**
     * Returns early for the already-checked position, so tapping the current row does nothing.
     * Otherwise it sets the checked flag on exactly one item and refreshes the left list. The
     * right list's scroll listener passes false so that syncing the left list never scrolls the
     * right list back.
     */
    public void setCheckPosition(int newPosition, boolean isSmoothScroll) {
        if (currPosition == newPosition) return;
        currPosition = newPosition;
        int size = stickerList.size();
        for (int i = 0; i < size; i++) {
            stickerList.get(i).setChecked(newPosition == i);
        }
        leftAdapter.notifyDataSetChanged();
        if (isSmoothScroll)
            smoothMoveToPosition(newPosition);
    }
    LinearLayoutManager rightManager;

    LinearLayoutManager leftManager;

    /**
     * Aligns the target section with the top of the right list in one of three ways. At or above
     * the first visible item, smoothScrollToPosition already ends with it at the top. When
     * visible, it scrolls by the child's top offset, e.g. first=3, last=6, position=5 uses child
     * 2. Below the visible range, the scroll only brings it into view, so moveToDown asks the idle
     * handler to finish the alignment.
     */
    private void smoothMoveToPosition(int position) {
        moveToDown = false;
        // Stops any fling first so the visible positions read next stay valid for the scroll that
        // follows.
        rightRcView.stopScroll();
        int firstItem = rightManager.findFirstVisibleItemPosition();
        int lastItem = rightManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            rightRcView.smoothScrollToPosition(position);

        } else if (position <= lastItem) {
            // Converts the adapter position into a child index of the laid-out views.
            int top = rightRcView.getChildAt(position - firstItem).getTop();
            rightRcView.smoothScrollBy(0, top);
        } else {
            rightRcView.smoothScrollToPosition(position);
            // Also keeps onScrolled from re-checking the intermediate groups while the list passes
            // them.
            moveToDown = true;
        }
    }
    /**
     * Vertical distance for the current indicator animation, in pixels.
     */
    int scrollY;
    /**
     * Final topMargin for vPoint, applied when the animation ends.
     */
    int mH = 0;
    int otherH = 0;

    /**
     * Screen y of the last row the indicator moved to; 0 means no animation has run yet, and the
     * left scroll listener keeps it in step with the list.
     */
    int lastY;

    /**
     * On the first run it moves vPoint from margin 0 by the full target, the row's vertical centre
     * minus 15dp minus otherH. Later runs move it by the row-to-row difference, e.g. lastY=400 and
     * y=520 translate it 120px. fillAfter only keeps the drawing in place, so the listener clears
     * the animation and sets the real margin mH before recentring the left list.
     */
    public void startPointAnimation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int y = location[1];
        if (lastY == 0) {
            scrollY = y + (v.getHeight() / 2) - ConvertUtils.dip2px(15) - otherH;
            mH = scrollY;
        } else {
            scrollY = y - lastY;
            mH = y + (v.getHeight() / 2) - ConvertUtils.dip2px(15) - otherH;
        }
        lastY = y;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, scrollY);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vPoint.clearAnimation();
                RelativeLayout.LayoutParams layoutParams_bot = (RelativeLayout.LayoutParams) vPoint.getLayoutParams();
                layoutParams_bot.topMargin = mH;
                vPoint.setLayoutParams(layoutParams_bot);
                moveToCenter(currPosition);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        vPoint.startAnimation(animation);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        // Keeps the indicator beside its row while the left list scrolls by shifting both its
        // margin and lastY by -dy. lastY stays 0 so that the first-run branch in
        // startPointAnimation still applies.
        leftRcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RelativeLayout.LayoutParams layoutParams_bot = (RelativeLayout.LayoutParams) vPoint.getLayoutParams();
                layoutParams_bot.topMargin = layoutParams_bot.topMargin - dy;
                vPoint.setLayoutParams(layoutParams_bot);
                if (lastY != 0)
                    lastY -= dy;
            }
        });


        rightRcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped during a downward jump so the rows the list passes through are not
                // checked one after another.
                if (moveToDown) return;
                int i = rightManager.findFirstVisibleItemPosition();
                if (i != currPosition) {
                    // Passes false so the left list updates without scrolling the right list
                    // again.
                    setCheckPosition(i, false);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Finishes the downward jump once scrolling stops by pulling the target section's
                // top to the top of the list; the bounds check skips it when that child is not
                // laid out.
                if (moveToDown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    moveToDown = false;
                    int n = currPosition - rightManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < rightRcView.getChildCount()) {
                        rightRcView.smoothScrollBy(0, rightRcView.getChildAt(n).getTop());
                    }
                }
            }
        });
    }

    private boolean moveToDown = false;

    /**
     * Scrolls the left list so the row's top lands at the list's vertical middle, e.g. top=900
     * with a height of 1200 scrolls by 300. An index outside the laid-out children makes
     * getChildAt return null, and then nothing moves.
     */
    private void moveToCenter(int index) {
        View childAt = leftRcView.getChildAt(index - leftManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - (leftRcView.getHeight() / 2));
            leftRcView.smoothScrollBy(0, y);
        }
    }

    @Override
    public void showLibrary(boolean isSuccess, List<StickerBean> result, String msg) {
        // Failure or a null result leaves the current lists untouched and shows nothing.
        if (isSuccess && result != null) {
            stickerList.clear();
            stickerList.addAll(result);
            currPosition = 0;
            if (stickerList.size() != 0)
                stickerList.get(0).setChecked(true);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void downLoadStickersResult(boolean isSuccess, String msg, StickerChildBean childBean, StickerBean data) {
        if (isSuccess) {
            if (childBean == null) {
                //全下
                int size = data.getData().size();
                for (int i = 0; i < size; i++) {
                    data.getData().get(i).setHasFavorite(true);
                }
                data.setAllState();
            } else {
                childBean.setHasFavorite(true);
                data.initState();
            }
            rightAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new StickerEvent("update_sticker"));
        } else {
            ToastUtils.showShortToastSafe(msg);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                this.finish();
                break;
            case R.id.tv_top_right:
                // The right toolbar button opens the collected-stickers screen.
                MyLibraryActivity.start(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckPosition(View view, int position, StickerBean item) {
        // Deferred with post, so the view's screen position is read after pending layout work on
        // the main thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                startPointAnimation(view);
            }
        });
        Debuger.printfLog("onItemClick", view + "");

    }

    @Override
    public void onStickerClick(View view, StickerChildBean stickerChildBean, StickerBean bean) {

    }

    @Override
    public void onDownClick(View view, StickerChildBean stickerChildBean, StickerBean bean) {
        Debuger.printfLog("onDownClick");
        // An already favorited sticker is not requested again.
        if (stickerChildBean.isHasFavorite())
            return;
        // Passing the child tells downLoadStickersResult this was a single-sticker request.
        mPresenter.downLoadStickers(new long[]{stickerChildBean.getId()}, stickerChildBean, bean);
    }

    @Override
    public void onAllDownClick(View view, StickerBean item, int position) {
        Debuger.printfLog("onAllDownClick");
        // Nothing is requested for an empty group or one already in its all-downloaded state.
        if (item.getData() == null || item.getData().size() == 0 || item.isAllState()) {
            return;
        }
        List<StickerChildBean> data = item.getData();
        int length = data.size();
        long[] ids = new long[length];
        for (int i = 0; i < length; i++) {
            ids[i] = data.get(i).getId();
        }
        // A null child marks this as a whole-group request for downLoadStickersResult.
        mPresenter.downLoadStickers(ids, null, item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickerEvent notice) {
        // A delete event triggers a full reload, which resets the checked group to the first one.
        if ("delete_sticker".equals(notice.key)) {
            mPresenter.getLibrary();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
