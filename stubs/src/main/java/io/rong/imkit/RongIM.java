package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

/**
 * A plain stand-in for the Rong IM SDK's entry, written from the app's calls
 * (OrderDetailActivity, RefundAndChangeDetailActivity, GoodsDetailActivity). The chat service is
 * not rebuilt. connect answers, posted on the main thread: an empty token is incorrect, any other
 * connects as a user whose id is made from the token. startCustomerServiceChat keeps the request
 * it was given (getLastCustomerServiceRequest) instead of opening a chat screen.
 */
public class RongIM {

    /**
     * A customer-service chat the app asked for.
     */
    public static class CustomerServiceRequest {
        public final Context context;
        public final String customerServiceId;
        public final String title;
        public final CSCustomServiceInfo info;

        CustomerServiceRequest(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
            this.context = context;
            this.customerServiceId = customerServiceId;
            this.title = title;
            this.info = info;
        }
    }

    private static final RongIM instance = new RongIM();

    private CustomerServiceRequest lastRequest;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(UUID.nameUUIDFromBytes(token.getBytes()).toString());
                }
            }
        });
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
        lastRequest = new CustomerServiceRequest(context, customerServiceId, title, info);
    }

    public CustomerServiceRequest getLastCustomerServiceRequest() {
        return lastRequest;
    }
}
