/*
 * Serializable delivery address, so it can be placed in an Intent or Bundle as an extra. Only
 * isDefault has a setter, letting callers change the default flag on a local copy.
 */
package com.bm.yl.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
    private String addressId;// 地址id
    private String trueName;// 收货人
    private String mobPhone;// 手机号
    private String areaInfo;// 省市区
    private String address;// 详细地址
    /**
     * An int here, whereas AddressEvent carries the same flag as a String.
     */
    private int isDefault;// 1为默认地址

    public String getAddressId() {
        return addressId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getMobPhone() {
        return mobPhone;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
