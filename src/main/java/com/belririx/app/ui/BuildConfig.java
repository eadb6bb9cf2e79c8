package com.belririx.app.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
