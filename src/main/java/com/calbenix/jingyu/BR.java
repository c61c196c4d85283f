/*
 * Integer ids for data-binding variables; DataBinderMapperImpl maps these same ids back to their
 * names.
 */
package com.calbenix.jingyu;

public class BR {
  public static final int _all = 0;

  public static final int fingerPrintStatus = 1;

  public static final int viewState = 2;
}
