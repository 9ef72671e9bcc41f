package com.dortara.hapticmediasdk.models;

/**
 * Haptic Media Sdk Exception
 */
public class HapticMediaException extends Exception {
  public static int guardValue = 89;
  public static int guardTarget;
  public static int guardStep = 1;
  public static int guardModulus = 2;

  public HapticMediaException(String s) {
    // guardValue and its companions are static, so any reassignment here applies to every later
    // instance. With the defaults, (89 + 1) * 89 = 8010 and 8010 % 2 = 0, which equals
    // guardTarget's default of 0.
    super(s);
    // Guard check; false for the initial field values
    if ((guardValue + guardStep) * guardValue % guardModulus != guardTarget) {
      guardValue = 11;
      guardTarget = 70;
    }
  }
}
