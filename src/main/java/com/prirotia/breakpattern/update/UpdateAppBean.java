/*
 * Holds the version data read from the server, plus transient display settings that
 * UpdateAppManager fills in after a check. The bean is passed to the update dialog as a
 * Serializable. The transient fields are left out whenever the object is actually serialized.
 */
package com.prirotia.breakpattern.update;

import java.io.Serializable;

/**
 * 新版本信息（服务器返回）及本次检查的显示设置
 */
public class UpdateAppBean implements Serializable {
    private int versionCode;
    private String versionName;
    private String apkUrl;
    /** 1 为强制更新 */
    private int forceUpdate;
    private UpdateExt updateExt;

    /**
     * These fields are set only through package-private setters, so only the update package can
     * change them.
     */
    private transient boolean hideDialog;
    private transient boolean showIgnoreVersion;
    private transient String targetPath;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Only a forceUpdate value of exactly 1 counts as forced; any other value is a normal update.
     */
    public boolean isConstraint() {
        return forceUpdate == 1;
    }

    public UpdateExt getUpdateExt() {
        return updateExt;
    }

    public boolean isHideDialog() {
        return hideDialog;
    }

    void setHideDialog(boolean hideDialog) {
        this.hideDialog = hideDialog;
    }

    public boolean isShowIgnoreVersion() {
        return showIgnoreVersion;
    }

    void setShowIgnoreVersion(boolean showIgnoreVersion) {
        this.showIgnoreVersion = showIgnoreVersion;
    }

    String getTargetPath() {
        return targetPath;
    }

    void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
