package com.quarevik.misdeed.game;

import com.torririx.endurance.misdeed.BuildConfig;

/**
 * The game page, opened instead of the main screen in "majia" mode: the web page at
 * BuildConfig.GAME_URL.
 */
public class GameActivity extends WebBaseActivity {

    @Override
    protected String getUrl() {
        return BuildConfig.GAME_URL;
    }
}
