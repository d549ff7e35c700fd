/*
 * Shows a full-window popup with a single confirm label and reports the tap to an OnEndListener.
 * Unlike the sibling popups, the PopupWindow is built only on the first show and reused
 * afterwards. Title and warn passed to later calls are therefore ignored until destroy clears the
 * popup. After a tap the popup stays open until dismiss is called.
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
public class OrderPopupwindow implements View.OnClickListener {
    private PopupWindow popuWindow;

    private OnEndListener onEndistener;

    public OrderPopupwindow(OnEndListener onEndistener) {
        this.onEndistener = onEndistener;
    }

    public void show(final Activity context, String title, String warn) {
        // 只在第一次显示时创建PopupWindow
        if (popuWindow == null) {
            // Width and height come from the visible display frame captured at creation, so a
            // reused popup keeps its first size.
            Rect frame = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int width = frame.width();
            int height = frame.height();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.order_popupwindow, null);
            view.findViewById(R.id.tvComfirm).setOnClickListener(this);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            if (warn != null) {
                TextView tvWarn = view.findViewById(R.id.tvWarn);
                tvWarn.setText(warn);
            }

            // 获得PopupWindow的实例
            popuWindow = new PopupWindow(view, width, height);
            popuWindow.setFocusable(true);

        }
        // Runs on every call, so a later show redisplays the cached view at the bottom of the
        // content root.
        View rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        popuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
    }

    public void destroy() {
        // Clearing the popup makes the next show rebuild it with fresh text.
        popuWindow = null;
        onEndistener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm label is wired, and the popup is not closed here.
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
