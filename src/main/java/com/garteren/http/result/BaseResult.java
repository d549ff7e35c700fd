/*
 * Base for server responses: a numeric status, where 0 means success, and a message string, kept
 * serializable so results can be passed around.
 */
package com.garteren.http.result;

import java.io.Serializable;

/**
 * @Description 请求结果基类, 需要内部结果类继承此基类
 */
public class BaseResult implements Serializable {
    // 成功
    public static final int STATUS_SUCCESS = 0;

    private static final long serialVersionUID = -2592849950094769081L;

    // 返回结果类型
    public int status;
    // 结果提示
    public String msg;
}
