/*
 * Shows the signed-in member's shopping cart and reloads it when the fragment resumes or when a
 * CartEvent is posted on EventBus. onActivityCreated registers with EventBus, sets the
 * IsBuyByXianshi and xianshiGood preferences to "100", and caches the member id. onResume then
 * calls cartList only when that id is non-empty. cartList sends the member id and, on a success
 * status, replaces the adapter with one built from the cart's inner-buyer flag, stores and invalid
 * goods. The EventBus registration made in onActivityCreated is undone in onDestroyView.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.event.CartEvent;
import com.bm.yl.model.Cart;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.bm.yl.ui.adapter.cart.ShoppingCartAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.MyRecyclerView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartFragment extends BaseFragment {
    private MyRecyclerView rvShoppingCart;
    private TextView emptyMsg;
    private String memberId;
    private UserPreference userPreference;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        userPreference = UserPreference.getUserPreference(getActivity());        // 当前用户信息
        // Both preference values are overwritten with "100" and saved every time the host activity
        // is created.
        userPreference.setIsBuyByXianshi("100");
        userPreference.setxianshiGood("100");
        userPreference.save();
        // memberId is read only here, so onResume keeps using this value until onActivityCreated
        // runs again.
        memberId = UserPreference.getUserPreference(getContext()).getUserId();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A member with no user id gets no request, and the list stays on its empty view.
        if (!TextUtils.isEmpty(memberId)) {
            cartList();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_shopping_card;
    }

    @Override
    protected void initViews(View view) {
        rvShoppingCart = (MyRecyclerView) view.findViewById(R.id.rv_shopping_cart);
        emptyMsg = (TextView) view.findViewById(R.id.empty_msg);

        rvShoppingCart.setHasFixedSize(true);
        rvShoppingCart.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // emptyMsg is registered as the list's empty view and also acts as a link to
        // ShoppingCenterActivity when tapped.
        rvShoppingCart.setEmptyView(emptyMsg);
        emptyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).openActivity(ShoppingCenterActivity.class);
            }
        });
    }

    private void cartList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        UserManager.getInstance().shoppingCart(getContext(), map, new ServiceCallback<CommonResult<Cart>>() {
            @Override
            public void done(int what, CommonResult<Cart> obj) {
                // Only STATUS_SUCCESS builds an adapter, and data is then assumed non-null. Each
                // reload creates a new adapter instead of updating the old one.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    Cart data = obj.data;
                    ShoppingCartAdapter cartAdapter = new ShoppingCartAdapter(getContext(), data.getIsInnerBuyer(), data.getCartStoreLt(), data.getInvalidCartGoodsLt());
                    rvShoppingCart.setAdapter(cartAdapter);
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    /**
     * Runs on the main thread, so cartList is started from the UI thread. Any posted CartEvent
     * reloads the whole cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(CartEvent event) {
        cartList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus rejects registering the same subscriber twice. Pairing this unregister with the
        // register in onActivityCreated lets a recreated view register again without failing.
        EventBus.getDefault().unregister(this);
    }

}
