/*
 * Shows a stack of six card images in a dialog, with a page counter, a control that steps back to
 * the previous card and a button that closes it. onCreate fills the image list and adapter before
 * onCreateView builds the stack layout around them, so the list size is known when the layout is
 * configured.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.adapter.KbDoubtAdapter;
import com.prirotia.module_lib.layoutmanager.stack.Align;
import com.prirotia.module_lib.layoutmanager.stack.Config;
import com.prirotia.module_lib.layoutmanager.stack.StackLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class KbDoubtWindow extends DialogFragment {
    RecyclerView mRecyclerView;
    List<Integer> cardList = new ArrayList<>();
    ImageView ivSlid;
    TextView tvIndicator;
    TextView tvOk;
    KbDoubtAdapter kbDoubtAdapter;
    int size;
    public static KbDoubtWindow newInstance() {
        Bundle args = new Bundle();
        KbDoubtWindow fragment = new KbDoubtWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_kb_doubt,null);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        ivSlid = view.findViewById(R.id.ivSlid);
        tvIndicator = view.findViewById(R.id.tvIndicator);
        tvOk = view.findViewById(R.id.tv_ok);
        Config config = new Config();
        config.secondaryScale = 0.8f;
        config.scaleRatio = 0.2f;
        config.maxStackCount = 2;
        // This is computed in onCreateView, after onCreate has added the six cards, so it is 5.
        config.initialStackCount = cardList.size() - 1;
        config.space = 15;
        config.align = Align.RIGHT;
        StackLayoutManager layoutManager = new StackLayoutManager(config);
        layoutManager.setOnPositionChanger(new StackLayoutManager.OnPositionChanger() {
            @Override
            public void onPositionChange(int position) {
                // Counts down from the first card: with size 6, position 0 shows "6/6" and
                // position 5 shows "1/6". The back control is hidden at position 0, where there is
                // no earlier card.
                tvIndicator.setText((size - position) + "/" + size);
                if(position == 0){
                    ivSlid.setVisibility(View.GONE);
                }else {
                    ivSlid.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(kbDoubtAdapter);
        ivSlid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the stack one position back. The callback above shows this control only
                // when the position is above 0.
                layoutManager.scrollToPosition(layoutManager.getCurrPosition() - 1);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cards are added from the sixth image down to the first, so position 0 holds kb_card_6.
        cardList.add(R.mipmap.kb_card_6);
        cardList.add(R.mipmap.kb_card_5);
        cardList.add(R.mipmap.kb_card_4);
        cardList.add(R.mipmap.kb_card_3);
        cardList.add(R.mipmap.kb_card_2);
        cardList.add(R.mipmap.kb_card_1);
        kbDoubtAdapter = new KbDoubtAdapter(cardList);
        size = cardList.size();
        setStyle(STYLE_NORMAL, R.style.dialog_dim_common_style);
    }

}
