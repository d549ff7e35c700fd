/*
 * Reply shape whose data field holds one plain string.
 */
package com.garteren.http.result;

/**
 * 返回结果为字符串时用
 */
public class StringResult extends BaseResult {

    private static final long serialVersionUID = 7302591127463504372L;

    // 数据信息
    public String data;
}
