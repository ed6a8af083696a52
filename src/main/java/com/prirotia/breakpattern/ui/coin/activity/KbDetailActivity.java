/*
 * Shows the user's coin history in a paged list and two summary numbers (total and today), all
 * fetched through the presenter. initView sets placeholder text, wires the adapter with a
 * load-more listener and requests both the summary and page 1. The presenter answers through
 * showKbIn and showKbHistory. The page cursor `index` is shared between the load-more listener and
 * showKbHistory: the listener advances it, and a failed page rolls it back.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.coin.KbDetailBean;
import com.prirotia.breakpattern.entity.coin.KbInEntity;
import com.prirotia.breakpattern.ui.coin.adapter.KbDetailAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.KbDetailContract;
import com.prirotia.breakpattern.ui.coin.presenter.KbDetailPresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class KbDetailActivity extends BkBaseActivity<KbDetailContract.KbDetailPresenter> implements KbDetailContract.KbDetailView{
    @BindView(R.id.iv_bg_top)
    ImageView ivBgTop;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_total_text)
    TextView tvTotalText;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_today_text)
    TextView tvTodayText;
    @BindView(R.id.tv_today_num)
    TextView tvTodayNum;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Rows shown by the list. This list is handed to KbDetailAdapter, then cleared and appended to
     * by showKbHistory.
     */
    List<KbDetailBean> adapterData = new ArrayList<>();
    KbDetailAdapter kbDetailAdapter;

    /**
     * Passed as the second argument of every history request, together with the page index, so
     * each page asks for 10 rows.
     */
    int pageNum = 10;
    /**
     * Current page cursor, starting at 1. Load-more raises it before requesting, and a failed
     * request sets it back to one below the failed page.
     */
    int index = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_kb_detail;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    public static void start(Context context) {
        Intent intent =new Intent(context,KbDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this,0,toolBar);
    }

    @Override
    protected KbDetailContract.KbDetailPresenter getPresenter() {
        return new KbDetailPresenter(this,this);
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("卡比明细");

        tvTodayNum.setText("正在获取...");
        tvTotalNum.setText("正在获取");

        kbDetailAdapter = new KbDetailAdapter(adapterData);
        // Each load-more request first advances the cursor and then asks for that page. On 1 → 2
        // the second page is requested with size 10.
        kbDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index ++ ;
                mPresenter.requestKbHistory(index,pageNum);
            }
        },mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(kbDetailAdapter);

        mPresenter.requestKbIn();

        // Page 1 is what makes showKbHistory clear old rows and attach the empty view, so the
        // first request must carry index 1.
        index = 1;
        mPresenter.requestKbHistory(index,pageNum);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields through KbDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void showKbIn(boolean success, KbInEntity entity, String message) {
        // Element 0 of the data list is the total and element 1 is today's value. A list shorter
        // than two, or a null entity, throws here and is caught, so both labels show the failure
        // text.
        try {
            if (success && entity.getData() != null) {
                tvTotalNum.setText("" + String.valueOf(entity.getData().get(0)));
                tvTodayNum.setText("" + String.valueOf(entity.getData().get(1)));
            } else {
                tvTotalNum.setText("获取失败");
                tvTodayNum.setText("获取失败");
            }
        }catch (Exception e){
            e.printStackTrace();
            tvTotalNum.setText("获取失败");
            tvTodayNum.setText("获取失败");
        }
    }

    @Override
    public void showKbHistory(boolean success, int index, List<KbDetailBean> data, String message,int allCount) {
        if (success){
            // Only the first page resets the list, so a refresh replaces rows while later pages
            // append.
            if (index == 1) {
                adapterData.clear();
                kbDetailAdapter.setEmptyView(new BaseEmptyView(mContext,R.mipmap.empty_no_kb_history));
            }
            adapterData.addAll(data);
            kbDetailAdapter.notifyDataSetChanged();
            // 数据较少时不显示加载完毕提示
            if (data.size() != 0) {
                kbDetailAdapter.loadMoreComplete();
            } else {
                // With fewer than 15 rows in total, true is passed so the end footer is hidden.
                // For example, 12 rows gives true and 40 rows gives false.
                kbDetailAdapter.loadMoreEnd(adapterData.size() < 15);
            }
        }else {
            // The parameter `index` is the page that failed. The field is set one lower, so
            // failing on page 3 leaves 2 and the next load-more asks for page 3 again.
            this.index = index - 1;
            kbDetailAdapter.loadMoreFail();
        }
    }
}
