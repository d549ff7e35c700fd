/*
 * Read-only id, name and image of one second-level class on the classification page.
 */
package com.bm.yl.model;

/**
 * 分类页的二级分类
 */
public class GoodsClass {
    private String gcId;// 分类id
    private String gcName;// 分类名称
    private String classPic;// 分类图片

    public String getGcId() {
        return gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public String getClassPic() {
        return classPic;
    }
}
