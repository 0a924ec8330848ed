/*
 * Holds the token-refresh reply: a single DataBean rather than a list, with the token, its expiry
 * and the user id all kept as Strings exactly as set, with no validation.
 */
package com.common.lib.entity;

/** Token refresh reply: data holds the new token, its expiry and the user id. */
public class TokenBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The refreshed session. */
    public static class DataBean {
        private String token;
        /**
         * A String, not a number, so any comparison against the current time must parse it first;
         * null until set.
         */
        private String token_expire;
        private String id;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken_expire() {
            return token_expire;
        }

        public void setToken_expire(String token_expire) {
            this.token_expire = token_expire;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
