/*
 * Shows a full-window popup with a title and an optional warn text, and reports taps on its
 * confirm label to an OnEndListener. Each show builds a new view and PopupWindow sized to the
 * visible display frame and anchors it at the bottom of the content root. Only the confirm label
 * gets a click handler. Taps leave the popup open until dismiss is called.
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
public class TwoButtonPopupwindow implements View.OnClickListener {
    private PopupWindow popuWindow;

    private OnEndListener onEndistener;

    public TwoButtonPopupwindow(OnEndListener onEndistener) {
        this.onEndistener = onEndistener;
    }

    public void show(final Activity context, String title, String warn) {

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = frame.width();
        int height = frame.height();

        View view = LayoutInflater.from(context).inflate(
                R.layout.two_button_popupwindow, null);
        view.findViewById(R.id.tvComfirm).setOnClickListener(this);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // A null warn keeps whatever text the layout defines.
        if (warn != null) {
            TextView tvWarn = view.findViewById(R.id.tvWarn);
            tvWarn.setText(warn);
        }
        // 获得PopupWindow的实例
        popuWindow = new PopupWindow(view, width, height);
        popuWindow.setFocusable(true);

        View rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        popuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Covers both an instance that was never shown and a popup already closed.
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
        // Only confirm is handled; other ids pass through without effect.
        switch (v.getId()) {
            case R.id.tvComfirm:
                onEndistener.onComfirmEnd();
                break;

        }
    }

    public interface OnEndListener {
        void onComfirmEnd();
    }
}
