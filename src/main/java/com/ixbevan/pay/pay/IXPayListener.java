/*
 * Callbacks for one payment: a result on success or pending, a reason on failure.
 */
package com.ixbevan.pay.pay;

public interface IXPayListener {

    void onSuccess(IXPayResult payResult);

    void onPending(IXPayResult payResult);

    void onFail(String reason);

}
