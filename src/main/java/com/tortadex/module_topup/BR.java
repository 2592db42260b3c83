package com.tortadex.module_topup;

/**
 * Fixed ids for binding variables; _all = 0 refers to every variable at once. The values match the
 * other modules' BR classes, as one merged BR would have them.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int clickListener = 2;

  public static final int data = 3;

  public static final int presenter = 4;

  public static final int viewModel = 5;
}
