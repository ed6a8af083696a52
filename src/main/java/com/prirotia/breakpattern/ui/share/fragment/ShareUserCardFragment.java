/*
 * Fills a user share card from a UserInfoBean passed through the fragment arguments: avatar,
 * labels, signature, name, level, fan and like counts, and a QR code pointing at the user's H5
 * page. newInstance stores the bean and type in a Bundle, and initVariables reads them back.
 * initView fills the bound views only when userBean has been read, so with no bean the card stays
 * unfilled. getCard snapshots the card layout into a bitmap and getSavePath names the file after
 * the nickname; the base class uses both when sharing or saving.
 */
package com.prirotia.breakpattern.ui.share.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.share.adapter.ShareUserLabelAdapter;
import com.prirotia.breakpattern.utils.QrUtils;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.UserUtils;
import com.prirotia.module_lib.weight.ratio.RatioImageView;

public class ShareUserCardFragment extends BaseShareCardFragment {
    @BindView(R.id.tv_share_bk_text)
    ImageView tvShareBkText;
    @BindView(R.id.iv_image_img)
    RatioImageView ivImageImg;
    @BindView(R.id.rc_more)
    RecyclerView rcMore;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_user_fans)
    TextView tvUserFans;
    @BindView(R.id.tv_user_like)
    TextView tvUserLike;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    RelativeLayout cardShare;

    /**
     * Both are set only from the arguments in initVariables.
     */
    UserInfoBean userBean;
    int type;

    public static ShareUserCardFragment newInstance(int type,UserInfoBean userBean) {
        Bundle args = new Bundle();
        args.putParcelable("userBean", userBean);
        args.putInt("type", type);
        ShareUserCardFragment fragment = new ShareUserCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle bundle) {
        // Reads getArguments rather than the bundle parameter; missing arguments leave userBean
        // null and type 0.
        Bundle args = getArguments();
        if (null != args) {
            type = args.getInt("type");
            userBean = args.getParcelable("userBean");
        }
    }

    @Override
    protected void initView() {
        if(userBean != null){
            GlideApp.with(this).asBitmap().load(userBean.getAvatar()).into(ivImageImg);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Labels scroll horizontally in a single row.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rcMore.setLayoutManager(layoutManager);

            //标签
            if(userBean.getLabel() == null || userBean.getLabel().size() == 0){
                // An absent or empty label list hides the row instead of showing an empty strip.
                rcMore.setVisibility(View.GONE);
            }else {
                rcMore.setVisibility(View.VISIBLE);
                ShareUserLabelAdapter adapter = new ShareUserLabelAdapter(userBean.getLabel());
                rcMore.setAdapter(adapter);
            }

            //签名
            if(TextUtils.isEmpty(userBean.getMood())){
                // An empty signature hides the text view so it takes no space.
                tvInfo.setVisibility(View.GONE);
            }else {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(userBean.getMood());
            }

            //名字
            tvUserName.setText(userBean.getNickName());
            //等级
            tvUserLevel.setText("Lv"+ userBean.getLevel());
            //粉丝
            tvUserFans.setText("粉丝数: " + userBean.getFansNum());
            tvUserLike.setText("获赞数: " + userBean.getZanNum());
            //二维码
            initQr(getUserUrl());
        }
    }


    /**
     * Builds the QR code in a posted Runnable so the view has usually been measured by then; the
     * width check below covers the case where it has not.
     */
    private void initQr(String path){
        ivQrCode.post(new Runnable() {
            @Override
            public void run() {
                int width = ivQrCode.getWidth();
                // Falls back to 54dp if the view is still unmeasured; otherwise it uses the width
                // minus 2 px, so a width of 120 px gives a 118 by 118 bitmap.
                if(width ==0){
                    width = ConvertUtils.dip2px(54.0F);
                }else {
                    width = width -2;
                }
                ivQrCode.setImageBitmap(QrUtils.createQRImage(path,width,width,null));
            }
        });
    }

    private String getUserUrl(){
        // Joins the H5 prefix, the shown user's id and the current user's id, for example prefix +
        // "User/42?userId=7".
        return UrlConstant.H5_PREFIX +"User/"+userBean.getId()+"?userId="+ UserUtils.getUserId();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public Bitmap getCard() {
        // Enables the drawing cache and copies it with createBitmap so the result outlives the
        // cache; disabling it afterwards frees the cache.
        cardShare.setDrawingCacheEnabled(true);
        cardShare.buildDrawingCache();
        Bitmap bitmap =  Bitmap.createBitmap(cardShare.getDrawingCache());
        cardShare.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public String getSavePath(@NonNull Context context) {
        // The file name embeds the nickname, so saving the same user again targets the same path.
        return FileUtils.getBkCardSavePath(context) + "出格个人卡片"+ userBean.getNickName()+".jpg";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_user;
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter; the card only renders its arguments.
        return null;
    }
}
