/*
 * Holds a logged-in channel user: the pay channel, the user's id and name at that channel, and the
 * token, all fixed at construction.
 */
package com.ixbevan.pay.login;

public class IXUser {

    private final String payChannel;

    private final String channelUserId;

    private final String channelUserName;

    private final String ixToken;

    /**
     * No argument is checked, so any field may be null.
     */
    public IXUser(String payChannel, String channelUserId, String channelUserName, String ixToken) {
        this.payChannel = payChannel;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.ixToken = ixToken;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public String getIXToken() {
        return ixToken;
    }

    /** Leaves the token out, since it is printed. */
    @Override
    public String toString() {
        return "IXUser{payChannel=" + payChannel + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + "}";
    }

}
