package com.google.firebase.q;

public final class f_2 {
  /**
   * Returns null when the referenced class is not on the classpath.
   */
  public static String a() {
    // A missing class surfaces as NoClassDefFoundError on first access, which is turned into a
    // null return.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ignored) {
      return null;
    }
  }
}
