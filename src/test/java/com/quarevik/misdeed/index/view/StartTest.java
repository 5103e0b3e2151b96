package com.quarevik.misdeed.index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startReachesMainWithTheConfigTabs() throws Exception {
        Activity main = startApp();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        waitUntil(() -> tabs.getChildCount() > 0);
        assertEquals(4, tabs.getChildCount());
        assertEquals(1, server.getRequests("guest_login").size());
    }
}
