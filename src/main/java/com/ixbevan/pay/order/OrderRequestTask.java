/*
 * Runs order creation off the main thread. doInBackground calls ServerApi.createOrder up to three
 * times, stopping as soon as it gets a non-null bean. onPostExecute then hands the result to the
 * Callback. The callback is cleared after its first use, so each task reports at most once,
 * through either onSuccess or onCancelledOrder.
 */
package com.ixbevan.pay.order;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.util.OrderBean;
import com.ixbevan.pay.util.ServerApi;
import com.ixbevan.pay.login.IXUserGameData;

public class OrderRequestTask extends AsyncTask<String, Void, OrderBean> {
    /**
     * Counts failed attempts across one execution; the loop below stops once this reaches 3.
     */
    private int retryCount = 0;

    private Context context;

    private Callback callback;

    private IXUserGameData userData;

    public OrderRequestTask(Context context, Callback callback, IXUserGameData data) {
        this.context = context;
        this.callback = callback;
        this.userData = data;
    }

    @Override
    protected OrderBean doInBackground(String... params) {
        return requestOrder(params);
    }

    @Override
    protected void onPostExecute(OrderBean orderData) {
        deliverResult(orderData);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (callback != null) {
            callback.onCancelledOrder();
            callback = null;
        }
    }

    /**
     * params must hold at least seven strings in the order createOrder takes them: channel id,
     * product name, product id, amount, extra info, mpCallback and time. Fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    protected OrderBean requestOrder(String... params) {
        boolean success = false;
        OrderBean bean = null;

        while (!success && retryCount < 3) {
            if (isCancelled()) {
                break;
            }

            bean =
                    ServerApi
                            .createOrder(context, params[0], params[1], params[2], params[3],
                                    params[4], params[5], params[6], userData);

            // Only a null bean counts as a failed attempt. A non-null bean ends the loop even when
            // its orderId is empty.
            if (bean != null) {
                success = true;
            } else {
                retryCount++;
            }
        }

        return bean;
    }

    protected void deliverResult(OrderBean order) {
        super.onPostExecute(order);

        // Skips delivery if the task was cancelled in the meantime; in that case onCancelled
        // reports through the callback instead.
        if (callback != null && !isCancelled()) {
            callback.onSuccess(order);
            callback = null;
        }
    }


    public interface Callback {

        public void onSuccess(OrderBean order);

        public void onCancelledOrder();

    }

}
