/*
 * Holds the app's custom permission names as string constants for code to reference.
 */
package com.fenrilix.vn;

public final class Manifest {
  public static final class permission {
    public static final String QUERY_ALL_PACKAGES="com.fenrilix.vn.permission.QUERY_ALL_PACKAGES";
    public static final String C2D_MESSAGE="com.fenrilix.vn.permission.C2D_MESSAGE";
  }
}
