package com.c.a.a.mopub;

public class MoPubAvailability {
  private static Boolean available = null;

  public static boolean isAvailable() {
    if (available != null) return available;

    available = false;
    try {
      Class<?> clazz = Class.forName("com.mopub.mobileads.MoPubView");
      available = clazz != null;
    } catch (ClassNotFoundException ignored) {
      // MoPub SDK is not on the classpath
    }

    return available;
  }
}
