/*
 * Brand record with eight string fields behind getters and setters, made Parcelable so it can be
 * passed in an Intent or Bundle. writeToParcel and CREATOR.createFromParcel must stay in step,
 * handling the same eight strings in the same order.
 */
package com.bm.yl.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand implements Parcelable{
    private String brandPic;
    private String brandRecommend;
    private String brandClass;
    private String brandSort;
    private String brandId;
    private String brandName;
    private String storeId;
    private String brandApply;

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public String getBrandRecommend() {
        return brandRecommend;
    }

    public void setBrandRecommend(String brandRecommend) {
        this.brandRecommend = brandRecommend;
    }

    public String getBrandClass() {
        return brandClass;
    }

    public void setBrandClass(String brandClass) {
        this.brandClass = brandClass;
    }

    public String getBrandSort() {
        return brandSort;
    }

    public void setBrandSort(String brandSort) {
        this.brandSort = brandSort;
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

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBrandApply() {
        return brandApply;
    }

    public void setBrandApply(String brandApply) {
        this.brandApply = brandApply;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. An extra write before storeId that has no matching read
     * would make createFromParcel put that extra value into storeId and storeId's value into
     * brandApply.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandPic);
        dest.writeString(brandRecommend);
        dest.writeString(brandClass);
        dest.writeString(brandSort);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(storeId);
        dest.writeString(brandApply);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override public Brand createFromParcel(Parcel source) {
            // Uses the implicit no-arg constructor and assigns fields directly. readString gives
            // back null wherever null was written, so null fields survive the round trip.
            Brand item = new Brand();
            item.brandPic = source.readString();
            item.brandRecommend = source.readString();
            item.brandClass = source.readString();
            item.brandSort = source.readString();
            item.brandId = source.readString();
            item.brandName = source.readString();
            item.storeId = source.readString();
            item.brandApply = source.readString();
            return item;
        }

        // Returns size slots that all start null; filling them is left to the caller.
        @Override public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
