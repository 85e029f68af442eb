/*
 * Wraps one full request address as a fixed string.
 */
package com.synerel.housekeeper.xmsh.bean;

public class URLData {
    private final String url;

    public URLData(String url) { this.url = url; }

    public String getUrl() { return url; }
}
