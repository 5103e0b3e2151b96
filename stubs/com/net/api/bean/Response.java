/*
 * Stand-in for the missing com.net.api HTTP library: one reply, with its HTTP status, its body text
 * and the okhttp3 response it came from.
 */
package com.net.api.bean;

public class Response {

    public int code;
    public String body;
    public okhttp3.Response response;

    public Response(int code, String body, okhttp3.Response response) {
        this.code = code;
        this.body = body;
        this.response = response;
    }
}
