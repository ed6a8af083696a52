/*
 * Binds each HomeNorm to a HomeCoverView in item_home_test, passing the row's adapter position and
 * the flag fixed at construction.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.breakpattern.widget.homecover.HomeCoverView;

import java.util.List;

public class HomeRcAdapter extends BkBaseAdapter<HomeNorm, AutoBaseViewHolder> {


    /**
     * Passed unchanged to every cover view; set once in the constructor.
     */
    private int flag = 0;


    public HomeRcAdapter(@Nullable List<HomeNorm> data, int flag) {
        super(R.layout.item_home_test, data);
        this.flag = flag;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, HomeNorm item) {


        HomeCoverView homeCoverView = helper.getView(R.id.cover);

        homeCoverView.setData(item, helper.getAdapterPosition(), flag);

    }
}
