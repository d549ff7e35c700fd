/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.bm.yl;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.bm.yl.permission.JPUSH_MESSAGE";
    }
}
