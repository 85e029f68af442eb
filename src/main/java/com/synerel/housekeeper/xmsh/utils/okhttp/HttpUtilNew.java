/*
 * Posts a form through one shared OkHttp client, adding the stored token, and hands the outcome to
 * a callback on the main thread: a 2xx reply body goes to onResponse, and a transport error or any
 * other status goes to onFailure.
 */
package com.synerel.housekeeper.xmsh.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.housekeeper.xmsh.bean.URLData;
import com.synerel.housekeeper.xmsh.utils.PreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtilNew {
    private static final OkHttpClient client = new OkHttpClient();

    public static void send(Context context, URLData urlData, RequestParams params, RequestCallBack<String> callBack) {
        // This adds to the caller's params, so sending one RequestParams twice sends token twice;
        // with no login stored, the token is empty.
        params.addBodyParameter("token", PreferencesUtils.getString(context, "token", ""));
        Request request = new Request.Builder().url(urlData.getUrl()).post(params.body.build()).build();
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { handler.post(() -> callBack.onFailure(e, e.getMessage())); }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string reads the whole body and closes it here on OkHttp's thread, which keeps
                // network reads off the main thread.
                String body = response.body().string();
                handler.post(() -> {
                    if (response.isSuccessful()) {
                        callBack.onResponse(body);
                    } else {
                        callBack.onFailure(new IOException("HTTP " + response.code()), body);
                    }
                });
            }
        });
    }
}
