/*
 * Reply shape whose data field holds a list of T beside BaseResult's fields.
 */
package com.garteren.http.result;

import java.util.ArrayList;

/**
 * 返回结果为列表时用
 */
public class CommonListResult<T> extends BaseResult {

    private static final long serialVersionUID = -5829446238190441563L;

    // 数据信息
    public ArrayList<T> data;
}
