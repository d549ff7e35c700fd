/*
 * A modal loading dialog that shows a colored circular progress bar, 70 dp across and centered,
 * and ignores touches outside it. Its content is built in onCreate, which the platform runs when
 * the dialog is first shown. The back key hides the dialog instead of dismissing it.
 */
package com.bm.yl.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bm.yl.R;
import com.garteren.widget.CircleProgressBarStatic;

/**
 * 加载动画
 */
public class ProDialoging extends Dialog {
    private CircleProgressBarStatic progressBar;
    Context context;

    /**
     * Circle diameter in dp, converted to pixels for the current screen in onCreate.
     */
    private static final int DEFAULT_CIRCLE_SIZE = 70;

    public ProDialoging(Context context) {
        super(context, R.style.DialogLoading);
        this.context = context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate and addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(-1);
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.pro_dialog, null);
        progressBar = (CircleProgressBarStatic) v.findViewById(R.id.progressBar);
        progressBar.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Both sides use the same converted size; for example, 70 dp at a density of 2.0 gives 140
        // px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (ProDialoging.dipToPx(getContext(), DEFAULT_CIRCLE_SIZE)), (int) (ProDialoging.dipToPx(getContext(), DEFAULT_CIRCLE_SIZE)));
        lp.rightMargin = (int) (ProDialoging.dipToPx(getContext(), 10));
        lp.gravity = Gravity.CENTER;
        addContentView(v, lp);
        setCanceledOnTouchOutside(false);

    }
    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context
     * @param dipValue
     * @return px值
     */
    public static float dipToPx(Context context , float dipValue) {
        // applyDimension multiplies the dp value by the display density; for example, 10 dp
        // becomes 30 px at density 3.0.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, dm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the dialog and consumes the event, so the dialog is not dismissed and can be
        // shown again; other keys are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        } else {
            return false;
        }
    }


}
