/*
 * Holds one constant: the app's C2D_MESSAGE permission name as a string.
 */
package com.ixravik.rosary;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixravik.rosary.permission.C2D_MESSAGE";
  }
}
