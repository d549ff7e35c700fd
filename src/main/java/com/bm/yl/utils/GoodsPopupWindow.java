/*
 * Shows a popup over a BaseActivity where the user picks a goods spec and a quantity, then hands
 * the choice to a GoodsResultListener. The constructor sets up the views through initView and at
 * once asks the server for the goods with an empty spec id list. Each reply fills in the image,
 * price, stock and quantity limits, and when specStatus is not 0 it rebuilds one tag row per spec
 * group. Tapping a tag sends a new request with the ids chosen so far, and that reply rebuilds
 * every row, so a selection lasts only through the server's preselected index. While the popup is
 * open the activity window is dimmed to alpha 0.7, and it is restored to 1.0 on dismiss.
 */
package com.bm.yl.utils;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.bm.yl.model.Goods;
import com.bm.yl.model.GoodsAllSp;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NumberView;
import com.garteren.widget.tag.FlowLayout;
import com.garteren.widget.tag.TagAdapter;
import com.garteren.widget.tag.TagFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsPopupWindow extends PopupWindow implements View.OnClickListener {
    private BaseActivity activity;

    private ScrollView svSpec;
    private LinearLayout llSpec;
    private ImageView ivHead;
    private ImageView ivClose;
    private TextView tvPrice;
    private TextView tvCount;
    private NumberView numberView;
    private TextView tvFunction;

    private GoodsResultListener goodsResultListener;

    private String storeId;
   /**
    * A value of 0 labels the action button "加入购物车"; any other value labels it "确定".
    */
   private  int flag;
    private String goodsId;
    private Goods goods;
    /**
     * Comma-joined "spec name:value name" pairs, from the server's preselection or from the last
     * tap that left a selection; it is passed to the listener as specInfo.
     */
    private String specInfo;
    /**
     * A value of 1 shows the spec area, keeps the action button grey until every group is
     * preselected, and makes onClick check spec stock; any non-zero value rebuilds the spec rows
     * on each reply.
     */
    private int specStatus;
    public String xianshiGoodsId;
    public int limitAmount;
    public GoodsPopupWindow(BaseActivity activity, String storeId, String goodsId,String xianshiGoodsId, int specStatus, int flag) {
        this.activity = activity;
        this.storeId = storeId;
        this.goodsId = goodsId;
        this.xianshiGoodsId = xianshiGoodsId;
        this.flag = flag;
        this.specStatus = specStatus;
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // size comes from setWidth and setHeight below.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_change, null);
        setContentView(view);

        // specStatus and flag are assigned above because initView reads them. initView must run
        // before goodsSpec, because the reply callback writes to these views and uses the inflater
        // that initView creates.
        initView(view);
        goodsSpec("");
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.black_11));
        // This dims the whole activity window. Only the dismiss listener below restores it, so the
        // popup has to close through dismiss.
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
    TextView tag;
    public void setGoodsResultListener(GoodsResultListener goodsResultListener) {
        this.goodsResultListener = goodsResultListener;
    }
    private ArrayList<String> goodsInfo = new ArrayList<>();
    private LayoutInflater inflater;
    private void initView(View contentView) {
        inflater = LayoutInflater.from(activity);
        svSpec = (ScrollView) contentView.findViewById(R.id.sv_spec);
        llSpec = (LinearLayout) contentView.findViewById(R.id.ll_spec);
        ivHead = (ImageView) contentView.findViewById(R.id.iv_head);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        tvCount = (TextView) contentView.findViewById(R.id.tv_count);
        numberView = (NumberView) contentView.findViewById(R.id.number_view);
        tvFunction = (TextView) contentView.findViewById(R.id.tv_function);
        svSpec.setVisibility(specStatus == 1 ? View.VISIBLE : View.GONE);
        tvFunction.setText(flag == 0 ? "加入购物车" : "确定");
        // The button stays disabled until a reply with data arrives. A disabled view gets no
        // clicks, so onClick can rely on goods being set.
        tvFunction.setEnabled(false);
        ivClose.setOnClickListener(this);
        tvFunction.setOnClickListener(this);
        if (specStatus == 1) {
            // setOnClickListener above makes the view clickable, so this call has to come after it
            // to keep the button inert.
            tvFunction.setClickable(false);
            tvFunction.setBackgroundColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Requests the goods for a comma-joined "specId:valueId" list (empty means the server default)
     * and rebuilds the popup from the reply. The progress dialog shown here is hidden on both the
     * error path and the done path.
     */
    private void goodsSpec(final String ids) {
        activity.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", goodsId);
        map.put("storeId", storeId);
        // The user id is concatenated with "" so that it fits the String map.
        map.put("memberId", UserPreference.getUserPreference(ContextUtil.getContext()).getUserId() + "");
        map.put("xianshiGoodsId", xianshiGoodsId);
        map.put("ids", ids);
        UserManager.getInstance().goodsBuy(activity, map, new ServiceCallback<CommonResult<Goods>>() {

            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                App.toastShort(msg);
            }

            @Override
            public void done(int what, CommonResult<Goods> obj) {
                activity.hideProgressDialog();
                // A reply without data only toasts the server message; the goods, the views and
                // the button state stay as they were.
                if (obj.data != null) {
                    tvFunction.setEnabled(true);
                    goods = obj.data;


                    ImageLoader.getInstance().displayImage("https://shop.example/upload/store/goods/"+goods.getGoodsImage(), ivHead, App.getInstance().getBigImageOptions());
                    tvPrice.setText(String.format(activity.getResources().getString(R.string.price), goods.getSpecGoodsPrice()));
                    tvCount.setText("库存" + goods.geteGoodsSpec().getSpecGoodsStorage() + "件");
                    // Stock caps the quantity picker. A non-empty limitAmount adds a further limit
                    // and must parse as an integer.
                    numberView.setMaxValue(Integer.valueOf(goods.geteGoodsSpec().getSpecGoodsStorage()));
                    if(!TextUtils.isEmpty(goods.limitAmount)){
                        numberView.setLimitAmount(Integer.valueOf(goods.limitAmount));
                    }
                    if (specStatus != 0) {
                        // Clearing first keeps repeated replies from stacking duplicate rows.
                        goodsInfo.clear();
                        llSpec.removeAllViews();
                        final GoodsAllSp[] arrays = goods.getAllSp();
                        int sum = 0;
                        // ids and info hold one slot per group, indexed like arrays. They are
                        // created fresh for each reply and captured by that reply's click
                        // listeners.
                        final String[] ids = new String[arrays.length];
                        final String[] info = new String[arrays.length];
                        final int total = arrays.length;
                        for (int i = 0; i < arrays.length; i++) {
                            final GoodsAllSp allSp = arrays[i];
                            final String []valueIdLt=allSp.getSpValueIdLt();
                            View view = inflater.inflate(R.layout.change_item, llSpec, false);
                            TextView spenName = (TextView) view.findViewById(R.id.spec_name);
                            TagFlowLayout tagSpec = (TagFlowLayout) view.findViewById(R.id.tag_sepc);
                            spenName.setText(allSp.getSpName());
                            final int index = i;
                            final String []grey = allSp.getGrey();
                            goodsInfo.add(index, null);
                            tagSpec.setAdapter(new TagAdapter<String>(allSp.getSpValueNameLt()) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView tag = new TextView(activity);
                                    tag.setTextColor(activity.getResources().getColorStateList(R.color.tag_bg));
                                    tag.setBackgroundResource(R.drawable.tag_bg);
                                    tag.setText(s);
                                    // grey needs an entry for every value name. "0" gets the
                                    // greyed drawable and a light text colour, "1" keeps the
                                    // normal style, and any other value keeps the defaults set
                                    // just above.
                                    if ("0".equals(grey[position])) {
                                        tag.setBackgroundResource(R.drawable.tag_no_bg);
                                        tag.setTextColor(Color.parseColor("#D7D7D7"));
                                        tag.setClickable(true);
                                    } else if ("1".equals(grey[position])) {
                                        tag.setBackgroundResource(R.drawable.tag_bg);
                                        tag.setTextColor(activity.getResources().getColorStateList(R.color.tag_bg));
                                        tag.setClickable(false);
                                    }
                                    return tag;
                                }
                            });
                            // A non-empty spValueIndex is the position of the value the server
                            // preselected. It must parse to a valid index into valueIdLt.
                            if (!allSp.getSpValueIndex().equals("")) {
                                tagSpec.getAdapter().setSelectedList(Integer.parseInt(allSp.getSpValueIndex()));
                                ids[index] = allSp.getSpId() + ":" + valueIdLt[Integer.parseInt(allSp.getSpValueIndex())];
                                info[index] = allSp.getSpName() + ":" + allSp.getSpValueNameLt()[Integer.parseInt(allSp.getSpValueIndex())];
                                // The preselected values make the spec text, as a click does.
                                specInfo = joinSlots(info);
                            }
                            // sum counts the groups that have a preselection, and the button turns
                            // black and clickable only once all of them do. With 3 groups where
                            // the first two are preselected, the last update happens at sum 2, so
                            // the button ends grey. When no group is preselected, the button keeps
                            // its earlier state.
                            if (!allSp.getSpValueIndex().equals("")) {
                                sum += 1;
                                if (sum == total) {
                                    tvFunction.setClickable(true);
                                    tvFunction.setBackgroundColor(Color.parseColor("#000000"));
                                } else {
                                    tvFunction.setClickable(false);
                                    tvFunction.setBackgroundColor(Color.parseColor("#999999"));
                                }
                            }
                            tagSpec.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public void onTagClick(View view, int position, FlowLayout parent, boolean isCheck) {
                                    // position indexes the value id list and the value name list
                                    // together, so the two lists must line up.
                                    String val=valueIdLt[position];
                                    // A check fills this group's slot. An uncheck sets the slot to
                                    // null, so the group drops out of the joined ids.
                                    if (isCheck) {
                                        goodsInfo.set(index, allSp.getSpName() + ":" + allSp.getSpValueNameLt()[position]);
                                        ids[index] = allSp.getSpId() + ":" + val;
                                        info[index] = allSp.getSpName() + ":" + allSp.getSpValueNameLt()[position];
                                    } else {
                                        goodsInfo.set(index, null);
                                        goodsInfo.set(index, allSp.getSpName() + ":======" + allSp.getSpValueNameLt()[position]);
                                        ids[index] = null;

                                        info[index] = null;
                                    }
                                    //最短长度0
                                    String joinedIds = joinSlots(ids);
                                    // When no group has a selection, the defaults are requested
                                    // and specInfo keeps its last value.
                                    if (joinedIds.length() <= 0) {
                                        goodsSpec("");
                                    } else {
                                        specInfo = joinSlots(info);
                                        chosenIds=joinedIds;
                                        goodsSpec(joinedIds);
                                    }
                                }
                            });
                            llSpec.addView(view);

                        }
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }
        });
    }
    private String chosenIds;

    /** The non-null slots joined with commas: ["3:12", null, "5:20"] gives "3:12,5:20". */
    private static String joinSlots(String[] slots) {
        StringBuffer buffer = new StringBuffer();
        for (String slot : slots) {
            if (slot != null) {
                // The separator goes only before a slot that follows one already appended, so
                // [null, "5:20"] gives "5:20" with no leading comma.
                buffer.append(buffer.length() > 0 ? "," : "").append(slot);
            }
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (this != null && this.isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.tv_function:
                // Without a listener, the action button does nothing.
                if (goodsResultListener != null) {
                    if(specStatus == 1){
                        // Spec path: with a spec stock of 5, a stock of 0 or a quantity of 6 gives
                        // the "库存不足" toast and nothing is passed on.
                        if (goods.geteGoodsSpec().getSpecGoodsStorage() <= 0) {
                            App.toastShort("库存不足！");
                            return;
                        }
                        if (numberView.getValue() > goods.geteGoodsSpec().getSpecGoodsStorage()) {
                            App.toastShort("库存不足！");
                            return;
                        }
                        // The spec id is turned into a String. The popup is not dismissed here; it
                        // is handed to the listener.
                        goodsResultListener.onGoodsResult(this, goods.geteGoodsSpec().getSpecId()+"",  specInfo, numberView.getValue(), goods);
                    }else{
                        // Non-spec path: goods-level stock is checked first, then the quantity is
                        // checked against spec stock, and an empty spec id and empty spec info are
                        // passed.
                        if (Integer.valueOf(goods.getSpecGoodsStorage()) <= 0) {
                            App.toastShort("库存不足！");
                            return;
                        }
                        if (numberView.getValue() > goods.geteGoodsSpec().getSpecGoodsStorage()) {
                            App.toastShort("库存不足！");
                            return;
                        }
                        goodsResultListener.onGoodsResult(this, "", "", numberView.getValue(), goods);
                    }
                }

                break;

        }

    }

    /**
     * Receives the confirmed choice: the popup, the spec id, the spec info text, the quantity and
     * the goods from the last reply.
     */
    public interface GoodsResultListener {
        void onGoodsResult(GoodsPopupWindow pop, String spec_id , String specInfo, int num, Goods goods);
    }
}
