/*
 * Holds two string ids, changeId and specIdFrom, with plain getters and setters and no validation.
 */
package com.bm.yl.model;

public class ChangeResult {

    private String changeId;
    private String specIdFrom;

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public String getSpecIdFrom() {
        return specIdFrom;
    }

    public void setSpecIdFrom(String specIdFrom) {
        this.specIdFrom = specIdFrom;
    }
}
