package minolor.biz.wallet;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
