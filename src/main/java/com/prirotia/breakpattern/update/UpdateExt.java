/*
 * Holds optional extra content for the update dialog: a title, two button labels and a picture
 * string. It is Serializable so it can travel with the update bean through fragment arguments.
 */
package com.prirotia.breakpattern.update;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 更新扩展
 */

public class UpdateExt implements Serializable {
    private String Title;
    private String BtnYesName;
    private String BtnNoName;

    public String getTitle() {
        // A null or empty title falls back to a fixed greeting; the dialog renders the result with
        // Html.fromHtml.
        return TextUtils.isEmpty(Title) ? "Hey~小可爱们!" : Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBtnYesName() {
        return BtnYesName;
    }

    public void setBtnYesName(String btnYesName) {
        BtnYesName = btnYesName;
    }

    public String getBtnNoName() {
        return BtnNoName;
    }

    public void setBtnNoName(String btnNoName) {
        BtnNoName = btnNoName;
    }

    private String Pic;

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }
}
