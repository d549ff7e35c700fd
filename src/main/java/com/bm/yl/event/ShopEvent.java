package com.bm.yl.event;

/**
 * Posted by the store menu. The type is one of MyConstant.EVENT_MESSAGE, EVENT_HOME, EVENT_SHARE
 * and EVENT_DETAIL.
 */
public class ShopEvent {
    private int type;

    public ShopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
