/*
 * Empty holder class whose nested permission class declares no constants.
 */
package com.torbetix.ai;

public final class Manifest {
  public static final class permission {
  }
}
