/*
 * Response that carries a string array payload along with the inherited status and message.
 */
package com.garteren.http.result;

/**
 * 支持返回结果为String类型数组时用
 */
public class StringArrayResult extends BaseResult {

    private static final long serialVersionUID = -2412070400707683438L;

    // 数据信息
    public String[] data;

}
