package com.obsarex.kenya;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
