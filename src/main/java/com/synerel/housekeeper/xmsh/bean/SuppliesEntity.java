/*
 * Models a supplies reply: a result code, a message and a hot section whose list holds goods, each
 * with an id, a name and a price as text.
 */
package com.synerel.housekeeper.xmsh.bean;

import java.util.List;

public class SuppliesEntity {
    private int result;
    private String msg;
    private HotBean hot;

    public int getResult() { return result; }

    public String getMsg() { return msg; }

    public HotBean getHot() { return hot; }

    /**
     * These classes have getters only, so fields that are never set stay null or 0.
     */
    public static class HotBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String goodsid;
            private String name;
            private String price;

            public String getGoodsid() { return goodsid; }

            public String getName() { return name; }

            public String getPrice() { return price; }
        }
    }
}
