/*
 * Carries guide data as two strings; SubscriberManager shows the guide only when is_guide is "1"
 * and uses content as tip text when it is non-empty.
 */
package com.quarevik.misdeed.user.entity;

public class UserGuide {

    private String content;
    private String is_guide;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(String is_guide) {
        this.is_guide = is_guide;
    }
}
