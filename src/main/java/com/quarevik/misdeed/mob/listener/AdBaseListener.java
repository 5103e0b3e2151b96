/*
 * Error callback, onError with a code and message, extended by the ad listener interfaces here.
 */
package com.quarevik.misdeed.mob.listener;

public interface AdBaseListener {

    void onError(int code, String msg);

}
