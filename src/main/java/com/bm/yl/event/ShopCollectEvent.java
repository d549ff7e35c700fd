/*
 * Mutable event carrying an int collect flag and a follower count, both set in the constructor and
 * changeable later through setters.
 */
package com.bm.yl.event;

public class ShopCollectEvent {
    /**
     * Kept as an int, not a boolean; the code here accepts any value.
     */
    private int isCollect;
    //关注数量
    private int count;

    public ShopCollectEvent(int isCollect, int count) {
        this.isCollect = isCollect;
        this.count = count;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
