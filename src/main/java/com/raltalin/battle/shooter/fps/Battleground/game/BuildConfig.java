package com.raltalin.battle.shooter.fps.Battleground.game;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.raltalin.battle.shooter.fps.Battleground.game";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 304;
    public static final String VERSION_NAME = "0.0.304";
}
