package io.rong.imlib.model;

/**
 * A plain stand-in for the Rong IM SDK's customer-service user info, written from the app's calls
 * (OrderDetailActivity, RefundAndChangeDetailActivity, GoodsDetailActivity): the nickname the user
 * chats under, made with the Builder.
 */
public class CSCustomServiceInfo {
    private final String nickName;

    private CSCustomServiceInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public static class Builder {
        private String nickName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo(nickName);
        }
    }
}
