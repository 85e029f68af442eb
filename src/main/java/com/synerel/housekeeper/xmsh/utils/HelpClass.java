/*
 * Copies one JSON object's top-level keys into a string map.
 */
package com.synerel.housekeeper.xmsh.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class HelpClass {
    public static HashMap<String, String> getMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString gives every value as text, so numbers and nested objects arrive in their
            // string form.
            map.put(key, object.optString(key));
        }
        return map;
    }
}
