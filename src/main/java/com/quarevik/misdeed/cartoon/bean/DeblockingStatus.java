/*
 * Unlock progress for ad-gated content: the required ad count, the ads watched and a result code.
 * All three are held as strings.
 */
package com.quarevik.misdeed.cartoon.bean;

public class DeblockingStatus {
    //configNum int 解锁需要广告次数
    private String configNum;
    //num int 已经观看广告次数
    private String num;
    //numCode int 解锁码  0剩余广告次数用完，可以签到  1需要观看广告
    private String numCode;

    /**
     * Parse both this value and getNum before comparing them, since a string comparison puts "10"
     * before "9".
     */
    public String getConfigNum() {
        return configNum;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}
