/*
 * Shows a full-width drop-down of topic types in a four-column grid, placed just under an anchor
 * view. The list comes from cached JSON or, when that is empty, from a network request. onCreate
 * builds the grid, reads the cache and sizes the window from the anchor's screen position. show
 * then plays the slide-in and dim animations and picks a default selection. A tapped item becomes
 * the adapter's selection and is passed to the Listener, and dismiss plays a slide-out before the
 * dialog really closes; an optional title view gets triangleConnon after the show animation and
 * triangleChange after the hide animation.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.adapter.HomeTypeAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ChangePagerTitleView;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeTypeWindow extends Dialog{
    private RecyclerView mRecyclerView;
    private View llRoot;
    private View vBottom;
    /**
     * Background of the root captured in onCreate. dismiss swaps it for a transparent color, so
     * showAtDown puts this one back on every show.
     */
    private Drawable rootBackground;
    /**
     * Shared by the adapter, the item click handler and getTopicType, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<TopicTypeBean> dataList = new ArrayList<>();
    private HomeTypeAdapter homeTypeAdapter;
    private Listener listener;
    /**
     * Weak references let the dialog point at views of the host screen without keeping them alive.
     * The triangle reference stays null when no title view is passed.
     */
    private WeakReference<View> weakShowView;
    private WeakReference<ChangePagerTitleView> weakTriangle;

    public HomeTypeWindow(@NonNull Context context, View showView, ChangePagerTitleView triangle) {
        super(context, R.style.dialog_full_style);
        weakShowView = new WeakReference<>(showView);
        if(triangle != null){
            weakTriangle = new WeakReference<>(triangle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_home_type);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        llRoot = findViewById(R.id.ll_root);
        rootBackground = llRoot.getBackground();
        vBottom = findViewById(R.id.v_bottom);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Cached JSON from an earlier successful getTopicType. If it is empty or does not parse to
        // a list, dataList stays empty and show starts a network fetch.
        String typeJson = UserUtils.getTopicTypeJson();
        if(!TextUtils.isEmpty(typeJson)){
            List<TopicTypeBean> typeData = GsonUtils.json2List(typeJson,TopicTypeBean.class);
            if(typeData != null){
                dataList.clear();
                dataList.addAll(typeData);
            }
        }
        homeTypeAdapter = new HomeTypeAdapter(dataList);
        homeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList directly, which lines up because the adapter was
                // built on the same list. The selection is redrawn before the listener runs, and
                // the dialog stays open; closing it is left to the listener.
                TopicTypeBean topicType = dataList.get(position);
                homeTypeAdapter.setSelectBean(topicType);
                homeTypeAdapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onItemClick(HomeTypeWindow.this,topicType);
                }
            }
        });
        mRecyclerView.setAdapter(homeTypeAdapter);
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();//布局
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_no_anim);
            window.setGravity(Gravity.TOP);//重力上
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            View topicTypeView = weakShowView.get();
            if(topicTypeView != null){
                int[] location = new int[2];
                topicTypeView.getLocationOnScreen(location);
                layoutParams.x = 0;
                // The top of the window sits at the anchor's bottom edge in screen coordinates,
                // minus the status bar height. Example: anchor top at 200 px, height 100 px and
                // status bar 60 px give y = 240.
                layoutParams.y = location[1] + topicTypeView.getHeight() - ConvertUtils.getStatusBarHeight(getContext());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The height fills the rest of the screen: with a 2000 px screen and the numbers
                // above, 2000 - 240 - 60 = 1700 px.
                layoutParams.height = ConvertUtils.getScreenHeight(getContext()) - layoutParams.y - ConvertUtils.getStatusBarHeight(getContext());
                onWindowAttributesChanged(layoutParams);
            }
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, which runs onCreate, so the views used by
        // showAtDown exist only after this call.
        super.show();
        showAtDown();
        // An empty list means the cache had nothing, so the types are loaded from the server.
        // Otherwise the first type is selected, but only when nothing was chosen before, for
        // example through setTopicTypeBean.
        if(dataList == null || dataList.size() == 0){
            getTopicType();
        }else if(homeTypeAdapter.getSelectBean() == null){
            if(dataList != null && dataList.size() != 0){
                homeTypeAdapter.setSelectBean(dataList.get(0));
            }
        }
    }



    private void showAtDown() {
        llRoot.setBackground(rootBackground);
        // The list is hidden until the slide-in actually starts, so it does not appear at its
        // final place first.
        mRecyclerView.setVisibility(View.GONE);

        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(weakTriangle != null && weakTriangle.get() != null)
                weakTriangle.get().triangleConnon();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Dims the bottom area from transparent to half opacity over 300 ms. No fill-after is set,
        // so the view animation does not keep its last frame, and the end handler sets alpha 0.5
        // on the view itself to keep the dim.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.5f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vBottom.setAlpha(0.5f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRecyclerView.startAnimation(showAnimation);
        vBottom.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        // Taps on the root also end up here, so each of these dismissals plays the slide-out
        // first. The real Dialog.dismiss runs only from onAnimationEnd, after which the triangle
        // gets triangleChange.
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the root background when the animation starts removes the dim at once
                // while the list slides out.
                llRoot.setBackgroundResource(R.color.transparency);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HomeTypeWindow.super.dismiss();
                if(weakTriangle != null && weakTriangle.get() != null)
                weakTriangle.get().triangleChange();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRecyclerView.startAnimation(hideAnimation);
    }

    public interface Listener{
        void onItemClick(HomeTypeWindow homeTypeWindow, TopicTypeBean topicTypeBean);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the adapter's selection and does not redraw it. It needs onCreate to have run,
     * since homeTypeAdapter is created there.
     */
    public void setTopicTypeBean(TopicTypeBean topicTypeBean) {
        homeTypeAdapter.setSelectBean(topicTypeBean);//select
    }

    public void getTopicType(){
        // GET without a token. A successful result is also saved as JSON, so the next onCreate can
        // fill the grid from the cache.
        HttpInfo httpInfo = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_TYPE)
                .build();
        OkHttpUtil.getDefault(this).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicTypeEntity topicTypeEntity = GsonUtils.json2bean(info.getRetDetail(),TopicTypeEntity.class);
                if(topicTypeEntity != null && topicTypeEntity.isSuccess()){
                    String jsonData = GsonUtils.bean2json(topicTypeEntity.getData());
                    UserUtils.saveTopicTypeJson(jsonData);

                    // mRecyclerView is null until onCreate has run. In that case only the cache is
                    // written, and the list is filled from it on the next creation.
                    if(mRecyclerView != null){
                        dataList.clear();
                        dataList.addAll(topicTypeEntity.getData());
                        homeTypeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

}
