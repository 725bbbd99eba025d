/*
 * Stand-in for the Baidu game SDK's answer callback (the SDK can't be had here): the members that
 * the project calls.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {

    void onResponse(int resultCode, String resultDesc, T extraData);

}
