/*
 * Collects form fields in the order they are added; HttpUtilNew builds the body from the builder.
 */
package com.synerel.housekeeper.xmsh.utils.okhttp;

import okhttp3.FormBody;

public class RequestParams {
    final FormBody.Builder body = new FormBody.Builder();

    public void addBodyParameter(String name, String value) { body.add(name, value); }
}
