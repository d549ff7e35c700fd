/*
 * Countdown bound to one button: each tick disables the button and shows the whole seconds left,
 * and the finish restores the saved text and enables it again.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：倒计时中按钮不可点并显示剩余秒数，结束后恢复原来的文字。
 */
public class TimeCount extends CountDownTimer {
    private Button button;
    private CharSequence text;// 按钮原来的文字

    public TimeCount(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured here, before the first tick overwrites the button's text.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division rounds down, e.g. 59 500 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
