/*
 * Describes a selectable text style: a display name, normal and checked drawable ids, a font asset
 * path and an id, plus a checked flag and a lazily loaded Typeface. Two static factories build the
 * fixed set of five styles, one by id and one as a full list. Each call returns fresh instances,
 * so checked state and cached typefaces are never shared between them.
 */
package com.prirotia.breakpattern.entity.post;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;

import java.util.ArrayList;

public class TextStyleBean {
    private String name;
    @DrawableRes
    private int picId;
    @DrawableRes
    private int checkedPicId;
    private String resourcesPath;
    /**
     * Cache for the font loaded from resourcesPath; it stays null until getTypeface succeeds or
     * setTypeface is called.
     */
    private Typeface typeface;
    private boolean checked;
    private int id;

    public TextStyleBean(String name, int picId, int checkedPicId,
                         String resourcesPath,int id) {
        this.name = name;
        this.picId = picId;
        this.checkedPicId = checkedPicId;
        this.resourcesPath = resourcesPath;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @DrawableRes
    public int getPicId() {
        return picId;
    }

    public void setPicId(@DrawableRes int picId) {
        this.picId = picId;
    }

    public String getResourcesPath() {
        return resourcesPath;
    }

    public void setResourcesPath(String resourcesPath) {
        this.resourcesPath = resourcesPath;
    }

    public Typeface getTypeface() {
        // Loads the font at most once. While the cache is null and a path exists, it reads the
        // asset through the application context. If loading throws, the error is printed and null
        // is returned, and the next call tries again because the cache is still empty.
        if (typeface == null && !TextUtils.isEmpty(resourcesPath)) {
            try {
                this.typeface = Typeface.createFromAsset(
                        BkApplication.getAppContext().getAssets(),resourcesPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @DrawableRes
    public int getCheckedPicId() {
        return checkedPicId;
    }

    public void setCheckedPicId(@DrawableRes int checkedPicId) {
        this.checkedPicId = checkedPicId;
    }

    @Override
    public boolean equals(Object obj) {
        // Matching is by font path when the argument has one, otherwise by name, so two beans with
        // path fonts/kuaileti.ttf are equal even if their names differ. An argument that is not a
        // TextStyleBean, including null, gives false.
        if (obj instanceof TextStyleBean) {
            TextStyleBean textStyleBean = (TextStyleBean) obj;
            if (!TextUtils.isEmpty(textStyleBean.resourcesPath)) {
                return textStyleBean.resourcesPath.equals(resourcesPath);
            } else if (!TextUtils.isEmpty(textStyleBean.name)) {
                return textStyleBean.name.equals(name);
            }
        }
        return false;
    }

    public static TextStyleBean getTextStyleBeanById(int id){
        // Ids 0 to 4 map to entries whose own id equals the argument.
        switch (id){
            case 0:
                return new TextStyleBean("标题体", R.mipmap.icon_text_style_1, R.mipmap.icon_text_style_1_s,
                        "fonts/biaotiti.ttf",0);
            case 1:
                return new TextStyleBean("快乐体",R.mipmap.icon_text_style_2,R.mipmap.icon_text_style_2_s,
                        "fonts/kuaileti.ttf",1);
            case 2:
                return new TextStyleBean("高端黑",R.mipmap.style_text_gaoduanhei,R.mipmap.style_text_gaoduanhei_s,
                        "fonts/gaoduangei.ttf",2);
            case 3:
                return new TextStyleBean("小丸子",R.mipmap.style_text_xiaowanzi,R.mipmap.style_text_xiaowanzi_s,
                        "fonts/SENTYMARUKO.ttf",3);
            case 4:
                return new TextStyleBean("下午茶",R.mipmap.style_text_xiawucha,R.mipmap.style_text_xiawucha_s,
                        "fonts/xiawucha.ttf",4);
        }
        // Any other id, such as -1 or 5, falls back to the style with id 0.
        return new TextStyleBean("标题体", R.mipmap.icon_text_style_1, R.mipmap.icon_text_style_1_s,
                "fonts/biaotiti.ttf",0);
    }

    public static ArrayList<TextStyleBean> getDesignData() {
        // Entries are added in id order, so each bean's list index equals its id, matching what
        // getTextStyleBeanById returns for ids 0 to 4.
        ArrayList<TextStyleBean> textStyleBeen = new ArrayList<>();
        TextStyleBean textStyleBean = new TextStyleBean("标题体", R.mipmap.icon_text_style_1, R.mipmap.icon_text_style_1_s,
                "fonts/biaotiti.ttf",0);
        textStyleBeen.add(textStyleBean);
        textStyleBean = new TextStyleBean("快乐体",R.mipmap.icon_text_style_2,R.mipmap.icon_text_style_2_s,
                "fonts/kuaileti.ttf",1);
        textStyleBeen.add(textStyleBean);
        textStyleBean = new TextStyleBean("高端黑",R.mipmap.style_text_gaoduanhei,R.mipmap.style_text_gaoduanhei_s,
                "fonts/gaoduangei.ttf",2);
        textStyleBeen.add(textStyleBean);
        textStyleBean = new TextStyleBean("小丸子",R.mipmap.style_text_xiaowanzi,R.mipmap.style_text_xiaowanzi_s,
                "fonts/SENTYMARUKO.ttf",3);
        textStyleBeen.add(textStyleBean);
        textStyleBean = new TextStyleBean("下午茶",R.mipmap.style_text_xiawucha,R.mipmap.style_text_xiawucha_s,
                "fonts/xiawucha.ttf",4);
        textStyleBeen.add(textStyleBean);

        return textStyleBeen;
    }
}
