/*
 * Callbacks for a login's outcome, with the user or a failure reason, and for logout.
 */
package com.ixbevan.pay.login;

public interface IXUserActionListener {

    void onLoginSuccess(IXUser user);

    void onLoginFail(String reason);

    void onLoginOut();

}
