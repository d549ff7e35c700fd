/*
 * Sends a cart-quantity request and reports the outcome through the onSuccess and onFail hooks,
 * which callers override in a subclass. A progress dialog shows during the request and is hidden
 * on every reply, so the context must be a BaseActivity.
 */
package com.bm.yl.utils;

import android.content.Context;

import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

public class CartNumUtil {
    /**
     * map is passed to the request as given. On failure the message is toasted before onFail runs.
     */
    public void shopCartNum(Context context, HashMap<String, String> map) {
        ((BaseActivity) context).showProgressDialog();
        UserManager.getInstance().shoppingCartNum(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                ((BaseActivity) context).hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    onSuccess();
                } else {
                    App.toastShort(obj.msg);
                    onFail();
                }
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
                onFail();
            }
        });
    }

    /**
     * Does nothing by default. Runs only when the reply has STATUS_SUCCESS.
     */
    protected void onSuccess() {
    }

    /**
     * Does nothing by default. Runs after the toast, both for a non-success status and for a
     * request error.
     */
    protected void onFail() {
    }
}
