/*
 * Describes one flash-sale session: its id, name, icon and int state, plus three second-based
 * times kept as strings. Start, end and server time share one unit, so they can be compared once
 * parsed.
 */
package com.bm.yl.model;

/**
 * 限时抢购场次
 */
public class XianShi {
    private String xianshiId;// 场次id
    private String xianshiName;// 场次名称
    private String xianshiLogo;// 场次图标
    private int xianshiState;// 1为抢购中
    private String startTime;// 开始时间(秒)
    private String endTime;// 结束时间(秒)
    private String sysTime;// 服务器当前时间(秒)

    public String getXianshiId() {
        return xianshiId;
    }

    public String getXianshiName() {
        return xianshiName;
    }

    public String getXianshiLogo() {
        return xianshiLogo;
    }

    public int getXianshiState() {
        return xianshiState;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSysTime() {
        return sysTime;
    }
}
