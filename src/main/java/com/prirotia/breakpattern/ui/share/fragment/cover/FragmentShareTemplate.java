/*
 * Builds a share card for a cover the user designed, and can post that design to the server as a
 * template. initView reads the DesignHelper singleton for the cover bitmap, lattice rect, border
 * and cover sticker, sizes the cover once the card is laid out, and then fills in user info and a
 * QR code. A top-right tap starts the post chain. If a cover sticker file exists, the code fetches
 * upload credentials, snapshots lEff, uploads it to OSS and then calls postTemplate with the
 * uploaded image URL. Otherwise the border picture URL is sent as the effect picture. The loading
 * shown before the credentials request is closed in the failure branches and in postTemplate's
 * callbacks.
 */
package com.prirotia.breakpattern.ui.share.fragment.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.post.TemplateExtBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.widget.sticker.Sticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextSticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.model.HttpSticker;
import com.prirotia.breakpattern.ui.share.fragment.BaseShareCardFragment;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.QrUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 出格模板图片分享展示页
 */
public class FragmentShareTemplate extends BaseShareCardFragment {
  /**
   * Fields are filled by FragmentShareTemplate_ViewBinding and are valid only while the fragment's
   * view is bound.
   */
  @BindView(R.id.card_share) ConstraintLayout cardShare;
  @BindView(R.id.iv_cg) ImageView ivCg;
  @BindView(R.id.iv_cg_bg) ImageView ivCgBg;
  @BindView(R.id.iv_cg_bg2) ImageView ivCgBg2;
  @BindView(R.id.iv_cg_bg3) ImageView ivCgBg3;
  @BindView(R.id.tv_info) TextView tvInfo;
  @BindView(R.id.bk_head) BkHeadView bkHead;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.iv_cg_logo) ImageView ivCgLogo;
  @BindView(R.id.tv_long_text) TextView tvLongText;
  @BindView(R.id.iv_qr_code) ImageView ivQrCode;
  @BindView(R.id.fl_qr_code) FrameLayout flQrCode;
  /**
   * lEff is the layer snapshotted and uploaded as the effect picture, while getCard captures the
   * whole cardShare for sharing.
   */
  @BindView(R.id.l_eff) FrameLayout lEff;

  /**
   * Arguments are left empty because all card content comes from the DesignHelper singleton and
   * UserUtils.
   */
  public static FragmentShareTemplate newInstance() {
    Bundle args = new Bundle();
    FragmentShareTemplate fragment = new FragmentShareTemplate();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_share_template;
  }

  /**
   * No presenter is used; network calls go straight through OkHttpUtil.
   */
  @Override protected APresenter getPresenter() {
    return null;
  }

  @Override protected void initVariables(Bundle savedInstanceState) {

  }

  @Override protected void initView() {
    DesignHelper instance = DesignHelper.getInstance();
    // Posted so it runs after layout, when cardShare has its real width to scale against.
    cardShare.post(new Runnable() {
      @Override
      public void run() {
        // For example, a 1080px card at density 3 loses 144px of margin, leaving 936px.
        float width = cardShare.getWidth() - ConvertUtils.dip2px(48);
        // The design canvas is three design units wide, so this gives pixels per design unit: with
        // a unit width of 100, 936 / 300 = 3.12px. A 200x100 lattice rect then becomes 624x312px.
        float unitWidth = width / (3 * DesignHelper.getInstance().getDesignUnitWidth());
        ConstraintSet set = new ConstraintSet();
        set.clone(cardShare);
        Rect currLatticeRect = DesignHelper.getInstance().getCurrLatticeRect();
        set.constrainWidth(R.id.iv_cg_bg, (int) (currLatticeRect.width() * unitWidth));
        set.constrainHeight(R.id.iv_cg_bg, (int) (currLatticeRect.height() * unitWidth));
        set.applyTo(cardShare);
        // The bitmap is set after the constraints are applied, so it shows at the lattice size.
        ivCgBg.setImageBitmap(instance.targetBitmap);
      }
    });
    // The border and cover-sticker layers are optional and load only when present.
    if (instance.borderBean != null) {
      GlideApp.with(this).load(instance.borderBean.getPic()).into(ivCgBg2);
    }
    if (!TextUtils.isEmpty(instance.getCoverStickerPath())) {
      GlideApp.with(this).load(instance.getCoverStickerPath()).into(ivCgBg3);
    }
    //头像处理
    initUser();
    tvInfo.setText("我在出格制作了一张精美的封面，你也来试试吧");
    initQr(getDownUrl());
  }

  @Override protected void initListener() {
  }

  /**
   * Builds the drawing cache, copies a bitmap from it, and then turns caching off again so the
   * view does not keep the cache.
   */
  @Override public Bitmap getCard() {
    cardShare.setDrawingCacheEnabled(true);
    cardShare.buildDrawingCache();
    Bitmap temp = Bitmap.createBitmap(cardShare.getDrawingCache());
    cardShare.setDrawingCacheEnabled(false);
    return temp;
  }

  @Override public String getSavePath(@NonNull Context context) {
    // The millisecond timestamp keeps each saved card's file name distinct.
    return FileUtils.getBkCardSavePath(context) + "出格封面卡片" + System.currentTimeMillis() + ".jpg";
  }

  private void initUser() {
    //头像
    bkHead.setHeadUrl(UserUtils.getUserHead());
    bkHead.setBorderColor(UserUtils.getSexColor());
    bkHead.setTitle(UserUtils.getUserTitle());
    bkHead.setDecorationUrl(UserUtils.getDecoration());
    bkHead.setUserId(UserUtils.getUserId());
    tvUserName.setText(UserUtils.getNickName());
  }

  private void initQr(final String url) {
    // Posted so the QR bitmap is sized to the laid-out ImageView.
    ivQrCode.post(new Runnable() {
      @Override
      public void run() {
        int width = ivQrCode.getWidth();
        // Before layout the width is still 0, so it falls back to 54dp. Otherwise the size shrinks
        // by 2px, for example 162 becomes 160.
        if (width == 0) {
          width = ConvertUtils.dip2px(54);
        } else {
          width -= 2;
        }
        ivQrCode.setImageBitmap(QrUtils.createQRImage(url, width, width, null));
      }
    });
  }

  @Override public void onTopRightClick(@NonNull Context context) {
    postEffectPic(context);
  }

  /**
   * An upload happens only when the sticker path is non-empty and the file still exists; both
   * other cases go through postByNoSticker.
   */
  private void postEffectPic(@NonNull Context context) {
    DesignHelper instance = DesignHelper.getInstance();
    if (!TextUtils.isEmpty(instance.getCoverStickerPath())) {
      File sticker = new File(instance.getCoverStickerPath());
      if (sticker.exists()) {
        requestOOS(context, instance);
      } else {
        postByNoSticker(instance);
      }
    } else {
      postByNoSticker(instance);
    }
  }

  /**
   * With no border there is nothing to send as the effect picture, so the save fails with a toast.
   * Otherwise the border URL stands in for the effect picture.
   */
  private void postByNoSticker(DesignHelper instance) {
    if (instance.borderBean == null) {
      ToastUtils.showShortToastSafe("保存失败");
    } else {
      postTemplate(instance.borderBean.getPic());
    }
  }

  private void requestOOS(@NonNull Context context, DesignHelper instance) {
    HttpInfo httpInfo = HttpInfo.BuilderHead()
        .setUrl(UrlConstant.URL_TO_OOS)
        .build();
    // Loading is shown here and must be closed by whichever step ends the chain.
    showLoading();
    OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        OOSEntity data = GsonUtils.json2bean(info.getRetDetail(), OOSEntity.class);
        // A response that cannot be parsed is reported the same way as a network failure.
        if (data != null) {
          uploadImage(context, instance, data);
        } else {
          closeLoading();
          ToastUtils.showShortToastSafe("获取上传鉴权失败");
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        closeLoading();
        ToastUtils.showShortToastSafe("获取上传鉴权失败");
      }
    });
  }

  /**
   * Snapshots lEff, caches it to a file through DesignHelper, derives the object key from that
   * file path, and uploads it to the bucket named in the credentials.
   */
  public void uploadImage(@NonNull Context context, DesignHelper instance, OOSEntity entity) {
    lEff.setDrawingCacheEnabled(true);
    lEff.buildDrawingCache();
    Bitmap temp = Bitmap.createBitmap(lEff.getDrawingCache());
    lEff.setDrawingCacheEnabled(false);
    String realPath = instance.cacheBitmap(context, temp);
    final String objectKey = Utils.createObjectKey_image(realPath);
    // 创建上传请求
    PutObjectRequest put = new PutObjectRequest(entity.getData().getBucketName(), objectKey, realPath);
    BkApplication.getOOS(entity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Results that arrive after the activity is gone or finishing are dropped, so no UI work
        // touches a dead screen.
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The uploaded object's CDN URL is built from the same objectKey and sent as the
            // effect picture.
            postTemplate("https://file.cdn.example/" + objectKey);
          }
        });
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            closeLoading();
          }
        });
        ToastUtils.showShortToastSafe("上传封面失败");
      }
    });
  }

  /**
   * Posts the lattice id and effect picture, plus the border picture and a JSON list of sticker
   * placements when they exist.
   */
  private void postTemplate(String url) {
    DesignHelper instance = DesignHelper.getInstance();
    HttpInfo.Builder param = HttpInfo.BuilderHead()
        .setUrl(UrlConstant.URL_TO_POST_TEMPLATE)
        .addParam("gridId", instance.getCurrLatticeId() + "")
        .addParam("effectPic", url);
    if (instance.borderBean != null) {
      param.addParam("borderPic", instance.borderBean.getPic());
    }
    if (instance.stickers != null && instance.stickers.size() != 0) {
      // Sticker positions are normalised by the full design width of three units.
      double designSize = 3 * instance.getDesignUnitWidth();
      List<TemplateExtBean> ext = new ArrayList<>();
      int size = instance.stickers.size();
      for (int i = 0; i < size; i++) {
        Sticker sticker = instance.stickers.get(i);
        TemplateExtBean extBean = new TemplateExtBean();
        // Text stickers are sent only as type 5. Image stickers are sent as type 1 with picture,
        // scale, angle, a 1-based index and a centre position.
        if (sticker instanceof TextSticker) {
          extBean.setType(5);
        } else if (sticker instanceof HttpSticker) {
          HttpSticker httpSticker = (HttpSticker) sticker;
          extBean.setType(1);
          extBean.setPic(httpSticker.getImageUrl());
          extBean.setZoon(httpSticker.getCurrentScale());
          extBean.setRotate(httpSticker.getCurrentAngle());
          extBean.setIndex(i + 1);
          PointF point = httpSticker.getMappedCenterPoint();
          // The centre is stored as a fraction of the design size: a centre at x=150 on a 300-wide
          // design gives 0.5.
          extBean.setPaddingLeft(point.x / designSize);
          extBean.setPaddingTop(point.y / designSize);
        }
        // Stickers of neither kind still add an entry that holds only default values.
        ext.add(extBean);
      }
      param.addParam("ext", GsonUtils.bean2json(ext));
    }
    OkHttpUtil.getDefault(mContext).doPostAsync(param.build(), new OkHttpCallback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        closeLoading();
        BaseEntity retDetail = info.getRetDetail(BaseEntity.class);
        // On success the message is a plain toast; a parsed failure shows the server's msg, and an
        // unparsed body shows the HTTP error message.
        if (retDetail != null && retDetail.isSuccess()) {
          ToastUtils.showShortToastSafe("保存成功");
        } else if (retDetail != null) {
          ToastUtils.showShortToastSafe("保存失败:" + retDetail.getMsg());
        } else {
          ToastUtils.showShortToastSafe("保存失败:" + info.getErrorMsg());
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        closeLoading();
        ToastUtils.showShortToastSafe("保存失败:" + info.getErrorMsg());
      }
    });
  }

  /**
   * Fixed app download link that initView encodes into the QR code.
   */
  private String getDownUrl() {
    return "https://a.app.qq.com/o/simple.jsp?pkgname=com.prirotia.breakpattern";
  }
}
