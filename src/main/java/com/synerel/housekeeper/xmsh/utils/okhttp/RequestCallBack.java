/*
 * Receives one request's outcome: either a failure with its exception and message, or the reply.
 */
package com.synerel.housekeeper.xmsh.utils.okhttp;

public interface RequestCallBack<T> {
    void onFailure(Exception e, String msg);

    void onResponse(T response);
}
