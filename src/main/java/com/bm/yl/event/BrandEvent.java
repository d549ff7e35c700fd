package com.bm.yl.event;

/**
 * Posted when a brand is picked in the all-brands list, for the screen that opened it.
 */
public class BrandEvent {
    private String brandId;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
