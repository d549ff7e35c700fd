package com.bm.yl.event;

/**
 * Posted when an address is added, edited or chosen. MyAddressActivity reloads its list;
 * OrderConfirmActivity takes the address as the one to deliver to.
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

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
