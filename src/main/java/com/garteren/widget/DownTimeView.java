/*
 * Shows an hours:minutes:seconds countdown as three zero-padded text boxes separated by colon
 * images, and counts it down once per second. Callers set hour, minute and second, then call
 * start(). A Handler then posts itself a message every 1000 ms, and each message borrows from
 * minutes and hours as needed and redraws all three boxes. The setters change only the fields, so
 * the boxes show the new time from the first tick on. stop(), or a tick that finds every field at
 * zero, clears pending messages, resets the display to 00:00:00 and clears the running flag.
 */
package com.garteren.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.utils.Helpers;

public class DownTimeView extends LinearLayout {

    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;

    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    /**
     * True from start() until stop() runs or a tick finds all three fields at zero.
     */
    private boolean isRunning = false;

    public DownTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DownTimeView(Context context) {
        this(context, null);
    }

    public DownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Builds the row once during construction; the boxes show the fields' initial values, 00,
     * until the countdown starts.
     */
    private void init(Context context)
    {
        // The boxes and colons sit side by side.
        setOrientation(HORIZONTAL);

        this.hourTv = new TextView(context);
        this.hourTv.setBackgroundResource(R.color.time_bg);
        this.hourTv.setTextColor(getResources().getColor(R.color.white));
        this.hourTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.hourTv.setText(getValue(this.hour));
        this.hourTv.setGravity(Gravity.CENTER);

        addView(this.hourTv);
        // The same params object is reused for both colon images, so they
        // share the 5dp margins.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Helpers.dpToPx(5.0F, context);
        params.rightMargin = Helpers.dpToPx(5.0F, context);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.cmaohao);
        addView(imageView,params);
        this.minuteTv = new TextView(context);
        this.minuteTv.setBackgroundResource(R.color.time_bg);
        this.minuteTv.setTextColor(getResources().getColor(R.color.white));
        this.minuteTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.minuteTv.setText(getValue(this.minute));
        this.minuteTv.setGravity(Gravity.CENTER);



        addView(this.minuteTv);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.cmaohao);
        addView(imageView2,params);
        this.secondTv = new TextView(context);
        this.secondTv.setBackgroundResource(R.color.time_bg);
        this.secondTv.setTextColor(getResources().getColor(R.color.white));
        this.secondTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.secondTv.setText(getValue(this.second));
        this.secondTv.setGravity(Gravity.CENTER);



        addView(this.secondTv);
    }
    /**
     * Pads values under 10 to two characters: 7 gives "07" and 12 gives "12".
     */
    private String getValue(int value)
    {
        if (value < 10)
            return "0" + value;
        return "" + value;
    }

    /**
     * Created during construction, so each tick is handled on the looper of the thread that built
     * the view; each message is one tick.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Worked case: from 1:00:00 this branch is skipped and minute is 0, so the hour branch
            // gives 0:59:59.
            if (DownTimeView.this.second > 0)
            {
                DownTimeView.this.second -= 1;
                DownTimeView.this.hourTv.setText(getValue(DownTimeView.this.hour));
                DownTimeView.this.minuteTv.setText(getValue(DownTimeView.this.minute));
                DownTimeView.this.secondTv.setText(getValue(DownTimeView.this.second));
                // Re-posting keeps the countdown going; the chain ends only when a tick finds
                // every field at zero or stop() removes the pending message.
                DownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
            }
            else
            {
                if (DownTimeView.this.minute > 0)
                {
                    DownTimeView.this.minute -= 1;
                    DownTimeView.this.second = 59;
                    DownTimeView.this.hourTv.setText(getValue(DownTimeView.this.hour));
                    DownTimeView.this.minuteTv.setText(getValue(DownTimeView.this.minute));
                    DownTimeView.this.secondTv.setText(getValue(DownTimeView.this.second));
                    DownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
                }
                else
                {
                    if (DownTimeView.this.hour > 0)
                    {
                        DownTimeView.this.hour -= 1;
                        DownTimeView.this.minute = 59;
                        DownTimeView.this.second = 59;
                        DownTimeView.this.hourTv.setText(getValue(DownTimeView.this.hour));
                        DownTimeView.this.minuteTv.setText(getValue(DownTimeView.this.minute));
                        DownTimeView.this.secondTv.setText(getValue(DownTimeView.this.second));
                        DownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    else
                    {
                        // Reached one tick after the display first shows 00:00:00: from 0:00:01 a
                        // tick shows zeros and posts once more, and that next tick lands here.
                        DownTimeView.this.isRunning = false;
                        DownTimeView.this.hourTv.setText(getValue(0));
                        DownTimeView.this.minuteTv.setText(getValue(0));
                        DownTimeView.this.secondTv.setText(getValue(0));
                        DownTimeView.this.handler.removeMessages(0);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // because the Handler isn't subclassed.
            return false;
        }
    });

    public boolean isRunning()
    {
        return this.isRunning;
    }

    /**
     * The first message is sent with no delay, so the first decrement happens right away rather
     * than one second later.
     */
    public void start()
    {
        this.isRunning = true;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Removes pending ticks so the chain stops; the hour, minute and second fields keep their
     * values.
     */
    public void stop()
    {
        this.isRunning = false;
        this.hourTv.setText(getValue(0));
        this.minuteTv.setText(getValue(0));
        this.secondTv.setText(getValue(0));
        this.handler.removeMessages(0);
    }

    public int getHour()
    {
        return this.hour;
    }

    /**
     * Only stores the value; set all three fields before start(), because the display refreshes
     * only on a tick.
     */
    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public int getMinute()
    {
        return this.minute;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public int getSecond()
    {
        return this.second;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }

}
