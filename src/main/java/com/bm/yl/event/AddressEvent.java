package com.bm.yl.event;

/**
 * Posted when an address is added, edited or chosen. The subscriber only reloads its list.
 */
public class AddressEvent {
    private String name;// 收货人
    private String phone;// 手机号
    private String area;// 省市区
    private String address;// 详细地址
    private String isDefault;// "1"为默认地址

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
