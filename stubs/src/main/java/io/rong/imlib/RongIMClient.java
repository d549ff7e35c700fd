package io.rong.imlib;

/**
 * A plain stand-in for the Rong IM SDK's client types, written from the app's calls
 * (OrderDetailActivity, RefundAndChangeDetailActivity): the callback of RongIM.connect.
 */
public class RongIMClient {

    /**
     * Reasons a connection fails. The stand-in never fails to connect, so it names none.
     */
    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
