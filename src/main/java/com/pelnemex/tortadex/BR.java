/*
 * Integer ids for the data-binding variables that layouts and bindings refer to, numbered from
 * zero.
 */
package com.pelnemex.tortadex;

public class BR {
  /**
   * Zero, _all, stands for every variable of a binding at once.
   */
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int handler = 2;

  public static final int listViewModel = 3;

  public static final int viewModel = 4;

  public static final int unit = 5;

  public static final int templateInfo = 6;

  public static final int taskInfo = 7;

}
