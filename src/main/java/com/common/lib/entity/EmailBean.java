package com.common.lib.entity;

/** Bound-email reply: data.email ("null" when none is bound). */
public class EmailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The bound email. */
    public static class DataBean {
        /**
         * Compare with the text "null" as well as with null before treating this as a bound
         * address.
         */
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
