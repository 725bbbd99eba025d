/*
 * Checks a login token off the main thread, built the same way as OrderRequestTask. It makes up to
 * three calls to ServerApi.verifyToken until one returns a non-null UserBean. The result, or a
 * cancellation, is reported once through the Callback, which is then cleared.
 */
package com.ixbevan.pay.order;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.util.ServerApi;
import com.ixbevan.pay.util.UserBean;

public class TokenCheckTask extends AsyncTask<String, Void, UserBean> {
    private int retryCount = 0;

    private Context context;

    private Callback callback;

    public TokenCheckTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected UserBean doInBackground(String... params) {
        return requestToken(params);
    }

    @Override
    protected void onPostExecute(UserBean userData) {
        deliverResult(userData);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (callback != null) {
            callback.onCancelledToken();
            callback = null;
        }
    }

    /**
     * params[0], params[1] and params[2] are the token, channel id and channel app key id, passed
     * to verifyToken in that order. Fewer than three params throws.
     */
    protected UserBean requestToken(String... params) {
        boolean success = false;
        UserBean bean = null;

        while (!success && retryCount < 3) {
            // Checked before each attempt, so a task cancelled between attempts makes no further
            // requests.
            if (isCancelled()) {
                break;
            }

            bean = ServerApi.verifyToken(context, params[0], params[1], params[2]);

            if (bean != null) {
                success = true;
            } else {
                retryCount++;
            }
        }

        return bean;
    }

    protected void deliverResult(UserBean user) {
        super.onPostExecute(user);

        if (callback != null && !isCancelled()) {
            callback.onSuccess(user);
            callback = null;
        }
    }


    public interface Callback {

        public void onSuccess(UserBean user);

        public void onCancelledToken();

    }

}
