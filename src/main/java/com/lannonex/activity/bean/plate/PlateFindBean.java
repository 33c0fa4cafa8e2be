/*
 * One row of a multi-type list. getItemType returns whatever setItemType stored, and a multi-item
 * adapter uses that value to choose the row's layout. Each row carries a plate and a section title
 * string.
 */
package com.lannonex.activity.bean.plate;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PlateFindBean implements MultiItemEntity, Serializable {
  /**
   * Values for itemType. A row whose type is never set reads 0, which equals PLATE_SECOND.
   */
  public static final int PLATE_SECOND = 0;
  public static final int PLATE_THIRD = 1;
  public static final int PLATES_TITLE = 2;

  private Plate plate;
  private String platesTitle;

  public Plate getPlate() {
    return plate;
  }

  public void setPlate(Plate plate) {
    this.plate = plate;
  }

  public String getPlatesTitle() {
    return platesTitle;
  }

  public void setPlatesTitle(String platesTitle) {
    this.platesTitle = platesTitle;
  }

  private int itemType;

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
