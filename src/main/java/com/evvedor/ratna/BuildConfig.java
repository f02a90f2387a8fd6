package com.evvedor.ratna;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
