/*
 * Holds a single public integer constant, _all, fixed at zero.
 */
package com.zendelin.owner;

public class BR {
  public static final int _all = 0;
}
