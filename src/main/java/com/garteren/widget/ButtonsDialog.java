package com.garteren.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog holding one button per label, stacked top to bottom. Each button's id is its index in
 * the labels, so the listener tells the buttons apart by getId(): with {"拍照", "相册"} the camera
 * button has id 0 and the album button id 1.
 */
public class ButtonsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;

    // 点击按钮后是否关闭
    private boolean autoDismiss = false;

    public ButtonsDialog(Context context, String[] labels, View.OnClickListener listener, int gravity) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < labels.length; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xFFDDDDDD);
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView button = new TextView(context);
            button.setId(i);
            button.setText(labels[i]);
            button.setTextColor(0xFF333333);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            int padding = (int) (14 * density);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(this);
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);

        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes a click on any button close the dialog before the listener runs.
     */
    public ButtonsDialog autoDismiss() {
        autoDismiss = true;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (autoDismiss) {
            dismiss();
        }
        listener.onClick(v);
    }
}
