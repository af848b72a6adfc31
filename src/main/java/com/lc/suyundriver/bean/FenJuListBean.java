/*
 * Mirrors a JSON reply: a data object with an int open, an address and a list of entries each
 * holding an id and name. Only getters exist, so values come from deserialization; each entry's
 * public isChose flag stays false unless something sets it.
 */
package com.lc.suyundriver.bean;

import java.util.List;

/**
 * 分局列表 (Gson)
 */
public class FenJuListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int open;
        private String address;
        /**
         * Stays null when the reply has no fenju key, so callers must check before iterating.
         */
        private List<FenjuBean> fenju;

        public int getOpen() {
            return open;
        }

        public String getAddress() {
            return address;
        }

        public List<FenjuBean> getFenju() {
            return fenju;
        }

        public static class FenjuBean {

            private String id;
            private String name;
            public boolean isChose;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
