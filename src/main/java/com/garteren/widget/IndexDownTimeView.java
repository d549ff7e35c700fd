/*
 * Shows an hours:minutes:seconds countdown with one large bold box per digit, paired as tens and
 * ones and separated by dot images, and counts it down once per second. A Handler posts itself a
 * message every 1000 ms. Each message decrements second, borrowing from minute and hour, then pads
 * each value to two characters with getValue and splits it with getNumber into the six boxes.
 * Callers set hour, minute and second before start(). stop(), or a tick that finds everything at
 * zero, removes pending messages and shows 0 in every box.
 */
package com.garteren.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.utils.Helpers;

public class IndexDownTimeView extends LinearLayout {

    /**
     * hourTv, minuteTv and secondTv hold the tens digit; the fields ending in One hold the ones
     * digit.
     */
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;
    private TextView hourTvOne;
    private TextView minuteTvOne;
    private TextView secondTvOne;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    /**
     * Set by start(), and cleared by stop() or by the tick that finds all fields at zero.
     */
    private boolean isRunning = false;

    public IndexDownTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IndexDownTimeView(Context context) {
        this(context, null);
    }

    public IndexDownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Builds all eight children once during construction, in this order: hour tens, hour ones,
     * dot, minute tens, minute ones, dot, second tens, second ones.
     */
    private void init(Context context)
    {
        // All boxes and separators sit in one row.
        setOrientation(HORIZONTAL);
        this.hourTv = new TextView(context);
        // Every digit box gets the same text_base background, white text, 2dp padding, 33sp
        // fake-bold text and centred gravity, and the five boxes below repeat this setup.
        this.hourTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.hourTv.setTextColor(getResources().getColor(R.color.white));
        this.hourTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.hourTv.setText(getValue(this.hour));
        this.hourTv.getPaint().setFakeBoldText(true);
        this.hourTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.hourTv.setGravity(Gravity.CENTER);
        // Overrides the padded text set above, so every box starts as a single 0 until the first
        // tick.
        this.hourTv.setText("0");
        addView(this.hourTv);
        // params2 gives each ones box a 2dp gap from its tens box and is shared by all three ones
        // boxes.
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = Helpers.dpToPx(2.0F, context);
        this.hourTvOne = new TextView(context);
        this.hourTvOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.hourTvOne.setTextColor(getResources().getColor(R.color.white));
        this.hourTvOne.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.hourTvOne.setText(getValue(this.hour));
        this.hourTvOne.getPaint().setFakeBoldText(true);
        this.hourTvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.hourTvOne.setGravity(Gravity.CENTER);
        this.hourTvOne.setText("0");
        addView(this.hourTvOne,params2);
        // Shared by both dot images: 13dp on each side, vertically centred in the row.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Helpers.dpToPx(13.0F, context);
        params.rightMargin = Helpers.dpToPx(13.0F, context);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.point_dowtime);
        addView(imageView,params);
        this.minuteTv = new TextView(context);
        this.minuteTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.minuteTv.setTextColor(getResources().getColor(R.color.white));
        this.minuteTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.minuteTv.setText(getValue(this.minute));
        this.minuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.minuteTv.getPaint().setFakeBoldText(true);
        this.minuteTv.setGravity(Gravity.CENTER);
        this.minuteTv.setText("0");
        addView(this.minuteTv);
        this.minuteTvOne = new TextView(context);
        this.minuteTvOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.minuteTvOne.setTextColor(getResources().getColor(R.color.white));
        this.minuteTvOne.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.minuteTvOne.setText(getValue(this.minute));
        this.minuteTvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.minuteTvOne.getPaint().setFakeBoldText(true);
        this.minuteTvOne.setGravity(Gravity.CENTER);
        this.minuteTvOne.setText("0");

        addView(this.minuteTvOne,params2);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.point_dowtime);
        addView(imageView2,params);
        this.secondTv = new TextView(context);
        this.secondTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.secondTv.setTextColor(getResources().getColor(R.color.white));
        this.secondTv.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.secondTv.setText(getValue(this.second));
        this.secondTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.secondTv.getPaint().setFakeBoldText(true);
        this.secondTv.setGravity(Gravity.CENTER);
        this.secondTv.setText("0");
        addView(this.secondTv);
         this.secondTvOne = new TextView(context);
        this.secondTvOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_base));
        this.secondTvOne.setTextColor(getResources().getColor(R.color.white));
        this.secondTvOne.setPadding(Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context),
                Helpers.dpToPx(2.0F, context));
        this.secondTvOne.setText(getValue(this.second));
        this.secondTvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        this.secondTvOne.getPaint().setFakeBoldText(true);
        this.secondTvOne.setGravity(Gravity.CENTER);
        this.secondTvOne.setText("0");

        addView(this.secondTvOne,params2);
    }
    /**
     * Pads values under 10 to two characters so getNumber can split the result into two digits: 7
     * gives "07".
     */
    private String getValue(int value)
    {
        if (value < 10)
            return "0" + value;
        return "" + value;
    }
    // 1 取十位数字，其他取个位数字
    private String getNumber( int number, String strNumber)
    {
        // Reads only the first two characters, so strNumber must be at least two long; with
        // getValue(5) = "05", position 1 yields "0" and any other position yields "5".
        String digit = number == 1 ? strNumber.substring(0, 1) : strNumber.substring(1, 2);
        return "" + digit;

    }
    /**
     * Created during construction, so each tick is handled on the looper of the thread that built
     * the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Worked case: at 0:10:00 second is 0 and minute is 10, so the minute branch gives
            // 0:09:59, shown as 0 0, 0 9, 5 9.
            if (IndexDownTimeView.this.second > 0)
            {
                IndexDownTimeView.this.second -= 1;
                // Each value is padded first and then split: hour 12 gives "12", so the tens box
                // shows 1 and the ones box shows 2.
                IndexDownTimeView.this.hourTv.setText(getNumber(1 ,getValue(IndexDownTimeView.this.hour)));
                IndexDownTimeView.this.hourTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.hour)));
                IndexDownTimeView.this.minuteTv.setText(getNumber(1, getValue(IndexDownTimeView.this.minute)));
                IndexDownTimeView.this.minuteTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.minute)));
                IndexDownTimeView.this.secondTv.setText(getNumber(1, getValue(IndexDownTimeView.this.second)));
                IndexDownTimeView.this.secondTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.second)));
                // Re-posting with a 1000 ms delay keeps the chain going until the all-zero branch
                // or stop() removes it.
                IndexDownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
            }
            else
            {
                if (IndexDownTimeView.this.minute > 0)
                {
                    IndexDownTimeView.this.minute-= 1;
                    IndexDownTimeView.this.second = 59;
                    IndexDownTimeView.this.hourTv.setText(getNumber(1, getValue(IndexDownTimeView.this.hour)));
                    IndexDownTimeView.this.hourTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.hour)));
                    IndexDownTimeView.this.minuteTv.setText(getNumber(1, getValue(IndexDownTimeView.this.minute)));
                    IndexDownTimeView.this.minuteTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.minute)));
                    IndexDownTimeView.this.secondTv.setText(getNumber(1, getValue(IndexDownTimeView.this.second)));
                    IndexDownTimeView.this.secondTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.second)));
                    IndexDownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
                }
                else
                {
                    // Only reached when minute and second are both 0: an hour is borrowed, so
                    // 1:00:00 becomes 0:59:59.
                    if (IndexDownTimeView.this.hour > 0)
                    {
                        IndexDownTimeView.this.hour -= 1;
                        IndexDownTimeView.this.minute = 59;
                        IndexDownTimeView.this.second = 59;
                        IndexDownTimeView.this.hourTv.setText(getNumber(1, getValue(IndexDownTimeView.this.hour)));
                        IndexDownTimeView.this.hourTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.hour)));
                        IndexDownTimeView.this.minuteTv.setText(getNumber(1, getValue(IndexDownTimeView.this.minute)));
                        IndexDownTimeView.this.minuteTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.minute)));
                        IndexDownTimeView.this.secondTv.setText(getNumber(1, getValue(IndexDownTimeView.this.second)));
                        IndexDownTimeView.this.secondTvOne.setText(getNumber(2, getValue(IndexDownTimeView.this.second)));
                        IndexDownTimeView.this.handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    else
                    {
                        // Runs one tick after the display first reaches all zeros, because the
                        // tick from 0:00:01 shows zeros and still posts another message.
                        IndexDownTimeView.this.isRunning = false;
                        IndexDownTimeView.this.hourTv.setText("0");
                        IndexDownTimeView.this.hourTvOne.setText("0");
                        IndexDownTimeView.this.minuteTv.setText("0");
                        IndexDownTimeView.this.minuteTvOne.setText("0");
                        IndexDownTimeView.this.secondTv.setText("0");
                        IndexDownTimeView.this.secondTvOne.setText("0");

                        IndexDownTimeView.this.handler.removeMessages(0);
                    }
                }
            }
            // Returning false lets the Handler's default handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    public boolean isRunning()
    {
        return this.isRunning;
    }

    /**
     * The first message is sent without delay, so the first decrement follows right away.
     */
    public void start()
    {
        this.isRunning = true;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Clears the display and any pending ticks; the hour, minute and second fields keep their
     * values.
     */
    public void stop()
    {
        this.isRunning = false;
        this.hourTv.setText("0");
        this.hourTvOne.setText("0");
        this.minuteTv.setText("0");
        this.minuteTvOne.setText("0");
        this.secondTv.setText("0");
        this.secondTvOne.setText("0");
        this.handler.removeMessages(0);
    }

    public int getHour()
    {
        return this.hour;
    }

    /**
     * Stores the value only; the boxes change on the next tick, so set all three fields before
     * start().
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
