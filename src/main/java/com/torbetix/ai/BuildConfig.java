package com.torbetix.ai;

public final class BuildConfig {
}
