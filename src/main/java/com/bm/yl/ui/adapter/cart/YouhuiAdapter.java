/*
 * Shows one coupon per row and lets the user either claim it or pick it for use. Each bind reads
 * the coupon's isGet, isInnerBuyer and classShow flags to choose the background, the texts and
 * which views get a MyOnClickListener. A button tap goes to couponGet, which sends memberId and
 * couponId through UserManager. A tap on the count label goes to useCouponListener with the coupon
 * id, a price or discount, and cId. memberId is read once from UserPreference when the adapter is
 * built.
 */
package com.bm.yl.ui.adapter.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.YouhuiPopupWindow;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class YouhuiAdapter extends BaseRecyclerAdapter<Coupon> {

	private Context context;
	private ArrayList<Coupon> coupons;
	private String memberId;

	/**
	 * Optional callback; while it is null, taps on the count label do nothing.
	 */
	private useCouponListener useCouponListener;

	public void setUseCouponListener(useCouponListener useCouponListener) {
		this.useCouponListener = useCouponListener;
	}

	public YouhuiAdapter(Context context, ArrayList<Coupon> coupons) {
		this.context = context;
		this.coupons = coupons;

		// Read only here, so a user change after construction is not seen by couponGet.
		memberId = UserPreference.getUserPreference(context).getUserId();
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.ling_juan_item, parent, false);

		return new LingJuanHolder(contentView);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, int RealPosition, final Coupon coupon) {

		LingJuanHolder lingJuanHolder = (LingJuanHolder) holder;
		// isGet and classShow are numeric strings parsed with Integer.valueOf, so a null or
		// non-numeric value throws during binding. isGet == 1 marks a claimed coupon: alternate
		// background, selected button, the other label and no click handler.
		lingJuanHolder.llBg.setBackgroundResource(Integer.valueOf(coupon.getIsGet()) == 1 ? R.drawable.youhuiquan2_bg : R.drawable.youhuiquan_bg);
		lingJuanHolder.btnLingqu.setSelected(Integer.valueOf(coupon.getIsGet()) == 1);

		lingJuanHolder.tvName.setText(coupon.getStoreName());
		lingJuanHolder.tvDate.setText(coupon.getCouponStartDate() + "-" + coupon.getCouponEndDate());

		lingJuanHolder.btnLingqu.setText(Integer.valueOf(coupon.getIsGet()) == 1 ? "已领取" : "领取");
		lingJuanHolder.tv_number.setText("× " + coupon.getCouponMemberLimit());
		// isInnerBuyer == 1 turns the row into a discount coupon, showing the discount with a
		// suffix and hiding tvPic. Otherwise the row shows the price, tvPic and the minimum spend
		// from getCouponLimit.
		if (coupon.getIsInnerBuyer() == 1) {
			lingJuanHolder.tvPic.setVisibility(View.GONE);
			lingJuanHolder.tvYouhui.setText(coupon.getCouponDiscount() + "折");
			lingJuanHolder.tvEnough.setText("折扣券");
		} else {
			lingJuanHolder.tvPic.setVisibility(View.VISIBLE);
			lingJuanHolder.tvYouhui.setText(coupon.getCouponPrice());
			lingJuanHolder.tvEnough.setText("满" + coupon.getCouponLimit() + "使用");
		}

		// Setting null instead of skipping is needed because holders are recycled. A row reused
		// from an unclaimed coupon would otherwise keep its listener and send a claim for the new
		// row's coupon.
		lingJuanHolder.btnLingqu.setOnClickListener(Integer.valueOf(coupon.getIsGet()) == 1 ? null : new MyOnClickListener(coupon));

		// classShow == 1 wins over isGet and leaves the label inert. Only a claimed coupon without
		// that flag makes the label clickable. An unclaimed one shows getCouponSurplus as the
		// count left.
		if (Integer.valueOf(coupon.getClassShow()) == 1) {
			lingJuanHolder.tvCount.setText("已使用");
			lingJuanHolder.tvCount.setOnClickListener(null);
		} else {
			if (Integer.valueOf(coupon.getIsGet()) == 1) {
				lingJuanHolder.tvCount.setText("去使用>>");
				lingJuanHolder.tvCount.setOnClickListener(new MyOnClickListener(coupon));
			} else {
				lingJuanHolder.tvCount.setText("还剩" + coupon.getCouponSurplus() + "张");
				lingJuanHolder.tvCount.setOnClickListener(null);
			}

		}
	}

	public class LingJuanHolder extends Holder {

		private LinearLayout llBg, llYouhui, llTime;
		private TextView tvYouhui, tvEnough, tvCount, tvName, tvDate, tvPic, tv_number;
		private Button btnLingqu;

		public LingJuanHolder(View itemView) {
			super(itemView);

			llBg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
			llYouhui = (LinearLayout) itemView.findViewById(R.id.ll_youhui);
			tvYouhui = (TextView) itemView.findViewById(R.id.tv_youhui);
			tvEnough = (TextView) itemView.findViewById(R.id.tv_enough);
			btnLingqu = (Button) itemView.findViewById(R.id.btn_lingqu);
			llTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
			tvCount = (TextView) itemView.findViewById(R.id.tv_count);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
			tvPic = (TextView) itemView.findViewById(R.id.tv_pic);
			tv_number = (TextView) itemView.findViewById(R.id.tv_number);

		}

	}

	//领取优惠券
	private void couponGet(Coupon coupon) {
		((BaseActivity) context).showProgressDialog();

		// The context must be a BaseActivity for the progress dialog calls here and in both
		// callbacks, or the casts throw ClassCastException. The request carries only the memberId
		// fixed at construction and the coupon id.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", memberId);
		map.put("couponId", coupon.getCouponId());

		UserManager.getInstance().couponGet(context, map, new ServiceCallback<CommonResult<Coupon>>() {

			@Override
			public void done(int what, CommonResult<Coupon> obj) {
				((BaseActivity) context).hideProgressDialog();

				// The server message is shown whether or not the claim worked. A non-null data is
				// the only condition for asking the popup window's shared instance to refresh.
				App.toastShort(obj.msg);
				if (obj.data != null) {
					YouhuiPopupWindow.intances.getRefreshData(context);
				}
				// Rebinds every row from the current items. Nothing in this method changes the
				// Coupon itself, so a row shows as claimed only once its data reports isGet 1.
				notifyDataSetChanged();
			}

			// On failure the dialog is closed and the message shown, with no rebind.
			@Override
			public void error(String msg) {
				((BaseActivity) context).hideProgressDialog();
				App.toastShort(msg);
			}
		});
	}

	/**
	 * One class serves both clickable views of a row and tells them apart by view id; a click from
	 * any other id does nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private Coupon coupon;

		public MyOnClickListener(Coupon coupon) {
			this.coupon = coupon;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_count:
					if (useCouponListener != null) {
						// The value passed on matches what tvYouhui shows: the discount for
						// inner-buyer coupons, the price otherwise.
						String price;
						if (coupon.getIsInnerBuyer() == 1) {
							price = coupon.getCouponDiscount();

						} else {
							price = coupon.getCouponPrice();
						}
						useCouponListener.onUseCoupon(coupon.getCouponId(), price, coupon.getcId());
					}
					break;
				case R.id.btn_lingqu:
					couponGet(coupon);
					break;
			}
		}

	}

	/**
	 * Receives the coupon id, the shown price or discount, and cId when the count label of a
	 * claimed coupon is tapped.
	 */
	public interface useCouponListener {
		void onUseCoupon(String couponId, String price, String cId);

	}

}
