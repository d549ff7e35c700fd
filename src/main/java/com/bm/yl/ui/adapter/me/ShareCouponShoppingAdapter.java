/*
 * Binds purchase records from share data to rows showing order number, buyer id, goods name,
 * quantity, price and a goods image. onCreate builds a ShoppingHolder, and onBind, called by
 * BaseRecyclerAdapter with the row's ShareGoods, writes each field as a fixed label plus the raw
 * value.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.ShareGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShareCouponShoppingAdapter extends BaseRecyclerAdapter<ShareGoods> {
    private Context context;
    private ArrayList<ShareGoods> shareGoods;

    public ShareCouponShoppingAdapter(Context context, ArrayList<ShareGoods> shareGoods) {
        this.context = context;
        this.shareGoods = shareGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // View.inflate with a null root creates the row with no parent, so its root layout params
        // are not generated from a parent, unlike the member adapter, which inflates against
        // parent.
        View itemView = View.inflate(context, R.layout.sharecoupon_shopping_item, null);
        return new ShoppingHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ShareGoods data) {
        ShoppingHolder shoppingHolder = (ShoppingHolder) holder;
        shoppingHolder.tv_orderId.setText("订单号："+ data.orderSn);
        shoppingHolder.tv_userName.setText("购买者："+data.buyerId);
        shoppingHolder.tv_shoppingName.setText("商品名称："+data.goodsName);
        // Quantity and price are concatenated as they are, with a piece suffix after the count and
        // a yuan sign before the price, so no number formatting or rounding is applied.
        shoppingHolder.tv_number.setText("数量："+data.goodsNum+"件");
        shoppingHolder.tv_price.setText("商品价格：￥"+data.goodsPrice);
        // The goods image path is appended to a fixed store-goods upload URL and loaded by the
        // shared ImageLoader.
        ImageLoader.getInstance().displayImage("https://www.shop.example/mall/upload/store/goods/" + data.goodsImage, shoppingHolder.iv_head, App.getInstance().getListViewDisplayImageOptions());
    }

    public class ShoppingHolder extends BaseRecyclerAdapter.Holder {
        private ImageView iv_head;
        private TextView tv_orderId;
        private TextView tv_userName;
        private TextView tv_fxxsze;
        private TextView tv_shoppingName;
        private TextView tv_price;
        private TextView tv_number;
        public ShoppingHolder(View v) {
            super(v);
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_orderId = (TextView) v.findViewById(R.id.tv_orderId);
            tv_userName = (TextView) v.findViewById(R.id.tv_userName);
            tv_fxxsze= (TextView) v.findViewById(R.id.tv_fxxsze);
            tv_shoppingName= (TextView) v.findViewById(R.id.tv_shoppingName);
            tv_price= (TextView) v.findViewById(R.id.tv_price);
            tv_number= (TextView) v.findViewById(R.id.tv_number);
        }
    }
}
