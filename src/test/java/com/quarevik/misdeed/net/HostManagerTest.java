package com.quarevik.misdeed.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {

    @After
    public void tearDown() {
        HostManager.getInstance().setNewHost(null);
    }

    @Test
    public void newHostReachesEveryUrl() throws Exception {
        NetApiContants api = NetApiContants.getInstance();
        assertEquals("http://api.example/api/user/get_config", api.URL_APP_CONFIG());

        HostManager.getInstance().setNewHost("127.0.0.1:8123");
        int urls = 0;
        for (Method method : NetApiContants.class.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                    || method.getReturnType() != String.class) {
                continue;
            }
            String url = (String) method.invoke(api);
            assertTrue(method.getName() + " -> " + url, url.startsWith("http://127.0.0.1:8123/"));
            urls++;
        }
        assertTrue(urls > 20);
        assertEquals("http://127.0.0.1:8123/api/user/new_index_list", api.INDEX_RESOURCE3());
        assertEquals("http://127.0.0.1:8123/uv.json", api.getUVHost());
        assertEquals("http://127.0.0.1:8123/pmuplogs.json", api.AOI_AD_LOGGER());
    }
}
