/*
 * Holds a size option's name and price as text; with getters only, a new instance has both null.
 */
package com.synerel.housekeeper.xmsh.bean;

public class MallDetailEntity {
    public static class SizeBean {
        private String name;
        private String price;

        public String getName() { return name; }

        public String getPrice() { return price; }
    }
}
