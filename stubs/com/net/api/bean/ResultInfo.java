/*
 * Stand-in for the missing com.net.api HTTP library: the reply envelope {"code", "message", "data"}
 * that Gson fills from the body.
 */
package com.net.api.bean;

public class ResultInfo<T> {

    private int code;
    private String message;
    private T data;
    // transient: not part of the JSON
    private transient okhttp3.Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setResponse(okhttp3.Response response) {
        this.response = response;
    }
}
