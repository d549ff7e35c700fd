/*
 * String event keys, where each value equals its constant's own name.
 */
package com.bm.yl.kvo;

public class KVOEvents {
    public static final String QUIT_DETAIL = "QUIT_DETAIL";
    public static final String QUIT_SCHOOL = "QUIT_SCHOOL";
    public static final String QUIT_SHARE = "QUIT_SHARE";
    public static final String QUIT_MAIN = "QUIT_MAIN";

}
