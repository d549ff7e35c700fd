/*
 * Thin subclass of the support library's list divider whose second constructor loads the divider
 * from a resource id.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 列表分割线。orientation 为 0（横向）或 1（纵向）；不给图片时用主题的 listDivider。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation);
        // Replaces the theme divider that the super constructor installed.
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
