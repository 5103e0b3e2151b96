/*
 * Stand-in for the ad network SDK: the ad's info. Its network id 0 names none of the networks
 * the app looks for (8, 28).
 */
package com.anythink.core.api;

public class ATAdInfo {

    /**
     * Always 0 in this stub, while the SDK reports the network that served the ad.
     */
    public int getNetworkFirmId() {
        return 0;
    }
}
