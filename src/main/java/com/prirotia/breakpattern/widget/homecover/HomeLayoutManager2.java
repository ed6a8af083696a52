/*
 * Lays out a RecyclerView's items on a fixed grid of rectangles and scrolls them vertically by one
 * content offset, mVerticalOffset. Consecutive items with the same case id form a group of at most
 * getSizeByCid slots. Each slot takes its rect from PositionManager, and the counts of earlier
 * groups shift that rect down the content. One item can be an enlarged preview: PreViewModel holds
 * its rects and its growth offsetY, which pushes later items down, and scrollVerticallyBy can
 * spend scroll distance resizing it instead of moving the list. A Handler runs stepwise scrolls
 * and a timed scroll unlock, and an EventBus event records whether a touch is inside the preview.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.PreviewTouchEvent;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.entity.home.PreViewModel;
import com.prirotia.breakpattern.model.cover.CoverModel;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.widget.home.HomeItemLayout;
import com.prirotia.module_lib.base.LayoutManagerConnector;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.video.VideoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollVectorProvider so the LinearSmoothScroller built in smoothScrollToPosition can
 * ask which way to travel.
 */
public class HomeLayoutManager2 extends RecyclerView.LayoutManager implements LayoutManagerConnector , RecyclerView.SmoothScroller.ScrollVectorProvider{
    private String TAG = "HomeLayoutManager";

    protected Context context;

    protected int unit = 0;  //一个相当于1x1的单位长度
    /**
     * Content height of one non-ad group, which is sixteen units; with unit 258 it is 4128 px.
     */
    protected int periodH  = 0;

    private final int SCREEN_WIDTH ;
    private final int SCREEN_HEIGHT ;

    private PositionManager positionManager;

    //所有的高度
    protected int mTotalHeight = 0;

    /**
     * Group counts recorded at the end of the last fill or fillByScroll pass; the mTotalHeight
     * formulas read them.
     */
    private int recordGroupCont = 0;
    private int recordAdGroupCont = 0;

    /**
     * Position of the open preview item, or -1 when none is open; updateHasPreView sets it.
     */
    private int previewIndex = -1;

    private List<HomeNorm> mDatas = new ArrayList<>();
    /**
     * Positions laid out by addView and not yet dropped as off-screen; the
     * find*VisibleItemPosition methods take the minimum and maximum of this list.
     */
    private List<Integer> currScreen = new ArrayList<>();

    /**
     * Registers with EventBus at once, so unregisterEventBus must be called for the bus to release
     * this object.
     */
    public HomeLayoutManager2(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        SCREEN_WIDTH = ConvertUtils.getScreenWidth(context);
        SCREEN_HEIGHT = ConvertUtils.getScreenHeight(context);
        // The total starts at the screen width and stays there until onLayoutChildren recomputes
        // it from the group counts.
        mTotalHeight = SCREEN_WIDTH;
        // Example: screen width 1080 px and 15dp = 45 px gives (1080 - 45) / 4 = 258.75, truncated
        // to a unit of 258.
        unit = (int)((mTotalHeight - ConvertUtils.dip2px(15))/4f);
        periodH = unit * 16;
        positionManager = new PositionManager(unit);
    }

    public  void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    public void updateDatas(List<HomeNorm> mDatas){
        // Keeps the caller's list reference; each fill reads case ids from it by adapter position,
        // and positions at or past its size are laid out as category rows.
        this.mDatas =mDatas;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return HomeLayoutManager2.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Only the vertical axis is used: -1 if the target lies before the first attached child's
        // position, otherwise +1. Null is returned when nothing is attached.
        final int firstChildPos = getPosition(getChildAt(0));
        final int direction = targetPosition < firstChildPos ? -1 : 1;
        return new PointF(0, direction);
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 可见的第一个view
     */
    public int findFirstVisibleItemPosition() {
        // Returns -1 when no position is recorded, for example before the first layout.
        if (currScreen.size()!=0) {
            return  Collections.min(currScreen);
        } else {
            return -1;
        }
    }

    /**
     * 可见的最后一个view
     */
    public int findLastVisibleItemPosition() {
        if (currScreen.size()!=0) {
            return Collections.max(currScreen);
        } else {
            return -1;
        }
    }



    @Override
    public boolean canScrollVertically() {
        // While lockScroll is set the RecyclerView sees no vertical scrolling, and
        // scrollVerticallyBy also returns 0 at once.
        return !lockScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }

    @Override
    public boolean scrollNotRefresh() {
        // Reports true whenever the list is scrolled away from the very top.
        return mVerticalOffset != 0;
    }

    /**
     * 展开预览视图且未触摸预览区域时，滚动距离先交给预览视图缩放；
     * 预览视图可以收起时将其收起
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            if(lockScroll) {
                return 0;
            }
            // Every attached child goes to scrap first, because fill and fillByScroll re-add only
            // the views that intersect the new frame.
            detachAndScrapAttachedViews(recycler);
            // Scroll goes to the preview only when it exists, is not type 3 and is not being
            // touched. Downward distance always qualifies; upward distance only while
            // scrollIsUnfold holds.
            if(!isTouchInPreview && preViewModel!=null && preViewModel.hasPreView() && preViewModel.type!=3
                    && (dy>0 || preViewModel.scrollIsUnfold())){
                int ss  =preViewModel.updatePreRectByScroll(dy);
                // When the preview may be dropped, it is cleared in one of two ways. With no open
                // position only the model is cleared. Otherwise the item's cover is shown again,
                // its pre_view content is hidden, and the listener hears isCur false.
                if(preViewModel.canCleanPreView() && preViewModel.hasPreView()){
                    if(previewIndex == -1){
                        preViewModel.clean();
                    }else{
                        Debuger.printfError("预览视图被收起来");
                        View scrap = recycler.getViewForPosition(previewIndex);
                        HomeCoverView cov = (HomeCoverView)scrap.findViewById(R.id.cover);
                        View content = scrap.findViewById(R.id.pre_view);
                        cov.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onClosePreView(previewIndex,false);
                        }
                        preViewModel.clean();
                        previewIndex = -1;
                    }
                }
                // A result of 0 means the list itself does not move. Children are relaid at the
                // same offset with the add flag reset, the raw dy is still added to preViewRollY,
                // and 0 is returned.
                if(ss == 0){
                    preViewModel.setAdd(false);
                    fillByScroll(recycler, state);
                    preViewRollY += dy;
                    return ss;
                }
                preViewRollY += ss;
                // Otherwise the value from updatePreRectByScroll replaces dy for the normal offset
                // update below.
                dy = ss;
            }
            {
                // Clamps at the top: offset 100 with dy -250 gives dy -100, so the offset lands on
                // 0.
                if (mVerticalOffset + dy < 0) {
                    dy = -mVerticalOffset;
                } else if (mVerticalOffset + dy > mTotalHeight - getVerticalSpace()) {
                    // delta is the distance left to the bottom. It is never below
                    // -mVerticalOffset, so content shorter than the viewport cannot push the
                    // offset negative.
                    int delta = Math.max(mTotalHeight - getVerticalSpace() - mVerticalOffset, -mVerticalOffset);
                    // At the bottom with nothing loading, mTotalHeight is rebuilt from the latest
                    // group counts, since fills may have found more groups. The scroll is clamped
                    // only if it still passes the new end.
                    if (listener.isLoading() || delta != 0) {
                        dy = delta;
                    } else {
                        int a = 0;
                        if(preViewModel!=null&& preViewModel.hasPreView()){
                            // Example: 2 groups, 1 ad group, unit 258, periodH 4128 and 70dp = 210
                            // px give 8256 + 210 + 258 = 8724, plus the preview's offsetY when a
                            // preview exists.
                            a = recordGroupCont*periodH+ ConvertUtils.dip2px(70)+preViewModel.offsetY+recordAdGroupCont*unit;
                        }else{
                            a = recordGroupCont*periodH+ ConvertUtils.dip2px(70)+recordAdGroupCont*unit;
                        }
                        mTotalHeight = a;
                        if (mVerticalOffset + dy >= mTotalHeight - getVerticalSpace())
                            dy = delta;
                    }
                }
            }
            mVerticalOffset += dy;
            // A full fill follows every real scroll, and fill also resets preViewRollY to 0.
            fill(recycler, state);
            Debuger.printfLog("--->", " childView count:"+getChildCount());
            Debuger.printfError(TAG , "scrollVerticallyBy   dy===="+dy);
            return dy;
        }catch (Exception e){
            e.printStackTrace();
            Debuger.printfError(TAG , "scrollVerticallyBy   dy===="+e.getMessage());
        }
        return 0;
    }

    private void dealPreviewScrollListener(){
        // Fires once the preview's top is at or above the current offset, that is, at or past the
        // viewport top, passing its type and current height.
        if(preViewScrollListener!=null&&preViewModel.hasPreView() && preViewModel.getPreRect().top<=mVerticalOffset){
            preViewScrollListener.onReachTop(preViewModel.type, preViewModel.getPreRect().height());
        }
    }
		
    /**
     * Scratch rect reused for every item. The category branch reads whatever it still holds from
     * the previous position, so a category row sits under the last data item.
     */
    Rect actual = new Rect(0,0,0,0);
    Rect bePreView = new Rect(0,0,0,0);
    /**
     * Created once and only cleared afterward, so the null checks on it never fail in the code
     * shown.
     */
    PreViewModel preViewModel = new PreViewModel();


    public void scrollToTop(){
          // Jumps straight to the top; the layout it requests is skipped while scrollState is 1 or
          // 2.
          mVerticalOffset = 0;
          requestLayout();
    }

    public void smoothScrollToTop(){
        Message message = new Message();
        message.what = FLAG_SCROLL_TOP;
        // Each step is a third of the starting offset. Offset 900 goes 600, 300, 0. Offset 1000
        // goes 667, 334, 1, then -332, which is clamped to 0.
        message.arg1 = (int)(mVerticalOffset/3f);
        handler.sendMessage(message);
    }

    public void smoothScrollByShow(int scollby){
        Message message = new Message();
        message.what = FLAG_SCROLL_BY_SHOW;
        // The handler moves 50 px per message and drops a remainder of 50 or less. Asking for 130
        // moves 50, then 50, then stops, for 100 in total.
        message.arg1 = scollby;
        handler.sendMessage(message);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            // The values come from updateScrollState. In states 1 and 2 the method returns and the
            // current children stay as they are.
            if(scrollState==1||scrollState==2){
                // 拖动/惯性滑动中不重新布局
                return;
            }
            // Pre-layout passes are skipped entirely, so no predictive item animation positions
            // are produced.
            if (getItemCount() <= 0 || state.isPreLayout()) return;
            detachAndScrapAttachedViews(recycler);
            // Uses the counts recorded by the previous pass. On the very first layout both counts
            // are 0, so the total is just 70dp until a later layout or a scroll to the end catches
            // up.
            int a = 0;
            if(preViewModel!=null&& preViewModel.hasPreView()){
                a = recordGroupCont*periodH+ ConvertUtils.dip2px(70)+preViewModel.offsetY+recordAdGroupCont*unit;
            }else{
                a = recordGroupCont*periodH+ ConvertUtils.dip2px(70)+recordAdGroupCont*unit;
            }
            mTotalHeight = a;
            fill(recycler,state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Variant of fill used while the preview absorbs scroll. It does not rebuild the preview
     * model; it resizes the existing preview view to getPreScrollRect and leaves preViewRollY
     * alone. Visibility is tested only on unshifted rects.
     */
    public void fillByScroll(RecyclerView.Recycler recycler, RecyclerView.State state) throws Exception {
        if (getItemCount() <= 0 || state.isPreLayout()) return;
        //当前scroll offset状态下的显示区域
        Rect displayFrame = new Rect(0, mVerticalOffset, SCREEN_WIDTH, mVerticalOffset + getHeight());
        int itemCount = getItemCount();
        int nowIndex = 0;
        int base = 0;
        int groupCont = 0;
        int adGroupCont = 0;
        int offetY = 0;
        int count = mDatas.size();
        // Walks every adapter position on every pass, so the cost grows with the item count and
        // not with the number of visible items.
        for (int i = 0;i< itemCount;i++){
            if(i < count){
                HomeNorm homeNorm = mDatas.get(i);
                int cid = homeNorm.getCaseId();
                // A group closes when the case id changes or when the slots for that id run out.
                // Example: 30 consecutive items with a case id of size 25 make slots 0–24 of one
                // group and slots 0–4 of a second.
                if (cid != base|| nowIndex ==getSizeByCid(cid)){
                    //上一个组结束
                    if(getSizeByCid(cid)!=0){
                        if(cid == PositionManager.ID_AD){
                            nowIndex =0;
                            base = cid;
                            adGroupCont++;
                        }else {
                            nowIndex =0;
                            base = cid;
                            groupCont++;
                        }
                    }else{
                        base = cid;
                        nowIndex =0;
                    }
                }
                if(cid ==PositionManager.ID_AD){
                    // An ad item sits below all non-ad groups so far and the earlier ad groups. A
                    // non-ad item sits below the ad groups so far and the earlier non-ad groups.
                    // Example: a third non-ad group after one ad group is offset 258 + 2 × 4128 =
                    // 8514.
                    offetY = periodH*groupCont + (adGroupCont-1)*unit;
                }else{
                    offetY = unit*adGroupCont + (groupCont-1)*periodH;
                }
                HomeCoverPositionModel model = positionManager.getModelByCid(cid);
                Rect rect = model.getRects().get(nowIndex);
                actual.left = rect.left;
                actual.top = rect.top+offetY;
                actual.right = rect.right;
                actual.bottom = rect.bottom+offetY;
                if(Rect.intersects(displayFrame, actual)){
                    View scrap = recycler.getViewForPosition(i);
                    // The preview item is resized here but not attached. It is attached later
                    // while laying out a following item, once the add flag shows it is still
                    // missing.
                    if(homeNorm.isPreview()){
                        bePreView = model.getRects().get(nowIndex);
                        if(preViewModel.preView instanceof HomeItemLayout){
                            ((HomeItemLayout)preViewModel.preView).updateLayoutParamsSize(preViewModel.getPreScrollRect().width(), preViewModel.getPreScrollRect().height());
                        }else{
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) preViewModel.preView.getLayoutParams();
                            layoutParams.width = preViewModel.getPreScrollRect().width();
                            layoutParams.height = preViewModel.getPreScrollRect().height();
                            if(preViewModel.getFollowView()!=null){
                                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) preViewModel.getFollowView().getLayoutParams();
                                layoutParams1.width =  preViewModel.getPreScrollRect().width();
                                layoutParams1.height = preViewModel.getPreScrollRect().height();
                            }
                        }
                        dealPreviewScrollListener();
                    }else {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) scrap.getLayoutParams();
                        // Each slot's width and height come from the position model. addView's
                        // measure pass reads them through these layout params.
                        int[] param = model.getParamsList().get(nowIndex);
                        layoutParams.width = param[0];
                        layoutParams.height = param[1];

                        // With a preview open, items in the preview's original band or below it
                        // are pushed down by offsetY. Items that end above its original top keep
                        // their place.
                        if (previewIndex != -1){
                            preViewModel.getPreRect();
                            Rect initRect =  preViewModel.getInitRect();
                            if(actual.bottom>initRect.top && (actual.top>initRect.top || actual.bottom>initRect.bottom)){
                                if(actual.top>=initRect.top && actual.bottom<=initRect.bottom){
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }else if(actual.bottom>=initRect.bottom && actual.top<initRect.bottom){
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }else if(preViewModel.hasPreView() && !preViewModel.isAdd()){
                                    //上方部分是预览
                                    addView(preViewModel.preView,  preViewModel.getPreScrollRect(),preViewModel.prePosition, null);
                                    preViewModel.setAdd(true);
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }else{
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }
                            }else{
                                addView(scrap, actual, i, model.getPaths().get(nowIndex));
                            }
                        }else {
                            addView(scrap, actual, i, model.getPaths().get(nowIndex));
                        }
                    }
                }else{
                    // The open preview scrolled out of the frame, so the listener is told with
                    // isCur true.
                    if(i == previewIndex){
                        Debuger.printfError("LAYOUTMANAGER",previewIndex+ "被移除");
                        if (listener != null) {
                            listener.onClosePreView(i,true);
                        }
                    }
                    View scrap = getChildAt(i);
                    if(scrap!=null){
                        removeAndRecycleView(scrap, recycler);
                        View video = scrap.findViewById(R.id.m_video_player);
                        if(video!=null){
                            Debuger.printfError("LAYOUTMANAGER",previewIndex+ "removeAndRecycleView被移除");
                        }
                    }
                    // Removes the boxed value rather than an index, so the list drops position i
                    // and not the element at slot i.
                    currScreen.remove(Integer.valueOf(i));
                }
                nowIndex++;
            }else{
                //移除和加入category
                if(Rect.intersects(displayFrame, actual)){
                    View scrap = recycler.getViewForPosition(i);
                    addView(scrap);
                    measureChildWithMargins(scrap, 0, 0);
                    int category = ConvertUtils.dip2px(40);//scrap.getHeight() 不准确
                    layoutDecorated(scrap, 0, actual.bottom - mVerticalOffset, unit * 4,  actual.bottom - mVerticalOffset +category);
                }
            }
        }
        recordGroupCont = groupCont;
        recordAdGroupCont = adGroupCont;
    }

    /**
     * Full relayout: the preview model is rebuilt from scratch whenever the preview item is in
     * range, and preViewRollY restarts at 0.
     */
    public void fill(RecyclerView.Recycler recycler, RecyclerView.State state) throws Exception {
        if (getItemCount() <= 0 || state.isPreLayout()) return;
        preViewRollY = 0;

        //当前scroll offset状态下的显示区域
        Rect displayFrame = new Rect(0, mVerticalOffset, SCREEN_WIDTH, mVerticalOffset + getHeight());
        int itemCount = getItemCount();
        int nowIndex = 0;
        int base = 0;
        int groupCont = 0;
        int adGroupCont = 0;
        int offetY = 0;
        int count = mDatas.size();
        // Position of the last item found in range; the first out-of-range item after it gets a
        // chance to attach the preview.
        int lastPosition = -10;
        for (int i = 0;i< itemCount;i++){
            if(i < count){
                HomeNorm homeNorm = mDatas.get(i);
                int cid = homeNorm.getCaseId();
                if (cid != base|| nowIndex ==getSizeByCid(cid)){
                    //上一个组结束
                    if(getSizeByCid(cid)!=0){
                        if(cid == PositionManager.ID_AD){
                            nowIndex =0;
                            base = cid;
                            adGroupCont++;
                        }else {
                            nowIndex =0;
                            base = cid;
                            groupCont++;
                        }
                    }else{
                        base = cid;
                        nowIndex =0;
                    }
                }
                if(cid ==PositionManager.ID_AD){
                    offetY = periodH*groupCont + (adGroupCont-1)*unit;
                }else{
                    offetY = unit*adGroupCont + (groupCont-1)*periodH;
                }
                //区分类型
                HomeCoverPositionModel model = positionManager.getModelByCid(cid);
                Rect  rect = model.getRects().get(nowIndex);
                actual.left = rect.left;
                actual.top = rect.top+offetY;
                actual.right = rect.right;
                actual.bottom = rect.bottom+offetY;

                // tR is the rect moved down by the preview's growth. An item counts as visible if
                // either the plain or the moved rect meets the frame, so items pushed into view
                // are still laid out.
                Rect tR = new Rect(actual);
                if(preViewModel.hasPreView()){
                    if(preViewModel.offsetY!=0){
                        tR.top = tR.top+preViewModel.offsetY;
                        tR.bottom = tR.bottom+preViewModel.offsetY;
                    }
                }
                if(Rect.intersects(displayFrame, actual)|| Rect.intersects(displayFrame, tR)){
                    View scrap = recycler.getViewForPosition(i);
                    if(homeNorm.isPreview()){
                        ArticlesEntity preView = (ArticlesEntity) homeNorm;
                        preViewModel.clean();
                        bePreView = model.getRects().get(nowIndex);
                        preViewModel.preView = scrap;
                        // Type 3 previews are one unit tall and all others three units. The second
                        // argument does not change the result.
                        int preHeight = getHeightByArticle((ArticlesEntity)homeNorm, actual.height());//提前给了数据
                        if(preViewModel.preView instanceof HomeItemLayout){
                            ((HomeItemLayout)preViewModel.preView).updateLayoutParamsSize(unit*4, preHeight);
                        }else{
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) scrap.getLayoutParams();
                            layoutParams.width = unit*4;
                            layoutParams.height = preHeight;
                            if(preViewModel.getFollowView()!=null){
                                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) preViewModel.getFollowView().getLayoutParams();
                                layoutParams1.width =  preViewModel.getPreScrollRect().width();
                                layoutParams1.height = preViewModel.getPreScrollRect().height();
                            }
                        }
                        preViewModel.prePosition = i;
                        preViewModel.updateInitRect(actual);
                        // The preview spans the full four-unit width, from the item's top down by
                        // preHeight.
                        preViewModel.updatePreRect(0, rect.top+offetY, unit*4, actual.top+preHeight,preView.getType());
                        // Growth over the item's own height. A one-unit item (258) opening as a
                        // non-type-3 preview gets 774 - 258 = 516.
                        preViewModel.offsetY = actual.top+preHeight-actual.bottom;
                        preViewModel.mVerticalOffset = mVerticalOffset;
                        dealPreviewScrollListener();
                    }else{
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) scrap.getLayoutParams();
                        int[] param = model.getParamsList().get(nowIndex);
                        layoutParams.width = param[0];
                        layoutParams.height = param[1];
                        if (previewIndex != -1){
                            preViewModel.getPreRect();
                            Rect initRect =  preViewModel.getInitRect();
                            if(actual.bottom>initRect.top && (actual.top>initRect.top || actual.bottom>initRect.bottom)){
                                if(actual.top>=initRect.top && actual.bottom<=initRect.bottom){
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }else if(actual.bottom>=initRect.bottom && actual.top<initRect.bottom){
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                    // The preview is attached after a straddling item only when
                                    // that item reaches the frame's top or bottom edge.
                                    if((actual.top <=displayFrame.top||actual.bottom >=displayFrame.bottom)&&preViewModel.hasPreView()&& !preViewModel.isAdd()){
                                        //上方部分是预览
                                        addView(preViewModel.preView,  preViewModel.getPreRect(),preViewModel.prePosition, null);
                                        preViewModel.setAdd(true);
                                    }

                                }else if(preViewModel.hasPreView() && !preViewModel.isAdd()){
                                    //上方部分是预览
                                    addView(preViewModel.preView,  preViewModel.getPreRect(),preViewModel.prePosition, null);
                                    preViewModel.setAdd(true);
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }else{
                                    if(preViewModel.offsetY!=0){
                                        actual.top = actual.top+preViewModel.offsetY;
                                        actual.bottom = actual.bottom+preViewModel.offsetY;
                                    }
                                    addView(scrap, actual, i, model.getPaths().get(nowIndex));
                                }
                            }else{
                                addView(scrap, actual, i, model.getPaths().get(nowIndex));
                            }
                        }else {
                            addView(scrap, actual, i, model.getPaths().get(nowIndex));
                        }
                    }
                    lastPosition = i;
                }else{
                    if(i == lastPosition+1){
                        //紧接最后一个可见项时，补加仍在显示区域内的预览视图
                        if(preViewModel.hasPreView() && !preViewModel.isAdd() && Rect.intersects(displayFrame, preViewModel.getPreRect())){
                            addView(preViewModel.preView,  preViewModel.getPreRect(),preViewModel.prePosition, null);
                            preViewModel.setAdd(true);
                        }
                    }else if(i == previewIndex){
                        if (listener != null) {
                            listener.onClosePreView(i,true);
                        }
                    }
                    View scrap = getChildAt(i);
                    if(scrap!=null){
                        removeAndRecycleView(scrap, recycler);
                        scrap.findViewById(R.id.m_video_player);
                    }
                    // Keeps currScreen limited to positions that were in range in this pass.
                    currScreen.remove(Integer.valueOf(i));
                }
                nowIndex++;
            }else{
                //移除和加入category
                if(Rect.intersects(displayFrame, actual)){
                    View scrap = recycler.getViewForPosition(i);
                    addView(scrap);
                    measureChildWithMargins(scrap, 0, 0);
                    int category = ConvertUtils.dip2px(40);//scrap.getHeight() 不准确
                    layoutDecorated(scrap, 0, actual.bottom - mVerticalOffset, unit * 4,  actual.bottom - mVerticalOffset +category);
                }
            }
        }
        recordGroupCont = groupCont;
        recordAdGroupCont = adGroupCont;
    }

    /**
     * Attaches, measures with the layout params set by the caller, and places the view in viewport
     * coordinates. The cover image is updated only when a path model is given; the preview passes
     * null.
     */
    private void addView(View scrap,Rect rect, int index, CoverModel model){
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        layoutDecorated(scrap, rect.left, rect.top - mVerticalOffset, rect.right,  rect.bottom - mVerticalOffset);
        HomeCoverView cov = (HomeCoverView)scrap.findViewById(R.id.cover);
        if(model!=null && cov!=null){
            cov.updateImage(model, unit);
        }
        // Each position is recorded once, however many passes add it.
        if(!currScreen.contains(index)){
            currScreen.add(index);
        }
    }

    private int getHeightByArticle(ArticlesEntity article,int height){
         if(article!=null && article.getType()==3){
             return unit;
         }
            return unit * 3;
    }

    /**
     * Viewport height without padding; the bottom clamp in scrollVerticallyBy compares the offset
     * against mTotalHeight minus this value.
     */
    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }


    /**
     * isLoading is checked only when a scroll hits the bottom. onClosePreView gets isCur true when
     * the preview scrolls off and false when it is shrunk closed.
     */
    public interface Listener{
        boolean isLoading();
        void onClosePreView(int postion, boolean isCur);
    }


    /**
     * Slot count per group for each case id. The slot index in the fills runs from 0 up to this
     * size minus one, and 0 means the id forms no group.
     */
    public int getSizeByCid(int cid){
        if(cid ==10||cid ==13){
            return 28;
        }else if(cid ==11||cid ==14){
            return 25;
        }else if(cid ==12||cid ==15){
            return 26;
        }else if(cid ==PositionManager.ID_AD){
            return 1;
        }else{
            return 0;
        }
    }

    private Listener listener;

    public void updateHasPreView(int index){
        // Passing -1 while a preview is open restores the cover, hides pre_view, stops all audio,
        // releases the video player and clears the model. Any other index is simply recorded.
        if(index == -1&& previewIndex !=-1 &&preViewModel.hasPreView() ){
            View perView = preViewModel.preView;
            HomeCoverView cov = (HomeCoverView)perView.findViewById(R.id.cover);
            View content = perView.findViewById(R.id.pre_view);
            cov.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            ListAudioManager.getInstance().onVoiceStopAll();
            VideoManager.instance().releaseMediaPlayer();
            preViewModel.clean();
        }
        this.previewIndex = index;
        preViewRollY = 0;
    }

    public void cleanPreview(){
        if(preViewModel!=null){
            preViewModel.clean();
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getUnit(){
        return unit;
    }

    public void restPreViewSize(){
        preViewModel.restPreViewSize();
    }

    private int preViewRollY = 0;

    public boolean canRollPreview(){
        // True once the preview roll passes half a unit; with unit 258 that is more than 129 px.
        return preViewRollY > unit/2;
    }


    public int getPreViewRollY(){
        return preViewRollY;
    }


    public int getScreenHeight(){
        return SCREEN_HEIGHT;
    }


    public void showPreViewPossibleNeedScroll(View view){
        if(view!=null){
            int location[] = new int[2] ;
            view.getLocationOnScreen(location) ;
            // If under three units remain between the view's top and the screen bottom, the list
            // scrolls three units. Example: unit 258 asks for 774 px, and the 50 px steps move
            // 750.
            if(SCREEN_HEIGHT - location[1]< unit* 3){
                smoothScrollByShow(unit * 3);
            }
        }
    }

    private final int FLAG_SCROLL_TOP = 100;
    private final int FLAG_SCROLL_BY_SHOW = 101;
    private final int FLAG_LOCK_SCROLL = 103;


    /**
     * Handler(Callback) binds to the constructing thread's Looper, so this object must be built on
     * a thread that has one. Each step posts the next without delay and requests a layout.
     */
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case FLAG_SCROLL_TOP:
                    if(mVerticalOffset != 0){
                        // Subtracts at least 1 px per step, so a small arg1 still reaches 0.
                        mVerticalOffset -= Math.max(msg.arg1, 1);
                    }
                    if (mVerticalOffset < 0) {
                        mVerticalOffset = 0 ;
                    }
                    requestLayout();
                    if (mVerticalOffset != 0){
                        Message message = new Message();
                        message.what = msg.what;
                        message.arg1 = msg.arg1;
                        handler.sendMessage(message);
                    }
                    break;
                case FLAG_SCROLL_BY_SHOW:
                    int arg = msg.arg1;
                    if(arg > 50){
                        mVerticalOffset+=50;
                        arg-=50;
                    }else{
                        mVerticalOffset+=0;
                        arg = 0;
                    }
                    if (mVerticalOffset < 0) {
                        mVerticalOffset = 0 ;
                    }
                    requestLayout();
                    if (arg > 0) {
                        Message message = new Message();
                        message.what = msg.what;
                        message.arg1 = arg;
                        handler.sendMessage(message);
                    }
                    break;
                case FLAG_LOCK_SCROLL:
                    lockScroll = false;
                    break;

            }
            // Returning false lets Handler.handleMessage run as well; the base Handler does
            // nothing there.
            return false;
        }
    });
    private int commonPadding = ConvertUtils.dip2px(7.5f);

    private PreViewScrollListener preViewScrollListener;
    /**
     * Updated from PreviewTouchEvent on the main thread. While true, scrollVerticallyBy moves the
     * list instead of resizing the preview.
     */
    private boolean isTouchInPreview = false;

    private boolean lockScroll = false;

    public void unlockScroll(){
        lockScroll = false;
    }

    public void lockScroll(){
        lockScroll = true;
    }


    /**
     * scrollVerticallyBy keeps it between 0 and mTotalHeight minus the vertical space; the handler
     * steps clamp it only at 0.
     */
    private int mVerticalOffset;//竖直偏移量 每次换行时，要根据这个offset判断


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PreviewTouchEvent event) {
        isTouchInPreview = event.isTouch;
        Debuger.printfError(TAG , "PreviewTouchEvent=="+isTouchInPreview);
    }

    public void lockScrollByOnClick(){
        // Clears any pending unlock first, so repeated clicks keep scrolling locked until 1 s
        // after the last one.
        handler.removeMessages(FLAG_LOCK_SCROLL);
        lockScroll=true;
        handler.sendEmptyMessageDelayed(FLAG_LOCK_SCROLL,1000);
    }

    public void setPreViewScrollListener(PreViewScrollListener preViewScrollListener) {
        this.preViewScrollListener = preViewScrollListener;
    }

    public interface PreViewScrollListener{
        void onReachTop(int type, int height);
    }

    private int scrollState = 0;

    /**
     * Fed from outside, usually with RecyclerView scroll states; 1 and 2 suppress
     * onLayoutChildren.
     */
    public void updateScrollState(int state ){
        scrollState = state;
    }

}
