/*
 * A popup for choosing a goods spec and quantity for a change request; the choice goes back
 * through GoodsResultListener. The constructor dims the activity window to alpha 0.7, and the
 * dismiss listener sets it back to 1.0. initView fills in the price, stock and quantity from the
 * ChangeGoods. When specStatus is nonzero it also builds one tag row per spec attribute, and once
 * every row has a selected value the joined ids go to changeSpec. The changeSpec reply updates
 * specId, specCount, the quantity ceiling and the price, and the submit button checks the chosen
 * quantity against them.
 */
package com.bm.yl.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.ChangeGoods;
import com.bm.yl.model.GoodsAllSp;
import com.bm.yl.model.GoodsSpec;
import com.bm.yl.model.SpecInfo;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NumberView;
import com.garteren.widget.tag.FlowLayout;
import com.garteren.widget.tag.TagAdapter;
import com.garteren.widget.tag.TagFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ChangePopupWindow extends PopupWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private ScrollView svSpec;
    private TextView tvPrice;
    private TextView tvCount;
    private TextView tvType;
    private NumberView numberView;
    private GoodsResultListener goodsResultListener;
    /**
     * A value of 1 shows the spec scroll area, and any nonzero value builds the tag rows.
     */
    private int specStatus;
    /**
     * Stock of the selected spec. It starts from getSpecStorage and is replaced after each
     * successful changeSpec reply.
     */
    private int specCount;
    /**
     * The spec id reported on submit. It starts as the constructor value and then follows
     * changeSpec.
     */
    private int specId;
    private GoodsSpec eGoodsSpec;
    private ChangeGoods goods;
    public int limitAmount;

    /**
     * With no listener set, a valid submit does nothing. onClick never dismisses after submit, so
     * closing the popup is left to the listener.
     */
    public void setGoodsResultListener(GoodsResultListener goodsResultListener) {
        this.goodsResultListener = goodsResultListener;
    }

    @SuppressWarnings("deprecation")
    public ChangePopupWindow(BaseActivity activity, int specStatus, int specId, ChangeGoods goods) {
        this.activity = activity;
        this.specStatus = specStatus;
        this.specId = specId;
        this.goods = goods;
        inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below, not from the layout root.
        View view = inflater.inflate(R.layout.popup_change, null);
        setContentView(view);
        initView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.black_11));
        // Dims the whole activity window while the popup is open. The dismiss listener below
        // restores alpha to 1.0, so every way of dismissing undoes the dimming.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    private void initView(View contentView) {
        svSpec = (ScrollView) contentView.findViewById(R.id.sv_spec);
        LinearLayout llSpec = (LinearLayout) contentView.findViewById(R.id.ll_spec);
        ImageView ivHead = (ImageView) contentView.findViewById(R.id.iv_head);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvCount = (TextView) contentView.findViewById(R.id.tv_count);
        tvType = (TextView) contentView.findViewById(R.id.tv_type);
        numberView = (NumberView) contentView.findViewById(R.id.number_view);
        TextView tvFunction = (TextView) contentView.findViewById(R.id.tv_function);

        // The spec area is shown only when specStatus is 1, while the tag rows below are built for
        // any nonzero value.
        svSpec.setVisibility(specStatus == 1 ? View.VISIBLE : View.GONE);
        // 加载网络图片
        ImageLoader.getInstance().displayImage("https://www.mall.example/mall/upload/store/goods/" + goods.getSpecImg(), ivHead, App.getInstance().getBigImageOptions());
        // 赋值
        tvPrice.setText(String.format(activity.getResources().getString(R.string.price), goods.getSpecPrice()));
        tvCount.setText("库存" + goods.getSpecStorage() + "件");
        tvType.setText("数量");
        tvFunction.setText("提交申请");
        tvFunction.setEnabled(true);
        // getSpecStorage and getOrderGoodsNum must be integer strings, or Integer.valueOf throws
        // NumberFormatException. The stock becomes both the starting specCount and the quantity
        // ceiling, and the ordered count becomes the starting quantity.
        specCount = Integer.valueOf(goods.getSpecStorage());
        numberView.setMaxValue(Integer.valueOf(goods.getSpecStorage()));
        numberView.setValue(Integer.valueOf(goods.getOrderGoodsNum()));
        // An extra limit is set only when limitAmount is non-empty, and it must then parse as an
        // integer.
        if (!TextUtils.isEmpty(goods.limitAmount)) {
            numberView.setLimitAmount(Integer.valueOf(goods.limitAmount));
        }
        ivClose.setOnClickListener(this);
        tvFunction.setOnClickListener(this);
        // ids holds one "spId:valueId" entry per attribute row. For example, spId 3 with value
        // index 1 into value ids {"10","11"} gives "3:11".
        if (specStatus != 0) {
            GoodsAllSp[] allSp = goods.getAllSp();
            final String[] ids = new String[allSp.length];
            for (int i = 0; i < allSp.length; i++) {
                // Copied into finals so that each row's click listener captures its own index and
                // attribute.
                final int index = i;
                final GoodsAllSp goodsAllSp = allSp[i];
                final String[] valueIdLt = goodsAllSp.getSpValueIdLt();
                View view = inflater.inflate(R.layout.change_item, llSpec, false);
                TextView spenName = (TextView) view.findViewById(R.id.spec_name);
                TagFlowLayout tagSpec = (TagFlowLayout) view.findViewById(R.id.tag_sepc);
                spenName.setText(goodsAllSp.getSpName());
                tagSpec.setAdapter(new TagAdapter<String>(goodsAllSp.getSpValueNameLt()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tag = new TextView(activity);
                        tag.setTextColor(activity.getResources().getColorStateList(R.color.tag_bg));
                        tag.setBackgroundResource(R.drawable.tag_bg);
                        tag.setText(s);
                        return tag;
                    }
                });
                // getSpValueIndex must parse to a valid index into both the name list and the id
                // list, because it preselects the tag and picks the starting value id.
                tagSpec.getAdapter().setSelectedList(new int[]{Integer.parseInt(goodsAllSp.getSpValueIndex())});
                ids[index] = goodsAllSp.getSpId() + ":" + valueIdLt[Integer.parseInt(goodsAllSp.getSpValueIndex())];
                tagSpec.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position, FlowLayout parent, boolean isCheck) {
                        // position indexes valueIdLt, so the value names and value ids must be in
                        // the same order.
                        String val = valueIdLt[position];
                        if (isCheck) {
                            ids[index] = goodsAllSp.getSpId() + ":" + val;
                        } else {
                            // Deselecting clears this row's entry, which blocks changeSpec until a
                            // value is picked again.
                            ids[index] = null;
                        }
                        StringBuffer buffer = new StringBuffer();
                        // Returns as soon as any row has no selection, so changeSpec runs only
                        // with a full set. For example, rows "3:11" and "5:20" build "3:11,5:20,",
                        // and the trailing comma is cut before sending.
                        for (int i = 0; i < ids.length; i++) {
                            if (ids[i] != null) {
                                buffer.append(ids[i] + ",");
                            } else {
                                return;
                            }
                        }
                        Log.i("vals", "ids: " + buffer.substring(0, buffer.length() - 1));
                        changeSpec(buffer.substring(0, buffer.length() - 1));
                    }
                });
                llSpec.addView(view);
            }
        }
    }

    private void changeSpec(String ids) {
        // The dialog is hidden in both done and error, so every reply clears it.
        activity.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goods.getGoodsId());
        map.put("storeId", goods.getStoreId());
        map.put("ids", ids);
        UserManager.getInstance().goodsChangeSpec(activity, map, new ServiceCallback<CommonResult<SpecInfo>>() {
            @Override
            public void done(int what, CommonResult<SpecInfo> obj) {
                activity.hideProgressDialog();
                // A null payload is toasted and leaves the previous spec id, stock and price
                // unchanged.
                if (obj.data != null) {
                    eGoodsSpec = obj.data.geteGoodsSpec();
                    specId = eGoodsSpec.getSpecId();
                    specCount = eGoodsSpec.getSpecGoodsStorage();
                    // The ceiling follows the new stock. The quantity already chosen can exceed
                    // it, which is why submit compares the two again.
                    numberView.setMaxValue(specCount);
                    tvPrice.setText(String.format(activity.getResources().getString(R.string.price), eGoodsSpec.getSpecGoodsPrice()));
                    tvCount.setText("库存" + specCount + "件");
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The dismiss listener restores the window alpha when the popup closes.
                if (this != null && isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_function:
                // Submission is blocked while the current spec has less stock than the count.
                if (specCount > 0 && numberView.getValue() <= specCount) {
                    // A specCount of 0 blocks submit for any quantity. The listener receives this
                    // popup so that it can dismiss it.
                    if (goodsResultListener != null) {
                        int goodsNum = numberView.getValue();
                        goodsResultListener.onGoodsResult(this, specId, goodsNum);
                    }
                } else {
                    App.toastShort("库存不足！");
                }
                break;
        }
    }

    /**
     * Receives the popup, the spec id (the initial one or one set by changeSpec) and the chosen
     * quantity.
     */
    public interface GoodsResultListener {
        void onGoodsResult(ChangePopupWindow popupWindow, int specId, int goodsNum);
    }
}
