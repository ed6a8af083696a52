/*
 * Describes one tool in an adjust panel: a display name, a pair of drawable ids and a pair of text
 * colors for the selected and unselected looks, an integer action id, and an operated flag.
 * getAdjustViewData builds the fixed set of four tools. Each is tagged with one of the id
 * constants 1 to 4, so callers can branch on getId rather than on the name. Both constructors read
 * colors through BkApplication.getAppContext(), so they can only run once that returns a context.
 * The four-argument form keeps those resource colors as the defaults.
 */
package com.prirotia.breakpattern.entity.post;

import android.content.res.Resources;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AdjustBean {
  /**
   * Action id, compared against rotate_id, horizontal_rotation_id, vertical_rotation_id or
   * scatter_id.
   */
  private int id;

  /**
   * 旋转90°
   */
  public final static int rotate_id = 1;

  /**
   * 水平旋转
   */
  public final static int horizontal_rotation_id = 2;

  /**
   * 垂直旋转
   */
  public final static int vertical_rotation_id = 3;

  /**
   * 打散
   */
  public final static int scatter_id = 4;

  private String name;
  // 选中图标
  private int selectResourceId;
  private int unSelectResourceId;
  // 选中文字颜色
  private int selectTextColor;
  // 未选中文字颜色
  private int unSelectTextColor;
  //操作控件
  private boolean operated = false;

  /**
   * Parameter order is unselected before selected for both icons and colors. The colors loaded
   * from resources in the first lines are then replaced by the passed values, so the resulting
   * colors depend only on the arguments.
   */
  public AdjustBean(@NotNull String name, @DrawableRes int unSelectResourceId, @DrawableRes int selectResourceId,@ColorInt int unSelectTextColor,@ColorInt int selectTextColor,int id) {
    Resources resources = BkApplication.getAppContext().getResources();
    this.selectTextColor = resources.getColor(R.color.text_black_16);
    this.unSelectTextColor = resources.getColor(R.color.text_black_90);

    this.name = name;
    this.selectResourceId = selectResourceId;
    this.unSelectResourceId = unSelectResourceId;
    this.selectTextColor = selectTextColor;
    this.unSelectTextColor = unSelectTextColor;
    this.id = id;
  }

  /**
   * Leaves the colors at the resource defaults: text_black_16 when selected and text_black_90 when
   * unselected.
   */
  public AdjustBean(@NotNull String name, @DrawableRes int unSelectResourceId, @DrawableRes int selectResourceId,int id) {
    Resources resources = BkApplication.getAppContext().getResources();
    this.selectTextColor = resources.getColor(R.color.text_black_16);
    this.unSelectTextColor = resources.getColor(R.color.text_black_90);
    this.name = name;
    this.unSelectResourceId = unSelectResourceId;
    this.selectResourceId = selectResourceId;

    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getSelectResourceId() {
    return selectResourceId;
  }

  public void setSelectResourceId(int selectResourceId) {
    this.selectResourceId = selectResourceId;
  }

  public int getUnSelectResourceId() {
    return unSelectResourceId;
  }

  public void setUnSelectResourceId(int unSelectResourceId) {
    this.unSelectResourceId = unSelectResourceId;
  }

  public int getSelectTextColor() {
    return selectTextColor;
  }

  public void setSelectTextColor(int selectTextColor) {
    this.selectTextColor = selectTextColor;
  }

  public int getUnSelectTextColor() {
    return unSelectTextColor;
  }

  public void setUnSelectTextColor(int unSelectTextColor) {
    this.unSelectTextColor = unSelectTextColor;
  }

  public boolean isOperated() {
    return operated;
  }

  public void setOperated(boolean operated) {
    this.operated = operated;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Returns a new list on each call, in panel order. Each entry passes the plain icon as the
   * unselected one and the icon ending in _s as the selected one. For example, the first entry
   * gets id 1 (rotate_id) with icon_cover_rotating unselected and icon_cover_rotating_s selected.
   */
  public static ArrayList<AdjustBean> getAdjustViewData(){
    ArrayList<AdjustBean> data = new ArrayList<>();
    data.add(new AdjustBean("旋转90°",R.mipmap.icon_cover_rotating, R.mipmap.icon_cover_rotating_s,AdjustBean.rotate_id));
    data.add(new AdjustBean("水平旋转",R.mipmap.icon_cover_h_rotation, R.mipmap.icon_cover_h_rotation_s,AdjustBean.horizontal_rotation_id));
    data.add(new AdjustBean("垂直旋转",R.mipmap.icon_cover_v_rotation, R.mipmap.icon_cover_v_rotation_s,AdjustBean.vertical_rotation_id));
    data.add(new AdjustBean("打散",R.mipmap.icon_cover_scatter, R.mipmap.icon_cover_scatter_s,AdjustBean.scatter_id));
    return data;
  }

}
