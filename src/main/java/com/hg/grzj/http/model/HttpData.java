package com.hg.grzj.http.model;

/**
 * The server's answer to every request: {"code":200,"msg":"...","data":...}.
 * Written in Java so Kotlin callers can read isRequestSucceed both as a call and as a property.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == 200;
    }
}
