/*
 * Immutable result of a payment, handed to IXPayListener, naming the order and the channel user.
 */
package com.ixbevan.pay.pay;

public class IXPayResult {

    private final String orderId;

    private final String channelUserId;

    private final String channelUserName;

    public IXPayResult(String orderId, String channelUserId, String channelUserName) {
        this.orderId = orderId;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
    }

    @Override
    public String toString() {
        // PayTest matches this exact text in the printed result lines, so changing it breaks those
        // checks.
        return "IXPayResult{orderId=" + orderId + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + "}";
    }

}
