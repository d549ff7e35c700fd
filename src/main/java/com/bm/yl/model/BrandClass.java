/*
 * Five-string brand entry made Parcelable. writeToParcel writes brandPic, brandClass, storeId,
 * brandId and brandName, and createFromParcel reads them back in exactly that order.
 */
package com.bm.yl.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandClass implements Parcelable {
    private String brandPic;
    private String brandClass;
    private String storeId;
    private String brandId;
    private String brandName;

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public String getBrandClass() {
        return brandClass;
    }

    public void setBrandClass(String brandClass) {
        this.brandClass = brandClass;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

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

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order in CREATOR. Swapping storeId and brandId here but not there would
     * exchange those two values after unparceling.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandPic);
        dest.writeString(brandClass);
        dest.writeString(storeId);
        dest.writeString(brandId);
        dest.writeString(brandName);
    }

    /**
     * Android finds this by the name CREATOR. Each field is set directly on a fresh instance, and
     * a null string comes back as null.
     */
    public static final Parcelable.Creator<BrandClass> CREATOR = new Creator<BrandClass>() {
        @Override public BrandClass createFromParcel(Parcel source) {
            BrandClass item = new BrandClass();
            item.brandPic = source.readString();
            item.brandClass = source.readString();
            item.storeId = source.readString();
            item.brandId = source.readString();
            item.brandName = source.readString();
            return item;
        }

        // Every slot in the returned array starts as null.
        @Override public BrandClass[] newArray(int size) {
            return new BrandClass[size];
        }
    };
}
