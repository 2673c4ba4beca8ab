package com.telmeno.photoedit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
