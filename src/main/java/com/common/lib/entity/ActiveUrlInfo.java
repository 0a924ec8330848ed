package com.common.lib.entity;

/** Web addresses the SDK opens; data.pay is the web pay page. */
public class ActiveUrlInfo {
    /**
     * Stays null when the reply has no data object, and BaseChildApi stores that null as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The web pay page address. */
    public static class DataBean {
        private String pay;

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }
}
