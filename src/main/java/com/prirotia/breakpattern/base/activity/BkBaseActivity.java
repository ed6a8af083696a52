/*
 * Base activity that rebinds ButterKnife views each time content is set and keeps one lazily
 * created loading dialog. It forwards activity results to the UMeng share API. On each resume,
 * while dealCopy is true, it reads the clipboard, Base64-decodes it, and opens matching links
 * inside this package before clearing the clipboard. onDestroy unbinds through the Unbinder, so a
 * subclass must call one of the setContentView overloads before the activity is destroyed.
 */
package com.prirotia.breakpattern.base.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.base.activity.BaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.window.LoadDialog;
import com.umeng.socialize.UMShareAPI;

public abstract class BkBaseActivity<T extends APresenter> extends BaseActivity<T> implements AView {
    /**
     * Subclasses set this to false to skip the clipboard check in onResume.
     */
    protected boolean dealCopy = true;
    protected LoadDialog loadDialog;
    protected Unbinder unbinder;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding after the view is set lets annotated fields point at the new view tree; the
        // returned Unbinder is released in onDestroy.
        this.unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left showing on a finishing
        // window.
        if (this.loadDialog != null && this.loadDialog.isShowing()) {
            this.loadDialog.dismiss();
        }
        super.onDestroy();
        this.unbinder.unbind();
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; this variant applies its background only at
        // creation.
        if (this.loadDialog == null) {
            this.loadDialog = new LoadDialog(this);
            this.loadDialog.setBackgroundResource(R.drawable.bg_base_loading);
        }
        this.loadDialog.show();
    }

    @Override
    public void showLoading(int strId) {
        if (this.loadDialog == null) {
            this.loadDialog = new LoadDialog(this);
        }
        // Unlike the no-argument variant, this one reapplies the background on every call.
        this.loadDialog.setBackgroundResource(R.drawable.bg_base_loading);
        this.loadDialog.show();
    }

    @Override
    public void closeLoading() {
        if (this.loadDialog != null) {
            this.loadDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result forwarded here so its share and login callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.dealCopy) {
            bkPettyAction();
        }
    }

    /**
     * Only decoded text starting with the app scheme is handled; other text is ignored and the
     * clipboard is left unchanged. Base64 flag 0 is the default decoding.
     */
    public void bkPettyAction() {
        try {
            String token = getCopy(this);
            if (!TextUtils.isEmpty(token)) {
                String str = new String(Base64.decode(token.getBytes(), 0));
                if (!TextUtils.isEmpty(str)) {
                    Log.e("小动作", str);
                    if (str.startsWith("aschugeapp://")) {
                        if (!str.contains("attr?")) {
                            String pro = str.substring(13, str.length());
                            int first = pro.indexOf("/");
                            str = "aschugeapp://" + pro.substring(0, first) + "/attr?" + pro.substring(first + 1, pro.length());
                        }
                        Uri uri = Uri.parse(str);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        // Restricting to this package keeps the link inside the app;
                        // resolveActivity stops startActivity from failing when nothing matches.
                        intent.setPackage(getPackageName());
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        // The clipboard is cleared even when no activity resolved, so the same
                        // link is not handled again on the next resume.
                        ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard");
                        if (cmb != null) {
                            cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is caught here, including clipboard text that is not valid Base64, so
            // onResume never throws.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first clip item's text, or null when the clipboard holds nothing. A first item
     * without text throws on toString, which bkPettyAction's catch absorbs.
     */
    public String getCopy(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService("clipboard")).getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
