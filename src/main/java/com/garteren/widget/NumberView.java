/*
 * Quantity picker built from a minus box, a text box holding the current number and a plus box.
 * The shown text is the only store of the quantity: getValue parses it and setValue rewrites it. A
 * plus click first enforces a purchase limit, based on UserPreference flags, by showing a dialog,
 * then stops at maxValue with a toast. A minus click stops silently at minValue. After each
 * successful change the optional listener receives the new value.
 */
package com.garteren.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.prefs.UserPreference;

public class NumberView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives the new quantity after each successful plus or minus click; it is not called when a
	 * click is refused.
	 */
	public interface NumberClickListener {
		void setAddNumber(int number);
		void setSubtractNumber(int number);
	}

	private NumberClickListener numberClickListener;

	public void setNumberClickListener(NumberClickListener numberClickListener) {
		this.numberClickListener = numberClickListener;
	}

	private TextView addTv;
	private TextView jianTv;

	private TextView valueTv;

	// 最大值
	private int maxValue = 0;

	// 最小值
	private int minValue = 1;

	// 默认值
	private int defaultValue = 1;

	// 拼团限购数量
	private int limitAmount = 0;
	// 拼团秒杀
	private String xianshiGood = "";

	// 是否买过拼团秒杀的商品
	private String isBuyByXianshi = "";

	public NumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NumberView(Context context) {
		this(context, null);
	}

	public NumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * defaultValue is read only here, during construction, when it is still 1, so calling
	 * setDefaultValue afterwards doesn't change the shown number.
	 */
	private void init(Context ctx) {
		setOrientation(HORIZONTAL);
		this.jianTv = new TextView(ctx);
		this.jianTv.setBackgroundResource(R.drawable.kuang1);
		this.jianTv.setText("-");
		this.jianTv.setGravity(Gravity.CENTER);

		addView(this.jianTv);
		this.valueTv = new TextView(ctx);
		this.valueTv.setBackgroundResource(R.drawable.kuang2);
		this.valueTv.setText(defaultValue + "");
		this.valueTv.setGravity(Gravity.CENTER);

		addView(this.valueTv);
		this.addTv = new TextView(ctx);
		this.addTv.setBackgroundResource(R.drawable.kuang1);
		this.addTv.setText("+");
		this.addTv.setGravity(Gravity.CENTER);

		addView(this.addTv);

		this.addTv.setOnClickListener(this);
		this.jianTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both read the displayed number; value becomes the candidate new quantity, while numValue
		// keeps the current one for the max check.
		int value = getValue();
		int numValue = getValue();
		if (v == addTv) {

			value += 1;
			// 判断是否是 拼团秒杀的商品 且还没有买过拼团秒杀商品
			if (UserPreference.getUserPreference(getContext()).getxianshiGood().equals("1")
					&& UserPreference.getUserPreference(getContext()).getIsBuyByXianshi().equals("0")) {
				// 数量不能超过商品秒杀限购数
				if (value > limitAmount) {
					// Example: with limitAmount 2 and a shown 2 the candidate is 3, so the dialog
					// appears and the number stays 2; this check runs before the max check.
					showLimitDialog();
					return;
				}
			}
			// While maxValue is still 0, every plus click ends here. Example: with maxValue 5, a
			// shown 5 gives the toast and a shown 4 becomes 5.
			if (numValue >= maxValue) {
				App.toastShort("已是最大值了");
				return;
			}
			setValue(value);
			if (this.numberClickListener != null) {
				this.numberClickListener.setAddNumber(value);
			}
		} else if (v == jianTv) {
			// At or below minValue the click does nothing: no message and no listener call.
			if (value > minValue) {
				value -= 1;
				setValue(value);
				if (this.numberClickListener != null) {
					this.numberClickListener.setSubtractNumber(value);
				}
			}

		}

	}

	/**
	 * 超出商品限购提示
	 */
	private void showLimitDialog() {
		// The dialog's only button just dismisses it; the quantity was already left unchanged.
		BaseDialog.getDialog(getContext(), "提示", "商品正在抢购，您最多只能选择" + limitAmount + "件参与抢购", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * Doesn't check minValue or maxValue and doesn't notify the listener.
	 */
	public void setValue(int value) {
		this.valueTv.setText(value + "");
	}

	public int getValue() {
		// Parses the text box, which holds text written by init or setValue from an int, so it
		// parses back to a number.
		return Integer.valueOf(this.valueTv.getText().toString());
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getLimitAmount() {
		return limitAmount;
	}

	public void setLimitAmount(int limitAmount) {
		this.limitAmount = limitAmount;
	}

	public String getxianshiGood() {
		return xianshiGood;
	}

	public void setxianshiGood(String xianshiGood) {
		this.xianshiGood = xianshiGood;
	}

	public String getIsBuyByXianshi() {
		return isBuyByXianshi;
	}

	public void setIsBuyByXianshi(String isBuyByXianshi) {
		this.isBuyByXianshi = isBuyByXianshi;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

}
