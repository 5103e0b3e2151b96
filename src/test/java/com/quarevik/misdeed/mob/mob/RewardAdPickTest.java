package com.quarevik.misdeed.mob.mob;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.mob.bean.PostConfig;

import org.junit.Test;

import java.util.List;

public class RewardAdPickTest extends AppTest {

    private static PostConfig entry(String code, String prob) {
        PostConfig config = new PostConfig();
        config.setAd_source("8");
        config.setAd_code(code);
        config.setProb(prob);
        return config;
    }

    private static String pick(List<PostConfig> configs) {
        return AdPostManager.getInstance().getShowAdPostConfig(configs).getAd_code();
    }

    @Test
    public void pickFollowsTheProbWeights() {
        assertEquals("b", pick(asList(entry("a", "0"), entry("b", "1"))));
        // a prob that does not parse counts as 1
        assertEquals("a", pick(asList(entry("a", "x"), entry("b", "1"))));
        // weights short of 1 can pick nothing: an empty config, never null
        assertFalse(AdPostManager.getInstance().isVerifyConfig(AdPostManager.getInstance().getShowAdPostConfig(asList(entry("a", "0")))));
        assertFalse(AdPostManager.getInstance().isVerifyConfig(AdPostManager.getInstance().getShowAdPostConfig(null)));

        int first = 0;
        for (int i = 0; i < 2000; i++) {
            first += "a".equals(pick(asList(entry("a", "0.7"), entry("b", "0.3")))) ? 1 : 0;
        }
        // 1400 expected, with a standard deviation of about 20
        assertTrue(String.valueOf(first), first > 1250 && first < 1550);
    }
}
