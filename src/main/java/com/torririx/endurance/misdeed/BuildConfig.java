package com.torririx.endurance.misdeed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torririx.endurance.misdeed";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cartoon";
  public static final int VERSION_CODE = 51800;
  public static final String VERSION_NAME = "5.18.00";
  public static final String GAME_URL = "https://games.example/game";
}
