/*
 * Single-field holder for a stop_num value, kept as a string, with a plain getter and setter.
 */
package com.quarevik.misdeed.index.entity;

public class VipNumConfig {

    private String stop_num;

    public String getStop_num () {
        return stop_num;
    }

    public void setStop_num (String stop_num) {
        this.stop_num = stop_num;
    }
}
