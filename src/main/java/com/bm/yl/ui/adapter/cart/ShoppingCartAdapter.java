/*
 * Shows a shopping cart in a RecyclerView: one row per store holding its selectable items,
 * followed by rows for goods that can no longer be bought. Each store row builds its own selection
 * state when it is bound, and only the store-level tick survives a rebind, in allSelect. Quantity
 * steps are sent through CartNumUtil, and the local prices change only once the server accepts the
 * step. Deleting goes through UserManager.shoppingCartDelete and then refreshes the list.
 * Settlement collects the chosen goods, checks the flash-sale purchase rules, and then opens
 * OrderConfirmActivity with the store and goods.
 */
package com.bm.yl.ui.adapter.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.CartGoods;
import com.bm.yl.model.CartPrice;
import com.bm.yl.model.ShopCart;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.OrderConfirmActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.utils.CartNumUtil;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.NumberView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter lists every store from cartGoodses at positions 0 to n-1, then every invalid item
 * from invalidGoodses. Store rows and invalid rows use different holders and layouts, and the view
 * type decides which bind branch runs.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * View type of a store row, inflated from shopping_cart_item.
     */
    private static final int TYPE_GOODS = 1;
    /**
     * View type of an invalid-goods row, inflated from goods_item2.
     */
    private static final int TYPE_NO = 2;
    /**
     * One entry per store, each holding that store's cart items. Positions below its size are
     * store rows.
     */
    private ArrayList<ShopCart> cartGoodses;
    /**
     * Goods shown after the stores. A row's index here is its adapter position minus the number of
     * stores.
     */
    private ArrayList<CartGoods> invalidGoodses;

    /**
     * Store-level "select all" flags, kept parallel to cartGoodses by index. Removing a store also
     * removes its flag, so the two lists stay aligned.
     */
    private ArrayList<Boolean> allSelect;
    /**
     * Passed unchanged to the order page under the key "is_inner".
     */
    private int isInner;

    /**
     * Starts every store unticked. allSelect is built only when cartGoodses is non-null, and store
     * rows are only bound in that case.
     */
    public ShoppingCartAdapter(Context context, int isInner, ArrayList<ShopCart> cartGoodses, ArrayList<CartGoods> invalidGoodses) {
        this.context = context;
        this.isInner = isInner;
        this.inflater = LayoutInflater.from(context);
        this.cartGoodses = cartGoodses;
        this.invalidGoodses = invalidGoodses;
        if (cartGoodses != null) {
            allSelect = new ArrayList<>();
            for (int i = 0; i < cartGoodses.size(); i++) {
                allSelect.add(i, false);
            }

        }
    }

    /**
     * Inflates the layout that matches the view type. getItemViewType returns only the two known
     * types, so the null fallback is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_GOODS) {
            View itemViewGoods = inflater.inflate(R.layout.shopping_cart_item, parent, false);
            holder = new ShoppingCartHolder(itemViewGoods);
        } else if (viewType == TYPE_NO) {
            View itemViewNo = inflater.inflate(R.layout.goods_item2, parent, false);
            holder = new GoodsHolder(itemViewNo);
        }
        return holder;
    }


    /**
     * Store rows build their item views, listeners and selection arrays afresh on each bind.
     * Invalid rows only fill in text, an image and two click actions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type rule as the adapter, so stores come first and invalid goods follow.
        if (getItemViewType(position) == TYPE_GOODS) {
            final ShoppingCartHolder cartHolder = (ShoppingCartHolder) holder;
            // The per-item selection state for this store is rebuilt from scratch on every bind,
            // and every item starts unselected. Only the store-level flag outlives a rebind,
            // through allSelect, and a store ticked as a whole ticks all its items again below.
            final ShopCart cartGoods = cartGoodses.get(position);
            cartHolder.tvName.setText(cartGoods.getStoreName());
            cartHolder.ivAll.setSelected(allSelect.get(position));
            // A store whose isCoupon parses to 1 shows the coupon icon; any other number hides it.
            cartHolder.ivYouhui.setVisibility(Integer.valueOf(cartGoods.getIsCoupon()) == 1 ? View.VISIBLE : View.GONE);
            // Nothing is selected yet on a fresh bind, so the total starts at zero. The re-tick
            // further down replaces it if the store was ticked as a whole.
            cartHolder.tvTotalPrice.setText(totalPrice(null));
            // A recycled holder still holds item views from the store it showed before, so they
            // are cleared before new ones are added.
            if (cartHolder.llGoods.getChildCount() > 0) {
                cartHolder.llGoods.removeAllViews();
            }
            final ArrayList<CartGoods> elandCartGoods = cartGoods.getElandCartGoods();
            final ArrayList<CartGoods> orderCartGoods = new ArrayList<>();
            final ArrayList<CartGoods> allCartGoods = new ArrayList<>();
            // The arrays and lists below are indexed by an item's place in the store. selects
            // holds each tick view, values holds the ticked flags, goodsesPrice holds the price of
            // ticked items (null when unticked), allPrices holds every item's price, cartIds holds
            // ticked cart ids (null when unticked), and orderCartGoods holds ticked goods (null
            // when unticked). All slots are pre-filled in the loop, so later set calls by index
            // are valid.
            int size = elandCartGoods.size();
            final ImageView[] selects = new ImageView[size];
            final Boolean[] values = new Boolean[size];
            final CartPrice[] goodsesPrice = new CartPrice[size];
            final CartPrice[] allPrices = new CartPrice[size];
            final ArrayList<String> cartIds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final int index = i;
                final CartGoods goods = elandCartGoods.get(i);
                cartIds.add(i, null);
                allCartGoods.add(i, goods);
                View goodView = inflater.inflate(R.layout.goods_item, cartHolder.llGoods, false);
                final ImageView cbSelect = (ImageView) goodView.findViewById(R.id.iv_select);
                ImageView ivGoods = (ImageView) goodView.findViewById(R.id.iv_goods);
                TextView goodsName = (TextView) goodView.findViewById(R.id.goods_name);
                TextView goodsInfo = (TextView) goodView.findViewById(R.id.goods_info);
                final NumberView numberView = (NumberView) goodView.findViewById(R.id.number_view);
                TextView goodsPrice = (TextView) goodView.findViewById(R.id.goods_price);
                // 图片
                ImageLoader.getInstance().displayImage("https://mall.example/upload/store/goods/" + goods.getGoodsImage(),
                        ivGoods, App.getInstance().getListViewDisplayImageOptions());
                // 商品名
                goodsName.setText(goods.getGoodsName());
                // 商品属性
                goodsInfo.setText(goods.getSpecInfo());
                // 数量
                numberView.setValue(Integer.valueOf(goods.getGoodsNum()));
                // 库存
                numberView.setMaxValue(Integer.valueOf(goods.getSpecGoodsStorage()));
                // Applies the per-item purchase limit to the quantity picker as well as the stock
                // cap set above.
                if (!TextUtils.isEmpty(goods.limitAmount + "")) {
                    numberView.setLimitAmount(Integer.valueOf(goods.limitAmount));
                }
                // 价格
                goodsPrice.setText(String.format(context.getResources().getString(R.string.price),
                        goods.getSpecGoodsPrice()));

                selects[i] = cbSelect;
                values[i] = false;
                // Uses the stored quantity. The select handler instead reads the picker's current
                // value, which may have changed since the bind.
                allPrices[i] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), Integer.valueOf(goods.getGoodsNum()));
                orderCartGoods.add(i, null);
                ivGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The goods detail page receives the store id and the goods id.
                        bundle.putString("store_id", cartGoods.getStoreId());
                        bundle.putString("goods_id", goods.getGoodsId());
                        ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
                    }
                });
                // 单个商品选择
                cbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticking records the cart id, the price and the goods object for this
                        // index, then recomputes the total over every non-null price. Unticking
                        // clears the same three slots.
                        if (!values[index]) {
                            cartIds.set(index, goods.getCartId());
                            values[index] = true;
                            cbSelect.setSelected(true);
                            goodsesPrice[index] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), numberView.getValue());
                            cartHolder.tvTotalPrice.setText(totalPrice(goodsesPrice));
                            orderCartGoods.set(index, allCartGoods.get(index));
                            // The store tick is set only when every item is ticked. One unticked
                            // item clears it and returns early, leaving allSelect unchanged on
                            // that path.
                            for (int j = 0; j < values.length; j++) {
                                if (!values[j]) {
                                    cartHolder.ivAll.setSelected(false);
                                    return;
                                }
                            }
                            cartHolder.ivAll.setSelected(true);
                            allSelect.set(position, true);

                        } else {
                            cartIds.set(index, null);
                            values[index] = false;
                            cbSelect.setSelected(false);
                            // Any single untick makes the store no longer fully selected, so both
                            // the view and the saved flag are cleared.
                            cartHolder.ivAll.setSelected(false);
                            allSelect.set(position, false);
                            goodsesPrice[index] = null;
                            cartHolder.tvTotalPrice.setText(totalPrice(goodsesPrice));
                            orderCartGoods.set(index, null);
                        }
                    }
                });

                // Each quantity step is sent to the server. Only on success are the local quantity
                // and allPrices updated. goodsesPrice and the shown total change only when the item
                // is selected, because unselected items do not count toward it.
                numberView.setNumberClickListener(new NumberView.NumberClickListener() {
                    @Override
                    public void setAddNumber(final int count) {
                        // The request carries the picker's current value, so the server sees the
                        // quantity after the step.
                        HashMap<String, String> map = new HashMap<>();
                        // 1-加1；0-减1
                        map.put("flag", "1");
                        map.put("cartId", goods.getCartId());
                        map.put("goodsId", goods.getGoodsId());
                        map.put("specId", goods.getSpecId());
                        map.put("number", "" + numberView.getValue());
                        new CartNumUtil() {
                            @Override
                            protected void onSuccess() {
                                // count is the new quantity. The goods object is shared with
                                // orderCartGoods once ticked, so the order list sees the same
                                // update.
                                allCartGoods.get(index).setGoodsNum("" + count);
                                allPrices[index] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), count);
                                // The shown total covers only ticked items, so an unticked item
                                // changes allPrices alone. Example: a price of 10 stepped from 2
                                // to 3 while ticked moves that item's share of the total from 20
                                // to 30.
                                if (cbSelect.isSelected()) {
                                    goodsesPrice[index] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), count);
                                    cartHolder.tvTotalPrice.setText(totalPrice(goodsesPrice));
                                    orderCartGoods.get(index).setGoodsNum("" + count);
                                }
                            }

                            @Override
                            protected void onFail() {
                                // Puts the picker back one below count, undoing the step shown
                                // before the request failed. For example, a failed step from 3 to
                                // 4 shows 3 again.
                                numberView.setValue(count - 1);
                            }
                        }.shopCartNum(context, map);
                    }

                    @Override
                    public void setSubtractNumber(final int count) {
                        HashMap<String, String> map = new HashMap<>();
                        // 1-加1；0-减1
                        map.put("flag", "0");
                        map.put("cartId", goods.getCartId());
                        map.put("goodsId", goods.getGoodsId());
                        map.put("specId", goods.getSpecId());
                        // Same request as the add step, with flag "0" marking a decrease.
                        map.put("number", "" + numberView.getValue());
                        new CartNumUtil() {
                            @Override
                            protected void onSuccess() {
                                allCartGoods.get(index).setGoodsNum("" + count);
                                allPrices[index] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), count);
                                if (cbSelect.isSelected()) {
                                    goodsesPrice[index] = new CartPrice(Integer.valueOf(goods.getSpecGoodsPrice()), count);
                                    cartHolder.tvTotalPrice.setText(totalPrice(goodsesPrice));
                                    orderCartGoods.get(index).setGoodsNum("" + count);
                                }
                            }

                            @Override
                            protected void onFail() {
                                // Puts the picker back one above count, undoing a decrease that
                                // the server did not accept.
                                numberView.setValue(count + 1);
                            }
                        }.shopCartNum(context, map);

                    }
                });
                cartHolder.llGoods.addView(goodView);

            }

            // 全选
            cartHolder.ivAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick view's current state chooses the branch, so each tap toggles
                    // between selecting all items and clearing all of them.
                    if (cartHolder.ivAll.isSelected()) {
                        // 取消全选
                        cartHolder.ivAll.setSelected(false);
                        // Clears every per-item slot so that later delete and settlement taps see
                        // no selection.
                        for (int j = 0; j < allPrices.length; j++) {
                            goodsesPrice[j] = null;
                            cartIds.set(j, null);
                            orderCartGoods.set(j, null);
                        }
                        cartHolder.tvTotalPrice.setText(totalPrice(null));
                        for (int i = 0; i < selects.length; i++) {
                            values[i] = false;
                            selects[i].setSelected(false);
                        }
                        allSelect.set(position, false);
                    } else {
                        // 全部选中
                        cartHolder.ivAll.setSelected(true);
                        // goodsesPrice takes the very CartPrice objects in allPrices, and every
                        // cart id and goods object is recorded, so delete and settlement act on
                        // the whole store.
                        for (int j = 0; j < allPrices.length; j++) {
                            goodsesPrice[j] = allPrices[j];
                            cartIds.set(j, elandCartGoods.get(j).getCartId());
                            orderCartGoods.set(j, allCartGoods.get(j));
                        }
                        cartHolder.tvTotalPrice.setText(totalPrice(allPrices));
                        for (int i = 0; i < selects.length; i++) {
                            values[i] = true;
                            selects[i].setSelected(true);
                        }
                        allSelect.set(position, true);
                    }
                }
            });
            // A store ticked as a whole before this bind gets its items, ids and total ticked
            // again through the same tap.
            if (allSelect.get(position)) {
                // The tick is cleared first so that the simulated tap takes the "select all"
                // branch instead of the one that clears everything.
                cartHolder.ivAll.setSelected(false);
                cartHolder.ivAll.callOnClick();
            }

            cartHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store home page needs only the store id.
                    Bundle bundle = new Bundle();
                    bundle.putString("store_id", cartGoods.getStoreId());
                    ((BaseActivity) context).openActivity(ShopHomeActivity.class, bundle);
                }
            });

            // 删除
            cartHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the ids of ticked items with commas. For example, ids "a" and "b" give
                    // "a,b" once the trailing comma below is cut off.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < cartIds.size(); i++) {
                        String id = cartIds.get(i);
                        if (!TextUtils.isEmpty(id)) {
                            buffer.append(id + ",");
                        }
                    }
                    // With no ticked item the buffer stays empty, so no request or dialog follows
                    // and only a prompt is shown.
                    if (TextUtils.isEmpty(buffer)) {
                        App.toastShort("请选择删除！");
                        return;
                    }
                    // Drops the single trailing comma left by the join loop.
                    final String joinedCartIds = buffer.substring(0, buffer.length() - 1);
                    BaseDialog.getDialog(context, "提示：", "确认将商品删除？",
                            "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("storeId", cartGoods.getStoreId());
                                    map.put("cartIds", joinedCartIds);
                                    UserManager.getInstance().
                                            shoppingCartDelete(context, map, new ServiceCallback<BaseResult>() {
                                                @Override
                                                public void done(int what, BaseResult obj) {
                                                    // A ticked store means every item was sent for
                                                    // deletion, so the whole store row and its flag are
                                                    // removed together.
                                                    if (cartHolder.ivAll.isSelected()) {
                                                        cartGoodses.remove(position);
                                                        allSelect.remove(position);
                                                        notifyDataSetChanged();
                                                    } else {
                                                        // 从后往前删除，避免删除后下标错位
                                                        for (int i = values.length - 1; i >= 0; i--) {
                                                            if (values[i]) {
                                                                elandCartGoods.remove(i);
                                                                cartHolder.llGoods.removeViewAt(i);
                                                            }
                                                            allSelect.set(position, false);
                                                            notifyDataSetChanged();
                                                            cartHolder.tvTotalPrice.setText(totalPrice(null));
                                                        }

                                                    }
                                                    App.toastShort("删除成功");
                                                }

                                                @Override
                                                public void error(String msg) {
                                                    App.toastShort(msg);
                                                }
                                            });
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

            // 结算
            cartHolder.btnSettlement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A ticked store sends every item. Otherwise only the non-null slots of
                    // orderCartGoods are sent, keeping their order within the store.
                    final ArrayList<CartGoods> goodses = new ArrayList<>();
                    if (cartHolder.ivAll.isSelected()) {
                        goodses.addAll(allCartGoods);
                    } else {
                        int size = orderCartGoods.size();
                        for (int i = 0; i < size; i++) {
                            CartGoods order = orderCartGoods.get(i);
                            if (order != null) {
                                goodses.add(order);
                            }
                        }
                        if (goodses == null || goodses.isEmpty()) {
                            App.toastShort("请选择商品");
                            return;
                        }
                    }

                    // A stored user flag of "1" skips the per-item flash-sale checks and always
                    // shows the notice dialog; the order page opens only from that dialog's
                    // confirm button. For any other flag value, each item is checked as follows.
                    // Items whose flag is "2" may not exceed limitAmount. An item with flag "1"
                    // shows the notice and opens the order page from that dialog. Items with flag
                    // "0" or none pass. Every dialog path returns, so the order page never opens
                    // twice.
                    if (!UserPreference.getUserPreference(MainActivity.intances).getIsBuyByXianshi().equals("1")) {
                        for (int i = 0; i < goodses.size(); i++) {
                            CartGoods goods = goodses.get(i);
                            // 判断是否限时抢购
                            if ("2".equals(goods.getIsBuyByXianshi())) {
                                // 限时抢购
                                if (Integer.parseInt(goods.getGoodsNum()) > goods.limitAmount) {
                                    BaseDialog.getDialog(MainActivity.intances, "提示", "商品正在抢购，您最多只能选择" + goods.limitAmount + "件参与抢购", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    return;
                                }
                            } else if (goods.getIsBuyByXianshi() != null && !goods.getIsBuyByXianshi().equals("0")) {
                                if (goods.getIsBuyByXianshi().equals("1")) {
                                    BaseDialog.getDialog(MainActivity.intances, "提示", "你已经参与过该商品的限时抢购，本次按原价进行计算", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("store_id", cartGoods.getStoreId());
                                            bundle.putString("store_name", cartGoods.getStoreName());
                                            bundle.putSerializable("goods", goodses);
                                            bundle.putInt("is_inner", isInner);
                                            ((BaseActivity) context).openActivity(OrderConfirmActivity.class, bundle);
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    return;
                                }
                            }
                        }
                        // Keeps only the flash-sale items, meaning those whose flag is "2". Their
                        // quantities are summed across cart entries that share a goodsId.
                        ArrayList<CartGoods> newGoods = new ArrayList<>();
                        for (int i = 0; i < goodses.size(); i++) {
                            CartGoods goods = goodses.get(i);
                            if ("2".equals(goods.getIsBuyByXianshi())) {
                                newGoods.add(goods);
                            }
                        }

                        // Sums the quantity of each flash-sale item with that of later entries
                        // sharing its goodsId, checking against the first entry's limitAmount
                        // after each match. Example: two entries for the same goods with 1 each
                        // and a limit of 1 give 2, which is over 1, so a notice is shown and
                        // settlement stops. A single entry is not checked again here because the
                        // loop above already compared it.
                        for (int i = 0; i < newGoods.size(); i++) {
                            int totalCount = Integer.valueOf(newGoods.get(i).getGoodsNum());
                            for (int j = i + 1; j < newGoods.size(); j++) {
                                if (newGoods.get(i).getGoodsId().equals(newGoods.get(j).getGoodsId())) {
                                    totalCount = totalCount + Integer.valueOf(newGoods.get(j).getGoodsNum());
                                    if (totalCount > Integer.valueOf(newGoods.get(i).limitAmount)) {
                                        BaseDialog.getDialog(MainActivity.intances, "提示", "商品正在抢购中，您只能购买一件该商品", "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached only when no check above returned. The order page gets the store
                        // id and name, the chosen goods list as a serializable extra, and isInner.
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", cartGoods.getStoreId());
                        bundle.putString("store_name", cartGoods.getStoreName());
                        bundle.putSerializable("goods", goodses);
                        bundle.putInt("is_inner", isInner);//是否需要走内购
                        ((BaseActivity) context).openActivity(OrderConfirmActivity.class, bundle);
                    } else {
                        // The same bundle is built here, but only when the user confirms the
                        // notice; cancel just closes it.
                        BaseDialog.getDialog(MainActivity.intances, "提示", "你已经参与过该商品的限时抢购，本次按原价进行计算", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("store_id", cartGoods.getStoreId());
                                bundle.putString("store_name", cartGoods.getStoreName());
                                bundle.putSerializable("goods", goodses);
                                bundle.putInt("is_inner", isInner);
                                ((BaseActivity) context).openActivity(OrderConfirmActivity.class, bundle);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        return;
                    }
                }
            });
        } else {
            final GoodsHolder cartHolder = (GoodsHolder) holder;
            // Invalid rows follow the stores, so the store count is subtracted. Example: 2 stores
            // and position 3 give invalid index 1. A null store list counts as zero.
            final CartGoods invalidGoods = invalidGoodses.get(position - (cartGoodses == null ? 0 : cartGoodses.size()));
            // 图片
            ImageLoader.getInstance().displayImage("https://mall.example/upload/store/goods/" + invalidGoods.getGoodsImage(),
                    cartHolder.goodsImg, App.getInstance().getListViewDisplayImageOptions());
            // 商品名
            cartHolder.goodsName.setText(invalidGoods.getGoodsName());
            // 商家名称
            cartHolder.goodsStore.setText(invalidGoods.getStoreName());
            // 0-已下架；其他-无货
            if (invalidGoods.getIsInvalid() == 0) {
                cartHolder.goodsType.setText("已下架");
                cartHolder.goodsTixing.setVisibility(View.GONE);
            } else {
                cartHolder.goodsType.setText("无货");
                // Only out-of-stock goods offer the arrival notice, which is registered on the
                // server by the item's cart id.
                cartHolder.goodsTixing.setVisibility(View.VISIBLE);
                cartHolder.goodsTixing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodsNotice(invalidGoods.getCartId());
                    }
                });
            }
            // 删除
            cartHolder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe menu is closed before the delete request so that the row is not
                    // left open while the list refreshes.
                    cartHolder.sml.quickClose();
                    delCart(invalidGoods.getCartId(), invalidGoods.getStoreId(), position);
                }
            });
        }


    }

    /**
     * Holds one store row: its name, the select-all, delete and coupon icons, the container that
     * item views are added to on bind, the total and the settlement button.
     */
    public class ShoppingCartHolder extends RecyclerView.ViewHolder {
        private LinearLayout llGoods;
        private ImageView ivAll, ivDelete, ivYouhui;
        private TextView tvName, tvTotalPrice;
        private Button btnSettlement;

        public ShoppingCartHolder(View itemView) {
            super(itemView);
            llGoods = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivAll = (ImageView) itemView.findViewById(R.id.iv_all);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivYouhui = (ImageView) itemView.findViewById(R.id.iv_youhui);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tv_total_price);
            btnSettlement = (Button) itemView.findViewById(R.id.btn_settlement);
        }

    }

    /**
     * Holds one invalid-goods row inside a swipe layout, whose revealed tv_del view starts the
     * delete.
     */
    public class GoodsHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImg;
        private TextView goodsType, goodsName, goodsStore, goodsTixing, tv_del;
        private SwipeMenuLayout sml;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsType = (TextView) itemView.findViewById(R.id.goods_type);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsStore = (TextView) itemView.findViewById(R.id.goods_store);
            goodsTixing = (TextView) itemView.findViewById(R.id.goods_tixing);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);
            sml = (SwipeMenuLayout) itemView.findViewById(R.id.sml);
        }
    }

    /**
     * Returns TYPE_NO for every position when there are no stores, so the list then shows only
     * invalid goods.
     */
    @Override
    public int getItemViewType(int position) {
        if (cartGoodses != null && cartGoodses.size() > 0) {
            return position < cartGoodses.size() ? TYPE_GOODS : TYPE_NO;
        } else {
            return TYPE_NO;
        }
    }

    /**
     * Adds the store count and the invalid count, each counted as zero when its list is null or
     * empty. Example: 2 stores and 3 invalid goods give 5 rows.
     */
    @Override
    public int getItemCount() {
        if (cartGoodses != null && !cartGoodses.isEmpty()) {
            if (invalidGoodses != null && !invalidGoodses.isEmpty()) {
                return cartGoodses.size() + invalidGoodses.size();
            } else {
                return cartGoodses.size();
            }
        } else {
            if (invalidGoodses != null && !invalidGoodses.isEmpty()) {
                return invalidGoodses.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Sums price times count over the non-null entries, so unticked slots are skipped. A null or
     * empty array shows 0. Example: {10 x 2, null, 5 x 3} gives 35.
     */
    private SpannableStringBuilder totalPrice(CartPrice[] newGoodses) {
        SpannableStringBuilder builder;
        if (newGoodses != null && newGoodses.length > 0) {
            int totalPrice = 0;
            for (int i = 0; i < newGoodses.length; i++) {
                CartPrice cartPrice = newGoodses[i];
                if (cartPrice == null) {
                    continue;
                }
                Log.i("cartPrice", "cartPrice: " + cartPrice.getCount() + "  " + cartPrice.getPrice());
                totalPrice += cartPrice.getCount() * cartPrice.getPrice();
            }
            String s = String.format(context.getString(R.string.cart_price), String.valueOf(totalPrice));
            // Colours the formatted text from index 3 to its end with price_red.
            builder = Helpers.setSpanCorlorString(context, s, 3, s.length(), R.color.price_red);
        } else {
            String s = String.format(context.getString(R.string.cart_price), "0");
            builder = Helpers.setSpanCorlorString(context, s, 3, s.length(), R.color.price_red);
        }
        return builder;
    }

    /**
     * 选择到货通知
     */
    private void goodsNotice(String cartId) {
        ((BaseActivity) context).showProgressDialog();
        // A progress dialog covers the request and is hidden on both success and error, and each
        // path shows the returned message as a toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("cartId", cartId);
        UserManager.getInstance().goodsNotice(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(obj.msg);
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * 删除购物车中的商品
     */
    private void delCart(String cartId, String storeId, final int position) {
        ((BaseActivity) context).showProgressDialog();
        // Deletes a single invalid item by its cart id. The local list is changed only after the
        // server reports success.
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("cartIds", cartId);
        UserManager.getInstance().shoppingCartDelete(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                ((BaseActivity) context).hideProgressDialog();
                // Uses the position captured when the row was bound, minus the store count, to
                // find the item in invalidGoodses, then redraws the whole list.
                invalidGoodses.remove(position - (cartGoodses == null ? 0 : cartGoodses.size()));
                notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

}
