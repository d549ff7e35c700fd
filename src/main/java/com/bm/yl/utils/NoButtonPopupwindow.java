/*
 * Shows a full-window confirm popup with confirm and cancel labels and reports which one was
 * tapped to the OnEndListener given at construction. show inflates a new layout and a new
 * PopupWindow on every call. Clicks are routed through onClick to the listener. The popup stays
 * open until the caller calls dismiss. destroy drops both references, so it comes last.
 */
package com.bm.yl.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.R;

/**
 * 确认弹出框
 */
public class NoButtonPopupwindow implements View.OnClickListener {
    private PopupWindow popuWindow;

    private OnEndListener onEndistener;

    public NoButtonPopupwindow(OnEndListener onEndistener) {
        this.onEndistener = onEndistener;
    }

    public void show(final Activity context, String title,String warn) {

        // The popup is sized to the window's visible display frame, so it covers the part of the
        // screen not taken by system bars.
        Rect frame= new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width=frame.width();
        int height=frame.height();

        View view = LayoutInflater.from(context).inflate(
                R.layout.no_button_popupwindow, null);
        TextView tvComfirm = view.findViewById(R.id.tvComfirm);
        tvComfirm.setOnClickListener(this);
        TextView tvCancle = view.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(this);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // A null warn leaves the layout's own text in tvWarn.
        if (warn != null){
            TextView tvWarn = view.findViewById(R.id.tvWarn);
            tvWarn.setText(warn);
        }

        // 获得PopupWindow的实例
        popuWindow = new PopupWindow(view, width, height);
        // Focusable so the popup receives key and touch input instead of the window beneath it.
        popuWindow.setFocusable(true);

        View rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        popuWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
    }

    /**
     * Only the popup from the latest show is tracked, so a popup left open by an earlier call
     * can't be closed here.
     */
    public void dismiss() {
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
    }

    public void destroy() {
        popuWindow = null;
        onEndistener = null;
    }

    @Override
    public void onClick(View v) {
        // Neither branch closes the popup; the listener decides whether to call dismiss.
        switch (v.getId()) {
            case R.id.tvComfirm:
                onEndistener.onComfirmEnd();
                break;
            case R.id.tvCancle:
                onEndistener.onCancleEnd();
                break;
        }
    }

    public interface OnEndListener {
        void onComfirmEnd();
        void onCancleEnd();
    }
}
