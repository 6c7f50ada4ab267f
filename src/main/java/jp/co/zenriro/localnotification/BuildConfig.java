package jp.co.zenriro.localnotification;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
