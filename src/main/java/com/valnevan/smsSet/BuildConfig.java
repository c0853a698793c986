package com.valnevan.smsSet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
