/*
 * Creates its whole layout in code the first time any setter runs. build() lays out a white
 * vertical panel holding a title, a message, a frame for a custom view and an end-aligned button
 * row. Title and message stay hidden while empty, so a dialog with buttons only shows no blank
 * text rows. Each button passes this dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code to its
 * listener. The caller must call show().
 */
package com.bm.yl.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 对话框基类: getDialog builds a prompt with a title, a message and one or two buttons, not yet
 * shown. A button calls its listener, which dismisses the dialog itself when it is done.
 */
public class BaseDialog extends Dialog {
    /**
     * Used to create every view and to read the display density.
     */
    protected Context mContext;

    private LinearLayout root;
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentView;
    private LinearLayout buttons;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void build() {
        // This guard makes build safe to call from each setter in any order, so the layout is made
        // once. It also keeps requestWindowFeature before setContentView, which the window
        // requires.
        if (root != null) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 16 * 2.0 = 32 px at density 2.0. The message gets half of that (16
        // px here) above and below.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(mContext);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(mContext);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        contentView = new FrameLayout(mContext);
        root.addView(contentView);
        buttons = new LinearLayout(mContext);
        // Buttons appear in the order they are added, packed to the end. In a left-to-right
        // layout, getDialog therefore puts the first button to the left of the second.
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        build();
        titleView.setText(title);
        // A null or empty title hides the view instead of leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        build();
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setDialogContentView(View view) {
        build();
        // Clears the frame first, so only the latest custom view is shown.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setButton1(String text, DialogInterface.OnClickListener listener) {
        addButton(text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setButton2(String text, DialogInterface.OnClickListener listener) {
        addButton(text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Every call appends a new button. Calling setButton1 twice gives two positive buttons rather
     * than replacing the first.
     */
    private void addButton(String text, final DialogInterface.OnClickListener listener, final int which) {
        build();
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(BaseDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(button);
    }

    public static BaseDialog getDialog(Context context, String title, String msg, String btn1, DialogInterface.OnClickListener listener1) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton1(btn1, listener1);
        return dialog;
    }

    public static BaseDialog getDialog(Context context, String title, String msg, String btn1, DialogInterface.OnClickListener listener1,
                                       String btn2, DialogInterface.OnClickListener listener2) {
        // Builds through the one-button overload first, so btn1 is always added before btn2.
        BaseDialog dialog = getDialog(context, title, msg, btn1, listener1);
        dialog.setButton2(btn2, listener2);
        return dialog;
    }
}
