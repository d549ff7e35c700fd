package com.bm.yl.model;

/**
 * 商品标签
 */
public class Label {
}
