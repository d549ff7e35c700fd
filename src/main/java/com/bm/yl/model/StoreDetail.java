package com.bm.yl.model;

/**
 * 店铺首页详情
 */
public class StoreDetail {
}
