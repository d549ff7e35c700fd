package com.garteren.http;

/**
 * 请求回调: done gets the parsed reply of a successful request (status 0), error the message of a
 * failed one. T is the result type the reply is parsed into.
 */
public abstract class ServiceCallback<T> {

    public abstract void done(int what, T obj);

    public abstract void error(String msg);
}
