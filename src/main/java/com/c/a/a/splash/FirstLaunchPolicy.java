package com.c.a.a.splash;

public interface FirstLaunchPolicy {
  public abstract boolean isFirstLaunch();

  public abstract void markLaunched();
}
