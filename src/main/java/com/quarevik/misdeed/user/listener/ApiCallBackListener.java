/*
 * Callback with no-op defaults, so subclasses override only what they need.
 */
package com.quarevik.misdeed.user.listener;

public abstract class ApiCallBackListener {
    public void onSuccess(Object data){}
    public void onFailure(int code, String message){}
}
