/*
 * Response that carries a boolean payload along with the inherited status and message.
 */
package com.garteren.http.result;

/**
 * 支持返回结果为布尔类型时用
 */
public class BooleanResult extends BaseResult {

    private static final long serialVersionUID = -2412070400707683438L;

    // 数据信息
    public boolean data;

}
