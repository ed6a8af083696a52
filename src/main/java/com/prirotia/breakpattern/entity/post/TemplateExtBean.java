/*
 * Describes one element placed on a template: size, picture, offsets, rotation, zoom, stacking
 * index, text, color and type. The getters handle missing values in different ways. Some return
 * null, others substitute zero, and the ForFloat variants narrow the stored doubles to float.
 */
package com.prirotia.breakpattern.entity.post;

import java.io.Serializable;

public class TemplateExtBean implements Serializable {

    /**
     * Width, height and index are boxed and returned as they are, so they may be null, and
     * unboxing them to int without a check throws NullPointerException.
     */
    private Integer width;

    private String pic;
    private Double paddingTop;
    private Double paddingLeft;
    private Double rotate;
    private Integer index;
    private Double zoon;
    private  int infoID; //ID
    private String fontText;
    private Integer fontColor;
    private Integer height;
    private int type;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }


    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Double getPaddingTop() {
        return paddingTop;
    }
    /**
     * Null or zero gives 0f; otherwise the double is narrowed, so 12.5 becomes 12.5f. The zero
     * test runs only after the null check, so it never unboxes null.
     */
    public float getPaddingTopForFloat(){
        if(paddingTop == null || paddingTop == 0){
            return 0;
        }
        return paddingTop.floatValue();
    }

    public void setPaddingTop(Double paddingTop) {
        this.paddingTop = paddingTop;
    }

    public Double getPaddingLeft() {
        return paddingLeft;
    }
    public float getPaddingLeftForFloat(){
        if(paddingLeft == null || paddingLeft == 0){
            return 0;
        }
        return paddingLeft.floatValue();
    }

    public void setPaddingLeft(Double paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public Double getRotate() {
        // Unlike the padding getters, a missing rotation reads as 0.0 instead of null.
        if(rotate == null){
            return 0.0;
        }
        return rotate;
    }

    public float getRotateForFloat(){
        if(rotate == null || rotate == 0){
            return 0;
        }
        return rotate.floatValue();
    }

    public void setRotate(Double rotate) {
        this.rotate = rotate;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Double getZoon() {
        // A missing zoon also reads as 0.0, so callers cannot tell an absent value from an
        // explicit zero.
        if(zoon == null){
            return 0.0;
        }
        return zoon;
    }

    public float getZoonForFloat(){
        if(zoon == null || zoon == 0){
            return 0;
        }
        return zoon.floatValue();
    }

    public void setZoon(Double zoon) {
        this.zoon = zoon;
    }

    public String getFontText() {
        return fontText;
    }

    public void setFontText(String fontText) {
        this.fontText = fontText;
    }

    public Integer getFontColor() {
        // An absent color becomes 0, which is the same int as fully transparent in Android color
        // notation.
        return fontColor == null ? 0 : fontColor;
    }

    public void setFontColor(Integer fontColor) {
        this.fontColor = fontColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInfoID() {
        return infoID;
    }

    public void setInfoID(int infoID) {
        this.infoID = infoID;
    }
}
