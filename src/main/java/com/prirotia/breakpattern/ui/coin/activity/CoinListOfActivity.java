/*
 * Shows a ranking of users fetched through the presenter: the first three entries fill fixed
 * avatar slots, each with an amount, and any further entries go into a scrolling list. initView
 * sets the title, hides the share icon and the first-place badge, and asks the presenter for 10
 * entries. The presenter answers through showRankData, which fills the screen or shows a toast.
 * Tapping a filled avatar or a list row opens that user's home page by id.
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

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.breakpattern.ui.coin.adapter.ListOfAdapter;
import com.prirotia.breakpattern.ui.coin.presenter.ListOfContract;
import com.prirotia.breakpattern.ui.coin.presenter.ListOfPresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CoinListOfActivity extends BkBaseActivity<ListOfContract.ListOfPresenter> implements ListOfContract.ListOfView {


    /**
     * The annotated view fields below are assigned from the layout by
     * CoinListOfActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.iv_list_1)
    CircleImageView ivList1;
    @BindView(R.id.iv_list_of_1)
    ImageView ivListOf1;
    @BindView(R.id.iv_list_2)
    CircleImageView ivList2;
    @BindView(R.id.iv_list_3)
    CircleImageView ivList3;
    @BindView(R.id.tv_list_of_1_num)
    TextView tvListOf1Num;
    @BindView(R.id.tv_list_of_2_num)
    TextView tvListOf2Num;
    @BindView(R.id.tv_list_of_3_num)
    TextView tvListOf3Num;
    @BindView(R.id.l_top)
    ConstraintLayout lTop;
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
    @BindView(R.id.rc_list)
    RecyclerView rcList;

    /**
     * No extras are put on the intent, so the screen loads all its data itself once it starts.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, CoinListOfActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar);
    }

    @Override
    protected ListOfContract.ListOfPresenter getPresenter() {
        // The activity is passed both as context and as the view, so the presenter's results come
        // back through showRankData.
        return new ListOfPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coin_list_of;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTopCenter.setText("出格大触收入榜");
        ivTopRight.setImageResource(R.mipmap.icon_share_white);
        // The share icon is given an image but stays hidden.
        ivTopRight.setVisibility(View.GONE);
        // The first-place badge stays hidden until showRankData receives at least one entry.
        ivListOf1.setVisibility(View.GONE);
        // With a full answer of 10 entries, three go into the avatar slots and the remaining seven
        // into the list.
        mPresenter.requestRank(10);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
        ivTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * On success with a non-empty list, the slots are filled only for entries that exist. For
     * example, a size of 2 fills slots one and two and leaves slot three and the list untouched.
     * On success with a null or empty list, a fixed toast is shown. On failure, the info text is
     * shown.
     */
    @Override
    public void showRankData(boolean success, final List<InviteBean> data, String info) {
        if (success) {
            if (data!=null&&data.size() > 0) {
                final int size = data.size();
                final InviteBean bean1 = data.get(0);
                GlideApp.with(this).load(data.get(0).getUser().getAvatar()).into(ivList1);
                ivListOf1.setVisibility(View.VISIBLE);
                // The amount text is the entry's kb value followed by a fixed suffix.
                tvListOf1Num.setText(bean1.getKb() + "卡比");
                // bean1 is captured as final, so the listener opens the user of this exact entry.
                // getUser() must be non-null both here and for the avatar load above.
                ivList1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserHomeActivity.start(mContext, bean1.getUser().getId());
                    }
                });
                // The size checks keep each get from going past the end of the list.
                if (size > 1) {
                    final InviteBean bean2 = data.get(1);
                    GlideApp.with(this).load(data.get(1).getUser().getAvatar()).into(ivList2);
                    tvListOf2Num.setText(bean2.getKb() + "卡比");
                    ivList2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserHomeActivity.start(mContext, bean2.getUser().getId());
                        }
                    });
                }
                if (size > 2) {
                    final InviteBean bean3 = data.get(2);
                    GlideApp.with(this).load(data.get(2).getUser().getAvatar()).into(ivList3);
                    ivList3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserHomeActivity.start(mContext, bean3.getUser().getId());
                        }
                    });
                    tvListOf3Num.setText(bean3.getKb() + "卡比");
                }
                if (size > 3) {
                    // subList is a view over data, so list row 0 is data index 3. For a size of
                    // 10, indices 3 to 9 become 7 rows.
                    final List<InviteBean> originData = data.subList(3 , size);
                    ListOfAdapter adapter = new ListOfAdapter(originData);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The position indexes originData directly, without any header offset.
                            UserHomeActivity.start(mContext, originData.get(position).getUser().getId());
                        }
                    });
                    // The layout manager and adapter are only set here, so with three or fewer
                    // entries the list gets neither and shows nothing.
                    rcList.setLayoutManager(new LinearLayoutManager(mContext));
                    rcList.setAdapter(adapter);
                }
            } else {
                ToastUtils.showShortToastSafe("暂无数据");
            }
        } else {
            // Both branches show the server's info text, whether or not any data came back with
            // the failure.
            if(data==null||data.size()==0){
                ToastUtils.showShortToastSafe(info);
            }else{
                ToastUtils.showShortToastSafe(info);
            }
        }
    }
}
