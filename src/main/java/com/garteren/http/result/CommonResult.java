/*
 * Reply shape whose data field holds a single T object.
 */
package com.garteren.http.result;

/**
 * 返回结果为单个对象时用
 */
public class CommonResult<T> extends BaseResult {

    private static final long serialVersionUID = 4187385467542390527L;

    // 数据信息
    public T data;
}
