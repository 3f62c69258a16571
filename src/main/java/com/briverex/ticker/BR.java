/*
 * Integer ids that data binding uses to name bindable variables and properties, one constant per
 * name.
 */
package com.briverex.ticker;

public class BR {
  /**
   * _all is 0, the id meaning every property at once; the others run in alphabetical order from 1
   * to 41.
   */
  public static final int _all = 0, backgroundColor = 1, btnText = 2, checkable = 3, checked = 4,
      content = 5, date = 6, detailSettings = 7, detailViewModel = 8, enable = 9, expiryAction = 10,
      foregroundColor = 11, hint = 12, icon = 13, iconTint = 14, image = 15, isAddButton = 16,
      isChecked = 17, isEditMode = 18, layoutType = 19, leftIcon = 20, lineColor = 21, media = 22,
      moment = 23, name = 24, note = 25, periodType = 26, plan = 27, portrait = 28, realMoment = 29,
      showLeftIcon = 30, solarDate = 31, sourceSolarDate = 32, startDate = 33, time = 34, title = 35,
      type = 36, unionDate = 37, useDefaultPic = 38, value = 39, vm = 40, widget = 41;
}
