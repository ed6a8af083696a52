/*
 * Shows the signed-in user's profile (avatar, home-page background, nickname, gender, birthday,
 * signature and labels) and lets the user change each item. initView fills the widgets from values
 * read through UserUtils, and each public update method opens a picker, an image selector or a
 * child screen. Replies come back three ways: image choices through result, presenter replies
 * through genderResult and updateResult, and child screens through onActivityResult under request
 * codes 100, 101 and 102. A successful change updates the widget, usually stores the value through
 * UserUtils, and posts a UserEvent update on EventBus.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.event.UserEvent;
import com.prirotia.breakpattern.entity.user.GenderBean;
import com.prirotia.breakpattern.entity.user.LabelBean;
import com.prirotia.breakpattern.ui.user.presenter.UserInfoContract;
import com.prirotia.breakpattern.ui.user.presenter.UserInfoPresenter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.breakpattern.window.model.SimpHintBean;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements SelectorCallback so the picture selector can hand cropped images back to result,
 * tagged with the key given in callback.
 */
public class UserInfoActivity extends BkPermissionBaseActivity<UserInfoContract.UserInfoPresenter> implements UserInfoContract.UserInfoView, SelectorCallback {


    /**
     * Passes no extras; every value the screen shows is read from UserUtils in initView instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoContract.UserInfoPresenter getPresenter() {
        // The activity is handed to the presenter as both arguments, and the presenter's replies
        // return through genderResult and updateResult.
        return new UserInfoPresenter(this, this);
    }

    //头像
    @BindView(R.id.iv_user_head)
    BkHeadView ivUserHead;

    //用户名称
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    //用户性别
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;

    //用户生日
    @BindView(R.id.tv_user_birthday)
    TextView tvUserBirthday;

    //个人签名
    @BindView(R.id.tv_user_signature)
    TextView tvUserSignature;

    //个人标签
    @BindView(R.id.tv_user_label)
    TextView tvUserLabel;

    //个人勋章
    @BindView(R.id.tv_user_medal)
    TextView tvUserMedal;

    //个人主页背景
    @BindView(R.id.iv_bg)
    ImageView ivBg;


    /**
     * Back arrow and title of the top bar; initListener makes the arrow finish the screen.
     */
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;

    /**
     * Nothing is restored from savedInstanceState, so a recreated screen simply reloads everything
     * from UserUtils.
     */
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTopCenter.setText("我的资料");

        ivUserHead.setIsHint(true);
        // Avatar, decoration, gender-based border colour and title all come from the stored user
        // data.
        ivUserHead.setHeadUrl(UserUtils.getUserHead());
        ivUserHead.setDecorationUrl(UserUtils.getDecoration());
        ivUserHead.setBorderColor(UserUtils.getSexColor());
        ivUserHead.setTitle(UserUtils.getUserTitle());

        // If the stored background URL cannot be loaded, the bundled bg_user_home_top image is
        // shown instead.
        GlideApp.with(ivBg)
                .load(UserUtils.getHomePageBg())
                .centerCrop()
                .error(R.mipmap.bg_user_home_top)
                .into(ivBg);

        tvUserName.setText(UserUtils.getNickName());
        tvUserGender.setText(UserUtils.getGender());
        tvUserBirthday.setText(UserUtils.getBirthday());
        // Labels are stored as a JSON list and shown as names joined by spaces, each followed by
        // one. For example, names "A" and "B" give "A B ". If parsing returns null, the label view
        // keeps its layout text.
        List<LabelBean> labelBeans = GsonUtils.json2List(UserUtils.getUserLabel(), LabelBean.class);
        if (labelBeans != null) {
            StringBuilder labelValue = new StringBuilder();
            for (LabelBean labelBean : labelBeans) {
                labelValue.append(labelBean.getName()).append(" ");
            }
            tvUserLabel.setText(labelValue);
        }
        String userMood = UserUtils.getUserMood();
        tvUserSignature.setText(userMood);

    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 更新个人头像
     */
    public void updateHead(View view) {

        // Storage and camera permissions are requested together before any choice is offered. On
        // denial, only the missing-permission dialog is shown and no selector opens.
        requestRuntimePermission(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                },
                new SimplePermissionListener() {
                    @Override
                    public void onGranted() {

                        // Position 0 opens the gallery; any other position, here only the second
                        // entry, opens the camera.
                        new HintWindow(mContext)
                                .addHint(new SimpHintBean("从相册选择"))
                                .addHint(new SimpHintBean("拍照"))
                                .setListener(new HintWindow.Listener() {
                                    @Override
                                    public void onItemClick(HintWindow window, View v, int position, HintModel data) {

                                        // The window is dismissed first, so it is gone before the
                                        // selector screen opens.
                                        window.dismiss();
                                        switch (position) {
                                            case 0:

                                                // Gallery flow with cropping to the circular head
                                                // path. The "head" key makes result route the chosen
                                                // image to updateUserHead.
                                                PictureSelector
                                                        .create(mContext)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .selectionMode(1)
                                                        .previewImage(true)
                                                        .isCamera(true)
                                                        .enableCrop(true)
                                                        .compress(false)
                                                        .glideOverride(160, 160)
                                                        .isGif(false)
                                                        .cropCompressQuality(90)
                                                        .minimumCompressSize(100)
                                                        .cropPath(getHeadPath())
                                                        .isRect(true)
                                                        .callback("head", UserInfoActivity.this);
                                                break;
                                            default:

                                                // The camera flow uses the same crop path and the
                                                // same "head" key, so both branches end in the same
                                                // branch of result.
                                                PictureSelector
                                                        .create(mContext)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .compress(false)
                                                        .enableCrop(true)
                                                        .cropPath(getHeadPath())
                                                        .isRect(true)
                                                        .callback("head", UserInfoActivity.this);
                                                break;
                                        }
                                    }
                                })
                                .show();

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        showMissingPermissionDialog(null);
                    }
                }
        );

    }

    /**
     * Caches the head crop path only weakly; once the collector clears it, getHeadPath builds a
     * new one.
     */
    WeakReference<SaveAblePath> weakPath;

    public SaveAblePath getHeadPath() {

        if (weakPath == null || weakPath.get() == null) {

            // The height is the navigation bar height, not the screen height, so the circle
            // centre's y is half of that bar height.
            int width = ConvertUtils.getScreenWidth(this);
            int height = ConvertUtils.getNavigationBarHeight(this);
            //圆形裁剪区域，半径为屏幕宽的三分之一
            SaveAblePath path = new SaveAblePath();
            // Integer maths throughout. For example, width 1080 and bar height 126 give centre
            // (540, 63) and radius 360.
            path.addCircle(width / 2, height / 2, width / 3, Path.Direction.CW);
            weakPath = new WeakReference<>(path);

        }

        return weakPath.get();

    }

    /**
     * Weak cache for the background crop path, rebuilt by getHomeBgPath whenever it has been
     * cleared.
     */
    WeakReference<SaveAblePath> weakBgPath;

    public SaveAblePath getHomeBgPath() {

        if (weakBgPath == null || weakBgPath.get() == null) {

            // The square's side is the screen width minus dip2px(30). For example, if dip2px(30)
            // is 90, a 1080-wide screen gives a 990 by 990 square starting at (0, 0).
            int width = ConvertUtils.getScreenWidth(this) - ConvertUtils.dip2px(30);
            //正方形裁剪区域
            SaveAblePath path = new SaveAblePath();
            path.addRect(0, 0, width, width, Path.Direction.CCW);
            weakBgPath = new WeakReference<>(path);

        }

        return weakBgPath.get();

    }

    /**
     * Cancelled picks and unknown keys are ignored. When a pick is not cancelled, the list must
     * hold at least one item, since only the first is uploaded.
     */
    @Override
    public void result(String key, ArrayList<LocalMedia> result, boolean isCancel) {

        if ("head".equals(key)) {

            if (!isCancel) {

                mPresenter.updateUserHead(result.get(0));

            }

        } else if ("homePage".equals(key)) {

            if (!isCancel) {

                mPresenter.updateHomePageBg(result.get(0));

            }
        }

    }


    /**
     * 更新 用户名
     */
    public void updateNickName(View view) {

        // Sends the currently shown name under request code 101. The reply is stored and displayed
        // in onActivityResult, without going through the presenter.
        UpdateUserNameActivity.start(this, tvUserName.getText().toString(),101);

    }

    /**
     * 更新 用户性别
     */
    public void updateGender(View view) {

        // Only fetches the gender options. The picker appears later, in genderResult, and only
        // when the fetch succeeds.
        mPresenter.getGenderList();

    }

    /**
     * On failure, the presenter's message is shown as a toast and no picker opens.
     */
    @Override
    public void genderResult(boolean ok, ArrayList<GenderBean> data, String msg) {

        if (ok) {

            SinglePicker<GenderBean> picker = new SinglePicker<>(this, data);
            // Touching outside does not close the picker, so the user must pick or cancel
            // explicitly.
            picker.setCanceledOnTouchOutside(false);
            // Always preselects index 1, the second option in data, whatever gender is currently
            // stored.
            picker.setSelectedIndex(1);
            picker.setAnimationStyle(R.style.dialog_bottom_to_bottom_anim);
            picker.setCycleDisable(true);
            picker.setDividerColor(getResources().getColor(R.color.color_blue_1));
            picker.setTextColor(getResources().getColor(R.color.color_blue_1), getResources().getColor(R.color.text_black_2));
            picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<GenderBean>() {
                @Override
                public void onItemPicked(int index, GenderBean item) {

                    // The picked item goes to the presenter. The label, stored gender and border
                    // change only when updateResult reports case 2 as successful.
                    mPresenter.updateUserGender(item);


                }
            });

            picker.show();

        } else {

            ToastUtils.showShortToastSafe(msg);

        }


    }


    /**
     * 更新 用户生日
     */
    public void updateBirthday(View view) {


        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.dip2px(10));
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added. For example, January gives 0 + 1 = 1,
        // matching the picker's months.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), 1 + calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.setRangeStart(1800, 1, 1);// 设置时间范围，开始年，开始月，开始日
        // The range runs from 1800-01-01 to today. The initial selection is fixed at 1995-1-1, not
        // the user's stored birthday.
        picker.setSelectedItem(1995, 1, 1);// 设置选中项：年、月、日 默认日期：1995-1-1

        picker.setAnimationStyle(R.style.dialog_bottom_to_bottom_anim);
        picker.setResetWhileWheel(false);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The date text is built as year-month-day from the picker's strings. It is stored
                // and shown only after updateResult reports case 3 as successful.
                mPresenter.updateUserBirthday(year + "-" + month + "-" + day);
            }
        });

        // Keeps the title showing the live date while scrolling. Each callback uses its own
        // argument for the wheel that moved and reads the other two parts from the picker.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();


    }


    /**
     * 更新 用户主页背景
     */
    public void updateHomePageBg(View view) {

        // Same permission and choice flow as updateHead. It differs in the "homePage" key and the
        // square crop path, and it sets no isRect or crop compression options.
        requestRuntimePermission(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                },
                new SimplePermissionListener() {
                    @Override
                    public void onGranted() {

                        new HintWindow(mContext)
                                .addHint(new SimpHintBean("从相册选择"))
                                .addHint(new SimpHintBean("拍照"))
                                .setListener(new HintWindow.Listener() {
                                    @Override
                                    public void onItemClick(HintWindow window, View v, int position, HintModel data) {

                                        window.dismiss();
                                        switch (position) {
                                            case 0:

                                                PictureSelector
                                                        .create(mContext)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .selectionMode(1)
                                                        .previewImage(true)
                                                        .isCamera(true)
                                                        .enableCrop(true)
                                                        .compress(false)
                                                        .glideOverride(160, 160)
                                                        .isGif(false)
                                                        .cropPath(getHomeBgPath())
                                                        .callback("homePage", UserInfoActivity.this);
                                                break;
                                            default:

                                                PictureSelector
                                                        .create(mContext)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .compress(false)
                                                        .enableCrop(true)
                                                        .cropPath(getHomeBgPath())
                                                        .callback("homePage", UserInfoActivity.this);
                                                break;
                                        }
                                    }
                                })
                                .show();

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        showMissingPermissionDialog(null);
                    }
                }
        );

    }


    /**
     * 更新 用户个人签名
     */
    public void updateUserMood(View view) {

        // The reply arrives in onActivityResult under request code 102 and is saved there.
        UpdateUserMoodActivity.start(this, tvUserSignature.getText().toString(),102);

    }

    /**
     * 更新 用户标签
     */
    public void updateUserLabel(View view) {
        // Request code 100. No current labels are passed, and the reply's JSON is handled in
        // onActivityResult.
        LabelSetActivity.start(this,100);

    }


    /**
     * The index selects the field: 0 head, 1 nickname, 2 gender, 3 birthday, 4 background, 5
     * signature. The url argument carries the new value, which is text for most fields. A failed
     * update changes nothing and shows nothing here.
     */
    @Override
    public void updateResult(int index, boolean ok, String url, Object object) {

        switch (index) {

            case 0://更改头像

                if (ok) {

                    // Only the view is refreshed. The new head URL is not written through
                    // UserUtils in this method.
                    ivUserHead.setHeadUrl(url);
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }

                break;
            case 1:// 更改昵称

                if (ok) {

                    UserUtils.saveNickName(url);
                    tvUserName.setText(url);
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }

                break;

            case 2:// 更改性别

                if (ok) {

                    UserUtils.saveGender(url);
                    tvUserGender.setText(url);
                    // The border colour changes only when the presenter passes a GenderBean.
                    // Otherwise the text still updates but the old colour stays.
                    if (object instanceof GenderBean) {
                        GenderBean genderBean = ((GenderBean) object);
                        ivUserHead.setBorderColor(genderBean.getSexColor());
                        ivUserHead.startBorderAnimation(2);


                    }
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }

                break;

            case 3:// 更改生日

                if (ok) {

                    UserUtils.saveBirthday(url);
                    tvUserBirthday.setText(url);
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }

                break;


            case 4://更新主页背景

                if (ok) {

                    // Unlike initView, this load sets no error image, and the new URL is not
                    // stored through UserUtils here.
                    ToastUtils.showShortToastSafe("更改成功");
                    GlideApp.with(ivBg)
                            .load(url)
                            .centerCrop()
                            .into(ivBg);
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }
                break;

            case 5://更新个人签名

                if (ok) {
                    UserUtils.saveUserMood(url);
                    tvUserSignature.setText(url);
                    EventBus.getDefault().post(UserEvent.getUpdateEvent());

                }
                break;


            default:
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs its request code, RESULT_OK and non-null data. A cancelled child
        // screen changes nothing.
        if(requestCode == 100&& resultCode == RESULT_OK&&data!=null){

            String labelString = data.getStringExtra("label");
            // The label text is rebuilt exactly as in initView. The raw JSON is saved even when
            // parsing returns null.
            List<LabelBean> labelBeans = GsonUtils.json2List(labelString, LabelBean.class);
            if (labelBeans != null) {
                StringBuilder labelValue = new StringBuilder();
                for (LabelBean labelBean : labelBeans) {
                    labelValue.append(labelBean.getName()).append(" ");
                }
                tvUserLabel.setText(labelValue);
            }
            UserUtils.saveUserLabel(labelString);
            ToastUtils.showShortToastSafe("修改成功");
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        }else if(requestCode == 101&& resultCode == RESULT_OK&&data!=null){
            // The nickname from the child screen is saved and shown directly. The updateResult
            // path is not used for it.
            String nikeName = data.getStringExtra("nickName");
            UserUtils.saveNickName(nikeName);
            tvUserName.setText(nikeName);
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        }else if(requestCode == 102&& resultCode == RESULT_OK&&data!=null){

            // The signature is treated like the nickname: it is stored, displayed and announced on
            // EventBus straight from the child screen's extra.
            String mood = data.getStringExtra("mood");

            UserUtils.saveUserMood(mood);
            tvUserSignature.setText(mood);
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        }
    }
}
