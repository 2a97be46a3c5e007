package com.jaldalia.slotcasino;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
