package com.bm.yl.model;

/**
 * 换货时选择规格的结果。接口与立即购买的规格详情相同，返回的就是商品信息，所以沿用Goods。
 */
public class SpecInfo extends Goods {
}
