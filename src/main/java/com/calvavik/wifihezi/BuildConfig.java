package com.calvavik.wifihezi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
