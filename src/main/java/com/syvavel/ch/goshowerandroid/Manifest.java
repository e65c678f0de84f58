/*
 * Holds one permission name as a string constant, nested in a permission class.
 */
package com.syvavel.ch.goshowerandroid;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.syvavel.ch.goshowerandroid.permission.JPUSH_MESSAGE";

  }
}
