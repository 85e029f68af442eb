package com.synerel.housekeeper.xmsh.utils.okhttp;

import android.content.Context;

import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.bean.URLData;

public class UrlConfigManager {
    /** The server's address and the path that the string named by the key holds. */
    public static URLData getURLData(Context context, String key) {
        int path = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return new URLData(context.getString(R.string.server_url) + context.getString(path));
    }
}
