/*
 * Stand-in for com.easemob.EMCallBack (chat service SDK): the result callback of login and
 * sending a message.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
