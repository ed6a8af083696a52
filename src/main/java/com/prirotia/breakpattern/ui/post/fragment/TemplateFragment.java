/*
 * Shows a two-column grid of templates handed in through the fragment arguments. Tapping a
 * template posts a ChangeTemplateEvent on the default EventBus and finishes the host activity.
 * newInstance packs the list, a hint text and an index into the arguments, and initVariables reads
 * them back. initView then builds the grid from that list, or shows the hint text when the list is
 * empty. A template whose grid id differs from DesignHelper's current lattice id first goes
 * through a confirmation dialog, and only its right button sends the event.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.post.TemplateDataBean;
import com.prirotia.breakpattern.ui.post.adapter.TemplateAdapter;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.event.ChangeTemplateEvent;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TemplateFragment extends BkBaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_hint)
    TextView tvHint;

    TemplateAdapter adapter;

    /**
     * Starts as an empty list so the grid still has a list when the fragment has no arguments.
     */
    ArrayList<TemplateDataBean> data = new ArrayList<>();

    /**
     * Default hint text; it is also the fallback when the "hintText" argument is absent.
     */
    String hintText = "该类型下暂无模版";

    /**
     * Read from the "index" argument and is 0 when that key is missing.
     */
    int index;

    /**
     * The keys "data", "hintText" and "index" must match those read in initVariables.
     * putParcelableArrayList requires TemplateDataBean to be Parcelable.
     */
    public static TemplateFragment newInstance(ArrayList<TemplateDataBean> data, String hintText, int index) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        args.putString("hintText", hintText);
        args.putInt("index", index);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            // getParcelableArrayList returns null for a missing key, so the next check swaps in an
            // empty list to keep data non-null.
            data = args.getParcelableArrayList("data");
            if (data == null) {
                data = new ArrayList<>();
            }

            hintText = args.getString("hintText", "该类型下暂无模版");
            index = args.getInt("index");
        }
    }

    @Override
    protected void initView() {

        // The span count of 2 lays the templates out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        mRecyclerView.setLayoutManager(layoutManager);

        if (data != null) {

            // With an empty list the hint replaces the grid, but the adapter below is still
            // created and attached.
            if (data.size() == 0) {
                tvHint.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

            }


            adapter = new TemplateAdapter(data);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Skips taps that arrive after the activity has begun finishing, because the
                    // handler itself calls finish.
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // a template on another grid type replaces the current lattice, so ask first
                        if (data.get(position).getGridID()
                                != DesignHelper.getInstance().getCurrLatticeId()) {
                            new BkAlertDialog(getActivity())
                                    .setHintText("将会更换格子类型")
                                    .setRightString("继续")
                                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                        @Override
                                        public void onClickBtn(BkAlertDialog alertDialog) {
                                            // Runs only after the user confirms; the same template
                                            // is sent and the activity closes, as in the
                                            // matching-grid branch.
                                            EventBus.getDefault().post(new ChangeTemplateEvent(data.get(position)));
                                            getActivity().finish();
                                        }
                                    })
                                    .setLeftString("取消").show();


                        } else {
                            // The grid type already matches, so the template is applied without
                            // asking.
                            EventBus.getDefault().post(new ChangeTemplateEvent(data.get(position)));
                            getActivity().finish();
                        }


                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // Set in every case, so the hint text is ready whenever the grid is empty.
        tvHint.setText(hintText);


    }

    /**
     * Does nothing until initView has created the adapter.
     */
    public void notifyDataSetChanged(ArrayList<TemplateDataBean> newData){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * tvHint is null until the views are bound, so early calls are ignored.
     */
    public void setHintText(String text) {
        if (tvHint != null) {
            tvHint.setText(text);
        }
    }

    @Override
    protected void initListener() {

    }
}
