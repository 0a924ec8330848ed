/*
 * Holds the server-role reply as plain mutable fields; setData keeps the given list itself, so
 * later changes to that list show through getData.
 */
package com.common.lib.entity;

import java.util.List;

/** Roles on a server reply: data is the list of roles. */
public class RoleMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One game role. */
    public static class DataBean {
        /**
         * Kept as a String, not an int, so the id comes back exactly as set; null until set.
         */
        private String role_id;
        private String nickname;

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
