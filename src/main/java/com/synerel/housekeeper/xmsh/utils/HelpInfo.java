/*
 * Logs in with a card number and password: it posts them with a type code to the login address,
 * and on success stores the returned token and recreates the calling screen so it starts over with
 * that token; otherwise it shows the server's message or a network error toast.
 */
package com.synerel.housekeeper.xmsh.utils;

import android.app.Activity;
import android.content.Context;

import com.synerel.housekeeper.xmsh.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestParams;
import com.synerel.housekeeper.xmsh.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpInfo {
    /**
     * context must be an Activity, because the success path casts it.
     */
    public static void tosumbitData(final Context context, int type, String cardno, String cardpwd) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("cardno", cardno);
        params.addBodyParameter("cardpwd", cardpwd);
        HttpUtilNew.send(context, UrlConfigManager.getURLData(context, "login"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) { ToastUtil.showShort(context, "网络异常，请稍后尝试"); }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // result 0 means success; a reply without result also reads as 0 through
                    // optInt.
                    if (object.optInt("result") == 0) {
                        PreferencesUtils.putString(context, "token", object.getString("token"));
                        ((Activity) context).recreate();
                    } else {
                        ToastUtil.showShort(context, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks token or msg, is only logged.
                    e.printStackTrace();
                }
            }
        });
    }
}
