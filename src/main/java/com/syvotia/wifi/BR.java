/*
 * Binding id table with a single entry, _all, valued 0.
 */
package com.syvotia.wifi;

public class BR {
  public static final int _all = 0;
}
