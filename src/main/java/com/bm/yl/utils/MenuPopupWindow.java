/*
 * A small fixed-width menu popup with four items. Each tap dismisses the popup and posts a
 * ShopEvent on the default EventBus, with a number for the tapped item, so that subscribers
 * elsewhere react to the choice.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.event.ShopEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 菜单PopupWindow，点击菜单项后通过EventBus发送ShopEvent
 */
public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    public MenuPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        setContentView(view);
        // The width is fixed at 150dp, while the height wraps the four items.
        setWidth(Helpers.dpToPx(150,context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));

        TextView message = (TextView) view.findViewById(R.id.message);
        TextView home = (TextView) view.findViewById(R.id.home);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView detail = (TextView) view.findViewById(R.id.detail);


        message.setOnClickListener(this);
        home.setOnClickListener(this);
        share.setOnClickListener(this);
        detail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        MenuPopupWindow.this.dismiss();
        // Subscribers tell the items apart by the ShopEvent number: 1 message, 2 home, 3 share, 4
        // detail.
        switch (v.getId()) {
            case R.id.message:
                EventBus.getDefault().post(new ShopEvent(1));
                break;
            case R.id.home:
                EventBus.getDefault().post(new ShopEvent(2));
                break;
            case R.id.share:
                EventBus.getDefault().post(new ShopEvent(3));
                break;
            case R.id.detail:
                EventBus.getDefault().post(new ShopEvent(4));
                break;
        }
    }
}
