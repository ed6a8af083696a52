/*
 * A small popup of two icons shown just above an anchor view, offering share and a second action
 * whose icon depends on the myself flag. The constructor inflates the layout, picks that icon,
 * fixes the popup size in dp and lets outside touches close it. showUp positions the popup using
 * the same stored size, and onClick routes taps to the Listener.
 */
package com.prirotia.breakpattern.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;

public class CmtMoreWindow extends PopupWindow implements View.OnClickListener {

    private ImageView ivShare,ivReport;
    private View dialogView;
    private Listener listener;
    private int popupWidth;
    private int popupHeight;

    /**
     * True swaps the report icon for the delete icon. Either icon still routes to onReport.
     */
    private boolean myself;

    public interface Listener{
        void onReport(CmtMoreWindow window);
        void onShare(CmtMoreWindow window);
    }

    public CmtMoreWindow(Context context,boolean myself,Listener listener) {
        super(context);

        this.myself = myself;
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.window_comment_more,null);

        setContentView(dialogView);

        ivShare = dialogView.findViewById(R.id.iv_share);
        ivReport = dialogView.findViewById(R.id.iv_report);

        if(myself){
            ivReport.setImageResource(R.mipmap.as_comment_delete);
        }else {
            ivReport.setImageResource(R.mipmap.as_comment_report);
        }

        ivShare.setOnClickListener(this);
        ivReport.setOnClickListener(this);

        // Stored as well as applied, because showUp needs the size to centre the popup. These are
        // 90dp by 34dp converted to pixels for the current density.
        popupWidth = ConvertUtils.dip2px(90f);
        popupHeight = ConvertUtils.dip2px(34f);

        setWidth(popupWidth);
        setHeight(popupHeight);
        // A non-null transparent background together with setOutsideTouchable lets a touch outside
        // the popup close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Worked example: anchor at x=100, y=500 with width 200, popupWidth 270, popupHeight 102 and
     * offset 0 gives x = 100 + 100 - 135 = 65 and y = 500 - 102 = 398. The popup's bottom edge
     * then meets the anchor's top, and a positive offset moves it down.
     */
    public void showUp(View parent,int offset) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // centred horizontally above the anchor view
        showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] + parent.getWidth()/2 - popupWidth/2,
                location[1] - popupHeight + offset);
    }

    /**
     * With a listener set, the popup stays open and the listener must dismiss it; a tap closes it
     * only when there is no listener. Ids other than the two icons fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.iv_share:
                if(listener != null){
                    listener.onShare(this);
                }else {
                    dismiss();
                }
                break;
            case R.id.iv_report:
                if(listener != null){
                    listener.onReport(this);
                }else {
                    dismiss();
                }
                break;
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
